/*
 * Draws one or two integer series as a line chart. The first series gets a gradient-filled area
 * beneath it, every point gets a dot, and white axes run along the left and bottom edges.
 * setListData or setDoubleListData stores the data, derives the vertical ceiling max from the
 * first series and requests a redraw; onDraw then rebuilds the paint and runs canvasCure. A touch
 * only records an x position. Each draw then reports through SelectedItemCallBack every index
 * whose dot lies within two radii of that x, or -1 when none does.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HealthWeeklyView extends View implements View.OnTouchListener {

    private Paint paint;
    /**
     * Placeholder width used until onMeasure replaces it with the measured width.
     */
    private int width = 3000;
    private int height;
    /**
     * Vertical ceiling in data units; the full view height maps to this value.
     */
    private float max;

    List<Integer> listData1 = new ArrayList<>();
    List<Integer> listData2 = new ArrayList<>();

    float seletedItem = 0;
    /**
     * Last touched x in view pixels. It starts at 0, which lies inside the hit band of index 0, so
     * the first draw reports index 0 before any touch happens.
     */
    float seletedItemX = 0;


    SelectedItemCallBack selectedItemCallBack;


    public HealthWeeklyView(Context context) {
        super(context);
    }

    public HealthWeeklyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this);
    }

    public HealthWeeklyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    public void setSelectedItemCallBack(SelectedItemCallBack selectedItemCallBack) {
        this.selectedItemCallBack = selectedItemCallBack;

    }

    /**
     * Receives the matched index, or -1, from inside canvasCure, so it fires on every draw and not
     * only on touch.
     */
    public interface SelectedItemCallBack {
        void getItem(int item);
    }

    /**
     * The list is kept by reference, not copied. listData2 is replaced with an empty list so that
     * the single-series branch draws. A null or empty list leaves only the axes.
     */
    public void setListData(List<Integer> listData) {
        if (listData2 != null) {
            listData2 = new ArrayList<>();
        }
        listData1 = listData;

        if (listData == null || listData.size() < 1) {
            if (listData1 != null) {
                listData1.clear();
            }
            invalidate();
            return;
        }


        max = 0;
        for (int i = 0; i < listData1.size(); i++) {
            if (listData1.get(i) > max) {
                max = listData1.get(i);
            }
        }

        // Raising max by 20 % leaves headroom. For values 10, 20 and 50, max becomes 60, so at
        // height 300 the value 50 plots at y 50, a sixth of the height below the top.
        max = max * 1.2f;

        invalidate();


    }

    /**
     * Both series share the x positions of listData1 and the scale taken from listData1's largest
     * value. The second list is read at every index of the first, so it needs at least as many
     * entries. A null or empty first list clears both series.
     */
    public void setDoubleListData(List<Integer> listData1, List<Integer> listData2) {
        if (listData1 == null || listData1.size() < 1) {
            this.listData1 = new ArrayList<>();
            this.listData2 = new ArrayList<>();
            invalidate();
            return;
        }


        this.listData1 = listData1;
        this.listData2 = listData2;


        max = 0;
        for (int i = 0; i < listData1.size(); i++) {
            if (listData1.get(i) > max) {
                max = listData1.get(i);
            }
        }

        max = max * 1.2f;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initPaint();

        canvasCure(canvas);
    }

    public  void canvasCure(Canvas canvas){



        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(width * 0.008f);



        //画 y
        canvas.drawLine(0, 0, 0, height, paint);
        //画 x
        canvas.drawLine(0, height, width, height, paint);


        // With no data only the two axes appear.
        if (listData1 == null || listData1.size() < 1) {
            return;
        }




        // For width 1000 and five values: margin width1 = 12, span width2 = 976, step = 976 / 4 =
        // 244, so points fall at x 12, 256, 500, 744 and 988. A single value clamps the divisor to
        // 1, keeping step finite. When max is 0, scale is 0 and every point sits on the x axis.
        float width1 = width * 0.012f;
        float width2 = width - width1 * 2;
        float height2 = height;
        float step = width2 / Math.max(listData1.size() - 1, 1);
        float scale = max > 0 ? height2 / max : 0;

        //梯度
        Shader mShader = new LinearGradient(0, 0, 0, height2, new int[]{
                Color.parseColor("#FFCBD9"),
                Color.parseColor("#FFD5E1"),
                Color.parseColor("#FFE0E9"),
                Color.parseColor("#FFEAF0"),
                Color.parseColor("#FFF5F8"),
                Color.parseColor("#FFFFFF"),

        }, null, Shader.TileMode.REPEAT);
        // The gradient above spreads its six colours evenly from y 0 down to the axis because its
        // positions array is null. Once it is set as the shader, it supplies the fill colour
        // instead of this one.
        paint.setColor(Color.parseColor("#FF6662"));
        Path path = new Path();

        // The fill outline starts on the axis under the first point, follows every point, drops to
        // the axis under the last point and closes, so the shading is bounded by the curve and the
        // axis.
        path.moveTo(0 + width1, height);
        float x = 0;
        float y = 0;
        for (int k = 0; k < listData1.size(); k++) {
            x = step * k + width1;
            y = height2 - scale * listData1.get(k);

            path.lineTo(x, y);
        }

        path.lineTo(width2 + width1, height);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(mShader);
        canvas.drawPath(path, paint);

        // A fresh paint drops the gradient shader, which would otherwise colour the lines and dots
        // too.
        initPaint();
        paint.setColor(Color.parseColor("#FF6662"));
        paint.setStrokeWidth(width * 0.008f);
        paint.setStyle(Paint.Style.FILL);

        // Dot radius, 12 px at width 1000. Twice this, 24 px either side of a point's x, is the
        // band the touched x must fall in.
        float circle = width * 0.012f;


        boolean aBoolean1 = false;
        Path path1 = new Path();
        Path path2 = new Path();
        // height equals height2 here, so this start matches the point formula used in the loops.
        path1.moveTo(0 + width1, height - scale * listData1.get(0));

        // An empty second list selects single-series drawing; setListData leaves it empty.
        if (listData2.size() == 0) {

            for (int i = 0; i < listData1.size(); i++) {
                paint.setColor(Color.parseColor("#FF6662"));


                path1.lineTo(step * i + width1, height2 - scale * listData1.get(i));

            }


            paint.setStyle(Paint.Style.STROKE);


            //画折线
            canvas.drawPath(path1, paint);


            for (int i = 0; i < listData1.size(); i++) {
                Log.i("fdsssssssss", "" + listData1.get(i));
            }

            // A dot looks the same whether hit or not. A hit only sets aBoolean1 and passes i to
            // the callback, so overlapping bands can report several indices in one draw.
            for (int i = 0; i < listData1.size(); i++) {
                paint.setColor(Color.parseColor("#FF6662"));
                paint.setStyle(Paint.Style.FILL);
                //画点

                if (seletedItemX > step * i - circle * 2 + width1 && seletedItemX < step * i + width1 + circle * 2) {
                    canvas.drawCircle((step * i + width1), height2 - scale * listData1.get(i), circle, paint);
                    aBoolean1 = true;
                    if (selectedItemCallBack != null) {
                        selectedItemCallBack.getItem(i);
                    }
                } else {
                    canvas.drawCircle((step * i + width1), height2 - scale * listData1.get(i), circle, paint);
                }


            }
        } else {

            // The second path starts at listData2's first value and uses the same x positions and
            // scale as the first.
            path2.moveTo(0 + width1, height - scale * listData2.get(0));


            for (int k = 0; k < listData1.size(); k++) {
                paint.setColor(Color.parseColor("#FF6662"));


                path1.lineTo(step * k + width1, height2 - scale * listData1.get(k));
                path2.lineTo(step * k + width1, height2 - scale * listData2.get(k));

            }


            paint.setStyle(Paint.Style.STROKE);


            //画折线
            canvas.drawPath(path1, paint);


            canvas.drawPath(path2, paint);


            // Here a hit reports the index once and draws dots for both series at that x.
            for (int i = 0; i < listData1.size(); i++) {


                paint.setColor(Color.parseColor("#FF6662"));
                paint.setStyle(Paint.Style.FILL);
                //画点

                if (seletedItemX > step * i - circle * 2 + width1 && seletedItemX < step * i + width1 + circle * 2) {
                    aBoolean1 = true;
                    canvas.drawCircle((step * i + width1), height2 - scale * listData1.get(i), circle, paint);

                    canvas.drawCircle((step * i + width1), height2 - scale * listData2.get(i), circle, paint);
                    if (selectedItemCallBack != null) {
                        selectedItemCallBack.getItem(i);
                    }
                } else {
                    canvas.drawCircle((step * i + width1), height2 - scale * listData1.get(i), circle, paint);

                    canvas.drawCircle((step * i + width1), height2 - scale * listData2.get(i), circle, paint);
                }


            }
        }


        // The callback gets -1 only when no band contained the touched x during this draw.
        if (!aBoolean1) {
            if (selectedItemCallBack != null) {
                selectedItemCallBack.getItem(-1);
            }
        }
    }



    /**
     * Replaces the paint outright, resetting colour, stroke width and shader to defaults apart
     * from antialiasing and stroke style.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStyle(Paint.Style.STROKE); // 填充模式 - 描边
    }

    /**
     * Takes both spec sizes as the chart size whatever the measure mode, without subtracting
     * padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Only ACTION_DOWN records x, and it asks for the draw that applies it. Returning false leaves
     * the event to the view's normal handling. The listener is attached only by the two-argument
     * constructor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            seletedItemX = event.getX();
            invalidate();

        }


        return false;
    }
}
