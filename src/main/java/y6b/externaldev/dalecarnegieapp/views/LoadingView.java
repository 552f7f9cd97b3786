/*
 * Custom view that fills its area with a translucent background and draws a horizontal row of
 * evenly spaced circles, one of them drawn larger in a highlight color. The nested
 * CyclingAnimation acts as a timer. As its interpolated time runs from 0 to 1 it picks an index
 * from 0 to 3, stores it in the view and requests a redraw. startCycling attaches that animation
 * to the view, repeating without end, and stopCycling cancels and detaches it. setCyclingSpeed
 * changes how long one pass along the row takes.
 */
package y6b.externaldev.dalecarnegieapp.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Loading indicator that draws a row of circles and highlights them in turn.
 */
public class LoadingView extends View {
    private Paint
            selectedCirclePaint,
            idleCirclePaint,
            backgroundPaint;
    private Animation cyclingAnimation;
    private int circleRadius = 7;
    private int selectedCircleRadius = 10;
    private int circlesCount = 4;
    private int selectedCircleIndex = 0;
    /**
     * Seconds per full pass. The default of 2 gives a 2000 ms animation, so each of the four
     * positions is highlighted for 500 ms.
     */
    private float cyclingSpeed=2;

    /**
     * Created on the first draw and reused afterwards, so drawing does not allocate a new
     * rectangle each frame.
     */
    private RectF rectF;

    public LoadingView(Context context) {

        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        selectedCirclePaint = new Paint();
        idleCirclePaint = new Paint();
        backgroundPaint=new Paint();
        selectedCirclePaint.setAntiAlias(true);
        idleCirclePaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
        selectedCirclePaint.setColor(Color.rgb(204 , 102, 0));
        idleCirclePaint.setColor(Color.WHITE);
        backgroundPaint.setColor(Color.argb(100, 0, 0, 0));
        idleCirclePaint.setStyle(Paint.Style.FILL);
        selectedCirclePaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // The duration is read from cyclingSpeed, which already holds its default because field
        // initializers run before the constructor body.
        cyclingAnimation=new CyclingAnimation(this,(long) (1000*this.cyclingSpeed));
        cyclingAnimation.setRepeatCount(Animation.INFINITE);
        cyclingAnimation.setRepeatMode(Animation.RESTART);



    }
    /**
     * Also updates backgroundPaint, because onDraw paints its own rectangle over the view
     * background and would otherwise hide this color.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        backgroundPaint.setColor(color);
    }

    public int getSelectedCircleIndex() {
        return selectedCircleIndex;
    }

    public void setSelectedCircleIndex(int selectedCircleIndex) {
        this.selectedCircleIndex = selectedCircleIndex;
    }

    public Paint getIdleCirclePaint() {
        return idleCirclePaint;
    }

    public void setIdleCirclePaint(Paint idleCirclePaint) {
        this.idleCirclePaint = idleCirclePaint;
    }

    public Paint getSelectedCirclePaint() {
        return selectedCirclePaint;
    }

    public void setSelectedCirclePaint(Paint selectedCirclePaint) {
        this.selectedCirclePaint = selectedCirclePaint;
    }

    public int getCirclesCount() {
        return circlesCount;
    }

    /**
     * The animation only selects indexes 0 to 3. With more circles the extra ones are never
     * highlighted, and with fewer some phases highlight none. No setter here calls invalidate.
     */
    public void setCirclesCount(int circlesCount) {
        this.circlesCount = circlesCount;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    /**
     * Changes only the idle radius. The highlighted circle keeps selectedCircleRadius.
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public float getCyclingSpeed() {
        return cyclingSpeed;
    }

    /**
     * Also updates the duration of the existing animation, so the new speed applies without
     * rebuilding it.
     */
    public void setCyclingSpeed(float cyclingSpeed) {
        this.cyclingSpeed = cyclingSpeed;
        this.cyclingAnimation.setDuration((long)(1000*this.cyclingSpeed));
    }



    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w=getWidth();
        if(rectF==null)
        {
            rectF=new RectF(0,0,w,h);
        }
        rectF.set(0,0,w,h);
        canvas.drawRect(rectF,backgroundPaint);
        // Equal gaps before, between and after the circles, computed from the idle radius with
        // integer division. For w=100, r=7 and 4 circles: (100-56)/5 = 8, which puts the centres
        // at 15, 37, 59 and 81.
        int padding=(w-(circleRadius*2*circlesCount))/(circlesCount+1);

        int startx=padding;
        for (int i = 0; i < circlesCount; i++)
        {
            if(i==selectedCircleIndex)
            canvas.drawCircle(selectedCircleRadius+startx,(h/2), selectedCircleRadius,selectedCirclePaint);
            else
            canvas.drawCircle(circleRadius+startx, (h / 2), circleRadius, idleCirclePaint);
            startx+=(circleRadius*2+padding);

        }
    }
    public void startCycling()
    {
        startAnimation(cyclingAnimation);
    }
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void stopCycling()
    {
        // Cancel, then reset and clear so that the next startCycling begins from the start.
        // selectedCircleIndex keeps its last value until the animation runs again.
        cyclingAnimation.cancel();
        cyclingAnimation.reset();
        clearAnimation();
    }



    /**
     * Applies no transformation to t and only uses the animation clock to choose which circle is
     * highlighted.
     */
    public static final class CyclingAnimation extends Animation
{
    private LoadingView playOn;

    public CyclingAnimation(LoadingView parent,long duration)
    {
        this.playOn=parent;
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        int index=0;
        // Time is split into four equal bands. For example, 0.6 falls in [0.5, 0.75) and gives
        // index 2.
        if(interpolatedTime<0.25f)
            index=0;
        else if (interpolatedTime>=0.25f && interpolatedTime <0.5f)
            index=1;
        else if (interpolatedTime>=0.5f && interpolatedTime <0.75f)
            index=2;
        else
            index=3;
        // Redraws only when the index changes, not on every animation frame.
        if(playOn.getSelectedCircleIndex()!=index)
        {
            playOn.setSelectedCircleIndex(index);
            playOn.invalidate();
        }
    }
}
}
