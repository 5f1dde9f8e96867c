/*
 * Draws a horizontally scrollable one-day blood pressure chart on a canvas three screen widths
 * wide. The canvas is split into 24 hourly slots and seven horizontal bands, and the bottom band
 * holds the hour labels. setLists stores the readings, scrolls the parent ObservableScrollView to
 * the first reading's hour and tracks the parent's scroll offset, so the scale labels are redrawn
 * at the visible left edge. onDraw paints the grid, the labels, high and low pressure lines
 * between readings one hour apart, and a marker for each reading. A touch-down records an x
 * position, and any reading near it is drawn enlarged with its values and a dashed vertical guide.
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
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.tormeria.somatik.constant.BloodPress;
import com.tormeria.somatik.model.BloodpressViewModel;

import java.util.List;

public class BloodpressDayView extends View implements View.OnTouchListener
{
    /**
     * list数据
     */
    List<BloodpressViewModel> lists;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * Value at the top of the scale. Readings are scaled so that 0 sits on the boundary between
     * the sixth and seventh bands and maxValue sits at the top edge.
     */
    int maxValue = 200;
    /**
     * 自定义view的宽度
     */
    private int width;
    /**
     * 自定义view的高度
     */
    private int height;
    /**
     * 左侧留空
     */
    float paddingStart;
    /**
     * 顶部留空
     */
    float paddingTop;
    /**
     * 自定义context
     */
    Context mContext;

    public BloodpressDayView(Context context)
    {
        super(context);
        mContext = context;
        initWidth();
    }

    /**
     * Only this constructor loads the number font and registers the touch listener. The other two
     * leave tf null, so text uses the default typeface, and touches are not tracked.
     */
    public BloodpressDayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initWidth();
        initTypeface(mContext);
        setOnTouchListener(BloodpressDayView.this);
    }

    public BloodpressDayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initWidth();
    }

    /**
     * Only assigns the value and does not redraw. The new scale appears on the next invalidate,
     * for example after setLists.
     */
    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }

    /**
     * Font for the value labels. It stays null unless the two-argument constructor ran.
     */
    Typeface tf;

    ObservableScrollView horizontalScrollView;

    /**
     * Horizontal scroll offset of the parent. It is added to the x of the left scale labels so
     * they stay in view while the chart scrolls.
     */
    int scrollX;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setLists(List<BloodpressViewModel> lists)
    {
        this.lists = lists;
        // The cast requires the parent to be an ObservableScrollView, and any other parent type
        // makes it throw. A null parent, as before the view is attached, skips both scrolling and
        // scroll tracking.
        horizontalScrollView = (ObservableScrollView) getParent();
        if (horizontalScrollView != null)
        {
            if (lists != null && lists.size() > 0)
            {
                // Each hour slot is width / 24 pixels wide, using integer division. On a 1080 px
                // screen the width is 3240 and slots are 135 px, so a first entry at hour 3
                // scrolls to x 405. The list's first entry is used, not necessarily its earliest
                // hour.
                horizontalScrollView.smoothScrollTo(width / 24 * lists.get(0).getTime(), 0);
                // Preselects the first entry so drawCoordinate shows it enlarged. The hit test
                // there accepts markers within 3 × circle_height of this x.
                seletedItemX = paddingStart+(width / 24 * lists.get(0).getTime());
            }
        }
        invalidate();
        if (horizontalScrollView != null)
        {
            horizontalScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener()
            {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
                {
                    // Stores the new offset and redraws, so the scale labels move along with the
                    // scroll.
                    scrollX = x;
                    invalidate();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawCoordinate(canvas);
    }

    /**
     * Runs in every constructor, so the width is fixed from the default display rather than from
     * layout. paddingStart is 6% of one screen width, taken before tripling: 1080 px gives 64.8 px
     * of padding and a 3240 px width.
     */
    private void initWidth()
    {
        //获取屏幕的宽度
        width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        paddingStart = width * 0.06f;
        //设置自定义view的宽度为三屏
        width = (int) (width * 3f);
    }

    /**
     * 初始化顶部留空
     */
    private void initSize()
    {
        // Offset added to every plotted y; it is kept at 0.
        paddingTop = 0;
    }

    private void initTypeface(Context context)
    {
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
    }

    private void drawCoordinate(Canvas canvas)
    {
        // Nothing is drawn, not even the grid, until setLists has supplied a non-null list.
        if (lists == null)
            return;
        initPaint();
        //画横向网格线
        paint.setStrokeWidth(height * 0.0005f);
        paint.setColor(Color.parseColor("#444444"));
        // Draws seven lines at multiples of height / 7. With height 700 they fall at y 2, 100, …,
        // 600, because the first is drawn at 2 instead of 0. The red line at i 5 (y 500) marks the
        // value maxValue / 6, which is where the lower scale label is placed.
        for (int i = 0; i < 7; i++)
        {
            if (i == 0)
            {
                paint.setStrokeWidth(height * 0.0005f);
                paint.setColor(Color.parseColor("#444444"));
                canvas.drawLine(paddingStart, 2, width, 2, paint);
            } else if (i == 5)
            {
                paint.setStrokeWidth(height * 0.0005f);
                paint.setColor(Color.parseColor("#D82617"));
                canvas.drawLine(paddingStart, i * (height / 7f), width, i * (height / 7f), paint);
            } else
            {
                paint.setStrokeWidth(height * 0.0005f);
                paint.setColor(Color.parseColor("#444444"));
                canvas.drawLine(paddingStart, i * (height / 7f), width, i * (height / 7f), paint);
            }
        }

        // Starts from a fresh paint, so the grid's stroke settings do not carry into the text.
        initPaint();
        //x轴时间刻度
        String tags[] = {"0:00", "1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00", "8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
        paint.setColor(Color.parseColor("#B6B6B6"));
        paint.setTextSize(height * 0.05f);
        for (int i = 0; i < (tags.length); i++)
        {
            // Labels start at paddingStart plus one slot per hour and are centred in the seventh
            // band; with height 700 the baseline is 650 plus half the text height. The two scale
            // labels after this loop add scrollX to their x. The lower one prints maxValue / 6
            // with integer division, for example 33 for 200.
            canvas.drawText(tags[i], paddingStart + (i * (width / tags.length)), 6 * (height / 7f) + (height / 7f) / 2f + getTextHeight(paint, tags[i]) / 2, paint);
        }
        /**刻度最大值*/
        canvas.drawText(maxValue + "", scrollX + paddingStart * 0.2f, 2 + getTextHeight(paint, maxValue + "") * 1.5f, paint);
        /**刻度最小值*/
        canvas.drawText(maxValue / 6 + "", scrollX + paddingStart * 0.2f, (height / 7 * 5) + getTextHeight(paint, maxValue / 6 + "") * 1.5f, paint);

        //x轴起点
        String x = "0:00";
        // Shifts every plotted x by half the width of the "0:00" label, so markers sit under the
        // centre of the hour labels rather than their left edge.
        float start = paddingStart + getTextWidth(paint, x) / 2f;
        // The fresh paint also drops the label text size before the stroked lines are drawn.
        initPaint();
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.parseColor("#F28479"));
        //高压压线
        if (lists.size() > 1)
        {
            // Only list neighbours are connected. A line appears only when adjacent entries are
            // exactly one hour apart and both have a positive high value, so a missing hour or an
            // unsorted list leaves gaps. The low line is gated by the same high-value test.
            for (int i = 1; i < lists.size(); i++)
            {
                if ((lists.get(i - 1).getHighBloodpress() > 0) && (lists.get(i).getHighBloodpress() > 0) && (lists.get(i).getTime() - lists.get(i - 1).getTime()) == 1)
                {
                    Path path = new Path();
                    // Maps a value to y as plotHeight − plotHeight / maxValue × value +
                    // paddingTop, where plotHeight is six sevenths of the view. With height 700
                    // and maxValue 200, plotHeight is 600 and a value of 120 lands at 600 − 3 ×
                    // 120 = 240. Values above maxValue fall above the top edge.
                    path.moveTo(start + ((width / tags.length) * lists.get(i - 1).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i - 1).getHighBloodpress() + paddingTop);
                    path.lineTo(start + ((width / tags.length) * lists.get(i).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getHighBloodpress() + paddingTop);
                    canvas.drawPath(path, paint);
                    //底部压线
                    Path path2 = new Path();
                    path2.moveTo(start + ((width / tags.length) * lists.get(i - 1).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i - 1).getLowBloodpress() + paddingTop);
                    path2.lineTo(start + ((width / tags.length) * lists.get(i).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getLowBloodpress() + paddingTop);
                    canvas.drawPath(path2, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        //压线点，数据
        paint.setTextSize(width * 0.016f);
        paint.setTypeface(tf);
        // Base marker size is 2% of the view height, 14 px at height 700. Unselected rings use it
        // as their radius, and selected markers use 3.5 times it.
        float circle_height = height * 0.02f;
        for (int i = 0; i < lists.size(); i++)
        {
            // Entries with a high value of 0 or less get no markers at all, including for the low
            // value.
            if (lists.get(i).getHighBloodpress() > 0)
            {
                // A reading counts as selected when its x lies strictly within 3 × circle_height
                // of seletedItemX, which is ±42 px at height 700.
                if(seletedItemX+3*circle_height>(start + ((width / tags.length) * lists.get(i).getTime()))
                 &&(seletedItemX-3*circle_height)<(start + ((width / tags.length) * lists.get(i).getTime())))
                {
                    //虚线
                    DashPathEffect effects = new DashPathEffect(new float[]{1, 2}, 1);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);
                    paint.setColor(Color.parseColor("#EC574C"));
                    paint.setPathEffect(effects);
                    Path path = new Path();
                    path.moveTo((start + ((width / tags.length) * lists.get(i).getTime())), 0);
                    path.lineTo((start + ((width / tags.length) * lists.get(i).getTime())), (height - (height / 7f)) + paddingTop);
                    canvas.drawPath(path, paint);
                    // Resets the paint so the dash effect and stroke style do not apply to the
                    // filled circles and text drawn next.
                    initPaint();
                    paint.setStyle(Paint.Style.FILL);

                    paint.setTextSize(width * 0.016f);
                    paint.setTypeface(tf);
                    //上穿点
                    if (lists.get(i).getHighBloodpress() >= BloodPress.highMin && lists.get(i).getHighBloodpress() <= BloodPress.highMax)
                    {
                        // Colour depends on whether the high value lies inside the inclusive
                        // BloodPress high range. Values outside it use a colour shared with
                        // out-of-range low values.
                        paint.setColor(Color.parseColor("#F0776E"));
                    } else
                    {
                        paint.setColor(Color.parseColor("#9475D3"));
                    }
                    // The selected marker is a large filled circle with the value in white. The
                    // text is centred horizontally by its width and vertically by half its height.
                    canvas.drawCircle(start + ((width / tags.length) * lists.get(i).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getHighBloodpress() + paddingTop, circle_height * 3.5f, paint);
                    String high_text = lists.get(i).getHighBloodpress() + "";
                    paint.setColor(Color.WHITE);
                    canvas.drawText(high_text, (start + ((width / tags.length) * lists.get(i).getTime())) - getTextWidth(paint, high_text) / 2, (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getHighBloodpress() + paddingTop + getTextHeight(paint, high_text) / 2, paint);

                    //底部压点
                    if (lists.get(i).getLowBloodpress() >= BloodPress.lowMin && lists.get(i).getLowBloodpress() <= BloodPress.lowMax)
                    {
                        paint.setColor(Color.parseColor("#75BED3"));
                    } else
                    {
                        paint.setColor(Color.parseColor("#9475D3"));
                    }
                    canvas.drawCircle(start + ((width / tags.length) * lists.get(i).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getLowBloodpress() + paddingTop, circle_height * 3.5f, paint);
                    String low_text = lists.get(i).getLowBloodpress() + "";
                    paint.setColor(Color.WHITE);
                    canvas.drawText(low_text, (start + ((width / tags.length) * lists.get(i).getTime())) - getTextWidth(paint, low_text) / 2, (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getLowBloodpress() + paddingTop + getTextHeight(paint, low_text) / 2, paint);

                    paint.setColor(Color.BLACK);

                }
                else {
                    //上穿点
                    if (lists.get(i).getHighBloodpress() >= BloodPress.highMin && lists.get(i).getHighBloodpress() <= BloodPress.highMax)
                    {
                        paint.setColor(Color.parseColor("#F0776E"));
                    } else
                    {
                        paint.setColor(Color.parseColor("#9475D3"));
                    }
                    // The unselected marker is a coloured circle overdrawn by a white one at 80%
                    // radius, which leaves a ring.
                    canvas.drawCircle(start + ((width / tags.length) * lists.get(i).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getHighBloodpress() + paddingTop, circle_height, paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(start + ((width / tags.length) * lists.get(i).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getHighBloodpress() + paddingTop, circle_height * 0.8f, paint);

                    //底部压点
                    if (lists.get(i).getLowBloodpress() >= BloodPress.lowMin && lists.get(i).getLowBloodpress() <= BloodPress.lowMax)
                    {
                        paint.setColor(Color.parseColor("#75BED3"));
                    } else
                    {
                        paint.setColor(Color.parseColor("#9475D3"));
                    }
                    canvas.drawCircle(start + ((width / tags.length) * lists.get(i).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getLowBloodpress() + paddingTop, circle_height, paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(start + ((width / tags.length) * lists.get(i).getTime()), (height - (height / 7f)) - (height - (height / 7f)) / (maxValue) * lists.get(i).getLowBloodpress() + paddingTop, circle_height * 0.8f, paint);
                }
            }

        }
    }

    /***
     * 获取文本宽
     */
    public static float getTextWidth(Paint paint, String text)
    {

        // getTextBounds gives the tight bounding box of the glyphs, not the advance width, so the
        // result can differ slightly from measureText.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int width = bounds.width();
        int height = bounds.height();

        return width;
    }

    /**
     * 获取文本高
     */
    public static float getTextHeight(Paint paint, String text)
    {

        // Height of the glyph bounding box, used to centre text vertically around a y position.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        int height = bounds.height();

        return height;
    }

    /**
     * 初始化画笔
     */
    private void initPaint()
    {
        //设置画笔
        paint = new Paint();
        // A new Paint on every call discards earlier style, path effect, typeface and text size,
        // and drawCoordinate relies on that between sections.
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is taken from the spec size whatever its mode. The width ignores the spec and
        // uses the precomputed three-screen width plus 20 px.
        height = MeasureSpec.getSize(heightMeasureSpec);
        initSize();
        setMeasuredDimension(width + 20, height);
    }

    /**
     * X of the last touch-down, or of the first entry after setLists, in view coordinates. It is 0
     * until set.
     */
    float seletedItemX;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // getX is relative to this view, so it already accounts for the parent's scroll and
            // matches the marker x values.
            seletedItemX = event.getX();
            invalidate();
        }
        // Only ACTION_DOWN is used. Returning false leaves the event unconsumed by this listener,
        // so the view's own onTouchEvent still runs.
        return false;
    }
}
