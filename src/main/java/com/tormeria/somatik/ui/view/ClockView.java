/*
 * Draws a one-hour dial: 60 grey tick marks, a minute hand pointing at minute, a centre cap and 12
 * hour dots, with the dot at mCheckNum highlighted. Drawing translates the canvas to the centre
 * once. The later drawing steps work in those centred coordinates and record each dot's centre for
 * hit tests. Touches are mapped into the same centred frame. Pressing near the hand and dragging
 * moves it and counts crossings of 12 o'clock into mCheckNum, while tapping a dot selects that
 * dot. Each change is reported to the ClickeListener as a minute value and a dot index.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tormeria.somatik.bean.CicleBean;

import java.util.ArrayList;
import java.util.List;

public class ClockView extends View implements View.OnTouchListener {

    private Paint mArcPaint;//画刻度线和中心点
    private Paint minPaint;//画分针
    private Paint mDotPaint;//画圆点

    private int mSideLength;//时钟控件的边长
    private int radius = 300;//时钟半径

    private int strokeWidth = 4;
    /**
     * Degrees per minute; 360 / 6 gives the 60 ticks and the scale from minutes to angle.
     */
    private int fixAngle = 6;//每一个时间单位的角度（每个角度为6°）

    private int b_len = 50;
    /**
     * With radius 300 the ticks run from 240 to 230 px from the centre.
     */
    private int s_len = 10;//刻度线长度

    /**
     * Position of the hand in minutes clockwise from 12 o'clock, normally from 0 up to 60.
     */
    private double minute = 0;//当前时间

    /**
     * Subtracted from the hand's length; at 0 the hand reaches 220 px for radius 300.
     */
    private int len = 0;

    private double mAngle;
    private float mStartY;
    private float mStartX;
    private boolean mIsCheck;
    private int mCheckNum;
    private ClickeListener mClickeListener;
    private boolean mIsMove;
    /**
     * The previous drag point in centred coordinates, used to tell which way the finger crossed 12
     * o'clock.
     */
    float tempX = 0;
    float tempY = 0;
    /**
     * One entry per hour dot, index 0 at 12 o'clock and going clockwise; each draw fills in the
     * positions.
     */
    private List<CicleBean> mCicleBeen;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setOnTouchListener(this);
    }

    /**
     * A checkNum outside 0 to 11 highlights no dot.
     */
    public void setTime(int checkNum, int minute) {
        this.mCheckNum = checkNum;
        this.minute = minute;
        invalidate();
    }

    private void init() {
        Log.i("wxk", mSideLength + "");
        mCicleBeen = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            CicleBean cicleBean = new CicleBean();
            mCicleBeen.add(cicleBean);
        }
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeWidth(strokeWidth);

        minPaint = new Paint();
        minPaint.setAntiAlias(true);
        minPaint.setColor(Color.parseColor("#2FB9B8"));
        minPaint.setAntiAlias(true);
        minPaint.setStyle(Paint.Style.FILL);
        minPaint.setStrokeWidth(5);

        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed each frame from the measured side; touch handling reads this value, so
        // touches before the first draw use the default 300.
        radius = mSideLength / 2;

        // drawScale leaves the canvas translated to the centre, and the steps after it draw around
        // origin 0,0 relying on that.
        drawScale(canvas); // 绘制刻度线  秒/分钟  Draw scale plate line
        drawPointer(canvas); // 绘制指针  Draw pointer
        drawPoint(canvas);
        drawPointCicle(canvas);
    }


    private void drawPoint(Canvas canvas) {
        mDotPaint.setColor(Color.parseColor("#434343"));
        // The centre cap uses mArcPaint, which is still grey from the tick loop; the paint is then
        // set to white for the inner cap, and the next drawScale sets it back to grey.
        canvas.drawCircle(0, 0, radius / 20, mArcPaint);
        mArcPaint.setColor(Color.WHITE);
        canvas.drawCircle(0, 0, radius / 30, mArcPaint);
    }

    /**
     * 绘制指针
     * draw Pointer
     *
     * @param canvas
     */
    private void drawPointer(Canvas canvas) {
        canvas.save();
        drawM(canvas);
        canvas.restore();
    }

    /**
     * 绘制分针
     * draw Minute Pointer
     *
     * @param canvas
     */
    private void drawM(Canvas canvas) {

        // Minute 0 gives -90 degrees, straight up, because canvas y grows downward; minute 15
        // gives 0 degrees, pointing at 3 o'clock.
        mAngle = ((minute * fixAngle) - 90) * Math.PI / 180;//从12点方向开始
        Log.i("wxkkk", mAngle + "");
        // The hand reaches the ticks' outer radius minus two tick lengths minus len: for radius
        // 300 that is 300 - 60 - 20 = 220.
        int endx = (int) ((radius - radius * 2 / 10 - s_len * 2 - len) * Math.cos(mAngle));
        int endy = (int) ((radius - radius * 2 / 10 - s_len * 2 - len) * Math.sin(mAngle));
        canvas.drawLine(0, 0, endx, endy, minPaint);
    }

    private void drawScale(Canvas canvas) {
        // 把坐标移到中心  moving necter
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // Sixty 6-degree rotations add up to 360, so the canvas ends unrotated but still
        // translated.
        for (int i = 0; i < 360 / fixAngle; i++) {//60
            // 画线  draw line
            mArcPaint.setColor(Color.GRAY);
            canvas.drawLine(0, -(radius - radius * 2 / 10), 0, -(radius - radius * 2 / 10 - s_len), mArcPaint);
            canvas.rotate(fixAngle);
        }
    }

    private void drawPointCicle(Canvas canvas) {
        for (int i = 0; i < 12; i++) {
            // Uses the same angle convention as the hand: i = 0 is 12 o'clock and i = 3 is 3
            // o'clock.
            double angle = (((i * 30) - 90) * Math.PI / 180);//以圆心为原点
            double cx = radius * 19 / 20 * Math.cos(angle);
            double cy = radius * 19 / 20 * Math.sin(angle);
            // Saved in centred coordinates so onTouch can compare them with touch points shifted
            // by radius.
            mCicleBeen.get(i).setX(cx);
            mCicleBeen.get(i).setY(cy);
            if (i == mCheckNum) {
                mDotPaint.setColor(Color.parseColor("#2FB9B8"));
            } else {
                mDotPaint.setColor(Color.parseColor("#434343"));
            }
            // Each dot is drawn at the top of a canvas rotated a further 30 degrees per step,
            // which lands it at the computed cx, cy: for radius 300 that is 285 px from the
            // centre, with a dot radius of 15.
            canvas.drawCircle(0, -(radius * 19 / 20), radius / 20, mDotPaint);
            canvas.rotate(fixAngle * 5);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The square's side is the offered width minus horizontal padding; the height spec is not
        // used.
        mSideLength = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        setMeasuredDimension(mSideLength, mSideLength);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shifts the touch so the centre is the origin; this matches the drawing origin
                // because the measured width is mSideLength, twice radius.
                mStartX = event.getX() - radius;
                mStartY = event.getY() - radius;
                double degrees_start;
                // atan alone gives -90 to 90 degrees; adding 180 for points left of centre and off
                // the horizontal axis yields a clockwise angle from 3 o'clock. When x is exactly
                // 0, the division gives an infinity and atan returns plus or minus 90, which still
                // points the right way.
                degrees_start = java.lang.Math.toDegrees(java.lang.Math.atan(mStartY / mStartX));
                if ((mStartX < 0 && mStartY < 0) || (mStartX < 0 && mStartY > 0))
                    degrees_start += 180;
                // Example: minute 15 puts the hand at 0 degrees, so a touch at 10 degrees gives a
                // diff of 10, inside the 12-degree grab window.
                double diff = Math.abs(degrees_start - (minute * fixAngle - 90) % 360) % 360;
                // Besides falling inside the angle window, the press must lie within the hand's
                // length of the centre.
                if (Math.min(diff, 360 - diff) <= 12
                        && Math.sqrt(Math.pow(mStartX, 2) + Math.pow(mStartY, 2)) <= radius - radius * 2 / 10 - s_len * 2) {
                    invalidate();
                    mIsMove = true;
                    // The hand's side of 12 o'clock, not the touch's, starts the crossing check. A
                    // hand resting at 0 or 60 counts as just past 12 o'clock.
                    tempX = minute > 30 && minute < 60 ? -1 : 0;
                    tempY = mStartY;
                }
                // Hit test against the dot positions from the last draw: the press must be within
                // radius / 10 of a dot's centre on both axes, 30 px for radius 300. A match
                // selects that dot at once, whether or not the gesture turns out to be a tap.
                for (int i = 0; i < mCicleBeen.size(); i++) {
                    if (Math.abs(mCicleBeen.get(i).getX() - mStartX) < radius / 10
                            && Math.abs(mCicleBeen.get(i).getY() - mStartY) < radius / 10) {
                        mCheckNum = i;
                        mIsCheck = true;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX() - radius;
                float eventY = event.getY() - radius;
                double degrees;
                degrees = java.lang.Math.toDegrees(java.lang.Math.atan(eventY / eventX));
                if ((eventX < 0 && eventY < 0) || (eventX < 0 && eventY > 0))
                    degrees += 180;
                if (mIsMove) {
                    // If the previous point was upper left and the finger is now right of centre,
                    // it passed 12 o'clock clockwise, so the hour index advances, wrapping from 11
                    // to 0. The mirror case steps it back, wrapping from 0 to 11.
                    if (tempX < 0 && tempY < 0 && eventX >= 0) {
                        mCheckNum++;
                        if (mCheckNum >= 12) mCheckNum -= 12;
                    } else if (tempX >= 0 && tempY < 0 && eventX < 0) {
                        mCheckNum--;
                        if (mCheckNum < 0) mCheckNum += 12;
                    }
                    // Converts the angle to minutes: a point up and to the left, such as -1, -1,
                    // gives 225 degrees and 52.5 minutes.
                    minute = (degrees + 90) / fixAngle;
                    // The listener is called with no null check, so timelistener must have been
                    // called before any drag.
                    mClickeListener.getMin(minute, mCheckNum);
                    // Stored after the crossing test so the next move compares against this point.
                    tempX = eventX;
                    tempY = eventY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                float eventupX = event.getX() - radius;
                float eventupY = event.getY() - radius;
                double degreesup;
                degreesup = java.lang.Math.toDegrees(java.lang.Math.atan(eventupY / eventupX));
                if ((eventupX < 0 && eventupY < 0) || (eventupX < 0 && eventupY > 0))
                    degreesup += 180;
                double minu = (degreesup + 90) / fixAngle;
                if (mIsMove) {
                    // Math.rint snaps to the nearest whole minute, with halves going to the even
                    // one, so the hand settles on a tick.
                    minute = Math.rint(minu);
                    // A release just left of 12 that rounds up to 60, such as 59.7, is a crossing
                    // the move events did not count, so the index advances here; minute stays at
                    // 60 rather than 0.
                    if (tempX < 0 && tempY < 0 && eventupX < 0) {
                        if (minute == 60) {
                            mCheckNum++;
                            if (mCheckNum >= 12) mCheckNum -= 12;
                        }
                    }
                    mClickeListener.getMin(minute, mCheckNum);
                    mIsMove = false;
                    tempX = tempY = 0;
                    invalidate();
                }
                if (mIsCheck) {
                    // A tap is a release within radius / 40 of the press on both axes, 7 px for
                    // radius 300; only then is the dot marked clicked and reported.
                    if (Math.abs(eventupX - mStartX) < radius / 40
                            && Math.abs(eventupY - mStartY) < radius / 40) {
                        for (int i = 0; i < mCicleBeen.size(); i++) {
                            if (i == mCheckNum) {
                                mCicleBeen.get(i).setClick(true);
                            } else {
                                mCicleBeen.get(i).setClick(false);
                            }
                        }
                        mClickeListener.getMin(minute, mCheckNum);
                        invalidate();
                    }
                    // Cleared whether or not the release counted as a tap, so a later release
                    // cannot reuse this press.
                    mIsCheck = false;
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the move and up events of each
        // gesture.
        return true;
    }

    public void timelistener(ClickeListener clickeListener) {
        this.mClickeListener = clickeListener;
    }

    public interface ClickeListener {
        void getMin(double min, int checkNum);
    }
}
