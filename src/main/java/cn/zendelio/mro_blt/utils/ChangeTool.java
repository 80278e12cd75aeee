/*
 * Computes the CRC-16/MODBUS checksum that Commands appends to board frames and SerialResultUtil
 * checks on replies.
 */
package cn.zendelio.mro_blt.utils;

import cn.zendelio.mro_blt.utils.serial.ByteUtil;

/**
 * 校验工具
 */
public class ChangeTool {

    /**
     * CRC-16/MODBUS，4 位大写 hex，低字节在前
     */
    public static String getCrc(String hex) {
        int crc = 0xFFFF;
        for (byte b : ByteUtil.hexStr2bytes(hex)) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        // The low byte comes first: for FF0701C1 this method returns 41F1.
        return String.format("%02X%02X", crc & 0xFF, crc >> 8);
    }
}
