/*
 * Stands in for the app's backend, which can't be had here: it serves the paths of LoginServices on
 * localhost (port 8080, or the first argument) and keeps its state in memory. It also stands in for
 * the SMS gateway and the push service (both print on this console), the carrier's one-tap login
 * (a non-empty loginToken is taken as the verified phone) and the captcha picture (img is the code).
 * Start: mvn -q -f stubs/pom.xml compile exec:java
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    private static final String[] PATHS = {"getImgCode", "getSmsCode", "userLogin", "userLoginPsw",
            "getHomeBanners", "getHomeList", "getProductList", "getMyOrder", "getProductDetail", "addRecord",
            "getLoanTypes", "getab", "putimage", "JGLogin", "JGHuanXin"};
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JsonObject db;
    private static PublicKey publicKey;
    /** Captcha key to code, phone to SMS code, token to phone, phone to the products it added. */
    private static final Map<String, String> imgCodes = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonElement>> records = new ConcurrentHashMap<>();
    /** What putimage received, and productId to pushId from JGHuanXin. */
    private static final List<JsonObject> submissions = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> pushIds = new ConcurrentHashMap<>();

    /** A refusal: its code and msg are the reply. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        db = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("/data.json"), UTF_8))
                .getAsJsonObject();
        publicKey = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(text(db, "publicKey"))));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (String path : PATHS) {
            server.createContext("/" + path, exchange -> reply(exchange, path));
        }
        server.start();
        System.out.println("Backend stub listening on http://localhost:" + port + "/");
    }

    private static void reply(HttpExchange exchange, String path) throws IOException {
        JsonObject result;
        try {
            result = object("code", 200, "msg", "ok", "data", answer(exchange, path));
        } catch (Refused e) {
            result = object("code", e.code, "msg", e.getMessage());
        } catch (Exception e) {
            result = object("code", 400, "msg", "bad request: " + e);
        }
        byte[] body = result.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement answer(HttpExchange exchange, String path) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        if (path.equals("getHomeBanners")) {
            if (!text(db, "key").equals(exchange.getRequestHeaders().getFirst("key"))) {
                throw new Refused(401, "wrong key");
            }
            return object("list", db.get("banners"));
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!request.has("sign") || !verifies(text(request, "data"), text(request, "sign"))) {
            throw new Refused(401, "missing or wrong sign");
        }
        JsonObject data = JsonParser.parseString(text(request, "data")).getAsJsonObject();
        switch (path) {
            case "getImgCode": {
                String key = UUID.randomUUID().toString(), code = digits(4);
                imgCodes.put(key, code);
                return object("key", key, "img", code);
            }
            case "getSmsCode": {
                String code = imgCodes.remove(text(data, "key"));
                if (code == null || !code.equals(text(data, "imgCode"))) {
                    throw new Refused(403, "wrong image code");
                }
                String sms = digits(6);
                smsCodes.put(text(data, "phone"), sms);
                System.out.println("SMS to " + text(data, "phone") + ": " + sms);
                return object();
            }
            case "userLogin":
                if (!text(data, "code").equals(smsCodes.get(text(data, "phone")))) {
                    throw new Refused(403, "wrong SMS code");
                }
                return login(text(data, "phone"));
            case "userLoginPsw": {
                JsonObject user = db.getAsJsonObject("user");
                if (!text(user, "phone").equals(text(data, "phone")) || !text(user, "password").equals(text(data, "password"))) {
                    throw new Refused(403, "wrong phone or password");
                }
                return login(text(data, "phone"));
            }
            case "JGLogin":
                if (text(data, "loginToken").isEmpty()) {
                    throw new Refused(403, "one-tap login not verified");
                }
                return login(text(data, "loginToken"));
            case "getHomeList":
                return object("banners", db.get("banners"), "products", db.get("products"));
            case "getProductList": {
                int typeId = data.get("typeId").getAsInt();
                int min = data.get("moneyMin").getAsInt(), max = data.get("moneyMax").getAsInt();
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement element : db.getAsJsonArray("products")) {
                    JsonObject product = element.getAsJsonObject();
                    if ((typeId == 0 || product.get("typeId").getAsInt() == typeId)
                            && product.get("moneyMax").getAsInt() >= min
                            && (max == 0 || product.get("moneyMin").getAsInt() <= max)) {
                        found.add(product);
                    }
                }
                return page(found, data);
            }
            case "addRecord": {
                JsonObject product = product(data);
                records.computeIfAbsent(phone(request), phone -> Collections.synchronizedList(new ArrayList<>())).add(product);
                return null;
            }
            case "getMyOrder":
                return page(records.getOrDefault(phone(request), List.of()), data);
            case "getProductDetail":
                return product(data);
            case "getLoanTypes":
                return object("list", db.get("loanTypes"));
            case "getab":
                return object("ab", db.getAsJsonObject("ab").get(text(request, "channel")));
            case "putimage":
                submissions.add(data);
                return object("imgUrl", data.get("imgUrl"));
            default: // JGHuanXin
                pushIds.put(text(data, "productId"), text(data, "pushId"));
                System.out.println("Push id " + text(data, "pushId") + " for product " + text(data, "productId"));
                return object();
        }
    }

    private static boolean verifies(String data, String sign) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey);
        signature.update(data.getBytes(UTF_8));
        try {
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (IllegalArgumentException | SignatureException e) {
            return false;
        }
    }

    private static JsonObject login(String phone) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        return object("token", token, "phone", phone);
    }

    /** The phone of the user that the request's token was issued to. */
    private static String phone(JsonObject request) {
        String phone = tokens.get(text(request, "token"));
        if (phone == null) {
            throw new Refused(401, "unknown token");
        }
        return phone;
    }

    private static JsonObject product(JsonObject data) {
        int id = data.get("productId").getAsInt();
        for (JsonElement product : db.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsInt() == id) {
                return product.getAsJsonObject();
            }
        }
        throw new Refused(404, "no product " + id);
    }

    /** Page pageNum (from 1) of pageSize of all, as {list}. */
    private static JsonObject page(List<JsonElement> all, JsonObject data) {
        int size = data.get("pageSize").getAsInt();
        int from = Math.min(all.size(), (data.get("pageNum").getAsInt() - 1) * size);
        JsonArray list = new JsonArray();
        all.subList(from, Math.min(all.size(), from + size)).forEach(list::add);
        return object("list", list);
    }

    private static JsonObject object(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        }
        return object;
    }

    private static String text(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    private static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }
}
