/*
 * Custom view that draws five stars side by side. Each star is drawn first in the off colour, then
 * again in the on colour, clipped to its filled share. setStar clamps the score and asks for a
 * redraw. onMeasure asks for 16 dp per star, and onDraw sizes the stars from the space it actually
 * gets, rebuilding the shared star path on each pass.
 */
package com.dalnoren.daishu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalnoren.daishu.R;

/** Shows a score of 0..5 as five stars (a part-filled star for the fraction). */
public class RatingBar extends View {
    private static final int STARS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mStarCount;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        // Clamps to 0..5, so 7 shows five full stars and -1 shows none.
        mStarCount = Math.max(0, Math.min(STARS, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 16 dp per star. At a density of 2 that is 32 px, so the wanted width is 160 px plus
        // padding.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Stars are square, so the side is the smaller of the height and a fifth of the width. A
        // zero or negative size, meaning no room, draws nothing.
        float size = Math.min(h, w / STARS);
        if (size <= 0) {
            return;
        }
        buildStar(size);
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * size;
            canvas.save();
            canvas.translate(left, getPaddingTop());
            mPaint.setColor(getResources().getColor(R.color.view_star_off));
            canvas.drawPath(mStar, mPaint);
            // Share of star i to fill: with a score of 3.5, star 3 gets 0.5 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, mStarCount - i));
            if (fill > 0) {
                // The clip lasts until restore, so the on colour covers only the left, filled part
                // of this star.
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(getResources().getColor(R.color.view_star_on));
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    private void buildStar(float size) {
        mStar.reset();
        float c = size / 2;
        float outer = size * 0.48f;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer and inner radius, 36 degrees apart, starting
        // straight up at minus 90 degrees.
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = c + (float) (r * Math.cos(a));
            float y = c + (float) (r * Math.sin(a));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
