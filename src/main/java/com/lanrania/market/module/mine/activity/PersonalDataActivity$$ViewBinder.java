/*
 * Binds the personal-data screen's views into the activity's fields after the base binder has
 * handled its own, and clears those same fields again on unbind. bind looks up each view by
 * resource id, checks its type and stores it in the target. createUnbinder supplies the subclass
 * unbinder, whose unbind nulls the nine fields so the activity drops its view references. The
 * fields looked up in bind and the fields cleared in unbind have to stay the same list.
 */
package com.lanrania.market.module.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;

/**
 * The bound T is PersonalDataActivity or a subclass, which lets this same-package binder write the
 * activity's package-visible fields directly.
 */
public class PersonalDataActivity$$ViewBinder<T extends PersonalDataActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        View view;
        // Base-class views are bound first; the unbinder it returns is cast to UnbinderImpl, the
        // type createUnbinder below produces, and is returned unchanged at the end.
        PersonalDataActivity$$ViewBinder.UnbinderImpl<T> unbinder = (PersonalDataActivity$$ViewBinder.UnbinderImpl<T>) super.bind(finder, target, source);
        // Each field takes two steps: findRequiredView fails with the quoted field description if
        // the id is absent from the layout, and castView fails the same way if the view is not of
        // the field's type.
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_head_pro_rl, "field 'mUserHeadLayout'");
        target.mUserHeadLayout = (RelativeLayout) finder.castView(view, R.id.act_personal_data_head_pro_rl, "field 'mUserHeadLayout'");
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_user_icon_iv, "field 'mUserIconIv'");
        target.mUserIconIv = (CircularImageView) finder.castView(view, R.id.act_personal_data_user_icon_iv, "field 'mUserIconIv'");
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_pickname_tv, "field 'mPickNameTv'");
        target.mPickNameTv = (TextView) finder.castView(view, R.id.act_personal_data_pickname_tv, "field 'mPickNameTv'");
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_sex_rl, "field 'mSexLayout'");
        target.mSexLayout = (RelativeLayout) finder.castView(view, R.id.act_personal_data_sex_rl, "field 'mSexLayout'");
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_sex_tv, "field 'mSexTv'");
        target.mSexTv = (TextView) finder.castView(view, R.id.act_personal_data_sex_tv, "field 'mSexTv'");
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_birthday_rl, "field 'mBirthdayLayout'");
        target.mBirthdayLayout = (RelativeLayout) finder.castView(view, R.id.act_personal_data_birthday_rl, "field 'mBirthdayLayout'");
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_birthday_tv, "field 'mBirthdayTv'");
        target.mBirthdayTv = (TextView) finder.castView(view, R.id.act_personal_data_birthday_tv, "field 'mBirthdayTv'");
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_mobile_tv, "field 'mMobileTv'");
        target.mMobileTv = (TextView) finder.castView(view, R.id.act_personal_data_mobile_tv, "field 'mMobileTv'");
        // The exit id is stored as a Button, so the layout must declare that view as a Button or a
        // subclass of it.
        view = (View) finder.findRequiredView(source, R.id.act_personal_data_exit_login_btn, "field 'mExitLoginLayout'");
        target.mExitLoginLayout = (Button) finder.castView(view, R.id.act_personal_data_exit_login_btn, "field 'mExitLoginLayout'");
        return unbinder;
    }

    @Override
    protected UnbinderImpl<T> createUnbinder(T target) {
        // Returns the subclass unbinder so that unbinding also clears this screen's fields.
        return new UnbinderImpl<>(target);
    }

    protected static class UnbinderImpl<T extends PersonalDataActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected UnbinderImpl(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Base fields are cleared first, then the nine fields bound above; any field added to
            // bind needs a matching line here.
            super.unbind(target);
            target.mUserHeadLayout = null;
            target.mUserIconIv = null;
            target.mPickNameTv = null;
            target.mSexLayout = null;
            target.mSexTv = null;
            target.mBirthdayLayout = null;
            target.mBirthdayTv = null;
            target.mMobileTv = null;
            target.mExitLoginLayout = null;
        }
    }
}
