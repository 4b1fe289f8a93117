/*
 * Part of the stand-in backend (see BackendServer): the superfan (brand channel) endpoints. They
 * answer in protobuf, as the app's parsers read them: each answer is built as a JSON tree from
 * the data file and then written into the app's generated response message (status, info,
 * data), looked up by class name, field by field through its descriptor.
 */
package com.velrono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.velrono.backend.BackendServer.Answer;
import com.velrono.backend.BackendServer.Request;

/**
 * Superfan endpoints: limited-time recommendations, categories, hot words, resource, free-order
 * codes, suggestions, search and brand detail.
 */
class SuperfanApi {

    static final String SF_PB = "com.velrono.android.module.superfan.model.bean.pb.";
    static final String NINE_PB = "com.velrono.android.module.nine.model.bean.pb.";

    private final BackendData data;
    private final AppApi app;

    SuperfanApi(BackendData data) {
        this.data = data;
        this.app = new AppApi(data);
    }

    Answer handle(Request r) throws Exception {
        String p = r.path;
        String accept = r.headers.get("accept");
        if (p.endsWith("/9/products.htm") && accept != null && accept.contains("protobuf")) {
            return pb(NINE_PB + "SearchProductBFVOResponse", nineProducts(r));
        }
        if (p.endsWith("/sf/search.htm")) {
            return pb(SF_PB + "SearchResultBFVOResponse", search(r));
        }
        if (p.endsWith("/sf/limitrec.htm")) {
            return Answer.json(AppApi.ok(limitRec()));
        }
        if (p.endsWith("/sf/allcats.htm") || p.endsWith("/sf/searchcat.htm") || p.endsWith("/sf/cats.htm")) {
            return pb(SF_PB + "CatsBFVOResponse", cats());
        }
        if (p.endsWith("/sf/allbrands.htm") || p.endsWith("/sf/brands.htm")) {
            return pb(SF_PB + "BrandsBFVOResponse", brands(r.param("cid", "catId", "cat")));
        }
        if (p.endsWith("/sf/searchhotword.htm")) {
            return Answer.json(AppApi.ok(hotWords()));
        }
        if (p.endsWith("/sf/resource.htm")) {
            return Answer.json(AppApi.ok(resource()));
        }
        if (p.endsWith("/sf/useqcode.htm")) {
            // a free-order code: only a listed user, only for a listed product
            if (app.account(r.param("uid", "userid")) == null) {
                return Answer.json(AppApi.fail(20002, "Please sign in"));
            }
            if (data.product(r.param("pid", "id")) == null) {
                return Answer.json(AppApi.fail(404, "no such product"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("pid", r.param("pid", "id"));
            return Answer.json(AppApi.ok(out));
        }
        if (p.endsWith("/sf/automated.htm")) {
            return Answer.json(AppApi.ok(associations(r.param("keyword", "kw"))));
        }
        if (p.endsWith("/sf/branddetail.htm")) {
            JsonObject b = data.brand(r.param("id", "brandId", "bid"));
            if (b == null) {
                return Answer.json(AppApi.fail(404, "no such brand"));
            }
            return pb(SF_PB + "BrandBFVOResponse", brand(b, true));
        }
        return null;
    }

    // ---- answers as JSON trees ----

    /** Search: products matching the keyword (or of the brand asked), the brands among them. */
    private JsonObject search(Request r) {
        String keyword = r.param("keyword", "kw");
        String brandId = r.param("brandId", "brand_id", "bid");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : brandId.length() > 0 ? data.products() : app.match(keyword)) {
            if (brandId.length() == 0 || brandId.equals(BackendData.str(p, "brand"))) {
                found.add(p);
            }
        }
        int page = Math.max(1, r.intParam(1, "p", "page"));
        JsonArray products = new JsonArray();
        List<String> brandIds = new ArrayList<String>();
        for (int i = 0; i < found.size(); i++) {
            if (i >= (page - 1) * AppApi.PAGE_SIZE && i < page * AppApi.PAGE_SIZE) {
                products.add(product(found.get(i)));
            }
            String b = BackendData.str(found.get(i), "brand");
            if (!brandIds.contains(b)) {
                brandIds.add(b);
            }
        }
        JsonArray brands = new JsonArray();
        for (String b : brandIds) {
            brands.add(brand(data.brand(b), false));
        }
        JsonObject out = new JsonObject();
        out.add("products", products);
        out.add("searchBrands", brands);
        out.addProperty("totalCount", found.size());
        JsonObject kw = new JsonObject();
        kw.addProperty("key", keyword);
        JsonObject exact = brandByName(keyword);
        kw.addProperty("isBrand", exact != null ? 1 : 0);
        kw.addProperty("brandId", exact != null ? BackendData.str(exact, "id") : "");
        out.add("searchKeyWords", kw);
        if (found.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("style", "1");
            none.addProperty("title", "No products found");
            none.addProperty("subTitle", "Try another word");
            out.add("noResultContent", none);
        }
        out.add("filters", filters(found));
        return out;
    }

    /** The 9.9 products of the category asked (cid), as SearchProductBFVO carries them. */
    private JsonObject nineProducts(Request r) {
        List<JsonObject> list = app.nineProducts(r.param("cid", "catId", "cat", "cate"), r.param("keyword", "kw"));
        AppApi.sort(list, "sales", true);
        int page = Math.max(1, r.intParam(1, "p", "page"));
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * AppApi.PAGE_SIZE; i < Math.min(list.size(), page * AppApi.PAGE_SIZE); i++) {
            products.add(product(list.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("products", products);
        out.addProperty("totalCount", list.size());
        return out;
    }

    /** Limited-time recommendations: the best-selling products, valid for an hour. */
    private JsonObject limitRec() {
        List<JsonObject> list = new ArrayList<JsonObject>(data.products());
        AppApi.sort(list, "sales", true);
        JsonArray products = new JsonArray();
        for (int i = 0; i < Math.min(6, list.size()); i++) {
            products.add(product(list.get(i)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", "Limited time");
        out.add("products", products);
        out.addProperty("sessionTime", System.currentTimeMillis() / 1000 + 3600);
        out.add("timeInfo", time(1));
        out.add("action", AppApi.action(AppApi.SCHEME + "/app/show/native?name=sflimit"));
        return out;
    }

    /** All categories, each with its brands. */
    private JsonObject cats() {
        JsonArray cats = new JsonArray();
        for (JsonObject c : data.categories()) {
            String id = BackendData.str(c, "id");
            JsonObject o = idName(id, BackendData.str(c, "name"));
            o.addProperty("shortName", BackendData.str(c, "shortName"));
            o.add("icon", AppApi.image("cat-" + id, 80, 80));
            o.add("action", AppApi.action(AppApi.SCHEME + "/app/show/native?name=sfcat&cid=" + id));
            o.add("brands", brands(id).get("brands"));
            cats.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("cats", cats);
        // the JSON readers (SuperfanCategoryList) take the rows from "list"
        out.add("list", cats);
        return out;
    }

    /** The brands of a category ("" for all). */
    private JsonObject brands(String cat) {
        JsonArray brands = new JsonArray();
        for (JsonObject b : data.brands()) {
            if (cat.length() == 0 || cat.equals(BackendData.str(b, "cat"))) {
                brands.add(brand(b, false));
            }
        }
        JsonObject out = new JsonObject();
        out.add("brands", brands);
        // the JSON readers (BrandsFragment) take the rows from "list"
        out.add("list", brands);
        return out;
    }

    /** Hot words as SearchHotWordsBean reads them: {"hotWord": [{content, type, fontColor, action}]}. */
    private JsonObject hotWords() {
        JsonArray words = new JsonArray();
        for (JsonElement w : app.hotWords(10)) {
            JsonObject o = new JsonObject();
            o.addProperty("content", w.getAsString());
            o.addProperty("type", "0");
            o.addProperty("fontColor", "#333333");
            o.add("action", AppApi.action(AppApi.SCHEME + "/app/show/native?name=sfsearch&keyword=" + AppApi.enc(w.getAsString())));
            words.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("hotWord", words);
        return out;
    }

    /**
     * The channel's resource: its hot words for the default search bar and the channel pages,
     * and the title and version styles ("a").
     */
    private JsonObject resource() {
        JsonObject info = new JsonObject();
        JsonArray pos = new JsonArray();
        pos.add("KEY_DEFAULT");
        pos.add("super");
        pos.add("sfindex");
        info.add("pos", pos);
        info.add("list", hotWords().get("hotWord"));
        JsonArray hotWord = new JsonArray();
        hotWord.add(info);
        JsonObject out = new JsonObject();
        out.add("hotWord", hotWord);
        out.addProperty("titleStyle", "a");
        out.addProperty("versionStyle", "a");
        return out;
    }

    /** Suggestions: the words the main search suggests, brands marked as such. */
    private JsonObject associations(String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement row : app.suggestions(keyword).getAsJsonArray("result")) {
            String word = row.getAsJsonArray().get(0).getAsString();
            JsonObject b = brandByName(word);
            JsonObject o = new JsonObject();
            o.addProperty("name", word);
            o.addProperty("keyword", word);
            o.addProperty("isBrand", b != null ? 1 : 0);
            o.addProperty("brandId", b != null ? BackendData.str(b, "id") : "");
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("keyword", keyword);
        out.add("list", list);
        return out;
    }

    /** Filters over a result: its categories and its shops. */
    private JsonArray filters(List<JsonObject> found) {
        JsonArray filters = new JsonArray();
        JsonArray cats = new JsonArray();
        JsonArray shops = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonObject p : found) {
            String cat = BackendData.str(p, "cat");
            if (!seen.contains("c" + cat)) {
                seen.add("c" + cat);
                cats.add(idName(cat, BackendData.str(data.category(cat), "name")));
            }
            String shop = BackendData.str(p, "shopId");
            if (!seen.contains("s" + shop)) {
                seen.add("s" + shop);
                shops.add(idName(shop, BackendData.str(p, "shop")));
            }
        }
        JsonObject cat = idName("cat", "Category");
        cat.addProperty("type", "multiple");
        cat.addProperty("maxLine", 2);
        cat.add("values", cats);
        filters.add(cat);
        JsonObject shop = idName("shop", "Shop");
        shop.addProperty("type", "multiple");
        shop.addProperty("maxLine", 1);
        shop.add("values", shops);
        filters.add(shop);
        return filters;
    }

    private JsonObject brandByName(String name) {
        for (JsonObject b : data.brands()) {
            if (BackendData.str(b, "name").equalsIgnoreCase(name.trim())) {
                return b;
            }
        }
        return null;
    }

    /** A product as the superfan messages carry it. */
    JsonObject product(JsonObject p) {
        String id = BackendData.str(p, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", BackendData.str(p, "title"));
        o.addProperty("subName", BackendData.str(data.brand(BackendData.str(p, "brand")), "name"));
        o.addProperty("price", AppApi.price(BackendData.num(p, "price")));
        o.addProperty("originalPrice", AppApi.price(BackendData.num(p, "originalPrice")));
        o.addProperty("actualPrice", AppApi.price(BackendData.num(p, "price")));
        o.addProperty("velrono", AppApi.price(BackendData.num(p, "rebate")));
        o.addProperty("fcInfo", "Rebate " + AppApi.price(BackendData.num(p, "rebate")));
        o.addProperty("saleNum", (long) BackendData.num(p, "sales"));
        o.addProperty("saleInfo", (long) BackendData.num(p, "sales") + " sold");
        o.addProperty("shopId", BackendData.str(p, "shopId"));
        o.addProperty("cid", BackendData.str(p, "cat"));
        o.addProperty("status", 1);
        JsonArray imgs = new JsonArray();
        imgs.add(AppApi.image("p" + id, 400, 400));
        o.add("mainImgs", imgs);
        o.add("squareImgs", imgs);
        o.add("action", AppApi.action(AppApi.goshopLink(p)));
        o.add("timeInfo", time(7));
        return o;
    }

    /** A brand as the superfan messages carry it, with its products when asked. */
    JsonObject brand(JsonObject b, boolean withProducts) {
        String id = BackendData.str(b, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", BackendData.str(b, "name"));
        o.addProperty("brandTitle", BackendData.str(b, "name"));
        o.addProperty("slogan", BackendData.str(b, "slogan"));
        o.addProperty("introBrief", BackendData.str(b, "slogan"));
        o.addProperty("discount", BackendData.str(b, "discount"));
        o.addProperty("status", 1);
        o.add("logoImg", AppApi.image("brand-" + id, 120, 120));
        o.add("newLogoImg", AppApi.image("brand-" + id, 120, 120));
        o.add("mainImg", AppApi.image("brandmain-" + id, 750, 360));
        o.add("newMainImg", AppApi.image("brandmain-" + id, 750, 360));
        o.add("action", AppApi.action(AppApi.SCHEME + "/app/show/native?name=sfbrand&id=" + id));
        o.add("timeInfo", time(3));
        int sales = 0;
        JsonArray products = new JsonArray();
        for (JsonObject p : data.products()) {
            if (id.equals(BackendData.str(p, "brand"))) {
                sales += (int) BackendData.num(p, "sales");
                products.add(product(p));
            }
        }
        o.addProperty("saleNum", sales);
        JsonObject cat = idName(BackendData.str(b, "cat"), BackendData.str(data.category(BackendData.str(b, "cat")), "name"));
        o.add("cat", cat);
        if (withProducts) {
            o.add("products", products);
        }
        return o;
    }

    static JsonObject idName(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    static JsonObject time(int days) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject t = new JsonObject();
        t.addProperty("startTime", now - 86400);
        t.addProperty("endTime", now + days * 86400L);
        t.addProperty("serverTime", now);
        return t;
    }

    // ---- protobuf ----

    /**
     * Writes {status "1", info "", data} into the response message named (the app's generated
     * class), as protobuf bytes.
     */
    static Answer pb(String responseClass, JsonElement payload) throws Exception {
        Descriptors.Descriptor type;
        try {
            type = descriptor(responseClass);
        } catch (ClassNotFoundException e) {
            return Answer.json(AppApi.ok(payload));
        }
        JsonObject root = new JsonObject();
        root.addProperty("status", "1");
        root.addProperty("info", "");
        root.add("data", payload);
        Message m = fill(type, root);
        return Answer.bytes("application/x-protobuf", m.toByteArray());
    }

    static Descriptors.Descriptor descriptor(String className) throws Exception {
        Class<?> c = Class.forName(className);
        return (Descriptors.Descriptor) c.getMethod("getDescriptor").invoke(null);
    }

    /** A message of the type with each JSON member set on the field of the same name. */
    static DynamicMessage fill(Descriptors.Descriptor type, JsonObject json) {
        DynamicMessage.Builder b = DynamicMessage.newBuilder(type);
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            Descriptors.FieldDescriptor f = field(type, e.getKey());
            JsonElement v = e.getValue();
            if (f == null || v == null || v.isJsonNull()) {
                continue;
            }
            if (f.isRepeated()) {
                JsonArray items = v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
                if (!v.isJsonArray()) {
                    items.add(v);
                }
                for (JsonElement item : items) {
                    Object value = value(f, item);
                    if (value != null) {
                        b.addRepeatedField(f, value);
                    }
                }
            } else {
                Object value = value(f, v);
                if (value != null) {
                    b.setField(f, value);
                }
            }
        }
        return b.build();
    }

    private static Descriptors.FieldDescriptor field(Descriptors.Descriptor type, String name) {
        Descriptors.FieldDescriptor f = type.findFieldByName(name);
        if (f == null) {
            for (Descriptors.FieldDescriptor each : type.getFields()) {
                if (each.getJsonName().equalsIgnoreCase(name) || each.getName().equalsIgnoreCase(name)) {
                    return each;
                }
            }
        }
        return f;
    }

    private static Object value(Descriptors.FieldDescriptor f, JsonElement v) {
        try {
            switch (f.getJavaType()) {
                case MESSAGE:
                    return v.isJsonObject() ? fill(f.getMessageType(), v.getAsJsonObject()) : null;
                case STRING:
                    return v.isJsonPrimitive() ? v.getAsString() : v.toString();
                case INT:
                    return (int) v.getAsDouble();
                case LONG:
                    return (long) v.getAsDouble();
                case FLOAT:
                    return (float) v.getAsDouble();
                case DOUBLE:
                    return v.getAsDouble();
                case BOOLEAN:
                    String s = v.getAsString().toLowerCase(Locale.ROOT);
                    return "true".equals(s) || "1".equals(s);
                case ENUM:
                    Descriptors.EnumValueDescriptor ev = f.getEnumType().findValueByName(v.getAsString());
                    return ev != null ? ev : f.getEnumType().findValueByNumber((int) v.getAsDouble());
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
    }
}
