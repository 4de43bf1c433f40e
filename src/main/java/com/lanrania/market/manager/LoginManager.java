/*
 * Static launchers that build explicit Intents for app screens, put each screen's arguments in as
 * extras and start them from the given Context. Many screens have a pair of methods: a
 * create...Intent that only builds the Intent, which MessageRouter uses to add flags or stack
 * activities, and a start... method that wraps it. Extra keys are either the target activity's
 * constants or string literals, which the target must read with the same spelling. The class holds
 * no state and passes values through without checking them; only createWebViewIntent changes its
 * input.
 */
package com.lanrania.market.manager;

import android.content.Context;
import android.content.Intent;

import com.lanrania.market.MainActivity;
import com.lanrania.market.module.chat.activity.CustomerChatingActivity;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.home.activity.GoodsPageListActivity;
import com.lanrania.market.module.home.activity.SearchActivity;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.market.activity.HongrenMarketActivity;
import com.lanrania.market.module.market.activity.JointMarketActivity;
import com.lanrania.market.module.market.activity.MarketTopGoodListActivity;
import com.lanrania.market.module.mine.activity.CouponsActivity;
import com.lanrania.market.module.mine.activity.FootPrintActivity;
import com.lanrania.market.module.mine.activity.PersonalDataActivity;
import com.lanrania.market.module.mine.activity.SuperFriendActivity;
import com.lanrania.market.module.profit.activity.AccountNumActivity;
import com.lanrania.market.module.profit.activity.AddAlipayActivity;
import com.lanrania.market.module.profit.activity.AddBankCardActivity;
import com.lanrania.market.module.profit.activity.ProfitDetailActivity;
import com.lanrania.market.module.profit.activity.WithDrawCashActivity;
import com.lanrania.market.module.profit.activity.WithDrawRecordActivity;
import com.lanrania.market.module.video_detail.activity.VideoDetailActivity;
import com.lanrania.market.module.video_detail.activity.VideoListActivity;
import com.lanrania.market.module.web_js.TBSWebViewActivity;
import com.lanrania.market.module.web_js.WebViewActivity;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;

/**
 * 界面跳转统一入口
 */
public class LoginManager {
    //登陆界面
    public static void startLoginActivity(Context context, boolean loginInvalid) {
        // loginInvalid is stored under LoginActivity.loginInvalidKey for the login screen to read.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.loginInvalidKey, loginInvalid);
        // None of the start methods here add FLAG_ACTIVITY_NEW_TASK, so Android requires the
        // context to be an Activity for the start to succeed.
        context.startActivity(intent);
    }

    //搜索界面
    public static void startSearchActivity(Context context, String search_text, String hr_uid) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Both values go in as given, including null, so the search screen receives exactly what
        // the caller passed.
        intent.putExtra(SearchActivity.EXTRA_SEARCH_TEXT, search_text);
        intent.putExtra(SearchActivity.EXTRA_HR_UID, hr_uid);
        context.startActivity(intent);
    }

    /**
     * The verification code, phone number and edit flag are passed through unchecked under
     * AddBankCardActivity's own key constants.
     */
    public static void startAddBankCardActivity(Context context, String validate_code, String phoneNumber, boolean isEdit) {
        Intent intent = new Intent(context, AddBankCardActivity.class);
        intent.putExtra(AddBankCardActivity.EXTRA_VALIDATE_CODE, validate_code);
        intent.putExtra(AddBankCardActivity.EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(AddBankCardActivity.EXTRA_IS_EDIT, isEdit);
        context.startActivity(intent);
    }

    /**
     * The account number, name and edit flag go under the target activity's key constants, with no
     * validation here.
     */
    public static void startAddAlipayActivity(Context context, String alipayNum, String alipayName, boolean isEdit) {
        Intent intent = new Intent(context, AddAlipayActivity.class);
        intent.putExtra(AddAlipayActivity.EXTRA_ALIPAY_NUM, alipayNum);
        intent.putExtra(AddAlipayActivity.EXTRA_USER_NAME, alipayName);
        intent.putExtra(AddAlipayActivity.EXTRA_IS_EDIT, isEdit);
        context.startActivity(intent);
    }

    //收益界面，账号管理界面
    public static void startAccountNumActivity(Context context) {
        Intent intent2 = new Intent(context, AccountNumActivity.class);
        context.startActivity(intent2);
    }

    //提现操作界面
    public static void startWithDrawCashActivity(Context context) {
        // These plain launchers attach no extras, so the target screen starts with nothing but its
        // class.
        Intent intent = new Intent(context, WithDrawCashActivity.class);
        context.startActivity(intent);
    }

    //超级粉丝
    public static void startSuperFriendActivity(Context context) {
        Intent intent = new Intent(context, SuperFriendActivity.class);
        context.startActivity(intent);
    }

    //我的足迹
    public static void startFootPrintActivity(Context context) {
        Intent intent = new Intent(context, FootPrintActivity.class);
        context.startActivity(intent);
    }

    //提现明细
    public static void startWithDrawRecordActivity(Context context) {
        Intent intent = new Intent(context, WithDrawRecordActivity.class);
        context.startActivity(intent);
    }

    //个人信息
    public static void startPersonalDataActivity(Context context) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        context.startActivity(intent);
    }

    //视频详情界面
    public static void startVideoDetailActivity(Context context, String uid) {
        // Delegates to createVideoDetailIntent, so notification routing and this launcher build
        // the same extras.
        context.startActivity(createVideoDetailIntent(context, uid));
    }

    public static Intent createVideoDetailIntent(Context context, String uid) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        // uid is stored under VideoDetailActivity.EXTRA_UID.
        intent.putExtra(VideoDetailActivity.EXTRA_UID, uid);
        return intent;
    }

    //视频列表界面
    public static void startVideoListActivity(Context context) {
        context.startActivity(createVideoListIntent(context));
    }

    public static Intent createVideoListIntent(Context context) {
        return new Intent(context, VideoListActivity.class);
    }

    //收益明细界面
    public static void startProfitDetailActivity(Context context, String log_id, String cash_type) {
        // Delegates to createProfitDetailIntent, which MessageRouter also uses for code 1005.
        context.startActivity(createProfitDetailIntent(context, log_id, cash_type));
    }

    public static Intent createProfitDetailIntent(Context context, String log_id, String cash_type) {
        Intent intent = new Intent(context, ProfitDetailActivity.class);
        // These keys are string literals, not constants, so the target must read exactly "log_id"
        // and "cash_type".
        intent.putExtra("log_id", log_id);
        intent.putExtra("cash_type", cash_type);
        return intent;
    }

    //商品列表界面
    public static void startGoodsPageListActivity(Context context, String tag_name, String tag_str, String h_uid) {
        // Ordinary goods lists always pass isTopList as false; only the WithFlag variant lets the
        // caller choose.
        startGoodsPageListActivityWithFlag(context, tag_name, tag_str, h_uid, false);
    }

    public static void startGoodsPageListActivityWithFlag(Context context, String tag_name, String tag_str, String h_uid, boolean isTopList) {
        context.startActivity(createGoodsPageListIntent(context, tag_name, tag_str, h_uid, isTopList));
    }

    /**
     * tag_str is stored under EXTRA_TAG_ID, so the parameter name and the key differ;
     * MessageRouter passes a tag id here.
     */
    public static Intent createGoodsPageListIntent(Context context, String tag_name, String tag_str, String h_uid, boolean isTopList) {
        Intent intent = new Intent(context, GoodsPageListActivity.class);
        intent.putExtra(GoodsPageListActivity.EXTRA_TAG_NAME, tag_name);
        intent.putExtra(GoodsPageListActivity.EXTRA_TAG_ID, tag_str);
        intent.putExtra(GoodsPageListActivity.EXTRA_H_UID, h_uid);
        intent.putExtra(GoodsPageListActivity.EXTRA_IS_TOP_LIST, isTopList);
        return intent;
    }

    //榜单商品列表界面
    public static void startMarketTopGoodListActivity(Context context, String tag_name, String tag_id, String uid) {
        // This launcher uses MarketTopGoodListActivity's key constants and, unlike most launchers
        // here, has no matching create...Intent method.
        Intent intent = new Intent(context, MarketTopGoodListActivity.class);
        intent.putExtra(MarketTopGoodListActivity.tagNameKey, tag_name);
        intent.putExtra(MarketTopGoodListActivity.tagIdKey, tag_id);
        intent.putExtra(MarketTopGoodListActivity.uidKey, uid);
        context.startActivity(intent);
    }

    //主界面
    public static void startMainActivity(Context context) {
        context.startActivity(createMainActivityIntent(context));
    }

    public static Intent createMainActivityIntent(Context context) {
        // Returns a bare Intent for MainActivity with no extras or flags; MessageRouter adds
        // FLAG_ACTIVITY_NEW_TASK itself.
        return new Intent(context, MainActivity.class);
    }

    //商品详情界面
    public static void startGoodsDetailActivityWithNoHistory(Context context, String mGoodsId, String mOpenId, int no_history) {
        // Builds the same Intent as startGoodsDetailActivity and adds no_history as an int extra,
        // which the plain variant leaves out.
        Intent intent = createGoodsDetailIntent(context, mGoodsId, mOpenId);
        intent.putExtra("extra_no_history", no_history);
        context.startActivity(intent);
    }

    public static void startGoodsDetailActivity(Context context, String mGoodsId, String mOpenId) {
        context.startActivity(createGoodsDetailIntent(context, mGoodsId, mOpenId));
    }

    public static Intent createGoodsDetailIntent(Context context, String mGoodsId, String mOpenId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        // Literal keys are used, and mOpenId goes under "extra_h_uid", so the target must read
        // these exact spellings.
        intent.putExtra("extra_goods_id", mGoodsId);
        intent.putExtra("extra_h_uid", mOpenId);
        return intent;
    }

    //红人店铺界面
    public static void startHongrenMarketActivity(Context context, String hongRenId) {
        context.startActivity(createHongrenMarketIntent(context, hongRenId));
    }

    public static Intent createHongrenMarketIntent(Context context, String hongRenId) {
        Intent intent = new Intent(context, HongrenMarketActivity.class);
        // The same literal key as createJointMarketIntent, so both shop screens receive the id
        // under one name.
        intent.putExtra("extra_hongren_uid", hongRenId);
        return intent;
    }

    //联盟红人店铺界面
    public static void startJointMarketActivity(Context context, String hongRenId) {
        context.startActivity(createJointMarketIntent(context, hongRenId));
    }

    public static Intent createJointMarketIntent(Context context, String hongRenId) {
        Intent intent = new Intent(context, JointMarketActivity.class);
        intent.putExtra("extra_hongren_uid", hongRenId);
        return intent;
    }

    //WebViewActivity
    public static void startWebViewActivity(Context context, String url, String title, String hasChangeBar, String hasShare) {
        context.startActivity(createWebViewIntent(context, url, title, hasChangeBar, hasShare));
    }

    public static Intent createWebViewIntent(Context context, String url, String title, String hasChangeBar, String hasShare) {
        //把userAgent=1添加到每一个主系统打开的h5页面
        if (!CommonUtil.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&userAgent=1";
            } else {
                url = url + "?userAgent=1";
            }
        }
        Intent intent;
        // A true result from CommonUtils.isTbsX5LogErrorEnabled() picks WebViewActivity, and false
        // picks TBSWebViewActivity.
        if (CommonUtils.isTbsX5LogErrorEnabled()) {
            intent = new Intent(context, WebViewActivity.class);
        } else {
            intent = new Intent(context, TBSWebViewActivity.class);
        }
        // Both targets get their extras under WebViewActivity's key constants, so
        // TBSWebViewActivity has to read those same keys. hasChangeBar and hasShare travel as
        // strings, not booleans.
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(WebViewActivity.EXTRA_HAS_CHANGE_BAR, hasChangeBar);
        intent.putExtra(WebViewActivity.EXTRA_HAS_SHARE, hasShare);
        return intent;
    }

    // customerChatingAcitivty
    public static void startCustomerChatingActivity(Context context) {
        context.startActivity(createCustomerChatingIntent(context));
    }

    public static Intent createCustomerChatingIntent(Context context) {
        // Returns a bare Intent with no extras; MessageRouter sets the task flag.
        return new Intent(context, CustomerChatingActivity.class);
    }

    //优惠券页面
    public static void startCouponsActivity(Context context, String userId) {
        Intent intent = new Intent(context, CouponsActivity.class);
        // userId goes under CouponsActivity.EXTRA_UID.
        intent.putExtra(CouponsActivity.EXTRA_UID, userId);
        context.startActivity(intent);
    }

}
