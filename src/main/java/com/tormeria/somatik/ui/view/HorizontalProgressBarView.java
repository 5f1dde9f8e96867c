/*
 * Draws a horizontal step-progress bar. A light rounded track shows the step count at its right
 * end, a darker fill grows with progress/max, an optional percentage label sits above, and a
 * marker bitmap marks the fill's end. At progress 0 the track is painted over in a plain colour
 * with a no-data string. All vertical geometry is a fraction of mhight, which onMeasure derives
 * from the height times ratio. addFloatView must supply the context and drawable id before the
 * first draw, and only the two-argument constructor creates the paint.
 */
package com.tormeria.somatik.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tormeria.somatik.R;

public class HorizontalProgressBarView extends View {
    private int progress=0;//当前进度
    private int max=100;//最大值

    /**
     * Base size for vertical positions, text sizes and corner radius; onMeasure replaces it.
     */
    private int mhight=50;
    private int mwidth;
    private int mHeight;
    private boolean isProcess=true;//是否显示百分比进度
    private int startX;
    private int startY;
    /**
     * Multiplier from measured height to mhight.
     */
    private float ratio=2.43f;
    private int stepCount;

    /**
     * Picks the overlay colour used when progress is 0.
     */
    private boolean isBlue;

    private Paint paint;

    private Context mContext;

    private Bitmap mBitmap;
    /**
     * Drawable resource id of the marker, set through addFloatView.
     */
    private int img;

    public boolean isBlue() {
        return isBlue;
    }

    public void setBlue(boolean blue) {
        isBlue = blue;
    }

    public boolean isProcess() {
        return isProcess;
    }

    public void setProcess(boolean process) {
        isProcess = process;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }


    public int getMwidth() {
        return mwidth;
    }

    public void setMwidth(int mwidth) {
        this.mwidth = mwidth;
    }

    public int getMhight() {
        return mhight;
    }

    public void setMhight(int mhight) {
        this.mhight = mhight;


    }

    public HorizontalProgressBarView(Context context) {
        super(context);
    }

    public HorizontalProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint=new Paint();
    }

    public HorizontalProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public int getProgress() {
        return progress;
    }

    /**
     * Values above 100 are clamped back to 100 in the field at the next draw.
     */
    public void setProgress(int progress) {
        this.progress = progress;

        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Does not invalidate; the new maximum shows at the next draw.
     */
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(progress>100){
            progress=100;
        }
        Log.i("mWith",""+mwidth);
        super.onDraw(canvas);

        //背景矩形
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // With mhight 97, integer division gives corner radius 9, a track from y 19 to 38 and text
        // size 12.
        int cornerRadius = mhight/10;

        paint.setColor(Color.parseColor("#81cccc"));

        RectF rectBg = new RectF(0, mhight/5, mwidth, mhight*2/5);
        //画圆角矩形
        canvas.drawRoundRect(rectBg,cornerRadius,cornerRadius,paint);


        paint.setTextSize(mhight/8);
        paint.setColor(Color.parseColor("#FFFFFF"));
        // Right-aligns the step count mhight/10 from the right edge. drawText takes a baseline, so
        // adding half the glyph height centres the text on 3·mhight/10, the track's middle line.
        // The text size must be set first, because both measuring helpers use the paint's current
        // size.
        canvas.drawText(""+stepCount,mwidth-getTextWidth(paint,""+stepCount)-mhight/10,mhight*3/10+getTextHeight(paint,""+stepCount)/2,paint);


        //画矩形
        paint.setColor(Color.parseColor("#52a3b5"));
        RectF rect =null;
        // Progress 1 to 4 is drawn as 5 % of the width so a small value stays visible; 0 gives a
        // zero-width fill.
        if(progress>0&&progress<5){
            rect = new RectF(0,mhight/5,(float) (mwidth*0.05),
                    mhight*2/5);
            canvas.drawRoundRect(rect,cornerRadius,cornerRadius,paint);
        }else {
            rect = new RectF(0,mhight/5,(float)progress/max*mwidth,
                    mhight*2/5);
            canvas.drawRoundRect(rect,cornerRadius,cornerRadius,paint);
        }

        if(isProcess){
            paint.setColor(Color.parseColor("#666666"));

            paint.setTextSize(mhight/8);

            // Label x is the fill's end minus mhight/4, clamped to 0 on the left and to mwidth -
            // mhight/3 on the right. With mwidth 600, mhight 97 and progress 50 of 100, x = 300 -
            // 24 = 276.
            if (((float)progress/max*mwidth-mhight/4)<0){
                canvas.drawText(progress+"%",0,mhight/7,paint);
            }else if (((float)progress/max*mwidth-mhight/4)>mwidth-mhight/3){
                canvas.drawText(progress+"%",mwidth-mhight/3,mhight/7,paint);
            }else {
                canvas.drawText(progress+"%",(float)progress/max*mwidth-mhight/4,mhight/7,paint);
            }

        }
        // Resolves img through the context from addFloatView on every draw.
        mBitmap=((BitmapDrawable) mContext.getResources().getDrawable(img)).getBitmap();

        // The marker spans from end - mhight/5 to end - mhight/10 and sits 5 px inside the track
        // vertically. With the numbers above, it covers x 281 to 291 and y 24 to 33. It is skipped
        // while the fill is no wider than mhight/5.
        if (((float)progress/max*mwidth-mhight/5)>0){
            RectF recF          = new RectF((float)progress/max*mwidth-mhight/5,mhight/5+5,(float)progress/max*mwidth-mhight/10,mhight/5-5+mhight/5);
            canvas.drawBitmap(mBitmap,null,recF,null);
        }

        // Progress 0 repaints the whole track, hiding the step count. The no-data string then
        // starts at three sevenths of the width, on the track's middle line.
        if(progress==0){

            if(isBlue){
                paint.setColor(Color.parseColor("#81cccc"));
            }else{
                paint.setColor(Color.parseColor("#F5F5F5"));
            }

            canvas.drawRoundRect(rectBg,cornerRadius,cornerRadius,paint);

            paint.setColor(Color.parseColor("#999999"));
            paint.setTextSize(mhight/8);
            canvas.drawText(getContext().getString(R.string.no_data),mwidth*3/7,mhight*3/10+getTextHeight(paint,getContext().getString(R.string.no_data))/2,paint);

        }

    }


    /**
     * Stores only the drawable id and the activity as drawing context; x and y are not used.
     */
    public void addFloatView(Activity activity, float x, float y, int img) {

        this.img=img;

        mContext=activity;
    }

    /**
     * Width of the tight glyph bounds of str at the paint's current text size, which can be
     * narrower than the advance drawText uses.
     */
    public static int getTextWidth(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int iRet = rect.width();
        int height = rect.height();
        return iRet;// 精确计算文字宽度
    }



    /**
     * Height of the tight glyph bounds of str at the paint's current text size.
     */
    public static int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int width = rect.width();
        int height = rect.height();
        return height;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Drawing width excludes horizontal padding.
        mwidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();

        // With a 40 px height and no padding, mhight = (int)(40 × 2.43 + 0.5) = 97.
        mhight = (int) ((MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom())*ratio+0.5f);


        if (widthSpecSize == MeasureSpec.EXACTLY && heightSpecSize != MeasureSpec.EXACTLY && ratio != 0) {
            mHeight = (int) (android.R.attr.width / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        } else if (widthSpecSize != MeasureSpec.EXACTLY && heightSpecSize == MeasureSpec.EXACTLY && ratio != 0) {
            mwidth = (int) (mHeight * ratio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(android.R.attr.width, MeasureSpec.EXACTLY);
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
    /**
     * Takes effect at the next measure, since only onMeasure reads ratio.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }


}
