/*
 * Clips an image view's drawing to a rounded rectangle. The radius is converted from dp to pixels
 * once in the constructor, and the clip path is rebuilt in onSizeChanged whenever the size
 * changes. onDraw then applies that path around the normal ImageView drawing.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：绘制时把内容裁剪成圆角矩形（圆角半径 8dp）。
 */
public class RoundImageView extends ImageView {

    private static final float DEFAULT_RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        clipPath.reset();
        // Caps the radius at half the shorter side so opposite corners never overlap; for example,
        // 8dp at density 3 is 24px, but a 30x40 view gets r = 15 and fully rounded short ends.
        float r = Math.min(radius, Math.min(w, h) / 2f);
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view with no width or height has no usable clip path, so it is drawn without clipping.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Restoring to the saved count keeps the clip limited to this view's own drawing and
        // leaves the canvas as it was for whatever draws next.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
