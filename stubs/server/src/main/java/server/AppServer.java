// Stand-in for the app's REST server, which can't be had. It serves every path the app requests,
// with the envelope the app's ResponseBean reads, and does the work from seed.json: SM2-encrypted
// logins, SMS codes (written to this log), tokens issued, refreshed and checked, passwords,
// the assessor's attendance profile, check-ins, areas, approvals, notices, versions, files and
// face compare. State lives in memory; nothing it answers is canned.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;

/**
 * One instance holds all server state in memory, seeded from the JSON file. Every request passes
 * through serve, then read, then answer, then one handler from the open or secured map. A handler
 * ends a request early by throwing Stop.
 */
public class AppServer {
    /**
     * Every timestamp the server stores or logs uses this pattern. listChecks relies on its first
     * 10 characters being the yyyy-MM-dd day, and submitChecks rejects any checkTime that does not
     * parse with it.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * This is the source of the six-digit SMS codes in sendSms.
     */
    static final SecureRandom RANDOM = new SecureRandom();

    /** An answer: HTTP status, content type and body. */
    record Reply(int status, String type, byte[] body) {
        /**
         * WriteMapNullValue keeps null fields such as "data" in the output as null. fastjson would
         * otherwise drop them, and the app reads the envelope's fields by name.
         */
        static Reply json(int status, Object o) {
            return new Reply(status, "application/json;charset=UTF-8",
                    JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Thrown to end a request with the given reply. */
    static class Stop extends RuntimeException {
        final Reply reply;

        Stop(Reply reply) {
            // Suppression and stack-trace capture are turned off because Stop is only control
            // flow. serve catches it and sends its reply, so a trace would never be used.
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** A parsed request: query, form or JSON fields in params, a JSON array in list, one uploaded file. */
    static class Req {
        String path, method, base;
        /**
         * Query fields are read first and body fields are put afterwards. A body field therefore
         * replaces a query field with the same name.
         */
        Map<String, String> params = new HashMap<>();
        /**
         * This is set only when the JSON body is an array. submitChecks is the only handler that
         * reads it.
         */
        JSONArray list;
        HttpExchange ex;
        /**
         * answer fills this in only for handlers in the secured map. It is the same JSONObject
         * held in users, so changes made through it (such as a new password) persist.
         */
        JSONObject user;
        String fileName;
        /**
         * Only the last multipart part named "file" is kept. fileName and file stay null when
         * there is no such part.
         */
        byte[] file;

        String p(String key) {
            String v = params.get(key);
            // A missing key and a JSON null both give "", so handlers can call isEmpty or equals
            // without checking for null.
            return v == null ? "" : v;
        }
    }

    interface Handler {
        /**
         * A handler may return a Reply to set the status and body itself. Any other object is sent
         * as a 200 JSON body.
         */
        Object handle(Req r) throws Exception;
    }

    final JSONObject seed;
    /**
     * The seed arrays are changed in place by handlers (areas grows, user passwords change) and
     * are lost on restart. checks starts empty and grows only through submitChecks.
     */
    final JSONArray users, lots, units, areas, checks = new JSONArray();
    /**
     * Keys are paths relative to the "files/" route. Seeded files use their bare names, and
     * uploads use "upload/<id>.<ext>".
     */
    final Map<String, byte[]> files = new HashMap<>();
    /**
     * The user stored here is the object from users itself. The refresh grant relies on this when
     * it drops tokens by reference.
     */
    final Map<String, Object[]> tokens = new HashMap<>(); // access token -> {user, expiry ms}
    /**
     * Each refresh token maps to its user and is removed on its first use.
     */
    final Map<String, JSONObject> refreshTokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>(); // sid -> {phone, code}
    /**
     * Paths in open need no bearer token. Paths in secured go through userOf in answer.
     */
    final Map<String, Handler> open = new HashMap<>(), secured = new HashMap<>();
    /**
     * newId pre-increments this counter, so the first id handed out is 10001. putFile reads the
     * counter right after newId to get the same number.
     */
    long nextId = 10000;

    AppServer(Path seedFile) throws IOException {
        seed = JSON.parseObject(Files.readString(seedFile));
        users = seed.getJSONArray("users");
        lots = seed.getJSONArray("lots");
        units = seed.getJSONArray("units");
        areas = seed.getJSONArray("areas");
        // Files come from a folder named "files" next to the seed file. Without that folder the
        // map starts empty and fills only through uploads.
        Path dir = seedFile.resolveSibling("files");
        if (Files.isDirectory(dir)) {
            try (var s = Files.list(dir)) {
                for (Path f : (Iterable<Path>) s::iterator) files.put(f.getFileName().toString(), Files.readAllBytes(f));
            }
        }
        open.put("api/blade-auth/oauth/token", this::token);
        open.put("api/blade-auth/oauth/sms/send-validate", this::sendSms);
        // This route checks the code without consuming it, so the same sid and code stay valid for
        // the password reset that follows.
        open.put("api/blade-resource/sms/endpoint/validate-message-notDelCode",
                r -> { if (checkSms(r.p("id"), r.p("phone"), r.p("value"), false)) return ok(true); throw fail("验证码错误"); });
        open.put("api/blade-system/user/update-password-by-code", this::resetPassword);
        open.put("api/blade-system/app/check", this::checkVersion);
        secured.put("api/blade-system/user/update-password", this::changePassword);
        secured.put("api/huizhuyun-support/audit-permission/switch",
                r -> ok(filter(seed.getJSONArray("auditPermissions"), o -> r.p("userId").equals(o.getString("userId")))));
        secured.put("api/blade-projectlot/projectLot/projectLotByPhoneAndDeptId", this::attendanceProfile);
        secured.put("api/blade-projectlot/projectLot/projectLotList", this::lotList);
        secured.put("api/blade-projectattendmap/projectAttendMap/save", this::saveArea);
        secured.put("api/blade-supervision/personnel-check/submit", this::submitChecks);
        secured.put("api/blade-supervision/personnel-check/list", this::listChecks);
        // The second argument is the role code the caller's roleName must contain. The third is
        // the seed array that is listed.
        secured.put("api/blade-supervision/personnel-change-apply/page", r -> approvals(r, "dev", "changeApplies"));
        secured.put("api/blade-supervision/personnel-appeal-record/page", r -> approvals(r, "adm", "appeals"));
        // releaseTime values are compared as strings, so notices come newest first only while
        // every releaseTime uses the same fixed-width format.
        secured.put("api/blade-desk/notice/page", r -> page(r, seed.getJSONArray("notices").stream().map(o -> (JSONObject) o)
                .sorted(Comparator.comparing((JSONObject o) -> o.getString("releaseTime")).reversed()).collect(Collectors.toList())));
        secured.put("api/blade-resource/oss/endpoint/put-file", this::putFile);
        secured.put("api/blade-face/face/compare", this::compare);
    }

    public static void main(String[] args) throws Exception {
        // The port comes from the system property hzy.port and defaults to 18080. The seed path
        // comes from the first argument and defaults to seed.json in the working directory.
        int port = Integer.parseInt(System.getProperty("hzy.port", "18080"));
        AppServer app = new AppServer(Path.of(args.length > 0 ? args[0] : "seed.json"));
        // The server binds to the loopback address only, so only clients on the same machine can
        // reach it.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", app::serve);
        // Requests are read and written on many threads, but answer is synchronized, so the
        // handlers still run one at a time.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("listening on 127.0.0.1:" + port);
    }

    static void log(String line) {
        System.out.println(LocalDateTime.now().format(TIME) + " " + line);
        System.out.flush();
    }

    void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            // Any Stop carries its own reply, such as a failure envelope or an OAuth error. Any
            // other exception becomes a 500 envelope with the exception's message.
            reply = answer(read(ex));
        } catch (Stop s) {
            reply = s.reply;
        } catch (Exception e) {
            log("error " + e);
            reply = Reply.json(500, envelope(500, false, "服务器异常: " + e.getMessage(), null));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // With HttpExchange, a length of -1 means no body is sent, while 0 would switch to chunked
        // transfer. An empty body therefore uses -1.
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * The instance lock covers every handler. This is what keeps the plain HashMaps, the
     * JSONArrays and nextId consistent under the thread pool.
     */
    synchronized Reply answer(Req r) throws Exception {
        // Stored files are served to any GET without a token. For example,
        // "files/upload/10001.jpg" looks up the key "upload/10001.jpg". Only names ending in .jpg
        // are sent as image/jpeg.
        if (r.method.equals("GET") && r.path.startsWith("files/")) {
            byte[] data = files.get(r.path.substring(6));
            return data == null ? Reply.json(404, envelope(404, false, "文件不存在", null))
                    : new Reply(200, r.path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", data);
        }
        Handler h = open.get(r.path);
        // The open map is checked first, and the token is checked only when the path is secured. A
        // missing, malformed or expired token gives 401 before the handler runs.
        if (h == null && (h = secured.get(r.path)) != null) {
            r.user = userOf(r.ex.getRequestHeaders().getFirst("blade-auth"));
            if (r.user == null) return Reply.json(401, envelope(401, false, "请求未授权", null));
        }
        if (h == null) return Reply.json(404, envelope(404, false, "No message available", null));
        Object out = h.handle(r);
        return out instanceof Reply ? (Reply) out : Reply.json(200, out);
    }

    JSONObject userOf(String auth) {
        // The header must start with "bearer " in any letter case. The 7 characters of that prefix
        // are cut off to get the token.
        if (auth == null || !auth.toLowerCase().startsWith("bearer ")) return null;
        Object[] t = tokens.get(auth.substring(7).trim());
        if (t == null) return null;
        // Expired tokens are removed only here, when they are presented. Tokens that are never
        // used again stay in the map.
        if ((long) t[1] < System.currentTimeMillis()) {
            tokens.remove(auth.substring(7).trim());
            return null;
        }
        return (JSONObject) t[0];
    }

    // ---------- request parsing ----------

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        // getPath is already percent-decoded, so route keys are matched against the decoded text.
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        // When the Content-Type header is missing, String.valueOf gives "null". That matches no
        // branch, so only the query fields are kept.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONArray) r.list = (JSONArray) json;
            else ((JSONObject) json).forEach((k, v) -> r.params.put(k, v == null ? null : String.valueOf(v)));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/form-data")) {
            // The boundary is everything after "boundary=" with quotes removed.
            multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), body, r);
        }
        return r;
    }

    static void form(String raw, Map<String, String> into) {
        // A query or body that is null or empty adds nothing.
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            // A pair without "=" becomes a key with an empty value. A repeated key keeps its last
            // value.
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            // URLDecoder also turns "+" into a space, as form encoding requires.
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Takes the part named "file" (bytes kept 1:1 through ISO-8859-1). */
    static void multipart(String boundary, byte[] body, Req r) {
        // ISO-8859-1 maps each byte to exactly one char and back again, so a binary upload
        // survives the string splitting unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            // A part's headers end at the first blank line. Parts whose headers do not name the
            // field "file" are skipped.
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            var m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            // The file name's bytes are decoded again as UTF-8 to recover non-ASCII names. When no
            // filename is given, the name is "file", and putFile then stores the upload without an
            // extension.
            r.fileName = m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "file";
            // The last two chars are the CRLF that comes before the next boundary line, so they
            // are removed from the file bytes.
            r.file = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
        }
    }

    // ---------- envelope and helpers ----------

    static JSONObject envelope(int code, boolean success, String msg, Object data) {
        // The ordered JSONObject keeps the fields in this order: code, success, data, msg,
        // timestamp.
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("success", success);
        o.put("data", data);
        o.put("msg", msg);
        o.put("timestamp", System.currentTimeMillis());
        return o;
    }

    static JSONObject ok(Object data) {
        return envelope(200, true, "操作成功", data);
    }

    static Stop fail(String msg) {
        // A failure is sent with HTTP status 200 and code 400 inside the envelope, so the app must
        // read success or code rather than the HTTP status.
        return new Stop(Reply.json(200, envelope(400, false, msg, null)));
    }

    static Stop grantError(String why) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", 400);
        o.put("error", "invalid_grant");
        o.put("error_description", why);
        // Token grant errors use an OAuth-style body with HTTP 400 instead of the envelope.
        return new Stop(Reply.json(400, o));
    }

    static List<JSONObject> filter(JSONArray a, Predicate<JSONObject> p) {
        return a.stream().map(o -> (JSONObject) o).filter(p).collect(Collectors.toList());
    }

    static JSONObject find(JSONArray a, String key, String value) {
        // A null value never matches. When several entries match, the first one in array order is
        // returned.
        List<JSONObject> l = filter(a, o -> value != null && value.equals(o.getString(key)));
        return l.isEmpty() ? null : l.get(0);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String md5(String s) throws Exception {
        // Hex.toHexString gives lowercase hex. Stored passwords are compared with this value,
        // ignoring case.
        return Hex.toHexString(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    /** SM2 (C1C3C2, hex) decryption with the private key from the seed; null when it fails. */
    String sm2Decrypt(String hex) {
        try {
            X9ECParameters p = GMNamedCurves.getByName("sm2p256v1");
            ECPrivateKeyParameters key = new ECPrivateKeyParameters(new java.math.BigInteger(seed.getString("sm2PrivateKey"), 16),
                    new ECDomainParameters(p.getCurve(), p.getG(), p.getN()));
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, key);
            // The "04" marker of an uncompressed C1 point is added when the client leaves it out.
            // For example, "ab12…" becomes "04ab12…". Bad hex, a wrong key or a missing seed key
            // all return null, and callers treat null as wrong credentials.
            byte[] in = Hex.decode(hex.startsWith("04") ? hex : "04" + hex);
            return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------- auth ----------

    Object token(Req r) throws Exception {
        String basic = r.ex.getRequestHeaders().getFirst("Authorization");
        String client = seed.getString("clientId") + ":" + seed.getString("clientSecret");
        // The Basic header must equal, character for character, the Base64 encoding of
        // "clientId:clientSecret" from the seed. Otherwise the reply is a 401 that is not an
        // envelope.
        if (basic == null || !basic.equals("Basic " + Base64.getEncoder().encodeToString(client.getBytes(StandardCharsets.UTF_8)))) {
            JSONObject o = new JSONObject();
            o.put("error_code", 401);
            o.put("error_description", "客户端认证失败");
            return Reply.json(401, o);
        }
        JSONObject user;
        switch (r.p("grant_type")) {
            case "password": {
                user = find(users, "account", r.p("username"));
                // The password arrives SM2-encrypted. The decrypted text is hashed with MD5 and
                // compared, ignoring case, with the stored hex hash.
                String plain = sm2Decrypt(r.p("password"));
                if (user == null || plain == null || !md5(plain).equalsIgnoreCase(user.getString("password")))
                    throw grantError("账号或密码不正确");
                break;
            }
            case "sms_code": {
                // The phone number is SM2-encrypted here, and the code is consumed once the grant
                // succeeds.
                String phone = sm2Decrypt(r.p("phone"));
                user = find(users, "phone", phone);
                if (user == null || !checkSms(r.p("id"), phone, r.p("value"), true)) throw grantError("验证码错误");
                break;
            }
            case "refresh_token": {
                // The refresh token works only once because remove takes it out of the map.
                JSONObject old = user = refreshTokens.remove(r.p("refresh_token"));
                if (old == null) throw grantError("刷新令牌无效");
                // Every access token whose user is this same object is dropped. This ends the
                // user's other logins too, not only the one being refreshed.
                tokens.values().removeIf(t -> t[0] == old);
                break;
            }
            default:
                throw grantError("不支持的授权类型");
        }
        // tenantId is optional. When it is sent, it must match the user's tenant.
        if (!r.p("tenantId").isEmpty() && !r.p("tenantId").equals(user.getString("tenantId"))) throw grantError("租户不存在");
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        // A missing tokenSeconds reads as 0, which makes each new access token expire at once.
        long seconds = seed.getLongValue("tokenSeconds");
        tokens.put(access, new Object[]{user, System.currentTimeMillis() + seconds * 1000});
        refreshTokens.put(refresh, user);
        log("token for " + user.getString("account") + " (" + r.p("grant_type") + ")");
        JSONObject t = new JSONObject(true);
        t.put("access_token", access);
        t.put("token_type", "bearer");
        t.put("refresh_token", refresh);
        t.put("expires_in", seconds);
        t.put("scope", "all");
        t.put("tenant_id", user.getString("tenantId"));
        t.put("user_id", user.getString("userId"));
        t.put("user_name", user.getString("account"));
        t.put("account", user.getString("account"));
        t.put("real_name", user.getString("realName"));
        t.put("nick_name", user.getString("realName"));
        t.put("role_name", user.getString("roleName"));
        t.put("dept_id", user.getString("deptId"));
        t.put("dept_name", user.getString("deptName"));
        t.put("project_duty_name", user.getString("projectDutyName"));
        t.put("phone", user.getString("phone"));
        t.put("client_id", seed.getString("clientId"));
        t.put("jti", UUID.randomUUID().toString());
        return Reply.json(200, t);
    }

    Object sendSms(Req r) {
        String phone = sm2Decrypt(r.p("phone"));
        if (find(users, "phone", phone) == null) throw fail("该手机号未注册");
        // The sid is a UUID with its dashes removed, giving 32 hex chars. The client sends it back
        // with the code.
        String sid = UUID.randomUUID().toString().replace("-", "");
        // The code is zero-padded to six digits. For example, 4271 becomes "004271".
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(sid, new String[]{phone, code});
        // No SMS is sent anywhere. The log is the only place the code appears.
        log("SMS to " + phone + ": code " + code + " (id " + sid + ")");
        JSONObject o = new JSONObject(true);
        o.put("id", sid);
        o.put("phone", phone);
        o.put("success", true);
        return ok(o);
    }

    /** True when the code was issued under sid for this phone; consume drops it after use. */
    boolean checkSms(String sid, String phone, String value, boolean consume) {
        // p never returns null, so a missing id is looked up as "" and finds nothing.
        String[] s = smsCodes.get(sid);
        boolean good = s != null && s[0].equals(phone) && s[1].equals(value);
        if (good && consume) smsCodes.remove(sid);
        return good;
    }

    Object resetPassword(Req r) {
        // Here the phone arrives in plain text in "account", unlike sendSms, where it arrives
        // SM2-encrypted.
        JSONObject user = find(users, "phone", r.p("account"));
        if (user == null || !checkSms(r.p("id"), r.p("account"), r.p("verifyCode"), false)) throw fail("验证码错误");
        setPassword(user, r);
        // The code is removed only after setPassword succeeds. If the two new passwords do not
        // match, the same code can be used again.
        smsCodes.remove(r.p("id"));
        return ok(true);
    }

    Object changePassword(Req r) {
        // The stored value is an MD5 hex, so the client must send the hash of the old password,
        // not the password itself.
        if (!r.p("oldPassword").equalsIgnoreCase(r.user.getString("password"))) throw fail("原密码不正确");
        setPassword(r.user, r);
        return ok(true);
    }

    static void setPassword(JSONObject user, Req r) {
        if (r.p("newPassword").isEmpty() || !r.p("newPassword").equals(r.p("newPassword1"))) throw fail("两次输入的密码不一致");
        // The new value is stored lowercased and exactly as sent. The client is expected to send
        // an MD5 hex, which the password grant then compares.
        user.put("password", r.p("newPassword").toLowerCase());
    }

    Object checkVersion(Req r) {
        // A missing versionCode counts as 0, so every seeded version is newer. A value that is not
        // a number throws, which gives a 500.
        int have = Integer.parseInt(r.p("versionCode").isEmpty() ? "0" : r.p("versionCode"));
        JSONObject newest = filter(seed.getJSONArray("versions"), v -> v.getIntValue("versionCode") > have).stream()
                .max(Comparator.comparingInt(v -> v.getIntValue("versionCode"))).orElse(null);
        if (newest != null && !newest.getString("downloadUrl").startsWith("http")) {
            // The change is made on a clone, so the seed keeps its relative link. For example,
            // "files/app.apk" becomes r.base + "files/app.apk".
            newest = (JSONObject) newest.clone();
            newest.put("downloadUrl", r.base + newest.getString("downloadUrl"));
        }
        return ok(newest);
    }

    // ---------- projects, attendance ----------

    JSONObject lotWithAreas(JSONObject lot) {
        // The clone keeps the put below from adding the area list to the seed's lot.
        JSONObject o = (JSONObject) lot.clone();
        o.put("projectAttendMapVOList", filter(areas, a -> lot.getString("id").equals(a.getString("projectLotId"))));
        return o;
    }

    Object attendanceProfile(Req r) {
        // Only the first unit whose assessors include the caller is used, and only that one
        // assessor is returned in it.
        for (Object u : units) {
            JSONObject unit = (JSONObject) u;
            JSONObject assessor = find(unit.getJSONArray("assessors"), "userId", r.user.getString("userId"));
            if (assessor == null) continue;
            JSONObject lot = lotWithAreas(find(lots, "id", unit.getString("projectLotId")));
            JSONObject a = (JSONObject) assessor.clone();
            a.put("partConstUnitId", unit.getString("id"));
            a.put("projectId", lot.getString("projectId"));
            a.put("projectLotId", lot.getString("id"));
            a.put("lotName", lot.getString("lotName"));
            a.put("projectName", lot.getString("projectName"));
            JSONObject file = new JSONObject(true);
            file.put("link", r.base + "files/" + assessor.getString("photo"));
            // The "domain" and "link" fields follow the same layout as putFile's answer, so the
            // app builds photo URLs the same way for both.
            file.put("domain", r.base + "files");
            file.put("name", assessor.getString("photo"));
            file.put("originalName", assessor.getString("photo"));
            a.put("fileList", assessor.containsKey("photo") ? List.of(file) : List.of()); // an assessor without a photo has no file
            JSONObject pu = (JSONObject) unit.clone();
            pu.remove("assessors");
            pu.put("partConstUnitAssessorVOList", List.of(a));
            lot.put("partConstUnitVOList", List.of(pu));
            lot.put("code", 200);
            return ok(lot);
        }
        // A user with no attendance profile still gets a success envelope. The "not found" signal
        // is the inner code 400 in data.
        JSONObject none = new JSONObject(true);
        none.put("code", 400);
        none.put("message", "未找到该用户的考勤信息");
        none.put("projectAttendMapVOList", new JSONArray());
        return ok(none);
    }

    Object lotList(Req r) {
        // Only lots in the caller's tenant are returned, each with its areas attached.
        return ok(filter(lots, l -> r.user.getString("tenantId").equals(l.getString("tenantId"))).stream()
                .map(this::lotWithAreas).collect(Collectors.toList()));
    }

    Object saveArea(Req r) {
        // The lot must exist before the checks below run. An id that matches an existing area
        // updates it, and any other id creates a new area.
        if (find(lots, "id", r.params.get("projectLotId")) == null) throw fail("标段不存在");
        if (r.p("areaName").isEmpty() || r.p("position").isEmpty()) throw fail("区域名称和坐标不能为空");
        JSONObject area = find(areas, "id", r.params.get("id"));
        if (area == null) {
            area = new JSONObject(true);
            area.put("id", newId());
            area.put("createTime", LocalDateTime.now().format(TIME));
            areas.add(area);
        }
        // The raw params are copied, so a field that was not sent (such as remark) is stored as
        // null.
        for (String k : new String[]{"projectLotId", "areaName", "position", "remark"}) area.put(k, r.params.get(k));
        // drawingMethod defaults to 1. Only 2 is named "路线"; every other value gets "区域".
        area.put("drawingMethod", Integer.valueOf(r.p("drawingMethod").isEmpty() ? "1" : r.p("drawingMethod")));
        area.put("drawingMethodName", area.getIntValue("drawingMethod") == 2 ? "路线" : "区域");
        area.put("updateUser", r.user.getString("userId"));
        return ok(area);
    }

    Object submitChecks(Req r) {
        if (r.list == null || r.list.isEmpty()) throw fail("考勤记录不能为空");
        List<JSONObject> accepted = new ArrayList<>();
        for (Object o : r.list) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            // A record is accepted when some unit lists both the record's assessorId and the
            // caller's userId among its assessors.
            boolean own = units.stream().anyMatch(u -> find(((JSONObject) u).getJSONArray("assessors"), "id", c.getString("assessorId")) != null
                    && find(((JSONObject) u).getJSONArray("assessors"), "userId", r.user.getString("userId")) != null);
            if (!own) throw fail("考勤人员与当前用户不符");
            // a check-in sent without its time (the online one) is stamped with the server's time
            if (c.getString("checkTime") == null) c.put("checkTime", LocalDateTime.now().format(TIME));
            try {
                LocalDateTime.parse(c.getString("checkTime"), TIME);
            } catch (Exception e) {
                throw fail("考勤时间格式错误");
            }
            // Fields that exist only on the device are removed before the record is stored.
            for (String k : new String[]{"checkImg", "checkImgLocalPath", "tempId"}) c.remove(k);
            c.put("id", newId());
            c.put("createUser", r.user.getString("userId"));
            c.put("createTime", LocalDateTime.now().format(TIME));
            accepted.add(c);
        }
        // Records are stored only after every record in the batch has passed. One bad record
        // rejects the whole batch and stores nothing.
        checks.addAll(accepted);
        return ok(accepted.size());
    }

    Object listChecks(Req r) {
        // Both dates are required in yyyy-MM-dd form. A missing one fails to parse and gives a
        // 500.
        LocalDate from = LocalDate.parse(r.p("startDate")), to = LocalDate.parse(r.p("endDate"));
        return ok(filter(checks, c -> {
            for (String k : new String[]{"projectId", "lotId", "partConstUnitId", "assessorId"})
                if (!r.p(k).isEmpty() && !r.p(k).equals(c.getString(k))) return false;
            LocalDate day = LocalDate.parse(c.getString("checkTime").substring(0, 10));
            // Both ends of the range are inclusive.
            return !day.isBefore(from) && !day.isAfter(to);
        }).stream().sorted(Comparator.comparing(c -> c.getString("checkTime"))).collect(Collectors.toList()));
    }

    // ---------- home page ----------

    Object approvals(Req r, String role, String key) {
        // roleName is a comma-separated list, and the role code must be one of its items exactly.
        if (!List.of(r.user.getString("roleName").split(",")).contains(role)) throw fail("无审批权限");
        String status = r.p("statusName");
        return page(r, filter(seed.getJSONArray(key), a -> status.isEmpty() || status.equals(a.getString("status"))));
    }

    static Object page(Req r, List<JSONObject> all) {
        // Missing current and size default to 1 and 10. Values below 1 are raised to 1.
        int current = Math.max(1, Integer.parseInt(r.p("current").isEmpty() ? "1" : r.p("current")));
        int size = Math.max(1, Integer.parseInt(r.p("size").isEmpty() ? "10" : r.p("size")));
        JSONObject page = new JSONObject(true);
        // A page past the end gives an empty list. For example, with 23 records and size 10, page
        // 3 holds records 20 to 22 and pages is 3.
        page.put("records", all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size)));
        page.put("total", all.size());
        page.put("size", size);
        page.put("current", current);
        page.put("pages", (all.size() + size - 1) / size);
        return ok(page);
    }

    // ---------- files and face compare ----------

    Object putFile(Req r) {
        if (r.file == null) throw fail("未收到文件");
        int dot = r.fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : r.fileName.substring(dot + 1);
        // The extension is taken after the last dot of the original name. For example,
        // "face.photo.jpg" is stored as "upload/10002.jpg".
        String name = "upload/" + newId() + (ext.isEmpty() ? "" : "." + ext);
        files.put(name, r.file);
        JSONObject a = new JSONObject(true);
        a.put("link", r.base + "files/" + name);
        a.put("domain", r.base + "files");
        a.put("name", name);
        a.put("fileName", name);
        a.put("originalName", r.fileName);
        // nextId was just incremented by newId, so attachId equals the number in the stored name.
        a.put("attachId", String.valueOf(nextId));
        a.put("fileExt", ext);
        a.put("fileSize", r.file.length);
        return ok(a);
    }

    /** An image sent as Base64 (data: prefix allowed) or as a link to a file stored here. */
    BufferedImage image(String s) throws IOException {
        byte[] data;
        // For a link, the key is whatever follows "/files/". For example,
        // ".../files/upload/10002.jpg" gives "upload/10002.jpg". An unknown key gives null and
        // leads to the failure below.
        if (s.startsWith("http")) data = files.get(s.substring(s.indexOf("/files/") + 7));
        else {
            try {
                // The data is decoded after the first comma, so a "data:...;base64," prefix is
                // skipped. Without a comma, indexOf gives -1, so the whole string is decoded. The
                // MIME decoder tolerates line breaks.
                data = Base64.getMimeDecoder().decode(s.substring(s.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                data = null;
            }
        }
        // ImageIO.read returns null for bytes it cannot read as an image, so unreadable data and
        // missing files both fail with the same message.
        BufferedImage img = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (img == null) throw fail("图片无法识别");
        return img;
    }

    /** Compares the two images as 32x32 grey levels: Pearson correlation against the seed threshold. */
    Object compare(Req r) throws IOException {
        double[] a = grey(image(r.p("base64ImgA"))), b = grey(image(r.p("base64ImgB")));
        double ma = 0, mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] / a.length;
            mb += b[i] / b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        // The score ranges from -1 to 1. Two flat images count as identical (1), and one flat
        // image against a varied one counts as 0. A missing compareThreshold reads as 0.
        double score = aa == 0 || bb == 0 ? (aa == bb ? 1 : 0) : ab / Math.sqrt(aa * bb);
        JSONObject o = new JSONObject(true);
        o.put("result", score >= seed.getDoubleValue("compareThreshold"));
        // Negative scores show as 0. For example, a score of 0.8734 gives the confidence "87.34".
        o.put("confidence", String.format("%.2f", Math.max(0, score) * 100));
        return ok(o);
    }

    static double[] grey(BufferedImage img) {
        double[] g = new double[32 * 32];
        for (int y = 0; y < 32; y++)
            for (int x = 0; x < 32; x++) {
                // Sampling is nearest-neighbour on a 32x32 grid. For a 640-pixel-wide image, grid
                // column 1 reads pixel 20.
                int rgb = img.getRGB(x * img.getWidth() / 32, y * img.getHeight() / 32);
                // Each sampled pixel becomes a luma value with the 0.299, 0.587 and 0.114 weights.
                // Alpha is dropped by the channel masks.
                g[y * 32 + x] = 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
            }
        return g;
    }
}
