/*
 * Sends account, upload-token and messaging-account requests to the backend through OkHttpUtils.
 * Each call builds its URL with AppConfig.buildUrl and attaches ProfitApi.getCommonHeaders, so the
 * login token stored in preferences goes with every request as a cookie. Results reach the caller
 * only through the Callback it passes in; none of these methods returns data or keeps state.
 */
package com.lanrania.market.api;

import android.text.TextUtils;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

public class ApiClient {

    /**
     * 退出登录
     */
    public static void logout(Callback<BaseBean> callback) {
        // A POST with no form fields; the header cookie is the only thing that tells the server
        // which session this is.
        OkHttpUtils.post().url(AppConfig.buildUrl("/login/loginOut")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    /**
     * 补充用户信息（头像、昵称为空时不传）
     */
    public static void addUserInfo(String avatar, String name, Callback callback) {
        // Each optional field is added only when CommonUtil.isEmpty rejects it as non-empty, so an
        // empty avatar or name is left out of the form instead of being sent blank.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(AppConfig.buildUrl("/userStore/addUserInfo"))
                .headers(ProfitApi.getCommonHeaders());
        if (!CommonUtil.isEmpty(avatar)) {
            postFormBuilder.addParams("user_avatar", avatar);
        }
        if (!CommonUtil.isEmpty(name)) {
            postFormBuilder.addParams("user_name",name);
        }
        postFormBuilder.build().execute(callback);
    }

    /**
     * 更新用户信息：只需要传对应字段
     */
    public static void updateUserInfo(String uid,String avatar,String sex,String birthday, Callback callback) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(AppConfig.buildUrl("/userStore/updateUserInfo"))
                .headers(ProfitApi.getCommonHeaders());
        // With an empty uid nothing is sent. A login-invalid toast is shown on the current
        // activity, or on the app context when no activity is current, and the callback is never
        // invoked, so callers must not wait on it in that case.
        if(TextUtils.isEmpty(uid)){
            BaseActivity activity = BaseActivity.getCurrentActivity();
            if(activity!= null){
                ToastUtil.showToast(activity, R.string.login_invalid);
            }else{
                ToastUtil.showToast(CommonUtil.getAppContext(),R.string.login_invalid);
            }
        }else{
            postFormBuilder.addParams("uid", uid);
            // As in addUserInfo, each of avatar, sex and birthday is added only when non-empty; a
            // call with a uid and only a birthday sends just uid and user_birthday.
            if (!CommonUtil.isEmpty(avatar)) {
                postFormBuilder.addParams("user_avatar", avatar);
            }
            if (!CommonUtil.isEmpty(sex)) {
                postFormBuilder.addParams("user_sex", sex);
            }
            if (!CommonUtil.isEmpty(birthday)) {
                postFormBuilder.addParams("user_birthday", birthday);
            }
            postFormBuilder.build().execute(callback);
        }
    }

    /**
     * 获取七牛token
     */
    public static void getQiniuUploadToken(Callback callback) {
        // Same path and headers as ProfitApi.getQiniuToken, so either method can be used.
        OkHttpUtils.get().url(AppConfig.buildUrl("/qiniu/token")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    /**
     * 创建环信用户
     */
    public static void createEasemobUser(Callback callback) {
        OkHttpUtils.post().url(AppConfig.buildUrl("/easemob/createUser")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }
}
