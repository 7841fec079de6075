/*
 * Turns scroll gestures into swipe callbacks carrying a direction code and forwards single and
 * double taps. onDown records the starting height. onScroll then picks the dominant axis and
 * reports a direction only when the move passes the threshold and the latest step is also large
 * enough.
 */
package com.torvaTra.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    GestureCallback callback;
    float lastY;
    SwipeGestureListener listener;
    float offset;
    /**
     * Minimum total displacement, in pixels, along the dominant axis before a swipe is reported.
     */
    float threshold = 10.0f;

    public interface GestureCallback {
        void onDoubleTap();

        void onSingleTap();

        // direction: 1 up, 2 right, 3 down, 4 left
        void onSwipe(int direction, float offset);
    }

    public SwipeGestureListener(Context context, GestureCallback gestureCallback) {
        this.listener = new SwipeGestureListener();
        GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(context, this.listener);
        this.callback = gestureCallback;
    }

    public SwipeGestureListener() {
    }

    // Each gesture's first step compares against where the finger went down.
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        this.lastY = motionEvent.getY();
        return super.onDown(motionEvent);
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        this.callback.onDoubleTap();
        return super.onDoubleTap(motionEvent);
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Displacement measured from the gesture's first touch; y grows downward in view
        // coordinates.
        float y = motionEvent2.getY() - motionEvent.getY();
        float x = motionEvent2.getX() - motionEvent.getX();
        try {
            // Vertical wins only when strictly larger, so equal displacement falls through to the
            // horizontal branch.
            if (Math.abs(x) < Math.abs(y)) {
                // f2 is the vertical distance scrolled since the previous scroll event, so slow
                // steps of 10 or less go to the default handler.
                if (Math.abs(y) <= this.threshold || Math.abs(f2) <= 10.0f) {
                    return super.onScroll(motionEvent, motionEvent2, f, f2);
                }
                // Compared with the last reported height rather than the start, so the direction
                // can flip mid-gesture; for example, lastY 300 and current 340 gives 3 (down).
                if (motionEvent2.getY() > this.lastY) {
                    this.callback.onSwipe(3, this.offset);
                } else {
                    this.callback.onSwipe(1, this.offset);
                }
                // Stored so the next vertical step compares against this position.
                this.lastY = motionEvent2.getY();
                return true;
            } else if (Math.abs(x) <= this.threshold || Math.abs(f) <= 10.0f) {
                return super.onScroll(motionEvent, motionEvent2, f, f2);
            } else {
                // Uses total displacement from the start; for example, x = +40 gives 2 (right) and
                // x = -40 gives 4 (left).
                if (x > 0.0f) {
                    this.callback.onSwipe(2, this.offset);
                } else {
                    this.callback.onSwipe(4, this.offset);
                }
                this.lastY = motionEvent2.getY();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return super.onScroll(motionEvent, motionEvent2, f, f2);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.callback.onSingleTap();
        return super.onSingleTapConfirmed(motionEvent);
    }
}
