/*
 * Part of the stand-in backend (see BackendServer): the app's JSON endpoints (launch and
 * configuration, dynamic scripts, home feed and ads, main search, 9.9, orders, goshop, cross-border bar, push
 * token, uploads) and the placeholder images under /img/. Every answer is computed from the request and
 * the data file; JSON answers use the common wrapper {code, status, msg, info, data}.
 */
package com.velrono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.velrono.backend.BackendServer.Answer;
import com.velrono.backend.BackendServer.Request;

/**
 * JSON endpoints of the app's m.api, gw.api, fun and gateway hosts, chosen by path.
 */
class AppApi {

    static final int PAGE_SIZE = 10;
    static final String SCHEME = "ifanliniu://m.mall.example";
    /** The updates the configuration names under "general", each the zip of its folder of dys/ (the JS SDK: below). */
    static final List<String> SCRIPTS = Arrays.asList("patch", "jssdk", "h5_bundle");
    static final File SCRIPT_DIR = new File(new File(BackendData.DEFAULT_FILE).getParentFile(), "dys");
    /** The JS SDK update is the app's own bundle, under root/ in its zip. */
    static final File JS_SDK_DIR = new File("src/main/assets/jsBridge");

    private final BackendData data;

    AppApi(BackendData data) {
        this.data = data;
    }

    /** The answer for the request, or null when the path is not one of these endpoints. */
    Answer handle(Request r) throws Exception {
        String p = r.path;
        if (p.startsWith("/img/")) {
            return image(p);
        }
        if (p.endsWith("/api/mobile/getresource") || p.endsWith("/app/v1/resource/bussiness.htm")) {
            return Answer.json(ok(resource(r)));
        }
        if (p.endsWith("/device/getquickentry")) {
            return Answer.json(ok(quickEntry(r)));
        }
        if (p.endsWith("/app/v1/tab/news.htm")) {
            return Answer.json(ok(tabNews(r)));
        }
        if (p.endsWith("/home/activity.htm") || p.endsWith("/app/v5/activity.htm")
                || p.endsWith("/app/v1/activity.htm") || p.endsWith("/app/v4/sf/activity.htm")
                || p.endsWith("/app/v1/sf/activity.htm")) {
            return Answer.json(ok(adStruct(r.param("pos"))));
        }
        if (p.endsWith("/systemtime.htm")) {
            long ms = System.currentTimeMillis();
            JsonObject o = new JsonObject();
            o.addProperty("time", ms / 1000);
            o.addProperty("systemTime", ms / 1000);
            o.addProperty("ms", ms);
            return Answer.json(ok(o));
        }
        if (p.endsWith("/app/v1/promotion.htm")) {
            return Answer.json(ok(promotions(r)));
        }
        if (p.endsWith("/protocol/imapping.htm") || p.endsWith("/protocol/ifanlimapping.htm")) {
            return Answer.json(ok(mappingRules(r)));
        }
        if (p.endsWith("/app/v1/dispatch.htm")) {
            return Answer.json(ok(dispatch(r)));
        }
        if (p.endsWith("/client/device/regist") || p.endsWith("/mobileapi/i/device/update")) {
            return Answer.json(ok(registerDevice(r)));
        }
        if (p.endsWith("/app/v1/slink.htm")) {
            return shortLink(r);
        }
        if (p.endsWith("/device/tokenregist") || p.endsWith("/app/v1/push/token.htm")) {
            return pushToken(r);
        }
        if (p.endsWith("/client/device/update")) {
            return deviceUpdate(r);
        }
        if (p.endsWith("/app/v1/accesslog.htm") || p.endsWith("/app/v1/share/feedback.htm")
                || p.endsWith("/adrb/upload")) {
            return upload(r);
        }
        if (p.endsWith("/app/v1/upimage.htm")) {
            return uploadImage(r);
        }
        if (p.endsWith("/app/v1/dys.htm")) {
            return Answer.json(ok(dynamicInfo()));
        }
        if (p.startsWith("/dys/story/") && p.endsWith(".zip")) {
            byte[] zip = storyZip(p.substring("/dys/story/".length(), p.length() - 4));
            return zip == null ? Answer.json(404, fail(404, "no such story")) : Answer.bytes("application/zip", zip);
        }
        if (p.startsWith("/dys/") && p.endsWith(".zip")) {
            byte[] zip = scriptZip(p.substring("/dys/".length(), p.length() - 4));
            return zip == null ? Answer.json(404, fail(404, "no such script")) : Answer.bytes("application/zip", zip);
        }
        if (p.endsWith("/app/v1/userdata.htm")) {
            return Answer.json(ok(userData(r.param("type"))));
        }
        if (p.endsWith("/app/v1/order/review.htm")) {
            return orderReview(r);
        }
        if (p.endsWith("/app/v1/banner.htm") || p.endsWith("/app/v2/banner.htm")) {
            return Answer.json(ok(banners(r.param("pos"))));
        }
        if (p.endsWith("/app/v1/pd.htm") || p.endsWith("/lockscreen/pd.htm") || p.endsWith("/app/s/log.htm")
                || p.endsWith("/feedbackimage.htm") || p.endsWith("/ocr/wic.htm") || p.endsWith("/user/adrb.htm")
                || p.endsWith("/track/applog") || p.endsWith("/upload/urltracking") || p.endsWith("/share/feedback")
                || p.endsWith("/app/zd.htm")) {
            return upload(r);
        }
        if (p.endsWith("/toutiao/list.htm")) {
            return Answer.json(ok(feedList(r)));
        }
        if (p.endsWith("/toutiao/detail.htm")) {
            JsonObject item = feedItem(BackendData.find(BackendData.objects(data.array("feed")), "id", r.param("id")));
            return item == null ? Answer.json(fail(404, "no such item")) : Answer.json(ok(item));
        }
        if (p.endsWith("/app/v1/gyl.htm")) {
            return Answer.json(ok(guessLike(r)));
        }
        if (p.endsWith("/api/v1/search.htm")) {
            return Answer.json(ok(mainSearch(r)));
        }
        if (p.endsWith("/api/v1/search/sug.htm")) {
            return Answer.json(ok(suggestions(r.param("keyword", "kw", "q"))));
        }
        if (p.endsWith("/tb/hw")) {
            return Answer.json(ok(hotWords(r.intParam(10, "size", "num"))));
        }
        if (p.endsWith("/app/v1/9/hotwords.htm")) {
            return Answer.json(ok(hotWordsBean(null)));
        }
        if (p.endsWith("/app/v1/9/cats.htm")) {
            return Answer.json(ok(nineCats()));
        }
        if (p.endsWith("/app/v2/9/products.htm") || p.endsWith("/app/v1/9/search.htm")) {
            return Answer.json(ok(nineProducts(r)));
        }
        if (p.endsWith("/app/v1/nine/entry.htm")) {
            return Answer.json(ok(nineEntries()));
        }
        if (p.endsWith("/goshop/go") || p.endsWith("/taobao/goshop.htm")) {
            return Answer.json(ok(goshop(r)));
        }
        if (p.endsWith("/api/user/gourl")) {
            return Answer.redirect(r.param("url"));
        }
        if (p.endsWith("/app/v1/goshop/rule.htm")) {
            return Answer.json(ok(goshopRule(r)));
        }
        if (p.endsWith("/overseas/rebate.htm")) {
            return Answer.json(ok(haitao(r)));
        }
        if (p.endsWith("/api/user/userordersinfo")) {
            return orders(r);
        }
        if (p.endsWith("/order/detail.htm") || p.endsWith("/order/list.htm")) {
            return orderPage(r);
        }
        if (p.endsWith("/app/checkupgrade")) {
            JsonObject o = new JsonObject();
            o.addProperty("update", 0);
            return Answer.json(ok(o));
        }
        return null;
    }

    // ---- wrapper ----

    static String ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("status", 1);
        o.addProperty("msg", "");
        o.addProperty("info", "");
        o.add("data", payload);
        return o.toString();
    }

    static String fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.addProperty("info", msg);
        return o.toString();
    }

    // ---- launch and configuration ----

    /**
     * The configuration document: one entry per section, {"content": JSON text, "md5"}. A
     * section whose md5 the app already sends (param "md5_SECTION" or "SECTION") is left out, and
     * so is one not named in "keys" when the app names the sections it wants.
     */
    private JsonObject resource(Request r) throws Exception {
        JsonObject out = new JsonObject();
        String keys = "," + r.param("keys") + ",";
        for (Map.Entry<String, JsonElement> section : data.object("resource").entrySet()) {
            if (keys.length() > 2 && !keys.contains("," + section.getKey() + ",")) {
                continue;
            }
            String content = section.getValue().toString();
            String md5 = md5(content);
            String known = r.param("md5_" + section.getKey(), section.getKey());
            if (md5.equals(known)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("content", content);
            item.addProperty("md5", md5);
            out.add(section.getKey(), item);
        }
        return out;
    }

    /**
     * Quick entries as EntryGroup reads them: {"hp", "entryListMap": {name: {summary
     * {homepageStyle}, entrybg {pic_url, width, height}, pages [{rows, columns}], list [{id,
     * uniqueName, ahead {name, pic, action, updateTime, news}}], tabEntryList}}}; the home reads
     * "entry_montanus" and "entry_header", the main screen's tab bar "entry_tab".
     */
    private JsonObject quickEntry(Request r) {
        JsonObject qe = data.object("quickEntry");
        JsonObject out = new JsonObject();
        out.addProperty("hp", BackendData.str(qe, "hp"));
        JsonObject map = new JsonObject();
        JsonObject entries = qe.has("entries") ? qe.getAsJsonObject("entries") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : entries.entrySet()) {
            JsonObject src = e.getValue().getAsJsonObject();
            JsonObject list = new JsonObject();
            JsonObject summary = new JsonObject();
            summary.addProperty("homepageStyle", BackendData.str(src, "homepageStyle"));
            list.add("summary", summary);
            list.add("entrybg", entryPic("bg-" + e.getKey(), 750, 200));
            if (src.has("pages")) {
                list.add("pages", src.get("pages"));
            }
            JsonArray items = new JsonArray();
            for (JsonObject item : BackendData.objects(src.getAsJsonArray("list"))) {
                String id = BackendData.str(item, "id");
                JsonObject ahead = new JsonObject();
                ahead.addProperty("name", BackendData.str(item, "title"));
                ahead.add("pic", entryPic("entry-" + id, 96, 96));
                ahead.add("action", action(BackendData.str(item, "link")));
                ahead.addProperty("updateTime", 0);
                if (item.has("news")) {
                    ahead.add("news", news());
                }
                JsonObject couple = new JsonObject();
                couple.addProperty("id", Integer.parseInt(id));
                couple.addProperty("uniqueName", e.getKey() + "_" + id);
                couple.add("ahead", ahead);
                items.add(couple);
            }
            list.add("list", items);
            if (src.has("tabs")) {
                list.add("tabEntryList", tabs(src.getAsJsonArray("tabs")));
            }
            map.add(e.getKey(), list);
        }
        out.add("entryListMap", map);
        return out;
    }

    /**
     * Bottom tabs as TabEntry reads them (Gson): id, name, icons, action, selected, news.
     */
    private static JsonArray tabs(JsonArray src) {
        JsonArray out = new JsonArray();
        for (JsonObject t : BackendData.objects(src)) {
            String id = BackendData.str(t, "id");
            JsonObject tab = new JsonObject();
            tab.addProperty("id", Integer.parseInt(id));
            tab.addProperty("name", BackendData.str(t, "title"));
            tab.addProperty("defaultIcon", imageUrl("tab-" + id));
            tab.addProperty("selectedIcon", imageUrl("tab-" + id + "-on"));
            tab.add("action", action(BackendData.str(t, "link")));
            tab.addProperty("selected", t.has("selected") && t.get("selected").getAsBoolean());
            if (t.has("news")) {
                tab.add("news", news());
            }
            out.add(tab);
        }
        return out;
    }

    /** The news source of an entry or tab whose red point counts new feed stories. */
    private static JsonObject news() {
        JsonObject news = new JsonObject();
        news.addProperty("info_url", "http://m.api.mall.example/app/v1/tab/news.htm");
        news.addProperty("info_type", 1);
        news.addProperty("last_visit_time_type", "1");
        return news;
    }

    /**
     * A tab's or entry's news: the number of feed stories newer than last_visit_api_time (unix seconds), as
     * a red point (info_type 1) when there are any.
     */
    private JsonObject tabNews(Request r) {
        long since = 0;
        try {
            since = Long.parseLong(r.param("last_visit_api_time"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        int count = 0;
        for (JsonObject story : BackendData.objects(data.array("feed"))) {
            if ((long) BackendData.num(story, "time") > since) {
                count++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("info_type", count > 0 ? 1 : 0);
        out.addProperty("info_text", count > 0 ? String.valueOf(count) : "");
        return out;
    }

    private static JsonObject entryPic(String name, int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("pic_url", imageUrl(name));
        o.addProperty("width", w);
        o.addProperty("height", h);
        return o;
    }

    /** The ad areas of a position in the data: area name -> its groups. */
    private JsonObject adAreas(String pos) {
        JsonObject ads = data.object("ads");
        return ads.has(pos) ? ads.getAsJsonObject(pos) : new JsonObject();
    }

    /**
     * Ad structure for one position: its areas (the home reads "area1" above and "area2" below
     * the quick entries), each of groups of frames, each frame with image and action.
     */
    private JsonObject adStruct(String pos) {
        if (pos.length() == 0) {
            pos = "appindex";
        }
        JsonObject struct = new JsonObject();
        JsonArray areas = new JsonArray();
        for (Map.Entry<String, JsonElement> a : adAreas(pos).entrySet()) {
            areas.add(adArea(pos, areas.size() + 1, a.getKey(), a.getValue().getAsJsonArray()));
        }
        struct.add("areas", areas);
        return struct;
    }

    private JsonObject adArea(String pos, int areaId, String name, JsonArray groupsSrc) {
        JsonObject area = new JsonObject();
        area.addProperty("id", areaId);
        area.addProperty("name", name);
        area.addProperty("bgColor", "#FFFFFF");
        area.addProperty("width", 750);
        JsonArray groups = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject g : BackendData.objects(groupsSrc)) {
            JsonObject group = new JsonObject();
            group.addProperty("id", areaId * 100 + groups.size() + 1); // unique across the areas
            group.addProperty("pos", BackendData.str(g, "group"));
            group.addProperty("style", BackendData.str(g, "style"));
            group.addProperty("styleType", 0);
            group.addProperty("width", 750);
            group.addProperty("height", 300);
            group.addProperty("hDw", 0.4);
            JsonObject margin = new JsonObject();
            margin.addProperty("top", 0);
            margin.addProperty("bottom", 0);
            margin.addProperty("left", 0);
            margin.addProperty("right", 0);
            group.add("margin", margin);
            group.addProperty("bgColor", "#FFFFFF");
            JsonArray frames = new JsonArray();
            for (JsonObject f : BackendData.objects(g.getAsJsonArray("frames"))) {
                String id = BackendData.str(f, "id");
                JsonObject frame = new JsonObject();
                frame.addProperty("id", Integer.parseInt(id));
                frame.addProperty("pos", frames.size() + 1);
                frame.addProperty("title", BackendData.str(f, "title"));
                frame.addProperty("subTitle", "");
                frame.addProperty("type", "0");
                frame.add("mainImg", image("ad-" + id, 750, 300));
                frame.add("action", action(BackendData.str(f, "link")));
                JsonObject time = new JsonObject();
                time.addProperty("startTime", now - 86400);
                time.addProperty("endTime", now + 30 * 86400);
                frame.add("timeInfo", time);
                frame.addProperty("ud", "ad_" + pos + "_" + id);
                frames.add(frame);
            }
            group.add("frames", frames);
            groups.add(group);
        }
        area.add("groups", groups);
        return area;
    }

    /**
     * Promotions as PromotionStruct reads them: {"list": [{pos, promotionType, allFrames [{id,
     * images, action, timeInfo}]}]}, for the position asked (all when none); new-device ones
     * only for new devices.
     */
    private JsonObject promotions(Request r) {
        String pos = r.param("pos");
        boolean newDevice = "1".equals(r.param("isNew", "new_device", "nd", "isnew"));
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonObject p : BackendData.objects(data.array("promotions"))) {
            if (pos.length() > 0 && !pos.equals(BackendData.str(p, "pos"))) {
                continue;
            }
            if (BackendData.num(p, "newDevice") == 1 && !newDevice) {
                continue;
            }
            String id = BackendData.str(p, "id");
            JsonObject frame = new JsonObject();
            frame.addProperty("id", Integer.parseInt(id));
            JsonArray images = new JsonArray();
            images.add(image("promo-" + id, 600, 800));
            frame.add("images", images);
            frame.add("action", action(BackendData.str(p, "link")));
            JsonObject time = new JsonObject();
            time.addProperty("startTime", now - 3600);
            time.addProperty("endTime", now + 7 * 86400);
            frame.add("timeInfo", time);
            JsonArray frames = new JsonArray();
            frames.add(frame);
            JsonObject o = new JsonObject();
            o.addProperty("pos", BackendData.str(p, "pos"));
            o.addProperty("promotionType", (int) BackendData.num(p, "type"));
            o.add("allFrames", frames);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** Link-mapping rules; an app that already holds the current version gets no rules. */
    private JsonObject mappingRules(Request r) {
        JsonObject m = data.object("mappingRules");
        JsonObject out = new JsonObject();
        String cv = BackendData.str(m, "ifanlicv");
        out.addProperty("ifanlicv", cv);
        out.addProperty("open", (int) BackendData.num(m, "open"));
        boolean current = cv.equals(r.param("ifanlicv", "cv"));
        out.add("rules", current || !m.has("rules") ? new JsonObject() : m.get("rules"));
        return out;
    }

    /** The dispatch switch of one type: open, interval and the upload URL. */
    private JsonObject dispatch(Request r) {
        String type = r.param("type", "t");
        JsonObject all = data.object("dispatch");
        JsonObject d = all.has(type) ? all.getAsJsonObject(type) : new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("open", (int) BackendData.num(d, "open"));
        out.addProperty("interval", (long) BackendData.num(d, "interval"));
        out.addProperty("url", BackendData.str(d, "url"));
        return out;
    }

    /**
     * Device registration: a device id derived from what the app sends (device info, hardware
     * info), so each device keeps its own; the certificate is {"devid": id} in Base64, as
     * VelronoApiHelper reads it; new_device on first sight.
     */
    private JsonObject registerDevice(Request r) throws Exception {
        String di = md5("velrono-device-" + r.param("info") + "|" + r.param("hw_info")).substring(0, 16);
        JsonObject c = new JsonObject();
        c.addProperty("devid", di);
        String cert = java.util.Base64.getEncoder().encodeToString(c.toString().getBytes("UTF-8"));
        boolean isNew = data.devices.put(di, cert) == null;
        JsonObject out = new JsonObject();
        out.addProperty("cert", cert);
        out.addProperty("new_device", isNew ? 1 : 0);
        out.addProperty("vuser_mode", 0);
        out.addProperty("startup", "");
        return out;
    }

    private Answer shortLink(Request r) {
        JsonObject links = data.object("shortLinks");
        String id = r.param("id", "sl", "code", "key", "slink", "sid");
        if (!links.has(id)) {
            return Answer.json(fail(404, "unknown short link"));
        }
        JsonObject src = links.getAsJsonObject(id);
        JsonObject sl = new JsonObject();
        sl.addProperty("id", Integer.parseInt(id));
        JsonObject act = action(BackendData.str(src, "link"));
        act.addProperty("type", (int) BackendData.num(src, "type"));
        sl.add("action", act);
        JsonObject out = new JsonObject();
        out.add("shortLink", sl);
        return Answer.json(ok(out));
    }

    private Answer pushToken(Request r) {
        String token = r.param("token", "device_token", "pushToken");
        if (token.length() == 0) {
            return Answer.json(fail(400, "token missing"));
        }
        String di = r.param("di", "devid", "deviceid");
        data.pushTokens.put(di, token);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("provider", r.param("provider", "type"));
        // bound to a user when the token comes with a listed account's id
        out.addProperty("is_bind", account(r.param("uid", "userid")) != null ? 1 : 0);
        return Answer.json(ok(out));
    }

    /** A device's update (type, market): known only when the device registered before. */
    private Answer deviceUpdate(Request r) {
        String di = r.param("di", "devid", "deviceid", "deviceno", "imei");
        if (di.length() == 0) {
            return Answer.json(fail(400, "device missing"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("registered", data.devices.containsKey(di) ? 1 : 0);
        out.addProperty("type", r.param("type"));
        out.addProperty("mc", r.param("mc"));
        return Answer.json(ok(out));
    }

    /**
     * The dynamic-module info: the configured switches, the server time, the updates (patch, JS SDK,
     * H5 bundle) and the story scripts, each with its link and digest.
     */
    private JsonObject dynamicInfo() throws Exception {
        JsonObject out = new JsonObject();
        JsonObject resource = data.object("resource");
        out.add("switch", resource.has("switch") ? resource.get("switch") : new JsonObject());
        out.addProperty("time", System.currentTimeMillis() / 1000);
        JsonArray stories = new JsonArray();
        for (JsonObject st : BackendData.objects(data.array("stories"))) {
            String sid = BackendData.str(st, "sid");
            JsonObject story = new JsonObject();
            story.addProperty("sid", sid);
            story.addProperty("v", BackendData.str(st, "v"));
            story.addProperty("link", "http://m.api.shop.example/dys/story/" + sid + ".zip");
            story.addProperty("md5", md5(storyZip(sid)));
            stories.add(story);
        }
        out.add("story", stories);
        JsonObject general = new JsonObject();
        for (String name : SCRIPTS) {
            JsonObject script = new JsonObject();
            script.addProperty("link", "http://m.api.shop.example/dys/" + name + ".zip");
            script.addProperty("md5", md5(scriptZip(name)));
            script.addProperty("v", scriptVersion(name));
            general.add(name, script);
        }
        out.add("general", general);
        return out;
    }

    /** The zip of an update's folder in dys/ (its files by path, sorted, fixed entry times), or null. */
    private static byte[] scriptZip(String name) throws IOException {
        if (!SCRIPTS.contains(name)) {
            return null;
        }
        boolean jsSdk = "jssdk".equals(name);
        Path dir = (jsSdk ? JS_SDK_DIR : new File(SCRIPT_DIR, name)).toPath();
        Map<String, byte[]> files = new TreeMap<String, byte[]>();
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                files.put((jsSdk ? "root/" : "") + dir.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
            }
        }
        return zip(files);
    }

    /** An update's version as its files give it: the patch jar's manifest, the H5 bundle's index. */
    private static String scriptVersion(String name) throws IOException {
        File dir = new File(SCRIPT_DIR, name);
        if ("patch".equals(name)) {
            try (InputStream in = new FileInputStream(new File(dir, "META-INF/MANIFEST.MF"))) {
                return new Manifest(in).getMainAttributes().getValue("Implementation-Version");
            }
        }
        if ("h5_bundle".equals(name)) {
            String index = new String(Files.readAllBytes(new File(dir, "index.json").toPath()), "UTF-8");
            return JsonParser.parseString(index).getAsJsonObject().get("version").getAsString();
        }
        return "";
    }

    /** The zip of a story script of the data file (its files, fixed entry times), or null. */
    private byte[] storyZip(String sid) throws IOException {
        JsonObject st = BackendData.find(BackendData.objects(data.array("stories")), "sid", sid);
        if (st == null) {
            return null;
        }
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        for (Map.Entry<String, JsonElement> f : st.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), f.getValue().getAsString().getBytes("UTF-8"));
        }
        return zip(files);
    }

    /** A zip of the files by name, in the map's order, with fixed entry times. */
    private static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            ZipEntry entry = new ZipEntry(f.getKey());
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(f.getValue());
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The user data sections asked for by type (comma-separated, e.g. "qcode" or
     * "yiyuangou,suspended"): the stand-in holds no free-order codes, one-yuan deals, suspended
     * activity or pop message, so each asked section comes back empty.
     */
    private JsonObject userData(String type) {
        JsonObject out = new JsonObject();
        for (String t : type.split(",")) {
            t = t.trim();
            if ("qcode".equals(t)) {
                JsonObject qcode = new JsonObject();
                qcode.add("products", new JsonArray());
                out.add("qcode", qcode);
            } else if ("yiyuangou".equals(t)) {
                JsonObject yyg = new JsonObject();
                yyg.add("promotions", new JsonArray());
                out.add("yiyuangou", yyg);
            }
        }
        return out;
    }

    /** An order review: only the signed-in user (uid and verify_code) may send one. */
    private Answer orderReview(Request r) {
        JsonObject account = data.signedIn.get(r.param("verify_code", "vc", "token"));
        if (account == null || !r.param("uid", "userid").equals(BackendData.str(account, "userid"))) {
            return Answer.json(fail(20002, "Please sign in"));
        }
        if (r.param("oid").length() == 0) {
            return Answer.json(fail(400, "order missing"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("oid", r.param("oid"));
        return Answer.json(ok(out));
    }

    /** Banners of a position: the frames of its ads as special-sale banners (id and name). */
    private JsonObject banners(String pos) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> area : adAreas(pos).entrySet()) {
            for (JsonObject g : BackendData.objects(area.getValue().getAsJsonArray())) {
                if (g.has("frames")) {
                    for (JsonObject f : BackendData.objects(g.getAsJsonArray("frames"))) {
                        JsonObject b = new JsonObject();
                        b.addProperty("id", Integer.parseInt(BackendData.str(f, "id")));
                        b.addProperty("zcName", BackendData.str(f, "title"));
                        list.add(b);
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** The listed account with this user id, or null. */
    JsonObject account(String userid) {
        if (userid.length() == 0) {
            return null;
        }
        return BackendData.find(BackendData.objects(data.array("accounts")), "userid", userid);
    }

    /** Logs, crash reports, feedback and images: acknowledged with the size received. */
    private Answer upload(Request r) {
        if (r.body.length == 0 && r.params.isEmpty()) {
            return Answer.json(fail(400, "empty upload"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("size", r.body.length);
        out.addProperty("image", imageUrl("upload-" + r.body.length));
        out.addProperty("ud", r.param("ud", "user_data"));
        return Answer.json(ok(out));
    }

    /**
     * A photo a page's upPic call posts (multipart, part "image"): its URL and the page's user data
     * "ud" of the query, unwrapped, as the photo screen reads them.
     */
    private Answer uploadImage(Request r) {
        if (!new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1).contains("name=\"image\"")) {
            return Answer.json(400, fail(400, "no image"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("image", imageUrl("upload-" + r.body.length));
        out.addProperty("ud", r.param("ud"));
        return Answer.json(out.toString());
    }

    // ---- home feed ----

    /** A page of the frog feed as FrogBean reads it: {page, more, list [FrogItem]}; page p of ps. */
    private JsonObject feedList(Request r) {
        List<JsonObject> all = BackendData.objects(data.array("feed"));
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject f : all) {
            items.add(feedItem(f));
        }
        return frogPage(items, Math.max(1, r.intParam(1, "p", "page")), r.intParam(PAGE_SIZE, "ps", "size"));
    }

    /** One feed entry as FrogBean.FrogItem reads it: id, title, subtitle, image, tag, action. */
    private JsonObject feedItem(JsonObject f) {
        if (f == null) {
            return null;
        }
        JsonObject product = data.product(BackendData.str(f, "product"));
        String id = BackendData.str(f, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", BackendData.str(f, "title"));
        o.addProperty("subtitle", BackendData.str(f, "summary"));
        o.addProperty("image", imageUrl("feed-" + id));
        if (product != null) {
            o.addProperty("tag", BackendData.str(data.category(BackendData.str(product, "cat")), "name"));
            o.add("action", action(goshopLink(product)));
        }
        return o;
    }

    /** Guess-you-like (gyl.htm): the best sellers as feed entries under a header, paged like the feed. */
    private JsonObject guessLike(Request r) {
        List<JsonObject> products = new ArrayList<JsonObject>(data.products());
        sort(products, "sales", true);
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject p : products) {
            JsonObject o = new JsonObject();
            o.addProperty("id", BackendData.str(p, "id"));
            o.addProperty("title", BackendData.str(p, "title"));
            o.addProperty("subtitle", "\u00a5" + price(BackendData.num(p, "price")) + "  Rebate " + price(BackendData.num(p, "rebate")));
            o.addProperty("image", imageUrl("p" + BackendData.str(p, "id")));
            o.addProperty("tag", BackendData.str(p, "shop"));
            o.add("action", action(goshopLink(p)));
            items.add(o);
        }
        JsonObject out = frogPage(items, Math.max(1, r.intParam(1, "p", "page")), r.intParam(PAGE_SIZE, "ps", "size"));
        JsonObject header = new JsonObject();
        header.addProperty("title", "Guess you like");
        out.add("header", header);
        return out;
    }

    private static JsonObject frogPage(List<JsonObject> items, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("more", page * size < items.size());
        out.add("list", list);
        return out;
    }

    // ---- orders ----

    /**
     * The signed-in user's orders (userid and verify_code), page "page" of "pagesize", as
     * OrdersActivity reads them: {"data": {"total", "orders": [OrderBean]}}.
     */
    private Answer orders(Request r) {
        JsonObject account = data.signedIn.get(r.param("verify_code"));
        if (account == null || !r.param("userid").equals(BackendData.str(account, "userid"))) {
            return Answer.json(fail(20002, "Please sign in"));
        }
        List<JsonObject> all = ordersOf(account);
        int page = Math.max(1, r.intParam(1, "page"));
        int size = Math.max(1, r.intParam(PAGE_SIZE, "pagesize"));
        JsonArray orders = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            orders.add(order(all.get(i)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.add("orders", orders);
        return Answer.json(ok(out));
    }

    /** The orders that the data file lists for an account. */
    private static List<JsonObject> ordersOf(JsonObject account) {
        return account.has("orders") ? BackendData.objects(account.getAsJsonArray("orders")) : new ArrayList<JsonObject>();
    }

    /**
     * The shop's order pages that the configuration names (taobao.orderinfourl, orderinfolisturl):
     * the order of the given id, or every order, as the shop shows them.
     */
    private Answer orderPage(Request r) throws Exception {
        StringBuilder html = new StringBuilder("<html><body>");
        for (JsonElement a : data.array("accounts")) {
            for (JsonObject o : ordersOf(a.getAsJsonObject())) {
                if (r.pathEnds("/order/list.htm") || BackendData.str(o, "oid").equals(r.param("id"))) {
                    JsonObject p = data.product(BackendData.str(o, "product"));
                    html.append("<p>Order ").append(BackendData.str(o, "oid")).append(' ').append(BackendData.str(p, "title"))
                            .append(' ').append(price(BackendData.num(p, "price"))).append(' ').append(BackendData.str(o, "buydate")).append("</p>");
                }
            }
        }
        return Answer.bytes("text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes("UTF-8"));
    }

    /** One order with its product's shop, price and rebate (OrderBean's field names). */
    private JsonObject order(JsonObject src) {
        JsonObject p = data.product(BackendData.str(src, "product"));
        JsonObject o = new JsonObject();
        o.addProperty("oid", BackendData.str(src, "oid"));
        o.addProperty("shopName", BackendData.str(p, "shop"));
        o.addProperty("buydate", BackendData.str(src, "buydate"));
        o.addProperty("remark", "");
        o.addProperty("price", price(BackendData.num(p, "price")));
        o.addProperty("velrono", price(BackendData.num(p, "rebate")));
        o.addProperty("velronoDesp", "Rebate " + price(BackendData.num(p, "rebate")));
        o.addProperty("fanlistate", (int) BackendData.num(src, "state"));
        o.addProperty("iswap", 0);
        o.addProperty("totalnum", 1);
        JsonArray products = new JsonArray();
        if (p != null) {
            JsonObject item = new JsonObject();
            item.addProperty("shopId", BackendData.str(p, "shopId"));
            item.addProperty("productUrl", itemUrl(p));
            item.addProperty("goshopUrl", goshopLink(p));
            item.addProperty("name", BackendData.str(p, "title"));
            item.addProperty("productImage", imageUrl("p" + BackendData.str(p, "id")));
            products.add(item);
        }
        o.add("productBeans", products);
        return o;
    }

    // ---- main search ----

    /** The shop that a search source searches (1 Taobao, 2 JD); other sources search all. */
    private static final Map<String, String> SOURCE_SHOPS = new HashMap<String, String>();

    static {
        SOURCE_SHOPS.put("1", "712");
        SOURCE_SHOPS.put("2", "544");
    }

    /**
     * Search result page: products of the source's shop matching the keyword (title, brand, category, shop), the
     * filter (price range "0+10_min,max", locale "4+30_x", vendor "3+20_x"), sorted by orderby
     * (0 relevance; odd descending, the next even ascending: 1/2 sales, 3/4 price, 5/6 rebate),
     * page p (from 1) of PAGE_SIZE.
     */
    private JsonObject mainSearch(Request r) {
        String keyword = r.param("keyword", "kw", "q");
        List<JsonObject> found = match(keyword);
        String shopId = SOURCE_SHOPS.get(r.param("sourceid"));
        if (shopId != null) {
            for (Iterator<JsonObject> it = found.iterator(); it.hasNext(); ) {
                if (!shopId.equals(BackendData.str(it.next(), "shopId"))) {
                    it.remove();
                }
            }
        }
        applyFilter(found, r.param("filter"));
        int orderBy = r.intParam(0, "orderby");
        if (orderBy > 0) {
            String[] keys = {"sales", "price", "rebate"};
            int k = Math.min(keys.length - 1, (orderBy - 1) / 2);
            sort(found, keys[k], orderBy % 2 == 1);
        }
        JsonObject out = productPage(found, Math.max(1, r.intParam(1, "p", "page")), PAGE_SIZE);
        out.addProperty("keyword", keyword);
        out.addProperty("list_state", listState(r.param("sourceid"), found.size()));
        out.addProperty("type", 0);
        out.addProperty("sug_pos_index", -1);
        // Velrono ui mode 4: each row shows its fc_info as green text on a white pill.
        JsonObject velronoStyle = new JsonObject();
        velronoStyle.addProperty("velrono_ui_mode", 4);
        JsonObject style = new JsonObject();
        style.add("velrono_style", velronoStyle);
        out.add("product_style", style);
        return out;
    }

    /**
     * The Taobao source (1) leaves the rest to the shop's own search page: 2 (the app scrapes it at
     * once) when nothing is found here, 1 (the app offers it) when less than a page is; else 0.
     */
    private static int listState(String sourceId, int found) {
        if (!"1".equals(sourceId)) {
            return 0;
        }
        return found == 0 ? 2 : found < PAGE_SIZE ? 1 : 0;
    }

    private JsonObject productPage(List<JsonObject> products, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(products.size(), page * size); i++) {
            list.add(searchProduct(products.get(i)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("p", page);
        out.addProperty("psize", size);
        out.addProperty("count", products.size());
        out.addProperty("pcount", (products.size() + size - 1) / size);
        out.add("product_list", list);
        return out;
    }

    /** Products whose title, brand, category or shop holds every word of the keyword. */
    List<JsonObject> match(String keyword) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        String[] words = keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonObject p : data.products()) {
            String text = searchText(p);
            boolean all = true;
            for (String w : words) {
                if (w.length() > 0 && !text.contains(w)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                found.add(p);
            }
        }
        return found;
    }

    private String searchText(JsonObject p) {
        JsonObject brand = data.brand(BackendData.str(p, "brand"));
        JsonObject cat = data.category(BackendData.str(p, "cat"));
        return (BackendData.str(p, "title") + " " + BackendData.str(brand, "name") + " "
                + BackendData.str(cat, "name") + " " + BackendData.str(p, "shop")).toLowerCase(Locale.ROOT);
    }

    private void applyFilter(List<JsonObject> products, String filter) {
        if (filter.length() == 0) {
            return;
        }
        for (String part : filter.split("-")) {
            int plus = part.indexOf('+');
            int under = part.indexOf('_');
            if (plus < 0 || under < plus) {
                continue;
            }
            String id = part.substring(0, plus);
            String value = part.substring(under + 1);
            List<JsonObject> keep = new ArrayList<JsonObject>();
            for (JsonObject p : products) {
                boolean in = true;
                if ("0".equals(id)) {
                    String[] range = value.split(",");
                    double price = BackendData.num(p, "price");
                    try {
                        in = price >= Double.parseDouble(range[0])
                                && (range.length < 2 || price <= Double.parseDouble(range[1]));
                    } catch (NumberFormatException e) {
                        in = true;
                    }
                } else if ("3".equals(id)) {
                    in = BackendData.str(p, "shop").equalsIgnoreCase(value);
                } else if ("4".equals(id)) {
                    in = BackendData.str(p, "city").equalsIgnoreCase(value);
                }
                if (in) {
                    keep.add(p);
                }
            }
            products.retainAll(keep);
        }
    }

    static void sort(List<JsonObject> products, final String key, final boolean descending) {
        Collections.sort(products, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(BackendData.num(a, key), BackendData.num(b, key));
                return descending ? -c : c;
            }
        });
    }

    /** A product as the main search list reads it. */
    JsonObject searchProduct(JsonObject p) {
        String id = BackendData.str(p, "id");
        JsonObject o = new JsonObject();
        o.addProperty("pid", id);
        o.addProperty("title", BackendData.str(p, "title"));
        o.addProperty("pic", imageUrl("p" + id));
        o.addProperty("velrono", "Rebate " + price(BackendData.num(p, "rebate")));
        o.addProperty("city", BackendData.str(p, "city"));
        o.addProperty("price", price(BackendData.num(p, "price")));
        o.addProperty("cd", price(BackendData.num(p, "originalPrice")));
        o.addProperty("shop_name", BackendData.str(p, "shop"));
        o.addProperty("sale_info", (long) BackendData.num(p, "sales") + " sold");
        o.addProperty("fc_info", "Rebate " + price(BackendData.num(p, "rebate")));
        o.add("action", action(goshopLink(p)));
        return o;
    }

    /** Suggestions: matching product titles, brand and category names; magic tags on the first. */
    JsonObject suggestions(String keyword) {
        String kw = keyword.toLowerCase(Locale.ROOT).trim();
        List<String> words = new ArrayList<String>();
        List<String> tags = new ArrayList<String>();
        if (kw.length() > 0) {
            for (JsonObject b : data.brands()) {
                addIfMatch(words, BackendData.str(b, "name"), kw);
            }
            for (JsonObject c : data.categories()) {
                addIfMatch(words, BackendData.str(c, "name"), kw);
            }
            for (JsonObject p : match(keyword)) {
                addIfMatch(words, BackendData.str(p, "title"), "");
                String cat = BackendData.str(data.category(BackendData.str(p, "cat")), "name");
                if (!tags.contains(cat)) {
                    tags.add(cat);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("keyword", keyword);
        JsonArray result = new JsonArray();
        for (String w : words) {
            JsonArray row = new JsonArray();
            row.add(w);
            result.add(row);
        }
        out.add("result", result);
        JsonArray magic = new JsonArray();
        if (!words.isEmpty() && !tags.isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("index", 1);
            JsonArray tagArray = new JsonArray();
            for (String t : tags) {
                tagArray.add(t);
            }
            m.add("data", tagArray);
            magic.add(m);
        }
        out.add("magic", magic);
        return out;
    }

    private static void addIfMatch(List<String> list, String word, String kw) {
        if (word.length() > 0 && word.toLowerCase(Locale.ROOT).contains(kw) && !list.contains(word) && list.size() < 10) {
            list.add(word);
        }
    }

    /**
     * Hot words as SearchHotWordsBean reads them: {"hotWord": [{content, type, fontColor,
     * action}]}; each word's action opens the search page of the scheme name given (none: the
     * page searches the word itself).
     */
    JsonObject hotWordsBean(String searchName) {
        JsonArray words = new JsonArray();
        for (JsonElement w : hotWords(10)) {
            JsonObject o = new JsonObject();
            o.addProperty("content", w.getAsString());
            o.addProperty("type", "0");
            o.addProperty("fontColor", "#333333");
            if (searchName != null) {
                o.add("action", action(SCHEME + "/app/show/native?name=" + searchName + "&keyword=" + enc(w.getAsString())));
            }
            words.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("hotWord", words);
        return out;
    }

    JsonArray hotWords(int size) {
        JsonArray out = new JsonArray();
        JsonArray words = data.array("hotWords");
        for (int i = 0; i < Math.min(size, words.size()); i++) {
            out.add(words.get(i));
        }
        return out;
    }

    // ---- 9.9 ----

    /** 9.9 categories: "all" first, then each data category that has a 9.9 product. */
    private JsonObject nineCats() {
        JsonArray cats = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", 0);
        all.addProperty("name", "All");
        cats.add(all);
        for (JsonObject c : data.categories()) {
            if (!nineProducts(BackendData.str(c, "id"), "").isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(BackendData.str(c, "id")));
                o.addProperty("name", BackendData.str(c, "name"));
                o.add("icon", image("cat-" + BackendData.str(c, "id"), 80, 80));
                cats.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("cats", cats);
        return out;
    }

    /** The 9.9 products (price at most 9.9) of a category ("" or "0" for all) and keyword. */
    List<JsonObject> nineProducts(String cat, String keyword) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : keyword.length() > 0 ? match(keyword) : data.products()) {
            boolean inCat = cat.length() == 0 || "0".equals(cat) || cat.equals(BackendData.str(p, "cat"));
            if (inCat && BackendData.num(p, "price") <= 9.9) {
                list.add(p);
            }
        }
        return list;
    }

    private JsonObject nineProducts(Request r) {
        List<JsonObject> list = nineProducts(r.param("cid", "catId", "cat", "cate"), r.param("keyword", "kw"));
        sort(list, "sales", true);
        int page = Math.max(1, r.intParam(1, "p", "page"));
        int size = r.intParam(PAGE_SIZE, "size", "ps");
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            products.add(nineProduct(list.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("products", products);
        out.add("recommends", new JsonArray());
        out.add("productStyle", data.object("nineStyle"));
        out.addProperty("totalCount", list.size());
        out.addProperty("todayNewTip", "");
        out.addProperty("banner", "");
        return out;
    }

    /** A product as the 9.9 grid reads it. */
    JsonObject nineProduct(JsonObject p) {
        String id = BackendData.str(p, "id");
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(id));
        o.addProperty("name", BackendData.str(p, "title"));
        o.addProperty("subName", BackendData.str(data.brand(BackendData.str(p, "brand")), "name"));
        o.addProperty("price", price(BackendData.num(p, "price")));
        o.addProperty("originalPrice", price(BackendData.num(p, "originalPrice")));
        o.addProperty("status", "1");
        JsonArray imgs = new JsonArray();
        imgs.add(image("p" + id, 400, 400));
        o.add("mainImgs", imgs);
        o.add("action", action(goshopLink(p)));
        o.addProperty("shopId", BackendData.str(p, "shopId"));
        o.addProperty("shopName", BackendData.str(p, "shop"));
        o.addProperty("saleNum", (long) BackendData.num(p, "sales"));
        o.addProperty("saleInfo", (long) BackendData.num(p, "sales") + " sold");
        JsonObject time = new JsonObject();
        time.addProperty("startTime", now - 86400);
        time.addProperty("endTime", now + 7 * 86400);
        o.add("timeInfo", time);
        o.addProperty("couponsInfo", "");
        o.addProperty("rbTagTxt", "Rebate " + price(BackendData.num(p, "rebate")));
        o.addProperty("style", "");
        return o;
    }

    private JsonObject nineEntries() {
        JsonArray list = new JsonArray();
        for (JsonObject c : data.categories()) {
            String id = BackendData.str(c, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("title", BackendData.str(c, "name"));
            o.add("img", image("cat-" + id, 80, 80));
            o.add("action", action(SCHEME + "/app/show/native?name=ths&cid=" + id));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    // ---- goshop and cross-border bar ----

    /** The goshop answer for a shop link: the shop URL to open plus the tracking ids. */
    private JsonObject goshop(Request r) throws Exception {
        String url = r.param("url", "go", "target");
        String shopId = r.param("shopid", "shopId", "id");
        JsonObject product = data.product(r.param("pid", "itemid", "item_id"));
        if (product == null && url.contains("id=")) {
            String id = url.substring(url.indexOf("id=") + 3);
            int amp = id.indexOf('&');
            product = data.product(amp < 0 ? id : id.substring(0, amp));
        }
        if (product != null) {
            shopId = BackendData.str(product, "shopId");
            if (url.length() == 0) {
                url = itemUrl(product);
            }
        }
        String uid = r.param("uid", "userid");
        String outcode = md5(shopId + "|" + url + "|" + uid).substring(0, 12);
        JsonObject out = new JsonObject();
        out.addProperty("goshopUrl", url);
        out.addProperty("location", url);
        out.addProperty("url", url);
        out.addProperty("shopid", shopId);
        out.addProperty("linker", "velrono");
        out.addProperty("outcode", outcode);
        out.addProperty("pid", product == null ? "" : BackendData.str(product, "id"));
        out.addProperty("trackingid", "tr" + outcode);
        out.addProperty("sdk", "544".equals(shopId) ? url : "");
        return out;
    }

    /**
     * The shop's rebate rule after a goshop jump (GoshopInfoBean): the tip, category 1 when the
     * item (pid) or the shop has a rebate, 3 when it has none.
     */
    private JsonObject goshopRule(Request r) {
        String shopId = r.param("shopid");
        JsonObject product = data.product(r.param("pid"));
        double rebate = 0;
        for (JsonElement e : data.array("products")) {
            JsonObject p = e.getAsJsonObject();
            if (product == null ? shopId.equals(BackendData.str(p, "shopId")) : p == product) {
                rebate = Math.max(rebate, BackendData.num(p, "rebate"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("shopId", shopId);
        out.addProperty("category", rebate > 0 ? 1 : 3);
        out.addProperty("tips", rebate > 0 ? "Rebate up to " + price(rebate) + " on this order" : "No rebate in this shop");
        return out;
    }

    /**
     * The cross-border bar for an item: its price, cart, order and promotion sections; an item
     * not in the data is refused (code 2, sub_code 3: not under the cross-border rules).
     */
    private JsonObject haitao(Request r) {
        JsonObject product = data.product(r.param("pid", "id", "itemid"));
        JsonObject conf = data.object("haitao");
        JsonObject result = new JsonObject();
        JsonObject bar = new JsonObject();
        if (product != null) {
            JsonObject price = new JsonObject();
            price.add("action", action(goshopLink(product)));
            price.addProperty("finalPrice", price(BackendData.num(product, "price")));
            price.addProperty("unit", BackendData.str(conf, "unit"));
            price.addProperty("priceTips", BackendData.str(conf, "priceTips"));
            bar.add("price", price);
            JsonObject p = new JsonObject();
            p.addProperty("name", BackendData.str(product, "title"));
            p.addProperty("priceInfo", price(BackendData.num(product, "price")));
            p.addProperty("pic", imageUrl("p" + BackendData.str(product, "id")));
            p.addProperty("link", itemUrl(product));
            result.add("product", p);
        }
        JsonObject cart = new JsonObject();
        cart.add("action", action(SCHEME + "/app/show/web?url=" + enc("http://m.mall.example/cart")));
        JsonObject info = new JsonObject();
        info.addProperty("info_type", 0);
        info.addProperty("info_text", "Cart");
        cart.add("info", info);
        bar.add("shoppingCart", cart);
        JsonObject order = new JsonObject();
        order.add("action", action(SCHEME + "/app/show/web?url=" + enc("http://m.mall.example/center/order")));
        bar.add("order", order);
        JsonObject promotion = new JsonObject();
        promotion.addProperty("info", BackendData.str(conf, "promotion"));
        bar.add("promotion", promotion);
        result.add("barInfo", bar);
        JsonObject out = new JsonObject();
        out.addProperty("code", product == null ? 2 : 1);
        out.addProperty("sub_code", product == null ? 3 : 0);
        out.addProperty("msg", product == null ? "No cross-border rebate for this item" : "");
        out.add("result", result);
        return out;
    }

    // ---- shared pieces ----

    static JsonObject action(String link) {
        JsonObject a = new JsonObject();
        a.addProperty("type", 1);
        a.addProperty("link", link);
        return a;
    }

    static String itemUrl(JsonObject p) {
        return "http://h5.m.taobao.com/awp/core/detail.htm?id=" + BackendData.str(p, "id");
    }

    static String goshopLink(JsonObject p) {
        return SCHEME + "/app/bc/showPage?shopId=" + BackendData.str(p, "shopId") + "&url=" + enc(itemUrl(p));
    }

    static String imageUrl(String name) {
        return "http://static.example/img/" + name + ".png";
    }

    static JsonObject image(String name, int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("url", imageUrl(name) + "?w=" + w + "&h=" + h);
        o.addProperty("w", String.valueOf(w));
        o.addProperty("h", String.valueOf(h));
        return o;
    }

    static String price(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A small solid placeholder PNG whose colour follows the name (from /img/NAME.png). */
    private Answer image(String path) throws IOException {
        String name = path.substring("/img/".length());
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Answer.bytes("image/png", out.toByteArray());
    }
}
