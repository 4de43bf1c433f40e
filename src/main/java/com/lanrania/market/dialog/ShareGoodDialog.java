/*
 * Dialog fragment that shows a goods share card: a QR code for the share URL, the goods image,
 * name, price and crossed-out market price, two avatars and the store name. It can also save a
 * snapshot of the card as an image. Callers set the ShareBean and optional result listener through
 * the chained setters before the view is created, because initViews reads the bean only once.
 * onCreateView styles the window and fills the card, and onStart sizes the window to the screen.
 * The save button checks storage permission, captures the card's ScrollView into a bitmap and
 * reports the outcome to the listener.
 */
package com.lanrania.market.dialog;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

public class ShareGoodDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Checked before each save, and passed to the permission request with code 0 when any of them
     * is missing.
     */
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ShareBean shareBean;

    /**
     * Root of the share card; its drawing cache becomes the saved image.
     */
    private ScrollView codeLayout;

    private CircleTextView saveImageButton;

    private ShareCallback shareResultListener;

    public ShareGoodDialog setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        return this;
    }

    public ShareGoodDialog setShareResultListener(ShareCallback shareResultListener) {
        this.shareResultListener = shareResultListener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is the screen width minus dpToPx(28), e.g. 1080 - 84 = 996 px when dpToPx(28)
            // returns 84; height keeps the window's current attribute value. Nothing changes when
            // the dialog or its window is absent.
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
        // The title feature has to be requested before the dialog's content is set, which the
        // fragment does after this method returns the view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = CommonUtil.inflateView(context, R.layout.activity_share_good);
        initViews(inflate, dialog);
        return inflate;
    }

    protected void initViews(View view, Dialog dialog) {
        codeLayout = (ScrollView) view.findViewById(R.id.share_good_code_layout);
        ImageView goodImageView = (ImageView) view.findViewById(R.id.share_good_image);
        TextView goodNameTextView = (TextView) view.findViewById(R.id.share_good_name);
        TextView goodPriceTextView = (TextView) view.findViewById(R.id.share_good_price);
        TextView goodOldPriceTextView = (TextView) view.findViewById(R.id.share_good_old_price);
        CircularImageView userHeaderImageView = (CircularImageView) view.findViewById(R.id.share_good_user_header);
        CircularImageView hongrenHeaderImageView = (CircularImageView) view.findViewById(R.id.share_store_hongren_header);
        TextView storeNameTextView = (TextView) view.findViewById(R.id.share_good_store_name);
        ImageView codeImageView = (ImageView) view.findViewById(R.id.share_good_code);
        saveImageButton = (CircleTextView) view.findViewById(R.id.share_good_save_image);
        goodOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // With no bean, the card keeps its inflated defaults and only the save listener is
        // attached.
        if (shareBean != null) {
            Bitmap bitmap = QrCodeUtil.createQrCodeWithLogo(context, shareBean.getShare_url(), R.drawable.ic_code_center);
            if (bitmap != null) {
                codeImageView.setImageBitmap(bitmap);
            } else {
                // A null bitmap from QrCodeUtil leaves the code ImageView empty and shows a
                // failure toast; the rest of the card is still filled.
                ToastUtil.showToast(context, "生成二维码失败");
            }
            ImageLoader.loadTransformedImageWithRadius(context, goodImageView, 10, shareBean.getGoods_image());
            goodNameTextView.setText(shareBean.getGoods_name());
            goodPriceTextView.setText(CommonUtil.getFormattedString(R.string.money_add, shareBean.getGoods_price()));
            goodOldPriceTextView.setText(CommonUtil.getFormattedString(R.string.market_money_add, shareBean.getGoods_marketprice()));
            ImageLoader.loadCircularAvatar(context, userHeaderImageView, shareBean.getMy_avatar());
            ImageLoader.loadCircularAvatar(context, hongrenHeaderImageView, shareBean.getHongren_avatar());
            storeNameTextView.setText(shareBean.getStore_name_rec());
        }
        saveImageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_good_save_image:
                PermissionChecker permissionChecker = new PermissionChecker(context);
                boolean permissionDenied = permissionChecker.hasAnyPermissionDenied(storagePermissions);
                if (permissionDenied) {
                    // Nothing is saved on this path; the user has to tap save again once the
                    // permission is granted.
                    ActivityCompat.requestPermissions(context, storagePermissions, 0);
                } else {
                    // The button is hidden only for the capture and made visible again at the end
                    // of this same branch.
                    saveImageButton.setVisibility(View.GONE);
                    codeLayout.setDrawingCacheEnabled(true);
                    codeLayout.buildDrawingCache();
                    // The cached bitmap is copied out before the cache is disabled, since
                    // disabling it releases the cache.
                    Bitmap codeBitmap = Bitmap.createBitmap(codeLayout.getDrawingCache());
                    codeLayout.setDrawingCacheEnabled(false);
                    boolean imageSaved = ImageSaver.saveBitmap(context, codeBitmap, (View) v.getParent());
                    if (shareResultListener != null) {
                        // Reports 1 when ImageSaver succeeds and 2 when it fails, tagged "qrCode".
                        shareResultListener.onResult(imageSaved ? 1 : 2, "qrCode");
                    }
                    saveImageButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
