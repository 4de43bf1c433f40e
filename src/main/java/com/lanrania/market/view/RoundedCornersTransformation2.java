/*
 * Draws a bitmap at its own size with rounded corners, as a Glide transformation whose radius is
 * given in dp. The constructor converts the radius to pixels once, and the requested output size
 * is ignored. The helper takes a pooled ARGB_8888 bitmap of the source's size or creates one, then
 * fills a rounded rectangle through a clamped shader of the source.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation2 extends BitmapTransformation {

    /**
     * Each instance keeps its own radius, which the constructor sets and getId() uses for the key.
     */
    private float radius = 0f;

    public RoundedCornersTransformation2(Context context, int radius) {
        super(context);
        // Uses the system display density, so a radius of 8 on a density-3 screen becomes 24
        // pixels.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool,toTransform);
    }


    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Appending the rounded pixel radius keeps results with different rounding apart in the
        // cache.
        return getClass().getName() + Math.round(radius);
    }
}
