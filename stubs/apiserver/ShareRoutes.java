/* Part of the API server stand-in (see ApiServer): the paths of share.
 * A user shares into the stores he runs (the stores table, m_uid = owner, h_uid = influencer) the goods of the goods
 * table, at one of the share price options (share_prices, seed-share.json); every share link handed out is kept
 * (share_links, written by /share/getShareInfo; a link names its sharer, store, goods and price). */
package apiserver;

import static apiserver.ApiServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

final class ShareRoutes {
    static final int NO_STORE = 10020;

    private ShareRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET /share/preShare", r -> preShare(s, r));
        s.route("GET /share/getShareInfo", r -> shareInfo(s, r));
        s.route("GET /share/report", r -> report(s, r));
        s.route("POST /share/report", r -> report(s, r));
    }

    /** The goods' share price options: an option's discount gives the friend that part of the goods' profit_abs. */
    private static JsonArray prices(ApiServer s, JsonObject g) {
        BigDecimal price = g.get("goods_price").getAsBigDecimal(), profit = g.get("profit_abs").getAsBigDecimal();
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(s.db(), "share_prices")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            BigDecimal off = profit.multiply(o.remove("discount").getAsBigDecimal());
            o.addProperty("final_price", price.subtract(off).setScale(2, RoundingMode.HALF_UP).floatValue());
            o.addProperty("earn_money", profit.subtract(off).setScale(2, RoundingMode.HALF_UP).floatValue());
            out.add(o);
        }
        return out;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** PreShareBean: the price options of the goods (none for a store share) and the user's stores to share into. */
    private static Object preShare(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        List<JsonObject> stores = s.storesOf(s(u, "uid"));
        if (stores.isEmpty()) return reply(NO_STORE, "您还没有联盟小店，暂时不能分享");
        JsonArray prices = new JsonArray();
        if (!"store".equals(r.param("type"))) {
            JsonObject g = s.goods(r.param("goods_id"));
            if (g == null) return reply(BAD_PARAM, "商品不存在或已下架");
            prices = prices(s, g);
        }
        JsonArray list = new JsonArray();
        for (JsonObject store : stores) list.add(s.storeRow(store)); // h_uid, store_name, both avatars
        JsonObject o = ok();
        o.addProperty("share_store_txt", s(s.db(), "share_store_txt"));
        o.add("price_list", prices);
        o.add("store_list", list);
        return o;
    }

    /** ShareInfoBean: the share texts, images and a new share link for this goods (or store), price and store. */
    private static Object shareInfo(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject st = s.storeOf(s(u, "uid"), r.param("h_uid"));
        if (st == null) return reply(NO_STORE, "请选择要分享的店铺");
        st = s.storeRow(st);
        boolean store = "store".equals(r.param("type"));
        JsonObject g = null, price = null;
        if (!store) {
            g = s.goods(r.param("goods_id"));
            if (g == null) return reply(BAD_PARAM, "商品不存在或已下架");
            price = find(prices(s, g), "price_id", String.valueOf(r.param("price_id")));
            if (price == null) return reply(BAD_PARAM, "请选择分享价格");
        }
        JsonObject o = ok();
        o.add("shareInfo", shareBean(s, u, st, g, price));
        return o;
    }

    /**
     * A new share link from user u of the store row st (and of goods g at price, both null for the store itself), kept in
     * share_links, and its ShareBean: the share texts, images, the link and the sheet's four buttons.
     */
    static JsonObject shareBean(ApiServer s, JsonObject u, JsonObject st, JsonObject g, JsonObject price) {
        boolean store = g == null;
        JsonArray links = arr(s.db(), "share_links");
        String id = String.valueOf(links.size() + 1);
        String url = "{base}/s/" + id;
        JsonObject link = new JsonObject();
        link.addProperty("link_id", id);
        link.addProperty("uid", s(u, "uid"));
        link.addProperty("type", store ? "store" : "goods");
        link.addProperty("store_id", s(st, "store_id"));
        link.addProperty("h_uid", s(st, "h_uid"));
        link.addProperty("goods_id", store ? "" : s(g, "goods_id"));
        link.addProperty("price_id", store ? "" : s(price, "price_id"));
        link.addProperty("url", url);
        link.addProperty("add_time", s.now());
        links.add(link);

        JsonObject b = new JsonObject();
        b.addProperty("share_url", url);
        b.addProperty("wx_share_url", url);
        b.addProperty("share_wechat", 1);
        b.addProperty("share_friends_circle", 1);
        b.addProperty("share_for_url", 1);
        b.addProperty("share_qr_code", 1);
        b.addProperty("my_avatar", s(u, "user_avatar"));
        b.addProperty("hongren_avatar", s(st, "hongren_avatar"));
        b.addProperty("store_name", s(st, "store_name"));
        b.addProperty("store_image", s(st, "store_image"));
        b.addProperty("store_name_rec", s(st, "store_name") + " 为你推荐");
        if (store) {
            b.addProperty("title", s(st, "store_name"));
            b.addProperty("content", s(u, "user_name") + "邀请你逛" + s(st, "store_name"));
            b.addProperty("share_img", s(st, "store_image"));
            b.addProperty("share_rec_title", "分享店铺给好友");
            b.addProperty("share_tips", "好友通过你的分享下单，你得收益");
        } else {
            b.addProperty("title", s(g, "goods_name"));
            b.addProperty("content", s(price, "price_name") + "：到手价¥" + s(price, "final_price"));
            b.addProperty("share_img", s(g, "goods_image"));
            b.addProperty("share_rec_title", "分享赚¥" + s(price, "earn_money"));
            b.addProperty("share_tips", "好友通过你的分享下单，你得¥" + s(price, "earn_money"));
            b.addProperty("goods_image", s(g, "goods_image"));
            b.addProperty("goods_name", s(g, "goods_name"));
            b.add("goods_price", price.get("final_price"));
            b.add("goods_marketprice", g.get("goods_marketprice"));
        }
        return b;
    }

    /** The share-report ping of the bottom share sheet: records which link was shared where. */
    private static Object report(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        if (empty(r.param("link_id")) || find(arr(s.db(), "share_links"), "link_id", r.param("link_id")) == null)
            return reply(BAD_PARAM, "分享链接不存在");
        JsonObject o = new JsonObject();
        o.addProperty("uid", s(u, "uid"));
        o.addProperty("link_id", r.param("link_id"));
        o.addProperty("channel", String.valueOf(r.param("channel")));
        o.addProperty("add_time", s.now());
        arr(s.db(), "share_reports").add(o);
        return ok();
    }
}
