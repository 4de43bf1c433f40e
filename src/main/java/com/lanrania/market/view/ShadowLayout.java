/*
 * Frame layout that paints a white rounded rectangle with a blurred drop shadow under each
 * visible, non-empty child, then lets the children draw on top. The paint and corner radius are
 * set once in the constructor, and the software layer is what makes the shadow appear.
 * dispatchDraw redraws the cards at the children's current bounds on every draw pass.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 在子 View 后面画一层柔和阴影的 FrameLayout（卡片效果）。阴影画在子 View 四周，
 * 所以布局需要留出 padding 放阴影。
 */
public class ShadowLayout extends FrameLayout {

    private static final float SHADOW_RADIUS_DP = 4f;
    private static final float SHADOW_DY_DP = 1f;
    private static final float CORNER_RADIUS_DP = 4f;
    /**
     * Black at alpha 0x33, about 20% opacity.
     */
    private static final int SHADOW_COLOR = Color.argb(0x33, 0, 0, 0);

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = CORNER_RADIUS_DP * density;
        shadowPaint.setStyle(Paint.Style.FILL);
        // The card is filled white, so a child with a transparent background still sits on a white
        // card.
        shadowPaint.setColor(Color.WHITE);
        // Blur radius and downward offset are scaled by density; at density 2 the blur is 8px and
        // the shadow sits 2px lower.
        shadowPaint.setShadowLayer(SHADOW_RADIUS_DP * density, 0, SHADOW_DY_DP * density, SHADOW_COLOR);
        // setShadowLayer 只有软件绘制时才对非文字图形生效
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Hidden, gone or zero-sized children get no card, so no shadow outlines empty space.
            if (child.getVisibility() != VISIBLE || child.getWidth() == 0 || child.getHeight() == 0) {
                continue;
            }
            // Child bounds are in this layout's coordinates, which match the canvas before the
            // children draw, so the card lies exactly under the child and only the blur spills
            // into the padding.
            rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
        }
        // Children draw after the loop so they cover the white card, leaving only the shadow's
        // edge visible.
        super.dispatchDraw(canvas);
    }
}
