/*
 * Hosts a two-page ViewPager for store info and store orders, and runs the avatar change flow that
 * starts when the view with id start_icon_id is clicked. The picker dialog leads to the camera or
 * the gallery, each behind a runtime permission check. The system activity returns under code 200
 * or 300, and onActivityResult hands the image to cropImage, which starts a square 400x400 JPEG
 * crop under code 400. The crop result goes through onCropResult into uploadAvatar, which fetches
 * a token, compresses and rotates the bitmap, and puts the bytes to Qiniu storage. photoPath
 * carries the working file across these steps, and the uploading flag, true while idle, blocks a
 * second pick or upload until the current one ends.
 */
package com.lanrania.market.module.mine.activity;

import android.Manifest;
import android.app.Activity;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.bean.TokenBean;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.dialog.BaseSelectDialogF;
import com.lanrania.market.dialog.LoadingDialog;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.module.mine.adapter.PagerItemAdapter;
import com.lanrania.market.module.mine.store.MineStoreInfoItem;
import com.lanrania.market.module.mine.store.MineStoreItem;
import com.lanrania.market.module.mine.store.MineStoreOrderItem;
import com.lanrania.market.api.ApiClient;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.BitmapUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.PermissionChecker;
import com.lanrania.market.util.UserPrefs;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MineStoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both storage permissions are requested together under code 1001, and the gallery opens only
     * when none of them is denied.
     */
    static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public ViewPager viewPager ;
    /**
     * File the camera writes to and, once cropImage has run, the file the crop writes to. It
     * survives recreation through onSaveInstanceState and initView, so a result that arrives after
     * recreation still finds its file.
     */
    private String photoPath;
    protected PermissionChecker permissionChecker;
    /**
     * List order sets the page positions: the info page is index 0 and the orders page is index 1.
     */
    private List<MineStoreItem> pageItems = new ArrayList<>();
    //头像上传状态
    private boolean uploading = true;
    //头像上传回调
    public boolean avatarUpdated;
    /**
     * Filled with STATIC_URL + "/" + key after an upload completes, or set directly by
     * onCropResult when its requestCode is not 1.
     */
    public String pendingAvatarUrl;
    /**
     * Set from the clicked view in onClick and filled with the cropped file after a successful
     * upload; it stays null until the avatar has been clicked.
     */
    private ImageView avatarView;

    /**
     * A new dialog is created for each upload just before put, and the completion handler
     * dismisses it whatever the outcome.
     */
    private LoadingDialog uploadDialog;
    /**
     * Starts at zero, so the first back press always lands in the toast branch of exitApp.
     */
    private long lastBackPressTime;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_mine_store);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        UserPrefs.setNoUpdateUserInfo(true);
        // Restores the pending path so a camera or crop result delivered to a recreated activity
        // can still read its file; the value falls back to empty if the key is missing.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("save_user_head_icon", "");
        }
        showContent();
        mTitleLayout.setVisibility(View.GONE);
        viewPager = (ViewPager)findViewById(R.id.make_store);
        // Both pages receive this activity, which is also the View.OnClickListener that handles
        // the avatar click.
        pageItems.add(new MineStoreInfoItem(context,this));
        pageItems.add(new MineStoreOrderItem(context,this));
        viewPager.setAdapter(new PagerItemAdapter(pageItems));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    /**
     * Only the avatar id is handled. The clicked view is kept so the upload completion can show
     * the new image in it; the dialog's positive button picks the camera (0) and its negative
     * button the gallery (1).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.start_icon_id: //修改头像
                avatarView = (ImageView)v;
                new BaseSelectDialogF.Builder().setMode(BaseSelectDialogF.Builder.Mode.SELECT_PIC).setPositive(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseImageSource(0);
                    }
                }).setNegative(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseImageSource(1);
                    }
                }).build().show(getSupportFragmentManager(), "CHOOSE_PICTURE");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * Two back presses within 2000 ms close all activities through AppLike. For example, presses
     * at 10000 and 11500 ms differ by 1500, so the second press exits; a second press at 12500 ms
     * differs by 2500, so it only shows the toast again and restarts the window.
     */
    public void exitApp() { // 退出应用

        long curr = System.currentTimeMillis();
        if ((curr - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), CommonUtil.getString2(R.string.press_second),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = curr;
        } else {
            AppLike.getInstance().removeALLActivity_();
        }
    }


    /**
     * While an upload runs (uploading is false), this only shows a notice. Otherwise it allocates
     * a fresh photoPath first, so the camera has a target file, and stops if none can be made.
     * Type 0 needs CAMERA (code 1002) and any other type needs storage (code 1001); when a
     * permission is missing, the open call happens later in onRequestPermissionsResult.
     */
    private void chooseImageSource(int type) {
        if (!uploading) {
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(R.string.uploading_pic)
                    .setPositiveButton(R.string.confirm, null)
                    .show();
            return;
        }
        photoPath = CommonUtil.getImagePath(MineStoreActivity.this);
        if (CommonUtil.isEmpty(photoPath)) {
            return;
        }

        LogUtil.logInfo("hasSdcard:" + CommonUtils.isExternalStorageMounted());

        if (type == 0) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        1002);
            }
        } else {
            if (permissionChecker == null) {
                permissionChecker = new PermissionChecker(this);
            }
            if (permissionChecker.hasAnyPermissionDenied(STORAGE_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS,
                        1001);
            } else {
                openGallery();
            }
        }
    }

    /**
     * The camera app writes the full picture to photoPath. From API 24 the file is shared through
     * the FileProvider authority, because file URIs can't be passed to other apps there; older
     * versions use a file URI. Nothing starts when external storage is not mounted.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (CommonUtils.isExternalStorageMounted()) {
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context, "com.lanrania.market.provider", new File(photoPath));
                } else {
                    uri = Uri.fromFile(new File(photoPath)); // 设置临时存储路径
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                startActivityForResult(takePictureIntent, 200);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.no_camera);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.check_camera_permission);
            }
        }
    }

    /**
     * Below API 19 this uses ACTION_GET_CONTENT for any image type; from 19 on it picks from the
     * external media store. In both cases the result returns under code 300.
     */
    public void openGallery() {
        // 捕获slect intent
        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            //系统版本在4.4一下
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");//相片类型
        } else {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, 300);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.no_photos);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.check_file_permission);
        }
    }


    /**
     * Code 1001 needs every storage grant, while code 1002 checks only the first result, and an
     * empty result array counts as refused. A refusal shows a dialog that can open the app
     * settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                if (allGranted(grantResults)) {
                    openGallery();
                } else {
                    showPermissionDialog(CommonUtil.getString2(R.string.please_check_storage_permission));
                }
                break;
            case 1002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    showPermissionDialog(CommonUtil.getString2(R.string.please_check_camera_permission));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for an empty array, since no entry in it is denied.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 弹出提示框需要权限设置
     */
    private void showPermissionDialog(String permission) {
        // The dialog cannot be cancelled, so the user must choose Cancel, which only closes it, or
        // the settings button; the permission text is formatted into the check_per string.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setCancelable(false);
        builder.setMessage(CommonUtil.getFormattedString(R.string.check_per, permission));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(R.string.settings_per, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.show();
    }

    private void openAppSettings() {
        // Opens this app's details page in system settings, addressed by a package: URI built from
        // the running package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED goes ahead, so a cancelled camera, pick or crop
        // does nothing.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 200: // 拍照后返回
                    // then we will crop it
                    cropImage(new File(photoPath));
                    break;

                case 300: // 选择相册图片后返回
                    // after select the image then we will crop it
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    // Below API 19 the content URI goes straight to the crop; from 19 on it is
                    // resolved to a file path, and the flow stops without a message if that path
                    // can't be found.
                    if (Build.VERSION.SDK_INT < 19) {
                        cropImage(data.getData());
                    } else {
                        String realPath = CommonUtils.getFilePathFromUri(MineStoreActivity.this, data.getData());
                        if (realPath != null) {
                            cropImage(new File(realPath));
                        }
                    }
                    break;

                case 400: // 裁剪完成后返回
                    // The crop output is the current photoPath, so its file URI is passed as a
                    // string; uploadAvatar turns it back into a File through URL and URI.
                    onCropResult(1,
                            Uri.fromFile(new File("" + photoPath)).toString(), null, null);
                    break;
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Paired with the restore in initView under the same key.
        outState.putString("save_user_head_icon", photoPath);
        super.onSaveInstanceState(outState);
    }


    /**
     * 裁剪图片方法实现
     */
    public void cropImage(File mSrcFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri mCorpUri;
        // From API 24 the source is shared through the FileProvider with read and write grants;
        // older versions use a file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mCorpUri = FileProvider.getUriForFile(context, "com.lanrania.market.provider", mSrcFile);
        } else {
            mCorpUri = Uri.fromFile(mSrcFile);
        }
        try {
            // When the source is the file named by photoPath, as after the camera, photoPath moves
            // to a newly allocated file so the crop does not write over its own input. If no new
            // path can be made, the same path is kept.
            if (!CommonUtil.isEmpty(mSrcFile.getPath()) && mSrcFile.getPath().equals(photoPath)) {
                String newPath = CommonUtil.getImagePath(MineStoreActivity.this);
                if (!CommonUtil.isEmpty(newPath)) {
                    photoPath = newPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.setDataAndType(mCorpUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);// 输出图片大小
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // 去除人脸识别
        // The output is always a file URI for the current photoPath, which case 400 of
        // onActivityResult then reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 400);
    }

    /**
     * Gallery picks below API 19 use this overload. It applies the same photoPath swap and crop
     * extras as the File overload and also returns under code 400.
     */
    public void cropImage(Uri mSrcUri) {
        try {
            if (!CommonUtil.isEmpty(mSrcUri.getPath()) && mSrcUri.getPath().equals(photoPath)) {
                String newPath = CommonUtil.getImagePath(MineStoreActivity.this);
                if (!CommonUtil.isEmpty(newPath)) {
                    photoPath = newPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mSrcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);// 输出图片大小
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // 去除人脸识别
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 400);
    }


    /**
     * Clears uploading to mark work in progress; every end of uploadAvatar sets it back to true.
     * Request code 1 starts the upload, and any other code only stores imageUrl in
     * pendingAvatarUrl.
     */
    private void onCropResult(int requestCode, String imageUrl, String oldUrl, String isDefault) {
        if (!uploading) {
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage("正在上传信息，请稍后！")
                    .setPositiveButton(R.string.confirm, null)
                    .show();
            return;
        }
        uploading = false;
        if (requestCode  == 1) {
            uploadAvatar(requestCode, imageUrl);
        } else {
            pendingAvatarUrl = imageUrl;
        }
    }

    /**
     * First requests an upload token. Only a successful token with a non-empty uptoken leads on to
     * reading the file; a null token, an error or a login-invalid token resets uploading to true,
     * and all but the login-invalid case show a failure toast.
     */
    public void uploadAvatar(final int type, final String imageUrl) {
        ApiClient.getQiniuUploadToken(new ToastErrorCallback(TokenBean.class, context) {
            @Override
            public void onResponse(Object response) {
                TokenBean tokenBean = (TokenBean) response;
                handleToken(tokenBean);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.upload_pic_fail);
                uploading = true;
            }

            public void handleToken(TokenBean tokenBean) {
                if (tokenBean == null) {
                    ToastUtil.showToast(context, R.string.upload_pic_fail);
                    uploading = true;
                } else {
                    if (tokenBean.success() && !CommonUtil.isEmpty(tokenBean.getUptoken())) {

                        URL url = null;
                        File file = null;
                        // imageUrl is a file: URI string, so URL then toURI gives back the local
                        // File. A parse failure leaves file null, and the next try block then
                        // fails into its catch with the failure toast.
                        try {
                            LogUtil.logInfo("****imageUrl" + imageUrl);
                            url = new URL(imageUrl);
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

                            // The decoded bitmap is compressed by CommonUtil into a new bitmap
                            // before the original is recycled, then rotated and written as JPEG at
                            // quality 100 into memory.
                            Bitmap tempBitmap = BitmapFactory.decodeFile(file.getPath());
                            Bitmap bitmap = CommonUtil.compressBitmap(tempBitmap);
                            tempBitmap.recycle();

                            bitmap = processAvatarBitmap(file, bitmap);

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                            // The key comes from the Qiniu Etag of the cropped file, not of the
                            // compressed bytes, giving for example uploadfiles/avatar/<etag>.jpg;
                            // the same file always yields the same key.
                            final String key = "uploadfiles/avatar/" + com.qiniu.android.utils.Etag.file(file) + ".jpg";
                            uploadDialog = new LoadingDialog(context, R.style.add_dialog);
                            uploadDialog.setCanceledOnTouchOutside(true);
                            uploadDialog.show();
                            final File finalFile = file;
                            // Sends the in-memory bytes under the token; the final null passes no
                            // upload options.
                            uploadManager.put(baos.toByteArray(), key, tokenBean.getUptoken(), new UpCompletionHandler() {
                                @Override
                                public void complete(String completedKey, ResponseInfo info, JSONObject response) {
                                    if (uploadDialog != null) {
                                        try {
                                            uploadDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The dialog is already closed here; resetting uploading
                                    // allows another pick after a failed upload.
                                    if (!info.isOK()) {
                                        ToastUtil.showToast(context, R.string.upload_pic_fail);
                                        uploading = true;
                                        return;
                                    }
                                    // For example, STATIC_URL + "/uploadfiles/avatar/<etag>.jpg".
                                    pendingAvatarUrl = AppConfig.STATIC_URL + "/" + key;
                                    // The load is posted to the main thread because it touches
                                    // avatarView, and it shows the local cropped file rather than
                                    // the uploaded URL.
                                    CommonUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageLoader.loadImage(context, avatarView, finalFile.getPath());
                                        }
                                    });
                                    // Set back to idle.
                                    uploading = true;
                                    // Set only on this success path.
                                    avatarUpdated = true;
                                }
                            }, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.upload_pic_fail);
                            uploading = true;
                        }
                    } else if (tokenBean.loginInvalid()) {
                        uploading = true;
                    } else {
                        ToastUtil.showToast(context, R.string.upload_pic_fail);
                        uploading = true;
                    }
                }
            }
        });
    }

    /**
     * Rotates by the angle BitmapUtil.getRotateDegree returns for the file's absolute path and
     * returns the rotated bitmap.
     */
    private Bitmap processAvatarBitmap(File file, Bitmap bitmap) {
        int degree = BitmapUtil.getRotateDegree(file.getAbsolutePath());
        Bitmap bitmap1 = BitmapUtil.rotateBitmap(degree, bitmap);
        return bitmap1;
    }

}
