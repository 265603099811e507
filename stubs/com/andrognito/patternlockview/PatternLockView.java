// Stand-in for PatternLockView (com.andrognito.patternlockview, not served here): a 3x3 grid of
// dots; a touch drag selects the dots it passes over and the listeners hear onStarted,
// onProgress, onComplete (on release) and onCleared (clearPattern).
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    /**
     * The grid is fixed at 3 here. The library's view reads its dot count from a layout attribute,
     * with 3 as the default, and setDotCount can change it.
     */
    private static final int COUNT = 3;

    /** One dot of the grid. */
    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            return row * COUNT + column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int correctColor = Color.WHITE;

    public PatternLockView(Context context) {
        super(context);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDotCount() {
        return COUNT;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setCorrectStateColor(int color) {
        correctColor = color;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener l : listeners) l.onCleared();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                for (PatternLockViewListener l : listeners) l.onStarted();
                hit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                if (!pattern.isEmpty()) {
                    List<Dot> done = new ArrayList<>(pattern);
                    for (PatternLockViewListener l : listeners) l.onComplete(done);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Selects the dot whose cell holds (x, y) if it is within the inner half of the cell. */
    private void hit(float x, float y) {
        float cw = getWidth() / (float) COUNT;
        float ch = getHeight() / (float) COUNT;
        if (cw <= 0 || ch <= 0) return;
        int col = (int) (x / cw);
        int row = (int) (y / ch);
        if (col < 0 || col >= COUNT || row < 0 || row >= COUNT) return;
        float dx = x - (col + 0.5f) * cw;
        float dy = y - (row + 0.5f) * ch;
        if (Math.abs(dx) > cw / 4 || Math.abs(dy) > ch / 4) return;
        for (Dot d : pattern) {
            if (d.row == row && d.column == col) return;
        }
        pattern.add(new Dot(row, col));
        invalidate();
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener l : listeners) l.onProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / (float) COUNT;
        float ch = getHeight() / (float) COUNT;
        float r = Math.min(cw, ch) / 8;
        paint.setStrokeWidth(r / 2);
        for (int row = 0; row < COUNT; row++) {
            for (int col = 0; col < COUNT; col++) {
                boolean on = false;
                for (Dot d : pattern) on |= d.row == row && d.column == col;
                paint.setColor(on ? correctColor : Color.LTGRAY);
                canvas.drawCircle((col + 0.5f) * cw, (row + 0.5f) * ch, on ? r * 1.5f : r, paint);
            }
        }
        paint.setColor(correctColor);
        for (int i = 1; i < pattern.size(); i++) {
            Dot a = pattern.get(i - 1);
            Dot b = pattern.get(i);
            canvas.drawLine((a.column + 0.5f) * cw, (a.row + 0.5f) * ch,
                    (b.column + 0.5f) * cw, (b.row + 0.5f) * ch, paint);
        }
    }
}
