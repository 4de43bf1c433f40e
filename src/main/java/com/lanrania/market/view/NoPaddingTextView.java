/*
 * TextView that moves its drawn text up by the gap between the font's top and ascent metrics,
 * which removes that space above the glyphs.
 */
package com.lanrania.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class NoPaddingTextView extends TextView {

    Paint.FontMetricsInt fontMetrics;

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fontMetrics == null) {
            // The metrics are read from the paint once and then cached; a later change of text
            // size or typeface does not update them.
            fontMetrics = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(fontMetrics);
        }
        // Example: with top -30 and ascent -26, the canvas moves up 4 px before the text is drawn.
        canvas.translate(0, fontMetrics.top -  fontMetrics.ascent);
        super.onDraw(canvas);
    }
}
