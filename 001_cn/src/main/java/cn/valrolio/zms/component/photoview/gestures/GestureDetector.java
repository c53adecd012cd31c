/*
 * Contract for a detector that consumes touch events, reports scale and drag state and notifies a
 * listener.
 */
package cn.valrolio.zms.component.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
