/*
 * Touch-driven 3x3 pattern grid. Touch events collect dot numbers into one buffer, onDraw paints
 * that buffer's dots and the lines between them, and lifting the finger hands the string to the
 * listener and then clears it.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots, numbered 1 to 9 row by row. It records the dots that the finger passes
 * over, each once, and reports them as a string of their numbers when the finger lifts.
 */
public class PatternView extends View {
    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    /**
     * Holds digits 1 to 9 in the order they were hit, each at most once. One character per dot
     * lets indexOf test whether a dot is already in.
     */
    private final StringBuilder pattern = new StringBuilder();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.GRAY);
        selectedPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        selectedPaint.setStrokeWidth(12);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    private float cell() {
        // A third of the shorter side keeps the grid square; for example, a 300x600 view has
        // 100-pixel cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        // Centres the grid horizontally, then moves to the dot's column. In a 300x600 view, dot 5
        // is in column 1, so x = 0 + 100 * 1.5 = 150.
        return (getWidth() - 3 * cell()) / 2 + cell() * ((dot - 1) % 3 + 0.5f);
    }

    private float centerY(int dot) {
        // The row comes from (dot-1)/3, plus the vertical centring offset. In a 300x600 view the
        // offset is 150, so dot 5 has y = 150 + 150 = 300.
        return (getHeight() - 3 * cell()) / 2 + cell() * ((dot - 1) / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through to ACTION_MOVE on purpose, so the dot under the first touch is
                // caught too.
                pattern.setLength(0);
            case MotionEvent.ACTION_MOVE:
                for (int dot = 1; dot <= 9; dot++) {
                    // A dot counts as hit when the finger is within a third of a cell of its
                    // centre and the dot is not yet in the pattern.
                    if (Math.hypot(event.getX() - centerX(dot), event.getY() - centerY(dot)) < cell() / 3
                            && pattern.indexOf(String.valueOf(dot)) < 0) {
                        pattern.append(dot);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Falls through to ACTION_CANCEL, which clears the pattern after it has been
                // reported, so no dot stays highlighted.
                if (pattern.length() > 0 && listener != null) listener.onPatternDetected(pattern.toString());
            case MotionEvent.ACTION_CANCEL:
                pattern.setLength(0);
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the same gesture coming to this view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int dot = 1; dot <= 9; dot++) {
            boolean selected = pattern.indexOf(String.valueOf(dot)) >= 0;
            // Selected dots are drawn red and larger, with radius cell/6 against cell/8.
            canvas.drawCircle(centerX(dot), centerY(dot), cell() / (selected ? 6 : 8), selected ? selectedPaint : dotPaint);
        }
        for (int i = 1; i < pattern.length(); i++) {
            // Turns the digit characters back into dot numbers.
            int from = pattern.charAt(i - 1) - '0';
            int to = pattern.charAt(i) - '0';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), selectedPaint);
        }
    }
}
