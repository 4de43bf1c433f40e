/*
 * Binds the chat screen's ten views from the layout into the activity's fields, and later releases
 * them. bind first lets the parent binder fill its own fields. It then looks up each view by
 * resource id, casts it to the field's declared type and assigns it. UnbinderHolder.unbind undoes
 * this in reverse: the parent's cleanup runs first, then every field set here is cleared. The
 * holder that bind returns is what the caller keeps for the later unbind.
 */
package com.lanrania.market.module.chat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

//CHECKSTYLE:OFF
public class CustomerChatingActivity$$ViewBinder<T extends CustomerChatingActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast depends on the parent's bind returning the holder built by createUnbinder
        // below. Calling super first lets the parent set its own views before this screen's views
        // are assigned.
        UnbinderHolder holder = (UnbinderHolder) super.bind(finder, target, source);
        View view;

        // Every lookup here is required. The quoted field name is the label reported when the id
        // is absent from the source. castView converts the found view to the type of the target
        // field.
        view = (View) finder.findRequiredView(source, R.id.ll_layout, "field 'mRootLayout'");
        target.mRootLayout = finder.castView(view, R.id.ll_layout, "field 'mRootLayout'");

        view = (View) finder.findRequiredView(source, R.id.activity_cus_chat_title_back, "field 'mBackIv'");
        target.mBackIv = finder.castView(view, R.id.activity_cus_chat_title_back, "field 'mBackIv'");

        view = (View) finder.findRequiredView(source, R.id.activity_cus_chat_title_txt, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.activity_cus_chat_title_txt, "field 'mTitleTv'");

        view = (View) finder.findRequiredView(source, R.id.rcv_customer_chat_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rcv_customer_chat_list, "field 'mRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.customer_chat_list_refreshLayout, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = finder.castView(view,R.id.customer_chat_list_refreshLayout, "field 'mSmartRefreshLayout'");

        view = (View) finder.findRequiredView(source, R.id.et_send_message, "field 'mMessageEt'");
        target.mMessageEt = finder.castView(view, R.id.et_send_message, "field 'mMessageEt'");

        view = (View) finder.findRequiredView(source, R.id.ll_send, "field 'mSendLayout'");
        target.mSendLayout = finder.castView(view, R.id.ll_send, "field 'mSendLayout'");

        view = (View) finder.findRequiredView(source, R.id.ll_btn_image, "field 'mSendImageLayout'");
        target.mSendImageLayout = finder.castView(view, R.id.ll_btn_image, "field 'mSendImageLayout'");

        view = (View) finder.findRequiredView(source, R.id.iv_add_image, "field 'mSendImageIv'");
        target.mSendImageIv = finder.castView(view, R.id.iv_add_image, "field 'mSendImageIv'");

        view = (View) finder.findRequiredView(source, R.id.tv_hiden, "field 'mSendImageHideTv'");
        target.mSendImageHideTv = finder.castView(view, R.id.tv_hiden, "field 'mSendImageHideTv'");

        return holder;
    }

    //CHECKSTYLE:ON
    @Override
    protected UnbinderHolder<T> createUnbinder(T target) {
        // Overriding this makes the parent hand back an UnbinderHolder, so unbinding also clears
        // this screen's fields and not only the parent's.
        return new UnbinderHolder<>(target);
    }

    protected static class UnbinderHolder<T extends CustomerChatingActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

        protected UnbinderHolder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Parent cleanup runs first. The assignments below drop the activity's references to
            // its views, so a destroyed screen no longer holds them.
            super.unbind(target);
            target.mRootLayout = null;
            target.mBackIv = null;
            target.mTitleTv = null;
            target.mRecyclerView = null;
            target.mSmartRefreshLayout = null;
            target.mMessageEt = null;
            target.mSendLayout = null;
            target.mSendImageLayout = null;
            target.mSendImageIv = null;
            target.mSendImageHideTv = null;
        }
    }
}
