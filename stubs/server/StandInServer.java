/*
 * Stand-in for the app's server (Constants.Service_URL = http://dlvapp.example:8899/SALE), which
 * cannot be had here. Every path the app posts to is answered from the request and the server's
 * own state (drivers, shipments, deliveries, locations, pictures, signatures, app version), which
 * is seeded from stubs/server/seed.json and changed by what the app posts. Replies are UTF-8 JSON
 * {"rs": {...}} with HTTP 200; refusals carry rs.status "error", errcode and errmsg.
 * By hand: java -cp <classes>:<gson.jar> server.StandInServer [port] [seed.json]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    public static final Path DEFAULT_SEED = Paths.get("stubs", "server", "seed.json");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String NOT_HELD = "보유하지 않은 Shipment 번호입니다.", NO_SHIPMENT = "존재하지 않는 Shipment 번호입니다.",
            DISABLED = "사용이 중지된 계정입니다.", BAD_QTY = "입고 수량이 올바르지 않습니다.";

    /** A refused request, answered with rs {status "error", errcode, errmsg}. */
    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // The state; field names are the keys of seed.json.
    static class Driver {
        String userid, password, name, phone, devmac, carcocd, memo;
        boolean personalAgree, locationAgree, pwdLogin, disabled;
    }

    static class Line {
        String seq, matnr, descr;
        int odqty;
        Integer rcvQty; // null: not yet counted, taken as the ordered quantity
    }

    static class Delivery {
        String delivery, kunnr, kunneName, shiptoAddr, status = "0", signDate, outType, comment, signImage;
        List<Line> lines = new ArrayList<>();
        transient Shipment shipment;
    }

    /** status: 0 free, 1 assigned (driver set), 2 in transport, 3 arrived, 4 done. */
    static class Shipment {
        String mblnr, plant, status = "0", driver, carno, drivertel, begdate, enddate;
        List<Delivery> deliveries = new ArrayList<>();
    }

    static class Loc {
        String mblnr, delivery, devitime, locType, locAddr, smemo, userid;
        double lat, lng;
    }

    /** A picture as the app reads it; base64 only carries seeded bytes in from seed.json. */
    static class Img {
        String logisimgName, logisimgDesccd, cradate, logisimgAddr, mblnr, userid, base64;
    }

    /** A row of saveinvoicercv's subdeliverylist (Gson reads numbers into these as text too). */
    static class Row {
        String seq, rcv_qty;
    }

    static class Seed {
        String appVersion, appDescr, unshippedTypeval;
        List<Driver> drivers = new ArrayList<>();
        List<Shipment> shipments = new ArrayList<>();
        List<Map<String, String>> statusCodes = new ArrayList<>();
        List<Loc> locations = new ArrayList<>();
        List<Img> images = new ArrayList<>();
    }

    private final Seed st;
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private int serial;

    private StandInServer(Seed seed) {
        st = seed;
        if (st.appVersion == null) st.appVersion = manifestVersion();
        for (Shipment s : st.shipments) for (Delivery x : s.deliveries) x.shipment = s;
        for (Img i : st.images) {
            if (i.base64 != null) files.put(i.logisimgName, Base64.getDecoder().decode(i.base64));
            i.base64 = null;
        }
    }

    // ---- start, stop and the read accessors for tests ----
    public static StandInServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        StandInServer s = new StandInServer(GSON.fromJson(Files.readString(seed), Seed.class));
        s.http = HttpServer.create(new InetSocketAddress(port), 0);
        s.http.createContext("/SALE/", s::handle);
        s.http.setExecutor(s.pool = Executors.newFixedThreadPool(4));
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        start(port, args.length > 1 ? Paths.get(args[1]) : DEFAULT_SEED);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/SALE");
        Thread.currentThread().join();
    }

    /*
     * Sets the version that getappversion.do reports (by default the manifest's versionName).
     * Read accessors for tests, null when unknown: a device's driver, a driver's consent, a
     * shipment's holder and status, a delivery's status, a line's received quantity, the picture
     * name of a delivery's customer signature and its comment, a shipment's locations (all when
     * mblnr is null) as the maps the app reads, the stored picture names and bytes.
     */
    public synchronized void setAppVersion(String version) {
        st.appVersion = version;
    }

    /** A dispatcher's act: gives a free shipment to a driver (status 1, assigned), as confirming it would. */
    public synchronized void assign(String mblnr, String userid) {
        Shipment s = ship(mblnr);
        s.driver = userid;
        setStatus(s, "1");
    }

    public synchronized String driverOfDevice(String devmac) {
        Driver d = byDevice(devmac);
        return d == null ? null : d.userid;
    }

    public synchronized boolean hasConsent(String userid) {
        Driver d = byUser(userid);
        return d != null && d.personalAgree && d.locationAgree;
    }

    public synchronized String shipmentHolder(String mblnr) {
        Shipment s = ship(mblnr);
        return s == null ? null : s.driver;
    }

    public synchronized String shipmentStatus(String mblnr) {
        Shipment s = ship(mblnr);
        return s == null ? null : s.status;
    }

    /** A shipment's start time (yyyyMMddHHmmss; loctype 2 sets it from starttime). */
    public synchronized String shipmentBegdate(String mblnr) {
        Shipment s = ship(mblnr);
        return s == null ? null : s.begdate;
    }

    public synchronized String deliveryStatus(String delivery) {
        Delivery d = deli(delivery);
        return d == null ? null : d.status;
    }

    public synchronized Integer receivedQty(String delivery, String seq) {
        Delivery d = deli(delivery);
        if (d != null) for (Line l : d.lines) if (l.seq.equals(seq)) return rcv(l);
        return null;
    }

    public synchronized String signatureOf(String delivery) {
        Delivery d = deli(delivery);
        return d == null ? null : d.signImage;
    }

    public synchronized String commentOf(String delivery) {
        Delivery d = deli(delivery);
        return d == null ? null : d.comment;
    }

    public synchronized List<Map<String, Object>> locations(String mblnr) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Loc l : st.locations) if (mblnr == null || mblnr.equals(l.mblnr)) out.add(locJson(l));
        return out;
    }

    public synchronized List<String> imageNames() {
        List<String> out = new ArrayList<>();
        for (Img i : st.images) out.add(i.logisimgName);
        return out;
    }

    public synchronized byte[] image(String name) {
        return files.get(name);
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/SALE".length());
            byte[] body;
            if ("GET".equals(ex.getRequestMethod())) {
                body = get(path);
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : path.endsWith(".png") ? "image/png" : "image/jpeg");
            } else {
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> parts = new HashMap<>();
                parseBody(ex, form, parts);
                Object reply;
                try {
                    reply = post(path, form, parts);
                } catch (Refusal r) {
                    reply = m("status", "error", "errcode", r.code, "errmsg", r.getMessage());
                }
                body = reply == null ? null : GSON.toJson(m("rs", reply)).getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Text fields into form, file parts into parts; the body is urlencoded or multipart. */
    private static void parseBody(HttpExchange ex, Map<String, String> form, Map<String, byte[]> parts) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/") || !b.find()) {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
            return;
        }
        String text = new String(body, ISO_8859_1), delim = "\r\n--" + b.group(1); // one char per byte
        for (int at = text.indexOf(delim.substring(2)) - 2, next; at >= -2 && !text.startsWith("--", at + delim.length()); at = next) {
            int headEnd = text.indexOf("\r\n\r\n", at + delim.length());
            next = text.indexOf(delim, at + delim.length());
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = text.substring(at + delim.length(), headEnd);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next);
            if (!n.find()) continue;
            if (head.contains("filename=")) parts.put(n.group(1), value);
            else form.put(n.group(1), new String(value, UTF_8));
        }
    }

    /** GET: stored pictures under /img, and the app package at appFliepath (a zip naming its version). */
    private synchronized byte[] get(String path) throws IOException {
        if (path.startsWith("/img/")) return files.get(path.substring(4));
        if (!path.equals("/" + apkPath())) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("versionName=" + st.appVersion + "\n").getBytes(UTF_8));
        }
        return out.toByteArray();
    }

    private synchronized Object post(String path, Map<String, String> f, Map<String, byte[]> parts) {
        switch (path) {
            case "/logistics/user/domaclogindriver.do": return loginByDevice(f);
            case "/logistics/user/dopwdlogindriver.do": return loginByPassword(f);
            case "/logistics/user/doregistdriverphone.do": return register(f);
            case "/logistics/user/updateConsent.do": return consent(f);
            case "/general/getappversion.do":
                return ok(m("appVersion", st.appVersion, "appFilename", "logisticsdriver-" + st.appVersion + ".apk",
                        "appDescr", nz(st.appDescr), "appFliepath", apkPath()));
            case "/logistics/transport/shipment.do": return shipment(f, parts);
            case "/logistics/transport/doaddlocation.do": return addLocation(f);
            case "/logistics/transport/doaddlocbydelivery.do": return byDelivery(f, "3");
            case "/logistics/transport/doenddelivery.do": return byDelivery(f, "4");
            case "/logistics/transport/doquerydelivery.do": return queryDelivery(f);
            case "/logistics/transport/douploadimage.do": return uploadImage(f, parts);
            case "/logistics/transport/dogthisdeli.do": return history(f);
            case "/logistics/transport/dogthisdelidtl.do": return trajectory(f, true);
            case "/logistics/transport/dogetloclist.do": return trajectory(f, false);
            case "/logistics/invoice/selectdeliverylist.do": return deliveryList(f);
            case "/logistics/invoice/selectdeliveryview.do": return deliveryView(f);
            case "/logistics/invoice/saveinvoicercv.do": return saveReceived(f);
            case "/logistics/invoice/saveinvoicesign.do": return saveSign(f);
            default: return null;
        }
    }

    // ---- accounts ----
    private Map<String, Object> loginByDevice(Map<String, String> f) {
        Driver d = byDevice(f.get("dridevmac"));
        String uid = trim(f.get("userid"));
        if (d == null) throw new Refusal("ERR_100001", "등록되지 않은 단말기입니다. 회원 가입을 해주세요.");
        if (d.disabled) throw new Refusal("ERR_100003", DISABLED);
        if (!empty(uid) && !"0".equals(uid) && !uid.equals(d.userid))
            throw new Refusal("ERR_100004", "단말기에 등록된 사용자와 다릅니다.");
        if (d.pwdLogin) throw new Refusal("ERR_100005", "아이디와 비밀번호로 로그인 해주세요.");
        return ok(loginEntity(d));
    }

    private Map<String, Object> loginByPassword(Map<String, String> f) {
        Driver d = byUser(trim(f.get("userid")));
        if (d == null || !String.valueOf(d.password).equals(trim(f.get("dripwd"))))
            throw new Refusal("ERR_100002", "아이디 또는 비밀번호가 올바르지 않습니다.");
        if (d.disabled) throw new Refusal("ERR_100003", DISABLED);
        bindDevice(d, f.get("dridevmac"));
        d.pwdLogin = false;
        return ok(loginEntity(d));
    }

    /** A known phone number gets this device; a new one becomes a driver (id = phone, password = last 4 digits). */
    private Map<String, Object> register(Map<String, String> f) {
        String phone = trim(f.get("driphone")), dev = f.get("dridevmac");
        if (empty(phone) || empty(dev)) throw new Refusal("ERR_100006", "전화번호와 단말기 정보가 필요합니다.");
        if (!"true".equals(f.get("personaldatacheck")) || !"true".equals(f.get("locationusecheck")))
            throw new Refusal("ERR_100007", "개인정보 및 위치정보 이용에 동의 하셔야 가입이 가능합니다.");
        Driver d = null;
        for (Driver x : st.drivers) if (phone.equals(x.phone)) d = x;
        if (d == null) {
            d = new Driver();
            d.userid = phone;
            for (int i = 2; byUser(d.userid) != null; i++) d.userid = phone + "_" + i;
            d.phone = phone;
            String tail = phone.substring(Math.max(0, phone.length() - 4));
            d.name = empty(f.get("driname")) ? "기사" + tail : f.get("driname");
            d.password = empty(f.get("dripwd")) ? tail : f.get("dripwd");
            st.drivers.add(d);
        }
        bindDevice(d, dev);
        d.personalAgree = d.locationAgree = true;
        d.pwdLogin = false;
        Map<String, Object> rs = ok(dev(d));
        rs.put("msg", "회원 가입 완료 하였습니다.");
        return rs;
    }

    private Map<String, Object> consent(Map<String, String> f) {
        Driver d = who(f);
        d.personalAgree = "TRUE".equalsIgnoreCase(f.get("personalAgree"));
        d.locationAgree = "TRUE".equalsIgnoreCase(f.get("locationAgree"));
        return ok(m("personalAgree", d.personalAgree ? "Y" : "N", "locationAgree", d.locationAgree ? "Y" : "N"));
    }

    private Map<String, Object> loginEntity(Driver d) {
        List<Object> list = new ArrayList<>();
        for (Shipment s : st.shipments) if (active(s, d)) list.add(shipJson(s));
        return m("dev", dev(d), "mblnr", list, "driverTelNo", nz(d.phone));
    }

    private static Map<String, Object> dev(Driver d) {
        return m("driid", d.userid, "dridevCd", nz(d.devmac), "driphone", nz(d.phone), "driname", nz(d.name),
                "carcocd", nz(d.carcocd), "sddevMemo", nz(d.memo));
    }

    private void bindDevice(Driver d, String dev) {
        if (empty(dev)) return;
        for (Driver x : st.drivers) if (dev.equals(x.devmac)) x.devmac = null;
        d.devmac = dev;
    }

    // ---- shipments ----
    /** tag 0 search, 1 confirm (take), 2 remove; without tag but with "img" a photo (BusinessStartActivity). */
    private Map<String, Object> shipment(Map<String, String> f, Map<String, byte[]> parts) {
        String tag = f.get("tag");
        if (tag == null && parts.containsKey("img")) return uploadImage(f, parts);
        Driver d = who(f);
        Shipment s = ship(f.get("mblnr"));
        if ("2".equals(tag)) {
            if (s == null || !d.userid.equals(s.driver)) throw new Refusal("ERR_00001", NOT_HELD);
            if (!"1".equals(s.status)) throw new Refusal("ERR_00004", "운송 중인 Shipment 는 삭제할 수 없습니다.");
            addLoc(s, null, "8", f, "", d);
            s.driver = null;
            setStatus(s, "0");
            return ok(m("mblnr", s.mblnr));
        }
        if (!"0".equals(tag) && !"1".equals(tag)) throw new Refusal("ERR_00009", "잘못된 요청입니다.");
        if (s == null) throw new Refusal("ERR_00002", NO_SHIPMENT);
        if (s.driver != null && !s.driver.equals(d.userid)) throw new Refusal("ERR_00003", "다른 기사가 운송 중인 Shipment 번호입니다.");
        if (s.driver == null && !"0".equals(s.status)) throw new Refusal("ERR_00004", "운송이 끝난 Shipment 번호입니다.");
        if ("1".equals(tag) && s.driver == null) {
            for (Shipment o : st.shipments)
                if (active(o, d)) throw new Refusal("ERR_00005", "이미 운송중인 다른 Shipment 번호가 존재 합니다.");
            s.driver = d.userid;
            s.begdate = time14(null, f); // replaced by the start time when transport starts
            setStatus(s, "1");
            addLoc(s, null, "1", f, "", d);
        }
        Map<String, Object> e = shipJson(s);
        e.put("driverTelNo", nz(d.phone));
        e.put("isConsentRequired", d.personalAgree && d.locationAgree ? "N" : "Y");
        return ok(e);
    }

    /** A location for each shipment the driver holds; loctype 2 also starts transport (sign, time, phone, vehicle). */
    private Map<String, Object> addLocation(Map<String, String> f) {
        Driver d = who(f);
        String type = empty(f.get("loctype")) ? "0" : f.get("loctype");
        List<Object> done = new ArrayList<>();
        boolean any = false;
        for (Shipment s : st.shipments) {
            any |= active(s, d);
            if (!active(s, d) || "2".equals(type) && !"1".equals(s.status)) continue;
            String memo = "";
            if ("2".equals(type)) {
                s.begdate = time14(f.get("starttime"), f);
                s.drivertel = f.get("drivertel");
                s.carno = f.get("vehicleNo");
                memo = (nz(s.carno) + " " + nz(s.drivertel)).trim();
                if (!empty(f.get("drisign"))) addImage(s.mblnr, "LG000001", decode(f.get("drisign")), ".png", f, d);
                setStatus(s, "2");
            }
            addLoc(s, null, type, f, memo, d);
            done.add(s.mblnr);
        }
        if (!any) throw new Refusal("ERR_00001", "운송할 Shipment 번호가 없습니다.");
        if (done.isEmpty()) throw new Refusal("ERR_00004", "이미 운송 중입니다.");
        return ok(m("loctype", type, "mblnr", done));
    }

    /** doaddlocbydelivery / doenddelivery: mblnr is "M" (all its deliveries) or "M1:D1,D2;M2:D3;". */
    private Map<String, Object> byDelivery(Map<String, String> f, String defType) {
        Driver d = who(f);
        String type = empty(f.get("loctype")) ? defType : f.get("loctype");
        if (empty(f.get("mblnr"))) throw new Refusal("ERR_00002", "Shipment 번호를 선택 하세요.");
        Map<Shipment, List<Delivery>> chosen = new LinkedHashMap<>();
        for (String group : f.get("mblnr").split(";")) {
            if (group.isBlank()) continue;
            String[] md = group.split(":", 2);
            Shipment s = ship(md[0]);
            if (s == null || !active(s, d)) throw new Refusal("ERR_00001", NOT_HELD + " " + md[0]);
            if ("1".equals(s.status)) throw new Refusal("ERR_00004", "운송 시작 전입니다: " + s.mblnr);
            List<Delivery> ds = new ArrayList<>(md.length < 2 || md[1].isBlank() ? s.deliveries : List.of());
            if (ds.isEmpty()) for (String id : md[1].split(",")) {
                Delivery x = deli(id);
                if (x == null || x.shipment != s) throw new Refusal("ERR_00002", "존재하지 않는 송장번호입니다: " + id);
                ds.add(x);
            }
            chosen.put(s, ds);
        }
        chosen.forEach((s, ds) -> {
            for (Delivery x : ds) {
                if (x.status.compareTo(type) < 0) x.status = type;
                addLoc(s, x.delivery, type, f, "", d);
            }
            String min = "9";
            for (Delivery x : s.deliveries) if (x.status.compareTo(min) < 0) min = x.status;
            s.status = min;
            if ("4".equals(min)) s.enddate = time14(null, f);
        });
        return ok(m("loctype", type));
    }

    /** The driver's shipments with the deliveries whose status is loctype (all open ones without it). */
    private Map<String, Object> queryDelivery(Map<String, String> f) {
        Driver d = who(f);
        String type = f.get("loctype");
        List<Object> list = new ArrayList<>();
        for (Shipment s : st.shipments) {
            if (!active(s, d)) continue;
            List<Object> subs = new ArrayList<>();
            for (Delivery x : s.deliveries)
                if (empty(type) ? !"4".equals(x.status) : type.equals(x.status)) subs.add(deliJson(x));
            if (!subs.isEmpty()) list.add(m("mblnr", s.mblnr, "ltsStatus", s.status, "subDataDeliveries", subs));
        }
        Map<String, Object> rs = ok(null);
        rs.put("dataList", list);
        return rs;
    }

    private Map<String, Object> uploadImage(Map<String, String> f, Map<String, byte[]> parts) {
        Driver d = who(f);
        byte[] img = parts.get("img");
        if (img == null || img.length == 0) throw new Refusal("ERR_00006", "사진 파일이 없습니다.");
        String mblnr = "";
        for (Shipment s : st.shipments) if (active(s, d)) mblnr = s.mblnr;
        return ok(m("logisimgName", addImage(mblnr, "LG000005", img, ".jpg", f, d)));
    }

    // ---- history and trajectory ----
    /** The driver's shipments, newest first, by number part and month (deliverydate yyyy-MM), paged. */
    private Map<String, Object> history(Map<String, String> f) {
        Driver d = who(f);
        String month = nz(f.get("deliverydate")).replace("-", ""), no = nz(f.get("mblnr")).trim();
        List<Shipment> found = new ArrayList<>();
        for (Shipment s : st.shipments)
            if (d.userid.equals(s.driver) && s.mblnr.contains(no) && nz(s.begdate).startsWith(month)) found.add(s);
        if (found.isEmpty()) throw new Refusal("ERR_00007", "조회결과 없음！");
        found.sort((a, b) -> nz(b.begdate).compareTo(nz(a.begdate)));
        int size = Math.max(1, num(f.get("pagesize"), 30)), page = Math.max(1, num(f.get("pagenum"), 1));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Shipment s = found.get(i);
            StringJoiner ids = new StringJoiner(",");
            s.deliveries.forEach(x -> ids.add(x.delivery));
            rows.add(m("MBLNR", s.mblnr, "CARNO", nz(s.carno), "DRINAME", nz(d.name), "BEGDATE", nz(s.begdate),
                    "ENDDATE", nz(s.enddate), "LTS_STATUS", s.status, "DELIVERY", ids.toString(), "ROWNUM_", String.valueOf(i + 1)));
        }
        Map<String, Object> rs = ok(null);
        rs.put("dataList", rows);
        rs.put("recordcount", String.valueOf(found.size()));
        return rs;
    }

    /** dogthisdelidtl (with plant) and dogetloclist: the shipment, its holder's locations and its pictures (if any). */
    private Map<String, Object> trajectory(Map<String, String> f, boolean withPlant) {
        Driver d = who(f);
        Shipment s = mine(d, f.get("mblnr"));
        List<Object> locs = new ArrayList<>(), imgs = new ArrayList<>();
        double km = 0, lat = 0, lng = 0;
        for (Loc l : st.locations) {
            if (!s.mblnr.equals(l.mblnr) || !d.userid.equals(l.userid)) continue;
            locs.add(locJson(l));
            if (l.lat == 0 && l.lng == 0) continue;
            if (lat != 0 || lng != 0) km += distance(lat, lng, l.lat, l.lng);
            lat = l.lat;
            lng = l.lng;
        }
        for (Img i : st.images) if (s.mblnr.equals(i.mblnr)) imgs.add(i);
        Map<String, Object> detail = m("driname", nz(d.name), "dritel", empty(s.drivertel) ? nz(d.phone) : s.drivertel,
                "carno", nz(s.carno), "ltsStatus", s.status, "begdate", nz(s.begdate), "enddate", nz(s.enddate),
                "distance", String.format("%.1f", km));
        if (withPlant) detail.put("plant", nz(s.plant));
        Map<String, Object> e = m("detail", detail, "loc", locs);
        if (!imgs.isEmpty()) e.put("img", imgs); // the app takes any "img" text as pictures to show
        return ok(e);
    }

    // ---- invoices ----
    /** gubun basic: the deliveries of mblnr; uncomplete: the driver's unsigned or unshipped ones (delivery filters). */
    private Map<String, Object> deliveryList(Map<String, String> f) {
        Driver d = who(f);
        boolean open = "uncomplete".equals(f.get("gubun"));
        String mblnr = f.get("mblnr"), no = nz(f.get("delivery")).trim();
        if (!open) mine(d, mblnr);
        List<Object> list = new ArrayList<>();
        for (Shipment s : st.shipments) {
            if (!d.userid.equals(s.driver) || !empty(mblnr) && !mblnr.equals(s.mblnr)) continue;
            for (Delivery x : s.deliveries) {
                boolean unsigned = empty(x.signDate) || x.outType != null && x.outType.equalsIgnoreCase(st.unshippedTypeval);
                if (open && (!unsigned || !x.delivery.contains(no))) continue;
                list.add(m("delivery", x.delivery, "shiptonm", nz(x.kunneName), "mblnr", s.mblnr,
                        "shiptosign1_dat", empty(x.signDate) ? " " : x.signDate, "out_type", nz(x.outType)));
            }
        }
        return ok(m("subDeliveryList", list));
    }

    private Map<String, Object> deliveryView(Map<String, String> f) {
        Delivery x = myDelivery(f);
        int sum = 0;
        List<Object> lines = new ArrayList<>();
        for (Line l : x.lines) {
            sum += l.odqty;
            lines.add(m("matnr", l.matnr, "descr", nz(l.descr), "odqty", String.valueOf(l.odqty),
                    "rcv_qty", String.valueOf(rcv(l)), "seq", l.seq));
        }
        return ok(m("shiptoAddr", nz(x.shiptoAddr), "shiptonm", nz(x.kunneName), "dlvOdQtySum", String.valueOf(sum),
                "subDeliveryList", lines, "subMcmCdList", st.statusCodes));
    }

    /** Received quantities (subdeliverylist JSON by seq, 0..ordered, summing to dlvrcvqtysum). */
    private Map<String, Object> saveReceived(Map<String, String> f) {
        Delivery x = myDelivery(f);
        Row[] rows = null;
        try {
            rows = GSON.fromJson(nz(f.get("subdeliverylist")), Row[].class);
        } catch (RuntimeException ignored) {
        }
        if (rows == null) throw new Refusal("ERR_00008", BAD_QTY);
        Map<Line, Integer> qty = new HashMap<>();
        int sum = 0;
        for (Row r : rows) {
            Line line = null;
            for (Line l : x.lines) if (l.seq.equals(trim(r.seq))) line = l;
            double q = dbl(r.rcv_qty, -1);
            if (line == null || q < 0 || q > line.odqty || q != Math.rint(q)) throw new Refusal("ERR_00008", BAD_QTY + " seq " + r.seq);
            qty.put(line, (int) q);
            sum += (int) q;
        }
        if (!empty(f.get("dlvrcvqtysum")) && num(f.get("dlvrcvqtysum"), -1) != sum)
            throw new Refusal("ERR_00008", BAD_QTY + " (합계)");
        qty.forEach((l, q) -> l.rcvQty = q);
        return ok(m("delivery", x.delivery, "dlvrcvqtysum", String.valueOf(sum)));
    }

    private Map<String, Object> saveSign(Map<String, String> f) {
        Driver d = who(f);
        Delivery x = myDelivery(f);
        byte[] png = decode(f.get("shiptosign"));
        if (png.length == 0) throw new Refusal("ERR_00006", "서명이 없습니다.");
        x.signDate = time14(null, f);
        x.outType = f.get("out_type");
        x.comment = f.get("comment");
        x.signImage = addImage(x.shipment.mblnr, "LG000004", png, ".png", f, d);
        return ok(m("delivery", x.delivery, "shiptosign1_dat", x.signDate));
    }

    // ---- helpers ----
    /** The calling driver: by userid (or driid), else when it is empty or "0" by the device id. */
    private Driver who(Map<String, String> f) {
        String uid = trim(empty(f.get("userid")) ? f.get("driid") : f.get("userid"));
        boolean noId = empty(uid) || "0".equals(uid);
        Driver d = noId ? null : byUser(uid);
        if (noId) for (String k : new String[]{"dridevmac", "devmac", "crmdevmac"}) if (d == null) d = byDevice(f.get(k));
        if (d == null || d.disabled) throw new Refusal("ERR_00000", "사용자 정보가 없습니다. 다시 로그인 하세요.");
        return d;
    }

    private Shipment mine(Driver d, String mblnr) {
        Shipment s = ship(mblnr);
        if (s == null) throw new Refusal("ERR_00002", NO_SHIPMENT);
        if (!d.userid.equals(s.driver)) throw new Refusal("ERR_00001", NOT_HELD);
        return s;
    }

    private Delivery myDelivery(Map<String, String> f) {
        Driver d = who(f);
        Delivery x = deli(f.get("delivery"));
        if (x == null) throw new Refusal("ERR_00002", "존재하지 않는 송장번호입니다.");
        mine(d, x.shipment.mblnr);
        return x;
    }

    private static boolean active(Shipment s, Driver d) {
        return d.userid.equals(s.driver) && s.status.matches("[123]");
    }

    private static void setStatus(Shipment s, String status) {
        s.status = status;
        for (Delivery x : s.deliveries) x.status = status;
    }

    private void addLoc(Shipment s, String delivery, String type, Map<String, String> f, String memo, Driver d) {
        Loc l = new Loc();
        l.mblnr = s.mblnr;
        l.delivery = nz(delivery);
        l.devitime = time14(null, f);
        l.locType = type;
        l.locAddr = nz(f.get("locaddr"));
        l.smemo = memo;
        l.userid = d.userid;
        l.lat = dbl(f.get("loclat"), 0);
        l.lng = dbl(f.get("loclng"), 0);
        st.locations.add(l);
    }

    /** Stores a picture as "/<mblnr or user>/<code>_<time>_<n><ext>" and returns that name. */
    private String addImage(String mblnr, String code, byte[] data, String ext, Map<String, String> f, Driver d) {
        Img i = new Img();
        i.cradate = time14(null, f);
        i.logisimgName = "/" + (empty(mblnr) ? d.userid : mblnr) + "/" + code + "_" + i.cradate + "_" + (++serial) + ext;
        i.logisimgDesccd = code;
        i.logisimgAddr = nz(f.get("locaddr"));
        i.mblnr = mblnr;
        i.userid = d.userid;
        st.images.add(i);
        files.put(i.logisimgName, data);
        return i.logisimgName;
    }

    /** A shipment as the login and search replies carry it; finished deliveries of an open one are left out. */
    private static Map<String, Object> shipJson(Shipment s) {
        StringBuilder names = new StringBuilder("\n");
        List<Object> subs = new ArrayList<>();
        for (Delivery x : s.deliveries) {
            if ("4".equals(x.status) && !"4".equals(s.status)) continue;
            names.append(nz(x.kunneName)).append(';');
            subs.add(deliJson(x));
        }
        return m("mblnr", s.mblnr, "kunneName", names.toString(), "ltsStatus", s.status, "subDeli", subs);
    }

    private static Map<String, Object> deliJson(Delivery x) {
        return m("delivery", x.delivery, "ltsStatus", x.status, "kunnr", nz(x.kunnr), "kunneName", nz(x.kunneName));
    }

    private static Map<String, Object> locJson(Loc l) {
        return m("mblnr", l.mblnr, "devitime", l.devitime, "locAddr", nz(l.locAddr), "smemo", nz(l.smemo),
                "locType", l.locType, "delivery", nz(l.delivery), "loclat", l.lat, "loclng", l.lng);
    }

    private Driver byUser(String userid) {
        for (Driver d : st.drivers) if (d.userid.equals(userid)) return d;
        return null;
    }

    private Driver byDevice(String devmac) {
        for (Driver d : st.drivers) if (!empty(devmac) && devmac.equals(d.devmac)) return d;
        return null;
    }

    private Shipment ship(String mblnr) {
        for (Shipment s : st.shipments) if (s.mblnr.equals(trim(mblnr))) return s;
        return null;
    }

    private Delivery deli(String delivery) {
        for (Shipment s : st.shipments) for (Delivery x : s.deliveries) if (x.delivery.equals(trim(delivery))) return x;
        return null;
    }

    private String apkPath() {
        return "download/logisticsdriver-" + st.appVersion + ".apk";
    }

    private static int rcv(Line l) {
        return l.rcvQty == null ? l.odqty : l.rcvQty;
    }

    /** versionName of src/main/AndroidManifest.xml (relative to the working directory), else 1.0.0. */
    private static String manifestVersion() {
        try {
            Matcher v = Pattern.compile("versionName=\"([^\"]+)\"").matcher(Files.readString(Paths.get("src/main/AndroidManifest.xml")));
            if (v.find()) return v.group(1);
        } catch (IOException ignored) {
        }
        return "1.0.0";
    }

    /** t if it has 14 digits, else the request's devitime if it has, else now (yyyyMMddHHmmss). */
    private static String time14(String t, Map<String, String> f) {
        if (t != null && t.matches("\\d{14}")) return t;
        String dev = f.get("devitime");
        return dev != null && dev.matches("\\d{14}") ? dev : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static byte[] decode(String b64) {
        try {
            return empty(b64) ? new byte[0] : Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new Refusal("ERR_00006", "이미지 형식이 올바르지 않습니다.");
        }
    }

    private static Map<String, Object> ok(Object entity) {
        Map<String, Object> rs = m("status", "success");
        if (entity != null) rs.put("entity", entity);
        return rs;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static int num(String s, int def) {
        return (int) dbl(s, def);
    }

    private static double dbl(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isBlank();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
