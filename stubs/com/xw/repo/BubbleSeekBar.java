// Stand-in for BubbleSeekBar (com.xw.repo.BubbleSeekBar, xw's seek bar with a bubble; no registry serves
// it): a plain seek bar from min 0 to max 100 (the library's defaults) drawn as a track and a thumb.
// Dragging changes the progress; the listener hears the change, the release and the final value.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    /**
     * The range is fixed at 0 to 100 and the XML attributes are ignored. The library reads its
     * range and look from those attributes and lets code change them.
     */
    private final float min = 0;
    private final float max = 100;
    private float progress;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (32 * getResources().getDisplayMetrics().density));
    }

    public float getMin() { return min; }

    public int getProgress() { return Math.round(progress); }

    public void setProgress(float p) {
        progress = Math.max(min, Math.min(max, p));
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress);
            listener.getProgressOnFinally(this, getProgress(), progress);
        }
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener l) { listener = l; }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!isEnabled() || w <= 0) return false;
        float f = (e.getX() - getPaddingLeft()) / w;
        progress = Math.max(min, Math.min(max, min + f * (max - min)));
        if (listener != null) listener.onProgressChanged(this, getProgress(), progress);
        if (e.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.getProgressOnActionUp(this, getProgress(), progress);
            listener.getProgressOnFinally(this, getProgress(), progress);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        float l = getPaddingLeft(), r = getWidth() - getPaddingRight(), y = getHeight() / 2f;
        float x = l + (r - l) * (progress - min) / (max - min);
        paint.setStrokeWidth(6);
        paint.setColor(Color.LTGRAY);
        c.drawLine(l, y, r, y, paint);
        paint.setColor(Color.rgb(0x2e, 0x8b, 0xef));
        c.drawLine(l, y, x, y, paint);
        c.drawCircle(x, y, 14, paint);
    }
}
