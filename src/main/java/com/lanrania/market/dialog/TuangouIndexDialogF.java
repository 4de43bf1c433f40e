/*
 * Floating promo dialog fragment whose image is sized from the screen width and loaded from the
 * inherited badge. Tapping the image calls the confirm listener with -1 and then dismisses.
 * Tapping the surrounding layout only dismisses.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrania.market.R;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;

/**
 * @文件描述： 拼单首页悬浮提示
 */

public class TuangouIndexDialogF extends BaseConfirmDialogFragment {

    /**
     * 创建内容View
     */
    @Override
    protected View createContentView() {
        return CommonUtil.inflateView(context, R.layout.dialog_tuangou_index_layout);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 获得window对象
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // 设置dialog外观
        window.setWindowAnimations(R.style.TuangouIndexDialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        // Requested before the view is returned, since the title feature must be set before the
        // dialog's content is.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 创建内容View
        View inflate = this.createContentView();
        // bind
        this.bindViews(inflate, dialog);
        return inflate;
    }

    @Override
    protected void bindViews(View view, Dialog dialog) {
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_tuangou_iv);
        // Tapping this layout closes the dialog without calling the confirm listener.
        view.findViewById(R.id.rl_counpon_prizedraw_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        /**宽度为屏幕宽度的0.8，高度为宽度除以0.7894737*/
        int width = (int) (CommonUtil.getDisplayMetrics2(context).widthPixels * 0.8f);
        // The cast requires the ImageView's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParam.width = width;
        // E.g. screen width 1080: width = 864, height = (int)(864 / 0.7894737) = 1094.
        layoutParam.height = (int) (width / 0.7894737f);
        imageView.setLayoutParams(layoutParam);

        ImageLoader.loadBitmapWithCallback(context, imageView, badge);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**接口回调*/
                if (confirmListener != null) confirmListener.onClick(dialog, -1);
                // Runs after the confirm listener, which receives -1 as its which argument.
                dismiss();
            }
        });
    }
}
