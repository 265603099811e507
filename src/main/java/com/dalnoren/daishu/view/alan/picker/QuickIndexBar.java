/*
 * Draws the 26 letters in equal cells down the view's height and maps a touch's y to a cell. Down
 * and move events report a letter only when its cell differs from the last one reported, so
 * dragging within one cell reports once. Up or cancel resets this, so the next touch reports again
 * even on the same letter.
 */
package com.dalnoren.daishu.view.alan.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of the letters A-Z; touching or dragging over it reports each newly touched
 * letter.
 */
public class QuickIndexBar extends View {

    public interface OnTouchLetterListener {
        void onTouchLetter(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterListener listener;
    private int lastIndex = -1;

    public QuickIndexBar(Context context) {
        super(context);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }

    private float cellHeight() {
        return getHeight() / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ch = cellHeight();
        paint.setColor(Color.GRAY);
        // Text size is 80% of the smaller of the cell height and the view width, so letters fit in
        // a bar that is narrow or short.
        paint.setTextSize(Math.min(ch * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            // Baseline at 80% down each cell: with cells 20 px tall, letter 0 sits at y 16 and
            // letter 1 at 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, ch * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float ch = cellHeight();
                // Dividing y by the cell height gives the cell: y 45 with 20 px cells is index 2,
                // C. A y past the bottom gives 26 or more and is ignored, and a zero height gives
                // -1.
                int index = ch > 0 ? (int) (event.getY() / ch) : -1;
                if (index >= 0 && index < LETTERS.length && index != lastIndex) {
                    lastIndex = index;
                    if (listener != null) {
                        listener.onTouchLetter(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastIndex = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
