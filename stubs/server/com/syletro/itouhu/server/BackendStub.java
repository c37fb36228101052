package com.syletro.itouhu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's backend, which cannot be had: the CGI endpoints of www.server.example
 * and www.app-server.example, the update manifest, the ad config of ads.example, the sensitive-word
 * list of www.syletro.com, the web pages that the WebViews load, and WeChat's login server
 * (WeixinApi).
 *
 * An HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 port 80; stubs/server/hosts maps
 * every host the app names to 127.0.0.1. The state is kept in memory, seeded from data.json beside
 * this directory tree; plain files come from www/HOST/PATH. Each CGI call takes a JSON body
 * (the URL's query fields join it) and answers errno 0 with the fields its caller reads, or a
 * non-zero errno with err_msg.
 */
public final class BackendStub {

    interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    /** A checked mistake: answered as errno/err_msg. */
    static final class Fail extends Exception {
        final int errno;

        Fail(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    static final Map<String, Handler> HANDLERS = new HashMap<>();
    static final Map<String, List<JSONObject>> DB = new HashMap<>();
    static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    static JSONObject config;
    static File dir;
    static long startTime;
    static int lastId = 100000;

    private BackendStub() {
    }

    /** Starts the server once per JVM (a system property marks it, as test sandboxes reload this class). */
    public static synchronized void start() {
        if (System.getProperty("itouhu.backend.stub") != null) {
            return;
        }
        try {
            dir = new File(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts")).getAbsoluteFile().getParentFile();
            reset();
            UserApi.register(HANDLERS);
            SoftwareOrderApi.register(HANDLERS);
            WalletApi.register(HANDLERS);
            LiveApi.register(HANDLERS);
            MomentsApi.register(HANDLERS);
            TeamApi.register(HANDLERS);
            WeixinApi.register(HANDLERS);
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (BindException e) {
                System.setProperty("itouhu.backend.stub", "elsewhere");
                System.out.println("[backend stub] port 80 is taken, by another JVM's stand-in or server: calls go there");
                return;
            }
            server.createContext("/", BackendStub::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.setProperty("itouhu.backend.stub", "127.0.0.1:80");
            System.out.println("[backend stub] listening on 127.0.0.1:80, data from " + dir);
        } catch (IOException e) {
            throw new IllegalStateException("backend stub failed to start", e);
        }
    }

    /** Goes back to the seed: the state that data.json gives, with fresh ids and no uploaded images. */
    public static void reset() {
        synchronized (DB) {
            DB.clear();
            IMAGES.clear();
            lastId = 100000;
            try {
                load(new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("backend stub cannot read its seed", e);
            }
        }
    }

    /** Arrays of objects become tables; times below 10^9 in the seed are seconds relative to now. */
    static void load(JSONObject data) throws JSONException {
        startTime = System.currentTimeMillis() / 1000L;
        config = data;
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray array = data.optJSONArray(key);
            if (array == null || (array.length() > 0 && array.optJSONObject(0) == null)) {
                continue;
            }
            List<JSONObject> rows = table(key);
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                for (String k : new String[]{"time", "o_ct", "o_cft", "o_pft", "o_st", "o_et", "bd_time",
                        "begin_time", "end_time", "timeout", "comment_time"}) {
                    if (row.has(k) && Math.abs(row.getLong(k)) < 1000000000L) {
                        row.put(k, startTime + row.getLong(k));
                    }
                }
                rows.add(row);
            }
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Handler handler = HANDLERS.get(path);
            if (handler != null) {
                JSONObject res;
                try {
                    Req req = new Req(readBody(ex));
                    String query = ex.getRequestURI().getQuery();
                    for (String field : query == null ? new String[0] : query.split("&")) {
                        req.b.put(field.replaceAll("=.*", ""), field.replaceAll("^[^=]*=?", ""));
                    }
                    synchronized (DB) {
                        res = handler.handle(req);
                    }
                    res.put("errno", 0);
                    res.put("err_msg", "");
                } catch (Fail f) {
                    res = new JSONObject().put("errno", f.errno).put("err_msg", f.getMessage());
                }
                out = ascii(res.toString());
            } else {
                File file = new File(dir, "www/" + host + path);
                String name = file.getName();
                if (file.isFile()) {
                    out = Files.readAllBytes(file.toPath());
                } else if (IMAGES.containsKey(path)) {
                    out = IMAGES.get(path);
                } else if (name.endsWith(".png") || name.endsWith(".jpg")) {
                    out = Files.readAllBytes(new File(dir, "www/placeholder.png").toPath());
                } else if (path.equals("/itouhu/appupdate/sensitive_keywords")) {
                    out = sensitiveWords();
                } else {
                    status = 404;
                    out = ascii(new JSONObject().put("errno", 40000).put("error", "not found: " + host + path).toString());
                }
                if (name.endsWith(".json")) {
                    out = ascii(new String(out, StandardCharsets.UTF_8));
                } else if (name.endsWith(".html")) {
                    type = "text/html; charset=utf-8";
                } else if (status == 200) {
                    type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                            : "application/octet-stream";
                }
            }
        } catch (Exception e) {
            // a body that is not JSON, or a fault of the stand-in itself
            e.printStackTrace();
            status = 400;
            out = ascii("{\"errno\":10005,\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Reads the JSON body in the charset the client names (UTF-8 when it names none). */
    static JSONObject readBody(HttpExchange ex) throws IOException, JSONException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.toLowerCase().indexOf("charset=");
        String charset = at < 0 ? "UTF-8" : contentType.substring(at + 8).replaceAll("[\";].*", "").trim();
        String body = buffer.toString(charset).trim();
        return body.isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    /** JSON with every non-ASCII character escaped, so that any reader charset reads it right. */
    static byte[] ascii(String json) {
        StringBuilder b = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The word list as the app reads it: base64 of the UTF-8 lines, wrapped at 76 characters. */
    static byte[] sensitiveWords() throws JSONException {
        JSONArray words = config.getJSONArray("sensitive_words");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < words.length(); i++) {
            text.append(words.getString(i)).append('\n');
        }
        return Base64.getMimeEncoder().encode(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- state helpers, used by the handler classes ----

    static List<JSONObject> table(String name) {
        List<JSONObject> rows = DB.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            DB.put(name, rows);
        }
        return rows;
    }

    static JSONObject row(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.optString(key))) {
                return row;
            }
        }
        return null;
    }

    static List<JSONObject> rows(String table, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.optString(key))) {
                found.add(row);
            }
        }
        return found;
    }

    static JSONObject need(String table, String key, Object value, String what) throws Fail {
        JSONObject row = row(table, key, value);
        if (row == null) {
            throw new Fail(10004, what + "不存在");
        }
        return row;
    }

    static int nextId() {
        return ++lastId;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Copies the named fields that the row has. */
    static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            if (row.has(k)) {
                out.put(k, row.get(k));
            }
        }
        return out;
    }

    static JSONArray array(List<JSONObject> items) {
        JSONArray out = new JSONArray();
        for (JSONObject o : items) {
            out.put(o);
        }
        return out;
    }

    static List<Integer> ints(JSONObject row, String key) {
        List<Integer> out = new ArrayList<>();
        JSONArray array = row.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optInt(i));
        }
        return out;
    }

    /** Adds or removes an id in a row's id list (likes, guessers...). */
    static void mark(JSONObject row, String key, int id, boolean on) throws JSONException {
        List<Integer> ids = ints(row, key);
        ids.remove(Integer.valueOf(id));
        if (on) {
            ids.add(id);
        }
        row.put(key, new JSONArray(ids));
    }

    /**
     * One page of a time-ordered list: items older than timeStamp (all when it is 0 or not in the
     * past), newest first, at most reqNum; "total" is the count of this page and nextKey the time of
     * its last item. With later set it gives the items newer than timeStamp instead.
     */
    static JSONObject page(List<JSONObject> items, String timeKey, long timeStamp, int reqNum,
                           boolean later, String arrayKey, String nextKey) throws JSONException {
        List<JSONObject> sorted = new ArrayList<>();
        for (JSONObject o : items) {
            long t = o.optLong(timeKey);
            if (later ? t > timeStamp : (timeStamp <= 0 || timeStamp >= now() || t < timeStamp)) {
                sorted.add(o);
            }
        }
        Comparator<JSONObject> byTime = (a, b) -> Long.compare(a.optLong(timeKey), b.optLong(timeKey));
        Collections.sort(sorted, later ? byTime : Collections.reverseOrder(byTime));
        List<JSONObject> pageItems = new ArrayList<>(sorted.subList(0, Math.min(reqNum > 0 ? reqNum : 10, sorted.size())));
        if (later) {
            Collections.reverse(pageItems);
        }
        long next = pageItems.isEmpty() ? timeStamp : pageItems.get(later ? 0 : pageItems.size() - 1).optLong(timeKey);
        return new JSONObject().put(arrayKey, array(pageItems)).put("total", pageItems.size()).put(nextKey, next);
    }

    /** Stores an uploaded base64 JPEG and gives its URL; a URL passes unchanged. */
    static String image(String data) {
        if (data == null || data.isEmpty() || data.startsWith("http")) {
            return data == null ? "" : data;
        }
        String path = "/img/u" + nextId() + ".jpg";
        IMAGES.put(path, Base64.getMimeDecoder().decode(data));
        return "http://www.server.example" + path;
    }

    /** Stores the images of an array sent as a JSON string of [{"image": base64}] as a list of URLs. */
    static JSONArray images(Req r, String key) throws JSONException {
        JSONArray urls = new JSONArray();
        String raw = r.str(key);
        JSONArray array = raw.isEmpty() ? new JSONArray() : new JSONArray(raw);
        for (int i = 0; i < array.length(); i++) {
            urls.put(image(array.getJSONObject(i).optString("image")));
        }
        return urls;
    }

    /** thumbnail_array and artwork_array of a row's image URLs. */
    static void putImages(JSONObject out, JSONObject row) throws JSONException {
        JSONArray thumbs = new JSONArray();
        JSONArray arts = new JSONArray();
        JSONArray urls = row.optJSONArray("images");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            thumbs.put(new JSONObject().put("thumbnail", urls.getString(i)));
            arts.put(new JSONObject().put("artwork", urls.getString(i)));
        }
        out.put("thumbnail_array", thumbs).put("artwork_array", arts);
    }

    /** The author block that the item classes read (AuthorProfile, UserItem, TopicCommentUser). */
    static JSONObject author(int userId) throws JSONException {
        JSONObject user = row("users", "u_id", userId);
        JSONObject out = new JSONObject().put("u_id", userId);
        if (user != null) {
            JSONObject liver = row("livers", "u_id", userId);
            out.put("u_head", user.optString("u_head")).put("u_nn", user.optString("u_nn"))
                    .put("is_liver", liver == null ? 0 : 1).put("total_rise", user.optInt("total_rise"));
            if (liver != null) {
                out.put("liver_id", liver.getInt("liver_id")).put("liver_career_title", liver.optString("liver_career_title"));
            }
        }
        return out;
    }

    /** The request body, with the checks for missing fields. */
    static final class Req {
        final JSONObject b;

        Req(JSONObject body) {
            b = body;
        }

        boolean has(String key) {
            return !b.isNull(key);
        }

        /** The text of a field; "" when it is missing or null. */
        String str(String key) {
            return b.isNull(key) ? "" : b.optString(key);
        }

        void need(String key) throws Fail {
            if (b.isNull(key) || b.optString(key).isEmpty()) {
                throw new Fail(10001, "参数错误：缺少 " + key);
            }
        }

        int i(String key) throws Fail {
            need(key);
            return b.optInt(key);
        }

        long l(String key) throws Fail {
            need(key);
            return b.optLong(key);
        }

        String s(String key) throws Fail {
            need(key);
            return b.optString(key);
        }

        /** The user named by u_id. */
        JSONObject user() throws Fail {
            JSONObject user = row("users", "u_id", i("u_id"));
            if (user == null) {
                throw new Fail(10006, "用户不存在");
            }
            return user;
        }

        /** The signed-in viewer, or 0 when the call names none (the lists also serve guests). */
        int viewer() {
            return b.optInt("u_id");
        }
    }
}
