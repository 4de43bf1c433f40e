/*
 * Dialog fragment that shows a store share card: a QR code for the share URL, the store image with
 * a placeholder, two avatars and the store name. It can also save a snapshot of the card as an
 * image. The ShareBean and optional result listener must be set through the chained setters before
 * the view is created, because initViews reads the bean only once. onCreateView styles the window
 * and fills the card, and onStart widens the window to nearly the screen width. The save button
 * checks storage permission, captures the card's ScrollView and reports success or failure to the
 * listener.
 */
package com.lanrania.market.dialog;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.bean.ShareBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.module.callback.ShareCallback;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.ImageSaver;
import com.lanrania.market.util.PermissionChecker;
import com.lanrania.market.util.QrCodeUtil;
import com.lanrania.market.view.CircleTextView;
import com.lanrania.market.view.RoundImageView;

public class ShareStoreDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Checked before each save and requested with code 0 when any is missing.
     */
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ShareBean shareBean;

    /**
     * The card's ScrollView, whose drawing cache becomes the saved bitmap.
     */
    private ScrollView codeLayout;

    private CircleTextView saveImageButton;

    private ShareCallback shareResultListener;

    public ShareStoreDialog setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        return this;
    }

    public ShareStoreDialog setShareResultListener(ShareCallback shareResultListener) {
        this.shareResultListener = shareResultListener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // E.g. on a 1080 px wide screen where dpToPx(28) is 84, the window gets 996 px; height
            // is left at the window's current attribute value.
            getDialog().getWindow().setLayout(dm.widthPixels - CommonUtil.dpToPx(28), getDialog().getWindow().getAttributes().height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        // Has to come before the dialog's content is set, which happens after this method returns
        // the inflated view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = CommonUtil.inflateView(context, R.layout.activity_share_store);
        initViews(inflate, dialog);
        return inflate;
    }

    protected void initViews(View view, Dialog dialog) {
        codeLayout = (ScrollView) view.findViewById(R.id.share_store_code_layout);
        RoundImageView storeImageView = (RoundImageView) view.findViewById(R.id.share_store_image);
        CircularImageView userHeaderImageView = (CircularImageView) view.findViewById(R.id.share_store_user_header);
        CircularImageView hongrenHeaderImageView = (CircularImageView) view.findViewById(R.id.share_store_hongren_header);
        TextView storeNameTextView = (TextView) view.findViewById(R.id.share_store_name);
        ImageView codeImageView = (ImageView) view.findViewById(R.id.share_store_code);
        saveImageButton = (CircleTextView) view.findViewById(R.id.share_store_save_image);
        // A null bean leaves the inflated defaults in place; only the save click is wired.
        if (shareBean != null) {
            Bitmap bitmap = QrCodeUtil.createQrCodeWithLogo(context, shareBean.getShare_url(), R.drawable.ic_code_center);
            if (bitmap != null) {
                codeImageView.setImageBitmap(bitmap);
            } else {
                ToastUtil.showToast(context, "生成二维码失败");
            }
            // icon_store_ad_image is shown until the store image loads.
            ImageLoader.loadImageWithPlaceholderAndCache(context, storeImageView, R.drawable.icon_store_ad_image, shareBean.getStore_image());
            ImageLoader.loadCircularAvatar(context, userHeaderImageView, shareBean.getMy_avatar());
            ImageLoader.loadCircularAvatar(context, hongrenHeaderImageView, shareBean.getHongren_avatar());
            storeNameTextView.setText(shareBean.getStore_name());
        }
        saveImageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_store_save_image:
                PermissionChecker permissionChecker = new PermissionChecker(context);
                boolean permissionDenied = permissionChecker.hasAnyPermissionDenied(storagePermissions);
                if (permissionDenied) {
                    // The save does not continue after the request; another tap is needed once
                    // permission is granted.
                    ActivityCompat.requestPermissions(context, storagePermissions, 0);
                } else {
                    // INVISIBLE keeps the button's space in the layout while it is hidden for the
                    // capture; it is made visible again at the end of this branch.
                    saveImageButton.setVisibility(View.INVISIBLE);
                    codeLayout.setDrawingCacheEnabled(true);
                    codeLayout.buildDrawingCache();
                    // Copied out before the cache is disabled, because disabling it releases the
                    // cached bitmap.
                    Bitmap codeBitmap = Bitmap.createBitmap(codeLayout.getDrawingCache());
                    codeLayout.setDrawingCacheEnabled(false);
                    boolean imageSaved = ImageSaver.saveBitmap(context, codeBitmap, (View) v.getParent());
                    if (shareResultListener != null) {
                        // 1 means ImageSaver reported success, 2 means it failed.
                        shareResultListener.onResult(imageSaved ? 1 : 2, "qrCode");
                    }
                    saveImageButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
