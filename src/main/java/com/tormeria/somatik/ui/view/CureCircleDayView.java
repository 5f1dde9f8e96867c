/*
 * Draws a horizontally scrolling one-day heart-rate chart with one slot per hour, three screen
 * widths wide, inside a parent ObservableScrollView. setLists stores the readings, scrolls the
 * parent to the first reading's hour and listens to its scroll events so the value labels follow
 * the visible left edge. onMeasure takes the height from the parent's spec, and onDraw then paints
 * seven grid lines, two value labels, the hour labels, segments between adjacent hourly readings
 * and a marker per reading. A touch down moves the selection x, and a reading whose point falls
 * within a small window of it is drawn enlarged with its value and a dashed guide line.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.tormeria.somatik.model.HeartRateDayViewModel;

import java.util.List;

public class CureCircleDayView extends HorizontalScrollView implements View.OnTouchListener {
    Context mContext;

    private Paint paint;
    private int width;
    private int height;
    float paddingTop = 0, paddingStart = 0;
    /**
     * Value shown at the top grid line; a reading equal to maxValue plots at y 0 and a reading of
     * zero plots at yStart.
     */
    int maxValue = 180;
    List<HeartRateDayViewModel> lists;
    /**
     * Horizontal scroll offset of the parent, added to the x of the value labels.
     */
    int scrollX;
    ObservableScrollView horizontalScrollView;
    Typeface tf;
    /**
     * Selection x in this view's coordinates, set from the first reading in setLists and from
     * touch-down events, then compared with each point's x in drawCoordinate.
     */
    float seletedItemX;

    public CureCircleDayView(Context context) {
        super(context);
        mContext = context;
        initPaint();
        initWidth();
        initTypeface(context);
    }


    public CureCircleDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
        initWidth();
        // Only this constructor registers the touch listener, so touch selection is active when
        // the view is inflated from a layout.
        setOnTouchListener(this);
        initTypeface(context);


    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLists(List<HeartRateDayViewModel> lists) {
        this.lists = lists;
        // The parent is cast directly, so this view must sit inside an ObservableScrollView; any
        // other parent type throws ClassCastException here.
        horizontalScrollView = (ObservableScrollView) getParent();
        if (horizontalScrollView != null && lists != null && lists.size() > 0) {
            // Integer division gives pixels per hour: a 1080-pixel screen makes width 3240, so 135
            // per hour, and a first reading at hour 8 scrolls the parent to 1080.
            horizontalScrollView.smoothScrollTo(width / 24 * lists.get(0).getTime(), 0);
            // Preselects the first reading so it is drawn enlarged before any touch.
            seletedItemX = paddingStart + width / 24 * lists.get(0).getTime();
        }
        invalidate();
        // Without a parent no scroll listener is attached and scrollX keeps its last value.
        if (horizontalScrollView == null) return;
        horizontalScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // keeps the value labels pinned to the visible left edge
                scrollX = l;
                invalidate();
            }
        });
    }

    private void initSize() {
        paddingTop = height * 0.1f;
    }

    private void initTypeface(Context context) {
        tf = Typeface.createFromAsset(
                context.getAssets(), "fonts/number.ttf");
    }

    /**
     * paddingStart is taken as 6 percent of the screen width before width is tripled, e.g. 64.8
     * for a 1080-pixel display.
     */
    private void initWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        paddingStart = 0.06f * width;
        // the chart spans three screen widths
        width = (int) (3 * width);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCoordinate(canvas);
    }

    private void drawCoordinate(Canvas canvas) {
        // Nothing is drawn, not even the grid, until setLists has been given a non-null list.
        if (lists == null) return;
        // A fresh Paint clears the style, path effect and typeface left by the previous draw.
        initPaint();

        // Seven bands of height/7; the top line sits at y 2 instead of 0, and row 5 lies where
        // maxValue/6 plots, since yStart is 6/7 of height and yStart minus yStart/6 is 5/7 of
        // height.
        for (int i = 0; i < 7; i++) {

            if (i == 0) {

                paint.setStrokeWidth(0.0005f * height);
                paint.setColor(Color.parseColor("#444444"));
                canvas.drawLine(paddingStart, 2, width, 2, paint);
            } else if (i == 5) {


                paint.setStrokeWidth(0.0005f * height);
                paint.setColor(Color.parseColor("#D82617"));
                canvas.drawLine(paddingStart, height / 7f * i, width, height / 7f * i, paint);
            } else {


                paint.setStrokeWidth(0.0005f * height);
                paint.setColor(Color.parseColor("#444444"));
                canvas.drawLine(paddingStart, height / 7f * i, width, height / 7f * i, paint);
            }


        }
        paint.setColor(Color.parseColor("#B6B6B6"));
        paint.setTextSize(height * 0.05f);
        // Adding scrollX keeps the label at a fixed place on screen while the chart scrolls
        // beneath it.
        canvas.drawText(maxValue + "", paddingStart * 0.2f + scrollX, 2 + 1.5f * getTextHeight(paint, maxValue + ""), paint);
        // height / 7 * 5 is integer arithmetic, e.g. height 700 gives 500, the same y as the row-5
        // line.
        canvas.drawText(maxValue / 6 + "", paddingStart * 0.2f + scrollX, height / 7 * 5 + 1.5f * getTextHeight(paint, maxValue / 6 + ""), paint);

        String[] strings = new String[]{
                "0:00", "1:00", "2:00", "3:00", "4:00", "5:00",
                "6:00", "7:00", "8:00", "9:00", "10:00", "11:00",
                "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
                "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",
        };


        paint.setColor(Color.parseColor("#B6B6B6"));
        paint.setTextSize(height * 0.05f);
        // Each label starts at its slot's left edge and is centred vertically in the bottom band.
        for (int i = 0; i < strings.length; i++)
            canvas.drawText(strings[i], paddingStart + width / strings.length * i, height / 7f * 6 + height / 7f / 2 + getTextHeight(paint, strings[i]) / 2, paint);

        // Points are shifted right by half the width of "0:00", placing them near the middle of
        // each hour label rather than at its left edge.
        float xStart = paddingStart + getTextWidth(paint, "0:00") / 2;
        // Baseline for a reading of zero; a reading of maxValue/2 plots at yStart/2.
        float yStart = height - height / 7f;
        initPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#F28479"));

        if (lists.size() > 1) {
            for (int i = 1; i < lists.size(); i++) {
                // only connect consecutive hours that both have a reading
                if (lists.get(i - 1).getHeartRate() <= 0 || lists.get(i).getHeartRate() <= 0 || lists.get(i).getTime() - lists.get(i - 1).getTime() != 1)
                    continue;
                Path path = new Path();
                // x is xStart plus hour times the integer pixels per hour; y scales the heart rate
                // against maxValue down from yStart.
                path.moveTo(xStart + width / strings.length * lists.get(i - 1).getTime(), yStart - yStart / maxValue * lists.get(i - 1).getHeartRate());
                path.lineTo(xStart + width / strings.length * lists.get(i).getTime(), yStart - yStart / maxValue * lists.get(i).getHeartRate());
                canvas.drawPath(path, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(width * 0.016f);
        // Radius unit at 2 percent of height; with height 700 it is 14, so the selection window
        // reaches 42 pixels either side, well inside a 135-pixel hour slot.
        float distance = 0.02f * height;
        paint.setTypeface(tf);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getHeartRate() > 0) {
                // A reading is selected when its point's x lies strictly within 3*distance of
                // seletedItemX.
                if (((seletedItemX + distance * 3) > xStart + width / strings.length * lists.get(i).getTime()) && ((seletedItemX - distance * 3) < xStart + width / strings.length * lists.get(i).getTime())) {
                    DashPathEffect effects = new DashPathEffect(new float[]{1, 2}, 1);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);
                    paint.setColor(Color.parseColor("#EC574C"));
                    paint.setPathEffect(effects);
                    Path path = new Path();
                    path.moveTo(xStart + width / strings.length * lists.get(i).getTime(), 0);
                    path.lineTo(xStart + width / strings.length * lists.get(i).getTime(), yStart);
                    canvas.drawPath(path, paint);
                    // Replacing the paint drops the dash effect and stroke style before the filled
                    // circle; typeface and text size must be set again because the new Paint lacks
                    // them.
                    initPaint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(width * 0.016f);
                    paint.setTypeface(tf);
                    paint.setColor(Color.parseColor("#F1847B"));
                    canvas.drawCircle(xStart + width / strings.length * lists.get(i).getTime(), yStart - yStart / maxValue * lists.get(i).getHeartRate(), distance * 3.5f, paint);

                    String heartRate = lists.get(i).getHeartRate() + "";
                    paint.setColor(Color.WHITE);
                    // Text is centred horizontally by half its width and lowered by half its
                    // height so it sits on the circle's centre.
                    canvas.drawText(heartRate, xStart + width / strings.length * lists.get(i).getTime() - getTextWidth(paint, heartRate) / 2, yStart - yStart / maxValue * lists.get(i).getHeartRate() + getTextHeight(paint, heartRate) / 2, paint);


                } else {
                    paint.setColor(Color.parseColor("#F1847B"));
                    // An unselected reading is drawn as a ring: a filled circle of radius
                    // distance, then a white one of 0.8 times that radius.
                    canvas.drawCircle(xStart + width / strings.length * lists.get(i).getTime(), yStart - yStart / maxValue * lists.get(i).getHeartRate(), distance, paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xStart + width / strings.length * lists.get(i).getTime(), yStart - yStart / maxValue * lists.get(i).getHeartRate(), distance * 0.8f, paint);
                }
            }
        }
    }

    /**
     * Measures the tight glyph bounds from getTextBounds, not the advance width, so the result
     * depends on the actual characters.
     */
    public static int getTextWidth(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    public static int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        height = measureHeight;
        initSize();
        // The super call's size is overridden: width stays the fixed chart width from initWidth
        // and height is taken from the height spec.
        setMeasuredDimension(width, height);

    }

    /**
     * Builds a new Paint on every call, so each caller starts with default style, no path effect
     * and no typeface.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the touch-down selects; move and up events leave the selection unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            seletedItemX = event.getX();
            invalidate();
        }
        // Returning false passes the event on, so dragging still scrolls.
        return false;
    }
}
