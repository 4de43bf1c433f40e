/*
 * Product image tile that loads the goods picture, an optional spec overlay and a state badge from
 * a GoodBean. bindWithViews and bindWithButton run the same checks in the same order and return
 * the same code: 4 when the item is invalid, 3 when goods_state is "0", 2 when stock is zero or
 * less, and 1 otherwise. bindWithViews hides or shows the extra views it is given, and
 * bindWithButton restyles a button. To turn the badge logic off, call setShowState before binding.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;

public class GoodImageView extends RelativeLayout {

    /**
     * 上下文
     */
    Context context;

    /**
     * 图片
     */
    public ImageView goodImageView;

    /**
     * 规格图
     */
    ImageView specImageView;

    /**
     * 状态图
     */
    ImageView stateImageView;
    /**
     * 是否显示状态
     */
    boolean showState = true;

    public GoodImageView(Context context) {
        super(context);
        initViews(context);
    }

    public GoodImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        this.context=context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.good_image_view, this);

        goodImageView = (ImageView) findViewById(R.id.good_image_pic);

        specImageView = (ImageView) findViewById(R.id.good_image_spec);

        stateImageView = (ImageView) findViewById(R.id.good_image_state);

    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    public int bindWithViews(GoodBean goodBean,View... views){
       int type=1;

        ImageLoader.loadImage(context,goodImageView,goodBean.getGoods_image());

        // The overlay shows only when spec_images is non-empty and is hidden otherwise, so a
        // reused view does not keep an earlier overlay.
        if(!CommonUtil.isEmpty(goodBean.getSpec_images())){
            ImageLoader.loadImageCachedNoPlaceholder(context,specImageView,goodBean.getSpec_images());
            specImageView.setVisibility(VISIBLE);
        }else{
            specImageView.setVisibility(GONE);
        }


        if(showState) {

            // The checks go in order of precedence: an invalid item with stock 0 returns 4, not 2.
            if (goodBean.getIs_invalid()) {
                stateImageView.setImageResource(R.drawable.ic_valid);
                stateImageView.setBackgroundResource(R.color.white_ccffffff);
                stateImageView.setVisibility(VISIBLE);
                // Extra views are hidden in every badge state and shown again only in the normal
                // branch.
                setViewsVisibility(GONE,views);
                type=4;
            } else if ("0".equals(goodBean.getGoods_state())) {
                stateImageView.setImageResource(R.drawable.icon_sold_out);
                stateImageView.setBackgroundResource(R.color.white_ccffffff);
                stateImageView.setVisibility(VISIBLE);
                setViewsVisibility(GONE,views);
                type=3;
            } else if (goodBean.getGoods_stock() <=0 ) {
                stateImageView.setImageResource(R.drawable.icon_sale_out);
                stateImageView.setBackgroundResource(R.color.white_ccffffff);
                stateImageView.setVisibility(VISIBLE);
                setViewsVisibility(GONE,views);
                type=2;
            } else{
                stateImageView.setVisibility(GONE);
                setViewsVisibility(VISIBLE,views);
            }
        }
        else{
            stateImageView.setVisibility(GONE);
        }

        return  type;
    }

    public int bindWithButton(GoodBean goodBean,TextView button){

        int type=1;

        ImageLoader.loadImage(context,goodImageView,goodBean.getGoods_image());

        if(!CommonUtil.isEmpty(goodBean.getSpec_images())){
            ImageLoader.loadImageCachedNoPlaceholder(context,specImageView,goodBean.getSpec_images());
            specImageView.setVisibility(VISIBLE);
        }else{
            specImageView.setVisibility(GONE);
        }

        if(showState) {

            // Only the invalid state gets a different button background; the other three branches
            // all set bg_jb_button.
            if (goodBean.getIs_invalid()) {
                stateImageView.setImageResource(R.drawable.ic_valid);
                stateImageView.setBackgroundResource(R.color.white_ccffffff);
                stateImageView.setVisibility(VISIBLE);

                button.setBackgroundResource(R.drawable.bg_shape_999999_50);
                type=4;

            } else if ("0".equals(goodBean.getGoods_state())) {
                stateImageView.setImageResource(R.drawable.icon_sold_out);
                stateImageView.setBackgroundResource(R.color.white_ccffffff);
                stateImageView.setVisibility(VISIBLE);
                button.setBackgroundResource(R.drawable.bg_jb_button);
                type=3;
            } else if (goodBean.getGoods_stock() <=0 ) {
                stateImageView.setImageResource(R.drawable.icon_sale_out);
                stateImageView.setBackgroundResource(R.color.white_ccffffff);
                stateImageView.setVisibility(VISIBLE);
                button.setBackgroundResource(R.drawable.bg_jb_button);
                type=2;
            } else{
                stateImageView.setVisibility(GONE);
                button.setBackgroundResource(R.drawable.bg_jb_button);
            }
        }
        else{
            stateImageView.setVisibility(GONE);
        }

        return  type;
    }


    private   void  setViewsVisibility(int visibility,View... views){
        // Handles a caller that passes an explicit null array; calling with no views gives an
        // empty array, and nothing changes.
        if(views!=null) {
            for (View view : views
                    ) {
                view.setVisibility(visibility);
            }
        }
    }

}
