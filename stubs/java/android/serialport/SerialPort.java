// JVM 替身：代替 com.licheedev:android-serialport 的 SerialPort（原库加载 Android 的 .so，JVM 上无法运行）。
// 只含 serialworker 调用的成员；用普通文件流打开设备路径（测试中为 socat 建的 pty）。
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private final FileInputStream in;
    private final FileOutputStream out;

    private SerialPort(File device) throws IOException {
        // 先读后写：设备不存在时报错，不会建出普通文件
        in = new FileInputStream(device);
        out = new FileOutputStream(device);
    }

    /**
     * The baud rate is dropped here, unlike the library, whose native open sets it on the port.
     */
    public static Builder newBuilder(String devicePath, int baudrate) {
        return new Builder(devicePath);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            in.close();
            out.close();
        } catch (IOException ignored) {
        }
    }

    /** 波特率、数据位等只对真实串口有意义，pty 上不需要，故不保存 */
    public static final class Builder {
        private final String devicePath;

        private Builder(String devicePath) {
            this.devicePath = devicePath;
        }

        public Builder dataBits(int dataBits) {
            return this;
        }

        public Builder parity(int parity) {
            return this;
        }

        public Builder stopBits(int stopBits) {
            return this;
        }

        public SerialPort build() throws IOException {
            return new SerialPort(new File(devicePath));
        }
    }
}
