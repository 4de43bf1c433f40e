/*
 * Second page of the store setup flow, where the user enters a store name. Its length limit and
 * tip text come from a value stored in SpUtil. On next, a non-empty name is sent together with the
 * activity's pending avatar URL through ApiClient.addUserInfo. On success the returned user is
 * saved, an UpdateUserInfoEvent is posted, MainActivity is opened and the setup activity is
 * finished. Failures either show a toast or send the user back to login.
 */
package com.lanrania.market.module.mine.store;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ApiClient;
import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.bean.LoginBean;
import com.lanrania.market.bean.UpdateUserInfoEvent;
import com.lanrania.market.bean.UserInfoBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.mine.activity.MineStoreActivity;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;

public class MineStoreOrderItem extends MineStoreItem implements View.OnClickListener {
    private EditText nameEdit;
    private TextView nextView;
    private TextView tipView;

    private int maxNameLength = 5;

    public MineStoreOrderItem(Context context, MineStoreActivity activity) {
        super(context, activity);
    }

    @Override
    protected View createView() {
        return CommonUtil.inflateView(context, R.layout.store_two_layout);
    }

    @Override
    public void initViews() {
        // The length filter and the tip both use the value read here; for example, a stored 8
        // limits the input to 8 characters and formats "8" into the tip.
        maxNameLength = SpUtil.getInt("user_name_max_len", "max_len", 0);
        nameEdit = (EditText) view.findViewById(R.id.store_name);
        nextView = (TextView) view.findViewById(R.id.start_next);
        tipView = (TextView) view.findViewById(R.id.tishi_line);

        nextView.setOnClickListener(this);
        InputFilter[] filters = {new InputFilter.LengthFilter(maxNameLength)};
        nameEdit.setFilters(filters);
        tipView.setText(CommonUtil.getFormattedString(R.string.not_more_ten, maxNameLength + ""));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_next:
                // The emptiness check runs on the untrimmed text, and trimming happens only when
                // the name is submitted.
                if (nameEdit.getText() == null || CommonUtil.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.showToast(context, R.string.make_store_name);
                } else {
                    submitStoreName(nameEdit.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    private void submitStoreName(String storeName) {
        // pendingAvatarUrl is read from the activity at the moment of submission, so whatever the
        // first page left there is sent with the name.
        ApiClient.addUserInfo(activity.pendingAvatarUrl, storeName, new DialogJsonCallback<UserInfoBean>(UserInfoBean.class, context) {
            @Override
            public void onFailure(int code, String msg) {
                // code 10061 drops the cached user info and goes back to login
                if (code == 10061) {
                    SpUtil.clear2("user_info");
                    LoginManager.startLoginActivity(context, false);
                } else {
                    ToastUtil.showToast(context, msg);
                }
            }

            @Override
            public void onSessionExpired() {
                // The expired-session path passes true to startLoginActivity, while the 10061 path
                // passes false.
                LoginManager.startLoginActivity(context, true);
            }

            @Override
            public void onEmpty() {
                ToastUtil.showToast(context, R.string.upload_info_fail);
            }

            @Override
            public void onSuccess(UserInfoBean userInfoBean) {

                // The bean is wrapped in a LoginBean because that is the form
                // UserPrefs.saveUserInfo stores. A null result skips saving, but the event is
                // still posted and navigation still happens.
                if (userInfoBean != null) {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setUserInfo(userInfoBean);
                    UserPrefs.saveUserInfo(loginBean);
                }
                // Posted after saving because the subscriber in MineFragment re-reads UserPrefs
                // instead of taking data from the event.
                EventBus.getDefault().post(new UpdateUserInfoEvent());

                Intent intent = new Intent(context, MainActivity.class);
                // Only when a "msg" bundle extra is present, this forwards it under the key "msg".
                if (activity.getIntent().getBundleExtra("msg") != null) {
                    intent.putExtra("msg", activity.getIntent().getBundleExtra("msg"));
                }
                activity.startActivity(intent);

                // Finishing after starting MainActivity removes the setup screen from the back
                // stack.
                activity.finish();

            }
        });
    }
}
