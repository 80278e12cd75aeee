/*
 * Converts serial frames between hex text and raw bytes in both directions.
 */
package cn.zendelio.mro_blt.utils.serial;

/**
 * hex 字符串与字节互转（大写，每字节两位，无分隔）
 */
public class ByteUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 空白先去掉，大小写均可
     */
    public static byte[] hexStr2bytes(String hex) {
        hex = hex.replaceAll("\\s", "");
        // An odd digit count drops the last digit, e.g. ABC gives the single byte AB; a non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytes2HexStr(byte[] bytes) {
        return bytes2HexStr(bytes, 0, bytes.length);
    }

    public static String bytes2HexStr(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            // Masking after the shift undoes sign extension: byte 0xFE is -2, -2 >> 4 is -1, and
            // masking gives 15, which prints as F.
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }
}
