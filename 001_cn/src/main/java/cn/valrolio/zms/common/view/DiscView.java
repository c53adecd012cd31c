/*
 * An ImageView that the user turns like a dial by dragging around a pivot, keeping the accumulated
 * angle between -270 and 75 degrees. A touch down records the finger position. Each move measures
 * the signed angle swept around the pivot since the last recorded point, adds it to the running
 * angle if the result stays in range, applies it as a rotation matrix, notifies the listener and
 * records the new point. Callers can also set the angle directly, optionally animated. Static
 * helpers convert between a value scale and degrees.
 */
package cn.valrolio.zms.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DiscView extends ImageView {


    private float curTouchX,curTouchY;
    /**
     * Previous touch point; each move measures its angle from here, not from the original touch
     * down.
     */
    private float saveX,saveY;
    /**
     * Rotation pivot, zero until onDraw or setCurDegree sets it from the drawable's size.
     */
    private float centerX,centerY;

    private float changeDegree;
    /**
     * Accumulated rotation passed to Matrix.setRotate, where positive turns clockwise on screen
     * because the y axis points down.
     */
    private float curDegree;

    private Matrix rotationMatrix;

    public interface DiscViewOnChangedListener{
        /**
         * Called only from drag moves that stay in range, with the new total angle rather than the
         * step.
         */
        public void onDegreeChanged(float degree);
    }

    private DiscViewOnChangedListener _onChangedListener = null;

    public void setDiscViewOnChangedListener(DiscViewOnChangedListener listener){
        _onChangedListener = listener;
    }

    private float getMinDegree(){
        return -270.0f;
    }
    private float getMaxDegree(){
        return 75f;
    }

    public DiscView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
        rotationMatrix = new Matrix();
    }

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
        rotationMatrix = new Matrix();
    }

    public DiscView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
        rotationMatrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        centerX = this.getWidth()/2;
        centerY = this.getHeight()/2;
        // the rotation pivot is the centre of the drawable, not of the view
        int dw =  this.getDrawable().getBounds().width();
        int dh =  this.getDrawable().getBounds().height();
        // These overwrite the view-centre values above.
        centerX = dw /2;
        centerY = dh /2;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(getParent() != null){
            // Keeps a scrolling parent from taking over the gesture partway through a circular
            // drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        handleTouch(event);
        // Consuming every event, including the first ACTION_DOWN, is what makes the later
        // ACTION_MOVE events arrive here.
        return true;
    }

    private void handleTouch(MotionEvent event){
        curTouchX = event.getX();
        curTouchY = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                saveTouchPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove();
                break;
        }
    }

    private void handleTouchMove(){
        // If a point lands exactly on the pivot, a radius is zero and the angle is NaN; NaN fails
        // both range comparisons below, so that move leaves the rotation unchanged.
        changeDegree = (float)getActionDegrees(centerX,centerY,saveX,saveY,curTouchX,curTouchY);
        float tempDegree = curDegree+changeDegree;
        // The half-degree slack lets a drag reach the limits even when a step slightly overshoots
        // them.
        if(tempDegree >= getMinDegree()-0.5
                && tempDegree <= getMaxDegree()+0.5){
            curDegree = tempDegree;
            rotationMatrix.setRotate(curDegree,centerX,centerY);
            setImageMatrix(rotationMatrix);
            if(_onChangedListener != null) _onChangedListener.onDegreeChanged(curDegree);
        }
        // The point is saved even when the step was rejected, so motion beyond a limit is dropped
        // rather than stored up.
        saveTouchPoint();
    }

    private void saveTouchPoint(){
        saveX = curTouchX;
        saveY = curTouchY;
    }


    // signed angle swept around (x,y) when moving from (x1,y1) to (x2,y2), via the law of cosines
    private double getActionDegrees(float x,float y,float x1,float y1,float x2,float y2){
        // a is the chord between the two touch points, b and c their distances from the pivot;
        // e.g. pivot (0,0), from (-1,-1) to (1,-1): a=2, b=c=√2, cosA=0, so 90 degrees, returned
        // positive because the finger crossed above the pivot going right.
        double a = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
        double b = Math.sqrt((x-x2)*(x-x2)+(y-y2)*(y-y2));
        double c = Math.sqrt((x1-x)*(x1-x)+(y1-y)*(y1-y));
        double cosA = (b*b+c*c-a*a)/(2*b*c);
        double arcA = Math.acos(cosA);
        double degree = 180*arcA/Math.PI;
        if(y1<y && y2<y){ // 上边
            if(x1<x && x2>x) return degree;
            else if(x1>=x && x2<=x) return -degree;
        }
        if(y1>y && y2>y){ // 下边
            if(x1<x && x2>x) return -degree;
            else if(x1>x && x2<x) return degree;
        }
        if(x1<x && x2 <x){ // 左边
            if(y1<y && y2>y) return -degree;
            else if(y1>y && y2<y) return degree;
        }
        if(x1>x && x2>x){ // 右边
            if(y1>y && y2<y) return -degree;
            else if(y1<y && y2>y) return degree;
        }

        // Reached when both points share a quadrant; a falling slope there means a
        // counter-clockwise move, so the angle is negated.
        float tanB = (y1-y)/(x1-x);
        float tanC = (y2-y)/(x2-x);

        if(x1>x && y1>y && x2>x && y2>y && tanB>tanC){
            degree = -degree;
        }else if(x1>x && y1<y && x2>x && y2<y && tanB>tanC){
            degree = -degree;
        }else if(x1<x && y1<y && x2<x && y2<y && tanB>tanC){
            degree = -degree;
        }else if(x1<x && y1>y && x2<x && y2>y && tanB>tanC){
            degree = -degree;
        }
        return degree;
    }

    public float getCurDegree(){
        return curDegree;
    }

    public void setCurDegree(float curDegree){
        // An out-of-range angle is ignored silently, leaving the current rotation as it was.
        if(!(curDegree >= getMinDegree() && curDegree <= getMaxDegree())){
            return;
        }
        this.curDegree =  curDegree;
        // Before the first draw the centre is still 0: take the drawable's, as onDraw does.
        if (getDrawable() != null) {
            centerX = getDrawable().getIntrinsicWidth() / 2;
            centerY = getDrawable().getIntrinsicHeight() / 2;
        }
        rotationMatrix.setRotate(curDegree,centerX,centerY);
        setImageMatrix(rotationMatrix);
    }

    private static final float fBaseValue = 7;
    private static final float fUnitValue = 0.1f;
    private static final float MAX_VALUE = 25;
    private static final float MIN_VALUE = 2;
    private static final float fUnitDegree = 1.5f;
    public void setDegree(float degree,boolean animation){
        if(animation){
            // The animation only redraws the matrix; curDegree jumps to the target at once, and
            // this path runs no range check and does not call the listener.
            ValueAnimator animator = ValueAnimator.ofFloat(curDegree, degree);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedDegree = (Float) animation.getAnimatedValue();
                    rotationMatrix.setRotate(animatedDegree, centerX, centerY);
                    setImageMatrix(rotationMatrix);
                }
            });
            animator.setDuration(500);
            animator.setStartDelay(200);
            animator.start();
            curDegree = degree;
        }else {
            setCurDegree(degree);
        }
    }

    public static float value2degree(float value){
        // Value 7 maps to 0 degrees and each 0.1 below it adds 1.5 degrees, e.g. 6 gives
        // (7-6)/0.1*1.5 = 15.
        return (fBaseValue - value)/fUnitValue*fUnitDegree;
    }
    public static float degree2value(float degree){
        // Adding half a step away from zero makes the truncation below round to the nearest step,
        // e.g. 15 becomes 15.75, d=10.5, n=10, value 6.0; -15 gives n=-10, value 8.0.
        float fDegree = degree + (degree>0?fUnitDegree/2:-fUnitDegree/2);
        float d = fDegree/fUnitDegree;
        int n = (int)(d);
        float value = fBaseValue - n*fUnitValue;
        return value;
    }

}
