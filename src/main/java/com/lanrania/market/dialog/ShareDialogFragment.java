/*
 * Shows a share sheet anchored to the bottom of the screen that sends content through ShareSDK to
 * WeChat chat, WeChat Moments, a WeChat mini program, QQ, QZone or Sina Weibo. Each share takes
 * its content from the fragment's own string fields when shareSource is "wap", and from the
 * getters of shareBean otherwise. bindViews finds the views, lets initIcons rearrange and hide
 * buttons and set their icons, and then lets setListeners wire clicks, so hiddenPlatforms and
 * layoutMode are read only while the view is built. onClick starts one share method and then
 * dismisses the dialog. Each share method posts a VideoShareEvent, builds ShareParams, starts the
 * share, and on completion calls reportShare, which flattens the JSON report fields into string
 * maps and sends them through ProfitApi.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.bean.ShareBean;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.event.VideoShareEvent;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.util.CommonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clicks from the cancel view and all five platform buttons arrive at onClick, which tells them
 * apart by view id.
 */
public class ShareDialogFragment extends BaseSelectDialogF implements View.OnClickListener {

	
	private TextView cancelView;
	private TextView shareTitleView;
	private RadioButton wechatFriendsTab;
	private RadioButton wechatTab;
	private RadioButton qqTab;
	private RadioButton weiboTab;
	private RadioButton qzoneTab;
	private LinearLayout fourIconLayout;
	private LinearLayout scAndBackLayout;

	/**
	 * The check is an exact match with "wap"; null or any other value selects shareBean, which
	 * must then be non-null or the share methods throw on its getters.
	 */
	private String shareSource; // 分享来源, wap 时使用本页字段, 否则使用 shareBean

	/**
	 * Link used for QQ, QZone and Weibo in wap mode, and the WeChat fallback when wechatShareUrl
	 * is empty.
	 */
	private String shareUrl;

	/**
	 * Image URL used for every platform in wap mode.
	 */
	private String imageUrl;

	private String shareTitle;
	/**
	 * When this is empty, the QQ and WeChat shares put shareTitle into the text field and leave
	 * the title unset.
	 */
	private String shareText;
	/**
	 * In wap mode this is preferred over shareUrl for WeChat, Moments and mini program shares
	 * whenever it is non-empty.
	 */
	private String wechatShareUrl;

	private ShareBean shareBean;

	/**
	 * Written by onClick just before shareToMiniProgram, from wapMiniProgramPath or from the bean.
	 */
	private String miniProgramPath; // 小程序路径

	//反馈接口相关
	private String reportUrl;
	/**
	 * reportUrl, reportMethod and both JSON objects are passed unchanged to reportShare by every
	 * completion callback.
	 */
	private String reportMethod;
	private JSONObject reportParams;
	private JSONObject reportExtraParams;

	/**
	 * Any value other than exactly "mini_program", including null or empty, gives a normal webpage
	 * share.
	 */
	private String shareMode; // wap 的微信分享模式（mini_program 为小程序分享）
	private String wapMiniProgramPath; // wap 的小程序路径

	/**
	 * Array of platform codes; initIcons lists the codes it recognises and changes the layout
	 * whenever the array is non-empty.
	 */
	private JSONArray hiddenPlatforms;

	/**
	 * 布局模式，默认0；为1时隐藏标题和图标行
	 */
	private int layoutMode = 0;

	/**
	 * Registers this fragment for clicks on the cancel view and on all five platform buttons. Only
	 * layoutMode 1 hides the title and the icon row; 0 and every other value show them.
	 */
	private void setListeners() {
		cancelView.setOnClickListener(this);
		wechatFriendsTab.setOnClickListener(this);
		wechatTab.setOnClickListener(this);
		qqTab.setOnClickListener(this);
		weiboTab.setOnClickListener(this);
		qzoneTab.setOnClickListener(this);
		if (layoutMode == 0) {
			shareTitleView.setVisibility(View.VISIBLE);
			fourIconLayout.setVisibility(View.VISIBLE);
		} else if (layoutMode == 1) {
			shareTitleView.setVisibility(View.GONE);
			fourIconLayout.setVisibility(View.GONE);
		} else {
			shareTitleView.setVisibility(View.VISIBLE);
			fourIconLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		// Every click, including cancel and unknown ids, reaches dismiss() after the switch, so
		// the share is started before the dialog closes and cancel needs no case of its own.
		switch (v.getId()) {
			// The button with id rb_tab_wechat_friends starts a Moments share, not a chat share.
			case R.id.rb_tab_wechat_friends:
				shareToWechatMoments();
				break;
			case R.id.rb_tab_wechat:
				// Example: shareSource "wap" with shareMode "mini_program" copies
				// wapMiniProgramPath into miniProgramPath and shares a mini program; with any
				// other shareMode it shares a webpage. Outside wap mode the bean's wechat share
				// type and mini program path decide the same way.
				if ("wap".equals(shareSource)) {
					if (!CommonUtil.isEmpty(shareMode) && shareMode.equals("mini_program")) { // 微信小程序分享
						miniProgramPath = wapMiniProgramPath;
						shareToMiniProgram();
					} else { // 普通分享
						shareToWechat();
					}
				} else {
					if (!CommonUtil.isEmpty(shareBean.getWechat_share_type()) && shareBean.getWechat_share_type().equals("mini_program")) { // 微信小程序分享
						miniProgramPath = shareBean.getMini_program_path();
						shareToMiniProgram();
					} else { // 普通分享
						shareToWechat();
					}
				}
				break;
			case R.id.rb_tab_qq:
				shareToQq();
				break;
			case R.id.rb_tab_weibo:
				shareToWeibo();
				break;
			case R.id.rb_tab_qzone:
				shareToQzone();
				break;
			default:
				break;
		}

		dismiss();
	}

	@NonNull
	private String shareToQzone() {
		EventBus.getDefault().post(new VideoShareEvent());
		Platform.ShareParams sp = new Platform.ShareParams();
		if ("wap".equals(shareSource)) {
			if (!CommonUtil.isEmpty(shareText)) {
				sp.setText(shareText);
			}
			sp.setTitle(shareTitle);
			sp.setImageUrl(imageUrl);
			sp.setTitleUrl(shareUrl);
		} else {
			if (!CommonUtil.isEmpty(shareBean.getContent())) {
				sp.setText(shareBean.getContent());
			}
			sp.setTitle(shareBean.getTitle());
			sp.setImageUrl(shareBean.getShare_img());
			sp.setTitleUrl(shareBean.getShare_url());
		}
		Platform plat = ShareSDK.getPlatform(QZone.NAME);
		if (!plat.isClientValid()) {
			ToastUtil.showToast(context, R.string.not_install_qq);
		}
		plat.share(sp);
		// reportShare is called only from onComplete, so an error or a cancel sends no report.
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				reportShare(reportUrl, reportMethod, reportParams, reportExtraParams);
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
		return "qzone";
	}

	@NonNull
	private String shareToWeibo() {
		EventBus.getDefault().post(new VideoShareEvent());
		Platform.ShareParams sp = new Platform.ShareParams();
		if ("wap".equals(shareSource)) {
			sp.setText(shareTitle + shareUrl);
			sp.setImageUrl(imageUrl);
		} else {
			String shareUrl;
			// The bean's Weibo-specific URL takes priority over share_url whenever it is
			// non-empty.
			if (!CommonUtil.isEmpty(shareBean.getWeibo_url())) {
				shareUrl = shareBean.getWeibo_url();
			} else {
				shareUrl = shareBean.getShare_url();
			}
			sp.setText(shareBean.getTitle() + shareUrl);
			sp.setImageUrl(shareBean.getShare_img());
		}
		// No installed-client check is made for Weibo before sharing.
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		//执行图文分享
		weibo.share(sp);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				reportShare(reportUrl, reportMethod, reportParams, reportExtraParams);
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
		return "weibo";
	}

	@NonNull
	private String shareToQq() {
		EventBus.getDefault().post(new VideoShareEvent());
		Platform.ShareParams sp = new Platform.ShareParams();
		if ("wap".equals(shareSource)) {
			if (!CommonUtil.isEmpty(shareText)) {
				sp.setTitle(shareTitle);
				sp.setText(shareText);
				sp.setImageUrl(imageUrl);
				sp.setTitleUrl(shareUrl);
			} else {
				sp.setText(shareTitle);
				sp.setImageUrl(imageUrl);
				sp.setTitleUrl(shareUrl);
			}
		} else {
			if (!CommonUtil.isEmpty(shareBean.getContent())) {
				sp.setTitle(shareBean.getTitle());
				sp.setText(shareBean.getContent());
				sp.setImageUrl(shareBean.getShare_img());
				sp.setTitleUrl(shareBean.getShare_url());
			} else {
				sp.setText(shareBean.getTitle());
				sp.setImageUrl(shareBean.getShare_img());
				sp.setTitleUrl(shareBean.getShare_url());
			}
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.share(sp);
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				reportShare(reportUrl, reportMethod, reportParams, reportExtraParams);
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
		return "qq";
	}

	@NonNull
	private String shareToWechat() {
		EventBus.getDefault().post(new VideoShareEvent());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		if ("wap".equals(shareSource)) {
			// Without body text the title is placed in the text field and the title field stays
			// unset.
			if (!CommonUtil.isEmpty(shareText)) {
				sp.setTitle(shareTitle);
				sp.setText(shareText);
			} else {
				sp.setText(shareTitle);
			}
			sp.setImageUrl(imageUrl);
			if (!CommonUtil.isEmpty(wechatShareUrl)) {
				sp.setUrl(wechatShareUrl);
			} else {
				sp.setUrl(shareUrl);
			}
		} else {
			if (!CommonUtil.isEmpty(shareBean.getContent())) {
				sp.setTitle(shareBean.getTitle());
				sp.setText(shareBean.getContent());
			} else {
				sp.setText(shareBean.getTitle());
			}

			sp.setImageUrl(shareBean.getShare_img());
			if (!CommonUtil.isEmpty(shareBean.getWx_share_url())) {
				sp.setUrl(shareBean.getWx_share_url());
			} else {
				sp.setUrl(shareBean.getShare_url());
			}
		}

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if (!wechat.isClientValid()) {
			ToastUtil.showToast(context, R.string.not_install_wechat);
		}
		wechat.share(sp);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				reportShare(reportUrl, reportMethod, reportParams, reportExtraParams);
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});

		return "wechat";
	}

	@NonNull
	private String shareToWechatMoments() {
		EventBus.getDefault().post(new VideoShareEvent());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		if ("wap".equals(shareSource)) {
			if (!CommonUtil.isEmpty(shareText)) {
				sp.setTitle(shareText);
			}
			sp.setImageUrl(imageUrl);
			if (!CommonUtil.isEmpty(wechatShareUrl)) {
				sp.setUrl(wechatShareUrl);
			} else {
				sp.setUrl(shareUrl);
			}
		} else {
			if (!CommonUtil.isEmpty(shareBean.getContent())) {
				sp.setText(shareBean.getContent());
			}
			sp.setTitle(shareBean.getTitle());
			sp.setImageUrl(shareBean.getShare_img());
			if (!CommonUtil.isEmpty(shareBean.getWx_share_url())) {
				sp.setUrl(shareBean.getWx_share_url());
			} else {
				sp.setUrl(shareBean.getShare_url());
			}
		}

		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		if (!wechatMoments.isClientValid()) {
			ToastUtil.showToast(context, R.string.not_install_wechat);
		}
		wechatMoments.share(sp);
		wechatMoments.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				reportShare(reportUrl, reportMethod, reportParams, reportExtraParams);
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
		return "pengyouquan";
	}

	@NonNull
	private String shareToMiniProgram() {
		if (!CommonUtil.isEmpty(miniProgramPath)) { // 动态设置跳转到小程序的路径
			AppLike.getInstance().initSharedSDKWechat(miniProgramPath);
		}

		EventBus.getDefault().post(new VideoShareEvent());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(11); // 微信小程序

		// Unlike shareToWechat, the title is always set here, and the text is added only when
		// non-empty.
		if ("wap".equals(shareSource)) {
			if (!CommonUtil.isEmpty(shareText)) {
				sp.setTitle(shareTitle);
				sp.setText(shareText);
			} else {
				sp.setTitle(shareTitle);
			}
			sp.setImageUrl(imageUrl);
			if (!CommonUtil.isEmpty(wechatShareUrl)) {
				sp.setUrl(wechatShareUrl);
			} else {
				sp.setUrl(shareUrl);
			}
		} else {
			if (!CommonUtil.isEmpty(shareBean.getContent())) {
				sp.setTitle(shareBean.getTitle());
				sp.setText(shareBean.getContent());
				sp.setImageUrl(shareBean.getShare_img());
			} else {
				sp.setTitle(shareBean.getTitle());
				sp.setImageUrl(shareBean.getShare_img());
			}
			if (!CommonUtil.isEmpty(shareBean.getWx_share_url())) {
				sp.setUrl(shareBean.getWx_share_url());
			} else {
				sp.setUrl(shareBean.getShare_url());
			}
		}

		// The plain WeChat platform object is used; the mini program behaviour comes from the
		// share type set above and from the AppLike setup.
		Platform wechatMiniProgram = ShareSDK.getPlatform(Wechat.NAME);
		if (!wechatMiniProgram.isClientValid()) {
			ToastUtil.showToast(context, R.string.not_install_wechat);
		}
		wechatMiniProgram.share(sp);
		wechatMiniProgram.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				reportShare(reportUrl, reportMethod, reportParams, reportExtraParams);
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
		return "wechat_miniprogram";
	}

	/**
	 * 反馈接口
	 *
	 * @param reportUrl         反馈地址
	 * @param reportMethod      反馈接口请求类型
	 * @param reportParams      反馈接口需要拼装的默认参数
	 * @param reportExtraParams 反馈接口需要拼装的额外参数
	 */
	private void reportShare(String reportUrl, String reportMethod, JSONObject reportParams, JSONObject reportExtraParams) {
		// Sends nothing unless both the URL and the method are non-empty. Each JSON object is
		// flattened into a String map through optString, and a null object is passed on as a null
		// map.
		if (!CommonUtil.isEmpty(reportUrl) && !CommonUtil.isEmpty(reportMethod)) {
			Map<String, String> mReportParams = null;
			Map<String, String> mReportExtraParams = null;

			if (reportParams != null) {
				mReportParams = new HashMap<>();
				Iterator<String> iterator = reportParams.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					mReportParams.put(key, reportParams.optString(key));
				}
			}

			if (reportExtraParams != null) {
				mReportExtraParams = new HashMap<>();
				Iterator<String> iterator = reportExtraParams.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					mReportExtraParams.put(key, reportExtraParams.optString(key));
				}
			}

			// Method matching is exact and case-sensitive, so "POST" or any other value sends no
			// request.
			if ("post".equals(reportMethod)) {
				ProfitApi.postWithParams(reportUrl, mReportParams, mReportExtraParams);
			} else if ("get".equals(reportMethod)) {
				ProfitApi.getWithParams(reportUrl, mReportParams, mReportExtraParams);
			}
		}
	}

	@Override
	protected View createContentView() {
		// In landscape the base class's skipResize flag is set before popup_share is inflated.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			skipResize = true;
		}
		return CommonUtil.inflateView(context, R.layout.popup_share);
	}

	@Override
	protected void bindViews(View v, Dialog dialog) {
		//window 设置
		Window window = dialog.getWindow();
		// Anchors the dialog window to the bottom of the screen.
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);

		cancelView = (TextView) v.findViewById(R.id.tv_cancel);
		shareTitleView = (TextView) v.findViewById(R.id.share_title);
		wechatFriendsTab = (RadioButton) v.findViewById(R.id.rb_tab_wechat_friends);
		wechatTab = (RadioButton) v.findViewById(R.id.rb_tab_wechat);
		qqTab = (RadioButton) v.findViewById(R.id.rb_tab_qq);
		weiboTab = (RadioButton) v.findViewById(R.id.rb_tab_weibo);
		qzoneTab = (RadioButton) v.findViewById(R.id.rb_tab_qzone);
		fourIconLayout = (LinearLayout) v.findViewById(R.id.share_four_icon);
		scAndBackLayout = (LinearLayout) v.findViewById(R.id.sc_and_back);

		// initIcons runs before setListeners, so qzoneTab has already moved rows by the time
		// layoutMode may hide fourIconLayout.
		initIcons();
		setListeners();


		// These lines run after the visibility handling above and hide QQ, QZone, Weibo and the
		// secondary row regardless of it. Of the five platform buttons, only the two WeChat ones
		// can stay visible, subject to hiddenPlatforms.
		qqTab.setVisibility(View.GONE);
		qzoneTab.setVisibility(View.GONE);
		weiboTab.setVisibility(View.GONE);
		scAndBackLayout.setVisibility(View.GONE);
	}


	/**
	 * 初始化分享彈窗图标
	 */
	private void initIcons() {
		// Any non-empty array first moves qzoneTab from the secondary row into the main icon row
		// and hides the secondary row. The per-entry hiding then runs.
		if (this.hiddenPlatforms != null) {
			if (hiddenPlatforms.length() > 0) {
				scAndBackLayout.removeView(qzoneTab);
				scAndBackLayout.setVisibility(View.GONE);
				fourIconLayout.addView(qzoneTab);
			}
			for (int i = 0; i < hiddenPlatforms.length(); i++) {
				// Codes must match exactly, including case; unknown codes and missing entries,
				// which read as "", hide nothing.
				String type = hiddenPlatforms.optString(i, "");
				switch (type) {
					case "WeiXin":
						wechatTab.setVisibility(View.GONE);
						break;
					case "WeiXinFriend":
						wechatFriendsTab.setVisibility(View.GONE);
						break;
					case "QQ":
						qqTab.setVisibility(View.GONE);
						break;
					case "QZone":
						qzoneTab.setVisibility(View.GONE);
						break;
					case "Sina":
						weiboTab.setVisibility(View.GONE);
						break;
				}
			}
		}

		//1
		Drawable right_wechatFriends_drawable = CommonUtil.getDrawable2(R.drawable.friend_new);
		// Each icon gets explicit 44dp square bounds, which setCompoundDrawables needs because it
		// does not apply intrinsic bounds. The second argument places the icon above the button
		// text.
		right_wechatFriends_drawable.setBounds(0, 0, CommonUtil.dpToPx(44), CommonUtil.dpToPx(44));
		wechatFriendsTab.setCompoundDrawables(null, right_wechatFriends_drawable, null, null);

		//2
		Drawable right_wechat_drawable = CommonUtil.getDrawable2(R.drawable.weixin_new);
		right_wechat_drawable.setBounds(0, 0, CommonUtil.dpToPx(44), CommonUtil.dpToPx(44));
		wechatTab.setCompoundDrawables(null, right_wechat_drawable, null, null);

		//3
		Drawable right_qq_drawable = CommonUtil.getDrawable2(R.drawable.qq_new);
		right_qq_drawable.setBounds(0, 0, CommonUtil.dpToPx(44), CommonUtil.dpToPx(44));
		qqTab.setCompoundDrawables(null, right_qq_drawable, null, null);

		//4
		Drawable right_weibo_drawable = CommonUtil.getDrawable2(R.drawable.weibo_new);
		right_weibo_drawable.setBounds(0, 0, CommonUtil.dpToPx(44), CommonUtil.dpToPx(44));
		weiboTab.setCompoundDrawables(null, right_weibo_drawable, null, null);

		//5
		Drawable right_qzone_drawable = CommonUtil.getDrawable2(R.drawable.qzone_new);
		right_qzone_drawable.setBounds(0, 0, CommonUtil.dpToPx(44), CommonUtil.dpToPx(44));
		qzoneTab.setCompoundDrawables(null, right_qzone_drawable, null, null);
	}

}
