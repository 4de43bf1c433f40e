/*
 * Shows a store's authorization details (title, expiry time, signature image, authorization code
 * and body text) in a centered dialog. setStore must be called before the view is created, because
 * onCreateView inflates the layout and bindViews reads the store right away. Later, onStart sizes
 * the window to the screen width less 40dp, with a height in a 620:820 ratio. In the body text,
 * the first {{m_user_name}} placeholder is replaced by the store's user name, drawn gray and
 * underlined through a ClickableSpan whose click does nothing.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;

public class AuthorizationDialog extends BaseDialogFragment {

    /**
     * Stays null until setStore is called; if it is still null at bind time, every view keeps its
     * layout default.
     */
    private MyStoreBean store;

    /**
     * Builds the spanned body text. It lives as long as this fragment instance and is only ever
     * appended to.
     */
    private SpannableStringBuilder contentBuilder = new SpannableStringBuilder("");

    public AuthorizationDialog setStore(MyStoreBean store) {
        this.store = store;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a 1080px-wide screen where dpToPx(40) is 120, width is 960 and height is 960
        // * 820 / 620 = 1269 after integer division.
        int width = dm.widthPixels - CommonUtil.dpToPx(40);

        //高度按620:820的比例计算
        int height = width * 820 / 620;

        // Skips resizing when there is no dialog or window yet, since setLayout needs a live
        // window.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(width, height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        // A window feature has to be requested before content is set, and the view returned below
        // becomes the dialog's content only after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = CommonUtil.inflateView(context, R.layout.dialog_authorization2);
        bindViews(view, dialog);
        return view;
    }

    protected void bindViews(View view, final Dialog dialog) {

        // Centers the window; onStart later sets its size.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        TextView title = (TextView) view.findViewById(R.id.dialog_authorization_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_authorization_content);
        TextView haveTime = (TextView) view.findViewById(R.id.dialog_authorization_have_time);
        ImageView pic = (ImageView) view.findViewById(R.id.dialog_authorization_name_pic);
        TextView code = (TextView) view.findViewById(R.id.dialog_authorization_code);

        if (store != null) {
            String auth_content = store.getAuth_content();
            String temName = store.getM_user_name();
            title.setText(store.getAuth_title());
            haveTime.setText(CommonUtil.getFormattedString(R.string.expire_time, store.getExpire_time()));

            ImageLoader.loadImage(context, pic, store.getAuth_sign_image());
            code.setText(CommonUtil.getFormattedString(R.string.author_code, store.getAuth_code()));
            // The braces are escaped because an unescaped { would be read as a regex quantifier.
            String regex = "\\{\\{m_user_name\\}\\}";

            if (!CommonUtil.isEmpty(auth_content)) {
                // A limit of 2 splits only at the first placeholder. "A{{m_user_name}}B" gives
                // ["A","B"], and "A{{m_user_name}}" gives ["A",""] because a positive limit keeps
                // trailing empty strings. Text with no placeholder gives one part and falls to the
                // plain setText branch.
                String[] parts = auth_content.split(regex, 2);
                if (parts.length == 2) {
                    SpannableString s1 = new SpannableString(parts[0]);
                    contentBuilder.append(s1);

                    SpannableString name = new SpannableString(temName);
                    // The span spans the whole name and supplies only the gray, underlined look;
                    // its onClick is empty.
                    name.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(CommonUtil.getColor2(R.color.gray_666666));
                            ds.setUnderlineText(true);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    }, 0, temName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentBuilder.append(name);

                    SpannableString s2 = new SpannableString(parts[1]);
                    contentBuilder.append(s2);

                    // Clearing first, then appending the builder, puts the styled text in the view
                    // with its spans intact.
                    content.setText("");
                    content.append(contentBuilder);
                }else {
                    content.setText(auth_content);
                }
            }

        }
    }
}
