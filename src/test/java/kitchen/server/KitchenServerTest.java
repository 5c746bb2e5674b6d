package kitchen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 后台服务替身的接口测试：每个方面走一个接口（纯 JUnit，经由 HTTP） */
public class KitchenServerTest {

    /**
     * Paging and sort argument sent as the "map" field: createTime descending, page 1 of 15. Its
     * keys are unquoted.
     */
    private static final String MAP = "{order:\"desc\",orderBy:\"createTime\",pageNo:1,pageSize:15}";
    /**
     * Shared by every test for the whole class, so data written by one test is still there in the
     * next.
     */
    private static KitchenServer server;

    @BeforeClass
    public static void start() {
        // Port 0 is passed, and every URL is then built from server.address() rather than from a
        // fixed port.
        server = KitchenServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** 表单 POST（contentType 为空时）或原样发出 body */
    private static String send(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/masc_kitchen/" + path).openConnection();
        // A redirect then comes back with its own status code and fails the 200 check, instead of
        // being followed to another page.
        c.setInstanceFollowRedirects(false);
        // Writing a body makes HttpURLConnection send a POST instead of its default GET.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        // Every call must answer 200. Failures such as "0101" or "codeError" come back in the
        // body, and the tests compare those strings.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The answer is decoded as UTF-8 because the expected values include Chinese text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The arguments alternate between keys and values. An odd count makes kv[k + 1] run past the
     * end of the array. Example: ("phone", "137", "password", "a b") becomes
     * "phone=137&password=a+b".
     */
    private static String post(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < kv.length; k += 2) {
            // Only the values are URL-encoded; keys are appended as they are.
            b.append(k > 0 ? "&" : "").append(kv[k]).append('=').append(URLEncoder.encode(kv[k + 1], StandardCharsets.UTF_8));
        }
        return send("api/" + path, "application/x-www-form-urlencoded", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Use this only for endpoints that answer with a JSON object. A bare word such as success
     * would parse as a string and fail at getAsJsonObject.
     */
    private static JsonObject json(String path, String... kv) throws Exception {
        return JsonParser.parseString(post(path, kv)).getAsJsonObject();
    }

    @Test
    public void registerThenLoginOnlyWithThatPassword() throws Exception {
        String phone = "13700000077";
        // Before this phone is registered, the phone check must answer "01".
        assertEquals("01", post("user/onlyForPhone", "phoneNumber", phone));
        post("phoneMessage/sendMessageForPhone", "phoneNumber", phone, "type", "3");
        // The SMS code is read from the server's own data, so the test needs no real message.
        String code = server.data().lastSmsCode(phone);
        // Prefixing "x" always gives a wrong code. It must be rejected before the correct code is
        // accepted.
        assertEquals("codeError", post("phoneMessage/validateCodeForPhone", "phoneNumber", phone, "code", "x" + code, "type", "3"));
        assertEquals("success", post("phoneMessage/validateCodeForPhone", "phoneNumber", phone, "code", code, "type", "3"));
        assertEquals("success", post("user/addForPhone", "phone", phone, "password", "pw1234", "type", "1"));
        // Registering the same phone again with another password answers "0105". The login checks
        // below show the first password still holds: "pw1234" succeeds and "pw12345" gives "0101".
        assertEquals("0105", post("user/addForPhone", "phone", phone, "password", "other", "type", "1"));

        // A successful login answers the user id as plain text, which must equal the id stored for
        // the phone.
        String userId = post("user/login", "phone", phone, "password", "pw1234");
        assertEquals(String.valueOf(server.data().userByPhone(phone).get("id").getAsLong()), userId);
        assertEquals("0101", post("user/login", "phone", phone, "password", "pw12345"));
        assertEquals(phone, json("user/findForPhone", "userId", userId).getAsJsonObject("user").get("phone").getAsString());
    }

    @Test
    public void placedOrderIsListedForTheUser() throws Exception {
        // The map field carries a JSON object with one entry keyed "6". The listing below expects
        // the first menu of the order to be named 片儿川.
        String id = post("order/addForPhone", "orderType", "2", "userId", "1", "busId", "2", "busName", "江南面馆", "busIcon", "store2.png",
                "price", "39.00", "info", "不要香菜", "map", "{\"6\":\"2\"}", "userCouponId", "0", "couponCount", "0", "paymentType", "0",
                "longitude", "120.168", "latitude", "30.191", "addressName", "小厨", "address", "复兴路20号", "phoneNumber", "13800000001",
                "appointmentTime", "2030-01-01 12:00:00");
        // The new order must come first in user 1's list, under MAP's createTime-descending order,
        // with status 0.
        JsonArray list = json("order/findForPhone", "userId", "1", "type", "2", "status", "0", "map", MAP).getAsJsonArray("orderList");
        JsonObject first = list.get(0).getAsJsonObject();
        assertEquals(id, first.get("id").getAsString());
        assertEquals(0, first.get("status").getAsInt());
        assertEquals("片儿川", first.getAsJsonArray("orderMenus").get(0).getAsJsonObject().getAsJsonObject("menu").get("name").getAsString());
        // These two answers depend on what the server already holds for business 4 and order 5.
        // That data is not created here.
        assertEquals("noBusiness", post("order/addForPhone", "orderType", "2", "userId", "1", "busId", "4", "price", "12", "map", "{\"16\":\"1\"}"));
        assertEquals("notDelete", post("order/deleteForPhone", "orderId", "5", "type", "1"));
    }

    @Test
    public void commentIsStoredAndListed() throws Exception {
        // The addresses field is sent empty. The content field is a JSON object holding both the
        // store remarks and the per-menu remarks.
        assertEquals("success", post("comment/addForPhone", "userId", "1", "userPhone", "13800000001", "userName", "小厨", "level", "4",
                "commentUserImgAddr", "user1.png", "businessId", "3", "addresses", "",
                "content", "{\"busComment\":{\"speed\":\"上菜快\",\"main\":\"鱼羹很鲜\"},\"menuComment\":{\"11\":\"好吃\"}}"));
        JsonObject c = json("comment/findForPhone", "businessId", "3", "level", "2", "map", MAP).getAsJsonArray("commentList").get(0).getAsJsonObject();
        // The listed content must start with the busComment "main" text, not with the raw JSON
        // that was sent.
        assertTrue(c.get("content").getAsString().startsWith("鱼羹很鲜"));
        assertEquals(4, c.get("level").getAsInt());
        // Exactly one comment must be listed for menu 11, the key used in menuComment. Any other
        // comment on that menu in the shared data would break this count.
        assertEquals(1, json("comment/findForPhone", "menuId", "11", "map", MAP).getAsJsonArray("commentList").size());
    }

    @Test
    public void collectionAddGetDelete() throws Exception {
        // Before adding, the check answers "0307"; after adding, "0306"; after deleting, "0307"
        // again. So "0307" marks "not collected" and "0306" marks "collected".
        assertEquals("0307", post("collect/getForPhone", "userId", "2", "type", "1", "businessId", "3"));
        assertEquals("success", post("collect/addForPhone", "userId", "2", "type", "1", "businessId", "3"));
        assertEquals("0306", post("collect/getForPhone", "userId", "2", "type", "1", "businessId", "3"));
        // The coordinates and MAP are sent with the query. The first collection's busUser must be
        // business 3, named 老杭帮菜馆.
        JsonObject found = json("collect/findForPhone", "userId", "2", "type", "1", "longitude", "120.167924", "latitude", "30.191313", "map", MAP);
        assertEquals("老杭帮菜馆", found.getAsJsonArray("userCollects").get(0).getAsJsonObject().getAsJsonObject("busUser").get("name").getAsString());
        assertEquals("success", post("collect/deleteForPhone", "userId", "2", "type", "1", "businessId", "3"));
        assertEquals("0307", post("collect/getForPhone", "userId", "2", "type", "1", "businessId", "3"));
    }

    @Test
    public void addressBecomesDefaultForNewUser() throws Exception {
        // The address is sent with status 0, yet the default-address query must report it with
        // status 1.
        assertEquals("success", post("address/addForPhone", "userId", "2", "name", "李四", "phone", "13800000002", "status", "0",
                "address", "滨江区江南大道1号", "longitude", "120.17", "latitude", "30.19", "title", "公司", "sex", "0"));
        // Index 0 is expected to be this address, so user 2 must have no other address listed
        // ahead of it.
        assertEquals("李四", json("address/allForPhone", "userId", "2").getAsJsonArray("addressList").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, json("address/defaultAddressForPhone", "userId", "2").getAsJsonObject("defaultAddress").get("status").getAsInt());
    }

    @Test
    public void uploadIsServedBackAndDoubleSlashPathAnswers() throws Exception {
        // Five arbitrary bytes, compared byte for byte after the upload and download round trip.
        byte[] img = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The multipart body is built by hand. Its boundary b0 must match the Content-Type header,
        // and the part is named userImage. Each line ends in CRLF, and the closing "--b0--" ends
        // the body.
        body.write(("--b0\r\nContent-Disposition: form-data; name=\"userImage\"; filename=\"head.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(img);
        body.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        // The upload answers the stored file name, which is then fetched with a GET under
        // /masc_kitchen/userHeadImage/.
        String name = send("api/user/uploadForPhone", "multipart/form-data; boundary=b0", body.toByteArray());
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/masc_kitchen/userHeadImage/" + name).openConnection();
        assertArrayEquals(img, c.getInputStream().readAllBytes());

        // The path holds a doubled slash after api. The request must still reach the store list,
        // queried with status 3 and ascending-by-id paging.
        JsonObject stores = JsonParser.parseString(send("api//businessUser/allBusinessUserForPhone", "application/x-www-form-urlencoded",
                ("status=3&map=" + URLEncoder.encode("{order:\"asc\",orderBy:\"id\",pageNo:1,pageSize:15}", StandardCharsets.UTF_8)).getBytes())).getAsJsonObject();
        assertEquals("success", stores.get("result").getAsString());
        assertTrue(stores.getAsJsonArray("listBusinessUser").size() > 0);
    }
}
