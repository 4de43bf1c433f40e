/*
 * Dialog whose whole content is the layout resource given at construction, shown with the given
 * theme.
 */
package com.lanrania.market.tinker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class LayoutDialog extends Dialog {

    private Context context;
    private int layoutResId;

    public LayoutDialog(Context context, int theme, int layoutResId) {
        super(context, theme);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the content view in onCreate means the layout is inflated when the dialog is
        // first created for showing, not in the constructor.
        setContentView(layoutResId);
    }

}
