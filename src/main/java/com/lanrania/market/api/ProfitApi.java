/*
 * This is the central HTTP layer. Loading the class runs a static block that registers an
 * OkHttpClient with OkHttpUtils and reads a WebView user agent. The client has a custom DNS
 * resolver, a 12-second connect timeout and basic logging. Each endpoint method takes a URL from
 * AppConfig, attaches one of the header maps built here, adds query or form parameters and hands
 * the response to the caller's Callback. The header builders read the login token from preferences
 * on every call, so a login or logout takes effect on the next request without resetting anything.
 */
package com.lanrania.market.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.bean.CouponPageBean;
import com.lanrania.market.bean.HomeBottomBroadcastBean;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.util.ChannelHelper;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.SpUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ProfitApi {

    /**
     * Set once in the static block and copied into the user-agent header by every header builder
     * below.
     */
    private static String userAgent;

    static {
        // Runs before any method of this class can execute, so the client is handed to OkHttpUtils
        // before the first endpoint method builds a request.
        OkHttpUtils.getInstance(createClient());
        // Creating a WebView must happen on the main thread, so the first use of this class has to
        // be on that thread or class loading fails.
        WebView webView = new WebView(AppLike.getAppContext());
        userAgent = webView.getSettings().getUserAgentString();
    }

    /**
     * Builds a new client on each call. It resolves hosts through HttpDns, stops trying to connect
     * after 12 seconds and logs request and response lines through the interceptor.
     */
    public static OkHttpClient createClient(){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // 只记录请求行和响应行，避免把登录cookie和表单内容写入日志
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return new OkHttpClient()
                .newBuilder()
                .dns(new HttpDns())
                .connectTimeout(12, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();
    }


    /**
     * 开启时优先使用HttpDNS解析，取不到或出错时回退到系统DNS
     */
    private static class HttpDns implements Dns {
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            List<InetAddress> inetAddressList;
            // The HttpDNS resolver is asked only when CommonUtils.isHttpDnsLogEnabled() returns
            // true; otherwise the system resolver answers directly.
            if(CommonUtils.isHttpDnsLogEnabled()){
                try{
                    String httpDnsIp = com.tencent.msdk.dns.MSDKDnsResolver.getInstance().getAddrByName(host);
                    // An empty answer from the resolver means it has no result for the host, so
                    // the system resolver is used instead.
                    if(!(CommonUtil.isEmpty(httpDnsIp))){
                        // The resolver can return several addresses joined by semicolons; only the
                        // first is kept, so "x;y" becomes "x".
                        if(httpDnsIp.contains(";")){
                            httpDnsIp = httpDnsIp.substring(0,httpDnsIp.indexOf(";"));
                        }
                        // The kept value is resolved again with getAllByName, and the list wraps
                        // whatever that returns; an IP literal yields a one-element list without a
                        // further lookup.
                        inetAddressList = Arrays.asList(InetAddress.getAllByName(httpDnsIp));
                    }else{
                        inetAddressList = Dns.SYSTEM.lookup(host);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    inetAddressList = Dns.SYSTEM.lookup(host);
                }
            }else{
                inetAddressList = Dns.SYSTEM.lookup(host);
            }
            return inetAddressList;
        }
    }

    public static void cancelRequests(Context context) {
        // cancelTag matches only requests built with .tag(context) for this same context. In this
        // class only getMyStoreProfit, getProfitLog and getProfitRank set a tag, so their
        // in-flight requests are the ones this affects.
        OkHttpUtils.getInstance(createClient()).cancelTag(context);//需要跟请求的时候传递 tag 一直
    }

    public static Gson getGson() {
        // GsonHolder is a nested class, so its Gson is created when the holder is first used, not
        // when ProfitApi loads.
        return GsonHolder.gson;
    }

    public static class GsonHolder {
        public static Gson gson = new Gson();
    }

    /**
     * Builds the default headers: fixed request markers, user agent, Android ID, app version name
     * and AppConfig.VM. A logintoken cookie is added only when a non-empty token is stored. A
     * fresh map is built on each call, so callers may change it without affecting other requests.
     */
    public static Map<String, String> getCommonHeaders() {
        String token = SpUtil.getString("user_info", "login_token", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-REQUESTED-WITH", "XMLHttpRequest");
        headers.put("SERVICE", "HJAPP-android");
        headers.put("user-agent", userAgent);
        headers.put("PUSHKEY", "juanmeng");
        headers.put("DEVICE", Settings.Secure.getString(AppLike.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        headers.put("ver", "" + CommonUtils.getVersionName(AppLike.getAppContext()));
        if (!TextUtils.isEmpty(token)) {
            headers.put("cookie", String.format("logintoken=%s", token));
        }
        headers.put("VM", AppConfig.VM);
        return headers;
    }

    /**
     * Same as getCommonHeaders, plus CHANNEL from ChannelHelper and ROM set to the device model;
     * in this class only startInit uses it.
     */
    public static Map<String, String> getChannelHeaders() {
        String token = SpUtil.getString("user_info", "login_token", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-REQUESTED-WITH", "XMLHttpRequest");
        headers.put("SERVICE", "HJAPP-android");
        headers.put("user-agent", userAgent);
        headers.put("PUSHKEY", "juanmeng");
        headers.put("DEVICE", Settings.Secure.getString(AppLike.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        headers.put("ver", "" + CommonUtils.getVersionName(AppLike.getAppContext()));
        headers.put("CHANNEL", ChannelHelper.getChannel(AppLike.getAppContext()));
        headers.put("ROM", Build.MODEL);
        if (!TextUtils.isEmpty(token)) {
            headers.put("cookie", String.format("logintoken=%s", token));
        }
        headers.put("VM", AppConfig.VM);
        return headers;
    }

    /**
     * Differs from getCommonHeaders in three ways: SERVICE is empty, VM is fixed at "0" instead of
     * AppConfig.VM, and a Referer header is added. The login cookie is still attached whenever a
     * token is stored.
     */
    public static Map<String, String> getGuestHeaders() {
        String token = SpUtil.getString("user_info", "login_token", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-REQUESTED-WITH", "XMLHttpRequest");
        headers.put("SERVICE", "");
        headers.put("user-agent", userAgent);
        headers.put("PUSHKEY", "juanmeng");
        headers.put("DEVICE", Settings.Secure.getString(AppLike.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        headers.put("ver", "" + CommonUtils.getVersionName(AppLike.getAppContext()));
        LogUtil.logInfo("ver===" + CommonUtils.getVersionName(AppLike.getAppContext()));
        if (!TextUtils.isEmpty(token)) {
            headers.put("cookie", String.format("logintoken=%s", token));
        }
        headers.put("VM", "0");
        headers.put("Referer", "shop.example");
        return headers;
    }

    public static void fetchDmJson(Callback callback) {
        // Uses the full DM_JSON_URL rather than buildUrl, so changing BASE_URL alone does not
        // redirect this request.
        OkHttpUtils.get().url(AppConfig.DM_JSON_URL).headers(ProfitApi.getCommonHeaders()).build().execute(callback);
    }

    public static void startInit(Callback callback) {
        // Sent with getChannelHeaders, so the server also receives the channel and device model.
        OkHttpUtils.get().url(AppConfig.buildUrl("/init/start")).headers(ProfitApi.getChannelHeaders()).build().execute(callback);
    }

    /**
     * 更新推送的client_id
     * @param client_id 推送注册得到的id
     */
    public static void updateClientId(String client_id,Callback callback) {
        // client_id + "" turns a null id into the text "null" rather than passing null to the form
        // builder.
        OkHttpUtils.post().url(AppConfig.buildUrl("/login/updateClientId")).headers(ProfitApi.getCommonHeaders())
                .addParams("client_id", client_id + "")
                .build().execute(callback);
    }

    /**
     * 解绑之前推送的client_id
     * @param client_id 上一次推送注册得到的id
     */
    public static void unbindClient(String client_id,Callback callback) {
        // Takes the id from the earlier registration, not the current one; the same null-to-"null"
        // conversion applies.
        OkHttpUtils.post().url(AppConfig.buildUrl("/login/unbindClient")).headers(ProfitApi.getCommonHeaders())
                .addParams("client_id", client_id + "")
                .build().execute(callback);
    }

    /**
     * 获取最新更新包信息
     */
    public static void getLatestDownload(Callback callback) {
        OkHttpUtils.post().url(AppConfig.buildUrl("/download/latest")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    /**
     * 获取热更新补丁内容
     */
    public static void checkHotUpdateScript(String file,String currentVersion,String vm,Callback callback) {
        // These are query parameters. The vm value is chosen by the caller and is sent alongside,
        // not instead of, the VM header.
        OkHttpUtils.get().url(AppConfig.buildUrl("/bugfix/android/checkHotUpdateScript")).headers(ProfitApi.getCommonHeaders())
                .addParams("file", file)
                .addParams("ver",currentVersion)
                .addParams("vm", vm)
                .build().execute(callback);
    }

    public static void getMyCard(Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/myCard")).headers(ProfitApi.getCommonHeaders()).build().execute(callback);
    }

    public static void getSuperFriends(int offset,String hongren_uid,Callback callback) {
        // offset is sent as decimal text, so 20 becomes "20".
        OkHttpUtils.get().url(AppConfig.buildUrl("/store/mySuperFriend")).headers(ProfitApi.getCommonHeaders())
                .addParams("hongren_uid",hongren_uid)
                .addParams("offset", offset + "")
                .build().execute(callback);
    }

    public static void getMyStore(Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/store/myStore")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    public static void bindMobile(String validateMobile, String validateCode,Callback callback) {
        // Both values go through + "", so a null mobile or code is sent as the text "null".
        OkHttpUtils.post().url(AppConfig.buildUrl("/user/bindMobile")).headers(ProfitApi.getCommonHeaders())
                .addParams("validate_mobile", validateMobile + "")
                .addParams("validate_code", validateCode + "")
                .build().execute(callback);
    }

    public static void validateCode(String validateMobile, String validateCode,Callback callback) {
        OkHttpUtils.post().url(AppConfig.buildUrl("/profit/validateCode")).headers(ProfitApi.getCommonHeaders())
                .addParams("validate_mobile", validateMobile + "")
                .addParams("validate_code", validateCode + "")
                .build().execute(callback);
    }

    /**
     * 获取手机登录验证码
     */
    public static void getMobileLoginCode(String mobile,Callback callback) {
        // Sends the mobile number as given, with no + "" conversion.
        OkHttpUtils.post().url(AppConfig.buildUrl("/login/getMobileLoginCode")).headers(ProfitApi.getCommonHeaders())
                .addParams("mobile", mobile)
                .build().execute(callback);
    }

    public static void doMobileLogin(String mobile, String code,Callback callback) {
        OkHttpUtils.post().url(AppConfig.buildUrl("/login/doMobileLogin")).headers(ProfitApi.getCommonHeaders())
                .addParams("mobile", mobile)
                .addParams("code", code)
                .build().execute(callback);
    }

    public static void editCard(String crtId,String bankNo,String openBank, String trueName, String cardId, String idCardFace,
                                String idCardInverse, String validateMobile, String validateCode,Callback callback) {
        // Same form as addCard plus crt_id, which identifies the card being edited.
        OkHttpUtils.post().url(AppConfig.buildUrl("/profit/editCard")).headers(ProfitApi.getCommonHeaders())
                .addParams("crt_id",crtId)
                .addParams("bank_no", bankNo)
                .addParams("open_bank", openBank)
                .addParams("true_name", trueName)
                .addParams("card_id", cardId)
                .addParams("id_card_face", idCardFace)
                .addParams("id_card_inverse", idCardInverse)
                .addParams("validate_mobile", validateMobile)
                .addParams("validate_code", validateCode)
                .build().execute(callback);
    }

    public static void addCard(String bankNo, String openBank, String trueName, String cardId, String idCardFace,
                               String idCardInverse, String validateMobile, String validateCode, Callback callback) {
        OkHttpUtils.post().url(AppConfig.buildUrl("/profit/addCard")).headers(ProfitApi.getCommonHeaders())
                .addParams("bank_no", bankNo)
                .addParams("open_bank", openBank)
                .addParams("true_name", trueName)
                .addParams("card_id", cardId)
                .addParams("id_card_face", idCardFace)
                .addParams("id_card_inverse", idCardInverse)
                .addParams("validate_mobile", validateMobile)
                .addParams("validate_code", validateCode)
                .build().execute(callback);
    }

    public static void addAlipay(String account,String realName,Callback callback) {
        OkHttpUtils.post().url(AppConfig.buildUrl("/profit/addAlipay")).headers(ProfitApi.getCommonHeaders())
                .addParams("account",account)
                .addParams("real_name",realName)
                .build().execute(callback);
    }

    public static void searchGoods(String KW,String h_uid,int offset, Callback callback) {
        // Pages by numeric offset, while getTagGoodsPage and getGoodsHistory page by last_id.
        OkHttpUtils.get().url(AppConfig.buildUrl("/search/searchGoods")).headers(ProfitApi.getCommonHeaders())
                .addParams("KW", KW)
                .addParams("h_uid", h_uid)
                .addParams("offset", offset + "")
                .build().execute(callback);
    }

    public static void getTagGoodsPage(String tag_id,String h_uid,String last_id,Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/tag/goodsPageList")).headers(ProfitApi.getCommonHeaders())
                .addParams("tag_id",tag_id)
                .addParams("h_uid", h_uid)
                .addParams("last_id", last_id)
                .build().execute(callback);
    }

    public static void getIndexTop(Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/store/indexTop")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    public static void getProfitScroll(Callback callback)  {
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/profitScroll")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    public static void getStoreIndex(Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/store/index")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    public static void getFriendsTip(DialogJsonCallback<HomeBottomBroadcastBean> homeBottomBroadcastBeanJsonCallback) {
        // Takes a DialogJsonCallback typed to HomeBottomBroadcastBean, so the response is parsed
        // into that bean by the callback.
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/friendsTip")).headers(ProfitApi.getCommonHeaders())
                .build().execute(homeBottomBroadcastBeanJsonCallback);
    }

    public static void getGoodsHistory(String last_id,Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/goods/history")).headers(ProfitApi.getCommonHeaders())
                .addParams("last_id", last_id)
                .build().execute(callback);
    }

    public static void getShareCouponList(String h_uid, DialogJsonCallback<CouponPageBean> dialogJsonCallback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/store/shareCouponList")).headers(ProfitApi.getCommonHeaders())
                .addParams("h_uid", h_uid)
                .build().execute(dialogJsonCallback);
    }

    public static void getGoodsDetail(String goods_id,String h_uid,int no_history,Callback callback) {
        // no_history is sent as integer text; its meaning is decided by the server.
        OkHttpUtils.get().url(AppConfig.buildUrl("/goods/detail")).headers(ProfitApi.getCommonHeaders())
                .addParams("goods_id", goods_id)
                .addParams("h_uid", h_uid)
                .addParams("no_history", no_history + "")
                .build().execute(callback);
    }

    public static void getQiniuToken(Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/qiniu/token"))
                .headers(ProfitApi.getCommonHeaders()).build().execute(callback);
    }

    /**
     * No callback is passed, so the caller never sees the response. Headers go through
     * buildHeaders, so caller entries override the defaults; a null params map sends the URL with
     * no extra query parameters.
     */
    public static void getWithParams(String url,Map<String,String> headers,Map<String,String> params) {
        if (params != null) {
            OkHttpUtils.get().url(url).headers(buildHeaders(headers)).params(params).build().execute(null);
            return;
        }
        OkHttpUtils.get().url(url).headers(buildHeaders(headers)).build().execute(null);
    }

    /**
     * Same as getWithParams but as a POST, with params sent as form fields when the map is not
     * null.
     */
    public static void postWithParams(String url,Map<String,String> headers,Map<String,String> params) {
        if (params != null) {
            OkHttpUtils.post().url(url).headers(buildHeaders(headers))
                    .params(params).build().execute(null);
            return;
        }
        OkHttpUtils.post().url(url).headers(buildHeaders(headers))
                .build().execute(null);
    }

    /**
     * 获取总收益&&历史收益
     */
    public static void getMyStoreProfit(Context context, String month, String refresh,Callback callback) {
        // tag(context) lets cancelRequests(context) cancel this request, for example when the
        // screen that owns the context closes.
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/myStore")).tag(context)
               .headers(getCommonHeaders()).addParams("month",month).addParams("refresh",refresh).build().execute(callback);
    }

    /**
     * 历史收益
     * refresh首次刷新为1，下拉更多为0
     *
     * @param offset 分页偏移，为0时视为首次刷新
     * @param month 指定月份
     */
    public static void getProfitLog(Context context, int offset, String month, String h_uid,Callback callback) {
        // The refresh flag is derived from the offset: offset 0 sends refresh "1" and offset "0",
        // while offset 20 sends refresh "0" and offset "20".
        String refresh = offset == 0 ? "1" : "0";
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/myProfitLog")).headers(getCommonHeaders()).tag(context)
                .addParams("month", month)
                .addParams("h_uid", h_uid)
                .addParams("refresh", refresh)
                .addParams("offset", offset + "")
                .build().execute(callback);
    }

    /**
     * 收益排行
     *
     * @param month 指定月份
     * @param h_uid 店铺h_uid
     */
    public static void getProfitRank(Context context,String month,String h_uid,Callback callback) {
        // Tagged with the context like getProfitLog, so cancelRequests(context) cancels it as
        // well.
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/myProfitRank")).headers(getCommonHeaders()).tag(context)
                .addParams("month", month)
                .addParams("h_uid", h_uid)
                .build().execute(callback);
    }

    public static void getProfitDetail(String log_id, String cash_type,Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/myProfitDetail")).headers(getCommonHeaders())
                .addParams("log_id", log_id)
                .addParams("cash_type", cash_type)
                .build().execute(callback);
    }

    public static void getHongrenDetailRec(String h_uid,Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/hongren/hongrenDetailRec")).headers(getCommonHeaders())
                .addParams("h_uid", h_uid)
                .build().execute(callback);
    }

    public static void getPersonalStoreGuide(Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/ad/personalStoreGuide")).headers(getCommonHeaders()).build().execute(callback);
    }

    public static void getPreShare(String get_share_content_type, String get_share_content_type_id,
                                   String senator_ham, Callback callback) {
        // A null share id or h_uid becomes an empty string, so those parameters are still sent,
        // just empty. The type argument is not defaulted.
        if (senator_ham == null) {
            senator_ham = "";
        }
        if (get_share_content_type_id == null) {
            get_share_content_type_id = "";
        }
        OkHttpUtils.get().url(AppConfig.buildUrl("/share/preShare")).headers(getCommonHeaders())
                .addParams("type", get_share_content_type)
                .addParams("goods_id", get_share_content_type_id)
                .addParams("h_uid", senator_ham)
                .build().execute(callback);
    }

    /**
     * 分享组件获取内容
     */
    public static void getShareInfo(String type, String price_id, String goods_id, String h_uid, String fx_coupon_id,
                                    Callback callback) {
        // Each of h_uid, goods_id, price_id and fx_coupon_id is replaced by an empty string when
        // null; type is passed through unchanged.
        if (h_uid == null) {
            h_uid = "";
        }
        if (goods_id == null) {
            goods_id = "";
        }
        if (price_id == null) {
            price_id = "";
        }
        if (fx_coupon_id == null) {
            fx_coupon_id = "";
        }
        OkHttpUtils.get().url(AppConfig.buildUrl("/share/getShareInfo")).headers(getCommonHeaders())
                .addParams("type", type)
                .addParams("price_id", price_id)
                .addParams("h_uid", h_uid)
                .addParams("goods_id", goods_id)
                .addParams("fx_coupon_id", fx_coupon_id)
                .build().execute(callback);
    }

    /**
     * Starts from the same defaults as getCommonHeaders except PUSHKEY, then copies every caller
     * entry on top. A caller value therefore replaces a default with the same exact key, and new
     * keys are added. For example, {"VM":"1","X-Extra":"a"} yields VM "1", adds X-Extra and keeps
     * the other defaults. Keys are matched case-sensitively.
     */
    public static Map<String, String> buildHeaders(Map<String, String> headers) {
        Map<String, String> newHeaders = new HashMap<>();

        String token = SpUtil.getString("user_info", "login_token", "");

        newHeaders.put("X-REQUESTED-WITH", "XMLHttpRequest");
        newHeaders.put("SERVICE", "HJAPP-android");
        newHeaders.put("user-agent", userAgent);
        newHeaders.put("DEVICE", Settings.Secure.getString(AppLike.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        newHeaders.put("ver", "" + CommonUtils.getVersionName(AppLike.getAppContext()));
        LogUtil.logInfo("ver===" + CommonUtils.getVersionName(AppLike.getAppContext()));
        if (!TextUtils.isEmpty(token)) {
            newHeaders.put("cookie", String.format("logintoken=%s", token));
        }
        newHeaders.put("VM", AppConfig.VM);
        // A null headers map leaves just the defaults.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // 只输出键名，值可能含登录cookie
                System.out.println("Key = " + entry.getKey());
                // Every case writes back the key it matched, so each branch behaves exactly like
                // the default branch.
                switch (entry.getKey()) {
                    case "X-REQUESTED-WITH":
                        newHeaders.put("X-REQUESTED-WITH", entry.getValue());
                        break;
                    case "SERVICE":
                        newHeaders.put("SERVICE", entry.getValue());
                        break;
                    case "user-agent":
                        newHeaders.put("user-agent", entry.getValue());
                        break;
                    case "DEVICE":
                        newHeaders.put("DEVICE", entry.getValue());
                        break;
                    case "ver":
                        newHeaders.put("ver", entry.getValue());
                        break;
                    case "cookie":
                        newHeaders.put("cookie", entry.getValue());
                        break;
                    case "VM":
                        newHeaders.put("VM", entry.getValue());
                        break;
                    default:
                        newHeaders.put(entry.getKey(), entry.getValue());
                        break;
                }
            }
        }

        return newHeaders;
    }

    /**
     * 提现页面基本信息
     */
    public static void getTakePage(Callback callback) {
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/takePage")).headers(ProfitApi.getCommonHeaders())
                .build().execute(callback);
    }

    /**
     *  提现记录
     */
    public static void getCashTakeLog(int offset,Callback callback) {
        // Pages the withdrawal log by numeric offset, sent as decimal text.
        OkHttpUtils.get().url(AppConfig.buildUrl("/profit/cashTakeLog")).headers(ProfitApi.getCommonHeaders())
                .addParams("offset", offset + "")
                .build().execute(callback);
    }

    /**
     * 开始提现
     * @param cash 提现金额
     * @param take_type 提现方式
     * @param validate_mobile 手机号
     * @param validate_code 验证码
     */
    public static void withdraw(double cash, String take_type, String validate_mobile, String validate_code, Callback callback) {
        // The amount is converted with Double.toString: 12.5 is sent as "12.5", 100 as "100.0",
        // and values of ten million or more in exponent form, such as "1.0E7".
        OkHttpUtils.post().url(AppConfig.buildUrl("/profit/withdraw")).headers(ProfitApi.getCommonHeaders())
                .addParams("cash", cash +"")
                .addParams("take_type", take_type +"")
                .addParams("validate_mobile", validate_mobile +"")
                .addParams("validate_code", validate_code +"")
                .build().execute(callback);
    }
}
