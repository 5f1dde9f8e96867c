/*
 * Draws a horizontally scrolling one-day heart-rate chart with 288 five-minute slots spread over
 * 36 screen widths, inside a parent ObservableScrollView. setLists stores the readings, scrolls
 * the parent to the first reading's slot and listens to scroll changes so the value labels stay at
 * the visible left edge. onDraw paints the grid, value labels and slot labels, then gradient
 * segments between readings in adjacent slots that blend from one reading's colour to the next,
 * and a dot per reading in its own colour. A touch down sets the selection x, and a reading within
 * a small window of it is drawn enlarged with its value and a dashed guide line.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.tormeria.somatik.model.HeartRateDayViewModel;

import java.util.List;

public class CureCircleEveryDayView extends HorizontalScrollView implements View.OnTouchListener {
    Context mContext;

    /**
     * paint draws grid, text and markers; mPaint only draws the gradient segments, and initPaint
     * recreates both together.
     */
    private Paint paint, mPaint;
    private int width;
    private int height;
    float paddingTop = 0, paddingStart = 0;
    /**
     * Value at the top grid line; readings are scaled so maxValue plots at y 0 and zero at yStart.
     */
    int maxValue = 180;
    List<HeartRateDayViewModel> lists;
    int scrollX;
    ObservableScrollView horizontalScrollView;
    Typeface tf;
    /**
     * Selection x in this view's coordinates, set from the first reading in setLists and from
     * touch-down events.
     */
    float seletedItemX;

    public CureCircleEveryDayView(Context context) {
        super(context);
        mContext = context;
        initPaint();
        initWidth();
        initTypeface(context);
    }


    /**
     * Only this constructor registers the touch listener, so touch selection works when the view
     * comes from a layout.
     */
    public CureCircleEveryDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
        initWidth();
        setOnTouchListener(this);
        initTypeface(context);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLists(List<HeartRateDayViewModel> lists) {
        this.lists = lists;
        // The direct cast means this view must be placed inside an ObservableScrollView, otherwise
        // ClassCastException is thrown.
        horizontalScrollView = (ObservableScrollView) getParent();
        if (horizontalScrollView != null && lists != null && lists.size() > 0) {
            // width / 288 is integer pixels per slot: a 1080-pixel screen gives width 38880 and
            // 135 per slot, so a first reading at slot 96 scrolls the parent to 12960.
            horizontalScrollView.smoothScrollTo(width / 288 * lists.get(0).getTime(), 0);
            // Preselects the first reading so it shows enlarged before any touch.
            seletedItemX = paddingStart + width / 288 * lists.get(0).getTime();
        }
        invalidate();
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

    private void initWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // paddingStart is computed from the plain screen width, e.g. 64.8 for 1080 pixels, before
        // the multiplication below.
        paddingStart = 0.06f * width;
        // three screen widths per hour block, times twelve five-minute slots
        width = (int) (3 * width * 12);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCoordinate(canvas);
    }

    private void drawCoordinate(Canvas canvas) {
        // Nothing at all is drawn until setLists supplies a non-null list.
        if (lists == null) return;
        initPaint();

        // Seven bands of height/7: the top line at y 2, row 5 at 5/7 of height where maxValue/6
        // plots, and the bottom band holding the slot labels.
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

        // Adding scrollX keeps the label fixed on screen while the content scrolls.
        canvas.drawText(maxValue + "", paddingStart * 0.2f + scrollX, 2 + 1.5f * getTextHeight(paint, maxValue + ""), paint);
        canvas.drawText(maxValue / 6 + "", paddingStart * 0.2f + scrollX, height / 7 * 5 + 1.5f * getTextHeight(paint, maxValue / 6 + ""), paint);


        // one label per five-minute slot, 12 slots per hour
        String[] strings = new String[288];
        // Index is hour * 12 + slot, so hour 1, slot 2 lands at index 14 as "1:10"; minutes are
        // not zero-padded, so index 1 reads "0:5".
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 12; j++) {
                strings[i * 12 + j] = i + ":" + j * 5;
            }
        }
        paint.setColor(Color.parseColor("#B6B6B6"));
        paint.setTextSize(height * 0.05f);
        // Each label starts at its slot's left edge and is centred vertically in the bottom band.
        for (int i = 0; i < strings.length; i++)
            canvas.drawText(strings[i], paddingStart + width / strings.length * i, height / 7f * 6 + height / 7f / 2 + getTextHeight(paint, strings[i]) / 2, paint);

        // Points sit half the width of "0:00" right of the slot start, near the middle of each
        // label.
        float xStart = paddingStart + getTextWidth(paint, "0:00") / 2;
        float yStart = height - height / 7f;


        paint.setStyle(Paint.Style.STROKE);
        // mPaint needs its stroke style set here because initPaint gives it a fresh default Paint.
        mPaint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#F28479"));
        if (lists.size() > 1) {
            for (int i = 1; i < lists.size(); i++) {
                // only connect consecutive slots that both have a reading
                if (lists.get(i - 1).getHeartRate() <= 0 || lists.get(i).getHeartRate() <= 0 || lists.get(i).getTime() - lists.get(i - 1).getTime() != 1)
                    continue;
                // The gradient runs between the two plotted points, blending the previous
                // reading's getColor() into the current one; Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse, which ends the draw.
                Shader shader = new LinearGradient(
                        xStart + width / strings.length * lists.get(i - 1).getTime(),
                        yStart - yStart / maxValue * lists.get(i - 1).getHeartRate(),
                        xStart + width / strings.length * lists.get(i).getTime(),
                        yStart - yStart / maxValue * lists.get(i).getHeartRate(),
                        Color.parseColor(lists.get(i - 1).getColor()),
                        Color.parseColor(lists.get(i).getColor()), Shader.TileMode.MIRROR);
                // The shader is replaced for every segment, so each segment carries its own colour
                // pair.
                mPaint.setShader(shader);

                mPaint.setStrokeWidth(3);

                Path path = new Path();
                path.moveTo(xStart + width / strings.length * lists.get(i - 1).getTime(), yStart - yStart / maxValue * lists.get(i - 1).getHeartRate());
                path.lineTo(xStart + width / strings.length * lists.get(i).getTime(), yStart - yStart / maxValue * lists.get(i).getHeartRate());
                canvas.drawPath(path, mPaint);
            }
        }



        paint.setStyle(Paint.Style.FILL);
        // Dividing by 12 scales text to one hour block: 38880 / 12 * 0.016 gives about 51.8 for a
        // 1080-pixel screen.
        paint.setTextSize(width / 12 * 0.016f);
        // Radius unit at 2 percent of height; with height 700 the selection window is 42 pixels
        // each side, inside a 135-pixel slot.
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

                    // Replacing both paints drops the dash effect and stroke style; typeface and
                    // text size are then set again on the new Paint.
                    initPaint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextSize(width / 12 * 0.016f);
                    paint.setTypeface(tf);
                    // The selected circle takes the reading's own colour, with the value written
                    // over it in white.
                    paint.setColor(Color.parseColor(lists.get(i).getColor()));
                    canvas.drawCircle(xStart + width / strings.length * lists.get(i).getTime(), yStart - yStart / maxValue * lists.get(i).getHeartRate(), distance * 3.5f, paint);

                    String heartRate = lists.get(i).getHeartRate() + "";
                    paint.setColor(Color.WHITE);
                    // Text is centred on the circle by subtracting half its width and adding half
                    // its height.
                    canvas.drawText(heartRate, xStart + width / strings.length * lists.get(i).getTime() - getTextWidth(paint, heartRate) / 2, yStart - yStart / maxValue * lists.get(i).getHeartRate() + getTextHeight(paint, heartRate) / 2, paint);

                } else {
                    paint.setColor(Color.parseColor(lists.get(i).getColor()));
                    // An unselected reading is a solid dot of 1.5 times distance in its own
                    // colour.
                    canvas.drawCircle(xStart + width / strings.length * lists.get(i).getTime(), yStart - yStart / maxValue * lists.get(i).getHeartRate(), distance * 1.5f, paint);
                }
            }
        }
    }

    /**
     * Uses tight glyph bounds from getTextBounds, so the width depends on the actual characters.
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
        // Width stays the fixed chart width from initWidth; height comes from the height spec.
        setMeasuredDimension(width, height);

    }

    /**
     * Both paints are rebuilt on every call, so callers start from default style, no shader and no
     * path effect.
     */
    private void initPaint() {
        paint = new Paint();
        mPaint = new Paint();
        paint.setAntiAlias(true);
        mPaint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-down moves the selection; other actions are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            seletedItemX = event.getX();
            invalidate();
        }
        // Returning false lets the scroll view keep handling the gesture, so dragging still
        // scrolls.
        return false;
    }
}
