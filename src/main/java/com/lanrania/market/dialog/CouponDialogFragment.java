/*
 * Shows a full-screen coupon share card built from a ShareBean and lets the user save the card as
 * an image. setShareBean must be called before the view is created, because bindViews reads the
 * bean only once, in onCreateView. setShareCallback can be set at any point before the save tap.
 * Taps on the background dismiss the dialog. The save button checks storage permission, takes a
 * snapshot of couponView and reports the outcome through the callback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.ShareBean;
import com.lanrania.market.module.callback.ShareCallback;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.ImageSaver;
import com.lanrania.market.util.PermissionChecker;
import com.lanrania.market.util.QrCodeUtil;
import com.lanrania.market.view.CircleTextView;
import com.lanrania.market.view.CouponDialogView;

public class CouponDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private ShareBean shareBean;
    private ShareCallback shareCallback;

    private CouponDialogView couponView;

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Storage permission needed before ImageSaver writes the snapshot; it is checked, and
     * requested if missing, on each save tap.
     */
    static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public CouponDialogFragment setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the dialog window to the full display width and height in pixels, so the
        // transparent area covers the screen and can catch dismiss taps.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        // The title feature is requested before the dialog's content view has been set, which
        // Android requires for requestWindowFeature.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int viewRes = R.layout.dialog_coupon;

        View view = CommonUtil.inflateView(context, viewRes);
        bindViews(view, dialog);

        return view;
    }

    /**
     * Binding views
     * @param view View
     * @param dialog Dialog
     */
    private void bindViews(View view, Dialog dialog) {
        RelativeLayout couponBg = view.findViewById(R.id.dialog_coupon_bg);
        couponView = view.findViewById(R.id.dialog_coupon_view);
        CircleTextView tvSeveImage = view.findViewById(R.id.dialog_coupon_save_image);
        TextView tvBottomTxt = view.findViewById(R.id.dialog_coupon_bottom_txt);

        // With no bean the card keeps whatever the layout defines; with a bean, each text and
        // image is filled from it.
        if (shareBean != null) {
            // The QR code encodes share_url with a logo in the centre; a null bitmap leaves the
            // image view unchanged.
            Bitmap bitmap = QrCodeUtil.createQrCodeWithLogo(context, shareBean.getShare_url(), R.drawable.ic_code_center);
            if (bitmap != null) {
                couponView.setImageView(bitmap);
            }

            couponView.loadHeaders(shareBean.getMy_avatar(), shareBean.getHongren_avatar());
            couponView.setTitle(shareBean.getStore_name_rec());
            couponView.setPrice(shareBean.getShow_amount_text());
            couponView.setTypeTxt(shareBean.getCoupon_description());
            // The two tip strings are shown on separate lines.
            couponView.setTipTxt(shareBean.getOn_the_end_time_tips()+"\n"+shareBean.getEnd_time_tips());
            couponView.setUnderTxt(shareBean.getUnder_the_qrcode());

            tvSeveImage.setText(shareBean.getSave_button());
            tvBottomTxt.setText(shareBean.getBottom_of_the_page());

        }

        couponBg.setOnClickListener(this);
        // Registering a listener makes couponView clickable, so taps on the card are consumed here
        // and, matching no case in onClick, do not dismiss the dialog.
        couponView.setOnClickListener(this);
        tvSeveImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_coupon_bg:
                this.dismiss();
                break;

            case R.id.dialog_coupon_save_image:
                PermissionChecker mPermissionChecker = new PermissionChecker(context);
                boolean isLackPermission = mPermissionChecker.hasAnyPermissionDenied(storagePermissions);

                // When permission is missing it is only requested, with request code 0; nothing is
                // saved, so the user has to tap again after granting it.
                if (isLackPermission) {
                    ActivityCompat.requestPermissions(context, storagePermissions, 0);
                } else {
                    couponView.setDrawingCacheEnabled(true);
                    couponView.buildDrawingCache();
                    Bitmap oldBitmap = couponView.getDrawingCache();
                    // The cached bitmap is copied because disabling the drawing cache on the next
                    // line destroys it.
                    Bitmap bitmap = Bitmap.createBitmap(oldBitmap);//copy该缓存图像
                    couponView.setDrawingCacheEnabled(false);

                    boolean isSaveSuccess = ImageSaver.saveBitmap(context, bitmap, (View) view.getParent());
                    // Result code 1 means saved and 2 means failed; the "qrCode" tag goes with
                    // either result.
                    if (shareCallback != null)
                        shareCallback.onResult(isSaveSuccess ? 1 : 2, "qrCode");
                }
                break;

        }
    }

}
