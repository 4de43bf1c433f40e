/*
 * Shows a coupon view filled with a title, a price and a QR code with a centred logo. A button
 * click copies the rendered coupon view into an image view. The views come from the binding
 * fields; initView does the fill and saveBitmap does the copy.
 */
package com.lanrania.market.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.QrCodeUtil;
import com.lanrania.market.view.CouponDialogView;

public class CeshiActivity extends BaseActivity {

    @BindView(R.id.coupon_view)
    CouponDialogView mCouponDialogView;
    @BindView(R.id.save_drawable)
    Button mButton;
    @BindView(R.id.canvas_image)
    ImageView mImageView;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_ceshi);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showContent();
        mCouponDialogView.setTitle("晨光x花语\n的联名店给您送优惠券了");
        mCouponDialogView.setPrice("¥652");
        Bitmap bitmap =  QrCodeUtil.createQrCodeWithLogo(this,"你是猪么？", R.drawable.ic_code_center);
        // A null bitmap means QR generation failed; the coupon stays without a code and a toast
        // reports the failure.
        if (bitmap !=null){
            mCouponDialogView.setImageView(bitmap);
        }else{
            ToastUtil.showToast(context,"生成二维码失败");
        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.save_drawable)
    public void saveBitmap(){
        mCouponDialogView.setDrawingCacheEnabled(true);
        mCouponDialogView.buildDrawingCache();
        // The copy must be taken before the cache is disabled, because turning the drawing cache
        // off destroys the cached bitmap.
        Bitmap sourceBitmap = Bitmap.createBitmap(mCouponDialogView.getDrawingCache());
        mCouponDialogView.setDrawingCacheEnabled(false);
        mImageView.setImageBitmap(sourceBitmap);

    }
}
