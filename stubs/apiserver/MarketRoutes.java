/* Part of the API server stand-in (see ApiServer): the paths of influencer market, joint market, top goods list. */
package apiserver;

import static apiserver.ApiServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** ApiServer's stores and goods, with this area's own (seed-market.json): per store id its banners, notice, certificate
 * and share buttons ("market_stores"), the influencer's tags ("market_tags"), per goods id the grid's sort fields ("market_sort"). */
final class MarketRoutes {
    static final int NO_STORE = 10020, NO_TAG = 10021, NO_IMAGE = 10022;
    /** Goods per page of the goods grid and of a tag's list; goods a tag shows on the store page. */
    static final int PAGE = 10, PREVIEW = 6;

    private MarketRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET /hongren/detail", r -> hongrenDetail(s, r));
        s.route("GET /hongren/detailMid", r -> detailMid(s, r));
        s.route("GET /store/detail", r -> storeDetail(s, r));
        s.route("GET /store/detailMid", r -> detailMid(s, r));
        s.route("GET /hongren/goodsList", r -> goodsList(s, r));
        s.route("POST /store/uploadJoinStoreImg", r -> uploadStoreImage(s, r));
        // the tag goods list (HomeRoutes) shares this path: tags that are not this area's go on to its handler
        Handler other = s.routeOf("GET /tag/goodsPageList");
        s.route("GET /tag/goodsPageList", r -> tagGoodsPage(s, r, other));
    }

    // ---------------------------------------------------------------- data

    private static JsonObject tag(ApiServer s, String id) { return s.find("market_tags", "tag_id", id); }

    /** This area's own fields of the store (banners, notice, certificate, share buttons). */
    private static JsonObject own(ApiServer s, JsonObject store) {
        JsonObject all = obj(s.db(), "market_stores");
        return all.has(s(store, "store_id")) ? all.getAsJsonObject(s(store, "store_id")) : new JsonObject();
    }

    /** A goods' value of a sort field: the grid's own (market_sort) or the goods' (profit_abs); 0 when neither has it. */
    private static double sortValue(ApiServer s, JsonObject g, String field) {
        JsonObject own = obj(s.db(), "market_sort").getAsJsonObject(s(g, "goods_id"));
        JsonElement v = (own != null && own.has(field) ? own : g).get(field);
        return v == null ? 0 : v.getAsDouble();
    }

    private static List<JsonObject> goodsOf(ApiServer s, String hUid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(s.db(), "goods"))
            if (s(e.getAsJsonObject(), "h_uid").equals(hUid)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> goodsOfTag(ApiServer s, JsonObject tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : arr(tag, "goods_ids")) {
            JsonObject g = s.goods(id.getAsString());
            if (g != null) out.add(g);
        }
        return out;
    }

    /** Up to PAGE goods after the one with id cursor ("0": from the start); null if the cursor is not in the list. */
    private static JsonArray page(List<JsonObject> goods, String cursor) {
        int from = 0;
        if (!"0".equals(cursor)) {
            from = -1;
            for (int i = 0; i < goods.size(); i++) if (s(goods.get(i), "goods_id").equals(cursor)) from = i + 1;
            if (from < 0) return null;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(goods.size(), from + PAGE); i++) out.add(HomeRoutes.routedToDetail(goods.get(i)));
        return out;
    }

    /** The store row with the figure labels every store has and this area's own fields (own), but for the banners and notice. */
    private static JsonObject storeInfo(ApiServer s, JsonObject store, JsonObject own) {
        JsonObject o = s.storeRow(store);
        for (JsonObject from : new JsonObject[]{obj(s.db(), "store_titles"), own})
            for (String k : from.keySet()) o.add(k, from.get(k).deepCopy());
        o.remove("banners");
        o.remove("store_notify");
        return o;
    }

    // ---------------------------------------------------------------- handlers

    /** HomeTopBean of an influencer's store: store_info and its banners (ad_detail.hongren_top). */
    private static Object hongrenDetail(ApiServer s, Req r) {
        if (s.userOf(r) == null) return loginInvalid();
        if (empty(r.param("h_uid"))) return reply(BAD_PARAM, "参数错误");
        JsonObject store = s.storeOf(r.param("h_uid"), r.param("h_uid")); // the influencer's own store
        if (store == null) return reply(NO_STORE, "店铺不存在");
        JsonObject own = own(s, store), ad = new JsonObject();
        ad.add("hongren_top", arr(own, "banners").deepCopy());
        JsonObject o = ok();
        o.add("store_info", storeInfo(s, store, own));
        o.add("ad_detail", ad);
        return o;
    }

    /**
     * HomeTopBean of a joint store (m_uid's store with influencer h_uid): the cover first (is_store_img 1 when the
     * viewer owns the store, so only the owner can change it), then the banners, the notice and the share info.
     */
    private static Object storeDetail(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        String mUid = empty(r.param("m_uid")) ? s(u, "uid") : r.param("m_uid");
        if (empty(r.param("h_uid"))) return reply(BAD_PARAM, "参数错误");
        JsonObject store = s.storeOf(mUid, r.param("h_uid"));
        if (store == null) return reply(NO_STORE, "店铺不存在");
        JsonObject own = own(s, store), cover = new JsonObject();
        cover.addProperty("id", s(store, "store_id"));
        cover.addProperty("ad_image", s(store, "store_image"));
        cover.addProperty("ad_image_scale", 5f / 3f);
        cover.addProperty("is_store_img", s(u, "uid").equals(mUid) ? 1 : 0);
        cover.addProperty("ad_title", s(store, "store_name"));
        JsonArray top = new JsonArray();
        top.add(cover);
        top.addAll(arr(own, "banners").deepCopy());
        JsonObject ad = new JsonObject();
        ad.add("personal_store_top", top);
        ad.add("store_notify", obj(own, "store_notify").deepCopy());
        JsonObject o = ok(), info = storeInfo(s, store, own);
        for (String k : new String[]{"share_store_button", "store_coupon_button"}) o.addProperty(k, own.has(k) ? own.get(k).getAsInt() : 1);
        o.add("store_info", info);
        o.add("ad_detail", ad);
        o.add("shareInfo", ShareRoutes.shareBean(s, u, info, null, null)); // shared by the viewer
        return o;
    }

    /** TagListBaseBean: the influencer's tags, each with its first PREVIEW goods; show_all_list when it has more. */
    private static Object detailMid(ApiServer s, Req r) {
        if (s.userOf(r) == null) return loginInvalid();
        String hUid = r.param("h_uid");
        if (empty(hUid)) return reply(BAD_PARAM, "参数错误");
        JsonArray tags = new JsonArray();
        for (JsonElement e : arr(s.db(), "market_tags")) {
            JsonObject tag = e.getAsJsonObject();
            if (!s(tag, "h_uid").equals(hUid)) continue;
            List<JsonObject> goods = goodsOfTag(s, tag);
            JsonArray shown = new JsonArray();
            for (int i = 0; i < Math.min(PREVIEW, goods.size()); i++) shown.add(HomeRoutes.routedToDetail(goods.get(i)));
            JsonObject t = new JsonObject();
            t.add("tag_info", tagInfo(tag, "0"));
            t.add("goods_list", shown);
            t.addProperty("show_all_list", goods.size() > PREVIEW ? 1 : 0);
            t.addProperty("tag_newrec", s(tag, "tag_newrec"));
            tags.add(t);
        }
        JsonObject o = ok();
        o.add("tags_list", tags);
        return o;
    }

    private static JsonObject tagInfo(JsonObject tag, String lastId) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"tag_id", "tag_name", "tag_desc", "h_uid"}) o.addProperty(k, s(tag, k));
        o.addProperty("last_id", lastId);
        return o;
    }

    /** GoodListBean: the influencer's goods sorted by list_type (fh, sales, sort_time) and by (asc, desc), paged after val. */
    private static Object goodsList(ApiServer s, Req r) {
        if (s.userOf(r) == null) return loginInvalid();
        String type = r.param("list_type"), by = r.param("by"), val = r.param("val");
        String field = "fh".equals(type) ? "profit_abs" : "sales".equals(type) ? "sales" : "sort_time".equals(type) ? "sort_time" : null;
        if (empty(r.param("h_uid")) || field == null || !("asc".equals(by) || "desc".equals(by)) || empty(val))
            return reply(BAD_PARAM, "参数错误");
        Comparator<JsonObject> order = Comparator.comparingDouble(g -> sortValue(s, g, field));
        if ("desc".equals(by)) order = order.reversed();
        List<JsonObject> goods = goodsOf(s, r.param("h_uid"));
        goods.sort(order.thenComparing(g -> s(g, "goods_id")));
        JsonArray list = page(goods, val);
        if (list == null) return reply(BAD_PARAM, "参数错误");
        JsonObject o = ok();
        o.add("goodsList", list);
        return o;
    }

    /** The owner sets the cover of the joint store with influencer h_uid to an uploaded image. */
    private static Object uploadStoreImage(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        String url = r.param("url");
        if (empty(url) || empty(r.param("h_uid"))) return reply(BAD_PARAM, "参数错误");
        JsonObject store = s.storeOf(s(u, "uid"), r.param("h_uid"));
        if (store == null) return reply(NO_STORE, "店铺不存在");
        if (s.uploadedUrl(url) == null) return reply(NO_IMAGE, "图片不存在，请重新上传");
        store.addProperty("store_image", s.uploadedUrl(url));
        return reply(OK, "上传成功");
    }

    /** GoodsTagListBean: one page of a tag's goods after last_id; tag_info.last_id is the next cursor. */
    private static Object tagGoodsPage(ApiServer s, Req r, Handler other) throws Exception {
        JsonObject tag = tag(s, r.param("tag_id"));
        if (tag == null) return other != null ? other.handle(r) : reply(NO_TAG, "标签不存在");
        if (s.userOf(r) == null) return loginInvalid();
        String last = r.param("last_id");
        if (!s(tag, "h_uid").equals(r.param("h_uid"))) return reply(NO_TAG, "标签不存在");
        JsonArray list = empty(last) ? null : page(goodsOfTag(s, tag), last);
        if (list == null) return reply(BAD_PARAM, "参数错误");
        JsonObject o = ok();
        o.add("tag_info", tagInfo(tag, list.size() == 0 ? last : s(list.get(list.size() - 1).getAsJsonObject(), "goods_id")));
        o.add("goods_list", list);
        o.addProperty("tag_newrec", s(tag, "tag_newrec"));
        return o;
    }
}
