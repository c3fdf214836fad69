/*
 * Stand-in for the app's backend and the outside HTTP services the app calls: the service-board,
 * service-hk and coach-partner hosts (identity, profile, box pairing, downloads, game and video
 * catalogues, calories report, coach share files), Imgur image upload and Baidu push REST.
 * One JDK HTTP server on 127.0.0.1 with its state in memory, seeded from
 * stubs/standin/backend/backend-data.json (read relative to the working directory). The app
 * reaches it when the system property gyroboard.server is set to url(); requests keep their path
 * and query, so it routes by path. No SMS leaves it: the authentication code it accepts, and the
 * password a reset sets, come from the data file.
 */
package standin.backend;

import static standin.backend.Wire.check;
import static standin.backend.Wire.form;
import static standin.backend.Wire.json;
import static standin.backend.Wire.obj;
import static standin.backend.Wire.required;
import static standin.backend.Wire.send;
import static standin.backend.Wire.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    public static final String DATA_FILE = "stubs/standin/backend/backend-data.json";

    // Result codes; the app reads each as the return code "RC<code>".
    public static final int OK = 0;
    public static final int ERR_INVALID_PARAMETERS = 101;
    public static final int ERR_NO_ACTION = 111;
    public static final int ERR_NO_MATCHED_ACTION = 112;
    public static final int ERR_MISSING_PARAMETERS = 113;
    public static final int ERR_USER_NOT_EXISTED = 201;
    public static final int ERR_USER_IS_EXISTED = 202;
    public static final int ERR_NOT_LOGGED_IN = 203;
    public static final int ERR_ACCOUNT_OR_PASSWORD = 204;
    public static final int ERR_DATA_NOT_EXISTED = 301;

    private static final String[] V1_PATHS = {"/identity/", "/profile/", "/box/", "/app/", "/service2.php", "/WS/Gyroboard/"};
    private static final String[] V2_PATHS = {"/user.php", "/client.php", "/coach.php"};
    private static final String[] PROFILE_KEYS = {"nickname", "email", "height", "weight", "sex", "birthday", "blood_type"};

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> shareFiles = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> pushes = new ArrayList<>();
    private final List<JsonObject> downloads = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int serial = 5000;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        seed = new JsonParser().parse(text.replace("{server}", url())).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (a.has("password")) {
                a.addProperty("password", Wire.sha256(a.get("password").getAsString()));
            }
            accounts.put(string(a, "unique_id"), a);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pictures").entrySet()) {
            files.put(e.getKey(), Wire.png(e.getValue().getAsString(), 160, 120));
        }
        for (JsonElement e : seed.getAsJsonArray("coach_share_files")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String color = f.remove("color").getAsString();
            f.addProperty("item_data", Base64.getEncoder().encodeToString(Wire.png(color, 320, 240)));
            f.addProperty("item_preview_data", Base64.getEncoder().encodeToString(Wire.png(color, 64, 48)));
            shareFiles.add(f);
        }
        server.createContext("/", this::exchange);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static BackendServer start() {
        try {
            BackendServer backend = new BackendServer();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Pushes asked of Baidu REST, oldest first. */
    public synchronized List<JsonObject> pushes() {
        return new ArrayList<>(pushes);
    }

    /** Download requests sent to boxes, oldest first. */
    public synchronized List<JsonObject> downloads() {
        return new ArrayList<>(downloads);
    }

    // ---------------------------------------------------------------- routing

    private synchronized void exchange(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = in.readAllBytes();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) {
                byte[] bytes = files.get(path.substring("/files/".length()));
                send(ex, bytes == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes == null ? new byte[0] : bytes);
            } else if (path.endsWith("/3/image")) {
                imgurUpload(ex, query, body);
            } else if (path.endsWith("/rest/3.0/push/tags")) {
                query.putAll(form(new String(body, StandardCharsets.UTF_8)));
                baiduPush(ex, query);
            } else if (Wire.endsWithAny(path, V2_PATHS)) {
                // GETs carry action and content in the query; coach.php posts them as a form.
                query.putAll(form(new String(body, StandardCharsets.UTF_8)));
                api(ex, "data_content", query.get("action"), json(query.get("content")));
            } else if (Wire.endsWithAny(path, V1_PATHS)) {
                JsonObject request = json(new String(body, StandardCharsets.UTF_8));
                api(ex, "data", request == null ? null : string(request, "action"), request);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers {"result": code} and, when OK, the action's answer in field. */
    private void api(HttpExchange ex, String field, String action, JsonObject c) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            check(action != null && !action.isEmpty(), ERR_NO_ACTION);
            check(c != null, ERR_MISSING_PARAMETERS);
            JsonElement data = field.equals("data") ? v1(action, c) : v2(action, c);
            answer.addProperty("result", OK);
            answer.add(field, data);
        } catch (Wire.Fail f) {
            answer.addProperty("result", f.code);
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** v1: a flat JSON body posted with its action. */
    private JsonElement v1(String action, JsonObject c) {
        switch (action) {
            case "login":
                return facebookLogin(c);
            case "setProfile":
                return updateProfile(account(session(c)), c);
            default:
                throw new Wire.Fail(ERR_NO_MATCHED_ACTION);
        }
    }

    /** v2: content {app, login, parameters}. */
    private JsonElement v2(String action, JsonObject c) {
        JsonObject p = c.has("parameters") && c.get("parameters").isJsonObject() ? c.getAsJsonObject("parameters") : new JsonObject();
        switch (action) {
            case "requestRegularRegister":
                return register(p);
            case "requestShortMessageServiceAuthentication":
                return issueSmsCode(p);
            case "requestValidateShortMessageServiceAuthentication":
                return validateSmsCode(p);
            case "requestRegularLogin":
                return login(p);
            case "requestForgetPassword":
                return forgetPassword(p);
            case "requestGetProfile":
                return profile(account(session(c)));
            case "requestUpdateProfile":
                return updateProfile(account(session(c)), p);
            case "requestLoginToDevice":
                return loginToDevice(session(c), p);
            case "requestLogoutFromDevice":
                return logoutFromDevice(session(c), p);
            case "requestDownloadToDevice":
                return downloadToDevice(session(c), p);
            case "requestGameCategories":
                return seed.getAsJsonArray("game_categories");
            case "requestGameList":
                return seed.getAsJsonArray("games");
            case "requestVideoCategories":
                return seed.getAsJsonArray("video_categories");
            case "requestVideoList":
                return seed.getAsJsonArray("videos");
            case "requestGetGameCaloriesReport":
                return caloriesReport(account(session(c)), p);
            case "reqeustSetCoachShareFile":
                return setShareFile(p);
            case "reqeustGetCoachShareFileList":
                return shareFileList(account(session(c)));
            case "reqeustGetCoachShareFileData":
                return Wire.pick(shareFile(account(session(c)), p), "unique_id", "item_update_datetime", "item_data");
            case "reqeustGetCoachShareFilePreviewData":
                return Wire.pick(shareFile(account(session(c)), p), "unique_id", "item_update_datetime", "item_preview_data");
            case "reqeustDeleteCoachShareFile":
                shareFiles.remove(shareFile(account(session(c)), p));
                return new JsonObject();
            default:
                throw new Wire.Fail(ERR_NO_MATCHED_ACTION);
        }
    }

    // ---------------------------------------------------------------- identity

    private JsonElement register(JsonObject p) {
        String phone = required(p, "phone_number");
        String password = required(p, "password");
        JsonObject a = byPhone(phone);
        check(a == null || !a.get("verified").getAsBoolean(), ERR_USER_IS_EXISTED);
        if (a == null) {
            a = newAccount("phone_number", phone);
        }
        // An unverified registration of the same phone is taken over by the new one.
        a.addProperty("region_code", string(p, "region_code"));
        a.addProperty("password", password.toLowerCase());
        a.addProperty("verified", false);
        return obj("unique_id", string(a, "unique_id"));
    }

    private JsonElement issueSmsCode(JsonObject p) {
        JsonObject a = accounts.get(required(p, "unique_id"));
        check(a != null && required(p, "phone_number").equals(string(a, "phone_number")), ERR_USER_NOT_EXISTED);
        String temporary = token(8);
        smsCodes.put(temporary, string(a, "unique_id"));
        return obj("temporary_code", temporary);
    }

    private JsonElement validateSmsCode(JsonObject p) {
        String temporary = required(p, "temporary_code");
        String code = required(p, "authentication_code");
        JsonObject a = accounts.get(smsCodes.get(temporary));
        check(a != null, ERR_DATA_NOT_EXISTED);
        check(code.equals(string(seed.getAsJsonObject("sms"), "authentication_code")), ERR_INVALID_PARAMETERS);
        smsCodes.remove(temporary);
        a.addProperty("verified", true);
        return obj("unique_id", string(a, "unique_id"));
    }

    private JsonElement login(JsonObject p) {
        JsonObject a = byPhone(required(p, "account"));
        check(a != null && a.get("verified").getAsBoolean(), ERR_USER_NOT_EXISTED);
        check(required(p, "password").equalsIgnoreCase(string(a, "password")), ERR_ACCOUNT_OR_PASSWORD);
        return newSession(a);
    }

    /** v1 identity login with type 1: finds or creates the account of a Facebook user. */
    private JsonElement facebookLogin(JsonObject c) {
        check("1".equals(string(c, "type")), ERR_INVALID_PARAMETERS);
        String facebookId = required(c, "facebook_id");
        String facebookToken = required(c, "facebook_token");
        JsonObject a = null;
        for (JsonObject each : accounts.values()) {
            if (facebookId.equals(string(each, "facebook_id"))) {
                a = each;
            }
        }
        if (a == null) {
            a = newAccount("facebook_id", facebookId);
            a.addProperty("verified", true);
        }
        a.addProperty("facebook_token", facebookToken);
        return newSession(a);
    }

    private JsonElement forgetPassword(JsonObject p) {
        JsonObject a = byPhone(required(p, "phone_number"));
        check(a != null && a.get("verified").getAsBoolean(), ERR_USER_NOT_EXISTED);
        a.addProperty("password", Wire.sha256(string(seed.getAsJsonObject("sms"), "reset_password")));
        return obj("phone_number", string(a, "phone_number"));
    }

    private JsonObject profile(JsonObject a) {
        JsonObject out = Wire.pick(a, "unique_id", "phone_number");
        out.add("facebook_id", a.get("facebook_id"));
        for (String key : PROFILE_KEYS) {
            out.add(key, a.get(key));
        }
        return out;
    }

    private JsonElement updateProfile(JsonObject a, JsonObject p) {
        boolean changed = false;
        for (String key : PROFILE_KEYS) {
            if (p.has(key) && p.get(key).isJsonPrimitive()) {
                a.add(key, p.get(key));
                changed = true;
            }
        }
        check(changed, ERR_MISSING_PARAMETERS);
        return profile(a);
    }

    private JsonObject newAccount(String key, String value) {
        JsonObject a = obj("unique_id", "U" + (++serial), key, value, "nickname", "");
        accounts.put(string(a, "unique_id"), a);
        return a;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject a : accounts.values()) {
            if (phone.equals(string(a, "phone_number"))) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- sessions and boxes

    private JsonObject newSession(JsonObject a) {
        JsonObject s = obj("unique_id", string(a, "unique_id"), "session_id", String.valueOf(++serial), "session_token", token(32));
        sessions.put(string(s, "session_id"), s);
        return s.deepCopy();
    }

    /** The session named by content.login (v2) or by the flat session fields (v1). */
    private JsonObject session(JsonObject c) {
        JsonObject login = c.has("login") && c.get("login").isJsonObject() ? c.getAsJsonObject("login") : c;
        JsonObject s = sessions.get(string(login, "session_id"));
        check(s != null && string(s, "session_token").equals(string(login, "session_token")), ERR_NOT_LOGGED_IN);
        return s;
    }

    private JsonObject account(JsonObject session) {
        return accounts.get(string(session, "unique_id"));
    }

    private JsonElement loginToDevice(JsonObject s, JsonObject p) {
        String id = required(p, "device_unique_id");
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            if (string(e.getAsJsonObject(), "unique_id").equals(id)) {
                s.addProperty("device_unique_id", id);
                return e;
            }
        }
        throw new Wire.Fail(ERR_DATA_NOT_EXISTED);
    }

    private JsonElement logoutFromDevice(JsonObject s, JsonObject p) {
        check(required(p, "device_unique_id").equals(string(s, "device_unique_id")), ERR_DATA_NOT_EXISTED);
        s.remove("device_unique_id");
        return new JsonObject();
    }

    /** Has the box paired in this session download a game (bundle id) or a video (unique id). */
    private JsonElement downloadToDevice(JsonObject s, JsonObject p) {
        String device = required(p, "device_unique_id");
        String item = required(p, "bundle_id");
        check(device.equals(string(s, "device_unique_id")), ERR_DATA_NOT_EXISTED);
        boolean found = false;
        for (JsonElement e : seed.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            if (string(game, "item_bundle_id").equals(item)) {
                game.addProperty("item_download_times", game.get("item_download_times").getAsLong() + 1);
                found = true;
            }
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            found |= string(e.getAsJsonObject(), "unique_id").equals(item);
        }
        check(found, ERR_DATA_NOT_EXISTED);
        JsonObject download = obj("unique_id", string(s, "unique_id"), "device_unique_id", device, "bundle_id", item,
                "push_token", string(p, "push_token"));
        downloads.add(download);
        return download.deepCopy();
    }

    // ---------------------------------------------------------------- reports and share files

    /** Calories per game, summed over the account's plays from start_date to end_date. */
    private JsonElement caloriesReport(JsonObject a, JsonObject p) {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(required(p, "start_date"));
            to = LocalDate.parse(required(p, "end_date"));
        } catch (DateTimeParseException e) {
            throw new Wire.Fail(ERR_INVALID_PARAMETERS);
        }
        Map<String, Double> sums = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("plays")) {
            JsonObject play = e.getAsJsonObject();
            LocalDate day = LocalDate.now().minusDays(play.get("days_ago").getAsLong());
            if (string(play, "owner").equals(string(a, "unique_id")) && !day.isBefore(from) && !day.isAfter(to)) {
                sums.merge(string(play, "bundle_id"), play.get("calories").getAsDouble(), Double::sum);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            Double sum = sums.get(string(game, "item_bundle_id"));
            if (sum != null) {
                out.add(obj("unique_id", string(game, "unique_id"), "bundle_id", string(game, "item_bundle_id"),
                        "item_name", string(game, "item_name"), "item_calories", sum));
            }
        }
        return out;
    }

    private JsonElement setShareFile(JsonObject p) {
        JsonObject a = accounts.get(required(p, "user_unique_id"));
        check(a != null, ERR_USER_NOT_EXISTED);
        JsonObject f = obj("unique_id", "F" + (++serial), "owner", string(a, "unique_id"),
                "item_update_datetime", required(p, "update_datetime"),
                "item_data", required(p, "item_primary_data"), "item_preview_data", required(p, "item_preview_data"));
        shareFiles.add(f);
        return obj("unique_id", string(f, "unique_id"));
    }

    /** The account's files, newest first, without their picture data. */
    private JsonElement shareFileList(JsonObject a) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject f : shareFiles) {
            if (string(f, "owner").equals(string(a, "unique_id"))) {
                own.add(Wire.pick(f, "unique_id", "item_update_datetime"));
            }
        }
        own.sort(Comparator.comparing((JsonObject f) -> string(f, "item_update_datetime")).reversed());
        JsonArray out = new JsonArray();
        own.forEach(out::add);
        return out;
    }

    private JsonObject shareFile(JsonObject a, JsonObject p) {
        String id = required(p, "file_unique_id");
        for (JsonObject f : shareFiles) {
            if (string(f, "unique_id").equals(id) && string(f, "owner").equals(string(a, "unique_id"))) {
                return f;
            }
        }
        throw new Wire.Fail(ERR_DATA_NOT_EXISTED);
    }

    // ---------------------------------------------------------------- outside services

    /** Imgur: multipart POST /3/image with an "image" part, answered as Imgur does. */
    private void imgurUpload(HttpExchange ex, Map<String, String> query, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        // Only a multipart body is read. An image sent as a plain form field, or as base64 or URL
        // text, therefore gets the 400 answer below, although Imgur also accepts those forms.
        if (type != null && type.contains("boundary=")) {
            Wire.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), parts, names);
        }
        JsonObject data;
        int status = 200;
        // Any text after the Client-ID or Bearer prefix is accepted here. Imgur instead answers an
        // unknown client id or access token with an error.
        if (auth == null || !(auth.startsWith("Client-ID ") || auth.startsWith("Bearer "))) {
            status = 401;
            data = obj("error", "Authentication required");
        } else if (parts.get("image") == null || parts.get("image").length == 0) {
            status = 400;
            data = obj("error", "No image data was sent to the upload api");
        } else {
            String name = names.get("image") == null ? "" : names.get("image");
            String ext = name.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
            String id = token(7);
            files.put(id + ext, parts.get("image"));
            // The link points at this server's /files/ path, where exchange serves the uploaded
            // bytes from memory, not at Imgur's image host. The deletehash is random, and no route
            // here accepts it.
            data = obj("id", id, "title", query.get("title"), "description", query.get("description"),
                    "datetime", System.currentTimeMillis() / 1000, "type", ext.equals(".png") ? "image/png" : "image/jpeg",
                    "size", parts.get("image").length, "name", name, "deletehash", token(15), "link", url() + "/files/" + id + ext);
        }
        JsonObject answer = obj("data", data, "success", status == 200, "status", status);
        send(ex, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Baidu push REST, push to a tag: api key, tag and message are required. */
    private void baiduPush(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject answer = obj("request_id", ++serial);
        int status = 200;
        // Only apikey, tag and msg are checked. The timestamp and sign fields, which Baidu push
        // REST requires and verifies, are not looked at, so an unsigned request still succeeds.
        if (Wire.isEmpty(p.get("apikey")) || Wire.isEmpty(p.get("tag")) || Wire.isEmpty(p.get("msg"))) {
            status = 400;
            answer.addProperty("error_code", 30602);
            answer.addProperty("error_msg", "Request Params Not Valid");
        } else {
            // The push is only recorded for pushes() to return, and no message goes to any device.
            // Baidu would deliver it to the devices bound to the tag.
            pushes.add(obj("service", "baidu", "tag", p.get("tag"), "type", p.get("type"), "msg", p.get("msg")));
            answer.add("response_params", obj("msg_id", token(16), "send_time", System.currentTimeMillis() / 1000));
        }
        send(ex, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String token(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }
}
