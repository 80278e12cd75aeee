/*
 * Builds the SLY driver's open frame.
 */
package cn.zendelio.mro_blt.utils;

/**
 * SLY 驱动指令
 */
public class SLYCommands {

    /**
     * @param roadCode "板地址,货道"
     * @param cabNo    柜名，主柜 00，其余 01
     * @param cabType  "1" 格子柜 B1，其余 B2
     */
    public static String getOpenCommand(String roadCode, String cabNo, String cabType) {
        // roadCode must hold an address and a lane separated by a comma, e.g. "2,3"; without a
        // comma code[1] throws. Function B1 is used only for type "1" and B2 otherwise, and the
        // data is the lane followed by 0 for the main cabinet or 1 for any other.
        String[] code = roadCode.split(",");
        return Commands.frame(Integer.parseInt(code[0].trim()), "1".equals(cabType) ? 0xB1 : 0xB2,
                Integer.parseInt(code[1].trim()), "主柜".equals(cabNo) ? 0 : 1);
    }
}
