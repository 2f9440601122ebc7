/*
 * ClinicServer: a stand-in for the clinic's API server, used by the start command and the tests.
 * It answers the app's POST form requests (and one multipart upload) from an in-memory copy of
 * stubs/clinicserver/clinic-data.json, and serves by GET the article/explanation pages, the CSS,
 * the cover images and the store listing that the app reads. Requests change only the in-memory
 * copy; the data file is never written back.
 */
package clinicserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ClinicServer {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One API call: the form it got and the mother its token belongs to (null only for login). */
    private interface Api { JsonObject call(Form f, JsonObject mom) throws IOException; }

    /** A parsed request body: text fields, plus at most one file part. */
    private static final class Form {
        final Map<String, String> fields = new HashMap<>();
        String fileName;
        byte[] file;
        String get(String k) { return fields.get(k); }
        boolean blank(String k) { String v = fields.get(k); return v == null || v.trim().isEmpty(); }
    }

    private final JsonObject store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Api> api = new HashMap<>();
    private Path uploadDir;

    private ClinicServer(int port, Path dataFile) throws IOException {
        try (var r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            store = JsonParser.parseReader(r).getAsJsonObject();
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "clinicserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with stubs/clinicserver/clinic-data.json (relative to the working dir). */
    public static ClinicServer start(int port) throws IOException {
        return new ClinicServer(port, Paths.get("stubs/clinicserver/clinic-data.json"));
    }

    public static void main(String[] args) throws Exception {
        ClinicServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Clinic stand-in server listening on " + s.getBaseURL());
        Thread.currentThread().join();
    }

    private int getPort() { return http.getAddress().getPort(); }

    public String getBaseURL() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The live in-memory store (synchronize on it while reading if requests may be in flight). */
    public JsonObject data() { return store; }

    // ------------------------------------------------------------------ routes

    private void routes() {
        api.put("auth/get-token", (f, m) -> login(f));
        api.put("mom-data", (f, m) -> ok("mom", pick(m, "id", "name", "check_in_date", "check_out_date")));
        api.put("babies-data", (f, m) -> ok("babies", list(where("babies", "mom_id", id(m)), "id", "name", "birth_date")));
        String[] momExam = {"exam_date", "weight", "breast_milk", "pulse", "systolic_pressure", "diastolic_pressure", "breath", "temperature"};
        momChart("mom-exams-data", momExam);
        momChart("mom-exam-tem-pul-pre", "exam_date", "pulse", "systolic_pressure", "diastolic_pressure", "temperature");
        momChart("mom-temperature", "exam_date", "temperature:f");
        momChart("mom-pressure", "exam_date", "diastolic_pressure:f", "systolic_pressure:f");
        momChart("mom-breath", "exam_date", "breath:f");
        momChart("mom-pulse", "exam_date", "pulse:f");
        momChart("mom-weight", "exam_date", "weight:f");
        babyChart("baby-exams-data", "weight", "formula_milk", "mom_bottle_milk", "urination", "defecation", "breath",
                "pulse", "temperature", "jaundice_index", "mom_milk_time:i", "exam_datetime");
        babyChart("baby-jaundice-index", "exam_datetime", "jaundice_index:f");
        babyChart("baby-temperature", "exam_datetime", "temperature:f");
        babyChart("baby-weight", "exam_datetime", "weight:f");
        babyChart("baby-milk", "exam_datetime", "formula_milk:i", "mom_bottle_milk:i", "mom_breast_milk");
        babyChart("baby-pulse", "exam_date", "pulse:f");
        babyChart("baby-breath", "exam_date", "exam_datetime", "breath:i");
        api.put("baby-camera-data", (f, m) -> withBaby(f, m, b -> {
            JsonObject cam = first(where("cameras", "baby_id", id(b)));
            return cam == null ? reply("404", "此寶寶尚未配置攝影機") : ok("camera", pick(cam, "id", "local_ip_port", "baby_id"));
        }));
        api.put("baby-swim", (f, m) -> withBaby(f, m, b -> {
            JsonObject sw = first(where("swims", "baby_id", id(b)));
            if (sw == null) return reply("404", "此寶寶今日沒有游泳時段");
            JsonObject o = reply("200", "成功");
            o.addProperty("stop_at", LocalDateTime.now().plusMinutes(sw.get("stop_in_minutes").getAsLong()).format(STAMP));
            o.addProperty("rtsp_uri", str(sw, "rtsp_uri"));
            return o;
        }));
        api.put("api/update-stream", this::updateStream);
        api.put("post-baby-file", (f, m) -> withBaby(f, m, b -> upload(f, b)));
        api.put("api/reset-password", (f, m) -> {
            if (f.blank("new_password")) return reply("803", "新密碼不可空白");
            m.addProperty("password", f.get("new_password"));
            return reply("802", "密碼已變更");
        });
        api.put("api/bug_report", (f, m) -> {
            JsonObject rep = new JsonObject();
            rep.addProperty("mom_id", id(m));
            for (String k : new String[]{"name", "room", "phone_model", "limit_internet", "email", "commit"}) rep.addProperty(k, f.get(k));
            rep.addProperty("created_at", LocalDateTime.now().format(STAMP));
            arr("bug_reports").add(rep);
            return reply("200", "已收到您的問題回報，我們會盡快處理");
        });
        api.put("update-device-token", (f, m) -> {
            if (f.blank("device_token")) return reply("400", "缺少推播裝置代碼");
            m.addProperty("device", f.blank("device") ? "android" : f.get("device"));
            m.addProperty("device_token", f.get("device_token"));
            return reply("200", "推播裝置已更新");
        });
        api.put("month-activities", this::monthActivities);
        api.put("activity", (f, m) -> join("activity", f, m, null));
        api.put("check-activity", (f, m) -> join("activity", f, m, true));
        api.put("uncheck-activity", (f, m) -> join("activity", f, m, false));
        api.put("vas-list", (f, m) -> ok("vas_list", list(where("vas"), "id", "title", "img", "fee")));
        api.put("vas", (f, m) -> join("vas", f, m, null));
        api.put("check-vas", (f, m) -> join("vas", f, m, true));
        api.put("uncheck-vas", (f, m) -> join("vas", f, m, false));
        api.put("get-consume-list", (f, m) -> ok("consumes",
                list(where("consumes", "mom_id", id(m)), "schedule_time", "vas_time", "title", "fee", "status")));
        api.put("notifications", (f, m) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : where("notifications")) if (!n.has("mom_id") || id(m).equals(str(n, "mom_id"))) mine.add(n);
            mine.sort(Comparator.comparing((JsonObject n) -> str(n, "push_at")).reversed());
            return ok("notis", list(mine, "push_at", "message"));
        });
        api.put("today-schedule", this::todaySchedule);
        api.put("intro-list", (f, m) -> ok("intro_list", list(where("intros", "category", f.get("category")), "id")));
        api.put("intro", (f, m) -> article("intros", "intro", "/intro/", f.get("intro_id")));
        api.put("sub-intro", (f, m) -> article("sub_intros", "sub_intro", "/sub-intro/", f.get("sub_intro_id")));
        api.put("sub-intro-list", (f, m) -> first(where("intros", "id", f.get("intro_id"))) == null
                ? reply("404", "查無此文章")
                : ok("sub_intro_list", list(where("sub_intros", "intro_id", f.get("intro_id")), "id")));
        api.put("explain", (f, m) -> {
            JsonObject ex = first(where("explains", "id", f.get("ex_id")));
            if (ex == null) return reply("404", "查無此說明");
            JsonObject o = reply("200", "成功");
            o.addProperty("entry", "/exp/" + str(ex, "id"));
            return o;
        });
    }

    private void momChart(String path, String... fields) {
        api.put(path, (f, m) -> ok("exams", list(where("mom_exams", "mom_id", id(m)), fields)));
    }

    private void babyChart(String path, String... fields) {
        api.put(path, (f, m) -> withBaby(f, m, b -> ok("exams", list(where("baby_exams", "baby_id", id(b)), fields))));
    }

    private interface BabyCall { JsonObject call(JsonObject baby) throws IOException; }

    /** Runs call with the mother's baby named by baby_id, or answers 404 when there is no such baby of hers. */
    private JsonObject withBaby(Form f, JsonObject mom, BabyCall call) throws IOException {
        JsonObject b = first(where("babies", "id", f.get("baby_id"), "mom_id", id(mom)));
        return b == null ? reply("404", "查無此寶寶資料") : call.call(b);
    }

    private JsonObject login(Form f) {
        String name = f.get("name"), pw = f.get("password");
        JsonObject mom = null;
        for (JsonObject m : where("moms")) if (name != null && name.equals(str(m, "account"))) mom = m;
        if (mom == null || pw == null || !pw.equals(str(mom, "password"))) return reply("601", "身分證字號或密碼錯誤");
        String token = UUID.randomUUID().toString().replace("-", "");
        obj("sessions").addProperty(token, id(mom));
        if (!f.blank("device_token")) {
            mom.addProperty("device", f.blank("device") ? "android" : f.get("device"));
            mom.addProperty("device_token", f.get("device_token"));
        }
        JsonObject o = reply("200", "登入成功");
        o.addProperty("token", token);
        return o;
    }

    private JsonObject updateStream(Form f, JsonObject m) {
        JsonObject cam = first(where("cameras", "id", f.get("camera_id")));
        if (cam == null || first(where("babies", "id", str(cam, "baby_id"), "mom_id", id(m))) == null)
            return reply("404", "查無此攝影機");
        boolean open = cam.has("stream_open") && cam.get("stream_open").getAsBoolean();
        return open ? reply("701", "直播進行中") : reply("700", "直播已關閉");
    }

    private JsonObject upload(Form f, JsonObject baby) throws IOException {
        if (f.file == null) return reply("400", "未收到上傳檔案");
        String name = f.fileName;
        Path dest;
        synchronized (this) {
            if (uploadDir == null) uploadDir = Files.createTempDirectory("clinicserver-uploads-");
            dest = uploadDir.resolve(System.currentTimeMillis() + "-" + arr("uploads").size() + "-" + name);
        }
        Files.write(dest, f.file);
        JsonObject rec = new JsonObject();
        rec.addProperty("baby_id", id(baby));
        rec.addProperty("media_type", f.get("media_type"));
        rec.addProperty("file_name", name);
        rec.addProperty("size", f.file.length);
        rec.addProperty("path", dest.toString());
        rec.addProperty("uploaded_at", LocalDateTime.now().format(STAMP));
        arr("uploads").add(rec);
        return reply("200", "上傳成功");
    }

    /** The date and time of a class, from its month offset (relative to today's month), day and time. */
    private static String classTime(JsonObject c) {
        YearMonth ym = YearMonth.now().plusMonths(c.get("month").getAsInt());
        int day = Math.min(Math.max(1, c.get("day").getAsInt()), ym.lengthOfMonth());
        return ym.atDay(day) + " " + str(c, "time") + ":00";
    }

    private JsonObject monthActivities(Form f, JsonObject m) {
        int offset = f.blank("month") ? 0 : Integer.parseInt(f.get("month").trim());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : where("classes")) {
            if (c.get("month").getAsInt() != offset) continue;
            JsonObject a = pick(c, "id", "img", "title");
            a.addProperty("time", classTime(c));
            list.add(a);
        }
        list.sort(Comparator.comparing(a -> str(a, "time")));
        return ok("activities", list(list));
    }

    /** activity / vas read (want == null), check (true) or uncheck (false) for this mother. */
    private JsonObject join(String kind, Form f, JsonObject m, Boolean want) {
        boolean isClass = kind.equals("activity");
        String key = kind + "_id", id = f.get(key);
        JsonObject item = first(where(isClass ? "classes" : "vas", "id", id));
        if (item == null) return reply("404", isClass ? "查無此課程" : "查無此服務");
        JsonArray signups = arr(kind + "_signups");
        JsonObject mine = first(where(kind + "_signups", "mom_id", id(m), key, id));
        if (Boolean.TRUE.equals(want) && mine == null) {
            mine = new JsonObject();
            mine.addProperty("mom_id", id(m));
            mine.addProperty(key, id);
            mine.addProperty("created_at", LocalDateTime.now().format(STAMP));
            signups.add(mine);
        } else if (Boolean.FALSE.equals(want) && mine != null) {
            signups.remove(mine);
            mine = null;
        }
        String status = mine != null ? "checked" : "unchecked";
        int count = where(kind + "_signups", key, id).size();
        JsonObject o = reply("200", want == null ? "成功" : want ? "報名成功" : "已取消報名");
        o.addProperty("join_status", status);
        o.addProperty("member_count", count);
        if (want != null) return o;
        JsonObject view = pick(item, "id", "title", "fee", "img", "updated_at");
        if (isClass) {
            view.addProperty("entry", "/class/" + id);
            view.addProperty("time", classTime(item));
            o.add("activity", view);
        } else {
            view.addProperty("entry", "<p>" + esc(str(item, "text")) + "</p>");
            o.add("vas_obj", view);
        }
        return o;
    }

    private JsonObject todaySchedule(Form f, JsonObject m) {
        String today = LocalDate.now().toString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : where("daily_schedule")) {
            JsonObject s = pick(d, "title", "activity_id", "vas_id");
            s.addProperty("schedule_time", today + " " + str(d, "time") + ":00");
            list.add(s);
        }
        for (JsonObject su : where("activity_signups", "mom_id", id(m))) {
            JsonObject c = first(where("classes", "id", str(su, "activity_id")));
            if (c == null || !classTime(c).startsWith(today)) continue;
            JsonObject s = pick(c, "title");
            s.addProperty("activity_id", str(c, "id"));
            s.addProperty("schedule_time", classTime(c));
            list.add(s);
        }
        list.sort(Comparator.comparing(s -> str(s, "schedule_time")));
        return ok("today_schedule_list", list(list));
    }

    private JsonObject article(String table, String key, String pagePrefix, String id) {
        JsonObject a = first(where(table, "id", id));
        if (a == null) return reply("404", "查無此文章");
        JsonObject v = pick(a, "id", "title");
        v.addProperty("entry", pagePrefix + id);
        v.addProperty("css_path", str(store, "css_path"));
        return ok(key, v);
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = decode(q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/").replaceAll("^/|/$", "");
            Map<String, String> query = q < 0 ? Map.of() : parseForm(raw.substring(q + 1)).fields;
            String method = ex.getRequestMethod();
            Api call = api.get(path);
            if (call != null) {
                Form form = readForm(ex);
                JsonObject out;
                synchronized (store) {
                    JsonObject mom = path.equals("auth/get-token") ? null : momFor(form.get("token"));
                    out = mom == null && !path.equals("auth/get-token") ? reply("602", "登入逾時，請重新登入") : call.call(form, mom);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET")) {
                get(ex, path, query);
            } else {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            sendQuietly(ex, 400, reply("400", "請求格式錯誤: " + e.getMessage()));
        } catch (Throwable e) {
            sendQuietly(ex, 500, reply("500", "伺服器錯誤: " + e));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        String[] seg = path.split("/");
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        synchronized (store) {
            if (path.equals("store/apps/details")) {
                JsonObject sl = store.getAsJsonObject("store_listing");
                if (sl != null && str(sl, "package").equals(query.get("id")))
                    body = html(str(sl, "package"), "<div itemprop=\"softwareVersion\">" + sl.get("version").getAsInt() + "</div>");
            } else if (path.equals(str(store, "css_path").replaceAll("^/", ""))) {
                body = str(store, "css").getBytes(StandardCharsets.UTF_8);
                type = "text/css; charset=utf-8";
            } else if (isImage("/" + path)) {
                body = png(path);
                type = "image/png";
            } else if (seg.length == 2) {
                String table = Map.of("exp", "explains", "intro", "intros", "sub-intro", "sub_intros", "class", "classes").get(seg[0]);
                JsonObject a = table == null ? null : first(where(table, "id", seg[1]));
                if (a != null) {
                    String meta = a.has("month") ? "<p class=\"meta\">" + classTime(a) + "　費用："
                            + ("0".equals(str(a, "fee")) ? "免費" : str(a, "fee") + " 元") + "</p>" : "";
                    StringBuilder text = new StringBuilder(meta);
                    for (String p : str(a, "text").split("\n")) text.append("<p>").append(esc(p)).append("</p>");
                    body = html(str(a, "title"), "<h1>" + esc(str(a, "title")) + "</h1>" + text);
                }
            }
        }
        if (body == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
    }

    private boolean isImage(String path) {
        for (String t : new String[]{"classes", "vas"})
            if (!where(t, "img", path).isEmpty()) return true;
        return false;
    }

    private byte[] html(String title, String body) {
        String css = str(store, "css_path");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><link rel=\"stylesheet\" href=\"" + esc(css) + "\"></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A small PNG in one soft colour derived from the path, so each cover looks different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.3f, 0.95f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void sendQuietly(HttpExchange ex, int code, JsonObject o) {
        try {
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // headers already sent or client gone
        }
    }

    private static Form readForm(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            if (!b.find()) throw new IllegalArgumentException("multipart without boundary");
            return multipart(body, b.group(1));
        }
        return parseForm(new String(body, StandardCharsets.UTF_8));
    }

    private static Form parseForm(String s) {
        Form f = new Form();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            f.fields.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Splits a multipart body; ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive intact. */
    private static Form multipart(byte[] body, String boundary) {
        Form f = new Form();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), content = part.substring(he + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = PART_NAME.matcher(head), fn = PART_FILE.matcher(head);
            if (!n.find()) continue;
            if (fn.find()) {
                f.fileName = utf8(fn.group(1));
                f.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                f.fields.put(utf8(n.group(1)), utf8(content));
            }
        }
        return f;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ store helpers

    private JsonObject momFor(String token) {
        JsonObject sessions = obj("sessions");
        if (token == null || !sessions.has(token)) return null;
        return first(where("moms", "id", sessions.get(token).getAsString()));
    }

    private JsonArray arr(String key) {
        if (!store.has(key) || !store.get(key).isJsonArray()) store.add(key, new JsonArray());
        return store.getAsJsonArray(key);
    }

    private JsonObject obj(String key) {
        if (!store.has(key) || !store.get(key).isJsonObject()) store.add(key, new JsonObject());
        return store.getAsJsonObject(key);
    }

    /** The records of a table whose fields equal the given field/value pairs (a null value never matches). */
    private List<JsonObject> where(String table, String... fieldValues) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonElement e : arr(table)) {
            if (!e.isJsonObject()) continue;
            for (int i = 0; i < fieldValues.length; i += 2)
                if (fieldValues[i + 1] == null || !fieldValues[i + 1].equals(str(e.getAsJsonObject(), fieldValues[i]))) continue next;
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject first(List<JsonObject> l) { return l.isEmpty() ? null : l.get(0); }

    private static String id(JsonObject o) { return str(o, "id"); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Copies fields into a new object in the types the app's data classes expect: "name" as a string,
     * "name:f" as a decimal number, "name:i" as an integer. A missing exam_date comes from exam_datetime.
     */
    private static JsonObject pick(JsonObject src, String... fields) {
        JsonObject o = new JsonObject();
        for (String spec : fields) {
            String[] p = spec.split(":");
            String v = str(src, p[0]);
            if (v == null && p[0].equals("exam_date") && src.has("exam_datetime")) v = str(src, "exam_datetime").substring(0, 10);
            if (v == null) continue;
            String t = p.length > 1 ? p[1] : "";
            o.add(p[0], t.equals("f") ? new JsonPrimitive(Double.parseDouble(v))
                    : t.equals("i") ? new JsonPrimitive((int) Math.round(Double.parseDouble(v))) : new JsonPrimitive(v));
        }
        return o;
    }

    private static JsonArray list(List<JsonObject> src, String... fields) {
        JsonArray a = new JsonArray();
        for (JsonObject o : src) a.add(fields.length == 0 ? o : pick(o, fields));
        return a;
    }

    private static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = reply("200", "成功");
        o.add(key, value);
        return o;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
