/*
 * Zooms and pans a picture with a matrix built from two parts. baseMatrix fits the drawable,
 * centred, into the padded view; suppMatrix holds the user's zoom and offset; applyMatrix draws
 * their product. Both parts are reset whenever the drawable or the layout size changes.
 * TouchDetector turns raw touches into onScale and onDrag calls on this view. onTouchEvent keeps
 * the parent from intercepting while a pinch is in progress or the picture is zoomed past 1.
 */
package cn.valrolio.zms.component.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import cn.valrolio.zms.component.photoview.gestures.GestureDetector;
import cn.valrolio.zms.component.photoview.gestures.OnGestureListener;

/**
 * ImageView for the picture viewer: the picture is fitted into the view, two fingers zoom it (up
 * to MAX_SCALE) and one finger moves a zoomed picture. While the picture is not zoomed, the
 * parent pager keeps the swipe, so the pictures page as usual.
 */
public class PhotoView extends ImageView implements OnGestureListener {
    private static final float MAX_SCALE = 3f;

    /**
     * Fits the drawable into the content area; it is rebuilt only by resetMatrix, and gestures
     * never change it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the fit. Its X scale is what getScale reports, and onScale
     * keeps that between 1 and MAX_SCALE.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer for getValues, reused so that no array is allocated on each touch event.
     */
    private final float[] values = new float[9];
    private GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, ImageView draws through the image matrix that applyMatrix
        // sets; other scale types would ignore it.
        super.setScaleType(ScaleType.MATRIX);
        detector = new TouchDetector(context);
        detector.setOnGestureListener(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A first layout or a size change makes the old fit wrong, so the matrix is rebuilt and
        // any zoom is dropped with it.
        if (changed) {
            resetMatrix();
        }
    }

    /** The zoom the user has applied; 1 is the fitted picture. */
    public float getScale() {
        suppMatrix.getValues(values);
        // Only the X scale is read because onScale always scales both axes equally, and drag
        // translations leave it unchanged.
        return values[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Until the view has a size and the drawable has an intrinsic size, baseMatrix stays the
        // identity. For example, a 1000×500 picture in a 500×800 area is scaled by 0.5 to 500×250
        // and moved down by 275.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the fit, so pan offsets and pinch focus points
        // are in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        if (getParent() != null) {
            // Re-evaluated on every event, so the parent can intercept again as soon as a pinch
            // ends and the zoom is back at 1.
            getParent().requestDisallowInterceptTouchEvent(detector.isScaling() || getScale() > 1f);
        }
        // the view's own handling gives the tap and long press to PhotoViewActivity
        super.onTouchEvent(ev);
        // Returning true keeps this view receiving the rest of the gesture whatever the superclass
        // returned.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // At scale 1 drags are ignored, so the fitted picture cannot be moved off-centre.
        if (getScale() > 1f) {
            suppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // a zoomed picture stays where the finger left it
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The product is clamped to 1 to MAX_SCALE. For example, at scale 2.5 with a factor of 1.5
        // the target is 3, so suppMatrix is scaled by 3/2.5 = 1.2 around the focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        if (target == 1f) {
            // Reaching 1 clears the pan as well, so the picture snaps back to its fitted position
            // instead of staying shifted.
            suppMatrix.reset();
        } else {
            suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        }
        applyMatrix();
    }

    /** Two-finger scale through ScaleGestureDetector, one-finger drag past the touch slop. */
    private static class TouchDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private OnGestureListener listener;
        private float lastX, lastY;
        private boolean dragging;
        /**
         * Set when a finger is added or lifted. The next move then resets the reference point
         * instead of jumping by the distance to a different pointer at index 0.
         */
        private boolean restart;

        TouchDetector(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees every event first, including those the switch below handles.
            scaleDetector.onTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    dragging = false;
                    restart = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    restart = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While two fingers are down only the reference point is updated, so a pinch
                    // never pans.
                    if (restart || ev.getPointerCount() > 1) {
                        lastX = ev.getX();
                        lastY = ev.getY();
                        restart = false;
                        break;
                    }
                    float dx = ev.getX() - lastX, dy = ev.getY() - lastY;
                    if (!dragging) {
                        // Dragging latches once the finger has moved the touch slop from the down
                        // point; smaller jitter before that is ignored.
                        dragging = Math.hypot(dx, dy) >= touchSlop;
                    }
                    if (dragging && listener != null) {
                        // lastX and lastY advance only after a drag step is reported, so the first
                        // step covers the whole distance from the down point.
                        listener.onDrag(dx, dy);
                        lastX = ev.getX();
                        lastY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
            }
            return true;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onScale(ScaleGestureDetector d) {
            if (listener != null) {
                listener.onScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector d) {
            // Returning true lets the detector go on to report onScale for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector d) {
        }
    }
}
