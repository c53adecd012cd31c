/*
 * Routes of the server stand-in (see StubServer and the README's "Server stand-in" section).
 * Content and member routes answer {"status_code":200,"message":...,"data":...}; errors keep
 * HTTP 200 and carry another status_code and a message. Everything is kept in memory, computed
 * from stubs/server/seed.json and from what the app sends.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

final class Api {
    static final String BAD_TOKEN = "无效的token,请重新登录";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String PLACEHOLDER = "/files/placeholder.png";
    private static final String CLIP = "/files/clip.wav";
    private static final Pattern PEOPLE = Pattern.compile("/api/(questions|complains|advices|votes)(/list|/detail)?");
    private static final Pattern SAFE_NAME = Pattern.compile("(uploads/)?[A-Za-z0-9._-]+");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final File seedDir, uploads, smsLog;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    /** Contents, people's items (questions ... votes) and messages share one id space. */
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<Integer, Set<Integer>> likers = new HashMap<>();
    private final Map<Integer, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** mobile -> {type, code} of the captcha last issued for it. */
    private final Map<String, String[]> captchas = new HashMap<>();
    /** member -> favourite content ids, newest first. */
    private final Map<Integer, List<Integer>> favourites = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> mallComments = new ArrayList<>();
    private int nextId = 100000;

    Api(File seedDir, File uploads) throws IOException {
        this.seedDir = seedDir;
        this.uploads = uploads;
        this.smsLog = new File(StubServer.stateDir(), "sms.log");
        uploads.mkdirs();
        Files.deleteIfExists(smsLog.toPath());
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(seedDir, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            categories.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        }
        for (String list : new String[]{"contents", "people", "messages"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                JsonObject it = e.getAsJsonObject();
                if (!it.has("kind")) {
                    it.addProperty("kind", list.equals("contents") ? "content" : "message");
                }
                if (list.equals("people")) {
                    it.addProperty("category_id", 9);
                } else if (list.equals("messages")) {
                    it.addProperty("category_id", 90);
                }
                items.put(id(it), it);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            members.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("id", nextId++);
            comments.add(c);
        }
    }

    synchronized Res answer(Req r) throws IOException {
        String p = r.path;
        try {
            if (p.startsWith("/files/")) {
                return file(p.substring(7));
            }
            Matcher people = PEOPLE.matcher(p);
            if (people.matches()) {
                return people(r, people.group(1), people.group(2));
            }
            switch (p) {
                // content
                case "/api/contents/list":
                    return ok(page(r, sorted(under(r.i("category_id", 0), "content")), 20), "ok");
                case "/api/contents/search":
                    return ok(page(r, sorted(it -> str(it, "kind").equals("content")
                            && str(it, "title").contains(r.p("title"))), 20), "ok");
                case "/api/contents/detail":
                    return html(detail(item(r.i("id", 0), null), r));
                case "/api/contents/info":
                    return ok(view(item(r.i("id", 0), null), r, true), "ok");
                case "/api/contents/like":
                    return like(r);
                case "/api/categories":
                    return categories(r);
                case "/api/categories/info":
                    return ok(category(r.i("id", 0), r), "ok");
                case "/api/links":
                    return links(r);
                case "/api/comments/list":
                    return ok(page(r, commentsOf(r), 20), "ok");
                case "/api/comments/create":
                    return comment(r);
                case "/api/favorites/list":
                    return favouriteList(r);
                case "/api/favorites/exist":
                case "/api/favorites/create":
                case "/api/favorites/delete":
                    return favourite(r, p.substring(p.lastIndexOf('/') + 1));
                case "/api/files/upload":
                    return upload(r);
                case "/api/messages/owns":
                    return messages(r);
                case "/api/mall/addComment":
                    return stored(r, mallComments, r.json, "评论成功");
                case "/api/feedback.php":
                    return feedback(r);
                // members
                case "/api/members/mobile/captcha":
                    return captcha(r);
                case "/api/members/register":
                    return register(r);
                case "/api/members/login":
                    return login(r);
                case "/api/members/password/reset":
                    return resetPassword(r);
                case "/api/members/password/change":
                    return changePassword(r);
                case "/api/members/mobile/bind":
                    return bindMobile(r);
                case "/api/members/info/nick":
                    return nick(r);
                case "/api/members/avatar":
                    return avatar(r);
                case "/api/members/token/status":
                    return ok(user(member(r), r, r.p("token")), "token有效");
                // WeChat sign-in (WXHttpHelper): a plain stand-in. No WeChat app issues a code
                // here, so every code and token is refused, in WeChat's own error form.
                case "/sns/oauth2/access_token":
                case "/sns/oauth2/refresh_token":
                case "/sns/auth":
                    // WeChat's access_token route exchanges a valid code for an access_token and
                    // openid, and its auth route answers errcode 0 for a live token. Here the
                    // appid, secret, code, refresh_token and access_token parameters are never
                    // read. All three paths return the same fixed errcode 40029 body with HTTP
                    // 200, so no request here ever gets a token or a successful check.
                    return new Res(200, JSON, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
                default:
                    Res video = Video.answer(this, r);
                    if (video != null) {
                        return video;
                    }
                    throw fail(404, "没有这个接口: " + p);
            }
        } catch (Fail f) {
            return f.res;
        }
    }

    JsonObject seed() {
        return seed;
    }

    // ---- content -------------------------------------------------------------------------

    /** Items of a kind whose category is cat or lies under it (cat 0: all). */
    private Predicate<JsonObject> under(int cat, String kind) {
        return it -> str(it, "kind").equals(kind) && (cat == 0 || within(it.get("category_id").getAsInt(), cat));
    }

    private boolean within(int cat, int ancestor) {
        for (int c = cat, depth = 0; c != 0 && depth < 10; depth++) {
            if (c == ancestor) {
                return true;
            }
            JsonObject o = categories.get(c);
            c = o == null ? 0 : o.get("parent_id").getAsInt();
        }
        return false;
    }

    /** Newest first. */
    private List<JsonObject> sorted(Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : items.values()) {
            if (which.test(it)) {
                out.add(it);
            }
        }
        out.sort(Comparator.comparing((JsonObject it) -> str(it, "time")).thenComparing(Api::id).reversed());
        return out;
    }

    private JsonArray page(Req r, List<JsonObject> all, int size) {
        int n = Math.max(1, r.i("page_size", r.i("pagesize", size)));
        int from = (Math.max(1, r.i("page", 1)) - 1) * n;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + n); i++) {
            JsonObject it = all.get(i);
            out.add(it.has("content_id") ? commentView(it, r) : it.has("kind") ? view(it, r, false) : it);
        }
        return out;
    }

    JsonObject item(int id, String kind) {
        JsonObject it = items.get(id);
        if (it == null || kind != null && !str(it, "kind").equals(kind)) {
            throw fail(404, "内容不存在");
        }
        return it;
    }

    /** NewsBean / PeopleBean shape: urls made absolute, counts and names filled in. */
    private JsonObject view(JsonObject it, Req r, boolean withContent) {
        JsonObject v = it.deepCopy();
        v.remove("member_id");
        v.remove("phone");
        v.addProperty("image_url", r.abs(str(it, "image_url", PLACEHOLDER)));
        v.addProperty("summary", str(it, "summary", str(it, "content")));
        v.addProperty("link", str(it, "link"));
        if (withContent) {
            v.addProperty("content", str(it, "content", str(it, "summary")));
        } else {
            v.remove("content");
        }
        if (!str(it, "video_url").isEmpty()) {
            v.addProperty("video_url", r.abs(str(it, "video_url")));
        }
        JsonArray images = new JsonArray();
        if (it.has("images")) {
            for (JsonElement e : it.getAsJsonArray("images")) {
                JsonObject img = new JsonObject();
                img.addProperty("url", r.abs(e.isJsonObject() ? str(e.getAsJsonObject(), "url") : e.getAsString()));
                images.add(img);
            }
        }
        v.add("images", images);
        int id = id(it);
        long count = comments.stream().filter(c -> c.get("content_id").getAsInt() == id).count();
        if (str(it, "kind").equals("advices")) {
            count += items.values().stream().filter(c -> c.has("parent_id") && c.get("parent_id").getAsInt() == id).count();
        }
        v.addProperty("comments", count);
        JsonObject cat = categories.get(it.get("category_id").getAsInt());
        v.addProperty("category_name", cat == null ? "" : str(cat, "name"));
        if (it.has("replies")) {
            JsonObject m = members.get(it.has("member_id") ? it.get("member_id").getAsInt() : 0);
            v.addProperty("nick_name", m == null ? "马山县人民政府" : str(m, "nick_name"));
            v.addProperty("avatar_url", r.abs(m == null ? PLACEHOLDER : str(m, "avatar_url", PLACEHOLDER)));
        }
        return v;
    }

    static String detail(JsonObject it, Req r) {
        StringBuilder h = new StringBuilder();
        h.append("<p class=\"time\">").append(esc(str(it, "time"))).append("</p>");
        if (!str(it, "video_url").isEmpty()) {
            h.append("<video controls src=\"").append(esc(r.abs(str(it, "video_url")))).append("\"></video>");
        }
        h.append("<p>").append(esc(str(it, "content", str(it, "summary")))).append("</p>");
        if (it.has("images")) {
            for (JsonElement e : it.getAsJsonArray("images")) {
                h.append("<img src=\"").append(esc(r.abs(e.getAsString()))).append("\">");
            }
        }
        if (it.has("options")) {
            h.append("<ol>");
            for (JsonElement e : it.getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                h.append("<li>").append(esc(str(o, "name"))).append(" (").append(o.get("count")).append(")</li>");
            }
            h.append("</ol>");
        }
        if (it.has("replies")) {
            for (JsonElement e : it.getAsJsonArray("replies")) {
                JsonObject c = e.getAsJsonObject();
                h.append("<blockquote>").append(esc(str(c, "nick_name"))).append(": ")
                        .append(esc(str(c, "content"))).append("</blockquote>");
            }
        }
        return document(str(it, "title"), h.toString());
    }

    static String document(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private Res categories(Req r) {
        JsonArray out = new JsonArray();
        int parent = r.i("parent_id", 0);
        for (JsonObject c : categories.values()) {
            if (c.get("parent_id").getAsInt() == parent) {
                out.add(category(id(c), r));
            }
        }
        return ok(out, "ok");
    }

    private JsonObject category(int id, Req r) {
        JsonObject c = categories.get(id);
        if (c == null) {
            throw fail(404, "栏目不存在");
        }
        JsonObject v = c.deepCopy();
        v.addProperty("image_url", r.abs(str(c, "image_url", PLACEHOLDER)));
        return v;
    }

    private Res links(Req r) {
        if (!r.p("token").isEmpty()) {
            member(r);
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("links")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("category_id").getAsInt() == r.i("category_id", 0)) {
                JsonObject v = l.deepCopy();
                v.addProperty("image_url", r.abs(str(l, "image_url", PLACEHOLDER)));
                all.add(v);
            }
        }
        return ok(page(r, all, 20), "ok");
    }

    private Res like(Req r) {
        int who = member(r);
        JsonObject c = comments.stream().filter(x -> id(x) == r.i("id", 0)).findFirst()
                .orElseThrow(() -> fail(404, "评论不存在"));
        Set<Integer> set = likers.computeIfAbsent(id(c), k -> new HashSet<>());
        boolean like = !r.p("flag").equals("0");
        if (like ? !set.add(who) : !set.remove(who)) {
            throw fail(400, like ? "您已经赞过了" : "您还没有赞过");
        }
        c.addProperty("likes", c.get("likes").getAsInt() + (like ? 1 : -1));
        return ok(c.get("likes"), like ? "点赞成功" : "已取消点赞");
    }

    // ---- comments and favourites -----------------------------------------------------------

    /** Comments of content_id (and of content_type when given), newest first. */
    private List<JsonObject> commentsOf(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("content_id").getAsInt() == r.i("content_id", 0)
                    && (r.p("content_type").isEmpty() || str(c, "content_type").equals(r.p("content_type")))) {
                out.add(0, c);
            }
        }
        return out;
    }

    private JsonObject commentView(JsonObject c, Req r) {
        JsonObject v = c.deepCopy();
        JsonObject m = members.get(v.remove("member_id").getAsInt());
        v.addProperty("username", str(m, "member_name"));
        v.addProperty("nick_name", str(m, "nick_name"));
        v.addProperty("avatar_url", r.abs(str(m, "avatar_url", PLACEHOLDER)));
        v.addProperty("likes", c.get("likes").getAsString());
        return v;
    }

    private Res comment(Req r) {
        int who = member(r);
        if (r.i("content_id", 0) <= 0) {
            throw fail(400, "缺少content_id");
        }
        if (r.p("content").isEmpty()) {
            throw fail(400, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("content_id", r.i("content_id", 0));
        c.addProperty("content_type", r.p("content_type").isEmpty() ? "1" : r.p("content_type"));
        c.addProperty("member_id", who);
        c.addProperty("content", r.p("content"));
        c.addProperty("time", now());
        c.addProperty("likes", 0);
        comments.add(c);
        return ok(commentView(c, r), "评论成功");
    }

    private Res favouriteList(Req r) {
        List<Integer> ids = favourites.getOrDefault(member(r), new ArrayList<>());
        int cat = r.i("category_id", 0);
        List<JsonObject> all = new ArrayList<>();
        for (int id : ids) {
            JsonObject it = items.get(id);
            if (cat == 0 || within(it.get("category_id").getAsInt(), cat)) {
                all.add(it);
            }
        }
        return ok(page(r, all, 20), "ok");
    }

    private Res favourite(Req r, String what) {
        List<Integer> ids = favourites.computeIfAbsent(member(r), k -> new ArrayList<>());
        Integer id = r.i("content_id", 0);
        boolean has = ids.contains(id);
        if (what.equals("create")) {
            item(id, null);
            if (has) {
                throw fail(400, "已经收藏过了");
            }
            ids.add(0, id);
            return ok(null, "收藏成功");
        }
        if (!has) {
            throw fail(404, "未收藏");
        }
        if (what.equals("delete")) {
            ids.remove(id);
            return ok(null, "已取消收藏");
        }
        return ok(null, "已收藏");
    }

    // ---- people's voice: questions, complaints, advices, votes -------------------------------

    private Res people(Req r, String kind, String what) {
        if ("/list".equals(what)) {
            int parent = r.i("parent_id", 0);
            return ok(page(r, sorted(it -> str(it, "kind").equals(kind)
                    && (it.has("parent_id") ? it.get("parent_id").getAsInt() : 0) == parent
                    && !(it.has("is_public") && !it.get("is_public").getAsBoolean())), 20), "ok");
        }
        if ("/detail".equals(what)) {
            if (kind.equals("votes") || !r.p("token").isEmpty()) {
                member(r);
            }
            return html(detail(item(r.i("id", 0), kind), r));
        }
        if (!r.method.equals("POST") || kind.equals("votes")) {
            throw fail(404, "没有这个接口: " + r.path);
        }
        int who = member(r);
        JsonObject in = r.json == null ? new JsonObject() : r.json;
        int parent = in.has("parent_id") && !in.get("parent_id").isJsonNull() ? in.get("parent_id").getAsInt() : 0;
        if (str(in, "content").trim().isEmpty()) {
            throw fail(400, "内容不能为空");
        }
        if (parent == 0 && str(in, "title").trim().isEmpty()) {
            throw fail(400, "标题不能为空");
        }
        JsonObject it = new JsonObject();
        it.addProperty("id", nextId++);
        it.addProperty("kind", kind);
        it.addProperty("category_id", 9);
        it.addProperty("parent_id", parent);
        it.addProperty("title", parent == 0 ? str(in, "title") : "对《" + str(item(parent, kind), "title") + "》的建议");
        for (String k : new String[]{"content", "flag", "person", "phone"}) {
            it.addProperty(k, str(in, k));
        }
        it.addProperty("is_public", !in.has("is_public") || in.get("is_public").getAsBoolean());
        JsonArray files = in.has("items") && in.get("items").isJsonArray() ? in.getAsJsonArray("items") : new JsonArray();
        it.add("items", files);
        for (JsonElement e : files) {
            if (str(e.getAsJsonObject(), "type").equals("1") && !it.has("image_url")) {
                it.addProperty("image_url", str(e.getAsJsonObject(), "url"));
            }
        }
        it.addProperty("member_id", who);
        it.addProperty("time", now());
        it.add("replies", new JsonArray());
        items.put(id(it), it);
        JsonObject msg = new JsonObject();
        msg.addProperty("id", nextId++);
        msg.addProperty("kind", "message");
        msg.addProperty("category_id", 90);
        msg.addProperty("member_id", who);
        msg.addProperty("title", "已收到您的提交：" + str(it, "title"));
        msg.addProperty("summary", "我们会尽快处理并答复。");
        msg.addProperty("time", now());
        items.put(id(msg), msg);
        return ok(view(it, r, true), "提交成功");
    }

    private Res messages(Req r) {
        int who = member(r);
        List<JsonObject> all = sorted(it -> str(it, "kind").equals("message")
                && (it.get("member_id").getAsInt() == 0 || it.get("member_id").getAsInt() == who));
        // MessageActivity sends 1 for its first page, then the id of the last message it holds
        int last = r.i("last_id", 1);
        for (int i = 0; i < all.size(); i++) {
            if (id(all.get(i)) == last) {
                all = all.subList(i + 1, all.size());
                break;
            }
        }
        r.params.put("page", "1");
        return ok(page(r, all, 20), "ok");
    }

    // ---- files ------------------------------------------------------------------------------

    private Res upload(Req r) throws IOException {
        member(r);
        int type = r.i("type", 0);
        if (type < 1 || type > 3) {
            throw fail(400, "文件类型错误");
        }
        return ok(r.abs(save(r, "file")), "上传成功");
    }

    private Res avatar(Req r) throws IOException {
        JsonObject m = members.get(member(r));
        m.addProperty("avatar_url", save(r, "avatar_file"));
        JsonObject photo = new JsonObject();
        photo.addProperty("data", r.abs(str(m, "avatar_url")));
        return ok(photo, "头像上传成功");
    }

    /** Stores the multipart part and answers its path under /files/uploads/. */
    private String save(Req r, String part) throws IOException {
        byte[] data = r.files.get(part);
        if (data == null || data.length == 0) {
            throw fail(400, "没有上传文件: " + part);
        }
        String ext = r.fileNames.get(part).replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
        String name = "u" + (nextId++) + ext;
        Files.write(new File(uploads, name).toPath(), data);
        return "/files/uploads/" + name;
    }

    private Res file(String name) throws IOException {
        File f = new File(name.startsWith("uploads/") ? uploads.getParentFile() : seedDir, name);
        if (!SAFE_NAME.matcher(name).matches() || !f.isFile() || name.endsWith(".json")) {
            return new Res(404, "text/plain", "no such file");
        }
        String type = Files.probeContentType(f.toPath());
        return new Res(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    // ---- submissions without a list in the app ----------------------------------------------

    private Res feedback(Req r) {
        if (r.p("yijian").isEmpty()) {
            throw fail(400, "请填写意见");
        }
        JsonObject f = new JsonObject();
        f.addProperty("yijian", r.p("yijian"));
        f.addProperty("lxfs", r.p("lxfs"));
        return stored(r, feedback, f, "感谢您的反馈");
    }

    private Res stored(Req r, List<JsonObject> into, JsonObject what, String message) {
        if (what == null) {
            throw fail(400, "请求内容不能为空");
        }
        JsonObject copy = what.deepCopy();
        if (!r.p("token").isEmpty() || r.path.contains("/mall/")) {
            copy.addProperty("member_id", member(r));
        }
        copy.addProperty("id", nextId++);
        copy.addProperty("time", now());
        into.add(copy);
        JsonObject data = new JsonObject();
        data.addProperty("id", id(copy));
        return ok(data, message);
    }

    // ---- members ----------------------------------------------------------------------------

    /** The member the request's token belongs to, or the invalid-token answer. */
    int member(Req r) {
        Integer who = tokens.get(r.p("token"));
        if (who == null) {
            throw fail(401, BAD_TOKEN);
        }
        return who;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject m : members.values()) {
            if (str(m, "member_name").equals(mobile) || str(m, "mobile").equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    /** UserBean: id, member_name, nick_name, mobile, avatar_url, and the token when given. */
    private JsonObject user(int id, Req r, String token) {
        JsonObject m = members.get(id);
        JsonObject u = m.deepCopy();
        u.remove("password");
        u.addProperty("avatar_url", r.abs(str(m, "avatar_url", PLACEHOLDER)));
        if (token != null) {
            u.addProperty("token", token);
        }
        return u;
    }

    private Res captcha(Req r) throws IOException {
        String mobile = r.p("mobile");
        String type = r.p("type").isEmpty() ? "1" : r.p("type");
        if (!mobile.matches("1\\d{10}")) {
            throw fail(400, "手机号格式不正确");
        }
        if (type.equals("0") && byMobile(mobile) == null) {
            throw fail(404, "该手机号未注册");
        }
        if (!type.equals("0") && byMobile(mobile) != null) {
            throw fail(400, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile, new String[]{type, code});
        sms(mobile, code);
        return ok(null, "验证码已发送");
    }

    private void checkCaptcha(String mobile, String type, String code) {
        String[] issued = captchas.get(mobile);
        if (issued == null || !issued[0].equals(type) || !issued[1].equals(code)) {
            throw fail(400, "验证码错误");
        }
        captchas.remove(mobile);
    }

    private Res register(Req r) {
        String mobile = r.p("member_name");
        if (byMobile(mobile) != null) {
            throw fail(400, "该手机号已注册");
        }
        if (r.p("password").isEmpty()) {
            throw fail(400, "密码不能为空");
        }
        checkCaptcha(mobile, "1", r.p("captcha"));
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId++);
        m.addProperty("member_name", mobile);
        m.addProperty("password", r.p("password"));
        m.addProperty("nick_name", mobile);
        m.addProperty("mobile", mobile);
        members.put(id(m), m);
        return ok(user(id(m), r, null), "注册成功");
    }

    private Res login(Req r) {
        JsonObject m = byMobile(r.p("member_name"));
        if (m == null || !str(m, "password").equals(r.p("password"))) {
            throw fail(400, "用户名或密码错误");
        }
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(token, id(m));
        return ok(user(id(m), r, token), "登录成功");
    }

    private Res resetPassword(Req r) throws IOException {
        JsonObject m = byMobile(r.p("member_name"));
        if (m == null) {
            throw fail(404, "该手机号未注册");
        }
        checkCaptcha(r.p("member_name"), "0", r.p("captcha"));
        String password = String.format("%06d", random.nextInt(1000000));
        m.addProperty("password", password);
        sms(str(m, "mobile"), password);
        return ok(null, "新密码已发送到您的手机");
    }

    private Res changePassword(Req r) {
        JsonObject m = members.get(member(r));
        if (!str(m, "password").equals(r.p("old_password"))) {
            throw fail(400, "原密码错误");
        }
        if (r.p("new_password").isEmpty()) {
            throw fail(400, "新密码不能为空");
        }
        m.addProperty("password", r.p("new_password"));
        return ok(null, "密码修改成功");
    }

    private Res bindMobile(Req r) {
        int who = member(r);
        JsonObject other = byMobile(r.p("mobile"));
        if (other != null && id(other) != who) {
            throw fail(400, "该手机号已注册");
        }
        checkCaptcha(r.p("mobile"), "3", r.p("captcha"));
        members.get(who).addProperty("mobile", r.p("mobile"));
        return ok(user(who, r, r.p("token")), "绑定成功");
    }

    private Res nick(Req r) {
        int who = member(r);
        if (r.p("nick_name").isEmpty()) {
            throw fail(400, "昵称不能为空");
        }
        members.get(who).addProperty("nick_name", r.p("nick_name"));
        return ok(user(who, r, r.p("token")), "修改成功");
    }

    /** No SMS can be sent here: the text is logged and kept in target/stub-server/sms.log. */
    private void sms(String mobile, String text) throws IOException {
        System.out.println("[stub-server] SMS to " + mobile + ": " + text);
        Files.write(smsLog.toPath(), (mobile + "\t" + text + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // ---- helpers ----------------------------------------------------------------------------

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static String str(JsonObject o, String k) {
        return str(o, k, "");
    }

    static String str(JsonObject o, String k, String otherwise) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? otherwise : e.getAsString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Res json(JsonElement e) {
        return new Res(200, JSON, gson.toJson(e));
    }

    Res ok(Object data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 200);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return json(o);
    }

    static Res html(String page) {
        return new Res(200, "text/html; charset=utf-8", page);
    }

    static Fail fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("message", message);
        return new Fail(new Res(code == 404 && message.startsWith("没有这个接口") ? 404 : code == 500 ? 500 : 200,
                JSON, o.toString()));
    }

    /** An error answer, thrown from anywhere in a route. */
    static final class Fail extends RuntimeException {
        final Res res;

        Fail(Res res) {
            super(null, null, false, false);
            this.res = res;
        }
    }
}
