/*
 * Draws a heart-rate line chart: a grid with five value labels and seven hour labels, then one
 * path through the DBModel list, with x taken from DateUtils.getTimeMillisHour and y from the
 * heart rate, plus an optional dot and number per point. Every onDraw runs sortMax to set the top
 * of the scale, then drawCoordinate, which sets the margins and row height that drawCurve reads,
 * so that order must hold. A touch-down stores its position and redraws; a point within two dot
 * radii of it is drawn as three rings that a Handler grows every 200 ms, with a larger number.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CurePointDraw extends View implements View.OnTouchListener {
    private Paint paint;
    private int width, height;
    private int padding = 0; // 上左偏移
    int verticalNum = 6, horizontalNum = 7; // 纵行6个，横行7个
    /**
     * Set in each drawCoordinate to (height - bottomTextHeight) / verticalNum; drawCurve uses it
     * for both the baseline and the top of the scale, so it is 0 before the first draw.
     */
    int verticalItemHeight;// 纵向1个item的高度
    /**
     * Both are set to 12% of the view height at each drawCoordinate; leftTextWidth is also the
     * left and right inset of the curve.
     */
    int leftTextWidth = 0, bottomTextHeight = 0;
    int textSize = 0;
    String yDatas[];// 纵向y轴标识
    String xDatas[];// 横向x轴标识
    /**
     * Top of the y scale; the value labels and the point heights are both scaled against it.
     */
    float maxValue = 120;// 最大值
    List<DBModel> lists = new ArrayList<>();// 数据集合
    boolean isShowPoint = true;
    int cureColor = Color.parseColor("#3ECF90");
    /**
     * Dot radius, set in drawCurve to 1.2% of the view width; it is also the start size of the
     * ring animation, which stops at twice this size.
     */
    float radius;
    /**
     * Last touch-down position in view coordinates; both start at 0.
     */
    float seletedItemX = 0, seletedItemY = 0;
    Handler handler;
    Runnable runnable;
    float tempRadius;

    public CurePointDraw(Context context) {
        super(context);
        initPaint();
        setOnTouchListener(this);
    }

    public CurePointDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        setOnTouchListener(this);
    }

    public CurePointDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        setOnTouchListener(this);
    }

    public void setxDatas(String[] xDatas) {
        this.xDatas = xDatas;
    }

    public void setyDatas(String[] yDatas) {
        this.yDatas = yDatas;
    }

    public void setShowPoint(boolean isShow) {
        isShowPoint = isShow;
    }

    public void setCureColor(int color) {
        cureColor = color;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//空心画笔
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // sortMax comes first because the value labels read maxValue; drawCoordinate comes before
        // drawCurve because it sets leftTextWidth and verticalItemHeight. With an empty list only
        // the grid is drawn.
        sortMax();
        drawCoordinate(canvas);// 背景
        if (lists.size() < 1) return;
        drawCurve(canvas);
    }

    /**
     * 设置数据
     *
     * @param lists
     */
    public void setData(List<DBModel> lists) {
        // This empties the previously held list, which may be one the caller passed earlier, unless
        // the same list is passed again. The new list is then kept by reference.
        if (this.lists != lists) {
            this.lists.clear();
        }
        this.lists = lists;
        sortMax();
        invalidate();
        // Only while a ring animation is running is it stopped and the touch position reset to 0;
        // otherwise the old touch position stays and can select a point of the new data at the
        // next draw.
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
            seletedItemX = 0;
            seletedItemY = 0;
        }
    }

    /**
     * Needs at least one item, otherwise the scale is 120. The top value is rounded as (m/5 -
     * (m/5)%10)*10 in float: 150 gives 300 and 137 gives 200. A maximum that rounds to 0 also
     * gives 120.
     */
    public void sortMax() {
        // Sorts a copy, so the order of the held list, which drawCurve joins point by point, stays
        // as the caller gave it.
        List<DBModel> list = new ArrayList<>();
        if (lists.size() > 0) {
            list.addAll(lists);
            // Ascending by heart rate, so the last element is the largest.
            Collections.sort(list, new MyComparator());
            maxValue = list.get(list.size() - 1).getHeartRate();
            if(maxValue/5-maxValue/5%10==0){
                maxValue = 120;
            }else{
                maxValue = (maxValue/5-maxValue/5%10)*10;
            }
        } else {
            maxValue = 120;
        }
    }

    /**
     * isShowPoint 是否显示圆点(false不显示)
     *
     * @param canvas
     */
    public void drawCurve(Canvas canvas) {
        paint.setStrokeWidth(5f);
        paint.setColor(cureColor);
        int _padding = leftTextWidth;
        // _height is the y of the bottom axis, verticalNum rows below the top; a value of 0 lands
        // on it.
        int _width = width, _height = verticalItemHeight * verticalNum;

        radius =(float)(_width*0.012);

        Path pathLine = new Path();
        // Integer division into 23 gaps: width 1080 with leftTextWidth 60 gives 960 / 23 = 41 px
        // per unit returned by getTimeMillisHour.
        int horizontalSpace = (_width - _padding * 2) / 23;
        // y maps maxValue to the first grid line: with height 500, verticalItemHeight is 73 and
        // _height 438, so with maxValue 120 a rate of 120 lands at 438 - 120*365/120 = 73 and a
        // rate of 60 at 255.5.
        pathLine.moveTo(_padding + DateUtils.getTimeMillisHour(lists.get(0).getTimeInMillis()) * horizontalSpace, _height - (lists.get(0).getHeartRate() * (1.0f * (_height - verticalItemHeight) / maxValue)));
        paint.setStyle(Paint.Style.FILL);//实心画笔
        // Starts from index 0 again, so the first lineTo repeats the moveTo point, and every point
        // gets its own dot or rings.
        for (int i = 0; i < lists.size(); i++) {
            pathLine.lineTo((_padding + horizontalSpace * DateUtils.getTimeMillisHour(lists.get(i).getTimeInMillis())), (_height - (lists.get(i).getHeartRate() * (1.0f * (_height - verticalItemHeight) / maxValue))));
            if (isShowPoint) { // 绘制实心园
                paint.setStyle(Paint.Style.FILL);//实心画笔
                // 手指点击的时候，显示点击，向外扩散画笔
                float itemX= (_padding + horizontalSpace * DateUtils.getTimeMillisHour(lists.get(i).getTimeInMillis()));
                float itemY= (_height - (lists.get(i).getHeartRate() * (1.0f * (_height - verticalItemHeight) / maxValue)));
                float canvasX=( _padding + horizontalSpace * DateUtils.getTimeMillisHour(lists.get(i).getTimeInMillis()));
                float canvasY=(_height - (lists.get(i).getHeartRate() * (1.0f * (_height - verticalItemHeight) / maxValue)));
                float textY = canvasY - radius;
                // Hit test on a square of half-side 2*radius around the point, with strict bounds;
                // more than one point can match the same touch.
                if(itemX + radius*2>seletedItemX&&itemX - radius*2 < seletedItemX) {//x轴 范围发生在点击处
                    if(itemY + radius*2>seletedItemY&&itemY - radius*2 < seletedItemY) {//y轴 范围发生在点击处
                        // A new animation starts only when none is running. When one ends it
                        // clears runnable and redraws, so a point that stays selected starts the
                        // rings again and again.
                        if(runnable==null) {
                            clickCircle();
                        }
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2f);
                        canvas.drawCircle(itemX, itemY, tempRadius, paint);
                        // Three stroked rings at 1, 1.5 and 2 times tempRadius, with a number at
                        // twice the normal text size above them.
                        canvas.drawCircle(itemX, itemY, tempRadius*1.5f, paint);
                        canvas.drawCircle(itemX, itemY, tempRadius*2, paint);
                        paint.setStrokeWidth(1f);
                        float _textSize = height * 0.08f;
                        paint.setTextSize((int) _textSize);
                        canvas.drawText("   " +  lists.get(i).getHeartRate(), canvasX, canvasY - tempRadius*2, paint);
                        // Skips the filled dot and the small number for this point.
                        continue;
                    }
                }
                // Style, colour and size are set again because the selected branch may have left
                // the paint stroked with a larger text size.
                paint.setTextSize((int)(height * 0.04f));
                paint.setColor(cureColor);
                paint.setStyle(Paint.Style.FILL);//实心画笔
                canvas.drawCircle(canvasX, canvasY, radius, paint);
                canvas.drawText("   " +  lists.get(i).getHeartRate(), canvasX,   (textY), paint);
            }
        }
        paint.setStrokeWidth(5f);
        paint.setColor(cureColor);
        paint.setStyle(Paint.Style.STROKE);
        // The path is stroked after the loop, so it lies over the dots and numbers.
        canvas.drawPath(pathLine, paint);
        // A fresh Paint keeps the stroke width and text size set here out of the next
        // drawCoordinate.
        initPaint();
    }
    /**
     * Resets tempRadius and replaces any running animation. Each tick grows tempRadius by 10% and
     * schedules the next 200 ms later; from radius it passes 2*radius after 8 growths (1.1^8 ≈
     * 2.14), and the next tick resets it, drops the handler and redraws once more. The no-argument
     * Handler binds to the looper of the calling thread, here the one running onDraw.
     */
    public void clickCircle() {
        tempRadius = radius;
        if(handler!=null) {
            handler.removeCallbacks(runnable);
            handler=null;
            runnable=null;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (tempRadius >= radius*2 && handler != null) {
                    tempRadius = radius;
                    handler.removeCallbacks(runnable);
                    handler = null;
                    runnable = null;
                    invalidate();
                    return;
                }
                if (handler != null) {
                    handler.postDelayed(runnable, 200);
                }
                tempRadius *= 1.1f;
                invalidate();
            }
        };
        handler.postDelayed(runnable, 0);
    }

    //画坐标
    public void drawCoordinate(Canvas canvas) {
        // Margins are 12% of the view height: with height 500, padding, leftTextWidth and
        // bottomTextHeight are all 60, text is 20 px and each row 73 px.
        padding = (int) (height * 0.12f);
        leftTextWidth = padding;
        bottomTextHeight = padding;
        textSize = (int)(height * 0.04f);
        int _padding = padding;
        int _width = width, _height = height;
        verticalItemHeight = (_height - bottomTextHeight) / verticalNum;
        paint.setColor(0xFEBEC1C0);
        // Five labels, from maxValue down to maxValue/5, one for each of the first five lines; the
        // last line gets none. As maxValue is a float they show as, for example, 120.0 and 96.0.
        String[] textTitle = new String[]{
                maxValue + "", maxValue / 5 * 4 + "", maxValue / 5 * 3 + "",
                maxValue / 5 * 2 + "", maxValue / 5 + "",};
        paint.setTextSize(textSize);
        for (int i = 0; i < verticalNum; i++) {
            if (i != verticalNum - 1) {
                // Upper lines run from the left margin to half a margin short of the right edge;
                // each label ends 0.1 of its own width left of the margin.
                canvas.drawLine(_padding, verticalItemHeight * (i + 1), _width - _padding * 1.0f / 2, verticalItemHeight * (i + 1), paint);//横向
                int textWidth = getTextWidth(paint, textTitle[i]+"");
                canvas.drawText(textTitle[i] + "", padding- 1.1f*textWidth, verticalItemHeight * (i + 1), paint);
            } else {
                // The last line is the bottom axis and spans the full width. The padding field is
                // left at 0 here and set again at the start of the next draw.
                padding = 0;
                _padding = padding;
                canvas.drawLine(_padding, verticalItemHeight * (i + 1), _width - _padding, verticalItemHeight * (i + 1), paint);//横向
            }
        }

        // 绘制文字
        String[] textXDatas = new String[]{0 + ":00", 4 + ":00", 8 + ":00",
                12 + ":00", 16 + ":00", 20 + ":00", 24 + ":00", };
        for (int i = 0; i < textXDatas.length; i++) {
            int textHeight = getTextHeight(paint, textXDatas[i] + "");
            int textXWidth = getTextWidth(paint, textXDatas[i] + "");
            // Seven hour labels are centred on the curve's hour positions (23 gaps from
            // leftTextWidth) and sit below the bottom axis.
            canvas.drawText(textXDatas[i] + "", leftTextWidth + (_width - leftTextWidth * 2) / 23 * 4 * i - textXWidth / 2f, height - bottomTextHeight + 1.5f * textHeight, paint);
        }
        initPaint();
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
        // getTextBounds gives the inked bounds of the glyphs, which can be narrower than the
        // advance that drawText moves by.
        paint.getTextBounds(str, 0, str.length(), rect);
        int w = rect.width();// 获取宽度
        int h = rect.height();// 获取高度

        return w;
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
     * Orders DBModel items by ascending heart rate; the raw Comparator casts each argument, so the
     * list must hold only DBModel.
     */
    class MyComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            DBModel a = (DBModel) lhs;
            DBModel b = (DBModel) rhs;
            if (a.getHeartRate() > b.getHeartRate()) {
                return 1;
            } else if (a.getHeartRate() < b.getHeartRate()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch-down is used. Returning false leaves the event to the view's own handling.
        if(event.getAction()== MotionEvent.ACTION_DOWN) {
            seletedItemX = event.getX();
            seletedItemY = event.getY();
            postInvalidate();
        }
        return false;
    }
}
