/* Part of the API server stand-in (see ApiServer): the paths of mine tab, personal data, super friends, coupons. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static apiserver.ApiServer.*;

final class MineRoutes {

    private MineRoutes() {
    }

    static void register(ApiServer s) {
        s.route("POST /userStore/updateUserInfo", r -> updateUserInfo(s, r));
        s.route("GET /store/myStore", r -> myStore(s, r));
        s.route("GET /store/mySuperFriend", r -> mySuperFriend(s, r));
        s.route("GET /store/shareCouponList", r -> shareCouponList(s, r));
    }

    /** Changes the avatar (an uploaded key on this server), sex (1 woman, 2 man) or birthday (seconds); answers the whole user. */
    private static Object updateUserInfo(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        if (!s(u, "uid").equals(r.param("uid"))) return reply(BAD_PARAM, "用户信息不匹配");
        String avatar = r.param("user_avatar"), sex = r.param("user_sex"), birthday = r.param("user_birthday");
        if (empty(avatar) && empty(sex) && empty(birthday)) return reply(BAD_PARAM, "没有要修改的资料");
        if (!empty(avatar) && (avatar = s.uploadedUrl(avatar)) == null) return reply(BAD_PARAM, "头像上传失败，请重新上传");
        if (!empty(sex) && !sex.equals("1") && !sex.equals("2")) return reply(BAD_PARAM, "性别参数错误");
        if (!empty(birthday) && (!birthday.matches("-?\\d{1,11}") || Long.parseLong(birthday) > s.now()))
            return reply(BAD_PARAM, "生日不能晚于今天");
        if (!empty(avatar)) u.addProperty("user_avatar", avatar);
        if (!empty(sex)) u.addProperty("user_sex", sex);
        if (!empty(birthday)) u.addProperty("user_birthday", birthday);
        return data(u.deepCopy());
    }

    /** The friends of uid's store with influencer hUid, newest first. */
    static List<JsonObject> friendsOf(ApiServer s, String uid, String hUid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(s.db(), "mine_super_friends")) {
            JsonObject f = e.getAsJsonObject();
            if (s(f, "m_uid").equals(uid) && s(f, "h_uid").equals(hUid)) out.add(f);
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(s(b, "add_time")), Long.parseLong(s(a, "add_time"))));
        return out;
    }

    /** SuperStoreBean: the user's stores, each with its friend count and its influencer's avatar. */
    private static Object myStore(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonArray list = new JsonArray();
        for (JsonObject st : s.storesOf(s(u, "uid"))) {
            JsonObject o = s.storeRow(st);
            o.addProperty("f_uid_count", s(o, "super_friends_num"));
            o.addProperty("store_head_image", s(o, "hongren_avatar"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("hongren_name_pre", s(s.db(), "mine_store_tag"));
        d.add("list", list);
        return data(d);
    }

    /** SuperStoreBean: one page of the friends of the user's store with this influencer, from offset. */
    private static Object mySuperFriend(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        String hUid = r.param("hongren_uid"), offset = r.param("offset");
        if (s.storeOf(s(u, "uid"), hUid) == null) return reply(BAD_PARAM, "店铺不存在");
        if (offset == null || !offset.matches("\\d{1,9}")) return reply(BAD_PARAM, "参数错误");
        List<JsonObject> friends = friendsOf(s, s(u, "uid"), hUid);
        int from = Math.min(Integer.parseInt(offset), friends.size());
        int to = Math.min(from + s.db().get("mine_friend_page_size").getAsInt(), friends.size());
        JsonArray list = new JsonArray();
        for (JsonObject f : friends.subList(from, to)) list.add(f.deepCopy());
        JsonObject d = new JsonObject();
        d.add("list", list);
        return data(d);
    }

    /** CouponPageBean: the store's coupons that have not ended, in groups, with texts and share info built from them. */
    private static Object shareCouponList(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject store = s.storeOf(s(u, "uid"), r.param("h_uid"));
        if (store == null) return reply(BAD_PARAM, "店铺不存在");
        String head = s.avatarOf(s(store, "h_uid"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : arr(s.db(), "mine_coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!s(c, "h_uid").equals(s(store, "h_uid")) || Long.parseLong(s(c, "end_time")) < s.now()) continue;
            JsonObject g = groups.get(s(c, "group"));
            if (g == null) {
                g = new JsonObject();
                g.addProperty("title", s(c, "group"));
                g.addProperty("description", s(c, "group_desc"));
                g.add("list", new JsonArray());
                groups.put(s(c, "group"), g);
            }
            String end = day.format(new Date(Long.parseLong(s(c, "end_time")) * 1000));
            int left = Integer.parseInt(s(c, "surplu_amount"));
            JsonObject o = c.deepCopy();
            o.remove("group");
            o.remove("group_desc");
            o.addProperty("show_amount_text", "¥" + s(c, "cash_quota"));
            o.addProperty("store_name", s(store, "store_name"));
            o.addProperty("coupon_description", s(c, "title"));
            o.addProperty("can_share_time", "分享有效期至" + end);
            o.addProperty("end_time_tips", "有效期至" + end);
            o.addProperty("surplu_amount_txt", left > 0 ? "剩余" + left + "张" : "已领完");
            o.addProperty("button_txt", left > 0 ? "分享" : "已领完");
            JsonObject share = new JsonObject();
            share.addProperty("title", s(store, "store_name") + "送你" + s(c, "cash_quota") + "元优惠券");
            share.addProperty("content", s(c, "title") + "，" + s(c, "description"));
            share.addProperty("share_url", "{base}/coupon/" + s(c, "fx_coupon_id") + "?h_uid=" + s(store, "h_uid") + "&m_uid=" + s(u, "uid"));
            share.addProperty("wx_share_url", "{base}/coupon/" + s(c, "fx_coupon_id") + "?h_uid=" + s(store, "h_uid") + "&m_uid=" + s(u, "uid"));
            share.addProperty("title_friend", s(store, "store_name") + "送你" + s(c, "cash_quota") + "元优惠券");
            share.addProperty("content_friend", s(c, "title") + "，" + s(c, "description"));
            share.addProperty("title_friend_circle", s(store, "store_name") + "：" + s(c, "title") + "优惠券免费领");
            share.addProperty("share_img", head);
            share.addProperty("share_rec_title", "分享优惠券给好友");
            share.addProperty("share_tips", "好友领券下单，你得收益");
            share.addProperty("share_wechat", 1);
            share.addProperty("share_friends_circle", 1);
            share.addProperty("share_for_url", 1);
            share.addProperty("share_qr_code", 1);
            share.addProperty("my_avatar", s(u, "user_avatar"));
            share.addProperty("hongren_avatar", head);
            share.addProperty("store_name", s(store, "store_name"));
            share.addProperty("store_name_rec", s(store, "store_name") + "送你一张优惠券");
            share.addProperty("show_amount_text", "¥" + s(c, "cash_quota"));
            share.addProperty("coupon_description", s(c, "title"));
            share.addProperty("on_the_end_time_tips", "活动结束后优惠券失效");
            share.addProperty("end_time_tips", "有效期至" + end);
            share.addProperty("under_the_qrcode", "长按识别二维码领取");
            share.addProperty("save_button", "保存图片");
            share.addProperty("bottom_of_the_page", "保存图片分享给好友");
            o.add("share_info", share);
            g.getAsJsonArray("list").add(o);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) list.add(g);
        JsonObject d = new JsonObject();
        d.add("coupon_list", list);
        return data(d);
    }
}
