/*
 * Tracks the first two pointers of a touch stream and turns their movement into a signed rotation
 * angle in degrees. onTouchEvent records both pointer ids and their start positions when the
 * second pointer goes down. On each move it recomputes the angle through angleBetweenLines and
 * notifies the listener, and getAngle reads the last value. Lifting either tracked pointer drops
 * the pair, and up or cancel clears both ids, so moves report nothing until a new second pointer
 * goes down.
 */
package com.fennolor.art.studio.widget;

import android.view.MotionEvent;

/**
 * Reports the angle, in degrees, between the line through the first two pointers when the second
 * one went down and the same line now.
 */
public class RotationGestureDetector {
    /**
     * Pointer ids are non-negative, so -1 marks a slot that tracks no pointer.
     */
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Positions of the two pointers when the second went down; every later angle is measured
     * against the line through them.
     */
    private float startX1, startY1, startX2, startY2;
    private int pointerId1 = INVALID_POINTER_ID, pointerId2 = INVALID_POINTER_ID;
    /**
     * Last computed angle, kept within -180..180 and reset to 0 each time a new pair starts.
     */
    private float angle;
    private final RotationListener listener;

    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerId1 = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first extra pointer after ACTION_DOWN starts a pair; a third finger, or
                // a second one with no first tracked, is ignored.
                if (pointerId1 == INVALID_POINTER_ID || pointerId2 != INVALID_POINTER_ID) {
                    break;
                }
                pointerId2 = event.getPointerId(event.getActionIndex());
                int index1 = event.findPointerIndex(pointerId1);
                int index2 = event.findPointerIndex(pointerId2);
                // findPointerIndex gives -1 for an id that is not in this event, so the start
                // positions are left untouched rather than read at a bad index.
                if (index1 < 0 || index2 < 0) {
                    break;
                }
                startX1 = event.getX(index1);
                startY1 = event.getY(index1);
                startX2 = event.getX(index2);
                startY2 = event.getY(index2);
                angle = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves before the second pointer is down, or after a tracked one lifted, change
                // nothing and fire no callback.
                if (pointerId1 != INVALID_POINTER_ID && pointerId2 != INVALID_POINTER_ID) {
                    int i1 = event.findPointerIndex(pointerId1);
                    int i2 = event.findPointerIndex(pointerId2);
                    if (i1 < 0 || i2 < 0) {
                        break;
                    }
                    angle = angleBetweenLines(startX1, startY1, startX2, startY2,
                            event.getX(i1), event.getY(i1), event.getX(i2), event.getY(i2));
                    if (listener != null) {
                        listener.onRotate(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerId1 = INVALID_POINTER_ID;
                pointerId2 = INVALID_POINTER_ID;
                break;
            // If the first pointer lifts, the second takes its slot, so a fresh finger can start a
            // new pair; the second slot is cleared whichever pointer lifted.
            case MotionEvent.ACTION_POINTER_UP:
                int upId = event.getPointerId(event.getActionIndex());
                if (upId == pointerId1) {
                    pointerId1 = pointerId2;
                }
                pointerId2 = INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Subtracts the current line's direction (pointer 2 to pointer 1) from the start line's.
     * Example: a start line with dx > 0 and dy = 0 gives atan2 0, and a current line with dx = 0
     * and dy = -10 gives -π/2, so the result is 90. Java's % keeps the sign, leaving -360..360,
     * and the two checks fold this into -180..180: 170 - (-170) = 340 becomes -20.
     */
    private float angleBetweenLines(float sx1, float sy1, float sx2, float sy2,
                                    float x1, float y1, float x2, float y2) {
        float angle1 = (float) Math.atan2(sy1 - sy2, sx1 - sx2);
        float angle2 = (float) Math.atan2(y1 - y2, x1 - x2);
        float result = (float) Math.toDegrees(angle1 - angle2) % 360;
        if (result < -180.0F) {
            result += 360.0F;
        }
        if (result > 180.0F) {
            result -= 360.0F;
        }
        return result;
    }

    public interface RotationListener {
        void onRotate(RotationGestureDetector detector);
    }
}
