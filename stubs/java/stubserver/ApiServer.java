/*
 * Stand-in for the app's API and BBS server, which can't be had: a small working server on the
 * JDK's HTTP server, with seed data from seed.json beside it and its state in memory. It answers
 * {"status":0,"msg":"","data":...}, the wire format of the com.ymr network stand-in; a refused
 * request has a status other than 0 and a message. Start: ApiServer.main(port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {
    private static ApiServer sRunning;

    private final JsonObject mSeed;
    private final Random mRandom = new Random();
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> mUsers = new ConcurrentHashMap<>();
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final Map<Long, Long> mLikes = new ConcurrentHashMap<>();
    private final List<JsonObject> mInvitations = new ArrayList<>();
    private HttpServer mServer;

    public ApiServer() {
        mSeed = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API server on port " + sRunning.mServer.getAddress().getPort());
    }

    /** Starts the server once per process; a port already taken by it is left as it is. */
    public static synchronized void start(int port) throws IOException {
        if (sRunning != null) {
            return;
        }
        ApiServer server = new ApiServer();
        try {
            server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.mServer.setExecutor(Executors.newFixedThreadPool(4));
        server.mServer.createContext("/", server::handle);
        server.mServer.start();
        sRunning = server;
    }

    /** The last code sent to a mobile, as a user reads it on the console. */
    public static String codeFor(String mobile) {
        return sRunning == null ? null : sRunning.mCodes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path);
                return;
            }
            if (path.startsWith("d/")) {
                // The app's shared link, d/<channel>: the newest build to download.
                ex.getResponseHeaders().set("Location", base(ex) + mSeed.getAsJsonObject("version").get("url").getAsString());
                send(ex, 302, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> p = params(ex);
            Object data = answer(path, p, base(ex));
            send(ex, 200, "application/json; charset=utf-8", wrap(0, "", data));
        } catch (Refused r) {
            send(ex, 200, "application/json; charset=utf-8", wrap(r.status, r.getMessage(), null));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", wrap(500, String.valueOf(e), null));
        }
    }

    private Object answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "user/verificode/sms":
            case "user/verificode/audio":
                return sendCode(p.get("mobile"), path.endsWith("audio"));
            case "user/login":
                return login(p.get("mobile"), p.get("code"), base);
            case "user/autologin":
                return autoLogin(p.get("token"), base);
            case "collectuser":
                return null;
            case "user/info":
                return userInfo(p, base);
            case "api/version":
                return absolute(mSeed.getAsJsonObject("version").deepCopy(), base);
            case "api/banad":
                return absolute(mSeed.getAsJsonObject("banners").deepCopy(), base);
            case "exam/analysis":
                return analyses(p);
            case "exam/dolike":
                return like(Long.parseLong(p.get("id")), "add".equals(p.get("type")));
            case "exam/save":
                return saveScores(user(p), p.get("scores"));
            case "supercoach/index":
                return coachIndex(user(p), base);
            case "supercoach/listwithcard":
            case "supercoach/listwithdiscount":
                return coachList(p, path.endsWith("card"), base);
            case "supercoach/bindcoachlist":
                return bindList(p, base);
            case "supercoach/bindcoach":
                return bindCoach(user(p), p.get("coachid"), base);
            case "supercoach/mycoach":
                return myCoach(user(p), base);
            case "supercoach/cancelbindcoach":
                user(p).remove("coachid");
                return null;
            case "supercoach/exam":
                return coachExam(user(p));
            case "supercoach/invitation":
                return invite(user(p), p);
            case "supercoach/coach":
                return coachInfo(p.get("coachmobile"), base);
            case "thirdplat/supercoach/jx":
                return schools(p.get("local"));
            default:
                if (path.startsWith("bbs/news/list/")) {
                    return articles(path.substring("bbs/news/list/".length()), p, base);
                }
                throw new Refused(404, "没有这个接口: " + path);
        }
    }

    // ---- account ----

    private JsonObject sendCode(String mobile, boolean voice) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Refused(1, "手机号码不正确");
        }
        String code = String.format(Locale.US, "%04d", mRandom.nextInt(10000));
        mCodes.put(mobile, code);
        System.out.println((voice ? "voice" : "sms") + " code for " + mobile + ": " + code);
        JsonObject status = new JsonObject();
        status.addProperty("status", 0);
        return status;
    }

    private JsonObject login(String mobile, String code, String base) {
        if (code == null || !code.equals(mCodes.get(mobile))) {
            throw new Refused(2, "验证码错误");
        }
        mCodes.remove(mobile);
        JsonObject user = mUsers.get(mobile);
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            user.addProperty("userid", String.valueOf(1000 + mUsers.size()));
            user.addProperty("mobile", mobile);
            user.addProperty("nickname", "学员" + mobile.substring(7));
            user.addProperty("face", "");
            mUsers.put(mobile, user);
        }
        JsonObject info = new JsonObject();
        info.addProperty("token", newToken(mobile));
        info.add("user", publicUser(user, base));
        info.addProperty("ifnew", isNew ? 1 : 0);
        return info;
    }

    private JsonObject autoLogin(String token, String base) {
        String mobile = token == null ? null : mTokens.get(token);
        if (mobile == null) {
            throw new Refused(3, "登录已过期，请重新登录");
        }
        JsonObject info = new JsonObject();
        info.addProperty("token", newToken(mobile));
        info.add("user", publicUser(mUsers.get(mobile), base));
        info.addProperty("ifnew", 0);
        return info;
    }

    private String newToken(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, mobile);
        return token;
    }

    private JsonObject user(Map<String, String> p) {
        String mobile = p.get("token") == null ? null : mTokens.get(p.get("token"));
        if (mobile == null) {
            throw new Refused(3, "请先登录");
        }
        return mUsers.get(mobile);
    }

    private JsonObject publicUser(JsonObject user, String base) {
        JsonObject out = new JsonObject();
        out.add("userid", user.get("userid"));
        out.add("nickname", user.get("nickname"));
        String face = user.get("face").getAsString();
        out.addProperty("face", face.isEmpty() ? "" : base + face);
        return out;
    }

    private JsonObject userInfo(Map<String, String> p, String base) {
        JsonObject user = user(p);
        String nickname = p.get("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new Refused(4, "昵称不能为空");
        }
        user.addProperty("nickname", nickname);
        byte[] face = mFiles.remove("upload:" + p.get("token") + ":facepic");
        if (face != null) {
            String name = "files/face/" + user.get("userid").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
            mFiles.put(name, face);
            user.addProperty("face", name);
        }
        return publicUser(user, base);
    }

    // ---- exam analyses and scores ----

    private JsonObject analyses(Map<String, String> p) {
        String id = p.get("id");
        int index = intParam(p, "pageindex", 1);
        int size = intParam(p, "pagesize", 10);
        JsonArray all = new JsonArray();
        JsonArray texts = mSeed.getAsJsonArray("analyses");
        int seed = Math.abs(id == null ? 0 : id.hashCode());
        int count = texts.size() == 0 ? 0 : 2 + seed % (texts.size() - 1);
        for (int i = 0; i < count; i++) {
            JsonObject text = texts.get((seed + i) % texts.size()).getAsJsonObject();
            long aid = (seed % 100000) * 100L + i;
            JsonObject a = new JsonObject();
            a.addProperty("id", aid);
            a.add("username", text.get("username"));
            a.add("content", text.get("content"));
            a.addProperty("time", text.get("time").getAsString());
            mLikes.putIfAbsent(aid, text.get("count").getAsLong());
            a.addProperty("count", mLikes.get(aid));
            all.add(a);
        }
        JsonObject list = page(all, index, size, "infolist");
        for (JsonElement a : list.getAsJsonArray("infolist")) {
            a.getAsJsonObject().addProperty("hot", a.getAsJsonObject().get("count").getAsLong() >= 10);
        }
        list.addProperty("totalcount", all.size());
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private JsonObject like(long id, boolean add) {
        Long old = mLikes.get(id);
        long count = Math.max(0, (old == null ? 0 : old) + (add ? 1 : -1));
        mLikes.put(id, count);
        JsonObject out = new JsonObject();
        out.addProperty("count", count);
        return out;
    }

    private Object saveScores(JsonObject user, String scores) {
        JsonArray list = JsonParser.parseString(scores).getAsJsonArray();
        JsonArray saved = user.has("scores") ? user.getAsJsonArray("scores") : new JsonArray();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        for (JsonElement e : list) {
            JsonObject score = e.getAsJsonObject().deepCopy();
            score.addProperty("examtime", now);
            saved.add(score);
        }
        user.add("scores", saved);
        return null;
    }

    // ---- coaches ----

    private JsonObject coach(String id) {
        for (JsonElement e : mSeed.getAsJsonArray("coaches")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The coach the user is bound to, or null. */
    private JsonObject boundCoach(JsonObject user) {
        return user.has("coachid") ? coach(user.get("coachid").getAsString()) : null;
    }

    /** The fields that every coach row and card shows. */
    private JsonObject coachRow(JsonObject c, String base) {
        JsonObject row = new JsonObject();
        row.addProperty("infoid", c.get("id").getAsInt());
        row.add("name", c.get("name"));
        row.addProperty("jxname", schoolName(c.get("school").getAsString()));
        row.addProperty("picurl", base + c.get("picurl").getAsString());
        row.add("stunum", c.get("stunum"));
        return row;
    }

    private String schoolName(String schoolId) {
        for (Map.Entry<String, JsonElement> city : mSeed.getAsJsonObject("schools").entrySet()) {
            for (JsonElement s : city.getValue().getAsJsonArray()) {
                if (s.getAsJsonObject().get("id").getAsString().equals(schoolId)) {
                    return s.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "";
    }

    private Object schools(String cityId) {
        JsonObject out = new JsonObject();
        JsonArray list = mSeed.getAsJsonObject("schools").getAsJsonArray(cityId);
        out.add("school", list == null ? new JsonArray() : list);
        return out;
    }

    private Object coachIndex(JsonObject user, String base) {
        JsonObject out = new JsonObject();
        JsonObject coach = boundCoach(user);
        out.addProperty("state", coach == null ? 0 : 1);
        out.addProperty("name", coach == null ? "" : coach.get("name").getAsString());
        out.addProperty("picurl", coach == null ? "" : base + coach.get("picurl").getAsString());
        out.addProperty("content", coach == null ? "" : schoolName(coach.get("school").getAsString()));
        return out;
    }

    private JsonObject coachAction(String pagetype, String coachId) {
        JsonObject action = new JsonObject();
        action.addProperty("pagetype", pagetype);
        action.addProperty("url", "");
        JsonObject ext = new JsonObject();
        ext.addProperty("coachid", coachId);
        action.add("extparam", ext);
        return action;
    }

    /** Whether the school is one of the city's schools. */
    private boolean inCity(String schoolId, String cityId) {
        JsonArray schools = cityId == null ? null : mSeed.getAsJsonObject("schools").getAsJsonArray(cityId);
        if (schools != null) {
            for (JsonElement s : schools) {
                if (s.getAsJsonObject().get("id").getAsString().equals(schoolId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The offers of the learner's city, and of the learner's school when one is chosen ("0": none). */
    private Object coachList(Map<String, String> p, boolean apply, String base) {
        String school = p.get("jxid");
        boolean anySchool = school == null || school.isEmpty() || school.equals("0");
        JsonArray rows = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("coaches")) {
            JsonObject c = e.getAsJsonObject();
            String coachSchool = c.get("school").getAsString();
            if ((apply ? !c.has("baoming") : !c.has("youhui")) || !inCity(coachSchool, p.get("cityid"))
                    || !anySchool && !coachSchool.equals(school)) {
                continue;
            }
            JsonObject row = coachRow(c, base);
            row.add("money", c.get("money"));
            row.add("auth", c.get("auth"));
            row.add("baoming", c.get("baoming"));
            row.add("youhui", c.get("youhui"));
            row.add("lights", c.get("lights"));
            row.add("detailaction", absolute(c.get("detailaction").deepCopy(), base));
            rows.add(row);
        }
        JsonObject out = page(rows, intParam(p, "pageindex", 1), intParam(p, "pagesize", 10), "infolist");
        JsonObject reg = new JsonObject();
        reg.addProperty("notice", apply ? "报名学车，享受集体报名价" : "领取学车优惠券");
        out.add("reg", reg);
        return out;
    }

    private Object bindList(Map<String, String> p, String base) {
        String key = p.get("key");
        String school = p.get("jxid");
        JsonArray rows = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("coaches")) {
            JsonObject c = e.getAsJsonObject();
            boolean match = key != null && !key.isEmpty() ? c.get("mobile").getAsString().equals(key)
                    : c.get("school").getAsString().equals(school);
            if (!match) {
                continue;
            }
            JsonObject row = coachRow(c, base);
            row.add("mobile", c.get("mobile"));
            row.add("detailaction", absolute(c.get("detailaction").deepCopy(), base));
            row.add("bindaction", coachAction("bindcoach", c.get("id").getAsString()));
            rows.add(row);
        }
        JsonObject out = page(rows, intParam(p, "pageindex", 1), intParam(p, "pagesize", 20), "infolist");
        JsonObject invitation = new JsonObject();
        JsonObject action = new JsonObject();
        action.addProperty("pagetype", "invitecoach");
        action.addProperty("url", "");
        invitation.add("action", action);
        out.add("invitation", invitation);
        return out;
    }

    private Object bindCoach(JsonObject user, String coachId, String base) {
        if (coach(coachId) == null) {
            throw new Refused(5, "教练不存在");
        }
        user.addProperty("coachid", coachId);
        return coachIndex(user, base);
    }

    private Object myCoach(JsonObject user, String base) {
        JsonObject coach = boundCoach(user);
        if (coach == null) {
            throw new Refused(6, "还没有绑定教练");
        }
        JsonObject out = new JsonObject();
        JsonObject info = coachRow(coach, base);
        info.add("mobile", coach.get("mobile"));
        out.add("baseinfo", info);
        out.add("detailaction", absolute(coach.get("detailaction").deepCopy(), base));
        JsonObject ks = new JsonObject();
        ks.addProperty("kaoshi", coach.getAsJsonArray("exams").size() + "场考试安排");
        JsonObject action = coachAction("coachexam", null);
        action.getAsJsonObject("extparam").addProperty("coachid", coach.get("id").getAsInt());
        ks.add("action", action);
        out.add("ksaction", ks);
        JsonObject scoreList = new JsonObject();
        JsonArray k1 = new JsonArray();
        JsonArray k4 = new JsonArray();
        if (user.has("scores")) {
            for (JsonElement e : user.getAsJsonArray("scores")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("score", s.get("score"));
                int time = s.get("time").getAsInt();
                row.addProperty("usetime", (time / 60) + "分" + (time % 60) + "秒");
                row.add("examtime", s.get("examtime"));
                row.addProperty("tongbu", true);
                (s.get("kemu").getAsInt() == 4 ? k4 : k1).add(row);
            }
        }
        scoreList.add("kemu1", k1);
        scoreList.add("kemu4", k4);
        out.add("scoreList", scoreList);
        return out;
    }

    private Object coachExam(JsonObject user) {
        JsonObject coach = boundCoach(user);
        JsonObject out = new JsonObject();
        out.add("examList", coach == null ? new JsonArray() : coach.getAsJsonArray("exams"));
        return out;
    }

    private Object invite(JsonObject user, Map<String, String> p) {
        JsonObject invitation = new JsonObject();
        invitation.add("user", user.get("userid"));
        invitation.addProperty("coachname", p.get("coachname"));
        invitation.addProperty("coachmobile", p.get("coachmobile"));
        invitation.addProperty("jxname", p.get("jxname"));
        synchronized (mInvitations) {
            mInvitations.add(invitation);
        }
        System.out.println("invited coach " + p.get("coachname") + " " + p.get("coachmobile"));
        return null;
    }

    private Object coachInfo(String mobile, String base) {
        for (JsonElement e : mSeed.getAsJsonArray("coaches")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("mobile").getAsString().equals(mobile)) {
                JsonObject out = new JsonObject();
                out.add("cid", c.get("id"));
                out.add("name", c.get("name"));
                out.addProperty("face", base + c.get("picurl").getAsString());
                out.add("schoolid", c.get("school"));
                out.addProperty("schoolname", schoolName(c.get("school").getAsString()));
                out.add("status", c.get("auth"));
                return out;
            }
        }
        throw new Refused(7, "未找到该教练");
    }

    // ---- articles ----

    private Object articles(String listId, Map<String, String> p, String base) {
        JsonArray titles = mSeed.getAsJsonObject("articles").getAsJsonArray(listId);
        if (titles == null) {
            throw new Refused(8, "没有这个栏目");
        }
        JsonArray rows = new JsonArray();
        for (int i = 0; i < titles.size(); i++) {
            JsonObject a = new JsonObject();
            String id = listId + "-" + (i + 1);
            a.addProperty("articleId", id);
            a.add("title", titles.get(i));
            a.addProperty("ctime", String.format(Locale.US, "2026-11-%02d", 28 - i % 28));
            a.addProperty("pv", String.valueOf(100 + 37 * i));
            a.addProperty("cmmtNum", String.valueOf(i % 7));
            a.addProperty("imgNum", "0");
            a.addProperty("channelId", listId);
            JsonObject action = new JsonObject();
            action.addProperty("url", base + "files/article/" + id + ".html");
            a.add("useraction", action);
            rows.add(a);
        }
        JsonObject paged = page(rows, intParam(p, "pageindex", 1), intParam(p, "pagesize", 30), "articles");
        JsonObject list = new JsonObject();
        list.add("articles", paged.get("articles"));
        list.addProperty("isLastPage", paged.get("lastpage").getAsBoolean() ? 1 : 0);
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    // ---- files: uploads, avatars, article pages, videos (with ranges) ----

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] body = mFiles.get(path);
        String type = "application/octet-stream";
        if (body == null && path.startsWith("files/article/")) {
            String id = path.substring("files/article/".length()).replace(".html", "");
            body = ("<html><body><h3>" + id + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        if (body == null) {
            InputStream in = ApiServer.class.getResourceAsStream(path.substring("files/".length()));
            if (in != null) {
                body = readAll(in);
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            int from = Integer.parseInt(r[0]);
            int to = r[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(r[1]), body.length - 1);
            if (from >= body.length) {
                send(ex, 416, type, new byte[0]);
                return;
            }
            byte[] part = new byte[to - from + 1];
            System.arraycopy(body, from, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            send(ex, 206, type, part);
            return;
        }
        send(ex, 200, type, body);
    }

    // ---- helpers ----

    private JsonObject page(JsonArray rows, int index, int size, String name) {
        int from = Math.max(0, (index - 1) * size);
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            out.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add(name, out);
        page.addProperty("pageindex", index);
        page.addProperty("pagesize", size);
        page.addProperty("lastpage", from + size >= rows.size());
        return page;
    }

    /** Turns the seed's server paths ("files/…") into addresses on this server. */
    private JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith("files/")) {
                    entry.setValue(new com.google.gson.JsonPrimitive(base + v.getAsString()));
                } else {
                    absolute(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                absolute(v, base);
            }
        }
        return e;
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else if (body.length > 0) {
            decode(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts become params; a file part is kept as "upload:<token>:<field>". */
    private void multipart(byte[] body, String boundary, Map<String, String> p) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> files = new HashMap<>();
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            mFiles.put("upload:" + p.get("token") + ":" + f.getKey(), f.getValue());
        }
    }

    private static byte[] wrap(int status, String msg, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("msg", msg);
        out.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        // Videos go out at a modest rate, as over a phone's network, so a download can be paused.
        boolean slow = ex.getRequestURI().getPath().startsWith("/files/video/");
        int chunk = slow ? 2048 : 4096;
        for (int i = 0; i < body.length; i += chunk) {
            out.write(body, i, Math.min(chunk, body.length - i));
            if (slow) {
                out.flush();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
