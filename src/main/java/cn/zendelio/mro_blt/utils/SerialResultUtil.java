/*
 * Turns a board reply hex string into a ShipmentResult with a success flag and a message.
 */
package cn.zendelio.mro_blt.utils;

/**
 * 解析主板回包：成功 FF LEN ADDR FUNC 00 .. CRC FE；失败 FF 06 ADDR FUNC ERR FE
 */
public class SerialResultUtil {

    public static ShipmentResult handleResult(String hex) {
        int n = hex.length();
        // Success needs 8 or more bytes, FF first, FE last, status byte 00 at chars 8–9 and a
        // matching CRC. For FF0A01C2000102948CFE, the CRC of FF0A01C2000102 is compared with 948C.
        if (n >= 16 && hex.startsWith("FF") && hex.endsWith("FE") && "00".equals(hex.substring(8, 10))
                && ChangeTool.getCrc(hex.substring(0, n - 6)).equals(hex.substring(n - 6, n - 2))) {
            return new ShipmentResult(true, "出货成功");
        }
        // Only 6-byte replies such as FF0601C2A5FE get their 5th byte looked up; every other
        // failure gets the generic text.
        return new ShipmentResult(false, n == 12 ? errorMsg(hex.substring(8, 10)) : "出货失败");
    }

    private static String errorMsg(String code) {
        switch (code) {
            case "A0":
                return "字节码与发出的字节数不相符";
            case "A1":
                return "CRC错误";
            case "A2":
                return "货道超出范围";
            case "A3":
                return "没有对应的功能码";
            case "A4":
                return "没有对应的模式";
            case "A5":
                return "起始码或停止码错误";
            case "C0":
                return "温度读取失败";
            case "C1":
                return "温度超出范围";
            case "C2":
                return "电流过流、过载保护";
            default:
                return "出货失败";
        }
    }
}
