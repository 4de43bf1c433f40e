/* Part of the API server stand-in (see ApiServer): the paths of home tab, goods detail, tag goods list, search, footprints.
 * The goods and the store cards are ApiServer's goods and stores tables; the tags (with their goods ids) are this area's own. */
package apiserver;

import static apiserver.ApiServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HomeRoutes {
    static final int NO_GOODS = 20001, NO_TAG = 20002, NO_KEYWORD = 20003;

    private HomeRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET /store/indexTop", r -> indexTop(s, r));
        s.route("GET /profit/profitScroll", r -> profitScroll(s, r));
        s.route("GET /store/index", r -> storeIndex(s, r));
        s.route("GET /profit/friendsTip", r -> friendsTip(s, r));
        s.route("GET /goods/detail", r -> goodsDetail(s, r));
        s.route("GET /tag/goodsPageList", r -> tagGoodsPage(s, r));
        s.route("GET /search/searchGoods", r -> searchGoods(s, r));
        s.route("GET /goods/history", r -> history(s, r));
    }

    // ---------------------------------------------------------------- state

    private static int pageSize(ApiServer s) { return s.db().get("home_page_size").getAsInt(); }

    private static JsonObject tag(ApiServer s, String id) { return s.find("home_tags", "tag_id", id); }

    /** Stores the user runs (m_uid) or owns as influencer (h_uid). */
    private static List<JsonObject> storesOf(ApiServer s, String uid, boolean ownerToo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(s.db(), "stores")) {
            JsonObject st = e.getAsJsonObject();
            if (s(st, "m_uid").equals(uid) || ownerToo && s(st, "h_uid").equals(uid)) out.add(st);
        }
        return out;
    }

    /** A goods list item (GoodBean): the stored goods without its detail parts, routed to its detail page. */
    static JsonObject item(JsonObject g) {
        JsonObject o = routedToDetail(g);
        for (String k : new String[]{"videos", "goodsImage", "goodsSpec", "specText"}) o.remove(k);
        return o;
    }

    /** A copy of the goods with the route a tap on it takes (goods detail, code 1001). */
    static JsonObject routedToDetail(JsonObject g) {
        JsonObject o = g.deepCopy();
        JsonObject content = new JsonObject();
        content.addProperty("goods_id", s(g, "goods_id"));
        content.addProperty("h_uid", s(g, "h_uid"));
        JsonObject notify = new JsonObject();
        notify.addProperty("goto", "1001");
        notify.add("content", content);
        o.add("notify", notify);
        return o;
    }

    private static List<JsonObject> goodsOfTag(ApiServer s, String tagId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : arr(tag(s, tagId), "goods_ids")) out.add(s.goods(id.getAsString()));
        return out;
    }

    private static JsonObject withFields(JsonObject o, JsonObject from) {
        for (String k : from.keySet()) o.add(k, from.get(k).deepCopy());
        return o;
    }

    // ---------------------------------------------------------------- home tab

    /** HomeTopBean: search word, tip image, adverts and the user's first store. */
    private static Object indexTop(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject o = withFields(ok(), obj(s.db(), "home_top"));
        List<JsonObject> stores = storesOf(s, s(u, "uid"), true);
        if (!stores.isEmpty()) o.add("store_info", s.storeRow(stores.get(0)));
        return o;
    }

    /** HomeCenterBean: the store news flipper. */
    private static Object profitScroll(ApiServer s, Req r) {
        if (s.userOf(r) == null) return loginInvalid();
        JsonObject d = new JsonObject();
        d.add("list", arr(s.db(), "home_scroll").deepCopy());
        return data(d);
    }

    /** HomeBottomListBean: the user's store cards and totals, the tags with their first goods, recommended stores. */
    private static Object storeIndex(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject o = withFields(ok(), obj(s.db(), "home_titles"));
        JsonObject info = new JsonObject();
        JsonArray list = new JsonArray();
        double today = 0, total = 0;
        long friends = 0;
        for (JsonObject store : storesOf(s, s(u, "uid"), false)) {
            JsonObject st = s.storeRow(store);
            list.add(st);
            today += st.get("today_profit").getAsDouble();
            total += st.get("total_profit").getAsDouble();
            friends += Long.parseLong(s(st, "super_friends_num"));
        }
        info.addProperty("store_num", String.valueOf(list.size()));
        info.addProperty("today_profit", today);
        info.addProperty("total_profit", total);
        info.addProperty("super_friends_num", String.valueOf(friends));
        info.add("store_list", list);
        o.add("store_info", info);

        JsonObject ad = new JsonObject();
        JsonArray tags = new JsonArray();
        for (JsonElement id : arr(s.db(), "home_index_tags")) {
            JsonObject t = tag(s, id.getAsString());
            JsonObject row = new JsonObject();
            row.add("tag_info", t.deepCopy());
            JsonArray goods = new JsonArray();
            for (JsonObject g : goodsOfTag(s, id.getAsString())) if (goods.size() < pageSize(s)) goods.add(item(g));
            row.add("goods_list", goods);
            row.addProperty("show_all_list", 1);
            tags.add(row);
        }
        ad.add("tags_list", tags);
        ad.addProperty("excellent_store_rec_title", s(obj(s.db(), "home_best_stores"), "title"));
        ad.add("excellent_store_rec", arr(obj(s.db(), "home_best_stores"), "list").deepCopy());
        o.add("ad_detail", ad);
        return o;
    }

    /** HomeBottomBroadcastBean under "data" (none when the user has no tip); the super-friend count is the user's. */
    private static Object friendsTip(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject tip = obj(s.db(), "home_friends_tip");
        if (!tip.has(s(u, "uid"))) return ok();
        JsonObject d = tip.getAsJsonObject(s(u, "uid")).deepCopy();
        long friends = 0;
        for (JsonObject st : storesOf(s, s(u, "uid"), false)) friends += MineRoutes.friendsOf(s, s(u, "uid"), s(st, "h_uid")).size();
        d.addProperty("super_friend_num", String.valueOf(friends));
        return data(d);
    }

    // ---------------------------------------------------------------- goods detail and footprints

    /** GoodsDetailBean; viewing it records a footprint unless no_history is 1. */
    private static Object goodsDetail(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject g = s.goods(r.param("goods_id"));
        if (g == null) return reply(NO_GOODS, "商品不存在或已下架");
        JsonObject o = ok();
        o.addProperty("is_exists_store", storesOf(s, s(u, "uid"), true).isEmpty() ? 0 : 1);
        o.add("goodsInfo", item(g));
        o.add("videos", g.has("videos") ? g.get("videos").deepCopy() : new JsonArray());
        o.add("goodsImage", g.has("goodsImage") ? g.get("goodsImage").deepCopy() : new JsonArray());
        o.add("goodsSpec", g.has("goodsSpec") ? g.get("goodsSpec").deepCopy() : new JsonArray());
        o.addProperty("specText", s(g, "specText"));
        if (!"1".equals(r.param("no_history"))) {
            JsonArray mine = arr(obj(s.db(), "home_history"), s(u, "uid"));
            for (int i = mine.size() - 1; i >= 0; i--)
                if (s(mine.get(i).getAsJsonObject(), "goods_id").equals(s(g, "goods_id"))) mine.remove(i);
            long seq = s.db().get("home_history_seq").getAsLong() + 1;
            s.db().addProperty("home_history_seq", seq);
            JsonObject h = new JsonObject();
            h.addProperty("goods_id", s(g, "goods_id"));
            h.addProperty("sort_id", String.valueOf(seq));
            mine.add(h);
        }
        return o;
    }

    /** FootPrintBean: the user's viewed goods, newest first, paged by the sort_id of the last one shown. */
    private static Object history(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        String last = r.param("last_id");
        long before = empty(last) || "0".equals(last) ? Long.MAX_VALUE : Long.parseLong(last);
        JsonArray mine = arr(obj(s.db(), "home_history"), s(u, "uid"));
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0 && out.size() < pageSize(s); i--) {
            JsonObject h = mine.get(i).getAsJsonObject();
            JsonObject g = s.goods(s(h, "goods_id"));
            if (g == null || Long.parseLong(s(h, "sort_id")) >= before) continue;
            JsonObject it = item(g);
            it.addProperty("sort_id", s(h, "sort_id"));
            out.add(it);
        }
        JsonObject o = ok();
        o.add("goods_info", out);
        return o;
    }

    // ---------------------------------------------------------------- tag list and search

    /** GoodsTagListBean: one page of the tag's goods after last_id ("0": from the start); tag_info.last_id is the next cursor. */
    private static Object tagGoodsPage(ApiServer s, Req r) {
        if (s.userOf(r) == null) return loginInvalid();
        JsonObject t = tag(s, r.param("tag_id"));
        if (t == null) return reply(NO_TAG, "该分类不存在");
        String last = r.param("last_id");
        List<JsonObject> all = goodsOfTag(s, s(t, "tag_id"));
        int from = 0;
        if (!empty(last) && !"0".equals(last)) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) if (s(all.get(i), "goods_id").equals(last)) from = i + 1;
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && page.size() < pageSize(s); i++) page.add(item(all.get(i)));
        JsonObject info = t.deepCopy();
        info.remove("tag_newrec");
        info.addProperty("last_id", page.size() == 0 ? (empty(last) ? "0" : last)
                : s(page.get(page.size() - 1).getAsJsonObject(), "goods_id"));
        JsonObject o = ok();
        o.add("tag_info", info);
        o.add("goods_list", page);
        o.add("tag_newrec", t.get("tag_newrec"));
        return o;
    }

    /** SearchGoodBean: goods whose name or description holds the keyword (and of the store h_uid, if given), from offset. */
    private static Object searchGoods(ApiServer s, Req r) {
        if (s.userOf(r) == null) return loginInvalid();
        String kw = r.param("KW");
        if (empty(kw)) return reply(NO_KEYWORD, "请输入搜索关键词");
        String hUid = r.param("h_uid");
        int offset = empty(r.param("offset")) ? 0 : Integer.parseInt(r.param("offset"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : arr(s.db(), "goods")) {
            JsonObject g = e.getAsJsonObject();
            String text = (s(g, "goods_name") + " " + s(g, "goods_desc")).toLowerCase();
            if (text.contains(kw.trim().toLowerCase()) && (empty(hUid) || s(g, "h_uid").equals(hUid))) hits.add(g);
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < hits.size() && page.size() < pageSize(s); i++) page.add(item(hits.get(i)));
        JsonObject o = ok();
        o.add("goods_infos", page);
        return o;
    }
}
