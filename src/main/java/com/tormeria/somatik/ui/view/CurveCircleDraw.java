/*
 * Draws a horizontal row of rings, one per CurveCircleModel, raised by their value, joined by
 * lines and topped by their datetime text. The view is a quarter of the screen width per item plus
 * three more slots, and items sit two slots in, so the first and last have two empty slots beside
 * them. selectedItem holds the selected index plus 2; that item gets a larger label, a thick ring
 * with a pulsing fill and an outward ripple driven by a Handler tick every 100 ms. setData may
 * select the last item, remeasures and starts the ripple after 500 ms.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.tormeria.somatik.model.CurveCircleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CurveCircleDraw extends View {
    private Paint paint;
    private int width, height;
    Typeface tf;
    /**
     * Items per screen width: each item gets screen width / showCircle pixels.
     */
    int showCircle = 4;// 一屏显示的圆点数
    List<CurveCircleModel> lists = new ArrayList<>();
    /**
     * Holds the list index plus 2, matching the two-slot offset; 0, which is index -2, highlights
     * nothing.
     */
    int selectedItem = 0; // 该视图被点选的idx
    /**
     * maxValue scales the heights, space is the slot width set by each drawCure, and datetimeColor
     * 0 means black for the selected label.
     */
    int maxValue = 130, space,datetimeColor = 0;
    float radius,breathingRadius,waterRipple=0;
    float contentY, timeY, bottomY;
    Runnable runnable;
    Handler handler;
    SelectedCallback selectedCallback;
    Context mContext; AssetManager mgr;

    public CurveCircleDraw(Context context) {
        super(context);
        this.mContext = context;
        initPaint();
    }
    public CurveCircleDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initPaint();
    }
    public void setDatetimeColor(int datetimeColor) {
        this.datetimeColor = datetimeColor;
    }
    public CurveCircleDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint();
    }

    public interface SelectedCallback {
        void getItem(int position);
    }

    public SelectedCallback getSelectedCallback() {
        return selectedCallback;
    }

    public void setSelectedCallback(SelectedCallback selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * idx is in the same plus-2 form as selectedItem and the callback gets idx - 2, the list
     * index. The first tick is posted rather than run, so selectedItem is already updated by the
     * time it redraws.
     */
    public void showView(int idx) {
        if (idx == selectedItem) return;
        if (selectedCallback != null) {
            selectedCallback.getItem(idx - 2);
        }
        waterRippleRun();// 被选择的时候开动 波纹动画
        selectedItem = idx;
    }

    /**
     * 获取当前圆点间隔
     *
     * @return
     */
    public int getSpace() {
        return space;
    }

    /**
     * 初始化画笔，属性设置
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//空心画笔
    }

    /**
     * Reads height, so onMeasure sets it first. For height 400: contentY starts at 200, radius is
     * 12, contentY becomes 200 - 22.8 = 177.2, and timeY and bottomY are 80.
     */
    private void initSize() {
        final float density = mContext.getResources().getDisplayMetrics().density;
        WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // With a 1080-wide screen and 6 items: 1080 / 4 * 6 = 1620; an empty list gives 0.
        width = width / showCircle * lists.size();
        contentY = height * 0.5f;
        radius =contentY*0.060f;
        contentY -= radius * 1.90f;
        timeY =  height * 0.2f;
        bottomY =  height * 0.2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        sortMax();
        drawCure(canvas);
    }

    /**
     * 设置数据
     *
     * @param lists
     */
    public void setData(List<CurveCircleModel> lists) {
        this.lists = lists;
        // With no selection yet, 3 items give selectedItem 4 and more than 4 items give size + 1,
        // both the last index plus 2. With 1, 2 or 4 items it stays 0.
        if(selectedItem==0&&this.lists.size() == showCircle-1) {
            selectedItem =  showCircle;
        }
        if (selectedItem == 0 && this.lists.size() > showCircle) {
            selectedItem =  this.lists.size() +1;
        }
        sortMax();
        // selectedItem already equals its argument here, so showView returns at once; the ripple
        // for the new data comes from lastCircleRun.
        showView(selectedItem);
        // The width follows the item count, so the view is measured again. Redraws come from the
        // animation this starts after 500 ms.
        requestLayout();
        lastCircleRun();
    }

    public void lastCircleRun() {
        // 启动最后的圆点波纹动画
        final Handler waterHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                waterRippleRun();
            }
        };
        // Fires waterRippleRun once after 500 ms through its own local handler.
        waterHandler.sendEmptyMessageDelayed(0,500);
    }

    /**
     * 获取最大值
     */
    public void sortMax() {
        List<CurveCircleModel> list = new ArrayList<>();
        // With 0 or 1 item maxValue keeps its last value: 130 at first, or whatever setMaxValue
        // gave.
        if (lists.size() > 1) {
            list.addAll(lists);
            Collections.sort(list, new MyComparator());
            maxValue = list.get(list.size() - 1).getData();
            if (maxValue == 0) {
                maxValue = 130;
            } else {
                // 20% headroom, truncated: a top value of 110 gives 132.
                maxValue = (int) (maxValue * 1.2);
            }
        }
    }

    /**
     * 绘制曲线和圆点
     *
     * @param canvas
     */
    private void drawCure(Canvas canvas) {
        if (lists.isEmpty()) return;
        int max, offsetX;

        max = lists.size();
        // space is the slot width and points start two slots in: with width 1620 and 6 items,
        // space is 270 and x runs 540, 810 … 1890.
        space = width / max;
        offsetX = space * 2;

        paint.setColor(Color.BLACK);
        float _timeSize = (height * 0.060f);
        paint.setTextSize(_timeSize);
        for (int i = 0; i < lists.size(); i++) {// 标题
            int x = 0;
            x = getTextWidth(paint, lists.get(i).getDatetime());
            int y = 0;
            y = getTextHeight(paint, lists.get(i).getDatetime());
            if(i == selectedItem - 2){
                paint.setStrokeWidth(1f);
                _timeSize = (height * 0.065f);
                paint.setTextSize(_timeSize);
                int _datetimeColor = datetimeColor==0? Color.BLACK : datetimeColor;
                paint.setColor(_datetimeColor);
                // Each label is centred on its item's x; its baseline is at (timeY - text height)
                // / 2, near the top edge.
                canvas.drawText(lists.get(i).getDatetime(), i * space + offsetX - x / 2, (timeY - y) / 2f, paint);
            } else {
                // A new Paint clears the stroke width and colour left by the selected branch.
                initPaint();
                _timeSize = (height * 0.060f);
                paint.setTextSize(_timeSize);
                paint.setColor(Color.parseColor("#DCE7F5"));
                canvas.drawText(lists.get(i).getDatetime(), i * space + offsetX - x / 2, (timeY - y) / 2f, paint);
            }
        }
        //  连线
        paint.setColor(Color.parseColor("#F0776E"));
        paint.setStrokeWidth(3f);
        for (int i = 0; i < lists.size() - 1; i++) {
            Path path = new Path();
            // y = height - 2r - contentY * data / maxValue - bottomY. For height 400 (r 12,
            // contentY 177.2, bottomY 80) a value of 0 sits at 296 and a value equal to maxValue
            // at 118.8; the division is in float because contentY is.
            path.moveTo(i * space + offsetX, height - radius * 2 - contentY
                    / maxValue * lists.get(i).getData() - bottomY);
            path.lineTo((i + 1) * space + offsetX, height - radius * 2 - contentY
                    / maxValue * lists.get((i + 1)).getData() - bottomY);
            canvas.drawPath(path, paint);
        }
        paint.setStrokeWidth(0);
        for (int i = 0; i < lists.size(); i++) {// 绘制顶部圆
            float _radius = radius;
            // The colour is set per item from its value band, because the white inner disc of the
            // previous item overwrote it.
            setPaintColor(lists.get(i).getData());
            if (i == selectedItem - 2) {
                _radius = radius*1.8f;
                paint.setStyle(Paint.Style.STROKE);
                // The ripple ring is translucent; setAlpha(255) restores full opacity before the
                // fills, since setPaintColor does not run again in between.
                paint.setAlpha(100);
                canvas.drawCircle( i * space + offsetX, height - radius * 2 - contentY
                        / maxValue * lists.get(i).getData() - bottomY,
                        waterRipple, paint);
                paint.setAlpha(255);

                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(i * space + offsetX, height - radius * 2 - contentY
                        / maxValue * lists.get(i).getData() - bottomY,
                        _radius, paint);
                canvas.drawCircle(i * space + offsetX, height - radius * 2 - contentY
                        / maxValue * lists.get(i).getData() - bottomY,
                        breathingRadius, paint);
                // A white disc of 0.8 times the outer size leaves a coloured ring; a
                // breathingRadius above 1.8r widens that ring.
                paint.setColor(Color.WHITE);
                canvas.drawCircle(i * space + offsetX, height - radius * 2 - contentY
                        / maxValue * lists.get(i).getData() - bottomY,
                        _radius*0.8f, paint);
            } else {
                // Unselected items: a filled circle of radius r under a white disc of 0.8r, giving
                // a ring 0.2r wide.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle( i * space + offsetX, height - radius * 2 - contentY
                        / maxValue * lists.get(i).getData() - bottomY,
                        _radius, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(i * space + offsetX, height - radius * 2 - contentY
                        / maxValue * lists.get(i).getData() - bottomY,
                        _radius*0.8f, paint);
            }
        }
        initPaint();
    }

    /**
     * Restarts both effects and then ticks every 100 ms until the view leaves its window. A later
     * call replaces it. For example, with height 400 and r 12, the ripple grows by 120 from 21.6
     * and stops after 7 ticks (861.6 ≥ 800), then stays at 0.
     */
    public void waterRippleRun() {
        // （被点击的时候）启动圆点波纹动画
        waterRipple= radius*1.80f;
        breathingRadius= radius*1.80f;
        stopRipple();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        handler = new Handler() {
            // These flags belong to each new handler, so every call starts with the ripple on and
            // the breathing growing.
            boolean isWaterRipple = true;// 波纹开关
            boolean breathingMark = false;// 呼吸开关
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Ends the tick loop once stopRipple has cleared the fields.
                if(handler == null||runnable==null) return;
                if (waterRipple >= height*2 && handler != null && isWaterRipple) {
                    waterRipple = 0;
                    isWaterRipple = false;
                }
                if (isWaterRipple) {
                    waterRipple += (radius* 10); // 波纹效果
                }
                // 呼吸动画
                if (breathingRadius <= (radius* 1.80)*1.20 && breathingMark == false) {// 向外放大
                    // The radius steps up by 0.5 per tick until it reaches 1.2 times 1.8r, then
                    // steps down by 0.5 until it falls below 1.8r, then grows again, so it swings
                    // between about 1.8r and 2.16r.
                    breathingRadius = (float) (breathingRadius + 0.5);
                    if (breathingRadius >= (radius* 1.80)*1.20) {
                        breathingMark = true;
                    }
                }
                if(breathingMark && breathingRadius>=(radius* 1.80)){
                    breathingRadius = (float) (breathingRadius - 0.5);
                } else {
                    breathingMark = false;
                }
                handler.postDelayed(runnable, 100);
                invalidate();
            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRipple();
    }

    /** Drops the pending tick and the handler, so the animation stops until it is run again. */
    private void stopRipple() {
        if(handler!=null) {
            handler.removeCallbacks(runnable);
            runnable=null;
            handler=null;
        }
    }

    /**
     * 获取高度
     *
     * @param paint
     * @param str
     * @return
     */
    public static int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int w = rect.width();// 获取宽度
        int h = rect.height();// 获取高度
        return h;
    }

    /**
     * 获取文字的宽
     *
     * @param paint
     * @param str
     * @return
     */
    public static int getTextWidth(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int w = rect.width();// 获取宽度
        int h = rect.height();// 获取高度

        return w;
    }

    /**
     * 设置画笔的颜色
     *
     * @param color
     */
    public void setPaintColor(int color) {
        // Bands are checked in order, so the first match wins: below 50 and above 130 share one
        // colour, 50 to 60 and above 100 up to 130 share a second, and above 60 up to 100 uses a
        // third.
        if(color<50){
            paint.setColor(Color.parseColor("#EF746B"));
        }else if(color>=50&&color<=60){
            paint.setColor(Color.parseColor("#FFB26E"));
        }else if(color>=60&&color<=100){
            paint.setColor(Color.parseColor("#7AD558"));
        }else if(color>=100&&color<=130){
            paint.setColor(Color.parseColor("#FFB26E"));
        }else if(color>=130){
            paint.setColor(Color.parseColor("#EF746B"));
        }
    }

    /**
     * Ascending by getData; sortMax uses it to find the largest value.
     */
    class MyComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            CurveCircleModel a = (CurveCircleModel) lhs;
            CurveCircleModel b = (CurveCircleModel) rhs;
            if (a.getData() > b.getData()) {
                return 1;
            } else if (a.getData() < b.getData()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        initSize();
        // Adds three slots to the drawn width: with 6 items of 270, 1620 + 810 = 2430, leaving 540
        // to the right of the last point at 1890, the same as the two-slot offset on the left.
        int measuredWidth = lists.isEmpty() ? width : width + (width / lists.size()) * 3;
        setMeasuredDimension(measuredWidth, height);
    }
}
