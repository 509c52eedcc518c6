/*
 * Stand-in for the SDK's account server (the maker's servers are not available here). It serves
 * the SDK's account endpoints under <base>/api/ on this machine with the accounts in
 * stubs/server/accounts.json, kept in memory. Replies are worked out from the request: an unknown
 * account or a wrong password fails, an account marked "busy": n answers 60010 to its next n
 * logins or password changes, and an account marked "cipher" answers -662 with a fresh cipher
 * until the request is signed with it. Verification codes go to an account's mobile or e-mail;
 * as no message is really sent, smsCode(channel) tells what was sent, and only that code is
 * accepted. Real-name data is checked for form and age; api/config serves stubs/server/config.json;
 * api/track keeps the events it receives and api/apm/issue the APM issues; api/track/config
 * serves the config's "track_config" and api/jigsaw/page the page of "jigsaw_pages" that a
 * request names; api/patch/config serves the config's "patch_config", each patch with the url and
 * MD5 of its file, which patch/<id>.jar packs from the patch's redirect classes; api/unregister/* put an account into its
 * unregistration waiting period and take it out again; web/ serves the pages and share icons of
 * stubs/server/web; api/share/config serves the config's "share".
 */
package com.calvalio.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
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
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {

    static class Account {
        String user_id;
        String pwd;
        String uid;
        String mobile;
        String email;
        boolean question;
        boolean cipher;
        boolean need_real_name;
        /** The name that passed the real-name check. */
        String auth_name;
        boolean minor;
        String limit_message;
        String reminder;
        boolean tourist;
        boolean three_no;
        boolean apple;
        /** When the unregistration was applied for, in ms; 0 for none. */
        long unregister_apply;
        /** In the data file: an unregistration applied for that many days before the start. */
        int unregister_days_ago;
        int busy;
    }

    private static SdkServer running;

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** cipher_key of every cipher handed out and not used yet, by its hash. */
    private final Map<String, String> ciphers = new ConcurrentHashMap<>();
    private final AtomicInteger loginRequests = new AtomicInteger();

    /** A code sent to a mobile or e-mail, with its captcha_key and the sign of its request. */
    static class SentCode {
        String code;
        String captchaKey;
        String sign;
    }

    private final Map<String, SentCode> sentCodes = new ConcurrentHashMap<>();
    /** Accounts whose code was checked, by the token that lets their password be set. */
    private final Map<String, Account> resetTokens = new ConcurrentHashMap<>();
    private final Random random = new Random();
    /** The account behind each access key a login handed out. */
    private final Map<String, Account> accessKeys = new ConcurrentHashMap<>();
    /** The issues api/apm/issue received, in order. */
    public final List<JsonObject> apmIssues = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The events api/track received, in order. */
    public final List<JsonObject> trackedEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** What api/config answers: stubs/server/config.json; a test may change it. */
    public JsonObject config;

    /**
     * Starts the server at the host and port of the SDK's base URL, once per process.
     */
    public static synchronized SdkServer start(String baseUrl) throws IOException {
        if (running == null) {
            URI uri = URI.create(baseUrl);
            SdkServer server = new SdkServer();
            server.config = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/config.json")),
                    StandardCharsets.UTF_8).replace("{BASE_URL}", baseUrl), JsonObject.class);
            try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/accounts.json"))) {
                List<Account> list = new Gson().fromJson(reader, new TypeToken<List<Account>>() {}.getType());
                for (Account account : list) {
                    if (account.unregister_days_ago > 0) {
                        account.unregister_apply = System.currentTimeMillis() - account.unregister_days_ago * 86400000L;
                    }
                    server.accounts.put(account.user_id, account);
                }
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.serve(http, uri.getPath() + "api/login", server::login);
            server.serve(http, uri.getPath() + "api/account/protect", server::protectInfo);
            server.serve(http, uri.getPath() + "api/sms/send", server::sendCode);
            server.serve(http, uri.getPath() + "api/sms/check", server::checkCode);
            server.serve(http, uri.getPath() + "api/pwd/reset", server::resetPwd);
            server.serve(http, uri.getPath() + "api/login/phone", server::phoneLogin);
            server.serve(http, uri.getPath() + "api/pwd/modify", server::modifyPwd);
            server.serve(http, uri.getPath() + "api/config", server::appConfig);
            server.serve(http, uri.getPath() + "api/pay/check", server::payCheck);
            server.serve(http, uri.getPath() + "api/real_name/submit", server::realName);
            server.serve(http, uri.getPath() + "api/real_name/update", server::realName);
            server.serve(http, uri.getPath() + "api/real_name/check", server::realNameCheck);
            server.serve(http, uri.getPath() + "api/track", server::track);
            server.serve(http, uri.getPath() + "api/track/config", request -> server.config.getAsJsonObject("track_config"));
            server.serve(http, uri.getPath() + "api/apm/issue", request -> {
                server.apmIssues.add(request);
                JsonObject reply = new JsonObject();
                reply.addProperty("code", "0");
                return reply;
            });
            server.serve(http, uri.getPath() + "api/jigsaw/page", server::jigsawPage);
            server.serve(http, uri.getPath() + "api/patch/config", request -> server.patchConfig(baseUrl));
            http.createContext(uri.getPath() + "patch/", exchange -> {
                String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
                byte[] body = server.patchFile(name.replace(".jar", ""));
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            server.serve(http, uri.getPath() + "api/share/config", request -> {
                JsonObject reply = server.config.getAsJsonObject("share").deepCopy();
                reply.addProperty("code", "0");
                return reply;
            });
            server.serve(http, uri.getPath() + "api/account/bind_phone", server::bindPhone);
            server.serve(http, uri.getPath() + "api/login/silent", server::silentLogin);
            server.serve(http, uri.getPath() + "api/unregister/init", server::unregisterInit);
            server.serve(http, uri.getPath() + "api/unregister/code", server::unregisterCode);
            server.serve(http, uri.getPath() + "api/unregister/apply", server::unregisterApply);
            server.serve(http, uri.getPath() + "api/unregister/cancel", server::unregisterCancel);
            http.createContext(uri.getPath() + "web/", exchange -> {
                java.nio.file.Path page = Paths.get("stubs/server/web").resolve(
                        Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
                byte[] body = Files.exists(page) ? Files.readAllBytes(page) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", page.toString().endsWith(".png") ? "image/png"
                        : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            http.start();
            running = server;
        }
        return running;
    }

    public int loginRequests() {
        return loginRequests.get();
    }

    /**
     * The code last sent to this mobile or e-mail, or null.
     */
    public String smsCode(String channel) {
        SentCode sent = sentCodes.get(channel);
        return sent == null ? null : sent.code;
    }

    /** Answers each JSON POST to the path with the handler's JSON reply. */
    private void serve(HttpServer http, String path, Function<JsonObject, JsonObject> handler) {
        http.createContext(path, exchange -> {
            JsonObject request = new Gson().fromJson(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            byte[] body = handler.apply(request).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private JsonObject login(JsonObject request) {
        loginRequests.incrementAndGet();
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
            cipherNeeded(reply);
        } else if (!account.pwd.equals(decode(pwd))) {
            fail(reply, -629, "账号或密码错误");
        } else {
            loggedIn(reply, account);
        }
        return reply;
    }

    /** -662 with a fresh cipher that the next request must be signed with. */
    private void cipherNeeded(JsonObject reply) {
        String hash = UUID.randomUUID().toString();
        String key = UUID.randomUUID().toString();
        ciphers.put(hash, key);
        fail(reply, -662, "请使用加密登录");
        reply.addProperty("cipher_key", key);
        reply.addProperty("hash", hash);
    }

    private void loggedIn(JsonObject reply, Account account) {
        String accessKey = UUID.randomUUID().toString().replace("-", "");
        accessKeys.put(accessKey, account);
        reply.addProperty("code", "0");
        reply.addProperty("uid", account.uid);
        reply.addProperty("access_key", accessKey);
        if (account.need_real_name) {
            reply.addProperty("real_name_status", "0");
        }
        if (account.auth_name != null) {
            reply.addProperty("auth_name", account.auth_name);
        }
        if (account.tourist) {
            reply.addProperty("is_tourist", "1");
        }
        if (account.three_no) {
            reply.addProperty("bind_phone", "0");
        }
        if (account.apple) {
            reply.addProperty("source", "apple");
        }
        JsonObject data = new JsonObject();
        data.addProperty("mobilephone", account.mobile);
        data.addProperty("email", account.email);
        data.addProperty("passport", account.user_id);
        reply.add("data", data);
        if (account.unregister_apply > 0) {
            JsonObject unregister = new JsonObject();
            unregister.addProperty("apply_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(account.unregister_apply)));
            unregister.addProperty("tips", unregisterConfig().get("waiting_tips").getAsString());
            unregister.addProperty("remain_ms", unregisterRemainMs(account));
            reply.add("unregister", unregister);
        }
    }

    /**
     * The real-name tip, the agreement mode, the float ball's menu, and the forced update when the app's version is below min_version.
     */
    private JsonObject appConfig(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.add("real_name_tip", config.get("real_name_tip"));
        reply.add("agreement_mode", config.get("agreement_mode"));
        reply.add("float_ball", config.get("float_ball"));
        if (compareVersions(string(request, "app_version"), config.get("min_version").getAsString()) < 0) {
            reply.add("force_update", config.get("force_update"));
        }
        return reply;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** An account without a verified real name must verify first; a minor's account is limited, with its limit notice. */
    private JsonObject payCheck(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accessKeys.get(string(request, "access_key"));
        if (account == null) {
            fail(reply, -101, "登录已失效，请重新登录");
            return reply;
        }
        reply.addProperty("code", "0");
        if (account.need_real_name) {
            reply.addProperty("real_name_status", "0");
        }
        reply.addProperty("limited", account.minor);
        if (account.minor && account.limit_message != null) {
            reply.addProperty("message", account.limit_message);
        }
        return reply;
    }

    /**
     * Real name (Base64) and ID card (URL-encoded) of an account: a malformed card fails, a card
     * whose birth date makes the holder under 18 answers 500051, any other is recorded.
     */
    private JsonObject realName(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accounts.values().stream()
                .filter(a -> a.uid.equals(string(request, "uid"))).findFirst().orElse(null);
        String name = new String(java.util.Base64.getDecoder().decode(string(request, "real_name")), StandardCharsets.UTF_8);
        String card = decode(string(request, "id_card"));
        if (account == null) {
            fail(reply, -626, "账号不存在");
        } else if (account.busy > 0) {
            account.busy--;
            fail(reply, 60010, "服务器繁忙，请稍后再试");
        } else if (account.cipher && !signedWithIssuedCipher(request, "")) {
            cipherNeeded(reply);
        } else if (name.isEmpty() || !card.matches("\\d{17}[\\dX]")) {
            fail(reply, -640, "身份证号格式错误");
        } else if (java.time.Period.between(java.time.LocalDate.parse(card.substring(6, 14),
                java.time.format.DateTimeFormatter.BASIC_ISO_DATE), java.time.LocalDate.now()).getYears() < 18) {
            fail(reply, 500051, "根据国家规定，未成年人不能使用该账号登录");
        } else {
            account.need_real_name = false;
            account.auth_name = name;
            reply.addProperty("code", "0");
        }
        return reply;
    }

    /**
     * Binds the phone ("tel") with the code sent to it to the account behind the access key; a
     * guest account becomes a real one.
     */
    private JsonObject bindPhone(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accessKeys.get(string(request, "access_key"));
        String tel = string(request, "tel");
        if (account == null) {
            fail(reply, -101, "登录已失效，请重新登录");
        } else if (!codeMatches(tel, string(request, "captcha_key"), string(request, "otp"))) {
            fail(reply, -630, "验证码错误");
        } else if (byChannel(tel) != null) {
            fail(reply, -633, "该手机号已绑定其他账号");
        } else {
            sentCodes.remove(tel);
            account.mobile = tel;
            account.tourist = false;
            account.three_no = false;
            reply.addProperty("code", "0");
            reply.addProperty("uid", account.uid);
            reply.addProperty("access_key", string(request, "access_key"));
        }
        return reply;
    }

    /** A new session for a live access key. */
    private JsonObject silentLogin(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accessKeys.get(string(request, "access_key"));
        if (account == null) {
            fail(reply, -101, "登录已失效，请重新登录");
        } else {
            loggedIn(reply, account);
        }
        return reply;
    }

    private JsonObject unregisterConfig() {
        return config.getAsJsonObject("unregister");
    }

    /** What an unregistration costs, its agreement, and where its code goes. */
    private JsonObject unregisterInit(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accessKeys.get(string(request, "access_key"));
        if (account == null) {
            fail(reply, -101, "登录已失效，请重新登录");
            return reply;
        }
        JsonObject data = new JsonObject();
        data.addProperty("points_notice", unregisterConfig().get("points_notice").getAsString());
        data.addProperty("op_channel_category", account.mobile != null ? "tel" : "email");
        data.add("agreement_info", unregisterConfig().get("agreement_info"));
        reply.addProperty("code", "0");
        reply.add("data", data);
        return reply;
    }

    private String unregisterChannel(Account account, JsonObject request) {
        return "email".equals(string(request, "otp_channel_category")) ? account.email : account.mobile;
    }

    /** A code to the account's mobile or e-mail, once the human check was passed. */
    private JsonObject unregisterCode(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accessKeys.get(string(request, "access_key"));
        if (account == null) {
            fail(reply, -101, "登录已失效，请重新登录");
        } else if (string(request, "captcha_key").isEmpty()) {
            fail(reply, -634, "请先完成验证");
        } else if (unregisterChannel(account, request) == null) {
            fail(reply, -636, "账号未绑定手机或邮箱");
        } else {
            SentCode sent = new SentCode();
            sent.code = String.format("%06d", random.nextInt(1000000));
            sent.captchaKey = UUID.randomUUID().toString();
            sentCodes.put(unregisterChannel(account, request), sent);
            JsonObject data = new JsonObject();
            data.addProperty("captcha_key", sent.captchaKey);
            reply.addProperty("code", "0");
            reply.add("data", data);
        }
        return reply;
    }

    /** With the right code the account enters its waiting period. */
    private JsonObject unregisterApply(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accessKeys.get(string(request, "access_key"));
        if (account == null) {
            fail(reply, -101, "登录已失效，请重新登录");
        } else if (!codeMatches(unregisterChannel(account, request), string(request, "captcha_key"), string(request, "otp"))) {
            fail(reply, -630, "验证码错误");
        } else {
            sentCodes.remove(unregisterChannel(account, request));
            account.unregister_apply = System.currentTimeMillis();
            JsonObject data = new JsonObject();
            data.addProperty("tips", unregisterConfig().get("apply_tips").getAsString());
            reply.addProperty("code", "0");
            reply.add("data", data);
        }
        return reply;
    }

    /** What is left of the account's waiting period, 0 once it has ended. */
    private long unregisterRemainMs(Account account) {
        return Math.max(0, account.unregister_apply
                + unregisterConfig().get("waiting_days").getAsLong() * 86400000L - System.currentTimeMillis());
    }

    private JsonObject unregisterCancel(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accessKeys.get(string(request, "access_key"));
        if (account == null) {
            fail(reply, -101, "登录已失效，请重新登录");
        } else if (account.unregister_apply == 0) {
            fail(reply, -635, "账号未申请注销");
        } else if (unregisterRemainMs(account) == 0) {
            fail(reply, -636, "注销等待期已结束，账号已注销");
        } else {
            account.unregister_apply = 0;
            JsonObject data = new JsonObject();
            data.addProperty("result", true);
            reply.addProperty("code", "0");
            reply.add("data", data);
        }
        return reply;
    }

    /** The patch config, each patch with where its file is and the file's MD5. */
    private JsonObject patchConfig(String baseUrl) {
        JsonObject reply = config.getAsJsonObject("patch_config").deepCopy();
        for (com.google.gson.JsonElement element : reply.getAsJsonArray("patches")) {
            JsonObject patch = element.getAsJsonObject();
            String id = patch.get("patchId").getAsString();
            patch.addProperty("url", baseUrl + "patch/" + id + ".jar");
            try {
                patch.addProperty("md5", String.format("%032x", new java.math.BigInteger(1,
                        java.security.MessageDigest.getInstance("MD5").digest(patchFile(id)))));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return reply;
    }

    /** The jar of the patch's redirect classes, the same bytes on every call, or null for an unknown patch. */
    private byte[] patchFile(String id) {
        for (com.google.gson.JsonElement element : config.getAsJsonObject("patch_config").getAsJsonArray("patches")) {
            JsonObject patch = element.getAsJsonObject();
            if (!patch.get("patchId").getAsString().equals(id)) {
                continue;
            }
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.jar.JarOutputStream jar = new java.util.jar.JarOutputStream(bytes)) {
                for (Map.Entry<String, com.google.gson.JsonElement> redirect : patch.getAsJsonObject("redirects").entrySet()) {
                    String entry = redirect.getValue().getAsString().replace('.', '/') + ".class";
                    java.util.jar.JarEntry jarEntry = new java.util.jar.JarEntry(entry);
                    jarEntry.setTime(0);
                    jar.putNextEntry(jarEntry);
                    jar.write(SdkServer.class.getClassLoader().getResourceAsStream(entry).readAllBytes());
                    jar.closeEntry();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }
        return null;
    }

    private JsonObject jigsawPage(JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonObject pages = config.getAsJsonObject("jigsaw_pages");
        String page = request.get("page").getAsString();
        if (pages.has(page)) {
            reply.addProperty("code", "0");
            reply.add("data", pages.get(page));
        } else {
            reply.addProperty("code", "404");
            reply.addProperty("message", "no page " + page);
        }
        return reply;
    }

    private JsonObject track(JsonObject request) {
        trackedEvents.add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        return reply;
    }

    /** The account's notice (friendly_reminder) for a live access key; -101 for any other. */
    private JsonObject realNameCheck(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accessKeys.get(string(request, "access_key"));
        if (account == null) {
            fail(reply, -101, "登录已失效，请重新登录");
        } else {
            reply.addProperty("code", "0");
            reply.addProperty("friendly_reminder", account.reminder);
        }
        return reply;
    }

    private JsonObject protectInfo(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = accounts.values().stream()
                .filter(a -> a.uid.equals(string(request, "uid"))).findFirst().orElse(null);
        if (account == null) {
            fail(reply, -626, "账号不存在");
            return reply;
        }
        JsonObject data = new JsonObject();
        data.addProperty("session_key", UUID.randomUUID().toString());
        if (account.mobile != null) {
            JsonObject mobile = new JsonObject();
            mobile.addProperty("mobile", account.mobile);
            data.add("binded_mobile", mobile);
        }
        if (account.email != null) {
            JsonObject email = new JsonObject();
            email.addProperty("email", account.email);
            data.add("binded_email", email);
        }
        data.addProperty("is_binded_question", account.question);
        reply.addProperty("code", "0");
        reply.add("data", data);
        return reply;
    }

    /**
     * Sends a code to the mobile (under "", "mobile" or "otp_channel_no") or e-mail ("verify_tkt")
     * of an account, or, for otp_type "bind", to a phone that no account has yet. A request with a
     * sign must carry SHA-256(channel + timestamp + nonce).
     */
    private JsonObject sendCode(JsonObject request) {
        JsonObject reply = new JsonObject();
        String channel = "";
        for (String key : new String[]{"", "mobile", "otp_channel_no", "verify_tkt"}) {
            channel = channel.isEmpty() ? string(request, key) : channel;
        }
        boolean bind = "bind".equals(string(request, "otp_type"));
        if (bind && byChannel(channel) != null) {
            fail(reply, -633, "该手机号已绑定其他账号");
        } else if (!bind && byChannel(channel) == null) {
            fail(reply, -626, "账号不存在");
        } else if (request.has("sign") && !string(request, "sign").equals(
                sha256(channel + string(request, "timestamp") + string(request, "nonce")))) {
            fail(reply, -1, "签名错误");
        } else {
            SentCode sent = new SentCode();
            sent.code = String.format("%06d", random.nextInt(1000000));
            sent.captchaKey = UUID.randomUUID().toString();
            sent.sign = string(request, "sign");
            sentCodes.put(channel, sent);
            reply.addProperty("code", "0");
            reply.addProperty("captcha_key", sent.captchaKey);
        }
        return reply;
    }

    private boolean codeMatches(String channel, String captchaKey, String code) {
        SentCode sent = sentCodes.get(channel);
        return sent != null && sent.code.equals(code) && (captchaKey == null || sent.captchaKey.equals(captchaKey));
    }

    private JsonObject checkCode(JsonObject request) {
        JsonObject reply = new JsonObject();
        String channel = string(request, "verify_tkt");
        if (!codeMatches(channel, string(request, "captcha_key"), string(request, "verify_code"))) {
            fail(reply, -630, "验证码错误");
        } else {
            sentCodes.remove(channel);
            String token = UUID.randomUUID().toString();
            resetTokens.put(token, byChannel(channel));
            reply.addProperty("code", "0");
            reply.addProperty("token", token);
        }
        return reply;
    }

    private JsonObject resetPwd(JsonObject request) {
        JsonObject reply = new JsonObject();
        Account account = resetTokens.remove(string(request, "token"));
        if (account == null || account != byChannel(string(request, "verify_tkt"))) {
            fail(reply, -631, "验证已失效，请重新获取验证码");
        } else {
            account.pwd = decode(string(request, "pwd"));
            reply.addProperty("code", "0");
        }
        return reply;
    }

    private JsonObject phoneLogin(JsonObject request) {
        JsonObject reply = new JsonObject();
        String mobile = string(request, "mobile");
        if (!codeMatches(mobile, string(request, "captcha_key"), string(request, ""))) {
            fail(reply, -630, "验证码错误");
        } else {
            sentCodes.remove(mobile);
            loggedIn(reply, byChannel(mobile));
        }
        return reply;
    }

    /**
     * Changes the password of the account bound to "mobile" (a mobile or an e-mail): the code sent
     * to it with the same sign, and the old password, signed like a login for a cipher account.
     */
    private JsonObject modifyPwd(JsonObject request) {
        JsonObject reply = new JsonObject();
        String channel = string(request, "mobile");
        String pwd = string(request, "pwd");
        Account account = byChannel(channel);
        SentCode sent = sentCodes.get(channel);
        if (account == null) {
            fail(reply, -626, "账号不存在");
        } else if (account.busy > 0) {
            account.busy--;
            fail(reply, 60010, "服务器繁忙，请稍后再试");
        } else if (account.cipher && !signedWithIssuedCipher(request, pwd)) {
            cipherNeeded(reply);
        } else if (!codeMatches(channel, null, string(request, "sms_code")) || !sent.sign.equals(string(request, "sign"))) {
            fail(reply, -630, "验证码错误");
        } else if (!account.pwd.equals(decode(pwd))) {
            fail(reply, -629, "原密码错误");
        } else {
            sentCodes.remove(channel);
            account.pwd = decode(string(request, "new_pwd"));
            reply.addProperty("code", "0");
        }
        return reply;
    }

    private Account byChannel(String channel) {
        return accounts.values().stream().filter(a -> channel.equals(a.mobile) || channel.equals(a.email))
                .findFirst().orElse(null);
    }

    private static String string(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fail(JsonObject reply, int code, String message) {
        reply.addProperty("code", String.valueOf(code));
        reply.addProperty("message", message);
    }

    /**
     * A cipher is good for one request: "cipher_sign" must be HMAC-SHA256 under its key of hash + pwd.
     */
    private boolean signedWithIssuedCipher(JsonObject request, String pwd) {
        if (!request.has("hash") || !request.has("cipher_sign")) {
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
            return hex.toString().equals(request.get("cipher_sign").getAsString());
        } catch (Exception e) {
            return false;
        }
    }
}
