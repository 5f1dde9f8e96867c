/*
 * Draws a progress ring: a light grey full circle, with a gradient arc over it that starts at 12
 * o'clock and sweeps clockwise by rotationAngle degrees. An animation driven by a Handler steps
 * that angle every 20 ms after a 300 ms delay. Each step recomputes textValue as the same fraction
 * of maxValue, reports it through CallBackValue and redraws. The first draw starts a countdown
 * from the initial 270 degrees toward zero. setTextValue instead starts a count up toward a target
 * and replaces any animation still running.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CircleValueView extends View {
    Paint paint;
    int width, height;
    int[] colors;
    int textValue = 0;
    String textBottom = "剩余29s";
    /**
     * Starts at 270, so the first countdown begins three quarters full; with maxValue 100 that
     * reads 75.
     */
    int rotationAngle = 270;
    int maxValue = 0;
    /**
     * Cleared by the first draw or by setTextValue, whichever comes first, so the automatic
     * countdown runs at most once.
     */
    boolean isFrist = true;
    Handler handler;
    Runnable runnable;

    public CircleValueView(Context context) {
        super(context);
    }

    public CircleValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBackValue(CallBackValue callBackValue) {
        this.callBackValue = callBackValue;
    }

    CallBackValue callBackValue;

    /**
     * 设置渐变色
     *
     * @param colors
     */
    public void setColors(int[] colors) {
        // Must hold at least two colours before the first draw, since SweepGradient rejects fewer.
        this.colors = colors;
    }


    public void setTextValue(int textValue) {
        this.textValue = textValue;
        isFrist = false;
        // A target of 0 takes the countdown branch of start rather than counting up.
        start(textValue);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        if (isFrist) {
            isFrist = false;
            start(0);
        }

        // A fresh Paint each frame drops the shader left from the previous draw before the grey
        // ring is drawn.
        initPaint();

        // The stroke width comes from the width and the ring radius from the height: for a 400 by
        // 400 view the stroke is 26 and the radius 174, so the stroke's outer edge sits at 187,
        // inside the 200 half-height.
        float indent = width * 0.065f;
        paint.setStrokeWidth(indent);
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2, height / 2, height / 2 - indent, paint);

        // Null positions spread the colours evenly around the full circle, however far the arc
        // sweeps.
        SweepGradient shader = new SweepGradient(width / 2, height / 2, colors, null);
        paint.setShader(shader);
        RectF rectf = new RectF(
                width / 2 - (height / 2 - indent),
                height / 2 - (height / 2 - indent),
                width / 2 + (height / 2 - indent),
                height / 2 + (height / 2 - indent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLUE);
        // -90 puts the start at 12 o'clock; the sweep is the animated rotationAngle.
        canvas.drawArc(rectf, -90, rotationAngle, false, paint);
    }

    /**
     * 开始启动动画
     */
    public void start(int end) {

        // Cancelling the pending runnable first keeps two animations from stepping rotationAngle
        // at once.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;

        }

        // Each tick only sends message 0; the handler does the stepping and reposts this runnable
        // while the animation should continue.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        };

        // The no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one, normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Countdown, 8 degrees per tick: with maxValue 100 the angle goes 270, 262, ... 6,
                // -2, where the value truncates to 0 and the animation stops. With maxValue 0 it
                // stops after one tick.
                if (end == 0) {
                    rotationAngle = rotationAngle - 8;
                    textValue = (int) (rotationAngle / 360f * maxValue);
                    if (callBackValue != null)
                        callBackValue.getValue(textValue);

                    if (textValue <= end)
                        handler.removeCallbacks(runnable);
                    else
                        handler.postDelayed(runnable, 20);
                } else {
                    // Count up, 1 degree per tick, from the current angle until the value reaches
                    // end or the ring is full: with maxValue 100 and end 50 it stops at 180. If
                    // the ring is already past end, it steps once and stops.
                    rotationAngle = rotationAngle + 1;
                    textValue = (int) (rotationAngle / 360f * maxValue);
                    if (callBackValue != null)
                        callBackValue.getValue(textValue);

                    if (textValue >= end || rotationAngle >= 360)
                        handler.removeCallbacks(runnable);
                    else
                        handler.postDelayed(runnable, 20);
                }

                invalidate();
            }
        };

        // The first step waits 300 ms; later steps are 20 ms apart.
        handler.postDelayed(runnable, 300);
    }


    /**
     * 获取文字的宽度
     */
    public static int getTextWidth(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int iRet = rect.width();
        rect.height();
        return iRet;
    }

    /**
     * Height of the tight bounds, so it varies with which glyphs str contains.
     */
    public static int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        rect.width();
        return rect.height();
    }

    public void setTextBottom(String textBottom) {
        this.textBottom = textBottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever their mode, so the view fills the size offered to it.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public interface CallBackValue {
        void getValue(int value);
    }
}
