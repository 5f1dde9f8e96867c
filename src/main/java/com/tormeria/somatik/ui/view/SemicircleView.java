/*
 * Draws a circular progress ring. It paints a full ring track, then a round-capped arc that starts
 * at the top and sweeps clockwise by the percentage given to setPercent, which triggers the
 * redraw.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tormeria.somatik.util.ScreenUtils;

public class SemicircleView extends View {
    private int mPercent;  // 百分比，划过的角度 = mPercent*3.6
    private Paint mPaint;
    private int width=5;
    private Context mContext;
    public SemicircleView(Context context) {
        this(context,null);
    }

    public SemicircleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SemicircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext =context;
        init();
    }

    private void init() {
        mPaint =new Paint();
    }

    public void setPercent(int percent){
        this.mPercent =percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center and the outer radius come from the width only, so the ring sits at (w/2, w/2)
        // and the height is never read.
        int mRadius = getWidth() / 2;
        int mStrokeWidth = ScreenUtils.dip2px(mContext,width);
        // Pulling the radius in by half the stroke keeps the stroke inside the view; e.g. width
        // 200 and a 15 px stroke give center 100 and radius 100 - 7 = 93.
        int radius = mRadius - mStrokeWidth / 2;//半径
        mPaint.setColor(0xFF163147);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(mRadius, mRadius, radius, mPaint);
        //画扇型
        RectF oval = new RectF(mRadius - radius, mRadius - radius, mRadius + radius, mRadius + radius);  //用于定义的圆弧的形状和大小的界限
        //设置圆弧的颜色
        mPaint.setColor(0xFFF8B62D);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        // Angle 270 is the top of the circle. The sweep is truncated to whole degrees and not
        // clamped, so percent 33 gives 118 degrees.
        canvas.drawArc(oval, 270, (int) (mPercent * 3.6), false, mPaint);  //根据进度画圆弧
    }

    public int getPercent() {
        return mPercent;
    }

}
