/*
 * Bridges a web page's JavaScript to native Android actions. The page calls postMessage with a
 * JSON string holding a method name and a params object. postMessage picks the action by that
 * name: dialogs, sharing, clipboard and album saving, EventBus events, or screen navigation
 * through LoginManager. Results go back to the page through callJsCallback, which builds a
 * javascript: URL that calls success, fail or cancel on
 * window.SubjectInterface.appSDKCallbackTree.<method> and loads it in the host activity's webView.
 * Nearly every action uses the activity passed to the constructor. onTopBarShare only stores
 * shareBean and shareType in public fields, and nothing in this class reads them back.
 */
package com.lanrania.market.module.web_js;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.bean.ShareBean;
import com.lanrania.market.bean.ValidateCodeEvent;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.dialog.BaseAllDialogF;
import com.lanrania.market.dialog.CouponDialogFragment;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.dialog.ShareGoodDialog;
import com.lanrania.market.dialog.ShareStoreDialog;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.callback.ShareCallback;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.PermissionChecker;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SubjectJsInterface {
    /**
     * Host activity for dialogs, intents, permissions and the webView that receives callbacks; it
     * is null after the no-arg constructor, and callJsCallback then returns before building any
     * page call.
     */
    private BaseActivity activity;
    private String       subjectId;
    /**
     * Filled only by the onTopBarShare message, from params.info parsed by Gson and from
     * params.type.
     */
    public  ShareBean    shareBean;
    public  String       shareType;

    /**
     * Checked and requested before saveImageToPhotosAlbum writes an image.
     */
    static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public SubjectJsInterface() {
    }

    public SubjectJsInterface(BaseActivity activity, String subjectId) {
        this.subjectId = subjectId;
        this.activity = activity;
    }

    /**
     * Entry point exposed to the page. A call looks like
     * postMessage('{"method":"gotoProfitDetail","params":{"log_id":"7","cash_type":"1"}}'). Any
     * exception in parsing or dispatch is caught by the outer catch and only logged, so the page
     * gets no callback for that message.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        Log.i("SubjectInterface", "postMessage: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "method" gives null, and switching on a null String throws a
            // NullPointerException, which the outer catch swallows; an unknown name falls to the
            // default case and does nothing.
            String method = (String) jsonObject.opt("method");
            JSONObject params;
            // If params is present but not a JSON object, the cast throws and an empty object is
            // used instead, so every optString below returns "". If params is absent, opt returns
            // null and the first params access throws into the outer catch.
            try {
                params = (JSONObject) jsonObject.opt("params");
            } catch (Exception e) {
                e.printStackTrace();
                params = new JSONObject();
            }
            switch (method) {
                case "showModal":
                    showModalDialog(params);
                    break;
                case "showShareMenu":
                    // The method name is passed along so the dialog's result is reported to
                    // showShareMenu's callbacks, not to openShare's.
                    showShareDialog(parseShareBean(params.optString("info")), params.optString("type"), "showShareMenu");
                    break;
                case "openShare":
                    openShare(parseShareBean(params.optString("info")), params.optString("type"), params.optString("channel"));
                    break;
                case "saveImageToPhotosAlbum":
                    PermissionChecker permissionChecker = new PermissionChecker(activity);
                    // When permission is missing, the request (request code 0) and the toast
                    // replace the save: nothing is saved and no JS callback fires, so the page
                    // must send the message again after the grant.
                    if (permissionChecker.hasAnyPermissionDenied(STORAGE_PERMISSIONS)) {
                        ActivityCompat.requestPermissions(activity,
                                STORAGE_PERMISSIONS,
                                0);
                        ToastUtil.showToast(activity, R.string.please_set_permission);
                        return;
                    }
                    String imgUrl = params.optString("imgUrl");
                    CommonUtils.saveQrCodeImage(activity, imgUrl, new ShareCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            // The code from saveQrCodeImage is forwarded as is: 1 becomes
                            // success(), 2 becomes fail(), and any other value becomes cancel().
                            callJsCallback("saveImageToPhotosAlbum", code, null);
                        }
                    });
                    break;
                case "setClipboardData":
                    String copyText = params.optString("data");
                    CommonUtils.copyToClipboard(activity, copyText, true, new ShareCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            callJsCallback("setClipboardData", code, null);
                        }
                    });
                    break;
                case "onTopBarShare":
                    // Only records the share data and type; no dialog or callback happens here.
                    this.shareBean = parseShareBean(params.optString("info"));
                    this.shareType = params.optString("type");
                    break;
                case "isClickCaptBtn":
                    // Exactly one flag is set on the event, so EventBus subscribers for
                    // ValidateCodeEvent can tell this message apart from loginVerificationSuccess
                    // below.
                    ValidateCodeEvent validateCodeEvent = new ValidateCodeEvent();
                    validateCodeEvent.isClickCaptBtn = true;
                    EventBus.getDefault().post(validateCodeEvent);
                    break;
                case "loginVerificationSuccess":
                    ValidateCodeEvent validateCodeEvent2 = new ValidateCodeEvent();
                    validateCodeEvent2.loginVerificationSuccess = true;
                    EventBus.getDefault().post(validateCodeEvent2);
                    break;
                case "gotoDistributorGoods":
                    LoginManager.startGoodsDetailActivity(activity, params.optString("goods_id"), params.optString("h_uid"));
                    break;
                //wap h5跳转鸿人详情
                case "gotoHongrenDetailRec1002":
                    LoginManager.startVideoDetailActivity(activity, params.optString("h_uid"));
                    break;
                //wap h5跳转邀请教程
                case "gotoDistributorTutorialVideo":
                    LoginManager.startVideoListActivity(activity);
                    break;
                //wap h5跳转个人鸿店
                case "gotoHongrenStoreDetail1004":
                    LoginManager.startHongrenMarketActivity(activity, params.optString("h_uid"));
                    break;
                //跳转收益详情
                case "gotoProfitDetail":
                    LoginManager.startProfitDetailActivity(activity, params.optString("log_id"), params.optString("cash_type"));
                    break;
                case "gotoJuanmengIndex":
                    LoginManager.startMainActivity(activity);
                    break;
                //跳转联名鸿店
                case "gotoJointStoreDetail":
                    LoginManager.startJointMarketActivity(activity, params.optString("h_uid"));
                    break;
                case "gotoWAP":
                    // Only the exact string "1" opens the external browser; any other value,
                    // including a missing key (optString gives ""), opens the URL in
                    // LoginManager's web view screen with the title and bar/share flags from
                    // params.
                    String isBrowser = params.optString("is_browser");
                    if (isBrowser != null && isBrowser.equals("1")) {
                        try {
                            Uri uri = Uri.parse(params.optString("goto_url"));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // The BROWSABLE category limits the intent to activities that accept
                            // links from a browser. Clearing the component and selector makes the
                            // system resolve it as a plain implicit view intent.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        LoginManager.startWebViewActivity(activity, params.optString("goto_url"), params.optString("notify_title"), params.optString("has_change_bar"), params.optString("has_share"));
                    break;
                case "gotoNewArrivalList":
                    LoginManager.startGoodsPageListActivity(activity, params.optString("tag_name"), params.optString("tag_id"), params.optString("h_uid"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a confirm/cancel dialog from params. Both buttons answer through success: confirm
     * sends success('true') and cancel sends success('false'), so the page reads the choice from
     * the argument, not from which callback fired.
     */
    private void showModalDialog(JSONObject params) {
        String title = params.optString("title");
        String content = params.optString("content");
        boolean hideCancel = params.optBoolean("hideCancel");
        String cancelText = params.optString("cancelText");
        String cancelColor = params.optString("cancelColor");
        String confirmText = params.optString("confirmText");
        String confirmColor = params.optString("confirmColor");

        BaseAllDialogF baseDialog = new BaseAllDialogF();
        // With both title and content, they are joined by a blank line, e.g. "Note\n\nSaved". With
        // no title, only content is shown. With no content, only title is shown. When both are
        // empty, the second branch runs and appends the empty content.
        if (!CommonUtil.isEmpty(title) && !CommonUtil.isEmpty(content)) {
            baseDialog.appendSizedText(title + "\n\n" + content, 16);
        } else if (CommonUtil.isEmpty(title)) {
            baseDialog.appendSizedText(content, 16);
        } else if (CommonUtil.isEmpty(content)) {
            baseDialog.appendSizedText(title, 16);
        }
        if (!CommonUtil.isEmpty(confirmColor)) {
            baseDialog.setConfirmTextColor(CommonUtil.parseColor(confirmColor));
        }
        // An empty confirmText falls back to the app's confirm string; a color is applied only
        // when confirmColor is non-empty and goes through CommonUtil.parseColor.
        baseDialog.setConfirm(CommonUtil.isEmpty(confirmText) ? CommonUtil.getString2(R.string.confirm) : confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callJsCallback("showModal", 1, "true");
            }
        });
        // optBoolean returns false when hideCancel is missing or not a boolean, so the cancel
        // button is shown unless the page sends true.
        if (!hideCancel) {
            if (!CommonUtil.isEmpty(cancelColor)) {
                baseDialog.setCancelTextColor(CommonUtil.parseColor(cancelColor));
            }
            baseDialog.setCancel(CommonUtil.isEmpty(cancelText) ? CommonUtil.getString2(R.string.cancel) : cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callJsCallback("showModal", 1, "false");
                }
            });
        }
        baseDialog.show(activity.getSupportFragmentManager(), "FACE");
    }

    /**
     * 分享弹框
     */
    public void showShareDialog(ShareBean shareBean, String shareType, final String method) {
        // "goods" maps to 1001 and "store" to 1000. Any other value, including "" from a missing
        // type, maps to 1002. The number is passed to ShareDialogFragment2.setShareType.
        int type;
        if ("goods".equals(shareType))
            type = 1001;
        else if ("store".equals(shareType))
            type = 1000;//个人鸿店
        else
            type = 1002;
        ShareDialogFragment2 dialogFragment = new ShareDialogFragment2().setShareType(type).setShareBean(shareBean);
        dialogFragment.setShareListener(new ShareCallback() {
            @Override
            public void onResult(int state, String data) {
                // State and data from the dialog pass straight through, so state 1, 2 or another
                // value becomes success, fail or cancel under the given method name.
                callJsCallback(method, state, data);
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), null);
    }

    private void openShare(ShareBean shareBean, String shareType, String channel) {
        // A channel matching none of the four cases does nothing and sends no callback. If
        // parseShareBean returned null, the getters below throw into postMessage's catch.
        switch (channel) {
            case "WeiXin":
                //分享到微信
                shareToWechat(shareBean.getShare_url(), shareBean.getTitle(), shareBean.getShare_img(), shareBean.getContent());
                break;
            case "WeiXinFriend":
                //分享到朋友圈
                shareToWechatMoments(shareBean.getShare_url(), shareBean.getTitle(), shareBean.getShare_img(), shareBean.getContent());
                break;
            // The share URL is copied to the clipboard, and the copy result is reported under
            // openShare.
            case "link":
                CommonUtils.copyToClipboard(activity, shareBean.getShare_url(), true, new ShareCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        callJsCallback("openShare", code, null);
                    }
                });
                break;
            case "qrCode":
                // The share type is mapped to a dialog choice: store is 2, goods is 1, coupon is
                // 0, and anything else is -1. The second switch has no case for -1, so an unknown
                // type shows nothing and sends no callback.
                int type;
                switch (shareType) {
                    case "store":
                        //分享个人鸿店
                        type = 2;
                        break;
                    case "goods":
                        //分享商品
                        type = 1;
                        break;
                    case "coupon":
                        //分享优惠券
                        type = 0;
                        break;
                    default:
                        type = -1;
                        break;
                }
                switch (type) {
                    case 2:
                        //分享个人鸿店
                        new ShareStoreDialog().setShareBean(shareBean).setShareResultListener(new ShareCallback() {
                            @Override
                            public void onResult(int code, String msg) {
                                callJsCallback("openShare", code, null);
                            }
                        }).show(activity.getSupportFragmentManager(), null);
                        break;
                    case 1:
                        new ShareGoodDialog().setShareResultListener(new ShareCallback() {
                            @Override
                            public void onResult(int code, String msg) {
                                callJsCallback("openShare", code, null);
                            }
                        }).setShareBean(shareBean).show(activity.getSupportFragmentManager(), null);
                        break;
                    case 0:
                        CouponDialogFragment couponDialogFragment = new CouponDialogFragment();
                        couponDialogFragment.setShareBean(shareBean);
                        couponDialogFragment.setShareCallback(new ShareCallback() {
                            @Override
                            public void onResult(int code, String msg) {
                                callJsCallback("openShare", code, null);
                            }
                        });
                        couponDialogFragment.show(activity.getSupportFragmentManager(), null);
                        break;
                }
                break;
        }
    }

    /**
     * Turns a result into a JavaScript call on the page. For example, ("showModal", 1, "true")
     * gives "javascript:window.SubjectInterface.appSDKCallbackTree.showModal.success('true') &&
     * window.SubjectInterface.appSDKCallbackTree.showModal.success('true')". Because of &&, the
     * second identical call runs only when the first returns a truthy value.
     */
    private void callJsCallback(String methodName,int code, String params) {
        String detailHeader = "javascript:" + "window.SubjectInterface.appSDKCallbackTree.";
        String method = null;
        // Code 1 selects success and code 2 selects fail. Every other code, such as 3 from the
        // share listeners below, selects cancel. An empty params string means the callback is
        // called with no argument.
        switch (code){
            case 1:
                if (CommonUtil.isEmpty(params)) {
                    method = detailHeader + methodName + ".success() && "
                            + "window.SubjectInterface.appSDKCallbackTree." + methodName + ".success()";
                } else {
                    method = detailHeader + methodName + ".success('" + params + "') && "
                            + "window.SubjectInterface.appSDKCallbackTree." + methodName + ".success('" + params + "')";
                }
                break;
            case 2:
                if (CommonUtil.isEmpty(params)) {
                    method = detailHeader + methodName + ".fail() && "
                            + "window.SubjectInterface.appSDKCallbackTree." + methodName + ".fail()";
                } else {
                    method = detailHeader + methodName + ".fail('" + params + "') && "
                            + "window.SubjectInterface.appSDKCallbackTree." + methodName + ".fail('" + params + "')";
                }
                break;
            default:
                if (CommonUtil.isEmpty(params)) {
                    method = detailHeader + methodName + ".cancel() && "
                            + "window.SubjectInterface.appSDKCallbackTree." + methodName + ".cancel()";
                } else {
                    method = detailHeader + methodName + ".cancel('" + params + "') && "
                            + "window.SubjectInterface.appSDKCallbackTree." + methodName + ".cancel('" + params + "')";
                }
                break;
        }
        // The URL is built before this check, but it is loaded only when the activity is a
        // TBSWebViewActivity or WebViewActivity whose webView is non-null. Any other host gets no
        // callback. ProfitApi.getCommonHeaders supplies the extra request headers for loadUrl.
        if (activity == null) return;
        if (activity instanceof TBSWebViewActivity) {
            if (((TBSWebViewActivity) activity).webView != null)
                ((TBSWebViewActivity) activity).webView.loadUrl(method, ProfitApi.getCommonHeaders());
        } else if (activity instanceof WebViewActivity) {
            if (((WebViewActivity) activity).webView != null)
                ((WebViewActivity) activity).webView.loadUrl(method, ProfitApi.getCommonHeaders());
        }
    }

    //分享给微信好友
    private void shareToWechat(String url, String title, String imgUrl, String content) {
        // Shares as a web page link. With content, title and content go in separately. Without
        // content, the title is used as the text and no title is set.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        if (!CommonUtil.isEmpty(content)) {
            sp.setTitle(title);
            sp.setText(content);
            sp.setImageUrl(imgUrl);
            sp.setUrl(url);
        } else {
            sp.setText(title);
            sp.setImageUrl(imgUrl);
            sp.setUrl(url);
        }
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.share(sp);
        // The platform's complete, error and cancel events become codes 1, 2 and 3, which
        // callJsCallback reports under openShare as success, fail and cancel.
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callJsCallback("openShare", 1, null);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callJsCallback("openShare", 2, null);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callJsCallback("openShare", 3, null);
            }
        });
    }

    //分享给朋友圈
    private void shareToWechatMoments(String url, String title, String imgUrl, String content) {
        // Unlike shareToWechat, the title is always set here, and the text is added only when
        // content is non-empty.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        if (!CommonUtil.isEmpty(content)) {
            sp.setText(content);
        }
        sp.setTitle(title);
        sp.setImageUrl(imgUrl);
        sp.setUrl(url);
        Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
        circle.share(sp);
        // Result events map to the same codes as for WeChat friends, 1, 2 and 3, all reported
        // under openShare.
        circle.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callJsCallback("openShare", 1, null);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callJsCallback("openShare", 2, null);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callJsCallback("openShare", 3, null);
            }
        });
    }

    /**
     * Gson fills ShareBean fields whose names match the JSON keys. An empty string, which is what
     * optString gives for a missing "info", yields null, and malformed JSON throws into
     * postMessage's catch.
     */
    private ShareBean parseShareBean(String jsonString) {
        return new Gson().fromJson(jsonString, ShareBean.class);
    }

}
