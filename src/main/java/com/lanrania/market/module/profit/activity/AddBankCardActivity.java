/*
 * Collects bank card details and two ID photos, then submits them to add a new card or edit an
 * existing one. Tapping a photo slot opens a choice dialog that leads to the camera or the
 * gallery. The result comes back through onActivityResult, goes through a system crop activity,
 * and is uploaded to Qiniu storage with a token fetched from ProfitApi. The public URL is then
 * stored in frontImageUrl or backImageUrl according to pendingSide. tempImagePath is shared by the
 * capture, crop and upload steps, so its value when each result arrives decides which file is
 * read. Saving needs both URLs, every text field, and the phone number and validation code passed
 * in the launching Intent.
 */
package com.lanrania.market.module.profit.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.bean.TokenBean;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.dialog.BankCardDialogF;
import com.lanrania.market.dialog.BaseConfirmDialogFragment;
import com.lanrania.market.dialog.BaseSelectDialogF;
import com.lanrania.market.dialog.LoadingDialog;
import com.lanrania.market.event.AccountNumEvent;
import com.lanrania.market.event.RefreshWithDrawCashEvent;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.BitmapUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.PermissionChecker;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.Etag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description:添加银行卡
 */

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    private EditText bankOpenEdit;
    private EditText bankNumberEdit;
    private EditText idNumberEdit;
    private EditText nameEdit;
    private TextView saveButton;
    private RelativeLayout frontLayout;
    private RelativeLayout backLayout;
    private ImageView frontImage;
    private ImageView backImage;
    /**
     * Both come from the launching Intent and are sent with every add or edit request; an empty
     * phone number blocks saving with a login prompt.
     */
    private String validateCode;
    private String phoneNumber;
    /**
     * Intent extra keys read in initView; callers set them before starting this activity.
     */
    public static String EXTRA_VALIDATE_CODE = "validate_code";
    public static String EXTRA_PHONE_NUMBER = "phone_number";
    public static String EXTRA_IS_EDIT = "is_edit";
    /**
     * Chooses editCard over addCard when saving.
     */
    private boolean isEdit = false;
    private String bankOpenText;
    private String bankNumberText;
    private String idNumberText;
    private String nameText;
    /**
     * Sent as the first argument of editCard when isEdit is set.
     */
    private String bankCardId;
    private PermissionChecker permissionChecker;
    /**
     * Gates launchImagePicker: while false, an info dialog is shown instead of a picker. Every
     * failure path in uploadImage sets it back to true.
     */
    private boolean canUpload = true;
    /**
     * Public URLs of the uploaded photos, built as AppConfig.STATIC_URL + "/" + key; both must be
     * non-empty before save is allowed.
     */
    private String frontImageUrl;
    private String backImageUrl;
    /**
     * Tags for the two photo slots; pendingSide carries the tag across the picker and crop
     * activities because their results do not say which slot they belong to.
     */
    public static int SIDE_FRONT = 1;
    public static int SIDE_BACK = 2;
    private int pendingSide;
    private LoadingDialog loadingDialog;
    /**
     * Path used first as the camera output and then as the crop output; cropImage moves it to a
     * fresh path when the crop source is this same file, so the crop does not write over its own
     * input.
     */
    private String tempImagePath;
    /**
     * Requested together in initView; a denial of either one leads to the settings dialog.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_add_money_card);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requests the missing permissions with code 0, which onRequestPermissionsResult checks;
        // the rest of the screen is still built while the request is pending.
        permissionChecker = new PermissionChecker(this);
        if (permissionChecker.hasAnyPermissionDenied(PERMISSIONS)) {
            // 拒绝某些权限
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        }
        initTitleBar();
        mTitle.setText(CommonUtil.getString2(R.string.bank_number_check));
        Intent intent = getIntent();
        validateCode = intent.getStringExtra(EXTRA_VALIDATE_CODE);
        phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
        // A missing extra gives false, so a plain launch adds a new card.
        isEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false);
        nameEdit = (EditText) findViewById(R.id.bank_your_name);
        idNumberEdit = (EditText) findViewById(R.id.bank_your_person_number);
        frontLayout = (RelativeLayout) findViewById(R.id.person_info_front);
        backLayout = (RelativeLayout) findViewById(R.id.person_info_back);
        bankOpenEdit = (EditText) findViewById(R.id.bank_open);
        bankNumberEdit = (EditText) findViewById(R.id.bank_number);
        saveButton = (TextView) findViewById(R.id.save_bank_info);
        frontImage = (ImageView) findViewById(R.id.person_info_front_image);
        backImage = (ImageView) findViewById(R.id.person_info_back_image);
        initData();
    }

    @Override
    protected void initListener() {
        // Only these three views get listeners, matching the three ids that onClick handles.
        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The settings dialog is shown for any other request code, and for a result with any
        // denied entry; an empty grantResults array counts as all granted.
        if (requestCode != 0 || !allGranted(grantResults)) {
            showPermissionDialog();
        }
    }

    /**
     * Stops at the first PERMISSION_DENIED entry; for {GRANTED, DENIED} the loop breaks at index 1
     * and returns false.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        boolean granted = true;

        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }

        return granted;
    }

    private void showPermissionDialog() {
        // Non-cancelable, so the user must pick a button: the positive one opens this app's page
        // in system settings, the negative one only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setCancelable(false);
        builder.setMessage(CommonUtil.getFormattedString(R.string.check_per, CommonUtil.getString2(R.string.make_video_per)));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.settings_per, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: scheme tells the details screen which app to show.
                Uri uri = Uri.parse("package:" + AddBankCardActivity.this.getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_front:
                // Positive passes which = 0, meaning camera, and negative passes 1, meaning
                // gallery, as launchImagePicker tests; SIDE_FRONT makes the upload fill the front
                // slot.
                new BaseSelectDialogF.Builder()
                        .setMode(BaseSelectDialogF.Builder.Mode.SELECT_PIC)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchImagePicker(0, SIDE_FRONT);
                            }
                        })
                        .setNegative(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchImagePicker(1, SIDE_FRONT);
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "CHOOSE_PICTURE");
                break;
            case R.id.person_info_back:
                // Same choice dialog as the front slot, tagged SIDE_BACK.
                new BaseSelectDialogF.Builder()
                        .setMode(BaseSelectDialogF.Builder.Mode.SELECT_PIC)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchImagePicker(0, SIDE_BACK);
                            }
                        })
                        .setNegative(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchImagePicker(1, SIDE_BACK);
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "CHOOSE_PICTURE");
                break;
            case R.id.save_bank_info:
                // Values are trimmed, so a field holding only spaces counts as empty.
                bankOpenText = bankOpenEdit.getText().toString().trim();
                bankNumberText = bankNumberEdit.getText().toString().trim();
                nameText = nameEdit.getText().toString().trim();
                idNumberText = idNumberEdit.getText().toString().trim();
                // The phone number is checked first, so a missing phone gives the login message
                // rather than the generic fill-in message.
                if (CommonUtil.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(context, R.string.please_login);
                    return;
                }
                // All seven values must be present; the two image URLs are only set after a
                // successful upload, so saving is blocked until both photos are uploaded.
                if (CommonUtil.isEmpty(validateCode) || CommonUtil.isEmpty(bankOpenText) ||
                        CommonUtil.isEmpty(bankNumberText) || CommonUtil.isEmpty(nameText) ||
                        CommonUtil.isEmpty(idNumberText) || CommonUtil.isEmpty(frontImageUrl) ||
                        CommonUtil.isEmpty(backImageUrl)) {
                    ToastUtil.showToast(context, R.string.please_write_user_info);
                    return;
                }
                // The ID number format is checked locally by CommonUtils.isValidCode before any
                // request is sent.
                if (!CommonUtils.isValidCode(idNumberText)) {
                    ToastUtil.showToast(context, R.string.please_fill_true_identify_number);
                    return;
                }
                if (isEdit) {
                    ProfitApi.editCard(bankCardId, bankNumberText, bankOpenText, nameText, idNumberText,
                            frontImageUrl, backImageUrl, phoneNumber, validateCode, new ToastErrorCallback<BaseBean>(BaseBean.class, context) {
                                @Override
                                public void onResponse(BaseBean response) {
                                    // Three outcomes: success shows the confirm dialog, an invalid
                                    // login opens the login screen, and any other reply shows the
                                    // server's info text.
                                    if (response.success()) {
                                        showBindSuccessDialog();
                                    } else if (response.loginInvalid()) {
                                        LoginManager.startLoginActivity(context, true);
                                    } else {
                                        ToastUtil.showToast(context, response.getInfo());
                                    }
                                }
                            });
                } else {
                    ProfitApi.addCard(bankNumberText, bankOpenText, nameText, idNumberText, frontImageUrl,
                            backImageUrl, phoneNumber, validateCode, new ToastErrorCallback<BaseBean>(BaseBean.class, context) {
                                @Override
                                public void onResponse(BaseBean response) {
                                    if (response.success()) {
                                        // Only the add path posts RefreshWithDrawCashEvent before
                                        // the dialog; the edit path goes straight to the dialog.
                                        EventBus.getDefault().post(new RefreshWithDrawCashEvent());
                                        showBindSuccessDialog();
                                    } else if (response.loginInvalid()) {
                                        LoginManager.startLoginActivity(context, true);
                                    } else {
                                        ToastUtil.showToast(context, response.getInfo());
                                    }
                                }
                            });
                }
                break;
        }
    }

    private void showBindSuccessDialog() {
        // The cast to BankCardDialogF would throw ClassCastException if build() returned another
        // type for this mode. Confirming posts AccountNumEvent and finishes the activity, so the
        // screen closes only after the user confirms.
        BankCardDialogF cashFailureDialog = (BankCardDialogF) new BaseConfirmDialogFragment.Builder()
                .setMode(BaseConfirmDialogFragment.Builder.Mode.BIND_CRAD_ALIPAY)
                .setDescription(CommonUtil.getString2(R.string.add_band_card_success))
                .setConfirm(CommonUtil.getString2(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //更新银行卡数量
                        EventBus.getDefault().post(new AccountNumEvent());
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        cashFailureDialog.show(getSupportFragmentManager(), "BIND_CRAD_ALIPAY");
    }

    private void launchImagePicker(int which, int side) {
        // The side is recorded before the canUpload check, and the crop result later reads it to
        // pick the slot.
        pendingSide = side;
        if (!canUpload) {
            new AlertDialog.Builder(this).setTitle("").setMessage(R.string.uploading_pic)
                    .setPositiveButton(R.string.confirm, null).show();
            return;
        }

        // A fresh output path is taken for each launch; if it is empty, neither picker starts and
        // nothing is shown.
        tempImagePath = CommonUtil.getImagePath(this);
        if (!CommonUtil.isEmpty(tempImagePath)) {
            if (which == 0) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is started only when external storage is mounted; otherwise the tap
                // has no effect.
                if (CommonUtils.isExternalStorageMounted()) {
                    try {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Build.VERSION.SDK_INT >= 24 ?
                                        FileProvider.getUriForFile(context, "com.lanrania.market.provider", new File(tempImagePath)) :
                                        Uri.fromFile(new File(tempImagePath)));
                        // Request code 200 routes the result to the camera branch of
                        // onActivityResult.
                        startActivityForResult(takePictureIntent, 200);
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                        ToastUtil.showToast(context, R.string.no_camera);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ToastUtil.showToast(context, R.string.check_camera_permission);
                    }
                }
            } else {
                Intent intent;
                // Below API 19, ACTION_GET_CONTENT with an image type is used; from 19 on,
                // ACTION_PICK on the MediaStore images table is used. Both report under request
                // code 300.
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }

                try {
                    startActivityForResult(intent, 300);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                    ToastUtil.showToast(context, R.string.no_photos);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    ToastUtil.showToast(context, R.string.check_file_permission);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, so backing out of the camera, the gallery or the crop
        // changes no state here.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 200:// 照相机
                    // The camera wrote to tempImagePath, so that file is the crop source;
                    // cropImage then moves tempImagePath to a new path for the crop output.
                    cropImage(new File(tempImagePath));
                    break;
                case 300:// 图片
                    if (intent != null && intent.getData() != null) {
                        // Below API 19 the returned URI is cropped directly. From 19 on it is
                        // resolved to a file path first, and a null path drops the image without a
                        // message.
                        if (Build.VERSION.SDK_INT < 19) {
                            cropImage(intent.getData());
                        } else {
                            String path = CommonUtils.getFilePathFromUri(this, intent.getData());
                            if (path != null) {
                                cropImage(new File(path));
                            }
                        }
                    }
                    break;
                case 400: // 剪切成功
                    uploadImage(pendingSide, Uri.fromFile(new File("" + tempImagePath)).toString());
                    break;
            }
        }
    }

    /**
     * Starts the system crop action on a local file with 1:1 aspect extras and a 600x400 output,
     * writing the result to tempImagePath under request code 400.
     */
    public void cropImage(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the crop app gets read and write grants for the FileProvider URI so it
            // can open the source.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "com.lanrania.market.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        try {
            // When the source is the current temp file, as in the camera case, a new temp path is
            // taken for the output. If getImagePath returns empty, the old path is kept and input
            // and output are the same file.
            if (!CommonUtil.isEmpty(file.getPath()) && file.getPath().equals(tempImagePath)) {
                String s = CommonUtil.getImagePath(this);
                if (!CommonUtil.isEmpty(s)) {
                    tempImagePath = s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);// no face detection
        // Whatever tempImagePath holds at this point is where case 400 later reads the cropped
        // image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 400);
    }

    /**
     * Crop entry for a content URI, used for gallery results below API 19. It does the same
     * temp-path swap, then asks for 3:2 aspect, which matches the 600x400 output (600/400 = 3/2),
     * and allows upscaling.
     */
    public void cropImage(Uri uri) {
        try {
            if (!CommonUtil.isEmpty(uri.getPath()) && uri.getPath().equals(tempImagePath)) {
                String s = CommonUtil.getImagePath(this);
                if (!CommonUtil.isEmpty(s)) {
                    tempImagePath = s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);// no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 400);
    }

    /**
     * First fetches an upload token, then decodes the file, compresses and rotates the bitmap, and
     * encodes it as JPEG at quality 100. The bytes are uploaded under a key built from the file's
     * hash. On success the public URL is stored for the given side and shown in that slot's
     * ImageView.
     */
    public void uploadImage(final int side, final String imageUrl) {
        ProfitApi.getQiniuToken(new ToastErrorCallback<TokenBean>(TokenBean.class, context) {
            @Override
            public void onResponse(TokenBean tokenBean) {
                // Four outcomes: a null bean, success with a token, an invalid login, or another
                // failure; each failure shows a toast and resets canUpload to true.
                if (tokenBean != null) {
                    if (tokenBean.success() && !CommonUtil.isEmpty(tokenBean.getUptoken())) {
                        //从uri获取path
                        File file = null;
                        try {
                            LogUtil.logInfo("****imageUrl" + imageUrl);
                            URL url = new URL(imageUrl);
                            LogUtil.logInfo("url" + url);
                            file = new File(url.toURI());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        try {
                            UploadManager uploadManager = AppLike.getInstance().getUploadManager();
                            LogUtil.logInfo("file.getPath()" + file.getPath());
                            LogUtil.logInfo("file.getPath()" + file.getAbsolutePath());
                            // The source bitmap is recycled once the compressed copy exists, since
                            // only the copy is used afterwards.
                            Bitmap sourceBitmap = BitmapFactory.decodeFile(file.getPath());
                            Bitmap destBitmap = CommonUtil.compressBitmap(sourceBitmap);
                            sourceBitmap.recycle();
                            // The rotation is read from the file on disk, not from the bitmap, so
                            // it uses the file's own orientation data.
                            destBitmap = rotateBitmap(file, destBitmap);
                            //转换为byte
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            // The key has the form images/card/<hash>.jpg. The hash comes from
                            // Qiniu's Etag over the file on disk, not over the re-encoded bytes,
                            // so the same cropped file always maps to the same key.
                            final String key = "images/card/" + Etag.file(file) + ".jpg";
                            // Shown just before the upload starts and dismissed in complete(); a
                            // touch outside the dialog can dismiss it earlier.
                            loadingDialog = new LoadingDialog(context, R.style.add_dialog);
                            loadingDialog.setCanceledOnTouchOutside(true);
                            loadingDialog.show();
                            // The last argument, null, passes no upload options. complete() runs
                            // for a failed upload as well, so responseInfo is checked before the
                            // URL is stored.
                            uploadManager.put(baos.toByteArray(), key, tokenBean.getUptoken(),
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String k, ResponseInfo responseInfo, JSONObject response) {
                                            // A failure while dismissing is only logged, so the
                                            // upload result is still handled.
                                            if (loadingDialog != null) {
                                                try {
                                                    loadingDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (responseInfo == null || !responseInfo.isOK()) {
                                                ToastUtil.showToast(context, R.string.upload_pic_fail);
                                                canUpload = true;
                                                return;
                                            }
                                            // The side passed in, not the current pendingSide,
                                            // decides which URL field is set; a value matching
                                            // neither tag stores nothing.
                                            if (side == SIDE_FRONT) {
                                                // Stored as AppConfig.STATIC_URL + "/images/card/" +
                                                // hash + ".jpg", the same string later sent to
                                                // addCard or editCard.
                                                frontImageUrl = AppConfig.STATIC_URL + "/" + key;
                                                frontImage.setVisibility(View.VISIBLE);
                                                ImageLoader.loadImage(context, frontImage, frontImageUrl);
                                            } else if (side == SIDE_BACK) {
                                                backImageUrl = AppConfig.STATIC_URL + "/" + key;
                                                backImage.setVisibility(View.VISIBLE);
                                                ImageLoader.loadImage(context, backImage, backImageUrl);
                                            }
                                        }
                                    }, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.upload_pic_fail);
                            canUpload = true;
                        }
                    } else if (tokenBean.loginInvalid()) {
                        canUpload = true;
                        ToastUtil.showToast(context, R.string.please_login);
                    } else {
                        ToastUtil.showToast(context, R.string.upload_pic_fail);
                        canUpload = true;
                    }
                } else {
                    ToastUtil.showToast(context, R.string.upload_pic_fail);
                    canUpload = true;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.upload_pic_fail);
                canUpload = true;
            }
        });
    }

    /**
     * Rotates the bitmap by the degree BitmapUtil reads from the image file's path.
     */
    private Bitmap rotateBitmap(File imageFile, Bitmap bitmap) {
        int degree = BitmapUtil.getRotateDegree(imageFile.getAbsolutePath());
        return BitmapUtil.rotateBitmap(degree, bitmap);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the two uploaded URLs are saved here, so after recreation the save check still sees
        // photos that were already uploaded.
        outState.putString("save_card_front", frontImageUrl);
        outState.putString("save_card_back", backImageUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The "" default applies when the key is absent or holds null, so a slot that was
            // never uploaded restores as empty.
            frontImageUrl = savedInstanceState.getString("save_card_front", "");
            backImageUrl = savedInstanceState.getString("save_card_back", "");
            // Views are bound in initView, which runs before restore; the null check guards
            // against that order changing.
            if (frontImage != null && !CommonUtil.isEmpty(frontImageUrl)){
                // Shows the restored front URL again.
                ImageLoader.loadImage(context,frontImage,frontImageUrl);
            }
            if (backImage != null && !CommonUtil.isEmpty(backImageUrl)){
                ImageLoader.loadImage(context,backImage,backImageUrl);
            }
        }
    }
}
