/*
 * Compound view that inflates the coupon_view layout into itself. It shows a store name, price,
 * type and tip line, two circular avatars loaded by URL, and the coupon's QR code bitmap with a
 * caption. Every constructor runs initViews, which caches the child views by id, so the setters
 * work at any time after construction. Each setter passes its argument to one child view.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.manager.ImageLoader;

/**
 *
 * 优惠码 自定义分对话框
 */

public class CouponDialogView extends RelativeLayout {

    /**
     * Stored so loadHeaders can pass it to ImageLoader.
     */
    Context context;

    /**
     * 用户头像
     */
    private CircularImageView userHeaderView;
    /**
     * 分享者头像
     */
    private CircularImageView hongrenHeaderView;
    /**
     * 店铺名
     */
    private TextView storeNameView;

    /**
     * 商品价格
     */
    private TextView storePriceView;
    /**
     * 商品类型
     */
    private TextView storeTypeView;
    /**
     * 下单声明文字
     */
    private TextView storeTipView;
    /**
     * 优惠码二维码
     */
    private ImageView storeCodeView;
    /**
     * 优惠码二维码 下的文字
     */
    private TextView storeCodeTextView;

    public CouponDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public CouponDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CouponDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's views as children of this RelativeLayout; the findViewById calls
        // below need this step to run first, otherwise they find nothing.
        inflater.inflate(R.layout.coupon_view, this);

        userHeaderView = (CircularImageView) findViewById(R.id.coupon_user_header);
        hongrenHeaderView = (CircularImageView) findViewById(R.id.coupon_hongren_header);
        storeNameView = (TextView) findViewById(R.id.coupon_store_name);

        storePriceView = (TextView) findViewById(R.id.coupon_store_price);
        storeTypeView = (TextView) findViewById(R.id.coupon_store_type);
        storeTipView = (TextView) findViewById(R.id.coupon_store_tip);

        storeCodeView = (ImageView) findViewById(R.id.coupon_store_code);
        storeCodeTextView = (TextView) findViewById(R.id.coupon_store_code_txt);

    }
    public void setTitle(String titleTxt) {
        storeNameView.setText(titleTxt);
    }

    public void setPrice(String priceTxt) {
        storePriceView.setText(priceTxt);
    }

    public void setTypeTxt(String typeTxt){
        storeTypeView.setText(typeTxt);
    }

    public void setTipTxt(String tipTxt){
        storeTipView.setText(tipTxt);
    }

    /**
     * The parameters list the user first, but the loads run in the opposite order, sharer first;
     * each URL goes to its own CircularImageView.
     */
    public void loadHeaders(String userImageUrl,String hongrenImageUrl){
        ImageLoader.loadImage(context, hongrenHeaderView, hongrenImageUrl);
        ImageLoader.loadImage(context, userHeaderView, userImageUrl);
    }

    /**
     * Shows the bitmap the caller supplies; this view does not create it.
     */
    public void setImageView(Bitmap bitmap){
        storeCodeView.setImageBitmap(bitmap);
    }
    public void setUnderTxt(String txt){
        storeCodeTextView.setText(txt);
    }

}
