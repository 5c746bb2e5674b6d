/*
 * 后台服务替身（stub）的数据：应用自己的后台无法获得，KitchenServer 用本类在内存中保存全部状态。
 * 商家/运营侧录入的数据（商家、菜品、团购、公告、视频、奖品等）从 data.json 载入；
 * data.json 中形如 "now"、"now-3d"、"now+2h"、"now-30m" 的字符串在载入时换成当时的 ISO-8601 时间。
 * 不属于应用本身，只供本机运行和测试使用。
 */
package kitchen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class KitchenData {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern NOW = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    /** 各张表：users, stores, orders, comments ...（表名即 data.json 的键） */
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** 运营设置：签到积分、评价积分、消息轮询分钟数等 */
    public final JsonObject settings;
    /** 上传或登记的文件："目录/文件名" -> 内容 */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** 发到各手机号的最后一条短信、最后一个验证码 {type, code} */
    private final Map<String, String> smsTexts = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    final Random random = new Random();
    private int fileCount;

    KitchenData(JsonObject root) {
        JsonElement set = root.remove("settings");
        settings = set == null ? new JsonObject() : set.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
            tables.put(e.getKey(), list);
        }
    }

    public static KitchenData load(Path path) throws IOException {
        JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        return new KitchenData(resolveTimes(root).getAsJsonObject());
    }

    /** 把 "now-3d" 之类的时间写法换成 ISO-8601 时间 */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveTimes(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                Instant t = Instant.now();
                if (m.group(1) != null) {
                    long n = Long.parseLong(m.group(1));
                    t = t.plus(m.group(2).equals("d") ? Duration.ofDays(n) : m.group(2).equals("h") ? Duration.ofHours(n) : Duration.ofMinutes(n));
                }
                return new JsonPrimitive(iso(t));
            }
        }
        return e;
    }

    // ---- 表的读写 ----

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> users() { return table("users"); }
    public List<JsonObject> orders() { return table("orders"); }
    public List<JsonObject> comments() { return table("comments"); }
    public List<JsonObject> collects() { return table("collects"); }
    public List<JsonObject> addresses() { return table("addresses"); }
    public List<JsonObject> messages() { return table("messages"); }

    public JsonObject find(String table, long id) {
        for (JsonObject o : table(table)) {
            if (l(o, "id") == id) return o;
        }
        return null;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users()) {
            if (phone != null && phone.equals(s(u, "phone"))) return u;
        }
        return null;
    }

    /** 存入一行，给它新的 id 和（没有时）创建时间 */
    JsonObject insert(String table, JsonObject o) {
        long id = 0;
        for (JsonObject x : table(table)) id = Math.max(id, l(x, "id"));
        o.addProperty("id", id + 1);
        if (!o.has("createTime")) o.addProperty("createTime", now());
        table(table).add(o);
        return o;
    }

    // ---- 短信 ----

    void sms(String phone, String text) {
        smsTexts.put(phone, text);
        System.out.println("[kitchen server] 短信 -> " + phone + "：" + text);
    }

    void smsCode(String phone, String type, String code) {
        smsCodes.put(phone, new String[]{type, code});
    }

    /** 校验并用掉验证码 */
    boolean checkCode(String phone, String type, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(type) || !c[1].equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** 最后发到该手机号的验证码（测试读取，如同真实短信到达手机） */
    public synchronized String lastSmsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[1];
    }

    /** 最后发到该手机号的短信全文 */
    public synchronized String lastSms(String phone) {
        return smsTexts.get(phone);
    }

    // ---- 文件 ----

    String saveFile(String folder, String fileName, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = folder + "_" + (++fileCount) + "_" + System.currentTimeMillis() + (dot < 0 ? ".jpg" : fileName.substring(dot));
        files.put(folder + "/" + name, bytes);
        return name;
    }

    /** 目录下的文件；没有存过的图片给一张纯色占位 PNG，视频给一小段字节 */
    public byte[] file(String folder, String name) {
        byte[] b = files.get(folder + "/" + name);
        if (b != null) return b;
        if (folder.equals("video") && !name.endsWith(".png") && !name.endsWith(".jpg")) {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    // ---- 取值小工具 ----

    static String now() {
        return iso(Instant.now());
    }

    static String iso(Instant t) {
        return ISO.format(t);
    }

    static Instant time(JsonObject o, String k) {
        try {
            return Instant.parse(s(o, k));
        } catch (Exception e) {
            return null;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k));
        } catch (Exception e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return "true".equals(v) || "1".equals(v);
    }
}
