/*
 * Shows the signed-in user's profile from stored preferences, lets the user change avatar, sex and
 * birthday, and saves each change to the server. A tap on a row opens a selection dialog; sex and
 * birthday go straight to submitUpdate, while the avatar passes through permission checks, the
 * camera or gallery, a crop step and an image-host upload before the profile update. The canUpload
 * flag allows one update at a time, and headIconPath carries the image file between these steps
 * and survives recreation through the saved state. On success an UpdateUserInfoEvent is posted and
 * onEventMainThread refreshes the matching row; the exit button logs out and opens the login page.
 */
package com.lanrania.market.module.mine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ApiClient;
import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.bean.LoginBean;
import com.lanrania.market.bean.SelectBean;
import com.lanrania.market.bean.TokenBean;
import com.lanrania.market.bean.UpdateUserInfoEvent;
import com.lanrania.market.bean.UserInfoBean;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.dialog.BaseDialogFragment;
import com.lanrania.market.dialog.BaseSelectDialogF;
import com.lanrania.market.dialog.LoadingDialog;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.BitmapUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.PermissionChecker;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 个人信息界面
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.act_personal_data_head_pro_rl)
    RelativeLayout mUserHeadLayout;//头像布局
    @BindView(R.id.act_personal_data_user_icon_iv)
    CircularImageView mUserIconIv;//头像
    @BindView(R.id.act_personal_data_pickname_tv)
    TextView mPickNameTv;//昵称
    @BindView(R.id.act_personal_data_sex_rl)
    RelativeLayout mSexLayout;//性别布局
    @BindView(R.id.act_personal_data_sex_tv)
    TextView mSexTv;//性别
    @BindView(R.id.act_personal_data_birthday_rl)
    RelativeLayout mBirthdayLayout;//出生布局
    @BindView(R.id.act_personal_data_birthday_tv)
    TextView mBirthdayTv;//出生
    @BindView(R.id.act_personal_data_mobile_tv)
    TextView mMobileTv;//电话
    @BindView(R.id.act_personal_data_exit_login_btn)
    Button mExitLoginLayout;//退出登录

    /**
     * Profile values read from UserPrefs in loadUserInfo and shown by refreshUserViews; uid is
     * sent with every profile update.
     */
    private String uid;
    private String userName;
    private String avatarUrl;
    private String sex;
    private String birthday;
    private String mobile;

    /**
     * Replaced by a fresh path before each pick and possibly again before cropping, so after a
     * crop it names the crop output; it is saved in onSaveInstanceState and restored in
     * loadUserInfo.
     */
    private String headIconPath;//拍照的照片保存位置
    //相册读写权限
    static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Created lazily on the first gallery pick and reused after that.
     */
    protected PermissionChecker permissionChecker;
    /**
     * Shared by the display code and by the birthday dialog, which builds a string in this same
     * pattern and parses it back, so changing the pattern affects both.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Handles the event that updateUserInfo posts on success; its type is the one passed to
     * submitUpdate. Each case touches only its own row, cases 2 to 4 also switch the text from the
     * grey placeholder colour to the normal one, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserInfoEvent event) {
        switch (event.getType()) {
            case 1://更新用户头像
                // For type 1 the event carries the image-host URL built after the upload, so the
                // view loads the stored copy rather than the local file.
                ImageLoader.loadImage(context, mUserIconIv, event.getUserIcon());
                break;
            case 2://更新用户名
                userName = event.getUserName();
                mPickNameTv.setTextColor(CommonUtil.getColor2(R.color.gray_4d4d4d));
                mPickNameTv.setText(event.getUserName());
                break;
            case 3://更新用户性别
                mSexTv.setText(event.getUserSexString());
                mSexTv.setTextColor(CommonUtil.getColor2(R.color.gray_4d4d4d));
                break;
            case 4://更新用户出生日期
                mBirthdayTv.setTextColor(CommonUtil.getColor2(R.color.gray_4d4d4d));
                mBirthdayTv.setText(dateFormat.format(Long.parseLong(event.getUserBirthday() + "000")));
                break;
        }
    }


    @Override
    protected View createContentView() {
        // Inflates the layout whose ids the view binder looks up.
        return CommonUtil.inflateView(context, R.layout.act_personal_data_layout);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar is set up before user data is loaded, and the stored avatar path is
        // restored inside loadUserInfo before any view is filled.
        initTitleBar();
        setTitleText(CommonUtil.getString2(R.string.personal_setting));

        loadUserInfo(savedInstanceState);
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }

    @Override
    protected void initListener() {
        // Only the avatar, sex and birthday rows and the exit button respond to taps; name and
        // mobile are shown read-only.
        mUserHeadLayout.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mExitLoginLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    protected void loadUserInfo(Bundle savedInstanceState) {
        // The avatar path from a previous instance is restored first, so a camera or crop result
        // that arrives after recreation still finds its file.
        if (savedInstanceState != null) {
            headIconPath = savedInstanceState.getString("save_user_head_icon", "");
        }
        UserInfoBean userInfo = UserPrefs.getUserInfo();
        uid = userInfo.getUid();
        userName = userInfo.getUser_name();
        avatarUrl = userInfo.getUser_avatar();
        sex = userInfo.getUser_sex();
        // The stored birthday is in seconds; appending three zeros gives milliseconds for the
        // formatter, for example "946684800" becomes "946684800000". An empty value stays empty so
        // the placeholder is shown.
        birthday = CommonUtil.isEmpty(userInfo.getUser_birthday()) ? userInfo.getUser_birthday() : userInfo.getUser_birthday() + "000";
        mobile = userInfo.getUser_mobile();
        refreshUserViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only passes the change to the base class; no view is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

    //更新个人信息UI界面
    private void refreshUserViews() {
        // Any exception raised while filling the rows, such as from parsing sex or birthday, is
        // logged by the catch below and the rows not yet reached keep their current text.
        try {
            ImageLoader.loadImage(context, mUserIconIv, avatarUrl);
            // Name and mobile keep the layout's default text when empty, while sex and birthday
            // show a grey placeholder instead.
            if (!CommonUtil.isEmpty(userName)) {
                mPickNameTv.setText(userName);
            }
            if (CommonUtil.isEmpty(sex)) {
                mSexTv.setText(CommonUtil.getString2(R.string.please_fill_in));
                mSexTv.setTextColor(CommonUtil.getColor2(R.color.gray_BFBFBF));
            } else {
                // Sex codes: "1" shows women and "2" shows men, the values the sex dialog sends;
                // any other number shows the placeholder text but in the normal colour.
                mSexTv.setText(Integer.parseInt(sex) == 1 ? CommonUtil.getString2(R.string.women) :
                        Integer.parseInt(sex) == 2 ? CommonUtil.getString2(R.string.men) : CommonUtil.getString2(R.string.please_fill_in));
                mSexTv.setTextColor(CommonUtil.getColor2(R.color.gray_4d4d4d));
            }
            if (!CommonUtil.isEmpty(mobile)) {
                mMobileTv.setText(mobile);
            }
            if (CommonUtil.isEmpty(birthday)) {
                mBirthdayTv.setText(CommonUtil.getString2(R.string.please_fill_in));
                mBirthdayTv.setTextColor(CommonUtil.getColor2(R.color.gray_BFBFBF));
            } else {
                mBirthdayTv.setText(dateFormat.format(Long.parseLong(birthday)));
                mBirthdayTv.setTextColor(CommonUtil.getColor2(R.color.gray_4d4d4d));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取相应参数设置
     *
     * @param type       1 头像   2昵称  3性别   4生日
     * @param pickImg    (type值为1，头像图片的地址)
     * @param userSex    （type值为3，性别：1女 2男）
     * @param userBirth  (type值为4，拿到时间戳)
     */
    private boolean canUpload = true;

    /**
     * Entry point for every profile change. It refuses to start while another update is in flight,
     * then claims the flag; the failure and success paths in uploadAvatar and updateUserInfo set
     * it back to true. Type 1 needs the image uploaded first, so it goes through uploadAvatar; the
     * sex and birthday types go directly to updateUserInfo.
     */
    private void submitUpdate(int type, String pickImg, String userSex, String userBirth) {
        if (!canUpload) {
            // The refused request is dropped, not queued; the user has to tap again once the
            // running update ends.
            new AlertDialog.Builder(this).setTitle("").setMessage("正在上传信息，请稍后！").setPositiveButton(R.string.confirm, null).show();
            return;
        }
        canUpload = false;
        if (type == 1) { //用户头像
            uploadAvatar(type, pickImg);
        } else {
            updateUserInfo(type, pickImg, userSex, userBirth);
        }
    }

    /**
     * @param pickImgUrl 头像图片的地址
     */
    /*
     * 上传头像
     * */
    public void uploadAvatar(final int type, final String pickImgUrl) {
        ApiClient.getQiniuUploadToken(new ToastErrorCallback(TokenBean.class, context) {
            @Override
            public void onResponse(Object response) {
                handleToken((TokenBean) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.upload_pic_fail);
                canUpload = true;
            }

            // Turns the file URL back into a File, decodes and shrinks the image, rotates it,
            // encodes it as JPEG and uploads the bytes. Each way out that does not start an upload
            // sets canUpload back to true, and all but an invalid login also show a failure toast.
            public void handleToken(TokenBean bean) {
                File file = null;
                if (bean != null) {
                    if (bean.success() && !CommonUtil.isEmpty(bean.getUptoken())) {
                        try {
                            LogUtil.logInfo("****imageUrl" + pickImgUrl);
                            URL resource = new URL(pickImgUrl);
                            LogUtil.logInfo("url" + resource);
                            // If the URL cannot be parsed, file stays null and the next block
                            // fails into its catch, which reports the failure and re-enables
                            // uploads.
                            file = new File(resource.toURI());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        try { //当转Bitmap时发生问题时候抛出异常， 提示用户上传失败
                            UploadManager uploadManager = AppLike.getInstance().getUploadManager();
                            LogUtil.logInfo("file.getPath()" + file.getPath());
                            LogUtil.logInfo("file.getPath()" + file.getAbsolutePath());
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            Bitmap bitmapFinal = CommonUtil.compressBitmap(bitmap);
                            // The decoded original is freed once the compressed copy exists,
                            // releasing its pixel memory before the rotated copy is made.
                            bitmap.recycle();
                            Bitmap processBitmap = processBitmap(file, bitmapFinal);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 100 keeps the detail of the compressed bitmap; the size is
                            // reduced only by the earlier compression step.
                            processBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            // The object key is the Qiniu content hash of the source file plus
                            // .jpg under the avatar folder, so uploading the same source file
                            // twice yields the same key.
                            final String filePath = "uploadfiles/avatar/" + com.qiniu.android.utils.Etag.file(file) + ".jpg";
                            //文件上传对话框显示
                            uploadDialog = new LoadingDialog(context, R.style.add_dialog);
                            // The loading dialog is kept in a field so the completion handler can
                            // close it; a tap outside also closes it without stopping the upload.
                            uploadDialog.setCanceledOnTouchOutside(true);
                            uploadDialog.show();

                            // The final null means default upload options; complete receives the
                            // outcome and decides whether the profile update follows.
                            uploadManager.put(baos.toByteArray(), filePath, bean.getUptoken(), new
                                    UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            // The dialog may already be closed after a tap
                                            // outside; a failing dismiss is only logged so the
                                            // result below is still handled.
                                            if (uploadDialog != null) {
                                                try {
                                                    uploadDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Only this URL on the image host is saved to the
                                            // profile; the local path is never sent. updateUserInfo
                                            // runs only when the upload succeeded.
                                            if (info == null || !info.isOK()) {
                                                ToastUtil.showToast(context, R.string.upload_pic_fail);
                                                canUpload = true;
                                                return;
                                            }
                                            String fileUrl = AppConfig.STATIC_URL + "/" + filePath;
                                            updateUserInfo(type, fileUrl, null, null);
                                        }
                                    }, null);
                        } catch (Exception e) { //异常上传失败且设置上传为可用状态
                            // Any failure while building or starting the upload lands here, so the
                            // toast appears and the user can try again.
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.upload_pic_fail);
                            canUpload = true;
                        }
                    } else {
                        // For an invalid login no toast is shown here; only the flag is reset.
                        if (bean.loginInvalid()) {
                            canUpload = true;
                        } else {
                            ToastUtil.showToast(context, R.string.upload_pic_fail);
                            canUpload = true;
                        }
                    }
                } else {
                    ToastUtil.showToast(context, R.string.upload_pic_fail);
                    canUpload = true;
                }
            }
        });
    }

    //文件上传对话框
    private LoadingDialog uploadDialog;

    /*
     * 同步个人资料到服务器
     * */
    public void updateUserInfo(final int type, final String pickImg, final String userSex, final String userBirth) {
        // Sends the changed value to the server together with the user id; parameters for fields
        // not being changed are null. Every callback sets canUpload back to true, so no outcome
        // leaves updates blocked.
        ApiClient.updateUserInfo(uid, pickImg, userSex, userBirth,
                new DialogJsonCallback<UserInfoBean>(UserInfoBean.class, context) {
                    @Override
                    public void onFailure(int errId, String errMsg) {
                        canUpload = true;
                        ToastUtil.showToast(context, errMsg);
                    }

                    @Override
                    public void onSessionExpired() {
                        canUpload = true;
                        // Opens the login page with true, while the logout path passes false.
                        LoginManager.startLoginActivity(context, true);
                    }

                    @Override
                    public void onEmpty() {
                        canUpload = true;
                        ToastUtil.showToast(context, R.string.upload_info_fail);
                    }

                    @Override
                    public void onSuccess(UserInfoBean bean) {
                        canUpload = true;
                        // The returned profile replaces the stored one, wrapped in a LoginBean
                        // because that is what saveUserInfo takes; with no body the stored profile
                        // is left as is. The event below is posted either way and carries the
                        // values that were sent, not those returned.
                        if (bean != null) {
                            LoginBean loginBean = new LoginBean();
                            loginBean.setUserInfo(bean);
                            UserPrefs.saveUserInfo(loginBean);
                        }
                        //发送更新总广播事件
                        EventBus.getDefault().post(new UpdateUserInfoEvent(type, pickImg, userSex, userBirth));
                    }
                });
    }


    /**
     * Rotates the compressed bitmap by the angle BitmapUtil derives from the source file's path;
     * the returned bitmap is the one encoded for upload.
     */
    private Bitmap processBitmap(File file, Bitmap bitmapFinal) {
        return BitmapUtil.rotateBitmap(BitmapUtil.getRotateDegree(file.getAbsolutePath()), bitmapFinal);
    }

    @Override
    public void onClick(View view) {
        // Avatar, sex and birthday rows open the selection dialog in the matching mode; the exit
        // button asks for confirmation first.
        switch (view.getId()) {
            case R.id.act_personal_data_head_pro_rl://点击头像编辑
                new BaseSelectDialogF.Builder()
                        .setMode(BaseSelectDialogF.Builder.Mode.SELECT_PIC)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Positive takes a photo with id 0 and negative picks from the
                                // gallery with id 1; pickImage treats any id other than 0 as the
                                // gallery.
                                pickImage(0);
                            }
                        })
                        .setNegative(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pickImage(1);
                            }
                        }).build()
                        .show(getSupportFragmentManager(), "CHOOSE_PICTURE");
                break;
            case R.id.act_personal_data_sex_rl://点击性别编辑
                new BaseSelectDialogF.Builder()
                        .setMode(BaseSelectDialogF.Builder.Mode.SELECT_SEX)
                        .setMale(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Male sends "2" and female sends "1", the same codes
                                // refreshUserViews reads back.
                                submitUpdate(3, null, String.valueOf(2), null);
                            }
                        })
                        .setFemale(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitUpdate(3, null, String.valueOf(1), null);
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "CHOOSE_SEX");
                break;
            case R.id.act_personal_data_birthday_rl: //点击生日编辑
                new BaseSelectDialogF.Builder()
                        .setMode(BaseSelectDialogF.Builder.Mode.SELECT_BIRTH)
                        .setDefaultDate(CommonUtil.getString2(R.string.confirm), new BaseDialogFragment.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog, SelectBean selectBean) {
                                try {
                                    // The chosen date is written in the display pattern and parsed
                                    // back to local midnight; dividing by 1000 gives seconds, the
                                    // unit the server and the event handler expect. For 2000-01-01
                                    // in UTC this gives 946684800. A parse failure is only logged
                                    // and nothing is submitted.
                                    Date parse = dateFormat.parse(selectBean.getSelectYear() + "年" + selectBean.getSelectMonth() + "月" + selectBean.getSelectDay() + "日");
                                    long l = parse.getTime() / 1000;
                                    submitUpdate(4, null, null, String.valueOf(l));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).build().show(getSupportFragmentManager(), "CHOOSE_BIRTHDAY");
                break;
            case R.id.act_personal_data_exit_login_btn://退出点击
                showExitLoginDialog();
                break;
        }
    }

    //退出登录的弹窗
    private void showExitLoginDialog() {
        // On confirm it stops the unread-message listener, logs out of the chat SDK when a session
        // exists, asks the server to log out and closes this screen without waiting for the reply.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.exit_login)
                .setMessage(R.string.login_out_confirm)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭未读消息监听
                        AppLike.getInstance().unRegisteMessageReceiver();
                        // 调用sdk的退出方法
                        //退出环信
                        if (EMClient.getInstance().isLoggedInBefore()) {
                            // logout(true, ...) asks the chat SDK to unbind the device token; the
                            // callbacks are empty, so the outcome does not change the rest of the
                            // logout.
                            EMClient.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    //退出成功
                                }

                                @Override
                                public void onError(int i, String s) {
                                    //退出失败
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                    //退出过程中
                                }
                            });
                        }
                        //退出项目
                        ApiClient.logout(new ToastErrorCallback(BaseBean.class, context) {
                            @Override
                            public void onResponse(Object response) {
                                handleLogout((BaseBean) response);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                handleLogout(null);
                            }

                            // Local user info is cleared after the server answers or after an
                            // error, and the login page opens either way.
                            public void handleLogout(BaseBean bean) {
                                SpUtil.clear2("user_info");
                                LoginManager.startLoginActivity(context, false);
                            }
                        });
                        // The screen closes as soon as the request is sent, before the server
                        // answers.
                        PersonalDataActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 拍照或者选择照片
     */
    private void pickImage(int id) {
        // Refused while an update is running, with the same kind of notice as submitUpdate.
        if (!canUpload) {
            new AlertDialog.Builder(this).setTitle("").setMessage(R.string.uploading_pic).setPositiveButton(R.string.confirm, null).show();
            return;
        }
        // Each pick gets a new target path from CommonUtil; an empty path means there is nowhere
        // to store the photo, and the tap does nothing.
        headIconPath = CommonUtil.getImagePath(this);
        if (!CommonUtil.isEmpty(headIconPath)) {
            LogUtil.logInfo("hasSdcard:" + CommonUtils.isExternalStorageMounted());
            switch (id) {
                case 0://拍照
                    // The camera needs only the camera permission; if it is missing it is
                    // requested under 1002, and onRequestPermissionsResult opens the camera once
                    // granted.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        ActivityCompat.requestPermissions(
                                this,
                                new String[]{Manifest.permission.CAMERA},
                                1002);
                    }
                    break;
                default:
                    // The gallery needs both storage permissions; if any is denied both are
                    // requested together under 1001.
                    if (permissionChecker == null) {
                        permissionChecker = new PermissionChecker(this);
                    }
                    if (permissionChecker.hasAnyPermissionDenied(permissions)) {
                        ActivityCompat.requestPermissions(this, permissions, 1001);
                    } else {
                        openGallery();
                    }
                    break;
            }
        }
    }

    private void openCamera() {
        // Asks the camera app to write the photo to headIconPath, and the result returns as
        // request 200. Nothing happens when external storage is not mounted.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (CommonUtils.isExternalStorageMounted()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(context, "com.lanrania.market.provider", new File(headIconPath));
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headIconPath)));
                }
                startActivityForResult(intentFromCapture, 200);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.no_camera);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.check_camera_permission);
            }
        }
    }

    public void openGallery() {
        Intent intentFromGallery;
        // Below API 19 a generic image picker is used; from 19 on the media store's image list is
        // opened. Either way the choice returns as request 300.
        if (Build.VERSION.SDK_INT < 19) {
            intentFromGallery = new Intent();
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*");
        } else {
            intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intentFromGallery, 300);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.no_photos);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.check_file_permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // 1001 is the storage request and 1002 the camera request, the codes pickImage uses.
        switch (requestCode) {
            case 1001: {
                if (allGranted(grantResults)) {
                    openGallery();
                } else {
                    showPermissionDialog(CommonUtil.getString2(R.string.please_check_storage_permission));
                }
                break;
            }
            case 1002: {
                // Only one permission is requested under 1002, so the first result is the whole
                // answer; an empty array, as on a cancelled request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    showPermissionDialog(CommonUtil.getString2(R.string.please_check_camera_permission));
                }
                break;
            }
        }
    }

    /**
     * Returns true only when no entry is denied, so an empty array also counts as granted.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showPermissionDialog(String permissionMsg) {
        // The dialog can only be left through its buttons: cancel does nothing, and the other
        // button opens this app's settings page so the permission can be granted there.
        android.support.v7.app.AlertDialog.Builder mPermissionDialog = new
                android.support.v7.app.AlertDialog.Builder(this);
        mPermissionDialog.setTitle(R.string.help);
        mPermissionDialog.setCancelable(false);
        mPermissionDialog.setMessage(CommonUtil.getFormattedString(R.string.check_per, permissionMsg));
        mPermissionDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭按钮不做操作
            }
        });
        mPermissionDialog.setPositiveButton(R.string.settings_per, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        mPermissionDialog.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme with this app's package name selects its own details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED, so a cancelled camera, gallery or crop screen leaves everything as
        // it was.
        if (resultCode != 0) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 300:
                    // Below 19 the returned Uri is cropped directly; from 19 on it is resolved to
                    // a file path first, and a path that cannot be resolved ends the flow without
                    // a message.
                    if (data != null && data.getData() != null) {
                        if (Build.VERSION.SDK_INT < 19) {
                            cropImage(data.getData());
                        } else {
                            String originPath = CommonUtils.getFilePathFromUri(this, data.getData());
                            if (originPath != null) {
                                cropImage(new File(originPath));
                            }
                        }
                    }
                    break;
                // 如果是调用相机拍照时
                case 200:
                    // The camera wrote to headIconPath, so the crop reads from there, and
                    // cropImage then moves headIconPath to a new output path.
                    cropImage(new File(headIconPath));
                    break;
                case 400:
                    //头像剪切返回
                    String fileUrl = Uri.fromFile(new File("" + headIconPath)).toString();
                    submitUpdate(1, fileUrl, null, null);
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Kept so loadUserInfo can restore the path if the activity is recreated while the camera
        // or crop screen is in front.
        outState.putString("save_user_head_icon", headIconPath);
        super.onSaveInstanceState(outState);
    }

    /**
     * 剪切图片
     */
    public void cropImage(File file) {
        // Sends the image to a crop activity that writes a 400 by 400 square JPEG to headIconPath;
        // the result returns as request 400.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        // On N and above the source is shared as a content URI with read and write grants, as in
        // openCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "com.lanrania.market.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        try {
            // When the source is the photo already at headIconPath, the output moves to a new path
            // so the crop does not overwrite the image it is reading. This matters after a camera
            // shot. The check compares the source file's own path.
            if (!CommonUtil.isEmpty(file.getPath()) && file.getPath().equals(headIconPath)) {
                /*
                * 源文件与保存路径相同时，换一个新的保存路径
                * */
                String imagePath = CommonUtil.getImagePath(this);
                if (!CommonUtil.isEmpty(imagePath)) {
                    headIconPath = imagePath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); //X方向上的比例
        intent.putExtra("aspectY", 1); //Y方向上的比例
        intent.putExtra("outputX", 400); //裁剪区的宽
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        //设置是否返回数据
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // The output is set after the path check above, so it uses the new path whenever one was
        // chosen.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                headIconPath)));//保存路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                .toString());//返回格式
        startActivityForResult(intent, 400);
    }

    /**
     * 剪切图片
     */
    public void cropImage(Uri uri) {
        // Same crop as the File version, used for a gallery Uri below API 19; the Uri is passed on
        // as given, without a FileProvider, and the same-path check compares its path with
        // headIconPath.
        try {
            if (!CommonUtil.isEmpty(uri.getPath()) && uri.getPath().equals(headIconPath)) {
                /*
                * 源文件与保存路径相同时，换一个新的保存路径
                * */
                String imagePath = CommonUtil.getImagePath(this);
                if (!CommonUtil.isEmpty(imagePath)) {
                    headIconPath = imagePath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extras below match the File version, so both paths produce the same 400 by 400 JPEG
        // at headIconPath.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); //X方向上的比例
        intent.putExtra("aspectY", 1); //Y方向上的比例
        intent.putExtra("outputX", 400); //裁剪区的宽
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        //设置是否返回数据
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                headIconPath)));//保存路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                .toString());//返回格式
        startActivityForResult(intent, 400);
    }
}
