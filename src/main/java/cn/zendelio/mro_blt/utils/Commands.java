/*
 * Builds hex command frames for the control board; every builder ends in frame.
 */
package cn.zendelio.mro_blt.utils;

import cn.zendelio.mro_blt.entity.QueryRoadEntity;

/**
 * 主板指令：FF LEN ADDR FUNC DATA.. CRC FE（LEN 为整帧字节数）
 */
public class Commands {

    /**
     * 出货/开锁指令（SLY 驱动）
     */
    public static String getCommand(QueryRoadEntity road) {
        return SLYCommands.getOpenCommand(road.getRoadCode(), road.getCabNo(), road.getCabType());
    }

    /**
     * 读取主板信息
     */
    public static String getDeviceBoardInfo(String boardAddress) {
        // Trims before parsing, so " 1 " gives FF0701C141F1FE; a non-numeric address throws
        // NumberFormatException.
        return frame(Integer.parseInt(boardAddress.trim()), 0xC1);
    }

    /**
     * CF 驱动调试：A1 格子柜开门，A2 弹簧电机，数据为行、列
     */
    public static String buildDebugCommand(int boardAddress, boolean lattice, int row, int col) {
        return frame(boardAddress, lattice ? 0xA1 : 0xA2, row, col);
    }

    static String frame(int addr, int func, int... data) {
        // LEN is 7 (FF, LEN, ADDR, FUNC, two CRC bytes, FE) plus one per data byte, e.g. 9 for a
        // row and a column.
        StringBuilder sb = new StringBuilder(String.format("FF%02X%02X%02X", 7 + data.length, addr, func));
        for (int d : data) {
            sb.append(String.format("%02X", d));
        }
        String cmd = sb.toString();
        // The CRC covers everything from FF through the data, but not the trailing FE.
        return cmd + ChangeTool.getCrc(cmd) + "FE";
    }
}
