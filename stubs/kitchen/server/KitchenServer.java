/*
 * 后台服务替身（stub）：应用自己的后台（/masc_kitchen/api/...）无法获得，这里用 JDK 的 HttpServer 和 Gson
 * 写一个小的可运行替代，只监听 127.0.0.1。状态全在内存中（KitchenData），商家侧数据从 data.json 载入；
 * 图片、视频在 /masc_kitchen/<目录>/<文件名> 下提供。不属于应用本身，只供本机运行和测试使用。
 * 另在 /place/v2/suggestion 替代百度地点输入提示：按 query 在 data.json 的城市表（cities）中找城市坐标。
 * 启动：KitchenServer.start(port)，或 main(端口，默认 8080)。
 */
package kitchen.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static kitchen.server.KitchenData.b;
import static kitchen.server.KitchenData.d;
import static kitchen.server.KitchenData.i;
import static kitchen.server.KitchenData.iso;
import static kitchen.server.KitchenData.l;
import static kitchen.server.KitchenData.now;
import static kitchen.server.KitchenData.s;
import static kitchen.server.KitchenData.time;

public class KitchenServer {

    /** 一个接口：返回 String 时原样作答，其它对象按 JSON 作答 */
    interface Api {
        Object call(Req r) throws Exception;
    }

    /** 上传的一个文件 */
    record Part(String fileName, byte[] bytes) {
    }

    /** 一次请求的参数（表单、查询串、multipart 文本部分）和上传的文件 */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<Part>> files = new HashMap<>();

        String s(String k) {
            return p.get(k);
        }

        boolean has(String k) {
            String v = p.get(k);
            return v != null && !v.trim().isEmpty() && !v.equals("null");
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(p.get(k).trim());
            } catch (Exception e) {
                return -1;
            }
        }

        int i(String k) {
            return (int) l(k);
        }

        double d(String k) {
            try {
                return Double.parseDouble(p.get(k).trim());
            } catch (Exception e) {
                return Double.NaN;
            }
        }

        /** 分页参数 map：{order:"asc",orderBy:"createTime",pageNo:1,pageSize:15}（键不带引号） */
        JsonObject map() {
            try {
                return JsonParser.parseString(p.get("map")).getAsJsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }
    }

    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern DISPOSITION = Pattern.compile("[; ](name|filename)=\"([^\"]*)\"");

    private final Gson gson = new Gson();
    private final Map<String, Api> apis = new HashMap<>();
    private final KitchenData data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private KitchenServer(KitchenData data, int port) throws IOException {
        this.data = data;
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/masc_kitchen/", this::handle);
        http.createContext("/place/v2/suggestion", this::suggestion);
        http.setExecutor(pool);
    }

    public static KitchenServer start(int port) {
        try {
            KitchenData data = KitchenData.load(Paths.get(System.getProperty("kitchen.data", "stubs/kitchen/server/data.json")));
            KitchenServer server = new KitchenServer(data, port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        KitchenServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("kitchen server: http://" + server.address() + "/masc_kitchen/api/");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:端口"，即应用的 kitchen.ip 设置 */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 内存中的全部状态（表、设置、文件、短信） */
    public KitchenData data() {
        return data;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring("/masc_kitchen/".length());
            byte[] out;
            String type;
            int code = 200;
            if (path.startsWith("api/")) {
                Api api = apis.get(path.substring(4));
                if (api == null) {
                    code = 404;
                    out = "notFound".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain;charset=utf-8";
                } else {
                    Req r = parse(ex);
                    Object result;
                    try {
                        synchronized (data) {
                            result = api.call(r);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = null;
                        code = 500;
                    }
                    boolean text = result == null || result instanceof String;
                    out = (text ? String.valueOf(result == null ? "error" : result) : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
                    type = text ? "text/plain;charset=utf-8" : "application/json;charset=utf-8";
                }
            } else {
                int slash = path.indexOf('/');
                String folder = slash < 0 ? "" : path.substring(0, slash);
                String name = URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
                out = data.file(folder, name);
                type = out.length > 3 && out[1] == 'P' && out[2] == 'N' ? "image/png" : out.length > 1 && (out[0] & 0xff) == 0xff && (out[1] & 0xff) == 0xd8
                        ? "image/jpeg" : folder.equals("video") ? "video/mp4" : "application/octet-stream";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** 地点输入提示：名字含 query 的城市，{message:"ok", result:[{location:{lat, lng}}]}；不认识的 query 得到空列表 */
    private void suggestion(HttpExchange ex) throws IOException {
        try {
            String query = parse(ex).p.getOrDefault("query", "");
            List<JsonObject> result = new ArrayList<>();
            synchronized (data) {
                for (JsonObject city : data.table("cities")) {
                    if (!query.isEmpty() && s(city, "name").contains(query)) {
                        result.add(res("location", res("lat", d(city, "lat"), "lng", d(city, "lng"))));
                    }
                }
            }
            byte[] out = gson.toJson(res("message", "ok", "result", result)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (part.startsWith("--") || h < 0) continue;
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = null, fileName = null;
                Matcher m = DISPOSITION.matcher(part.substring(0, h));
                while (m.find()) {
                    if (m.group(1).equals("name")) name = m.group(2);
                    else fileName = m.group(2);
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (name == null) continue;
                if (fileName != null) r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(fileName, bytes));
                else r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- 应答的组装 ----

    private void on(String path, Api api) {
        apis.put(path, api);
    }

    /** {k1:v1, k2:v2, ...} */
    private JsonObject res(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], gson.toJsonTree(kv[k + 1]));
        return o;
    }

    /** 按 map 参数排序（sort 为真时）、分页，给出 {result, key:[...], totalPage} */
    private JsonObject page(Req r, List<JsonObject> items, String key, String result, boolean sort) {
        JsonObject m = r.map();
        int no = Math.max(1, i(m, "pageNo"));
        int size = i(m, "pageSize") > 0 ? i(m, "pageSize") : 15;
        String by = s(m, "orderBy");
        if (sort && by != null) {
            Comparator<JsonObject> c = by.equals("id") ? Comparator.comparingLong(o -> l(o, "id"))
                    : Comparator.comparing(o -> String.valueOf(s(o, by)));
            items.sort("desc".equals(s(m, "order")) ? c.reversed() : c);
        }
        int from = Math.min(items.size(), (no - 1) * size);
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(from, Math.min(items.size(), from + size))) list.add(o);
        return res("result", result, key, list, "totalPage", (items.size() + size - 1) / size);
    }

    /** 商家对外的样子：去掉商家账号，算出到请求位置的距离（米） */
    private JsonObject store(JsonObject s, Req r) {
        JsonObject o = s.deepCopy();
        o.remove("username");
        o.remove("password");
        o.remove("openId");
        double lat = r.d("latitude"), lng = r.d("longitude");
        long dist = 0;
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(d(s, "latitude"));
            double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                    + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(d(s, "longitude") - lng) / 2), 2);
            dist = Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
        }
        o.addProperty("distance", dist);
        return o;
    }

    private JsonObject menu(long id) {
        JsonObject m = data.find("menus", id);
        return m == null ? null : m.deepCopy();
    }

    /** 团购带上套餐中的菜品 */
    private JsonObject group(JsonObject g) {
        JsonObject o = g.deepCopy();
        if (o.has("groupBuyMenu")) {
            for (JsonElement e : o.getAsJsonArray("groupBuyMenu")) {
                e.getAsJsonObject().add("menu", menu(l(e.getAsJsonObject(), "menuId")));
            }
        }
        return o;
    }

    /** 订单带上菜品和下单用户的名字、电话 */
    private JsonObject order(JsonObject src) {
        JsonObject o = src.deepCopy();
        o.remove("userDeleted");
        if (o.has("orderMenus")) {
            for (JsonElement e : o.getAsJsonArray("orderMenus")) {
                e.getAsJsonObject().add("menu", menu(l(e.getAsJsonObject(), "menuId")));
            }
        }
        JsonObject u = data.find("users", l(o, "userId"));
        if (u != null) {
            o.addProperty("userName", s(u, "userName"));
            if (s(o, "phone") == null) o.addProperty("phone", s(u, "phone"));
        }
        return o;
    }

    private JsonObject user(Req r) {
        return data.find("users", r.l("userId"));
    }

    private void addIntegral(JsonObject u, int count, String info) {
        if (count == 0) return;
        u.addProperty("totalIntergral", i(u, "totalIntergral") + count);
        data.insert("integrals", res("userId", l(u, "id"), "type", count > 0 ? 0 : 1, "count", Math.abs(count), "info", info));
    }

    private void addCoupon(JsonObject u, int count, int accessCount, int days) {
        data.insert("coupons", res("userId", l(u, "id"), "count", count, "accessCount", accessCount,
                "endTime", iso(Instant.now().plus(Duration.ofDays(days))), "status", 0));
    }

    private void message(JsonObject order, String info) {
        data.insert("messages", res("userBusId", l(order, "userId"), "userType", 1, "orderId", l(order, "id"),
                "orderCode", s(order, "orderCode"), "info", info, "pushTime", now(), "isRead", 0, "pushed", false));
    }

    private String saveFiles(Req r, String part, String folder) {
        StringBuilder names = new StringBuilder();
        for (Part f : r.files.getOrDefault(part, List.of())) {
            names.append(names.length() > 0 ? "," : "").append(data.saveFile(folder, f.fileName(), f.bytes()));
        }
        return names.toString();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static Instant localTime(String v) {
        try {
            return LocalDateTime.parse(v, LOCAL).atZone(ZoneId.systemDefault()).toInstant();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- 接口表 ----

    private void routes() {
        KitchenData db = data;

        // 用户、登录、注册、密码
        on("user/login", r -> {
            JsonObject u = db.userByPhone(r.s("phone"));
            if (u == null || r.s("password") == null || !r.s("password").equals(s(u, "password"))) return "0101";
            return b(u, "frozen") ? "0102" : String.valueOf(l(u, "id"));
        });
        on("user/onlyForPhone", r -> db.userByPhone(r.s("phoneNumber")) == null ? "01" : "0105");
        on("phoneMessage/sendMessageForPhone", r -> {
            if (blank(r.s("phoneNumber"))) return "error";
            String code = String.format("%06d", db.random.nextInt(1000000));
            db.smsCode(r.s("phoneNumber"), r.s("type"), code);
            db.sms(r.s("phoneNumber"), "您的验证码是" + code + "，请勿泄露。");
            return "success";
        });
        on("phoneMessage/validateCodeForPhone", r -> {
            String phone = r.s("phoneNumber");
            if (!db.checkCode(phone, r.s("type"), r.s("code"))) return "codeError";
            if ("4".equals(r.s("type"))) {
                JsonObject u = db.userByPhone(phone);
                if (u == null) return "codeError";
                String pw = String.format("%06d", db.random.nextInt(1000000));
                u.addProperty("password", pw);
                db.sms(phone, "您的新密码是" + pw + "，请登录后修改。");
            }
            return "success";
        });
        on("user/addForPhone", r -> {
            if (blank(r.s("phone")) || blank(r.s("password"))) return "02";
            if (db.userByPhone(r.s("phone")) != null) return "0105";
            db.insert("users", res("phone", r.s("phone"), "password", r.s("password"), "type", r.i("type"),
                    "userName", "", "userIcon", "", "totalIntergral", 0, "drawPrizeCount", i(db.settings, "newUserDraws"), "loginCount", 0));
            return "success";
        });
        on("user/updatePassword", r -> {
            JsonObject u = user(r);
            if (u == null || blank(r.s("newPassword"))) return "02";
            if (!String.valueOf(r.s("oldPassword")).equals(s(u, "password"))) return "03";
            u.addProperty("password", r.s("newPassword"));
            return "01";
        });
        on("user/findForPhone", r -> {
            JsonObject u = user(r);
            if (u == null) return res("result", "0301");
            int coupons = 0;
            for (JsonObject c : db.table("coupons")) {
                if (l(c, "userId") == l(u, "id") && usable(c)) coupons++;
            }
            return res("result", "01", "user", res("userIcon", s(u, "userIcon"), "userName", s(u, "userName"), "phone", s(u, "phone"),
                    "totalIntergral", i(u, "totalIntergral"), "userCouponNumber", coupons, "drawPrizeCount", i(u, "drawPrizeCount")));
        });
        on("user/updateForPhone", r -> {
            JsonObject u = user(r);
            if (u == null) return "02";
            if (r.i("type") == 1) u.addProperty("userIcon", r.s("userIcon"));
            else u.addProperty("userName", r.s("userName"));
            return "success";
        });
        on("user/uploadForPhone", r -> {
            String name = saveFiles(r, "userImage", "userHeadImage");
            return name.isEmpty() ? "02" : name;
        });
        on("user/countForPhone", r -> {
            JsonObject u = user(r);
            if (u == null) return "02";
            u.addProperty("loginCount", i(u, "loginCount") + 1);
            return "success";
        });
        on("businessUser/login", r -> {
            for (JsonObject s : db.table("stores")) {
                if (r.s("username") != null && r.s("username").equals(s(s, "username")) && String.valueOf(r.s("password")).equals(s(s, "password"))) {
                    return l(s, "id") + ",bus";
                }
            }
            return "noexist";
        });
        on("businessUser/openIdForPhone", r -> {
            JsonObject s = db.find("stores", r.l("businessId"));
            if (s == null || blank(r.s("openId"))) return "02";
            s.addProperty("openId", r.s("openId"));
            return "success";
        });

        // 商家
        on("businessUser/searchForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            String name = r.s("name");
            for (JsonObject s : db.table("stores")) {
                if (b(s, "canteen")) continue;
                if (r.has("type") && i(s, "type") != r.i("type")) continue;
                if (r.has("smallType") && l(s, "smallType") != r.l("smallType")) continue;
                if (r.i("searchType") == 2 && i(s, "status") != 3) continue;
                if (!blank(name) && !s(s, "name").contains(name.trim()) && !String.valueOf(s(s, "address")).contains(name.trim())) continue;
                list.add(store(s, r));
            }
            Comparator<JsonObject> near = Comparator.comparingLong(o -> l(o, "distance"));
            Comparator<JsonObject> c = switch (r.i("status")) {
                case 2 -> Comparator.<JsonObject>comparingLong(o -> -l(o, "number")).thenComparing(near);
                case 3 -> Comparator.<JsonObject>comparingLong(o -> -l(o, "stars_level")).thenComparing(near);
                case 4 -> Comparator.<JsonObject>comparingLong(o -> i(o, "deviceStatus") == 1 ? 0 : 1).thenComparing(near);
                case 5 -> Comparator.<JsonObject>comparingLong(o -> i(o, "health_level") == 0 ? 99 : i(o, "health_level")).thenComparing(near);
                default -> near;
            };
            list.sort(c);
            return page(r, list, "businessUsers", "success", false);
        });
        on("businessUser/oneForPhone", r -> {
            JsonObject s = db.find("stores", r.l("businessId"));
            if (s == null) return res("result", "error");
            JsonObject o = store(s, r);
            return res("result", "success", "businesssUser", o, "businessUser", o);
        });
        Api cameras = r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : db.table("stores")) {
                if ((!r.has("status") || i(s, "status") == r.i("status")) && i(s, "deviceStatus") == 1) list.add(store(s, r));
            }
            return page(r, list, "listBusinessUser", "success", true);
        };
        on("/businessUser/allBusinessUserForPhone", cameras);
        on("businessUser/allBusinessUserForPhone", cameras);
        on("businessUser/findByQrcodeForPhone", r -> {
            JsonObject q = db.find("qrcodes", r.l("codeId"));
            if (q == null) return res("result", "error");
            if (i(q, "isSpel") != 1) return res("result", "notSupport");
            for (JsonObject o : db.orders()) {
                if (l(o, "codeId") == l(q, "id") && (i(o, "status") == 1 || i(o, "status") == 2) && i(o, "isPayment") == 0) {
                    return res("result", "repeat", "order", order(o));
                }
            }
            return res("result", "newOrder");
        });
        on("busType/allForPhone", r -> res("result", "success", "businessTypes", db.table("busTypes")));

        // 菜品
        on("menuType/allMenuTypeForPhone", r -> {
            JsonArray types = new JsonArray();
            for (JsonObject t : db.table("menuTypes")) {
                if (l(t, "businessId") != r.l("businessId")) continue;
                JsonArray menus = new JsonArray();
                for (JsonObject m : db.table("menus")) {
                    if (l(m, "typeId") == l(t, "id")) menus.add(m);
                }
                types.add(res("id", l(t, "id"), "name", s(t, "name"), "menus", menus));
            }
            return res("result", "success", "listMenuTypes", types);
        });
        on("menu/findNameForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : db.table("menus")) {
                if (l(m, "businessId") == r.l("businessId") && s(m, "name").contains(String.valueOf(r.s("name")).trim())) list.add(m);
            }
            return page(r, list, "list", "success", true);
        });
        on("menu/getMenuByQrCodeForPhone", r -> {
            if (db.find("qrcodes", r.l("codeId")) == null) return res("result", "error");
            JsonArray list = new JsonArray();
            for (JsonObject c : db.table("carts")) {
                if (l(c, "codeId") == r.l("codeId")) {
                    JsonObject o = c.deepCopy();
                    o.add("menu", menu(l(c, "menuId")));
                    list.add(o);
                }
            }
            return res("result", "success", "list", list);
        });
        on("menu/addMenuCodeForPhone", r -> {
            if (db.find("qrcodes", r.l("codeId")) == null || db.find("menus", r.l("menuId")) == null) return "error";
            db.table("carts").removeIf(c -> l(c, "codeId") == r.l("codeId") && l(c, "menuId") == r.l("menuId"));
            if (r.i("number") > 0) {
                db.insert("carts", res("codeId", r.l("codeId"), "menuId", r.l("menuId"), "businessId", r.l("businessId"), "number", r.i("number")));
            }
            return "success";
        });

        // 订单
        on("order/addForPhone", r -> {
            int type = r.i("orderType");
            JsonObject u = user(r);
            JsonObject bus = db.find("stores", r.l("busId"));
            if (u == null || type < 1 || type > 3) return "02";
            if (bus == null || i(bus, "status") != 3) return "noBusiness";
            if (Double.isNaN(r.d("price"))) return "02";
            JsonObject o = res("orderType", type, "userId", l(u, "id"), "busId", l(bus, "id"),
                    "busName", r.has("busName") ? r.s("busName") : s(bus, "name"),
                    "busIcon", r.has("busIcon") ? r.s("busIcon") : s(bus, "businessInfoAddress"),
                    "phone", r.has("phone") ? r.s("phone") : s(u, "phone"), "price", (float) r.d("price"), "info", r.s("info"),
                    "phoneIp", r.s("phoneIp"), "phoneType", r.i("phoneType"), "paymentType", Math.max(0, r.i("paymentType")),
                    "isPayment", 0, "isComment", 0, "refundStep", 0, "status", type == 3 ? 1 : 0);
            if (type == 1) {
                JsonObject g = db.find("groups", r.l("groupId"));
                int n = r.i("groupCount");
                if (g == null || n <= 0 || l(g, "businessId") != l(bus, "id")) return "02";
                if (n > l(g, "totalCount") - l(g, "count")) return "overMaxSize";
                g.addProperty("count", i(g, "count") + n);
                o.addProperty("groupId", l(g, "id"));
                o.addProperty("groupName", r.has("groupName") ? r.s("groupName") : s(g, "title"));
                o.addProperty("groupCount", n);
            } else {
                JsonArray menus = new JsonArray();
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.s("map")).getAsJsonObject().entrySet()) {
                    JsonObject m = db.find("menus", Long.parseLong(e.getKey()));
                    int count = e.getValue().getAsInt();
                    if (m == null || l(m, "businessId") != l(bus, "id") || count <= 0) return "02";
                    menus.add(res("menuId", l(m, "id"), "count", count));
                }
                if (menus.size() == 0) return "02";
                for (JsonElement e : menus) {
                    JsonObject m = db.find("menus", l(e.getAsJsonObject(), "menuId"));
                    m.addProperty("count", i(m, "count") + i(e.getAsJsonObject(), "count"));
                }
                o.add("orderMenus", menus);
                for (String k : new String[]{"addressName", "address", "phoneNumber", "longitude", "latitude", "tableNo"}) {
                    if (r.s(k) != null) o.addProperty(k, r.s(k));
                }
                Instant at = localTime(r.s("appointmentTime"));
                if (at != null) o.addProperty("appointmentTime", iso(at));
                if (r.l("userCouponId") > 0) {
                    JsonObject c = db.find("coupons", r.l("userCouponId"));
                    if (c == null || l(c, "userId") != l(u, "id") || i(c, "status") != 0) return "02";
                    c.addProperty("status", 1);
                    o.addProperty("userCouponId", l(c, "id"));
                    o.addProperty("couponCount", i(c, "count"));
                }
                if (type == 3) {
                    o.addProperty("isOpen", r.i("isOpen") == 1 ? 1 : 0);
                    for (JsonObject q : db.table("qrcodes")) {
                        if (r.has("tableNo") && l(q, "businessId") == l(bus, "id") && r.s("tableNo").equals(s(q, "tableNo"))) {
                            o.addProperty("codeId", l(q, "id"));
                            db.table("carts").removeIf(c -> l(c, "codeId") == l(q, "id"));
                        }
                    }
                }
            }
            bus.addProperty("number", i(bus, "number") + 1);
            db.insert("orders", o);
            o.addProperty("orderCode", DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + l(o, "id"));
            message(o, type == 3 ? "下单成功，等待商家接单" : "下单成功，请在15分钟内完成付款");
            return String.valueOf(l(o, "id"));
        });
        on("order/addHallForPhone", r -> {
            JsonObject o = db.find("orders", r.l("orderId"));
            if (o == null || Double.isNaN(r.d("price"))) return "error";
            JsonArray menus = o.has("orderMenus") ? o.getAsJsonArray("orderMenus") : new JsonArray();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.s("map")).getAsJsonObject().entrySet()) {
                JsonObject m = db.find("menus", Long.parseLong(e.getKey()));
                if (m == null || l(m, "businessId") != l(o, "busId")) return "02";
                JsonObject row = null;
                for (JsonElement x : menus) {
                    if (l(x.getAsJsonObject(), "menuId") == l(m, "id")) row = x.getAsJsonObject();
                }
                if (row == null) menus.add(row = res("menuId", l(m, "id"), "count", 0));
                row.addProperty("count", i(row, "count") + e.getValue().getAsInt());
                m.addProperty("count", i(m, "count") + e.getValue().getAsInt());
            }
            o.add("orderMenus", menus);
            o.addProperty("price", (float) (d(o, "price") + r.d("price")));
            return String.valueOf(l(o, "id"));
        });
        on("order/findForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : db.orders()) {
                if (l(o, "userId") == r.l("userId") && i(o, "orderType") == r.i("type") && !b(o, "userDeleted")
                        && (r.i("status") <= 0 || i(o, "status") == r.i("status"))) list.add(order(o));
            }
            return page(r, list, "orderList", "success", true);
        });
        on("order/byIdForPhone", r -> {
            JsonObject o = db.find("orders", r.l("orderId"));
            return o == null ? res("result", "error") : res("result", "success", "order", order(o));
        });
        on("order/updateOrderStatusForPhone", r -> {
            JsonObject o = db.find("orders", r.l("orderId"));
            if (o == null || l(o, "userId") != r.l("userId")) return "error";
            int st = i(o, "status");
            if (r.i("status") == 10) {
                if (st == 0 && i(o, "isPayment") == 0) {
                    o.addProperty("status", 10);
                    o.addProperty("reason", "超时未付款，订单已自动取消");
                }
                return st == 0 || st == 10 ? "success" : "error";
            }
            if (r.i("status") == 8) {
                if (st == 5 || st == 10) return "cancel";
                if (st != 4) return "error";
                o.addProperty("status", 8);
                return "success";
            }
            return "error";
        });
        on("order/cancelOrderForPhone", r -> {
            JsonObject o = db.find("orders", r.l("orderId"));
            if (o == null) return "error";
            if (i(o, "status") == 0 && i(o, "isPayment") == 0) {
                o.addProperty("status", 10);
                o.addProperty("reason", "超时未付款，订单已自动取消");
            }
            return "success";
        });
        on("order/refundForPhone", r -> {
            JsonObject o = db.find("orders", r.l("orderId"));
            if (o == null) return "error";
            int st = i(o, "status"), type = i(o, "orderType");
            if (st == 5 || st == 10) return "cancel";
            if (!(type == 2 && st >= 1 && st <= 4) && !(type == 1 && st == 9)) return "error";
            o.addProperty("status", 7);
            o.addProperty("refundStep", 1);
            o.addProperty("refundRease", r.s("refundRease"));
            message(o, "退单申请已提交，等待工作人员确认");
            return "success";
        });
        on("order/deleteForPhone", r -> {
            JsonObject o = db.find("orders", r.l("orderId"));
            if (o == null) return "error";
            int st = i(o, "status");
            if (st != 0 && st != 5 && st != 10 && st != 11) return "notDelete";
            o.addProperty("userDeleted", true);
            return "success";
        });
        on("group/allForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : db.table("groups")) {
                if (l(g, "businessId") == r.l("businessId") && (r.i("status") != 1 || i(g, "status") <= 1)) list.add(group(g));
            }
            return page(r, list, "groupBuyList", "success", true);
        });
        on("group/getGroupBuyByIdForPhone", r -> {
            JsonObject g = db.find("groups", r.l("id"));
            return g == null ? res("result", "error") : res("result", "success", "groupBuy", group(g));
        });

        // 付款（微信下单只生成预付单，付款结果由支付平台通知，替身里没有）；堂食单在待接单（拼桌加菜后）和已接单时可付
        on("order/payForPhone", r -> {
            JsonObject o = db.find("orders", r.l("orderId"));
            int st = o == null ? -1 : i(o, "status");
            boolean payable = o != null && i(o, "isPayment") == 0 && i(o, "paymentType") == 0 && (i(o, "orderType") == 3 ? st == 1 || st == 2 : st == 0);
            if (r.i("type") == 1) return res("ACCOUNTID", payable ? s(db.settings, "bestpayAccount") : "");
            if (!payable) return res("prepayid", "");
            String prepay = "wx" + System.currentTimeMillis() + l(o, "id");
            o.addProperty("prepayId", prepay);
            String nonce = Long.toHexString(db.random.nextLong());
            String stamp = String.valueOf(Instant.now().getEpochSecond());
            return res("appid", s(db.settings, "wxAppId"), "partnerid", s(db.settings, "wxPartnerId"), "prepayid", prepay,
                    "noncestr", nonce, "timestamp", stamp, "sign", Integer.toHexString((prepay + nonce + stamp).hashCode()).toUpperCase());
        });
        on("order/orderQueryForPhone", r -> {
            JsonObject o = db.find("orders", r.l("orderId"));
            return o != null && i(o, "isPayment") == 1 ? "isPay" : "notPay";
        });

        // 评价
        on("comment/findForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            long menuId = r.l("menuId");
            for (JsonObject c : db.comments()) {
                boolean forMenu = c.has("menuIds") && c.getAsJsonArray("menuIds").toString().contains("\"" + menuId + "\"");
                if (menuId > 0 ? !forMenu : l(c, "businessId") != r.l("businessId")) continue;
                int lv = i(c, "level");
                if (r.has("level") && (r.i("level") == 0 ? lv > 2 : r.i("level") == 1 ? lv != 3 : lv < 4)) continue;
                list.add(comment(c, menuId));
            }
            return page(r, list, "commentList", "success", true);
        });
        on("comment/commentPictureForPhone", r -> saveFiles(r, "commentImage", "commentImage"));
        on("comment/addForPhone", r -> {
            JsonObject u = user(r);
            JsonObject bus = db.find("stores", r.l("businessId"));
            if (u == null || bus == null || blank(r.s("content"))) return "02";
            JsonObject order = null;
            if (r.has("orderId")) {
                order = db.find("orders", r.l("orderId"));
                if (order == null || l(order, "userId") != l(u, "id") || i(order, "status") != 11 || i(order, "isComment") != 0) return "0107";
            }
            JsonArray menuIds = new JsonArray();
            try {
                JsonObject mc = JsonParser.parseString(r.s("content")).getAsJsonObject().getAsJsonObject("menuComment");
                if (mc != null) mc.keySet().forEach(menuIds::add);
            } catch (Exception e) {
                // 不是 JSON 的内容按原文保存
            }
            JsonObject c = res("parentId", 0, "userId", l(u, "id"), "userName", r.has("userName") ? r.s("userName") : s(u, "userName"),
                    "userPhone", r.has("userPhone") ? r.s("userPhone") : s(u, "phone"), "commentUserImgAddr", r.s("commentUserImgAddr"),
                    "level", Math.max(0, Math.min(5, r.i("level"))), "businessId", l(bus, "id"), "orderId", order == null ? 0 : l(order, "id"),
                    "content", r.s("content"), "menuIds", menuIds, "status", 0, "type", order == null ? 2 : 1, "comments", new JsonArray());
            db.insert("comments", c);
            if (!blank(r.s("addresses"))) {
                c.add("images", gson.toJsonTree(List.of(res("id", 1, "commentId", l(c, "id"), "imageAddress", r.s("addresses"), "busId", l(bus, "id")))));
            }
            if (order != null) order.addProperty("isComment", 1);
            long sum = 0, n = 0;
            for (JsonObject x : db.comments()) {
                if (l(x, "businessId") == l(bus, "id") && l(x, "parentId") == 0) {
                    sum += i(x, "level");
                    n++;
                }
            }
            bus.addProperty("stars_level", Math.round((double) sum / n));
            addIntegral(u, i(db.settings, "commentIntegral"), "评价得积分");
            return "success";
        });

        // 收藏
        on("collect/addForPhone", r -> {
            JsonObject u = user(r);
            if (u == null) return "02";
            if (!collected(r)) {
                db.insert("collects", res("userId", l(u, "id"), "type", r.i("type"), "businessId", r.l("businessId"), "groupId", r.l("groupId")));
            }
            return "success";
        });
        on("collect/deleteForPhone", r -> {
            if (user(r) == null) return "02";
            db.collects().removeIf(c -> sameCollect(c, r));
            return "success";
        });
        on("collect/getForPhone", r -> collected(r) ? "0306" : "0307");
        on("collect/findForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.collects()) {
                if (l(c, "userId") != r.l("userId") || i(c, "type") != r.i("type")) continue;
                JsonObject target = db.find(r.i("type") == 1 ? "stores" : "groups", l(c, r.i("type") == 1 ? "businessId" : "groupId"));
                if (target == null) continue;
                list.add(r.i("type") == 1 ? res("id", l(c, "id"), "createTime", s(c, "createTime"), "busUser", store(target, r))
                        : res("id", l(c, "id"), "createTime", s(c, "createTime"), "groupBuy", group(target)));
            }
            return page(r, list, "userCollects", "01", true);
        });

        // 收货地址
        on("address/addForPhone", r -> {
            JsonObject u = user(r);
            if (u == null || blank(r.s("name")) || blank(r.s("phone")) || blank(r.s("address"))) return "02";
            boolean first = db.addresses().stream().noneMatch(a -> l(a, "userId") == l(u, "id"));
            if (r.i("status") == 1 || first) db.addresses().forEach(a -> { if (l(a, "userId") == l(u, "id")) a.addProperty("status", 0); });
            JsonObject a = res("userId", l(u, "id"), "name", r.s("name"), "phone", r.s("phone"), "title", r.s("title"),
                    "address", r.s("address"), "longitude", r.s("longitude"), "latitude", r.s("latitude"), "status", r.i("status") == 1 || first ? 1 : 0);
            if (r.has("sex")) a.addProperty("sex", r.i("sex"));
            db.insert("addresses", a);
            return "success";
        });
        on("address/allForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : db.addresses()) if (l(a, "userId") == r.l("userId")) list.add(a);
            return res("result", user(r) == null ? "02" : "01", "addressList", list);
        });
        on("address/defaultAddressForPhone", r -> {
            for (JsonObject a : db.addresses()) {
                if (l(a, "userId") == r.l("userId") && i(a, "status") == 1) return res("result", "01", "defaultAddress", a);
            }
            return res("result", user(r) == null ? "02" : "01");
        });
        on("address/defaultForPhone", r -> {
            JsonObject a = db.find("addresses", r.l("id"));
            if (a == null || l(a, "userId") != r.l("userId")) return "02";
            db.addresses().forEach(x -> { if (l(x, "userId") == r.l("userId")) x.addProperty("status", 0); });
            a.addProperty("status", 1);
            return "success";
        });
        on("address/delForPhone", r -> db.addresses().removeIf(a -> l(a, "id") == r.l("id")) ? "success" : "02");
        on("address/deleteForPhone", r -> {
            db.addresses().removeIf(a -> l(a, "userId") == r.l("userId"));
            return "success";
        });
        on("addressTitle/allForPhone", r -> res("result", "01", "titleList", db.table("addressTitles")));

        // 消息
        on("message/findForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : db.messages()) if (l(m, "userBusId") == r.l("userBusId") && i(m, "userType") == r.i("userType")) list.add(m);
            return page(r, list, "listMessage", "01", true);
        });
        on("message/readForPhone", r -> {
            JsonObject m = db.find("messages", r.l("id"));
            if (m == null) return "02";
            m.addProperty("isRead", 1);
            return "success";
        });
        on("message/deleteForPhone", r -> db.messages().removeIf(m -> l(m, "id") == r.l("id")) ? "success" : "02");
        on("message/clearForPhone", r -> {
            db.messages().removeIf(m -> l(m, "userBusId") == r.l("userId"));
            return "success";
        });
        on("message/getMessageForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : db.messages()) {
                if (l(m, "userBusId") == r.l("userBusId") && !b(m, "pushed")) {
                    m.addProperty("pushed", true);
                    list.add(m);
                }
            }
            return res("result", "01", "messages", list);
        });
        on("message/getMessageTimeForPhone", r -> res("time", l(db.settings, "messageMinutes")));

        // 签到
        on("sign/signForPhone", r -> {
            JsonObject u = user(r);
            if (u == null) return "02";
            LocalDate today = LocalDate.now();
            for (JsonObject g : db.table("signs")) {
                if (l(g, "userId") == l(u, "id") && time(g, "createTime").atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) return "0104";
            }
            db.insert("signs", res("userId", l(u, "id"), "longitude", r.s("longitude"), "latitude", r.s("latitude")));
            addIntegral(u, i(db.settings, "signIntegral"), "签到得积分");
            return "01";
        });
        on("sign/allForPhone", r -> {
            Instant from = localTime(r.s("startTime")), to = localTime(r.s("endTime"));
            JsonArray list = new JsonArray();
            for (JsonObject g : db.table("signs")) {
                Instant t = time(g, "createTime");
                if (l(g, "userId") == r.l("userId") && (from == null || !t.isBefore(from)) && (to == null || t.isBefore(to))) {
                    list.add(res("createTime", s(g, "createTime")));
                }
            }
            return res("result", "01", "signList", list);
        });

        // 积分、积分商城
        on("integral/findForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : db.table("integrals")) if (l(x, "userId") == r.l("userId")) list.add(x);
            return page(r, list, "listUserIntegral", user(r) == null ? "0302" : "01", true);
        });
        on("backVirtualGoodsController/getPageVirtualGoodsForPhone", r -> page(r, new ArrayList<>(db.table("goods")), "listVirtualGoods", "success", true));
        on("user/exchangeForPhone", r -> {
            JsonObject u = user(r);
            JsonObject g = db.find("goods", r.l("goodsId"));
            if (u == null || g == null) return "02";
            Instant now = Instant.now();
            if (i(g, "status") != 0 || (time(g, "exchangeStartTime") != null && now.isBefore(time(g, "exchangeStartTime")))
                    || (time(g, "exchangeEndTime") != null && now.isAfter(time(g, "exchangeEndTime")))) return "0303";
            if (i(u, "totalIntergral") < i(g, "integral")) return "030201";
            addIntegral(u, -i(g, "integral"), "兑换" + s(g, "productName"));
            db.insert("exchanges", res("userId", l(u, "id"), "goodsId", l(g, "id")));
            if (i(g, "type") == 1) addCoupon(u, i(g, "couponMoney"), i(g, "accessMoney"), i(db.settings, "couponDays"));
            return "01";
        });
        on("user/userExchangeForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : db.table("exchanges")) {
                JsonObject g = db.find("goods", l(x, "goodsId"));
                if (l(x, "userId") != r.l("userId") || g == null) continue;
                JsonObject o = g.deepCopy();
                o.addProperty("createTime", s(x, "createTime"));
                list.add(o);
            }
            return page(r, list, "listUserVirtualGoods", user(r) == null ? "0302" : "01", true);
        });

        // 抽奖
        on("backPrize/findAllForPhone", r -> res("prizes", db.table("prizes")));
        on("backPrize/findWinPrizeForPhone", r -> {
            JsonObject u = user(r);
            int count = u == null ? 0 : i(u, "drawPrizeCount");
            if (count <= 0) return res("result", u == null ? "02" : "0303", "drawPrizeCount", 0);
            u.addProperty("drawPrizeCount", count - 1);
            double roll = db.random.nextDouble(), sum = 0;
            for (JsonObject p : db.table("prizes")) {
                if (i(p, "prizeNumber") <= 0 || i(p, "prizeStatus") != 0) continue;
                sum += d(p, "prizeChance");
                if (roll < sum) {
                    p.addProperty("prizeNumber", i(p, "prizeNumber") - 1);
                    db.insert("userPrizes", res("userId", l(u, "id"), "prizeId", l(p, "id")));
                    addIntegral(u, i(p, "integralValue"), "抽奖获得积分");
                    for (int k = 0; k < i(p, "couponNumber"); k++) {
                        addCoupon(u, i(db.settings, "prizeCouponMoney"), i(db.settings, "prizeCouponAccess"), i(db.settings, "couponDays"));
                    }
                    return res("result", "01", "drawPrizeCount", count, "winPrize", p);
                }
            }
            return res("result", "01", "drawPrizeCount", count);
        });
        on("userPrize/allForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : db.table("userPrizes")) {
                JsonObject p = db.find("prizes", l(x, "prizeId"));
                if (l(x, "userId") != r.l("userId") || p == null) continue;
                JsonObject o = p.deepCopy();
                o.addProperty("createTime", s(x, "createTime"));
                list.add(o);
            }
            return page(r, list, "userPrizeList", user(r) == null ? "0302" : "01", true);
        });

        // 优惠券
        on("coupon/findForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.table("coupons")) {
                if (l(c, "userId") == r.l("userId") && (!r.has("status") || i(c, "status") == r.i("status"))
                        && (i(c, "status") != 0 || usable(c))) list.add(c);
            }
            return page(r, list, "listUserCoupon", user(r) == null ? "0302" : "01", true);
        });

        // 视频广场、明厨亮灶
        on("square/allTypeForPhone", r -> res("result", "success", "videoTypes", db.table("videoTypes")));
        on("square/findForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : db.table("videos")) if (!r.has("videoTypeId") || l(v, "videoTypeId") == r.l("videoTypeId")) list.add(v);
            return page(r, list, "videos", "success", true);
        });
        on("square/allCommentForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.table("videoComments")) {
                if (l(c, "videoId") != r.l("videoId")) continue;
                JsonObject u = db.find("users", l(c, "userId"));
                list.add(res("userIcon", s(u, "userIcon"), "userName", s(u, "userName"), "phone", s(u, "phone"),
                        "content", s(c, "content"), "createTime", s(c, "createTime")));
            }
            return page(r, list, "videoComments", "success", true);
        });
        on("square/addCommentForPhone", r -> {
            if (user(r) == null || db.find("videos", r.l("videoId")) == null || blank(r.s("content"))) return "error";
            db.insert("videoComments", res("userId", r.l("userId"), "videoId", r.l("videoId"), "content", r.s("content")));
            return "success";
        });
        on("square/pointForPhone", r -> {
            JsonObject v = db.find("videos", r.l("videoId"));
            if (user(r) == null || v == null) return "error";
            for (JsonObject p : db.table("videoLikes")) {
                if (l(p, "userId") == r.l("userId") && l(p, "videoId") == r.l("videoId")) return "exist";
            }
            db.insert("videoLikes", res("userId", r.l("userId"), "videoId", r.l("videoId")));
            v.addProperty("pointsNumber", i(v, "pointsNumber") + 1);
            return "success";
        });
        on("square/watchNumberForPhone", r -> {
            JsonObject v = db.find("videos", r.l("videoId"));
            if (v == null) return "error";
            v.addProperty("watchNumber", i(v, "watchNumber") + 1);
            return "success";
        });
        on("userVedio/deviceForPhone", r -> {
            if (db.find("stores", r.l("businessId")) == null) return res("result", "error");
            JsonArray list = new JsonArray();
            for (JsonObject c : db.table("channels")) {
                if (l(c, "businessId") == r.l("businessId")) {
                    list.add(res("channelId", s(c, "channelId"), "channelName", s(c, "channelName"), "frameAddress", s(c, "frameAddress"),
                            "frameAddressTime", s(c, "frameAddressTime"), "type", i(c, "type")));
                }
            }
            return res("result", "success", "videoManagers", list);
        });
        on("userVedio/urlForPhone", r -> {
            JsonObject c = channel(r.s("channelId"));
            return c == null || i(c, "type") != 1 ? "error" : s(c, "url");
        });
        on("channel/channelImageForPhone", r -> {
            String name = saveFiles(r, "channelImage", "channek");
            return name.isEmpty() ? "error" : name;
        });
        on("channel/addForPhone", r -> {
            JsonObject c = channel(r.s("channelId"));
            if (c == null || blank(r.s("channelIdAddress"))) return "error";
            c.addProperty("frameAddress", r.s("channelIdAddress"));
            c.addProperty("frameAddressTime", now());
            return "success";
        });

        // 食堂（部门）
        on("department/searchForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : db.table("stores")) {
                if (!b(s, "canteen")) continue;
                JsonObject o = store(s, r);
                boolean join = membership(r.l("userId"), l(s, "id")) != null;
                o.addProperty("join", join);
                o.addProperty("isJoin", join);
                list.add(o);
            }
            return page(r, list, "businessUsers", "success", true);
        });
        on("department/addForPhone", r -> {
            JsonObject s = db.find("stores", r.l("businessId"));
            if (user(r) == null || s == null || !b(s, "canteen")) return "error";
            if (membership(r.l("userId"), r.l("businessId")) != null) return "exist";
            db.insert("departments", res("userId", r.l("userId"), "businessId", r.l("businessId"), "status", 0));
            return "success";
        });
        on("department/findForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : db.table("departments")) {
                JsonObject s = db.find("stores", l(m, "businessId"));
                if (l(m, "userId") == r.l("userId") && i(m, "status") == 1 && s != null) list.add(res("busUser", store(s, r)));
            }
            return page(r, list, "businessUsers", "success", false);
        });
        on("department/deleteForPhone", r -> db.table("departments").removeIf(m -> l(m, "userId") == r.l("userId") && l(m, "businessId") == r.l("businessId"))
                ? "success" : "error");

        // 公告、轮播图、热门推荐、意见反馈、投诉
        on("notice/defaultForPhone", r -> {
            JsonObject last = null;
            for (JsonObject n : db.table("notices")) {
                if (l(n, "businessId") == r.l("businessId") && (last == null || s(n, "createTime").compareTo(s(last, "createTime")) > 0)) last = n;
            }
            return res("result", "success", "notice", last);
        });
        on("carouselMap/mapForPhone", r -> res("result", "01", "carouselMaps", db.table("carousels")));
        on("hotRecommend/findHotRecommendForPhone", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : db.table("hots")) {
                if (i(h, "type") != r.i("type")) continue;
                JsonObject target = db.find(r.i("type") == 1 ? "stores" : "groups", l(h, r.i("type") == 1 ? "businessId" : "groupId"));
                if (target == null) continue;
                list.add(r.i("type") == 1 ? res("id", l(h, "id"), "createTime", s(h, "createTime"), "businessUser", store(target, r))
                        : res("id", l(h, "id"), "createTime", s(h, "createTime"), "groupBuy", group(target)));
            }
            return page(r, list, "listHotRecommend", "01", true);
        });
        on("feedback/addForPhone", r -> {
            if (blank(r.s("content"))) return "error";
            db.insert("feedbacks", res("userId", r.l("userId"), "name", r.s("name"), "content", r.s("content")));
            return "success";
        });
        on("complaint/comImageForPhone", r -> saveFiles(r, "complaintImage", "complaintImage"));
        on("complaint/addForPhone", r -> {
            if (user(r) == null || db.find("stores", r.l("businessId")) == null || blank(r.s("content"))) return "02";
            db.insert("complaints", res("userId", r.l("userId"), "businessId", r.l("businessId"), "content", r.s("content"), "images", r.s("images")));
            return "success";
        });
    }

    /** 评价对外的样子：把 App 提交的 JSON 内容写成文字（按菜品查时带上对该菜的评价） */
    private JsonObject comment(JsonObject c, long menuId) {
        JsonObject o = c.deepCopy();
        o.remove("menuIds");
        try {
            JsonObject content = JsonParser.parseString(s(c, "content")).getAsJsonObject();
            JsonObject bus = content.getAsJsonObject("busComment");
            String main = bus == null ? "" : String.valueOf(s(bus, "main") == null ? "" : s(bus, "main"));
            String speed = bus == null ? null : s(bus, "speed");
            String text = main + (blank(speed) ? "" : (main.isEmpty() ? "" : " ") + "【" + speed + "】");
            JsonObject mc = content.getAsJsonObject("menuComment");
            if (menuId > 0 && mc != null && mc.has(String.valueOf(menuId))) {
                text = s(mc, String.valueOf(menuId)) + (text.isEmpty() ? "" : "，" + text);
            }
            o.addProperty("content", text);
        } catch (Exception e) {
            // 原文不是 JSON：照原样
        }
        return o;
    }

    /** 未用且未过期的优惠券 */
    private static boolean usable(JsonObject c) {
        return i(c, "status") == 0 && (time(c, "endTime") == null || time(c, "endTime").isAfter(Instant.now()));
    }

    private boolean sameCollect(JsonObject c, Req r) {
        return l(c, "userId") == r.l("userId") && i(c, "type") == r.i("type")
                && (r.i("type") == 1 ? l(c, "businessId") == r.l("businessId") : l(c, "groupId") == r.l("groupId"));
    }

    private boolean collected(Req r) {
        return data.collects().stream().anyMatch(c -> sameCollect(c, r));
    }

    private JsonObject membership(long userId, long businessId) {
        for (JsonObject m : data.table("departments")) {
            if (l(m, "userId") == userId && l(m, "businessId") == businessId) return m;
        }
        return null;
    }

    private JsonObject channel(String channelId) {
        for (JsonObject c : data.table("channels")) {
            if (channelId != null && channelId.equals(s(c, "channelId"))) return c;
        }
        return null;
    }
}
