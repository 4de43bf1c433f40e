/* Part of the API server stand-in (see ApiServer): the paths of video detail and guide video list. */
package apiserver;

import static apiserver.ApiServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class VideoRoutes {
    /** The h_uid names no user (no store to show). */
    static final int NO_STORE = 404;

    private VideoRoutes() {
    }

    static void register(ApiServer s) {
        // VideoDetailBean, read whole (ToastErrorCallback): ad (the store's recommended videos), goods_id (what
        // the store button opens), res.goods_list and res.tag_info (the goods section under the video)
        s.route("GET /hongren/hongrenDetailRec", r -> {
            if (s.userOf(r) == null) return loginInvalid();
            String hUid = r.param("h_uid");
            if (empty(hUid) || s.userById(hUid) == null) return reply(NO_STORE, "店铺不存在");
            JsonObject rec = obj(s.db(), "video_recs").has(hUid) ? obj(obj(s.db(), "video_recs"), hUid) : new JsonObject();
            JsonArray goods = new JsonArray();
            for (JsonElement id : arr(rec, "goods_ids")) goods.add(HomeRoutes.item(s.goods(id.getAsString())));
            JsonObject res = new JsonObject();
            res.add("goods_list", goods);
            if (rec.has("tag_info")) res.add("tag_info", rec.get("tag_info").deepCopy());
            JsonObject o = ok();
            o.add("ad", arr(rec, "ad").deepCopy());
            o.addProperty("goods_id", s(rec, "goods_id"));
            o.add("res", res);
            return o;
        });
        // VideoDetailBean, read whole: ad holds the guide videos, all of them in one answer
        s.route("GET /ad/personalStoreGuide", r -> {
            if (s.userOf(r) == null) return loginInvalid();
            JsonObject o = ok();
            o.add("ad", arr(s.db(), "video_guides").deepCopy());
            return o;
        });
    }
}
