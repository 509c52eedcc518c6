/*
 * Stand-in for the SDK's account server (the maker's servers are not available here). It serves
 * POST <base>/api/login on this machine with the accounts in stubs/server/accounts.json, kept in
 * memory. Replies are worked out from the request: an unknown account or a wrong password fails,
 * an account marked "busy": n answers 60010 to its next n logins, and an account marked "cipher"
 * answers -662 with a fresh cipher until the request is signed with it.
 */
package com.calvalio.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {

    static class Account {
        String user_id;
        String pwd;
        String uid;
        boolean cipher;
        int busy;
    }

    private static SdkServer running;

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** cipher_key of every cipher handed out and not used yet, by its hash. */
    private final Map<String, String> ciphers = new ConcurrentHashMap<>();
    private final AtomicInteger loginRequests = new AtomicInteger();

    /**
     * Starts the server at the host and port of the SDK's base URL, once per process.
     */
    public static synchronized SdkServer start(String baseUrl) throws IOException {
        if (running == null) {
            URI uri = URI.create(baseUrl);
            SdkServer server = new SdkServer();
            try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/accounts.json"))) {
                List<Account> list = new Gson().fromJson(reader, new TypeToken<List<Account>>() {}.getType());
                for (Account account : list) {
                    server.accounts.put(account.user_id, account);
                }
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            http.createContext(uri.getPath() + "api/login", server::login);
            http.start();
            running = server;
        }
        return running;
    }

    public int loginRequests() {
        return loginRequests.get();
    }

    private void login(HttpExchange exchange) throws IOException {
        loginRequests.incrementAndGet();
        JsonObject request = new Gson().fromJson(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        String userId = request.get("user_id").getAsString();
        String pwd = request.get("pwd").getAsString();
        Account account = accounts.get(userId);
        JsonObject reply = new JsonObject();
        if (account == null) {
            fail(reply, -626, "账号不存在");
        } else if (account.busy > 0) {
            account.busy--;
            fail(reply, 60010, "服务器繁忙，请稍后再试");
        } else if (account.cipher && !signedWithIssuedCipher(request, pwd)) {
            String hash = UUID.randomUUID().toString();
            String key = UUID.randomUUID().toString();
            ciphers.put(hash, key);
            fail(reply, -662, "请使用加密登录");
            reply.addProperty("cipher_key", key);
            reply.addProperty("hash", hash);
        } else if (!account.pwd.equals(URLDecoder.decode(pwd, "UTF-8"))) {
            fail(reply, -629, "账号或密码错误");
        } else {
            reply.addProperty("code", "0");
            reply.addProperty("uid", account.uid);
            reply.addProperty("access_key", UUID.randomUUID().toString().replace("-", ""));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void fail(JsonObject reply, int code, String message) {
        reply.addProperty("code", String.valueOf(code));
        reply.addProperty("message", message);
    }

    /**
     * A cipher is good for one request: "sign" must be HMAC-SHA256 under its key of hash + pwd.
     */
    private boolean signedWithIssuedCipher(JsonObject request, String pwd) {
        if (!request.has("hash") || !request.has("sign")) {
            return false;
        }
        String hash = request.get("hash").getAsString();
        String key = ciphers.remove(hash);
        if (key == null) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((hash + pwd).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(request.get("sign").getAsString());
        } catch (Exception e) {
            return false;
        }
    }
}
