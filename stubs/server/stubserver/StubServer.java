// Stands in for the backend and update server the app talks to (a server that can't be had): serves the app's
// API on 127.0.0.1 and does the real work over its seed data (look-ups, road allocation, stock, face versions).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {
    static class Seed { List<Machine> Machines; List<Emp> Employees; List<Product> Products; List<Face> Faces; Update Update; }
    static class Machine {
        String MachineCode, MachineNo, Contacts = "", Numbers = "", CardType; boolean IsAuthorize;
        List<String> ManagerCards = new ArrayList<>(), StaffCards = new ArrayList<>(); List<Road> Roads = new ArrayList<>();
    }
    static class Road { String CabNo, RoadCode, CabType, SKU; int Qty; }
    static class Emp { int CEmpID, CustomerID, DeptID; String EmpCode, EmpName, DeptName, CardNo; }
    static class Product { String SKU, ProductName, ProductPic, UnitName, Unit2Name; int UnitsPerUnit2 = 1; }
    static class Face { int CEmpID; String Image; Double QualityScore; boolean IsEnabled, Deleted; long Version; transient byte[] bytes; }
    static class Update { String AppName, Ver, UpdateContent, File; }
    static class Req { String MachineCode, CardNo, EmpCode, FaceImageBase64; int CEmpID; Double QualityScore; boolean IsEnabled = true; }

    private static final String NO_MACHINE = "设备未注册或未授权";
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Seed seed;
    private final Path files;
    private final List<Machine> all = new ArrayList<>();
    private final Map<String, Machine> machines = new HashMap<>();
    private final Map<Integer, Face> faces = new LinkedHashMap<>();
    private long faceVersion;
    private HttpServer http;
    private int port;

    public StubServer(Path seedFile) throws IOException {
        seed = gson.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        files = seedFile.toAbsolutePath().getParent().resolve("files");
        for (Machine m : seed.Machines) { all.add(m); machines.put(m.MachineCode, m); }
        for (Face f : seed.Faces) {
            if (f.Image != null) f.bytes = Files.readAllBytes(files.resolve(f.Image));
            faces.put(f.CEmpID, f);
            faceVersion = Math.max(faceVersion, f.Version);
        }
    }

    public static void main(String[] a) throws IOException {
        StubServer s = new StubServer(Paths.get(a.length > 1 ? a[1] : "stubs/server/seed.json"));
        s.start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println(s.url());
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this.port = http.getAddress().getPort();
    }

    public void stop() { if (http != null) http.stop(0); }

    public String url() { return "http://127.0.0.1:" + port + "/"; }

    /** Maps a device code onto the cabinet with this MachineNo (a new, empty one if there is none). */
    public synchronized void putMachine(String machineCode, String machineNo, boolean authorized, String cardType) {
        Machine m = find(machineNo);
        if (m == null) { m = new Machine(); m.MachineCode = machineCode; m.MachineNo = machineNo; all.add(m); }
        m.IsAuthorize = authorized;
        m.CardType = cardType;
        machines.put(machineCode, m);
    }

    /** Stock of a road, -1 when there is no such road. */
    public synchronized int roadQty(String machineCode, String cabNo, String roadCode) {
        Machine m = find(machineCode);
        Road r = m == null ? null : road(m, cabNo, roadCode);
        return r == null ? -1 : r.Qty;
    }

    public synchronized long faceVersion() { return faceVersion; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("files/")) {
                send(ex, 200, Files.readAllBytes(files.resolve(Paths.get(path.substring(6)).getFileName())));
                return;
            }
            if (path.startsWith("faces/")) {
                byte[] b = faceImage(i(path.substring(6).replace(".png", "")));
                if (b == null) throw new NoSuchFileException(path);
                send(ex, 200, b);
                return;
            }
            Req body = "POST".equals(ex.getRequestMethod())
                    ? gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), Req.class) : null;
            Object r;
            switch (path) {
                case "api/Machine/RegisterMachine": r = registerMachine(q.get("MachineCode")); break;
                case "api/Machine/LoginValidate": r = loginValidate(q.get("MachineCode"), q.get("CardNo")); break;
                case "api/Product/QueryProduct": r = queryProduct(q.get("MachineCode")); break;
                case "api/Pick/PickQueryBySkuNum": r = pickQuery(q.get("MachineCode"), q.get("CardNo"), q.get("SKU"), i(q.get("Num"))); break;
                case "api/Pick/PickSuccess": r = changeStock(q, false); break;
                case "api/Road/Replenish": r = changeStock(q, true); break;
                case "api/Road/QueryRoads": r = queryRoads(q.get("MachineCode")); break;
                case "api/Update/CheckUpdate": r = checkUpdate(q.get("AppName"), q.get("Ver")); break;
                case "api/Face/ResolveEmployee": r = resolveEmployee(body); break;
                case "api/Face/RegisterFace": r = registerFace(body); break;
                case "api/Face/FaceSync": r = faceSync(q.get("MachineCode"), i(q.get("Version"))); break;
                default: throw new NoSuchFileException(path);
            }
            send(ex, 200, gson.toJson(r).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchFileException e) {
            send(ex, 404, gson.toJson(res(0, "未找到：" + e.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, gson.toJson(res(0, "服务器错误：" + e, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized Object registerMachine(String code) {
        Machine m = code == null ? null : machines.get(code);
        if (m == null) return res(0, "设备未登记，请联系管理员添加设备：" + code, null);
        return res(1, m.IsAuthorize ? "" : "设备未授权，请联系管理员", map("IsAuthorize", m.IsAuthorize, "MachineNo", m.MachineNo,
                "Contacts", m.Contacts, "Numbers", m.Numbers, "CardType", m.CardType));
    }

    private synchronized Object loginValidate(String code, String card) {
        Machine m = machine(code);
        if (m == null) return res(0, NO_MACHINE, false);
        boolean ok = m.ManagerCards.contains(card);
        return res(1, ok ? "" : "非管理员卡，无权进入管理", ok);
    }

    private synchronized Object queryProduct(String code) {
        Machine m = machine(code);
        if (m == null) return res(0, NO_MACHINE, null);
        Set<String> skus = new LinkedHashSet<>();
        for (Road r : m.Roads) skus.add(r.SKU);
        List<Object> list = new ArrayList<>();
        for (String sku : skus) {
            Product p = product(sku);
            int total = 0;
            for (Machine x : all) if (x.IsAuthorize) total += stock(x, sku);
            /* TotalQty is in the second unit, e.g. 15 pairs at 10 a pack is 1.5 packs */
            String totalQty = BigDecimal.valueOf(total).divide(BigDecimal.valueOf(p.UnitsPerUnit2), 2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
            list.add(map("SKU", sku, "ProductName", p.ProductName, "ProductPic", url() + "files/" + p.ProductPic, "Qty", stock(m, sku),
                    "UnitName", p.UnitName, "Unit2Name", p.Unit2Name, "TotalQty", totalQty));
        }
        return res(1, "", list);
    }

    private synchronized Object pickQuery(String code, String card, String sku, int num) {
        Machine m = machine(code);
        if (m == null) return res(0, NO_MACHINE, null);
        if (!m.ManagerCards.contains(card) && !m.StaffCards.contains(card)) return res(0, "卡号无效：" + card, null);
        if (num <= 0) return res(0, "领取数量无效", null);
        List<Object> list = new ArrayList<>();
        int left = num;
        for (Road r : m.Roads) {
            if (left > 0 && r.SKU.equals(sku) && r.Qty > 0) {
                int n = Math.min(left, r.Qty);
                left -= n;
                list.add(roadMap(r, n));
            }
        }
        if (left > 0) { list.clear(); return res(1, "库存不足", list); }
        return res(1, "", list);
    }

    /* PickSuccess (takes stock off, staff or manager card) and Replenish (adds stock, manager card only) */
    private synchronized Object changeStock(Map<String, String> q, boolean add) {
        Machine m = machine(q.get("MachineCode"));
        if (m == null) return res(0, NO_MACHINE, false);
        String card = q.get("CardNo");
        if (!m.ManagerCards.contains(card) && (add || !m.StaffCards.contains(card)))
            return res(1, add ? "非管理员卡，无权补货" : "卡号无效：" + card, false);
        Road r = road(m, q.get("CabNo"), q.get("RoadCode"));
        if (r == null) return res(1, "货道不存在：" + q.get("CabNo") + " " + q.get("RoadCode"), false);
        int qty = i(q.get("Qty"));
        if (qty <= 0) return res(1, "数量无效", false);
        if (!add && qty > r.Qty) return res(1, "出货数量超过货道库存", false);
        r.Qty += add ? qty : -qty;
        return res(1, "", true);
    }

    private synchronized Object queryRoads(String code) {
        Machine m = machine(code);
        if (m == null) return res(0, NO_MACHINE, null);
        List<Object> list = new ArrayList<>();
        for (Road r : m.Roads) list.add(roadMap(r, r.Qty));
        return res(1, "", list);
    }

    private Object checkUpdate(String app, String ver) {
        Update u = seed.Update;
        if (!u.AppName.equals(app)) return map("d", res(0, "未知应用：" + app, null));
        return map("d", res(1, "", map("Ver", u.Ver, "UpdateContent", u.UpdateContent, "FileOSS", url() + "files/" + u.File,
                "Last", compare(ver == null ? "0" : ver, u.Ver) >= 0)));
    }

    private synchronized Object resolveEmployee(Req r) {
        if (machine(r.MachineCode) == null) return res(0, NO_MACHINE, null);
        for (Emp e : seed.Employees)
            if (e.EmpCode.equals(r.EmpCode) || e.CardNo.equals(r.CardNo)) return res(1, "", e);
        return res(0, "未找到员工", null);
    }

    private synchronized Object registerFace(Req r) {
        if (emp(r.CEmpID) == null) return res(1, "员工不存在：" + r.CEmpID, false);
        byte[] b;
        try {
            b = Base64.getDecoder().decode(r.FaceImageBase64 == null ? "" : r.FaceImageBase64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            b = new byte[0];
        }
        if (b.length == 0) return res(1, "人脸图片为空或格式错误", false);
        Face f = new Face();
        f.CEmpID = r.CEmpID;
        f.bytes = b;
        f.QualityScore = r.QualityScore;
        f.IsEnabled = r.IsEnabled;
        f.Version = ++faceVersion;
        faces.put(f.CEmpID, f);
        return res(1, "", true);
    }

    private synchronized Object faceSync(String code, long version) {
        if (machine(code) == null) return res(0, NO_MACHINE, null);
        List<Object> up = new ArrayList<>(), del = new ArrayList<>();
        for (Face f : faces.values()) {
            if (f.Version <= version) continue;
            Emp e = emp(f.CEmpID);
            if (f.Deleted) del.add(map("CEmpID", f.CEmpID, "Version", f.Version));
            else up.add(map("CEmpID", f.CEmpID, "EmpCode", e.EmpCode, "EmpName", e.EmpName, "DeptName", e.DeptName,
                    "FaceImageUrl", url() + "faces/" + f.CEmpID + ".png?v=" + f.Version, "QualityScore", f.QualityScore,
                    "IsEnabled", f.IsEnabled, "Version", f.Version));
        }
        return res(1, "", map("NeedFullSync", version == 0, "CurrentVersion", faceVersion, "Upserts", up, "Deletes", del));
    }

    private synchronized byte[] faceImage(int empId) {
        Face f = faces.get(empId);
        return f == null || f.Deleted ? null : f.bytes;
    }

    private Machine find(String code) {
        Machine m = machines.get(code);
        if (m == null) for (Machine x : all) if (x.MachineNo.equals(code)) m = x;
        return m;
    }

    /* the app sends the device code to RegisterMachine and the MachineNo it got back afterwards */
    private Machine machine(String code) {
        Machine m = find(code);
        return m != null && m.IsAuthorize ? m : null;
    }

    private static Road road(Machine m, String cabNo, String roadCode) {
        for (Road r : m.Roads) if (r.CabNo.equals(cabNo) && r.RoadCode.equals(roadCode)) return r;
        return null;
    }

    private static int stock(Machine m, String sku) {
        int n = 0;
        for (Road r : m.Roads) if (r.SKU.equals(sku)) n += r.Qty;
        return n;
    }

    private Product product(String sku) {
        for (Product p : seed.Products) if (p.SKU.equals(sku)) return p;
        return null;
    }

    private Emp emp(int id) {
        for (Emp e : seed.Employees) if (e.CEmpID == id) return e;
        return null;
    }

    private Map<String, Object> roadMap(Road r, int qty) {
        return map("CabNo", r.CabNo, "RoadCode", r.RoadCode, "CabType", r.CabType, "Qty", qty, "ProductName", product(r.SKU).ProductName);
    }

    private static Map<String, Object> res(int status, String msg, Object data) { return map("Status", status, "Msg", msg, "Data", data); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    /* dotted versions compared part by part as numbers, so 1.10 > 1.9 */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int c = Integer.compare(k < x.length ? i(x[k].replaceAll("\\D.*", "")) : 0, k < y.length ? i(y[k].replaceAll("\\D.*", "")) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int i(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int k = kv.indexOf('=');
            if (k > 0) q.put(URLDecoder.decode(kv.substring(0, k), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(k + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
        String p = ex.getRequestURI().getPath();
        ex.getResponseHeaders().set("Content-Type", p.endsWith(".png") ? "image/png"
                : p.startsWith("/files/") ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
