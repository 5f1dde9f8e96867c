/*
 * Draws a sleep timeline from an ordered list of segments and reports the segment under a tap.
 * setListAll stores the list and clears the tap; draw lays one bar per segment across the width in
 * proportion to its duration, with the bar height chosen by type, then prints the start and end
 * times and the hour labels. onTouch records the down x and redraws, and the next draw darkens the
 * bars spanning that x and passes their indexes to the callback. Width and height come from
 * onMeasure, so nothing has a size until the view is measured.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tormeria.somatik.bean.SleepChartModel;
import com.tormeria.somatik.util.DateUtils;

import java.util.List;

public class SleepdeailView extends View implements View.OnTouchListener{
    private int width = 0;
    private int height;
    private Paint paint;
    List<SleepChartModel> listAll;
    /**
     * Holds the x of the last ACTION_DOWN; 0 means no selection, which is why setListAll resets
     * it.
     */
    float dowmX=0;
    /**
     * Bar bounds are rebuilt on every draw in the same order as listAll and are read by the
     * highlight pass.
     */
    Rect[] rects;
    public void setSleepdeailViewCallBack(SleepdeailViewCallBack sleepdeailViewCallBack) {
        this.sleepdeailViewCallBack = sleepdeailViewCallBack;
    }

    SleepdeailViewCallBack sleepdeailViewCallBack;

    public SleepdeailView(Context context) {
        super(context);
        initPaint();
        setOnTouchListener(this);
    }

    public SleepdeailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        setOnTouchListener(this);
    }

    public SleepdeailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        setOnTouchListener(this);
    }

    public void setListAll(List<SleepChartModel> listAll) {
        this.listAll = listAll;
        dowmX=0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // A fresh Paint each draw drops the color left over from the previous pass.
        initPaint();
        paint.setColor(Color.parseColor("#A1A1A1"));
        paint.setTextSize(width * 0.03f);
        if (listAll!=null&&listAll.size()>=1){
            // The start comes from the first segment and the end from the last, so the list must
            // be in time order.
            long startTime = listAll.get(0).getStartTime();
            long endTime = listAll.get(listAll.size() - 1).getEndTime();
            String startTimeStr = DateUtils.getHourMinutes(startTime);
            String endTimeStr = DateUtils.getHourMinutes(endTime);
            // Bars grow up to a bottom at 0.85 of the height; type 0 tops at 0.5h, type 1 at 0.3h
            // and type 2 at 0.1h, so type 2 is tallest.
            float paramsShallow=height * .5f;
            float paramsInMedium=height*.7f;
            float paramsDeep=height*.9f;

            float textHeight = getTextHeight(paint, startTimeStr);
            float textWidth = getTextWidth(paint, startTimeStr);
            canvas.drawText(startTimeStr, textWidth * 0.1f, textHeight, paint);
            canvas.drawText(endTimeStr, width- textWidth * 1.1f, textHeight, paint);

            canvas.drawLine(textWidth*1.5f, textHeight/2.0f, width-textWidth*1.5f, textHeight/2.0f, paint);
            float totalTime = 0;
            for (int i = 0; i < listAll.size(); i++) {
                totalTime += listAll.get(i).getDuration();
            }
            rects = new Rect[listAll.size()];
            float appearTime = 0;  //已经呈现的
            for (int i = 0; i < listAll.size(); i++) {
                SleepChartModel model = listAll.get(i);
                appearTime += model.getDuration();
                rects[i]=new Rect();
                if (model.getType() == 0) {
                    // Each bar spans the cumulative duration before and after it; e.g. durations
                    // 30, 60, 30 on width 600 give 5 px per unit, so the second bar runs from 150
                    // to 450.
                    rects[i].left = (int) ((width/ totalTime) * (appearTime - model.getDuration()));
                    rects[i].top = (int) (height - paramsShallow);
                    rects[i].right = (int) ((width / totalTime) * appearTime);
                    rects[i].bottom = (int) (height*.85f);
                    paint.setColor(Color.parseColor("#FE832E"));
                    canvas.drawRect(rects[i], paint);
                } else if (0 < model.getType() && model.getType() < 2) {
                    rects[i].left = (int) ((width / totalTime) * (appearTime - model.getDuration()));
                    rects[i].top = (int) (height - paramsInMedium);
                    rects[i].right = (int) ((width/ totalTime) * appearTime);
                    rects[i].bottom = (int) (height*.85f);
                    paint.setColor(Color.parseColor("#45AAD7"));
                    canvas.drawRect(rects[i], paint);
                } else if (model.getType() == 2) {
                    rects[i].left = (int) ((width/ totalTime) * (appearTime - model.getDuration()));
                    rects[i].top = (int) (height - paramsDeep);
                    rects[i].right = (int) ((width/ totalTime) * appearTime);
                    rects[i].bottom = (int) (height*.85f);
                    paint.setColor(Color.parseColor("#6A80D7"));
                    canvas.drawRect(rects[i], paint);
                }
            }
            Log.d("zgy", "draw: "+(endTime-startTime)/1000/60);
            Log.d("zgy", "draw: "+DateUtils.formatTime(endTime,"yyyy-MM-dd HH:mm:ss"));
            Log.d("zgy", "draw: "+DateUtils.formatTime(startTime,"yyyy-MM-dd HH:mm:ss"));

            paint.setColor(Color.parseColor("#A1A1A1"));

            // Parses the "hour:minute" strings. Start hours before 9, and end hours of 9 or less,
            // gain 24 so an overnight span counts upward, and handNumber folds them back for
            // display.
            int startH = Integer.parseInt(startTimeStr.split(":")[0]);
            int startM = Integer.parseInt(startTimeStr.split(":")[1]);

            int endH = Integer.parseInt(endTimeStr.split(":")[0]);
            endH=endH<=9?endH+24:endH;
            startH=startH<9?startH+24:startH;
            // Label x counts 60 per hour in the units of getDuration, so the labels match the bars
            // when durations are minutes. A start on the hour labels that hour at x 0; otherwise
            // the first label is the next hour, (60 - startM) in.
            if (startM == 0) {
                canvas.drawText(String.valueOf(handNumber(startH)), 0, height*0.95f, paint);
            } else {
                canvas.drawText(String.valueOf(handNumber(startH + 1)), ((60 - startM)) / totalTime * width, height*.95f, paint);
            }

            Log.i("zgy", "startH："+startH);
            Log.i("zgy", "endH："+endH);
            // E.g. 22:00 to 06:00 over 480 minutes: endH becomes 30, the loop runs 22..29 and
            // draws 23, 0, 1 ... 6 at 60, 120 ... 480 minutes, the last at the right edge.
            for (int i = startH; i < endH; i++) {

                if (startM == 0) {
                    canvas.drawText(String.valueOf(handNumber(i + 1 )), ((i-startH+1) * 60 / totalTime * width), height*.95f, paint);
                } else {
                    canvas.drawText(String.valueOf(handNumber(i + 2 )), ((i-startH+1) * 60 + (60 - startM)) / totalTime * width, height*.95f, paint);
                }
            }

            // The bounds are inclusive, so a tap on a shared edge darkens both neighbors and
            // reports both indexes.
            if (dowmX>0){
                for (int i = 0; i < listAll.size(); i++) {
                    SleepChartModel model = listAll.get(i);
                
                    if (model.getType() == 0) {
                        paint.setColor(Color.parseColor("#BB4D01"));
                    } else if (0 < model.getType() && model.getType() < 2) {
                        paint.setColor(Color.parseColor("#1B6181"));
                    } else if (model.getType() == 2) {
                        paint.setColor(Color.parseColor("#21337B"));

                    }
                    if (dowmX>=rects[i].left&&dowmX<= rects[i].right){
                        canvas.drawRect(rects[i], paint);
                        // Because this runs inside draw, every redraw with a stored tap reports
                        // the index again.
                        if (sleepdeailViewCallBack!=null){
                            sleepdeailViewCallBack.getItem(i);
                        }
                    }
                }
            }

        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Uses tight glyph bounds from getTextBounds, not the advance width.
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
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                dowmX=event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
        }
        return false;
    }
    /**
     * Subtracts 24 once, mapping 24..47 back to 0..23.
     */
    private int handNumber(int number){
        return number>=24?number-24:number;
    }

    /**
     * Receives the listAll index of a highlighted segment.
     */
    public interface SleepdeailViewCallBack{
        void getItem(int positon);
    }
}
