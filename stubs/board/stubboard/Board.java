package stubboard;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备替身：代替柜子的主控板和读卡器（设备拿不到）。每个设备路径是 socat 建的 raw pty 对的一端
 * （machine / read，App 打开），替身持有另一端（machine-peer / read-peer）。
 * 主控板按帧 FF LEN ADDR FUNC DATA.. CRC(MODBUS, 低字节在前) FE 校验并应答；读卡器写出卡号 ASCII + "\r\n"。
 */
public class Board implements Closeable {

    private final Path dir;
    private final List<Process> socats = new ArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile boolean silent;
    private volatile String failNext;
    private FileInputStream boardIn;
    private FileOutputStream boardOut;
    private FileOutputStream cardOut;
    private Thread reader;

    private Board(Path dir) {
        this.dir = dir;
    }

    /** 建两个 pty 对（主控板、读卡器）并启动主控板读线程 */
    public static Board start(Path dir) throws IOException, InterruptedException {
        Files.createDirectories(dir);
        Board b = new Board(dir);
        b.pair("machine");
        b.pair("read");
        b.boardIn = new FileInputStream(b.peer("machine"));
        b.boardOut = new FileOutputStream(b.peer("machine"));
        b.cardOut = new FileOutputStream(b.peer("read"));
        b.reader = new Thread(b::readLoop, "stub-board");
        b.reader.setDaemon(true);
        b.reader.start();
        return b;
    }

    public String machinePath() {
        return dir.resolve("machine").toString();
    }

    public String readPath() {
        return dir.resolve("read").toString();
    }

    /** 刷卡：卡号 ASCII + "\r\n"。同真实串口，App 没打开读卡器串口时卡号丢失（先等它打开至多 1 秒）；pty 会替关着的一端存下 */
    public void swipe(String cardNo) throws IOException {
        Path pty = Paths.get(readPath()).toRealPath();
        for (int i = 0; !appHolds(pty); i++) {
            if (i == 50) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        cardOut.write((cardNo + "\r\n").getBytes(StandardCharsets.US_ASCII));
        cardOut.flush();
    }

    /** 主控板主动上报一帧（hex，81/82 开头），与收到的指令无关 */
    public void report(String hex) throws IOException {
        boardOut.write(HexFormat.of().parseHex(hex));
        boardOut.flush();
    }

    /** true：只收不答（超时测试） */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** 下一条合法帧以该错误码（如 "A2"）应答 */
    public void failNext(String errCode) {
        failNext = errCode;
    }

    /** 收到的帧（大写 hex） */
    public List<String> received() {
        return List.copyOf(received);
    }

    @Override
    public void close() throws IOException {
        for (Process p : socats) {
            p.destroy();
            p.onExit().join();
        }
        boardIn.close();
        boardOut.close();
        cardOut.close();
        reader.interrupt();
    }

    private void pair(String name) throws IOException, InterruptedException {
        Path link = dir.resolve(name);
        Path peer = dir.resolve(name + "-peer");
        Files.deleteIfExists(link);
        Files.deleteIfExists(peer);
        socats.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link, "pty,raw,echo=0,link=" + peer)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start());
        for (int i = 0; !(Files.exists(link) && Files.exists(peer)); i++) {
            if (i == 250) {
                throw new IOException("socat did not create " + link);
            }
            Thread.sleep(20);
        }
    }

    /** App 与替身同在一个进程：看本进程是否有 fd 指向该 pty */
    private static boolean appHolds(Path pty) throws IOException {
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    if (Files.readSymbolicLink(fd).equals(pty)) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
    }

    private String peer(String name) {
        return dir.resolve(name + "-peer").toString();
    }

    /** 一次连续到达的字节为一批，批内按 LEN 切帧，切不出的余下部分整体当一帧（出错应答） */
    private void readLoop() {
        byte[] buf = new byte[512];
        try {
            for (int n; (n = boardIn.read(buf)) > 0; ) {
                ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                chunk.write(buf, 0, n);
                Thread.sleep(30);
                while (boardIn.available() > 0) {
                    chunk.write(buf, 0, boardIn.read(buf));
                    Thread.sleep(30);
                }
                byte[] b = chunk.toByteArray();
                for (int i = 0, len; i < b.length; i += len) {
                    len = b.length - i;
                    int l = len > 1 ? b[i + 1] & 0xFF : 0;
                    if (l >= 7 && l < len && b[i] == (byte) 0xFF && b[i + l - 1] == (byte) 0xFE) {
                        len = l;
                    }
                    byte[] frame = Arrays.copyOfRange(b, i, i + len);
                    received.add(HexFormat.of().withUpperCase().formatHex(frame));
                    if (!silent) {
                        boardOut.write(answer(frame));
                        boardOut.flush();
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // socat 结束或 close()
        }
    }

    private byte[] answer(byte[] f) {
        int len = f.length;
        int addr = len > 2 ? f[2] & 0xFF : 0;
        int func = len > 3 ? f[3] & 0xFF : 0;
        if (f[0] != (byte) 0xFF || f[len - 1] != (byte) 0xFE) {
            return error(addr, func, 0xA5);
        }
        if (len < 7 || (f[1] & 0xFF) != len) {
            return error(addr, func, 0xA0);
        }
        if (crc(f, len - 3) != ((f[len - 3] & 0xFF) | (f[len - 2] & 0xFF) << 8)) {
            return error(addr, func, 0xA1);
        }
        int need = switch (func) {
            case 0xC1 -> 0;
            case 0xC2 -> 3;
            case 0xA1, 0xA2, 0xB1, 0xB2 -> 2;
            default -> -1;
        };
        if (need < 0) {
            return error(addr, func, 0xA3);
        }
        if (len - 7 != need) {
            return error(addr, func, 0xA0);
        }
        String fail = failNext;
        if (fail != null) {
            failNext = null;
            return error(addr, func, Integer.parseInt(fail, 16));
        }
        if (func == 0xC2) {
            return f;
        }
        if (func == 0xC1) {
            return ok(addr, func, 0x01, 50); // 版本 1，50 个货道
        }
        int max = func < 0xB0 ? 99 : 50;
        if (f[4] < 1 || f[4] > max || (func < 0xB0 && (f[5] < 1 || f[5] > max))) {
            return error(addr, func, 0xA2);
        }
        return ok(addr, func);
    }

    private static byte[] ok(int addr, int func, int... info) {
        byte[] r = new byte[8 + info.length];
        r[0] = (byte) 0xFF;
        r[1] = (byte) r.length;
        r[2] = (byte) addr;
        r[3] = (byte) func;
        for (int i = 0; i < info.length; i++) {
            r[5 + i] = (byte) info[i];
        }
        int c = crc(r, r.length - 3);
        r[r.length - 3] = (byte) c;
        r[r.length - 2] = (byte) (c >> 8);
        r[r.length - 1] = (byte) 0xFE;
        return r;
    }

    private static byte[] error(int addr, int func, int code) {
        return new byte[]{(byte) 0xFF, 6, (byte) addr, (byte) func, (byte) code, (byte) 0xFE};
    }

    private static int crc(byte[] b, int n) {
        int crc = 0xFFFF;
        for (int i = 0; i < n; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }
}
