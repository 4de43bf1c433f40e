/*
 * Persists and reads the logged-in user's profile, version info, chat counter, last search key,
 * two flags and splash advert data across several SharedPreferences files, either directly or
 * through SpUtil. saveUserInfo writes the whole profile to "user_info", but getUserInfo reads back
 * only six fields into a new UserInfoBean. The mobile number read there also scopes the key of the
 * customer chat count, so the count follows whichever user is stored. Advert data is stored per
 * list index in a file named after the open type.
 */
package com.lanrania.market.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrania.market.bean.AdvertBean;
import com.lanrania.market.bean.AppVerInfoBean;
import com.lanrania.market.bean.LoginBean;
import com.lanrania.market.bean.UserInfoBean;
import com.lanrania.market.manager.AppLike;

import java.util.List;

public class UserPrefs {
    /**
     * Profile fields are written only when the login bean carries user info, and the token only
     * when it is non-empty; in SharedPreferences, putting a null string removes that key.
     */
    public static void saveUserInfo(LoginBean loginBean) {
        SharedPreferences sharedPreferences = AppLike.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        UserInfoBean userInfoBean = loginBean.getUserInfo();
        if (userInfoBean != null) {
            edit.putString("add_time", userInfoBean.getAdd_time());
            edit.putString("client_id", userInfoBean.getClient_id());
            edit.putString("is_allowtalk", userInfoBean.getIs_allowtalk());
            edit.putString("is_buy", userInfoBean.getIs_buy());
            edit.putString("is_hongren", userInfoBean.getIs_hongren());
            edit.putString("last_update_time", userInfoBean.getLast_update_time());
            edit.putString("login_dev", userInfoBean.getLogin_dev());
            edit.putString("login_platform", userInfoBean.getLogin_platform());
            edit.putString("uid", userInfoBean.getUid());
            edit.putString("user_areaid", userInfoBean.getUser_areaid());
            edit.putString("user_avatar", userInfoBean.getUser_avatar());
            edit.putString("user_cityid", userInfoBean.getUser_cityid());
            edit.putString("user_login_ip", userInfoBean.getUser_login_ip());
            edit.putString("user_login_num", userInfoBean.getUser_login_num());
            edit.putString("user_login_time", userInfoBean.getUser_login_time());
            edit.putString("user_mobile", userInfoBean.getUser_mobile());
            edit.putString("user_name", userInfoBean.getUser_name());
            edit.putString("user_old_login_ip", userInfoBean.getUser_old_login_ip());
            edit.putString("user_old_login_time", userInfoBean.getUser_old_login_time());
            edit.putString("user_provinceid", userInfoBean.getUser_provinceid());
            edit.putString("user_constellation", userInfoBean.getConstellation());
            edit.putString("user_sex", userInfoBean.getUser_sex());
            edit.putString("user_age", userInfoBean.getAge());
            edit.putString("user_state", userInfoBean.getUser_state());
            edit.putString("user_truename", userInfoBean.getUser_truename());
            edit.putString("user_birthday", userInfoBean.getUser_birthday());
            edit.putInt("is_reg_easemob", userInfoBean.getIs_reg_easemob());
            edit.putString("user_type", userInfoBean.getUser_type());
        }
        String logintoken = loginBean.getLogintoken();
        if (!TextUtils.isEmpty(logintoken)) {
            edit.putString("login_token", logintoken);
        }
        // apply updates memory at once and writes to disk in the background, unlike SpUtil's
        // commit.
        edit.apply();
    }

    public static UserInfoBean getUserInfo() {
        SharedPreferences user_info = AppLike.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The fresh bean's own field values serve as defaults, so a missing key leaves that field
        // as the bean was constructed.
        UserInfoBean userInfo = new UserInfoBean();
        // Only uid, avatar, mobile, name, sex and birthday are restored; other saved keys, such as
        // login_token, are not read here.
        userInfo.setUid(user_info.getString("uid", userInfo.getUid()));
        userInfo.setUser_avatar(user_info.getString("user_avatar", userInfo.getUser_avatar()));
        userInfo.setUser_mobile(user_info.getString("user_mobile", userInfo.getUser_mobile()));
        userInfo.setUser_name(user_info.getString("user_name", userInfo.getUser_name()));
        userInfo.setUser_sex(user_info.getString("user_sex", userInfo.getUser_sex()));
        userInfo.setUser_birthday(user_info.getString("user_birthday", userInfo.getUser_birthday()));
        return userInfo;
    }

    public static String getUserMobile() {
        // Reads the preferences file twice; a missing or empty mobile gives "".
        return CommonUtil.isEmpty(UserPrefs.getUserInfo().getUser_mobile()) ? "" : UserPrefs.getUserInfo().getUser_mobile();
    }
    public static String getUserMobileNumber() {
        return CommonUtil.isEmpty(UserPrefs.getUserInfo().getUser_mobile()) ? "" : UserPrefs.getUserInfo().getUser_mobile();
    }

    /**
     * Returns the stored uid, or "" when none is stored.
     */
    public static String getUid2() {
        return CommonUtil.isEmpty(UserPrefs.getUserInfo().getUid()) ? "" : UserPrefs.getUserInfo().getUid();
    }
    /**
     * Only this method writes the flag, and it always writes true.
     */
    public static void markMiJiShown() {
        SpUtil.putBoolean2("mi_ji_show", "show_ed", true);
    }

    public static boolean isMiJiShown() {
        return SpUtil.getBoolean("mi_ji_show", "show_ed", false);

    }

    public static String getSearchKey() {
        return SpUtil.getString("search_key", "key", "");
    }

    /**
     * A single value that each save replaces, not a history.
     */
    public static void saveSearchKey(String str) {
        SpUtil.putString2("search_key", "key", str);
    }

    public static void setNoUpdateUserInfo(boolean b) {
        SpUtil.putBoolean2("start_update_user_info", "no_update_user_info", b);
    }

    public static boolean isNoUpdateUserInfo() {
        return SpUtil.getBoolean("start_update_user_info", "no_update_user_info", false);
    }

    /**
     * Rebuilds the "version_data" file from the login bean.
     */
    public static void saveVersionInfo(LoginBean loginBean) {
        SharedPreferences sharedPreferences = AppLike.getAppContext().getSharedPreferences("version_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Applying the clear first empties the file, so when the login bean has no version info
        // the old version data does not remain.
        edit.clear();
        edit.apply();
        AppVerInfoBean verInfoBean = loginBean.getApp_ver_info();
        if (verInfoBean != null) {
            LogUtil.logInfo("Version", verInfoBean.toString());
            // The key names differ from some getter names (inside_ver_str, vm_desc), so readers
            // must use these exact keys.
            edit.putInt("is_force_upgrade", verInfoBean.getIs_force_upgrade());
            edit.putString("inside_ver_str", verInfoBean.getInside_ver());
            edit.putString("ver", verInfoBean.getVer());
            edit.putString("matching_ver", verInfoBean.getMatching_ver());
            edit.putString("vm_desc", verInfoBean.getVer_desc());
            LogUtil.logInfo("Version", verInfoBean.toString());
        }


        edit.apply();

    }

    /**
     * The key is "customer_chat" followed by the stored mobile, so each user has a separate count;
     * with no mobile stored, the key is plain "customer_chat". Clamping before and after adding
     * keeps the result at 0 or above; for example, a stored 2 plus -5 gives 0.
     */
    public static void addCustomerChatCount(int count) {
        try {
            String userMobile = UserPrefs.getUserMobile();
            SharedPreferences chat_message = AppLike.getAppContext().getSharedPreferences("chat_message", Context.MODE_PRIVATE);
            int chatCount = chat_message.getInt("customer_chat" + userMobile, 0);
            chatCount = chatCount < 0 ? 0 : chatCount;
            chatCount += count;
            chatCount = chatCount < 0 ? 0 : chatCount;
            chat_message.edit().putInt("customer_chat" + userMobile, chatCount).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same per-mobile key; returns 0 when the key is missing, the value is negative, or
     * reading fails.
     */
    public static int getCustomerChatCount() {
        int chatCount=0;
        try {
            String userMobile = UserPrefs.getUserMobile();
            SharedPreferences chat_message = AppLike.getAppContext().getSharedPreferences("chat_message", Context.MODE_PRIVATE);
            chatCount = chat_message.getInt("customer_chat" + userMobile, 0);
            chatCount = chatCount < 0 ? 0 : chatCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatCount;
    }

    /**
     * Stores advert i of the list in the file "<open_type>start_advert", using keys prefixed with
     * i; for example, open_type 1 and i 2 give the file "1start_advert" and the key "2image".
     */
    public static void saveStartAdvert(List<AdvertBean.AdvertPack> data, int i,int open_type) {
        try {
            // Each put commits separately, so if an exception hits partway, for example i out of
            // range or a null extra data or notify, the earlier fields stay written and the later
            // ones are skipped.
            SpUtil.putLong2(open_type+"start_advert", i + "start_time", data.get(i).getExtra_data().getStart_date());
            SpUtil.putLong2(open_type+"start_advert", i + "end_time", data.get(i).getExtra_data().getEnd_date());
            SpUtil.putString2(open_type+"start_advert", i + "image", data.get(i).getAd_image());
            SpUtil.putString2(open_type+"start_advert", i + "image_url", data.get(i).getAd_url());
            SpUtil.putString2(open_type+"start_advert", i + "image_title", data.get(i).getAd_title());
            SpUtil.putString2(open_type+"start_advert", i + "image_play_time", data.get(i).getExtra_data().getPlay_time());
            // Records the group's advert count: downloads finish in any order, so not i + 1.
            SpUtil.putInt2(open_type + "start_advert", "start_advert_index", data.size());
            SpUtil.putString2(open_type + "start_advert", i + "has_cart", data.get(i).getExtra_data().getNotify().getContent().getHas_cart());
            SpUtil.putString2(open_type + "start_advert", i + "has_share", data.get(i).getExtra_data().getNotify().getContent().getHas_share());
            SpUtil.putString2(open_type + "start_advert", i + "subject_url", data.get(i).getExtra_data().getNotify().getContent().getSubject_url());
            SpUtil.putString2(open_type + "start_advert", i + "img_url", data.get(i).getExtra_data().getNotify().getContent().getImg_url());
            SpUtil.putString2(open_type + "start_advert", i + "notify_title", data.get(i).getExtra_data().getNotify().getContent().getNotify_title());
            SpUtil.putString2(open_type + "start_advert", i + "notify_content", data.get(i).getExtra_data().getNotify().getContent().getNotify_content());
            SpUtil.putString2(open_type + "start_advert", i + "has_change_bar", data.get(i).getExtra_data().getNotify().getContent().getHas_change_bar());
            // The whole notify object is also stored as JSON, next to its separately stored
            // fields.
            SpUtil.putString2(open_type + "start_advert", i + "notify", new Gson().toJson(data.get(i).getExtra_data().getNotify()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
