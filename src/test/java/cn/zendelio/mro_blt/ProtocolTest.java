/*
 * Checks the board protocol helpers with no Android screen and no board: fixed inputs go through
 * the checksum and frame builders and through the reply parser. Each result must match an exact
 * expected string, so any change to byte order, length or checksum fails here first.
 */
package cn.zendelio.mro_blt;

import cn.zendelio.mro_blt.entity.QueryRoadEntity;
import cn.zendelio.mro_blt.utils.ChangeTool;
import cn.zendelio.mro_blt.utils.Commands;
import cn.zendelio.mro_blt.utils.SLYCommands;
import cn.zendelio.mro_blt.utils.SerialResultUtil;
import cn.zendelio.mro_blt.utils.ShipmentResult;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 领取所用的主板协议：帧、CRC-16/MODBUS、回包解析 */
public class ProtocolTest {

    @Test
    public void framesCarryLengthAddressFunctionAndModbusCrc() {
        assertEquals("840A", ChangeTool.getCrc("010300000001"));
        assertEquals("FF0901B10100985EFE", Commands.getCommand(new Gson().fromJson(
                "{\"CabNo\":\"主柜\",\"RoadCode\":\"1,1\",\"CabType\":\"1\",\"Qty\":2}", QueryRoadEntity.class)));
        assertEquals("FF0902B20101A9DAFE", SLYCommands.getOpenCommand("2,1", "副柜1", "2"));
    }

    @Test
    public void repliesAreReadAsSuccessOrTheErrorTableText() {
        assertTrue(SerialResultUtil.handleResult("FF0801B10017E4FE").isSuccess());
        assertFailure("货道超出范围", "FF0601B1A2FE");
        assertFailure("出货失败", "FF0801B10017E5FE");
        assertFailure("出货失败", "FF0801B101D624FE");
    }

    /**
     * Both the failed flag and the exact message must match, so a reply that maps to the wrong
     * error-table entry fails even when it is still read as a failure.
     */
    private static void assertFailure(String msg, String reply) {
        ShipmentResult r = SerialResultUtil.handleResult(reply);
        assertFalse(r.isSuccess());
        assertEquals(msg, r.getResultMsg());
    }
}
