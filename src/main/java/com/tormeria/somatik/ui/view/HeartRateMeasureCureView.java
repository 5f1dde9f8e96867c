/*
 * Animates a scrolling, smoothed waveform. onMeasure builds 17 heights and places the curve just
 * off the right edge. start drives a Handler loop that shifts the curve left 6 px every 10 ms, and
 * stop cancels that loop and resets the curve. onDraw spaces the heights width/8 apart, offset by
 * move, and joins them with cubic Bézier segments. Until the first wrap, a flat mid-height line
 * trails to the left of the curve.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HeartRateMeasureCureView extends View {

    Paint paint;
    int width;
    int height;

    float move=0;
    Handler handler;
    Runnable runnable;
    List<Float> lists=new ArrayList<Float>();

    /**
     * Number of points drawn, matching the 17 heights initLists produces; fewer heights would make
     * onDraw fail.
     */
    float item=17;

    /**
     * True until the first wrap. The colour set for the flat line stays on the shared paint for
     * the curve as well, until initPaint runs again.
     */
    boolean isFrist=true;

    class Point{
        public float x;
        public float y;
    }

    public HeartRateMeasureCureView(Context context) {
        super(context);
    }

    public HeartRateMeasureCureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartRateMeasureCureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        List<Point> list=new ArrayList<>();


        if(isFrist){
            paint.setColor(Color.parseColor("#D35F46"));
            canvas.drawLine(-width+move,height/2f,move, height / 2f, paint);

        }

        // At spacing width/8, the 17 points span 16 / 8 = two view widths.
        for (int i = 0; i < item; i++) {
            Point point=new Point();
            point.x=(width/8f*i)+move;
            point.y= lists.get(i);
            list.add(point);
        }

        drawScrollLine(canvas, list);

    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE); // 填充模式 - 描边
        paint.setAntiAlias(true); // 抗锯齿
        paint.setColor(Color.parseColor("#DD8370"));
        // Line width scales with height, e.g. 12 px for a 200 px tall view.
        paint.setStrokeWidth(0.06f*height); // 线宽
    }


    /**
     * Builds nine heights: index 0 at mid-height, odd indices 80 % of the way down, and even
     * indices randomly between 10 % and 50 % down. It then appends indices 1 to 8 again, giving 17
     * values whose second half repeats the first half's shape.
     */
    private void initLists(){
        lists.clear();
        for (int i = 0; i < 9; i++) {
            if(i==0){
                lists.add(height/2f);
            }else{


                if(i%2==0){
                    lists.add((float)height-(float)(height*0.5f+ Math.random()*(height*0.4f)));
                }else{
                    lists.add((float)height-(float)(height*0.2f));
                }
            }


        }


        for (int i = 1; i < 9; i++) {
            lists.add(lists.get(i));
        }

    }



    /**
     * Regenerates the heights, so each stop yields a new random shape, and moves the curve back
     * off the right edge with the flat line restored.
     */
    public void stop(){
        initLists();
        initPaint();
        move=width;
        isFrist=true;

        if(handler!=null){
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler=null;
            runnable=null;
        }


        invalidate();
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler binds to the calling
     * thread's queue. The first step fires after 200 ms.
     */
    public void start(){

        if(handler!=null){
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler=null;
            runnable=null;
        }


         runnable=new Runnable() {
             @Override
             public void run() {

                 if(handler!=null){
                     handler.sendEmptyMessage(0);
                 }

            }
        };

        // Each message advances the animation and reposts the runnable, so the loop lasts until
        // stop or start clears handler and runnable.
        handler=new Handler(){
            float markX=0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                markX+=1;


                // The wrap comes once move falls to -width, i.e. 16 spacings of width/8 minus one
                // view width. For width 800, move runs down from 800 by 6 per step until it
                // reaches -800 or below. Jumping to -3 then shows the first half again, whose
                // heights 1 to 8 equal those just on screen.
                if(move*(-1)>=(width/8f)*(lists.size()-1)-width){
                    move=-3;
                    isFrist=false;
                }else{
                    move = move-6;
                }





                if(handler!=null&&runnable!=null){
                    handler.postDelayed(runnable, 10);
                    invalidate();
                }

            }
        };

        handler.postDelayed(runnable, 200);


    }


    /**
     * 利用cubicTo 画贝塞尔曲线
     * @param canvas
     * @param datas
     */
    private void drawScrollLine(Canvas canvas, List<Point> datas) {
        // Both control points sit at the midpoint x, each keeping the y of its own end, so the
        // curve leaves and enters every point horizontally. At least one point is needed.
        Point firstPoint = new Point();
        Point secondPoint = new Point();
        Path path = new Path();
        path.moveTo(datas.get(0).x, datas.get(0).y);
        for (int i = 0; i < datas.size() - 1; i++) {
            firstPoint.x = (datas.get(i).x + datas.get(i + 1).x) / 2;
            firstPoint.y = datas.get(i).y;

            secondPoint.x = (datas.get(i).x + datas.get(i + 1).x) / 2;
            secondPoint.y = datas.get(i + 1).y;
            path.cubicTo(firstPoint.x, firstPoint.y, secondPoint.x,
                    secondPoint.y, datas.get(i + 1).x,
                    datas.get(i + 1).y);
        }
        canvas.drawPath(path, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onMeasure reruns initLists, so every relayout draws new random heights and restarts the
        // curve at the right edge.
        width=MeasureSpec.getSize(widthMeasureSpec);
        height=MeasureSpec.getSize(heightMeasureSpec);

        initLists();
        initPaint();

        move=width;

        setMeasuredDimension(width, height);
    }
}
