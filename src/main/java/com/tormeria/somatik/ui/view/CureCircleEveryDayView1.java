/*
 * Draws a horizontally scrolling, zoomable day chart of heart-rate samples, placing each sample in
 * one of 288 five-minute slots by its time index. setLists stores the samples, scrolls the parent
 * ObservableScrollView1 to the first sample and registers a zoom listener that scales the content
 * width and marker radius. onMeasure then reports that width so the parent can scroll across it.
 * onDraw hands off to drawCoordinate, which paints grid lines, axis and time labels, gradient
 * segments between neighbouring samples and a marker for each point. A touch-down records its x as
 * the selection, and a sample near it gets a dashed guide plus either a tooltip box or an enlarged
 * labelled circle, depending on the zoom. If setLists runs before the view has a parent, no scroll
 * happens and no zoom listener is set up.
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.tormeria.somatik.model.HeartRateDayViewModel;

import java.util.List;

public class CureCircleEveryDayView1 extends HorizontalScrollView implements View.OnTouchListener {

    private Paint paint;
    private Paint mHPaint;
    private Paint mTPaint;
    private Paint mAdPaint;
    float paddingTop = 0;
    float paddingStart = 0;
    private int height;
    /**
     * Cumulative zoom factor, starting at 1 and multiplied by each factor the parent reports.
     * drawCoordinate compares it against 0.4, 0.6 and 0.8 to choose the label density and the
     * marker style.
     */
    float blow = 1;
    double x = 1;
    /**
     * Current content width in pixels. It starts at 36 screen widths and is rescaled on every
     * zoom, and each slot is width / 288 pixels wide (integer division).
     */
    private int width;
    /**
     * Fixed end x of the grid lines, computed once in initWidth. Unlike width, it is not rescaled
     * when the chart is zoomed.
     */
    private int mWidth;//实时宽度
    List<HeartRateDayViewModel> lists;
    Context mContext;
    /**
     * Base marker radius, set to 2% of the height in onMeasure and multiplied by each zoom factor.
     * It sets both the dot sizes and the touch-selection tolerance.
     */
    private float mTempRadius;
    private double mNLenStart;
    Typeface tf;
    /**
     * Heart rate that maps to the top of the plot area, and the value printed as the top axis
     * label.
     */
    int maxValue = 180;
    int scrollX = 0;
    private Path mPath;
    private Path mPathHighBloodpress;
    ObservableScrollView1 horizontalScrollView;

    private Paint mPaint;

    /**
     * 当XML文件在java文件中被解析
     *
     * @param context 上下文对象
     * @param attrs   属性集，包含从XML文件中指定的所有属性
     */
    public CureCircleEveryDayView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        //初始化画笔
        initPaint();
        initWidth();
        setOnTouchListener(this);
        initTypeface(context);
    }

    public CureCircleEveryDayView1(Context context) {
        super(context);
        mContext = context;
        initPaint();
        initWidth();
        initTypeface(context);

    }

    /**
     * Changes the vertical scale and both axis labels, then redraws.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Besides storing the samples, this reads the parent as an ObservableScrollView1, so the view
     * is expected to sit directly inside one.
     */
    public void setLists(final List<HeartRateDayViewModel> lists) {
        this.lists = lists;
        horizontalScrollView = (ObservableScrollView1) getParent();
        if (horizontalScrollView != null && lists != null && lists.size() > 0) {
            // Scrolls to the first sample's slot. With a 1080 px screen, width is 38880, so a slot
            // is 135 px, and time index 96 scrolls to 12960.
            horizontalScrollView.smoothScrollTo(width / 288 * lists.get(0).getTime(), 0);
            // Pre-selects the first sample so that it is highlighted before any touch. The test in
            // drawCoordinate compares this x with each point's x within 3 * mTempRadius.
            seletedItemX = paddingStart + width / 288 * lists.get(0).getTime();
        }
        invalidate();
        if (horizontalScrollView == null) {
            return;
        }
        // Each zoom callback passes a scale factor x. State 1 additionally scrolls back to the
        // first sample.
        horizontalScrollView.setBlowUpListener(new ObservableScrollView1.BlowUpListener() {
            @Override
            public void onBlowUpChanged(ObservableScrollView1 scrollView, double x, int state) {
                if (state == 1 && horizontalScrollView != null && lists != null && lists.size() != 0) {
                    horizontalScrollView.smoothScrollTo(width / 288 * lists.get(0).getTime(), 0);
                }
                blow *= x;
                Log.i("wxk", blow + "");
                // The width is truncated to an int on each zoom, so repeated factors compound.
                // requestLayout makes onMeasure report the new width to the scroll parent.
                width = (int) (width * x);
                CureCircleEveryDayView1.this.x = x;
                mTempRadius *= x;
                requestLayout();
                invalidate();
            }
        });
    }

    private void initSize() {

        // Ten percent of the measured height, assigned on each measure. drawCoordinate does not
        // read it.
        paddingTop = height * 0.1f;
    }

    private void initTypeface(Context context) {
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");

    }

    /**
     * Screen width, for example 1080, gives paddingStart = 64.8 and width = 38880. mWidth is then
     * taken from the already enlarged width, giving 36 × 38880.
     */
    private void initWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        paddingStart = width * 0.06f;
        width = (int) (3f * width * 12);
        mWidth = (int) (3f * width * 12);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制图表轮廓
        drawCoordinate(canvas);
        // mPath is shared with drawCoordinate for the dashed guide and the tooltip pointer, so it
        // is emptied after each frame.
        if (mPath != null) {
            mPath.reset();
        }
    }

    /**
     * X position in this view's coordinates, set by setLists and by a touch-down. The sample whose
     * point lies within three marker radii of it is highlighted.
     */
    float seletedItemX;

    private void drawCoordinate(Canvas canvas) {
        if (lists == null) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                paint.setStrokeWidth(height * 0.0005f);
                paint.setColor(Color.parseColor("#444444"));
                canvas.drawLine(paddingStart, 2, mWidth, 2, paint);
            } else if (i == 5) {
                paint.setStrokeWidth(height * 0.0005f);
                paint.setColor(Color.parseColor("#D82617"));
                canvas.drawLine(paddingStart, height / 7.0f * i, mWidth, (i) * (height / 7.0f), paint);
            } else {
                paint.setStrokeWidth(height * 0.0005f);
                paint.setColor(Color.parseColor("#444444"));
                canvas.drawLine(paddingStart, height / 7.0f * i, mWidth, (i) * (height / 7.0f), paint);
            }
        }
        paint.setColor(Color.parseColor("#B6B6B6"));
        paint.setTextSize(height * 0.050f);
        canvas.drawText(maxValue + "", paddingStart * 0.2f + scrollX, getTextHeight(paint, maxValue + "") * 1.5f + 2, paint);
        canvas.drawText((maxValue / 6) + "", paddingStart * 0.2f + scrollX, height / 7 * (5) + getTextHeight(paint, (maxValue / 6) + "") * 1.5f, paint);

        // 288 labels, one every 5 minutes of the day
        String[] hString = new String[288];
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 12; j++) {
                hString[i * 12 + j] = (i < 10 ? "0" + i : i + "") + ":" + (j * 5 < 10 ? "0" + j * 5 : j * 5 + "");
            }
        }
        mHPaint.setStyle(Paint.Style.STROKE);
        mHPaint.setColor(Color.parseColor("#B6B6B6"));
        mHPaint.setTextSize(height * 0.050f);
        // Label step by zoom: above 0.8 every slot (5 min), above 0.6 every 3rd (15 min), above
        // 0.4 every 6th (30 min), otherwise every 12th (hourly).
        int count = 12;
        if (blow > 0.8) {
            count = 1;
        } else if (blow > 0.6 && blow <= 0.8) {
            count = 3;
        } else if (blow > 0.4 && blow <= 0.6) {
            count = 6;
        }
        for (int i = 0; i < hString.length; i += count) {
            // Each label is centred vertically in the band below the zero line and starts at its
            // slot's x.
            canvas.drawText(hString[i], paddingStart + (width / hString.length * i), ((height / 7.0f) * 6) + (height / 7.0f) / 2 + getTextHeight(paint, hString[i]) / 2, mHPaint);
        }
        // Points are offset by half the width of "0:00" so that they sit under the middle of their
        // time label rather than its left edge.
        float lineStartX = paddingStart + getTextWidth(paint, "0:00") / 2;
        float lineMaxHeight = (height - (height / 7.0f));

        // Recreates every paint and mPath, dropping the label settings above so that the curve
        // starts from fresh paint state.
        initPaint();
        paint.setStyle(Paint.Style.STROKE);
        mPaint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#F28479"));
        if (lists.size() > 1) {
            for (int i = 1; i < lists.size(); i++) {
                // A segment is drawn only when both samples have a positive rate and adjacent time
                // indices. A gap in time or a zero rate breaks the curve. The gradient blends the
                // two samples' colour strings.
                if (lists.get(i - 1).getHeartRate() > 0 && lists.get(i).getHeartRate() > 0 && lists.get(i).getTime() - lists.get(i - 1).getTime() == 1) {
                    LinearGradient mLinearGradient = new LinearGradient(
                            (lineStartX + width / hString.length * lists.get(i - 1).getTime()),
                            lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i - 1).getHeartRate()),
                            (lineStartX + width / hString.length * lists.get(i).getTime()),
                            lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()),
                            Color.parseColor((lists.get(i - 1).getColor())),
                            Color.parseColor((lists.get(i).getColor())),
                            Shader.TileMode.REPEAT);
                    mPaint.setShader(mLinearGradient);
                    mPaint.setStrokeWidth(3);
                    mPathHighBloodpress = new Path();
                    mPathHighBloodpress.moveTo((width / hString.length * lists.get(i - 1).getTime()) + lineStartX, lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i - 1).getHeartRate()));
                    mPathHighBloodpress.lineTo((width / hString.length * lists.get(i).getTime()) + lineStartX, lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()));
                    canvas.drawPath(mPathHighBloodpress, mPaint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((width / 12) * 0.016f);
        paint.setTypeface(tf);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getHeartRate() > 0) {
                // True when the point's x lies strictly within 3 * mTempRadius of seletedItemX.
                // Every sample meeting this test is highlighted, not just the nearest one.
                if (seletedItemX + mTempRadius * 3 > (width / hString.length * lists.get(i).getTime()) + lineStartX && seletedItemX - mTempRadius * 3 < (width / hString.length * lists.get(i).getTime()) + lineStartX) {
                    float phase = 1;
                    DashPathEffect dashPathEffect = new DashPathEffect(new float[]{1, 2}, phase);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1f);
                    paint.setColor(Color.parseColor("#EC574C"));
                    paint.setPathEffect(dashPathEffect);
                    mPath.moveTo((width / hString.length * lists.get(i).getTime()) + lineStartX, 0);
                    mPath.lineTo((width / hString.length * lists.get(i).getTime()) + lineStartX, lineMaxHeight);
                    canvas.drawPath(mPath, paint);

                    // Zoomed out to 0.8 or below, the highlight is a tooltip box showing the time
                    // and rate. Zoomed in further, it is an enlarged circle with the rate inside.
                    if (blow <= 0.8) {
                        Log.i("wxk", "huale");
                        mAdPaint.setStyle(Paint.Style.FILL);
                        String time = hString[lists.get(i).getTime()];
                        String rate = lists.get(i).getHeartRate() + "";
                        mTPaint.setTextSize(20);
                        int timeWidth = getTextWidth(mTPaint, "0:00");
                        int rateWidth = getTextWidth(mTPaint, rate);
                        int timeHeight = getTextHeight(mTPaint, rate);
                        RectF rectF1 = new RectF();
                        // Rates below 175 put the box above the point. Higher rates put it below,
                        // so that it stays inside the view near the top. With a text height of 14,
                        // the box spans from 59 to 14 px above the point, because 14 * 17 / 4 = 59
                        // in integer arithmetic.
                        if (lists.get(i).getHeartRate() < 175) {
                            rectF1.bottom = lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()) - timeHeight;
                            rectF1.top = lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()) - (timeHeight * 17 / 4);
                            rectF1.left = (width / hString.length * lists.get(i).getTime() + lineStartX) - 5 * timeWidth / 4;
                            rectF1.right = (width / hString.length * lists.get(i).getTime() + lineStartX) + 5 * timeWidth / 4;

                            mAdPaint.setColor(Color.parseColor((lists.get(i).getColor())));
                            canvas.drawRect(rectF1, mAdPaint);

                            if (mPath != null) {
                                mPath.reset();
                            }
                            mPath.moveTo(
                                    (width / hString.length * lists.get(i).getTime()) + lineStartX,
                                    lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate())

                            );
                            // A triangle from the point to the box's bottom edge forms the
                            // pointer. It is drawn 3 px into the box so that no seam shows.
                            mPath.lineTo(rectF1.right - (timeWidth * 2 / 3), rectF1.bottom - 3);

                            mPath.lineTo(rectF1.left + (timeWidth * 2 / 3), rectF1.bottom - 3);
                            mPath.close();
                            canvas.drawPath(mPath, mAdPaint);

                            canvas.drawText(time, (width / hString.length * lists.get(i).getTime() + lineStartX) - timeWidth / 2, rectF1.top + timeHeight * 5 / 4, mTPaint);
                            canvas.drawText(rate, (width / hString.length * lists.get(i).getTime() + lineStartX) - rateWidth / 2, rectF1.top + timeHeight * 11 / 4, mTPaint);
                        } else {
                            rectF1.top = lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()) + timeHeight;
                            rectF1.bottom = lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()) + (timeHeight * 17 / 4);
                            rectF1.left = (width / hString.length * lists.get(i).getTime() + lineStartX) - 5 * timeWidth / 4;
                            rectF1.right = (width / hString.length * lists.get(i).getTime() + lineStartX) + 5 * timeWidth / 4;

                            mAdPaint.setColor(Color.parseColor((lists.get(i).getColor())));
                            canvas.drawRect(rectF1, mAdPaint);

                            if (mPath != null) {
                                mPath.reset();
                            }
                            mPath.moveTo(
                                    (width / hString.length * lists.get(i).getTime()) + lineStartX,
                                    lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate())

                            );
                            // Same pointer as above, mirrored to reach the top edge of a box that
                            // sits below the point.
                            mPath.lineTo(rectF1.right - (timeWidth * 2 / 3), rectF1.top + 3);

                            mPath.lineTo(rectF1.left + (timeWidth * 2 / 3), rectF1.top + 3);
                            mPath.close();
                            canvas.drawPath(mPath, mAdPaint);

                            canvas.drawText(time, (width / hString.length * lists.get(i).getTime() + lineStartX) - timeWidth / 2, rectF1.top + timeHeight * 5 / 4, mTPaint);
                            canvas.drawText(rate, (width / hString.length * lists.get(i).getTime() + lineStartX) - rateWidth / 2, rectF1.top + timeHeight * 11 / 4, mTPaint);
                        }
                    } else {
                        // The circle radius is 3.5 times the base radius, large enough to hold the
                        // white rate text centred on the point.
                        paint.setStyle(Paint.Style.FILL);
                        paint.setTextSize((width / 12) * 0.016f);
                        paint.setTypeface(tf);
                        paint.setColor(Color.parseColor((lists.get(i).getColor())));
                        canvas.drawCircle((width / hString.length * lists.get(i).getTime()) + lineStartX, lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()), 3.5f * mTempRadius, paint);
                        String str = lists.get(i).getHeartRate() + "";
                        paint.setColor(Color.WHITE);
                        canvas.drawText(str, (width / hString.length * lists.get(i).getTime() + lineStartX) - getTextWidth(paint, str) / 2, lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()) + getTextHeight(paint, str) / 2, paint);
                    }
                } else if (blow > 0.8) {
                    // Unselected points get a small dot only when zoomed past 0.8. At lower zoom
                    // only the curve shows them.
                    paint.setColor(Color.parseColor((lists.get(i).getColor())));
                    canvas.drawCircle((width / hString.length * lists.get(i).getTime()) + lineStartX, lineMaxHeight - (lineMaxHeight / maxValue * lists.get(i).getHeartRate()), 0.8f * mTempRadius, paint);
                }
            }
        }
    }

    /**
     * Returns the width of the tight glyph bounds from getTextBounds, not the advance width, so
     * leading and trailing spacing is excluded.
     */
    public static int getTextWidth(Paint paint, String str) {
        int width = 0;
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        width = rect.width();
        int height = rect.height();
        return width;
    }

    /**
     * Height of the tight glyph bounds, used to centre text vertically on points and in boxes.
     */
    public static int getTextHeight(Paint paint, String str) {
        int width = 0;
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        width = rect.width();
        int height = rect.height();
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height comes from the parent's spec, but the width always comes from the field, so
        // zooming changes only the scrollable width.
        height = MeasureSpec.getSize(heightMeasureSpec);
        mTempRadius = height * 0.020f;
        initSize();
        Log.i("wxk_width", width + "");
        setMeasuredDimension(width, height);
    }

    /**
     * Also replaces mPath, so calling this mid-draw discards any path built so far.
     */
    private void initPaint() {
        paint = new Paint();
        mAdPaint = new Paint();
        mHPaint = new Paint();
        mTPaint = new Paint();
        mPaint = new Paint();
        mPath = new Path();
        paint.setAntiAlias(true);
        mTPaint.setAntiAlias(true);
        mAdPaint.setAntiAlias(true);
        mPaint.setAntiAlias(true);
        mHPaint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        mTPaint.setColor(Color.WHITE);
        mTPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int mNumberOfFingers = event.getPointerCount();
        Log.i("wxk", mNumberOfFingers + "");
        // Only ACTION_DOWN changes state, by recording the touch x as the selection and redrawing.
        // Moves and lifts are only logged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.i("wxk", mNumberOfFingers + "  ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.i("wxk", mNumberOfFingers + "  ACTION_UP");
                break;
            case MotionEvent.ACTION_DOWN:
                seletedItemX = event.getX();
                invalidate();
                Log.i("wxk", mNumberOfFingers + "  ACTION_MOVE");
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls and zooms
        // on the same gesture.
        return false;
    }
}
