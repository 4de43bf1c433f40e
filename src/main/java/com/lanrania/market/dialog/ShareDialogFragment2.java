/*
 * Shows a bottom sheet with up to four options: WeChat chat, WeChat Moments, copy link and QR
 * code, each hidden when its ShareBean flag is 0. Callers set the bean and the share type through
 * the chained setters before showing, because setupViews reads the bean once while the view is
 * created. WeChat shares go through ShareSDK and report 1, 2 or 3 for complete, error or cancel,
 * with a platform code, to the ShareCallback. The link option copies share_url, and the QR option
 * opens a store, goods or coupon dialog chosen by shareType. Clicks here never dismiss the sheet.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanrania.market.R;
import com.lanrania.market.bean.ShareBean;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.event.VideoShareEvent;
import com.lanrania.market.module.callback.ShareCallback;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信、朋友圈、链接、二维码分享弹框
 */
public class ShareDialogFragment2 extends BaseDialogFragment implements View.OnClickListener {

	private ShareBean shareBean;
	private ShareCallback shareListener;
	/**
	 * 1000, 1001 and 1002 pick the QR dialog. 1002 also switches both WeChat shares to the bean's
	 * friend-specific title and content fields.
	 */
	private int shareType;

	/**
	 * Returns this so the setters can be chained before show().
	 */
	public ShareDialogFragment2 setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
		return this;
	}

	public ShareDialogFragment2 setShareType(int shareType) {
		this.shareType = shareType;
		return this;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after super.onStart() so the dialog window exists. It is stretched to the full
		// display width while its current height is kept.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window is configured before inflating: an animation, a transparent background and no
		// title bar. requestWindowFeature must come before the dialog's content is set.
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setBackgroundDrawableResource(R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = CommonUtil.inflateView(context, R.layout.dialog_share_fragment2);
		setupViews(view, dialog);
		return view;
	}

	protected void setupViews(View v, Dialog dialog) {
		//window 设置
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);

		TextView title = (TextView) v.findViewById(R.id.share_fragment_title);
		TextView content = (TextView) v.findViewById(R.id.share_fragment_content);
		TextView wechat = (TextView) v.findViewById(R.id.share_fragment_wechat);
		TextView wechatFriends = (TextView) v.findViewById(R.id.share_fragment_wechat_friends);
		TextView link = (TextView) v.findViewById(R.id.share_fragment_link);
		TextView code = (TextView) v.findViewById(R.id.share_fragment_code);

		// Without a bean, all four options stay visible, but clicking them does nothing because
		// onClick checks the bean.
		if (shareBean != null) {
			title.setText(shareBean.getShare_rec_title());
			content.setText(shareBean.getShare_tips());
			// Only a flag of exactly 0 hides an option; any other value leaves it visible.
			if (shareBean.getShare_wechat() == 0) {
				wechat.setVisibility(View.GONE);
			}
			if (shareBean.getShare_friends_circle() == 0) {
				wechatFriends.setVisibility(View.GONE);
			}
			if (shareBean.getShare_for_url() == 0) {
				link.setVisibility(View.GONE);
			}
			if (shareBean.getShare_qr_code() == 0) {
				code.setVisibility(View.GONE);
			}
		}

		//监听
		wechat.setOnClickListener(this);
		wechatFriends.setOnClickListener(this);
		link.setOnClickListener(this);
		code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_fragment_wechat:
				if (shareBean != null) {
					shareToWechat();
				}
				break;
			case R.id.share_fragment_wechat_friends:
				if (shareBean != null) {
					shareToWechatMoments();
				}
				break;
			case R.id.share_fragment_link:
				if (shareBean != null) {
					// Copies the generic share_url, not the WeChat-specific URL, and hands the
					// listener to the copy helper.
					CommonUtils.copyToClipboard(context, shareBean.getShare_url(), false, shareListener);
				}
				break;
			case R.id.share_fragment_code:
				if (shareBean != null) {
					// The QR dialog is shown through the child fragment manager. A shareType other
					// than 1000, 1001 or 1002 opens nothing.
					if (shareType == 1000) { // 店铺
						new ShareStoreDialog().setShareBean(shareBean).setShareResultListener(shareListener).show(getChildFragmentManager(), null);
					} else if (shareType == 1001) { // 商品详情
						new ShareGoodDialog().setShareResultListener(shareListener).setShareBean(shareBean).show(getChildFragmentManager(), null);
					} else if (shareType == 1002) { // 优惠券
						final CouponDialogFragment dialog = new CouponDialogFragment();
						dialog.setShareBean(shareBean);
						dialog.setShareCallback(shareListener);
						dialog.show(getChildFragmentManager(), null);
					}
				}
				break;
			default:
		}
	}

	@NonNull
	private void shareToWechat() {
		EventBus.getDefault().post(new VideoShareEvent());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		// For coupons the friend-specific title and content are used. When the content is empty,
		// the title goes into the text field and the title field stays unset.
		if (shareType == 1002) {
			if (!CommonUtil.isEmpty(shareBean.getContent_friend())) {
				sp.setTitle(shareBean.getTitle_friend());
				sp.setText(shareBean.getContent_friend());
			} else {
				sp.setText(shareBean.getTitle_friend());
			}
		} else {
			if (!CommonUtil.isEmpty(shareBean.getContent())) {
				sp.setTitle(shareBean.getTitle());
				sp.setText(shareBean.getContent());
			} else {
				sp.setText(shareBean.getTitle());
			}
		}

		sp.setImageUrl(shareBean.getShare_img());
		// The WeChat-specific URL takes priority over share_url whenever it is non-empty.
		if (!CommonUtil.isEmpty(shareBean.getWx_share_url())) {
			sp.setUrl(shareBean.getWx_share_url());
		} else {
			sp.setUrl(shareBean.getShare_url());
		}

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if (!wechat.isClientValid()) {
			ToastUtil.showToast(context, R.string.not_install_wechat);
		}
		wechat.share(sp);
		// shareListener is read when each callback fires, so a null listener simply skips the
		// report.
		wechat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				if (shareListener != null) {
					shareListener.onResult(1, "WeiXin");
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				if (shareListener != null) {
					shareListener.onResult(2, "WeiXin");
				}
			}

			@Override
			public void onCancel(Platform platform, int i) {
				if (shareListener != null) {
					shareListener.onResult(3, "WeiXin");
				}
			}
		});

	}

	@NonNull
	private void shareToWechatMoments() {
		EventBus.getDefault().post(new VideoShareEvent());
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		// For coupons the Moments-specific fields are used. The title is always set, and the
		// content is set as text only when non-empty.
		if (shareType == 1002) {
			if (!CommonUtil.isEmpty(shareBean.getContent_friend_circle())) {
				sp.setText(shareBean.getContent_friend_circle());
			}
			sp.setTitle(shareBean.getTitle_friend_circle());
		} else {
			if (!CommonUtil.isEmpty(shareBean.getContent())) {
				sp.setText(shareBean.getContent());
			}
			sp.setTitle(shareBean.getTitle());
		}
		sp.setImageUrl(shareBean.getShare_img());
		if (!CommonUtil.isEmpty(shareBean.getWx_share_url())) {
			sp.setUrl(shareBean.getWx_share_url());
		} else {
			sp.setUrl(shareBean.getShare_url());
		}

		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		if (!wechatMoments.isClientValid()) {
			ToastUtil.showToast(context, R.string.not_install_wechat);
		}
		wechatMoments.share(sp);
		wechatMoments.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				if (shareListener != null) {
					shareListener.onResult(1, "WeiXinFriend");
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				if (shareListener != null) {
					shareListener.onResult(2, "WeiXinFriend");
				}
			}

			@Override
			public void onCancel(Platform platform, int i) {
				if (shareListener != null) {
					shareListener.onResult(3, "WeiXinFriend");
				}
			}
		});
	}

	/**
	 * The listener is consulted at click time and inside the share callbacks, not while the view
	 * is built.
	 */
	public void setShareListener(ShareCallback shareListener) {
		this.shareListener = shareListener;
	}
}
