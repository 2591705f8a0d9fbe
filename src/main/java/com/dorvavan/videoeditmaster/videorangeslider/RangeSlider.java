/*
 * Maps indices to x positions with indexToX and back with xToIndex, both over the width left
 * between the two thumbs. onDraw paints from the current leftIndex and rightIndex. A touch picks
 * the nearer thumb, and each move turns the finger's x back into an index and clamps it against
 * the other thumb. The listener is notified only when that index changes, and setting the range
 * from code redraws without notifying.
 */
package com.dorvavan.videoeditmaster.videorangeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range over indices 0..tickCount, drawn over the view behind it: outside the range dimmed, the
 * range framed between two thumbs that are dragged to change it.
 */
public class RangeSlider extends View {
    public interface OnRangeChangeListener {
        void onChange(RangeSlider slider, int leftIndex, int rightIndex);
    }

    /**
     * The default of 1 gives a two-position scale with all of it selected.
     */
    public long tickCount = 1;
    public int leftIndex;
    public int rightIndex = 1;
    public OnRangeChangeListener rangeChangeListener;
    public float thumbWidth;
    public float frameWidth;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    public int dragging;
    /** Touch x minus the dragged thumb's range edge at ACTION_DOWN. */
    public float touchOffset;
    /**
     * Translucent black over the parts outside the range and its thumbs.
     */
    public Paint dimPaint = new Paint();
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint gripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        // 16dp thumbs and a 3dp frame; at density 3 that is 48px and 9px.
        thumbWidth = 16 * dp;
        frameWidth = 3 * dp;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        gripPaint.setColor(0xFF757575);
        gripPaint.setStrokeWidth(2 * dp);
    }

    /** Sets the scale and selects all of it. */
    public final void setTickCount(long tickCount) {
        this.tickCount = tickCount;
        leftIndex = 0;
        // Selects everything, from 0 to tickCount.
        rightIndex = (int) tickCount;
        invalidate();
    }

    public final void setRangeIndex(int leftIndex, int rightIndex) {
        // Takes the indices as given, with no clamping to 0..tickCount and no ordering, and calls
        // no listener.
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        invalidate();
    }

    public final void setRangeChangeListener(OnRangeChangeListener listener) {
        rangeChangeListener = listener;
    }

    /** The range edge of an index: thumbs sit outside the range, so edges run thumbWidth in. */
    public final float indexToX(int index) {
        // Example: width 1000, thumbWidth 48 and tickCount 10 give index 5 at 48 + 904 * 5 / 10 =
        // 500. Math.max keeps a tickCount of 0 from dividing by zero.
        return thumbWidth + (getWidth() - 2 * thumbWidth) * index / Math.max(tickCount, 1);
    }

    public final int xToIndex(float x) {
        // Inverse of indexToX: with the numbers there, x 500 gives share 0.5 and index 5, while x
        // 20 gives a negative share, which is clamped to 0 and yields index 0.
        float share = (x - thumbWidth) / (getWidth() - 2 * thumbWidth);
        return (int) Math.round(Math.min(Math.max(share, 0), 1) * (double) tickCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float left = indexToX(leftIndex);
        float right = indexToX(rightIndex);
        // Dimming stops at the outer edge of each thumb, so the thumbs themselves stay undimmed.
        canvas.drawRect(0, 0, left - thumbWidth, height, dimPaint);
        canvas.drawRect(right + thumbWidth, 0, getWidth(), height, dimPaint);
        // frame along the top and bottom of the range, the thumbs close it at the sides
        canvas.drawRect(left, 0, right, frameWidth, framePaint);
        canvas.drawRect(left, height - frameWidth, right, height, framePaint);
        float radius = thumbWidth / 4;
        // Each thumb is a rounded rectangle just outside its range edge: the left one ends at left
        // and the right one starts at right.
        canvas.drawRoundRect(left - thumbWidth, 0, left, height, radius, radius, framePaint);
        canvas.drawRoundRect(right, 0, right + thumbWidth, height, radius, radius, framePaint);
        float gripTop = height * 0.35f;
        float gripBottom = height * 0.65f;
        // The grips run down the middle of each thumb, over the middle 30% of the height.
        canvas.drawLine(left - thumbWidth / 2, gripTop, left - thumbWidth / 2, gripBottom, gripPaint);
        canvas.drawLine(right + thumbWidth / 2, gripTop, right + thumbWidth / 2, gripBottom, gripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = indexToX(leftIndex);
                float right = indexToX(rightIndex);
                // Compared by thumb centres, so with both edges together the side touched decides.
                boolean pickLeft = Math.abs(x - (left - thumbWidth / 2)) <= Math.abs(x - (right + thumbWidth / 2));
                dragging = pickLeft ? 1 : 2;
                // Keeping this offset makes the thumb follow the finger's travel instead of
                // jumping its edge to the finger; a touch 10px left of the left edge stays 10px
                // left of it throughout the drag.
                touchOffset = x - (pickLeft ? left : right);
                // Stops a scrolling parent from taking over the gesture during the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Nothing is dragged until an ACTION_DOWN has picked a thumb.
                if (dragging == 0) {
                    return true;
                }
                int index = xToIndex(x - touchOffset);
                if (dragging == 1) {
                    // The thumbs may meet but not cross, so the range can shrink to a single
                    // index.
                    index = Math.min(index, rightIndex);
                    // An unchanged index skips the redraw and the callback, so the listener fires
                    // once per index step rather than once per pixel.
                    if (index == leftIndex) {
                        return true;
                    }
                    leftIndex = index;
                } else {
                    index = Math.max(index, leftIndex);
                    if (index == rightIndex) {
                        return true;
                    }
                    rightIndex = index;
                }
                invalidate();
                if (rangeChangeListener != null) {
                    rangeChangeListener.onChange(this, leftIndex, rightIndex);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return true;
        }
    }
}
