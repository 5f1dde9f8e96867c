/*
 * Draws a scrollable weekly range chart: one rounded bar per entry of lists, spanning its min to
 * its max value, with rings at both ends, plus horizontal grid lines, day labels and a left scale.
 * The view measures itself 10% wider than the display and relies on its parent scroll view to
 * scroll. The parent's scroll offset is stored so the scale labels stay pinned at the visible left
 * edge. A touch stores its x in dowmX, and onDraw shows a tooltip with every max and min value of
 * the column whose bar lies near that x. setLists picks the first column with data as the initial
 * selection.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.tormeria.somatik.R;
import com.tormeria.somatik.model.WeekViewModel;

import java.util.List;

public class RectCircleWeekView extends View implements View.OnTouchListener {
    private int width;
    private int height;
    Paint paint;
    /**
     * Only the first element of each entry's getMax and getMin arrays places the bar; the tooltip
     * lists every element.
     */
    List<WeekViewModel> lists;
    /**
     * Value at the top grid line; setLeftTopValue replaces it.
     */
    int maxValue = 200;
    float paddingStart, paddingEnd;
    RectF[] rects;
    /**
     * X of the last touch, or of the default selection chosen in setLists; 0 means no selection.
     */
    float dowmX = 0;
    /**
     * Limits the auto-scroll to once per selection; cleared on each touch-down and on each new
     * list.
     */
    private boolean scrolledToEnd = false;
    public RectCircleWeekView(Context context) {
        super(context);
    }
    int circleColor = 0;
    /**
     * Offset added to every displayed number, but not to bar positions.
     */
    int addValue = 0;
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setAddValue(int addValue) {
        this.addValue = addValue;
    }
    public void setLeftTopValue(int leftTopValue) {
        this.leftTopValue = leftTopValue;
        maxValue = leftTopValue;
        leftBottomValue = leftTopValue / 4;
    }

    int leftTopValue;

    int leftBottomValue;

    Context mContext;
    /**
     * Only views built through this constructor register the touch listener and so react to
     * touches.
     */
    public RectCircleWeekView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        mContext = context;
        setOnTouchListener(this);

    }
    public RectCircleWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
    int scrollX;
    ObservableScrollView horizontalScrollView;

    /**
     * Call this after measurement, with the view placed inside an ObservableScrollView: the
     * initial selection uses width and paddingStart, and getParent is cast to that type without a
     * check.
     */
    public void setLists(List<WeekViewModel> lists) {
        this.lists = lists;
        dowmX = 0;
        scrolledToEnd = false;
        for (int i = 0; i < lists.size(); i++) {
            // The first column whose max is positive becomes the selection, at its bar centre x,
            // which is the same formula as the rects in onDraw without the half-width.
            if (lists.get(i).getMax()[0]>0&&dowmX==0){
                dowmX=paddingStart+(width-paddingStart+(float)(width-paddingStart)/lists.size()/3)/lists.size()*i+(float)(width-paddingStart)/lists.size()/5;
            }
        }
        invalidate();
        horizontalScrollView = (ObservableScrollView) getParent();
        horizontalScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The offset is kept so onDraw can pin the scale labels to the visible left edge.
                scrollX = x;
                invalidate();
            }
        });
    }
    private void initWidth() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        // Width comes from the display, not from the measure spec, so the layout ignores the size
        // the parent offers.
        width = wm.getDefaultDisplay().getWidth();
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                dowmX = motionEvent.getX();
                scrolledToEnd = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
        }
        return false;
    }

    /**
     * A non-zero circleColor overrides the caller's default for bars, rings and tooltip.
     */
    public void colorReplace(int color){
        if (circleColor != 0) {
            paint.setColor(circleColor);
        }else {
            paint.setColor(color);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lists==null)return;
        initPaint();

        //画横向
        for (int i = 0; i < 7; i++) {
            // Seven lines split the height into sevenths, and the top one is drawn at y 2 instead
            // of 0. The red line at 5/7 of the height marks the value maxValue/6: 6/7 * (1 - 1/6)
            // = 5/7.
            if (i==0){
                paint.setStrokeWidth(height*0.0005f);
                paint.setColor(Color.parseColor("#444444"));
                canvas.drawLine(paddingStart,2,width,2,paint);
            }else if (i==5){
                paint.setStrokeWidth(height*0.0005f);
                paint.setColor(Color.parseColor("#D82617"));
                canvas.drawLine(paddingStart,height/7f*i,width,height/7f*i,paint);
            }else {
                paint.setStrokeWidth(height*0.0005f);
                paint.setColor(Color.parseColor("#444444"));
                canvas.drawLine(paddingStart,height/7f*i,width,height/7f*i,paint);
            }
        }
        paint.setTextSize(height*0.05f);
        // v is the bar width: the plot width W = width - paddingStart divided by the entry count n
        // and then by 7.
        float v = ((float) (width - paddingStart) / lists.size() / 7);
        // Bars are scaled from the sixth grid line (value 0) up to the top edge (maxValue). With
        // maxValue 200, a value of 100 sits halfway, at 3/7 of the height.
        float temp = height - height/ 7f;
        rects = new RectF[lists.size()];
        for (int i = 0; i < lists.size(); i++) {
            colorReplace(Color.parseColor("#F2857A"));
            paint.setAlpha(50);
            rects[i] = new RectF();
            // A column's centre is paddingStart + i * (W + W/(3n))/n + W/(5n). For W 1000 and n 7,
            // column 0's centre lies 28.6 past paddingStart and each bar is 20.4 wide.
            rects[i].left = paddingStart+(width - paddingStart+(float)(width - paddingStart)/lists.size()/3)/lists.size()*i+(float)(width - paddingStart)/lists.size()/5-(v/2);
            rects[i].top = temp - temp/maxValue * (lists.get(i).getMax()[0]);
            rects[i].right = paddingStart+(width - paddingStart+(float)(width - paddingStart)/lists.size()/3)/lists.size()*i+(float)(width - paddingStart)/lists.size()/5+(v/2);
            // Higher values give a smaller y, so the top edge comes from max and the bottom edge
            // from min.
            rects[i].bottom = temp - temp/maxValue * (lists.get(i).getMin()[0]);
            // A column with no positive max gets no bar or rings, but still keeps a rect for hit
            // testing.
            if (lists.get(i).getMax()[0]>0){
                canvas.drawRoundRect(rects[i],v,v,paint);
            }
            initPaint();
            if (lists.get(i).getMax()[0]>0){
                //画点
                colorReplace(Color.parseColor("#F2857A"));
                // Each end gets a ring: a 0.6v disc in the bar colour with a white 0.25v disc on
                // top, centred on the bar's x and v/2 inside its end.
                canvas.drawCircle(rects[i].right-(v/2),rects[i].top+(v/2),(v/2)*1.2f,paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(rects[i].right-(v/2),rects[i].top+(v/2),(v/2)*0.5f,paint);
                colorReplace(Color.parseColor("#F2857A"));
                canvas.drawCircle(rects[i].right-(v/2),rects[i].bottom-(v/2),(v/2)*1.2f,paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(rects[i].right-(v/2),rects[i].bottom-(v/2),(v/2)*0.5f,paint);
            }

        }
        paint.setTextSize(height*0.05f);
        colorReplace(Color.parseColor("#F18579"));
        // Gap and pointer size for the tooltip, equal to 2% of the width.
        float textHight = this.width * 0.02F;
        //画最高最低点

        if (dowmX>0){
            for (int i = 0; i < lists.size(); i++) {
                // The hit zone is the bar widened by two bar widths on each side, 5v in all.
                // Columns are more than W/n apart and v is W/(7n), so zones never overlap and at
                // most one column matches.
                if (dowmX>=rects[i].left-(rects[i].right-rects[i].left)*2&&dowmX<=rects[i].right+(rects[i].right-rects[i].left)*2){
                    if (lists.get(i).getMax()[0]>0){

                        // This runs once each time the last item becomes selected.
                        if (lists.size()-1==i&&!scrolledToEnd){
                            scrolledToEnd = true;
                            // Scrolling to the measured width moves as far right as the parent
                            // scroll view allows.
                            horizontalScrollView.smoothScrollTo(getMeasuredWidth(), 0);
                        }


                        String max = getResources().getString(R.string.highest)+": ";
                        String min = getResources().getString(R.string.minimum)+": ";
                        // Every entry is cast to int before addValue is added, with a slash
                        // between entries; for max {120, 80} and addValue 0 the text ends in
                        // 120/80.
                        for (int j = 0; j < lists.get(i).getMax().length; j++) {
                           max+=""+((int) lists.get(i).getMax()[j]+addValue);
                            min+=""+((int) lists.get(i).getMin()[j]+addValue);
                            if (lists.get(i).getMax().length-1-j>0){
                                max+="/";
                                min+="/";
                            }
                        }

                        RectF rectF = new RectF();
                        // The box ends textHight above the bar's midpoint and is four text heights
                        // of the highest label tall. Its width is twice the bar width plus the
                        // wider of the two strings.
                        rectF.bottom = rects[i].bottom - (rects[i].bottom - rects[i].top) / 2-textHight;
                        rectF.top = rectF.bottom - getTextHeight(paint,getResources().getString(R.string.highest))*4;
                        float maxWidth = getTextWidth(paint, max);
                        float minWidth = getTextWidth(paint, min);
                        rectF.left = rects[i].left-(rects[i].right-rects[i].left)/2-(maxWidth>minWidth?maxWidth:minWidth)/2;
                        rectF.right = rects[i].right+(rects[i].right-rects[i].left)/2+(maxWidth>minWidth?maxWidth:minWidth)/2;
                        // If the box would start above y 2, it is moved below the midpoint
                        // instead, with its pointer facing up.
                        if (rectF.top >= 2) {
                            canvas.drawRect(rectF, paint);
                            Path path = new Path();
                            // The pointer triangle is 2 * textHight wide, with its base 1 px
                            // inside the box and its tip textHight below the box.
                            path.moveTo(rectF.left + (rectF.right - rectF.left) / 2-textHight, rectF.bottom-1);
                            path.lineTo(rectF.left + (rectF.right - rectF.left) / 2, rectF.bottom+textHight);
                            path.lineTo(rectF.left + (rectF.right - rectF.left) / 2+textHight, rectF.bottom-1);
                            path.close();
                            canvas.drawPath(path, paint);

                            paint.setColor(Color.WHITE);
                            // Both lines start at the box centre less half the wider string, so
                            // they are left-aligned; the max line sits just above the centre and
                            // the min line one text height below it.
                            canvas.drawText(max,rectF.left + (rectF.right - rectF.left) / 2-(maxWidth>minWidth?maxWidth:minWidth)/2,rectF.bottom - (rectF.bottom - rectF.top) / 2-getTextHeight(paint,max)/3, paint);
                            canvas.drawText(min,rectF.left + (rectF.right - rectF.left) / 2-(maxWidth>minWidth?maxWidth:minWidth)/2,rectF.bottom - (rectF.bottom - rectF.top) / 2+getTextHeight(paint,max), paint);
                        }else {
                            rectF.top = rects[i].bottom - (rects[i].bottom - rects[i].top) / 2+textHight;
                            rectF.bottom = rectF.top + getTextHeight(paint,getResources().getString(R.string.highest))*3.5f;
                            maxWidth = getTextWidth(paint, max);
                            minWidth = getTextWidth(paint, min);
                            rectF.left = rects[i].left-(rects[i].right-rects[i].left)/2-(maxWidth>minWidth?maxWidth:minWidth)/2;
                            rectF.right = rects[i].right+(rects[i].right-rects[i].left)/2+(maxWidth>minWidth?maxWidth:minWidth)/2;
                            canvas.drawRect(rectF, paint);
                            Path path = new Path();
                            path.moveTo(rectF.left + (rectF.right - rectF.left) / 2-textHight, rectF.top+1);
                            path.lineTo(rectF.left + (rectF.right - rectF.left) / 2, rectF.top-textHight);
                            path.lineTo(rectF.left + (rectF.right - rectF.left) / 2+textHight, rectF.top+1);
                            path.close();
                            canvas.drawPath(path, paint);

                            paint.setColor(Color.WHITE);
                            canvas.drawText(max,rectF.left + (rectF.right - rectF.left) / 2-(maxWidth>minWidth?maxWidth:minWidth)/2,rectF.bottom - (rectF.bottom - rectF.top) / 2-getTextHeight(paint,max)/3, paint);
                            canvas.drawText(min,rectF.left + (rectF.right - rectF.left) / 2-(maxWidth>minWidth?maxWidth:minWidth)/2,rectF.bottom - (rectF.bottom - rectF.top) / 2+getTextHeight(paint,max), paint);
                        }
                    }

                }
            }
        }
        // Scale labels are shifted by scrollX so they stay at the visible left edge. The lower
        // label is maxValue/6 in integer division, matching the red line.
        paint.setColor(Color.parseColor("#B6B6B6"));
        paint.setTextSize(height*0.05f);
        //左侧最大值，最小值
        canvas.drawText(""+(maxValue+addValue),paddingStart*0.2f+scrollX,getTextHeight(paint,""+maxValue)*1.5f+2,paint);
        canvas.drawText(""+(maxValue/6+addValue),paddingStart*0.2f+scrollX,(height/7*5)+getTextHeight(paint,""+(maxValue/6))*1.5f,paint);
        // Each day label starts at its column slot, W/(5n) to the left of the bar centre.
        for (int i = 0; i < lists.size(); i++) {
            canvas.drawText(lists.get(i).getDay(),paddingStart+(width - paddingStart+(float)(width - paddingStart)/lists.size()/3)/lists.size()*i,(height/7f)*6+(height/7f)/2+getTextHeight(paint,lists.get(i).getDay())/2,paint);
        }


    }
    public static float getTextWidth(Paint paint, String str) {
        Rect rect =  new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int w = rect.width();
        int h = rect.height();
        return w;
    }
    /**
     * Height of the tight bounds depends on the glyphs, so the tooltip height is based on the
     * highest label rather than on the value strings.
     */
    public static float getTextHeight(Paint paint, String str) {
        Rect rect =  new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int w = rect.width();
        int h = rect.height();
        return h;
    }
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
    }

    private void initSize() {
        // Side padding is 6% of the display width.
        paddingStart = width * 0.06F;
        paddingEnd = paddingStart;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        height = MeasureSpec.getSize(heightMeasureSpec);
        initWidth();
        initSize();
        // The measured width is 1.1 times the display width, giving the parent content to scroll;
        // the height follows the spec.
        setMeasuredDimension((int) (width*1.1), height);
    }

}
