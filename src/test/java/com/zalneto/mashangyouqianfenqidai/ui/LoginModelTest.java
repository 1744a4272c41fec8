/*
 * Checks LoginModel against a MockWebServer: each test queues a canned 200 reply, runs one model
 * call to completion, then inspects the request the server recorded. Apart from getHomeBanners,
 * each request must be a JSON envelope of appId, v, channel, token, data and sign. Here data is
 * itself a JSON string carrying timestamp, appName and the call's fields, and sign is its
 * SHA256withRSA signature. Robolectric supplies Android classes such as android.util.Base64 on the
 * plain JVM.
 */
package com.zalneto.mashangyouqianfenqidai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.zalneto.mashangyouqianfenqidai.retrofit.Constant;
import com.zalneto.mashangyouqianfenqidai.retrofit.HttpResult;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginModelTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The model is built before start() changes BASE_URL, so these tests rely on LoginModel
     * reading BASE_URL when a call is made, not when it is constructed.
     */
    private final LoginModel model = new LoginModel();

    @Before
    public void start() throws Exception {
        server.start();
        // Clients that RetrofitHelper builds after this point go to this server; url("/") ends in
        // a slash, as Retrofit's baseUrl requires.
        Constant.BASE_URL = server.url("/").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Answers the call with data and returns the typed reply. */
    private <R extends HttpResult<?>> R call(String data, Observable<R> call) {
        // The reply is queued before blockingFirst subscribes; Retrofit's RxJava2 Observables send
        // the request only on subscription, so the answer is already waiting.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}"));
        // Blocks until the first emission; a network or parse error is rethrown here and fails the
        // test.
        R result = call.blockingFirst();
        assertEquals(200, result.code);
        return result;
    }

    /** Checks the path, envelope and signature of the request the server got, and returns its data. */
    private JsonObject sent(String path, int v, String token) throws Exception {
        // Blocks until the next request arrives; each queued reply pairs with one request, taken
        // in arrival order.
        RecordedRequest request = server.takeRequest();
        assertEquals("/" + path, request.getPath());
        JsonObject body = new Gson().fromJson(request.getBody().readUtf8(), JsonObject.class);
        assertEquals(Constant.APP_ID, body.get("appId").getAsString());
        assertEquals(v, body.get("v").getAsInt());
        assertEquals("VIVO", body.get("channel").getAsString());
        assertEquals(token, body.get("token").getAsString());
        // data is a string field holding JSON text, and the signature covers those exact UTF-8
        // bytes, so it is verified before being parsed.
        String data = body.get("data").getAsString();
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // Constant holds only the private key, so the public key is rebuilt from its modulus and
        // public exponent.
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(Constant.RSA_PRIVATE_KEY)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        // The basic decoder rejects line breaks, so sign must arrive as unwrapped Base64.
        assertTrue(signature.verify(Base64.getDecoder().decode(body.get("sign").getAsString())));
        JsonObject fields = new Gson().fromJson(data, JsonObject.class);
        assertTrue(fields.get("timestamp").getAsLong() > 0);
        assertEquals("爱有钱分期贷款", fields.get("appName").getAsString());
        return fields;
    }

    @Test
    public void getImgCode() throws Exception {
        assertEquals("k1", call("{\"key\":\"k1\",\"img\":\"1234\"}", model.getImgCode("login")).data.key);
        // The type argument "login" is not sent: data holds only timestamp and appName, hence size
        // 2.
        assertEquals(2, sent("getImgCode", 1, "").size());
    }

    @Test
    public void sendCode() throws Exception {
        call("{}", model.sendCode("13800000000", "1234", "k1"));
        // The token is empty because no login has happened, and imgCodeKey goes out under the name
        // key.
        JsonObject data = sent("getSmsCode", 1, "");
        assertEquals("13800000000", data.get("phone").getAsString());
        assertEquals("1234", data.get("imgCode").getAsString());
        assertEquals("k1", data.get("key").getAsString());
    }

    @Test
    public void loginByPhoneSendsCodeOrPasswordByType() throws Exception {
        String user = "{\"token\":\"t1\",\"phone\":\"13800000000\"}";
        // With type 0 the second argument goes out as code; with type 1, below, it goes out as
        // password, and each request lacks the other field.
        assertEquals("t1", call(user, model.loginByPhone("13800000000", "654321", 0, "k1")).data.token);
        JsonObject data = sent("userLogin", 1, "");
        assertEquals("654321", data.get("code").getAsString());
        assertFalse(data.has("password"));

        call(user, model.loginByPhone("13800000000", "secret", 1, "k1"));
        data = sent("userLoginPsw", 1, "");
        assertEquals("secret", data.get("password").getAsString());
        assertFalse(data.has("code"));
    }

    @Test
    public void getHomeBannersSendsKeyAndUnsignedBody() throws Exception {
        assertEquals("b.png", call("{\"list\":[{\"id\":1,\"imgUrl\":\"b.png\"}]}", model.getHomeBanners()).data.list.get(0).imgUrl);
        // This request is read directly instead of through sent(), because it carries no signed
        // envelope.
        RecordedRequest request = server.takeRequest();
        assertEquals("/getHomeBanners", request.getPath());
        assertEquals(Constant.key, request.getHeader("key"));
        assertEquals("{\"app\":3}", request.getBody().readUtf8());
    }

    @Test
    public void getHomeList() throws Exception {
        String home = "{\"banners\":[{\"id\":1,\"imgUrl\":\"b.png\"}],\"products\":[{\"id\":2,\"name\":\"p\"}]}";
        assertEquals(2, call(home, model.getHomeList("t1")).data.products.get(0).id);
        sent("getHomeList", 1, "t1");
    }

    @Test
    public void getProductListSplitsMoneyRange() throws Exception {
        // Each row is the range text, then the expected moneyMin and moneyMax: "1000-5000" splits
        // at the dash into 1000 and 5000, the two suffixed forms give 5000 and 0 or 0 and 1000,
        // and an empty range gives 0 and 0.
        String[][] ranges = {{"1000-5000", "1000", "5000"}, {"5000以上", "5000", "0"}, {"1000以下", "0", "1000"}, {"", "0", "0"}};
        JsonObject data = null;
        for (String[] range : ranges) {
            // After the token and range come typeId 2, sort 1, pageNum 3, listType 4 and bannerId
            // 5, which are matched by the checks after the loop.
            assertEquals(1, call("{\"list\":[{\"id\":1}]}", model.getProductList("t1", range[0], 2, 1, 3, 4, 5)).data.list.size());
            data = sent("getProductList", 1, "t1");
            // getAsString also accepts a JSON number, so these checks pass whether the bounds are
            // sent as numbers or as strings.
            assertEquals(range[1], data.get("moneyMin").getAsString());
            assertEquals(range[2], data.get("moneyMax").getAsString());
        }
        // Only the last round's data is checked here; pageSize is 100 although no argument sets
        // it.
        assertEquals(2, data.get("typeId").getAsInt());
        assertEquals(1, data.get("sort").getAsInt());
        assertEquals(3, data.get("pageNum").getAsInt());
        assertEquals(4, data.get("listType").getAsInt());
        assertEquals(5, data.get("bannerId").getAsInt());
        assertEquals(100, data.get("pageSize").getAsInt());
    }

    @Test
    public void getOrderList() throws Exception {
        assertEquals(7, call("{\"list\":[{\"id\":7}]}", model.getOrderList("t1", 2)).data.list.get(0).id);
        // getOrderList posts to getMyOrder; the page number 2 passes through and pageSize is again
        // 100.
        JsonObject data = sent("getMyOrder", 1, "t1");
        assertEquals(2, data.get("pageNum").getAsInt());
        assertEquals(100, data.get("pageSize").getAsInt());
    }

    @Test
    public void getProductDetail() throws Exception {
        assertEquals(5000, call("{\"id\":7,\"moneyMax\":5000}", model.getProductDetail("t1", 7)).data.moneyMax);
        assertEquals(7, sent("getProductDetail", 1, "t1").get("productId").getAsInt());
    }

    @Test
    public void addRecord() throws Exception {
        // Here the token comes second, after the product id; the reply's data is null, which the
        // raw HttpResult accepts.
        call("null", model.addRecord(7, "t1"));
        assertEquals(7, sent("addRecord", 1, "t1").get("productId").getAsInt());
    }

    @Test
    public void getLoanTypes() throws Exception {
        assertEquals("cash", call("{\"list\":[{\"id\":1,\"name\":\"cash\"}]}", model.getLoanTypes("t1")).data.list.get(0).name);
        JsonObject data = sent("getLoanTypes", 1, "t1");
        // getLoanTypes takes no page argument, yet page 1 of size 100 is sent.
        assertEquals(1, data.get("pageNum").getAsInt());
        assertEquals(100, data.get("pageSize").getAsInt());
    }

    @Test
    public void getab() throws Exception {
        assertEquals("B", call("{\"ab\":\"B\"}", model.getab("t1")).data.ab);
        sent("getab", 1, "t1");
    }

    @Test
    public void putimage() throws Exception {
        assertEquals("i.png", call("{\"imgUrl\":\"i.png\"}", model.putimage("t1", "Li", "13800000000", "p", "text", "i.png")).data.imgUrl);
        // The arguments after the token map in order to name, phone, productName, content and
        // imgUrl.
        JsonObject data = sent("putimage", 1, "t1");
        assertEquals("Li", data.get("name").getAsString());
        assertEquals("13800000000", data.get("phone").getAsString());
        assertEquals("p", data.get("productName").getAsString());
        assertEquals("text", data.get("content").getAsString());
        assertEquals("i.png", data.get("imgUrl").getAsString());
    }

    @Test
    public void JGLogin() throws Exception {
        assertEquals("t2", call("{\"token\":\"t2\"}", model.JGLogin("", "carrier")).data.token);
        // The second argument goes out as loginToken; with an empty first argument the envelope
        // token is empty too.
        assertEquals("carrier", sent("JGLogin", 1, "").get("loginToken").getAsString());
    }

    @Test
    public void JGHuanXin() throws Exception {
        call("{}", model.JGHuanXin("t1", "push1", "7"));
        // v is 3 here, while the other signed calls send 1, and type 2 is added without any
        // argument supplying it.
        JsonObject data = sent("JGHuanXin", 3, "t1");
        assertEquals("push1", data.get("pushId").getAsString());
        assertEquals("7", data.get("productId").getAsString());
        assertEquals(2, data.get("type").getAsInt());
    }
}
