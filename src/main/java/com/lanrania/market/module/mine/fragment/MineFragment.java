/*
 * Shows the signed-in user's avatar and name, the app version line and a badge with the number of
 * customer-chat messages, and opens a different activity through LoginManager for each tappable
 * entry. Profile and badge values are always read from UserPrefs, never from the events
 * themselves. An UpdateUserInfoEvent redraws the profile, and an UpdateMessageEvent or a resume
 * redraws the badge. initView must run before initData, because initData attaches listeners to the
 * views that initView looks up.
 */
package com.lanrania.market.module.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrania.market.BaseFragment;
import com.lanrania.market.R;
import com.lanrania.market.bean.UpdateMessageEvent;
import com.lanrania.market.bean.UpdateUserInfoEvent;
import com.lanrania.market.bean.UserInfoBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView editInfoView;
    private TextView zujiView;
    private TextView friendsView;
    private TextView accountNumView;
    private TextView customServiceView;
    private View skipEditView;
    private TextView contactNumView;
    private TextView versionView;

    /**
     * No arguments bundle is set; everything shown comes from UserPrefs once the views exist.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Delivered on the main thread because it changes views. It reloads the stored user rather
     * than reading anything from the event, and it expects initView to have already assigned
     * avatarView and nameView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent event) {
        UserInfoBean userInfo = UserPrefs.getUserInfo();
        ImageLoader.loadTransformedImage(context, avatarView, userInfo.getUser_avatar());
        // The name is only replaced when non-empty, so an empty stored name keeps whatever text
        // the view already shows.
        if (!CommonUtil.isEmpty(userInfo.getUser_name())) {
            nameView.setText(userInfo.getUser_name());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMessageEvent event) {
        // contactNumView is null until initView runs, so an event that arrives earlier is ignored
        // here.
        if (contactNumView != null) {
            int customerChatCount = UserPrefs.getCustomerChatCount();
            // For a stored count of 3 the badge is visible and reads "3"; for 0 it is hidden but
            // its text is still set to "0".
            contactNumView.setVisibility(customerChatCount > 0 ? View.VISIBLE : View.GONE);
            contactNumView.setText(customerChatCount + "");
        }
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.mine_fragment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showContent();

        avatarView = (ImageView) rootView.findViewById(R.id.user_image);
        nameView = (TextView) rootView.findViewById(R.id.user_name);
        editInfoView = (TextView) rootView.findViewById(R.id.edit_info);
        zujiView = (TextView) rootView.findViewById(R.id.mine_zuji);
        friendsView = (TextView) rootView.findViewById(R.id.mine_friends);
        accountNumView = (TextView) rootView.findViewById(R.id.mine_account_num);
        customServiceView = (TextView) rootView.findViewById(R.id.custom_service);
        skipEditView = rootView.findViewById(R.id.click_skip_edit);
        contactNumView = (TextView) rootView.findViewById(R.id.tv_contact_customer_service_num);
        versionView = (TextView) rootView.findViewById(R.id.juanmeng_version);
        // The version name from CommonUtils is formatted into the juanmeng_version string
        // resource.
        versionView.setText(CommonUtil.getFormattedString(R.string.juanmeng_version, CommonUtils.getVersionName(context)));

        UserInfoBean userInfo = UserPrefs.getUserInfo();
        ImageLoader.loadTransformedImage(context, avatarView, userInfo.getUser_avatar());
        if (!CommonUtil.isEmpty(userInfo.getUser_name())) {
            nameView.setText(userInfo.getUser_name());
        }
    }

    @Override
    protected void initData() {
        // edit_info and click_skip_edit share one handler case in onClick, and both open the
        // personal data screen.
        editInfoView.setOnClickListener(this);
        zujiView.setOnClickListener(this);
        friendsView.setOnClickListener(this);
        accountNumView.setOnClickListener(this);
        customServiceView.setOnClickListener(this);
        skipEditView.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_info:
            case R.id.click_skip_edit:
                LoginManager.startPersonalDataActivity(context);
                break;
            case R.id.mine_zuji:
                LoginManager.startFootPrintActivity(context);
                break;
            case R.id.mine_friends:
                LoginManager.startSuperFriendActivity(context);
                break;
            case R.id.mine_account_num:
                LoginManager.startAccountNumActivity(context);
                break;
            case R.id.custom_service:
                LoginManager.startCustomerChatingActivity(context);
                // The badge is cleared only on screen, and the count stored in UserPrefs is left
                // unchanged, so the next onResume shows whatever value UserPrefs holds at that
                // time.
                contactNumView.setVisibility(View.GONE);
                contactNumView.setText("0");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the badge refresh on every resume, so the count also updates after returning
        // from another screen, not only on UpdateMessageEvent; the null check covers a resume
        // before initView.
        if (contactNumView != null) {
            int customerChatCount = UserPrefs.getCustomerChatCount();
            contactNumView.setVisibility(customerChatCount > 0 ? View.VISIBLE : View.GONE);
            contactNumView.setText(customerChatCount + "");
        }
    }
}
