/*
 * Part of the stand-in backend (see BackendServer): the superfan (brand sale channel) endpoints.
 * They answer JSON in the common wrapper, in the field names the app's Gson beans read (BrandBean,
 * SuperfanProductBean, SfLimitRec, SuperfanLimitedBean, SFMixedData, ...), except the search,
 * which answers protobuf: a SearchResultBFVOResponse of the app's Search2Msg descriptor, built
 * from a JSON tree field by field through the descriptors of the app's generated classes.
 * A brand is on sale from its start day (startDay, counted from today) for its number of days.
 */
package com.velrono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.velrono.backend.BackendServer.Answer;
import com.velrono.backend.BackendServer.Request;

/**
 * Superfan endpoints: brand lists by sale day, categories, the mixed tab, limited-time products
 * and recommendation, brand detail, hot words, suggestions, resource, free-order codes, search.
 */
class SuperfanApi {

    static final String SF_PB = "com.velrono.android.module.superfan.model.bean.pb.";
    static final String COMMON_PB = "com.velrono.android.basicarc.model.bean.pb.";
    static final long DAY = 86400;

    private final BackendData data;
    private final AppApi app;

    SuperfanApi(BackendData data) {
        this.data = data;
        this.app = new AppApi(data);
    }

    Answer handle(Request r) throws Exception {
        String p = r.path;
        if (p.endsWith("/sf/search.htm")) {
            return searchPb(search(r));
        }
        if (p.endsWith("/sf/brands.htm") || p.endsWith("/sf/allbrands.htm") || p.endsWith("/sf/todaynew.htm")
                || p.endsWith("/sf/lastdaybrands.htm") || p.endsWith("/sf/nextdaysbrands.htm")) {
            String which = p.substring(p.lastIndexOf('/') + 1);
            JsonObject out = new JsonObject();
            out.add("list", brandList(brands(which, r.param("cid")), false));
            return ok(out);
        }
        if (p.endsWith("/sf/searchcat.htm")) {
            return ok(cats());
        }
        if (p.endsWith("/sf/tabdata.htm")) {
            return ok(tabData(r.param("magic")));
        }
        if (p.endsWith("/sf/limitrec.htm")) {
            JsonObject out = new JsonObject();
            out.addProperty("title", "Limited time picks");
            out.addProperty("sessionTime", now() + 3600);
            out.add("products", products(onSaleProducts(""), 6));
            return ok(out);
        }
        if (p.endsWith("/sf/limitedproducts.htm")) {
            JsonObject out = new JsonObject();
            out.addProperty("title", "Limited time");
            out.add("timeInfo", time(today(), today() + DAY));
            out.add("products", products(onSaleProducts(""), AppApi.PAGE_SIZE));
            return ok(out);
        }
        if (p.endsWith("/sf/branddetail.htm")) {
            JsonObject b = data.brand(r.param("bid", "id", "brandId"));
            return b == null ? Answer.json(AppApi.fail(404, "no such brand")) : ok(brandDetail(b));
        }
        if (p.endsWith("/sf/searchhotword.htm")) {
            return ok(app.hotWordsBean("sfsearch"));
        }
        if (p.endsWith("/sf/automated.htm")) {
            return ok(associations(r.param("keyword", "kw")));
        }
        if (p.endsWith("/sf/resource.htm")) {
            return ok(resource());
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
            return ok(out);
        }
        return null;
    }

    private static Answer ok(JsonElement payload) {
        return Answer.json(AppApi.ok(payload));
    }

    // ---- sale days ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Today's midnight, in seconds. */
    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static long start(JsonObject brand) {
        return today() + (long) BackendData.num(brand, "startDay") * DAY;
    }

    static long end(JsonObject brand) {
        return start(brand) + (long) BackendData.num(brand, "days") * DAY;
    }

    static boolean onSale(JsonObject brand) {
        return start(brand) <= now() && now() < end(brand);
    }

    /**
     * The brands of a list: brands.htm those on sale (of category cid when given), allBrands.htm
     * all on sale, todayNew.htm those that started today, lastdayBrands.htm those in their last
     * day, nextDaysBrands.htm those still to come.
     */
    private List<JsonObject> brands(String which, String cid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject b : data.brands()) {
            boolean in;
            if ("nextdaysbrands.htm".equals(which)) {
                in = start(b) > now();
            } else if ("todaynew.htm".equals(which)) {
                in = onSale(b) && start(b) >= today();
            } else if ("lastdaybrands.htm".equals(which)) {
                in = onSale(b) && end(b) <= today() + DAY;
            } else {
                in = onSale(b) && ("brands.htm".equals(which) ? cid.length() == 0 || cid.equals(BackendData.str(b, "cat")) : true);
            }
            if (in) {
                list.add(b);
            }
        }
        return list;
    }

    /** The products of the brands on sale (of category cid when given), best sellers first. */
    private List<JsonObject> onSaleProducts(String cid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : data.products()) {
            JsonObject b = data.brand(BackendData.str(p, "brand"));
            if (b != null && onSale(b) && (cid.length() == 0 || cid.equals(BackendData.str(p, "cat")))) {
                list.add(p);
            }
        }
        AppApi.sort(list, "sales", true);
        return list;
    }

    // ---- JSON answers ----

    /** All categories as SuperfanCategoryBean reads them: {"list": [{id, name, shortName, type, action}]}. */
    private JsonObject cats() {
        JsonArray list = new JsonArray();
        for (JsonObject c : data.categories()) {
            String id = BackendData.str(c, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(id));
            o.addProperty("name", BackendData.str(c, "name"));
            o.addProperty("shortName", BackendData.str(c, "shortName"));
            o.addProperty("type", "native");
            o.add("action", AppApi.action(AppApi.SCHEME + "/app/show/native?name=sfcat&cid=" + id));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /**
     * The mixed tab (SFMixedData): the layout order of its groups (the ad area of sfindex, the
     * brands, the products) and the brands and products on sale, of the category the magic key
     * names when it names one.
     */
    private JsonObject tabData(String magic) {
        String cid = data.category(magic) != null ? magic : "";
        List<JsonObject> brands = new ArrayList<JsonObject>();
        for (JsonObject b : brands("allbrands.htm", "")) {
            if (cid.length() == 0 || cid.equals(BackendData.str(b, "cat"))) {
                brands.add(b);
            }
        }
        JsonObject out = new JsonObject();
        JsonArray layout = new JsonArray();
        layout.add("sfad");
        layout.add("brands");
        layout.add("products");
        out.add("layout", layout);
        JsonArray brandList = new JsonArray();
        brandList.add(group("brands", brandList(brands, false)));
        out.add("brandList", brandList);
        JsonArray productList = new JsonArray();
        productList.add(group("products", products(onSaleProducts(cid), AppApi.PAGE_SIZE)));
        out.add("productList", productList);
        return out;
    }

    private static JsonObject group(String name, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("list", list);
        o.add("advertisements", new JsonArray());
        return o;
    }

    /** A brand with its products and share texts (SuperfanBrandDetailBean and BrandBean). */
    private JsonObject brandDetail(JsonObject b) {
        JsonObject o = brand(b, true);
        String link = "http://m.mall.example/sf/brand?bid=" + BackendData.str(b, "id");
        JsonArray shares = new JsonArray();
        for (String key : new String[]{"wx_session", "wx_timeline"}) {
            JsonObject s = new JsonObject();
            s.addProperty("key", key);
            s.addProperty("title", BackendData.str(b, "name") + " brand sale");
            s.addProperty("content", BackendData.str(b, "slogan") + ", " + BackendData.str(b, "discount") + " off");
            s.addProperty("link", link);
            s.addProperty("image", AppApi.imageUrl("brand-" + BackendData.str(b, "id")));
            shares.add(s);
        }
        o.add("brandShareList", shares);
        return o;
    }

    /** Suggestions: the words the main search suggests; a brand's opens the brand, any other searches. */
    private JsonObject associations(String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement row : app.suggestions(keyword).getAsJsonArray("result")) {
            String word = row.getAsJsonArray().get(0).getAsString();
            JsonObject b = brandByName(word);
            JsonObject o = new JsonObject();
            o.addProperty("content", word);
            o.addProperty("type", b != null ? "brand" : "0");
            o.add("action", AppApi.action(AppApi.SCHEME + "/app/show/native?" + (b != null
                    ? "name=sfbrand&bid=" + BackendData.str(b, "id") : "name=sfsearch&keyword=" + AppApi.enc(word))));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("keyword", keyword);
        out.add("list", list);
        return out;
    }

    /**
     * The channel's resource (SFResource): its hot words for the default search bar and the
     * channel pages (and the tabs' search bars by tab key), and the title and version styles ("a").
     */
    private JsonObject resource() {
        JsonObject info = new JsonObject();
        JsonArray pos = new JsonArray();
        pos.add("KEY_DEFAULT");
        pos.add("super");
        pos.add("sfindex");
        pos.add("sflimit");
        pos.add("tdbrands");
        info.add("pos", pos);
        info.add("list", app.hotWordsBean("sfsearch").get("hotWord"));
        JsonArray hotWord = new JsonArray();
        hotWord.add(info);
        JsonObject out = new JsonObject();
        out.add("hotWord", hotWord);
        out.addProperty("titleStyle", "a");
        out.addProperty("versionStyle", "a");
        return out;
    }

    private JsonObject brandByName(String name) {
        for (JsonObject b : data.brands()) {
            if (BackendData.str(b, "name").equalsIgnoreCase(name.trim())) {
                return b;
            }
        }
        return null;
    }

    private JsonArray products(List<JsonObject> list, int max) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(max, list.size()); i++) {
            out.add(product(list.get(i)));
        }
        return out;
    }

    private JsonArray brandList(List<JsonObject> list, boolean withProducts) {
        JsonArray out = new JsonArray();
        for (JsonObject b : list) {
            out.add(brand(b, withProducts));
        }
        return out;
    }

    /** A product as SuperfanProductBean reads it (Gson, its field names), on sale while its brand is. */
    JsonObject product(JsonObject p) {
        String id = BackendData.str(p, "id");
        JsonObject brand = data.brand(BackendData.str(p, "brand"));
        JsonObject o = new JsonObject();
        o.addProperty("productId", id);
        o.addProperty("productName", BackendData.str(p, "title"));
        o.addProperty("subname", BackendData.str(brand, "name"));
        o.addProperty("originalPrice", AppApi.price(BackendData.num(p, "originalPrice")));
        o.addProperty("productPrice", AppApi.price(BackendData.num(p, "price")));
        o.addProperty("actualPrice", AppApi.price(BackendData.num(p, "price")));
        o.addProperty("productVelrono", AppApi.price(BackendData.num(p, "rebate")));
        o.addProperty("fcInfo", "Rebate " + AppApi.price(BackendData.num(p, "rebate")));
        o.addProperty("productStatus", 1);
        o.addProperty("shopId", BackendData.str(p, "shopId"));
        o.addProperty("brandId", BackendData.str(brand, "id"));
        o.addProperty("brandName", BackendData.str(brand, "name"));
        o.addProperty("saleNum", String.valueOf((long) BackendData.num(p, "sales")));
        o.addProperty("saleInfo", (long) BackendData.num(p, "sales") + " sold");
        o.addProperty("cid", BackendData.str(p, "cat"));
        JsonArray imgs = new JsonArray();
        JsonObject img = new JsonObject();
        img.addProperty("url", AppApi.imageUrl("p" + id));
        img.addProperty("width", 400);
        img.addProperty("height", 400);
        imgs.add(img);
        o.add("imageList", imgs);
        o.add("squareImageList", imgs);
        o.add("action", AppApi.action(AppApi.goshopLink(p)));
        o.add("timeInfo", time(start(brand), end(brand)));
        return o;
    }

    /** A brand as BrandBean reads it (Gson), with its products when asked. */
    JsonObject brand(JsonObject b, boolean withProducts) {
        String id = BackendData.str(b, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", BackendData.str(b, "name"));
        o.addProperty("brandTitle", BackendData.str(b, "name"));
        o.addProperty("introBrief", BackendData.str(b, "slogan"));
        o.addProperty("discount", BackendData.str(b, "discount") + " off");
        o.add("newLogoImg", AppApi.image("brand-" + id, 120, 120));
        o.add("newMainImg", AppApi.image("brandmain-" + id, 750, 360));
        o.add("action", AppApi.action(AppApi.SCHEME + "/app/show/native?name=sfbrand&bid=" + id));
        o.add("timeInfo", time(start(b), end(b)));
        long sales = 0;
        JsonArray products = new JsonArray();
        for (JsonObject p : data.products()) {
            if (id.equals(BackendData.str(p, "brand"))) {
                sales += (long) BackendData.num(p, "sales");
                products.add(product(p));
            }
        }
        o.addProperty("saleNum", String.valueOf(sales));
        if (withProducts) {
            o.add("products", products);
        }
        return o;
    }

    static JsonObject time(long start, long end) {
        JsonObject t = new JsonObject();
        t.addProperty("startTime", start);
        t.addProperty("endTime", end);
        return t;
    }

    // ---- search (protobuf) ----

    /**
     * Search result (SearchResultBFVO field names): the products matching the keyword, or of the
     * brand the keyword names, narrowed by the filters the app sends back (cat=ids, shop=ids);
     * the brands among them; the filters (categories, shops) of the unfiltered result.
     */
    private JsonObject search(Request r) {
        String keyword = r.param("keyword", "kw");
        JsonObject exact = brandByName(keyword);
        List<JsonObject> found = app.match(keyword);
        List<JsonObject> shown = new ArrayList<JsonObject>();
        String cats = "," + r.param("cat") + ",";
        String shops = "," + r.param("shop") + ",";
        for (JsonObject p : found) {
            if ((cats.length() == 2 || cats.contains("," + BackendData.str(p, "cat") + ","))
                    && (shops.length() == 2 || shops.contains("," + BackendData.str(p, "shopId") + ","))) {
                shown.add(p);
            }
        }
        int page = Math.max(1, r.intParam(1, "p", "page"));
        JsonArray products = new JsonArray();
        List<String> brandIds = new ArrayList<String>();
        for (int i = 0; i < shown.size(); i++) {
            if (i >= (page - 1) * AppApi.PAGE_SIZE && i < page * AppApi.PAGE_SIZE) {
                products.add(pbProduct(shown.get(i)));
            }
            String b = BackendData.str(shown.get(i), "brand");
            if (!brandIds.contains(b)) {
                brandIds.add(b);
            }
        }
        JsonArray brands = new JsonArray();
        for (String b : brandIds) {
            JsonObject brand = data.brand(b);
            JsonObject o = new JsonObject();
            o.addProperty("id", b);
            o.addProperty("name", BackendData.str(brand, "name"));
            o.add("action", AppApi.action(AppApi.SCHEME + "/app/show/native?name=sfbrand&bid=" + b));
            brands.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("products", products);
        out.add("searchBrands", brands);
        out.addProperty("totalCount", shown.size());
        JsonObject kw = new JsonObject();
        kw.addProperty("key", keyword);
        kw.addProperty("isBrand", exact != null ? 1 : 0);
        kw.addProperty("brandId", exact != null ? BackendData.str(exact, "id") : "");
        out.add("searchKeyWords", kw);
        if (shown.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("style", "1");
            none.addProperty("title", "No products found");
            none.addProperty("subTitle", "Try another word");
            out.add("noResultContent", none);
        }
        out.add("filters", filters(found));
        return out;
    }

    /** Filters over a result: its categories and its shops, picked by id. */
    private JsonArray filters(List<JsonObject> found) {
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
        JsonArray filters = new JsonArray();
        filters.add(filter("cat", "Category", 2, cats));
        filters.add(filter("shop", "Shop", 1, shops));
        return filters;
    }

    private static JsonObject filter(String id, String name, int maxLine, JsonArray values) {
        JsonObject f = idName(id, name);
        f.addProperty("type", "multiple");
        f.addProperty("maxLine", maxLine);
        f.add("values", values);
        return f;
    }

    static JsonObject idName(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** A product in ProductBFVO's field names. */
    private JsonObject pbProduct(JsonObject p) {
        String id = BackendData.str(p, "id");
        JsonObject brand = data.brand(BackendData.str(p, "brand"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", BackendData.str(p, "title"));
        o.addProperty("subName", BackendData.str(brand, "name"));
        o.addProperty("originalPrice", AppApi.price(BackendData.num(p, "originalPrice")));
        o.addProperty("price", AppApi.price(BackendData.num(p, "price")));
        o.addProperty("actualPrice", AppApi.price(BackendData.num(p, "price")));
        o.addProperty("velrono", AppApi.price(BackendData.num(p, "rebate")));
        o.addProperty("fcInfo", "Rebate " + AppApi.price(BackendData.num(p, "rebate")));
        o.addProperty("status", 1);
        o.addProperty("shopId", BackendData.str(p, "shopId"));
        o.add("brand", idName(BackendData.str(brand, "id"), BackendData.str(brand, "name")));
        o.addProperty("saleNum", (long) BackendData.num(p, "sales"));
        o.addProperty("saleInfo", (long) BackendData.num(p, "sales") + " sold");
        o.addProperty("cid", BackendData.str(p, "cat"));
        JsonArray imgs = new JsonArray();
        imgs.add(AppApi.image("p" + id, 400, 400));
        o.add("mainImgs", imgs);
        o.add("squareImgs", imgs);
        o.add("action", AppApi.action(AppApi.goshopLink(p)));
        o.add("timeInfo", time(start(brand), end(brand)));
        return o;
    }

    /**
     * {status "1", info "", data} written as the SearchResultBFVOResponse of the app's Search2Msg
     * descriptor, as protobuf bytes.
     */
    static Answer searchPb(JsonObject payload) throws Exception {
        Descriptors.FileDescriptor file = (Descriptors.FileDescriptor) Class.forName(SF_PB + "Search2Msg")
                .getMethod("getDescriptor").invoke(null);
        JsonObject root = new JsonObject();
        root.addProperty("status", "1");
        root.addProperty("info", "");
        root.add("data", payload);
        DynamicMessage m = fill(file.findMessageTypeByName("SearchResultBFVOResponse"), root);
        return Answer.bytes("application/x-protobuf", m.toByteArray());
    }

    /** A message of the type with each JSON member set on the field of the same name. */
    static DynamicMessage fill(Descriptors.Descriptor type, JsonObject json) throws Exception {
        DynamicMessage.Builder b = DynamicMessage.newBuilder(type);
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            Descriptors.FieldDescriptor f = type.findFieldByName(e.getKey());
            JsonElement v = e.getValue();
            if (f == null || v == null || v.isJsonNull()) {
                continue;
            }
            if (f.isRepeated()) {
                for (JsonElement item : v.getAsJsonArray()) {
                    b.addRepeatedField(f, value(f, item));
                }
            } else {
                b.setField(f, value(f, v));
            }
        }
        return b.build();
    }

    /**
     * The field's value from JSON. A message type that the descriptor names but could not resolve
     * (Search2Msg names the shared types under another package than the generated classes) has
     * no fields: it is filled as the generated class of the same simple name and carried as bytes.
     */
    private static Object value(Descriptors.FieldDescriptor f, JsonElement v) throws Exception {
        switch (f.getJavaType()) {
            case MESSAGE:
                Descriptors.Descriptor t = f.getMessageType();
                if (t.getFields().isEmpty()) {
                    Descriptors.Descriptor generated = generated(t.getName());
                    return DynamicMessage.parseFrom(t, fill(generated, v.getAsJsonObject()).toByteString());
                }
                return fill(t, v.getAsJsonObject());
            case STRING:
                return v.getAsString();
            case INT:
                return v.getAsInt();
            case LONG:
                return v.getAsLong();
            case BOOLEAN:
                return v.getAsBoolean();
            default:
                throw new IllegalArgumentException("unsupported field " + f.getFullName());
        }
    }

    /** The descriptor of the app's generated message class of this simple name. */
    private static Descriptors.Descriptor generated(String name) throws Exception {
        Class<?> c;
        try {
            c = Class.forName(SF_PB + name);
        } catch (ClassNotFoundException e) {
            c = Class.forName(COMMON_PB + name);
        }
        return (Descriptors.Descriptor) c.getMethod("getDescriptor").invoke(null);
    }
}
