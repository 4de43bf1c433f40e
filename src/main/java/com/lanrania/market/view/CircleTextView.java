/*
 * Draws a rounded-rectangle background behind TextView text, filled with either a solid color or a
 * two-color linear gradient, with an optional stroke on top. initFromAttributes reads the XML
 * attributes once. onSizeChanged sizes the drawing rectangle and builds the gradient shader.
 * onDraw paints the fill, then the stroke, then lets TextView draw the text. setSolidStyle and
 * setGradientStyle change the look at runtime and then invalidate.
 */
package com.lanrania.market.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrania.market.R;

/**
 * A custom TextView which supports solid color backgrounds or linear color gradients (diagonal or vertical). It also
 * supports rounded corners and strokes.
 */
@SuppressLint("AppCompatCustomView")
public class CircleTextView extends TextView {

    /**
     * Drawing bounds, inset by strokeWidth on every side.
     */
    private RectF rect;
    private Paint paint;
    /**
     * Rebuilt when the size or the gradient settings change; onDraw reads it only while
     * useGradient is true.
     */
    private Shader shader;
    private int solidColor = Color.WHITE;
    private int strokeColor = Color.parseColor("#00000000");
    private int gradientStartColor = Color.parseColor("#ff597d");
    private int gradientEndColor = Color.parseColor("#e667c6");
    private float strokeWidth;
    private float cornerRadius;
    private boolean useGradient = false;
    /**
     * A value of 0 runs the gradient diagonally from the top-left to the bottom-right corner; any
     * other value runs it from top to bottom.
     */
    private int gradientDirection;

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs);
    }

    public CircleTextView(Context context) {
        this(context, null);
    }

    /**
     * Reads the TextView's XML attributes and initializes the View based on them
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        strokeWidth = 0;
        cornerRadius = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleTextView);
            try {
                // Values are read by index into the CircleTextView styleable. Each default is the
                // field's current value, so missing attributes keep the initial colors and a zero
                // stroke width and corner radius.
                strokeWidth = typedArray.getDimension(6, strokeWidth);
                strokeColor = typedArray.getColor(5, strokeColor);
                solidColor = typedArray.getColor(0, solidColor);
                gradientStartColor = typedArray.getColor(1, gradientStartColor);
                gradientEndColor = typedArray.getColor(2, gradientEndColor);
                cornerRadius = typedArray.getDimension(7, cornerRadius);
                useGradient = typedArray.getBoolean(3, useGradient);
                gradientDirection = typedArray.getInteger(4, gradientDirection);
            } finally {
                // Recycled in a finally block so the TypedArray is released even if a read throws.
                typedArray.recycle();
            }
        }
        // Created even when attrs is null, so the one-argument constructor still has a rect and a
        // paint before onSizeChanged or onDraw runs.
        rect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w=100, h=40 and strokeWidth=2 give a rect from (2,2) to (98,38).
        rect.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
        if (useGradient) {
            if(gradientDirection==0){
                shader = new LinearGradient(0,0,getMeasuredWidth(),getMeasuredHeight(),
                        new int[] {gradientStartColor,gradientEndColor},null, Shader.TileMode.CLAMP );
            }else{
                shader = new LinearGradient(0,0,0,getMeasuredHeight(),
                        new int[] {gradientStartColor,gradientEndColor},null, Shader.TileMode.CLAMP );
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // One Paint serves both passes, so the fill pass sets its style and its shader or color
        // again on every draw after the previous stroke pass.
        if (useGradient) {
            paint.setShader(shader);
        } else {
            paint.setShader(null);
            paint.setColor(solidColor);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        // Called last so the text is drawn above the background.
        super.onDraw(canvas);
    }
    public void setSolidStyle(int _solidColor,int _strokeColor,float _strokeWidth,float _cornerRadius) {

        this.solidColor = _solidColor;
        this.strokeColor = _strokeColor;
        this.strokeWidth = _strokeWidth;
        this.cornerRadius = _cornerRadius;
        this.useGradient = false;
        // Uses the current getWidth and getHeight; onSizeChanged sets the rect again when the size
        // changes.
        rect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        invalidate();
    }

    public void setGradientStyle(int _gradientStartColor, int _gradientEndColor, int _gradientDirection, float _cornerRadius) {

        this.gradientStartColor = _gradientStartColor;
        this.gradientEndColor = _gradientEndColor;
        this.gradientDirection = _gradientDirection;
        this.cornerRadius = _cornerRadius;

        this.useGradient = true;
        // The shader spans the current measured size, and onSizeChanged rebuilds it on later size
        // changes; strokeWidth and rect keep their values from the previous style.
        if(gradientDirection==0){
            shader = new LinearGradient(0,0,getMeasuredWidth(),getMeasuredHeight(),
                                        new int[] {gradientStartColor,gradientEndColor},null, Shader.TileMode.CLAMP );
        }else{
            shader = new LinearGradient(0,0,0,getMeasuredHeight(),
                                        new int[] {gradientStartColor,gradientEndColor},null, Shader.TileMode.CLAMP );
        }
        invalidate();
    }
}
