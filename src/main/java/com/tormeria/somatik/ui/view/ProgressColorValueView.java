/*
 * Draws a horizontal gradient bar whose colour stops come from colors, with optional labels above
 * the stops, a line along the bottom and a triangle marker under the bar that points at the value
 * move. Each row of colors is read as {position, colour}. The position is on a 0..maxValue scale
 * and is mapped onto the bar both as a gradient stop offset and as a label x. run animates move
 * toward a target through repeated Handler messages, each calling invalidate, so onDraw repaints
 * the marker at its new place. Layout is recomputed in every onDraw from the width and height
 * captured in onMeasure.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

//自定义点，线，画笔
public class ProgressColorValueView extends View {
    private int width = 0;
    private int height;
    private Paint paint;
    /**
     * Rows are {position, colour}; positions should rise from row to row and lie within
     * 0..maxValue, because they become LinearGradient stop offsets.
     */
    public int[][] colors;
    public float paddingStart = 0;
    public float paddingEnd = 0;
    public float paddingTop = 0;
    float progressHeight = 0;
    float progressWidth = 0;
    float progressRadius = 0;
    public String[] topStrings;
    int textColor = 0;
    int bottomLineColor = 0;
    int bottomTriangleColor = 0;
    /**
     * Marker position on the same 0..maxValue scale as the colour stops; the animation in run
     * writes it.
     */
    float move = 0;
    public ProgressColorValueView(Context context) {
        super(context);
        initPaint();
    }
    float maxValue = 100;
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setTopStrings(String[] topStrings) {
        this.topStrings = topStrings;
    }

    public void setMove(float move) {
        if (handler!=null){
            handler.removeCallbacks(runnable);
            handler=null;
            runnable=null;
        }
        run(move);
    }
    public void setBottomTriangleColor(int bottomTriangleColor) {
        this.bottomTriangleColor = bottomTriangleColor;
    }

    public void setBottomLineColor(int bottomLineColor) {
        this.bottomLineColor = bottomLineColor;
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    private void initPaint(){
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }
    public ProgressColorValueView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        initPaint();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the bottom line or the marker, until setColors has supplied
        // at least one stop.
        if (colors==null||colors.length==0)return;
        initPaint();
        // Example: a 1000 x 200 view gets a bar that starts at x 100, spans 800 px, has its top at
        // y 110, is 50 tall and has a corner radius of 25.
        paddingTop = height * 0.55F;
        paddingStart = width * 0.1F;
        paddingEnd = paddingStart;
        progressHeight = height * 0.25F;
        progressWidth = width - (paddingStart + paddingEnd);
        progressRadius = progressHeight / 2;

        paint.setTextSize(width * 0.03F);
        paint.setColor(Color.GRAY);

        // Each label is centred on its stop: with maxValue 100, a stop at 50 lands at 100 + 8 * 50
        // = 500 in the example above, less half the text width. Its baseline sits at 0.8 of the
        // bar top.
        for (int i = colors.length - 1; i >= 0; i--) {
            // Rows that have no matching string get no label.
            if (topStrings == null||i>=topStrings.length)continue;
            // Zero counts as unset, so the labels then stay gray and a fully transparent text
            // colour cannot be chosen.
            if (textColor!=0){
                paint.setColor(textColor);
                canvas.drawText(topStrings[i],
                        (progressWidth / maxValue) * colors[i][0] + paddingStart - getTextWidth(paint,topStrings[i])/2,
                        (paddingTop) * 0.8F, paint);
            }else {
                canvas.drawText(topStrings[i],
                        (progressWidth / maxValue) * colors[i][0] + paddingStart - getTextWidth(paint,topStrings[i])/2,
                        (paddingTop) * 0.8F, paint);

            }

        }
        int[] tempColor = new int[colors.length];
        for (int i = 0; i < tempColor.length; i++) {
            tempColor[i] = colors[i][1];
        }
        float[] tempPoints = new float[colors.length];
        for (int i = 0; i < tempColor.length; i++) {
            // Dividing the integer position by the float maxValue gives the 0..1 offset that the
            // gradient expects.
            tempPoints[i] = colors[i][0] / maxValue;
        }
        // The gradient runs from the bar's top-left corner to its bottom-right corner, and CLAMP
        // extends the end colours beyond the first and last stop.
        LinearGradient linearGradient = new LinearGradient(paddingStart, paddingTop, width - paddingStart, paddingTop + progressHeight, tempColor, tempPoints, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);

        RectF rectF = new RectF(paddingStart, paddingTop, width - paddingStart, paddingTop + progressHeight);
        canvas.drawRoundRect(rectF, progressRadius, progressRadius, paint);
        // A fresh Paint drops the gradient shader, so the line is drawn in a plain colour, black
        // unless bottomLineColor is set.
        initPaint();
        paint.setStrokeWidth(height * 0.02F);



        if (bottomLineColor!=0){
            paint.setColor(bottomLineColor);
        }
        canvas.drawLine(paddingStart, height * 0.97F, width - paddingStart, height * 0.97F, paint);

        initPaint();

        if (bottomTriangleColor!=0){
            paint.setColor(bottomTriangleColor);
        }
        //底部三角形
        float v = height * 0.2F;
        // With v = 0.2 * height, the triangle is v wide, its apex 0.9v above 0.99 of the height
        // and its base 0.2v above it. For height 200 the apex is at y 162 and the base at y 190,
        // centred under the mapped move.
        Path path = new Path();
        path.moveTo(paddingStart + (progressWidth / maxValue) * move, height * 0.99F - 0.9f*v);
        path.lineTo(paddingStart - v/2 + (progressWidth / maxValue) * move, height * 0.99F - 0.2F*v);
        path.lineTo(paddingStart + v/2 + (progressWidth / maxValue) * move, height * 0.99F - 0.2F*v);
        path.close();
        canvas.drawPath(path, paint);

    }
    /**
     * Returns the width of the text's tight bounding box as an integer, which can differ from the
     * advance width.
     */
    public static int getTextWidth(Paint paint, String str) {
        Rect rect =  new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int w = rect.width();
        int h = rect.height();
        return w;
    }
    Handler handler;
    Runnable runnable;
    /**
     * Any running animation is cancelled first, so only one Handler drives move at a time.
     */
    public void run(float value) {
        if (handler!=null){
            handler.removeCallbacks(runnable);
            handler=null;
            runnable=null;
        }
        // A zero target resets the marker at once; the Handler created below still receives one
        // message and then stops, because 0 >= 0.
        if (value==0){
            move = 0;
            invalidate();
        }
        // The Runnable only forwards to whichever Handler is current when it runs.
        runnable=new Runnable() {
            @Override
            public void run() {
                if (handler!=null)
                    handler.sendEmptyMessage(0);
            }
        };
        // Each message first schedules the next one, then advances move by 1% of maxValue and
        // repaints. The first message arrives after 500 ms, and the gaps after it shrink to 15,
        // 10, 5 and then 0 ms.
        handler=new Handler(){
            float tempValue=0;
            long speed = 20;
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that reach a Handler replaced by a later run are dropped.
                if (handler!=this)return;
                // Stops once the count reaches the target; for target 50 with maxValue 100 that
                // happens after 50 steps, with move left at 50.
                if (tempValue>=value&&handler!=null){
                    handler.removeCallbacks(runnable);
                    handler=null;
                    runnable=null;
                    invalidate();
                    return;
                }
                if (handler!=null){
                    speed = speed - 5;
                    if (speed <= 0){
                        speed = 0;
                    }
                    handler.postDelayed(runnable,speed);
                }
                tempValue+=maxValue*0.01F;
                move=tempValue;
                invalidate();
            }
        };
        if (handler!=null)handler.postDelayed(runnable,500);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are taken as they are, whatever the measure mode, and they set the layout
        // used by onDraw.
        width  = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width,height);
    }
}
