/*
 * Video and approval-office routes of the server stand-in (plain http, through the proxy
 * setting): video columns and programmes, live channels with their programme lists, and the
 * approval office's XML and SOAP answers. Data from stubs/server/seed.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

final class Video {
    private static final String XML = "text/xml; charset=utf-8";

    private Video() {
    }

    /** The answer of a video or approval route, or null when the path is none of them. */
    static Res answer(Api api, Req r) {
        JsonObject seed = api.seed();
        switch (r.path) {
            case "/api/ms_lm_index.php": {
                JsonArray columns = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("vod_columns")) {
                    columns.add(withUrls(e.getAsJsonObject(), r));
                }
                // the broadcaster's app host wraps the same columns in {result}
                return r.host.startsWith("app.broadcaster") ? result(api, columns) : api.json(columns);
            }
            case "/api/ms_lm_whole.php": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("vod_programmes")) {
                    if (e.getAsJsonObject().get("column_id").getAsInt() == r.i("cat_id", 0)) {
                        all.add(withUrls(e.getAsJsonObject(), r));
                    }
                }
                all.sort((a, b) -> Api.str(b, "time").compareTo(Api.str(a, "time")));
                int size = Math.max(1, r.i("pagesize", 20));
                int from = (Math.max(1, r.i("page", 1)) - 1) * size;
                JsonArray list = new JsonArray();
                all.stream().skip(from).limit(size).forEach(list::add);
                JsonObject o = new JsonObject();
                o.addProperty("total", all.size());
                o.addProperty("page", Math.max(1, r.i("page", 1)));
                o.addProperty("pagesize", size);
                o.add("list", list);
                return api.json(o);
            }
            case "/api/ms_lm_content_page.php":
                for (JsonElement e : seed.getAsJsonArray("vod_programmes")) {
                    if (Api.id(e.getAsJsonObject()) == r.i("id", 0)) {
                        return Api.html(Api.detail(withUrls(e.getAsJsonObject(), r), r));
                    }
                }
                return new Res(404, "text/html; charset=utf-8", Api.document("没有这个节目", ""));
            case "/api/ms_live.php":
                return api.json(lives(seed, r));
            case "/api/tt_live.php":
                return result(api, lives(seed, r));
            case "/platform/":
                if (!r.p("m").equals("programlist2")) {
                    return null;
                }
                JsonObject o = new JsonObject();
                o.add("list", schedule(seed, r.p("vid")));
                return api.json(o);
            case "/gibws/Approve_Services.asmx/GetApproveDetails":
                return approval(seed, r.p("approveID"));
            case "/gibws/Approve_Services.asmx":
                return search(seed, r);
            default:
                return null;
        }
    }

    private static Res result(Api api, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 200);
        o.addProperty("message", "ok");
        o.add("result", list);
        return api.json(o);
    }

    private static JsonObject withUrls(JsonObject it, Req r) {
        JsonObject v = it.deepCopy();
        v.addProperty("image_url", r.abs(Api.str(it, "image_url", "/files/placeholder.png")));
        v.addProperty("video_url", r.abs(Api.str(it, "video_url", "/files/clip.wav")));
        return v;
    }

    /** Live channels of the type asked for (type 0 or none: all), with what is on now and next. */
    private static JsonArray lives(JsonObject seed, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (r.i("type", 0) != 0 && live.get("type").getAsInt() != r.i("type", 0)) {
                continue;
            }
            JsonObject v = withUrls(live, r);
            JsonArray today = schedule(seed, Api.str(live, "programme_id"));
            for (int i = 0; i < today.size(); i++) {
                JsonObject p = today.get(i).getAsJsonObject();
                if (p.get("stat").getAsInt() == 1) {
                    v.add("cur_lm", lm(p));
                    if (i + 1 < today.size()) {
                        v.add("next_lm", lm(today.get(i + 1).getAsJsonObject()));
                    }
                } else if (!v.has("cur_lm") && !v.has("next_lm") && Api.str(p, "start_time").compareTo(Api.now()) > 0) {
                    v.add("next_lm", lm(p));
                }
            }
            out.add(v);
        }
        return out;
    }

    private static JsonObject lm(JsonObject programme) {
        JsonObject o = new JsonObject();
        o.addProperty("name", Api.str(programme, "title"));
        o.addProperty("lmtime", Api.str(programme, "start_time").substring(11, 16));
        return o;
    }

    /** Today's programmes of a channel: each runs until the next starts; stat 1 while on air. */
    private static JsonArray schedule(JsonObject seed, String vid) {
        JsonArray out = new JsonArray();
        JsonObject all = seed.getAsJsonObject("programmes");
        if (!all.has(vid)) {
            return out;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " ";
        String now = Api.now();
        JsonArray list = all.getAsJsonArray(vid);
        for (int i = 0; i < list.size(); i++) {
            JsonArray entry = list.get(i).getAsJsonArray();
            String start = day + entry.get(0).getAsString() + ":00";
            String end = i + 1 < list.size() ? day + list.get(i + 1).getAsJsonArray().get(0).getAsString() + ":00"
                    : day + "23:59:59";
            JsonObject p = new JsonObject();
            p.addProperty("title", entry.get(1).getAsString());
            p.addProperty("start_time", start);
            p.addProperty("end_time", end);
            p.addProperty("stat", start.compareTo(now) <= 0 && now.compareTo(end) < 0 ? 1 : 0);
            out.add(p);
        }
        return out;
    }

    /** GetApproveDetails: the approval's elements, or an empty document for an unknown id. */
    private static Res approval(JsonObject seed, String id) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ApproveDetail xmlns=\"http://tempuri.org/\">");
        for (JsonElement e : seed.getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if (!id.isEmpty() && Api.str(a, "approveID").equals(id)) {
                for (Map.Entry<String, JsonElement> f : a.entrySet()) {
                    if (!f.getKey().equals("approveID")) {
                        x.append('<').append(f.getKey()).append('>').append(Api.esc(f.getValue().getAsString()))
                                .append("</").append(f.getKey()).append('>');
                    }
                }
            }
        }
        return new Res(200, XML, x.append("</ApproveDetail>").toString());
    }

    /** SOAP 1.1 Search3(searchType, Key): approvals whose id, project or applicant holds Key. */
    private static Res search(JsonObject seed, Req r) {
        String key = r.p("Key").isEmpty() ? element(r.body, "Key") : r.p("Key");
        if (!r.method.equals("POST") || !r.body.contains("Search3") && r.p("Key").isEmpty()) {
            return new Res(500, XML, envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>only Search3 is answered</faultstring></soap:Fault>"));
        }
        StringBuilder found = new StringBuilder();
        for (JsonElement e : seed.getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            String id = Api.str(a, "approveID"), name = Api.str(a, "GscApproveProjectName"), who = Api.str(a, "GscPubUserName");
            if (!key.isEmpty() && (id.contains(key) || name.contains(key) || who.contains(key))) {
                found.append("<string>").append(Api.esc(id + " " + name + " " + who + " "
                        + Api.str(a, "GscAccInspect_GscAplInspectResultCodeId") + " "
                        + Api.str(a, "GscOrganNameOfGscProjectCreate"))).append("</string>");
            }
        }
        return new Res(200, XML, envelope("<Search3Response xmlns=\"http://tempuri.org/\"><Search3Result>"
                + "<ApproveSearchResults>" + found + "</ApproveSearchResults></Search3Result></Search3Response>"));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim() : "";
    }
}
