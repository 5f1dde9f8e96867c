/*
 * Draws a weekly range chart. Each data item becomes a thick rounded vertical stroke from its
 * minData to its maxData value, placed in one of seven columns. Under the columns sit weekday
 * labels, and six dashed gridlines are labelled 0 to 100 in steps of 20. onLayout stores the view
 * size in mWidth and mHeight, and onDraw uses that size to recompute the margins and plot area on
 * every pass. setData swaps the list and triggers a redraw. The constructor must run initPaint
 * before any drawing, because every paint is lateinit.
 */
package com.tormeria.somatik.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.BarChartWeekBean
import com.tormeria.somatik.util.DisplayUtils
import com.tormeria.somatik.util.ScreenUtils

class BarChartWeekView2 : View {

    private val TAG: String = BarChartWeekView2::class.java.simpleName

    private lateinit var mPaint: Paint
    private lateinit var clear: Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mRectPaint: Paint
    private lateinit var mDotLinePaint: Paint
    private var mHeight: Int = 0
    private var mWidth: Int = 0
    private lateinit var dataList: List<BarChartWeekBean>
    private var marginleft = 0f
    private var marginRight = 0f
    private var marginTop = 0f
    private var marginBottom = 0f
    private var pointX = 0f
    private var pointY1 = 0f
    private var pointY2 = 0f
    private var maxY = 0f
    private var minY = 0f

    constructor(context: Context?): this(context, null)
    constructor(context: Context?, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        // Together with minY's default of 0, this fixes the value range at 0 to 100, which matches
        // the hard-coded y labels 0, 20 … 100.
        maxY = 100f
        // Reserves space below the plot, where the x labels are drawn with a baseline 10 px above
        // the bottom edge.
        marginBottom = DisplayUtils.dip2px(getContext(), 20f)
        initPaint()
        dataList = ArrayList()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //文字的宽高
        val textWidthMax = getTextWidth(mTextPaint, "一")
        val textHeightMax = getTextHeight(mTextPaint, "100")
        // The margins come from the text size, so they are recomputed on each draw. The side
        // margins add half a glyph width because the labels are centred on column and plot edges.
        marginleft = 100 + textWidthMax/2f
        marginRight = 80 + textWidthMax/2f
        marginTop = 30 + textHeightMax/2f
        val pointWidth = mWidth - marginleft - marginRight
        val pointHeight = mHeight - marginBottom - marginTop
        //画柱
        dataList.forEach {
            val minData = it.minData
            val maxData = it.maxData
            // Maps x = 1..7 across the plot width. For example, with pointWidth 600, x = 4 gives
            // 3/6 × 600 = 300 px past marginleft.
            pointX = ((it.x - 1) / 6f) * pointWidth + marginleft
            // Inverts the value because canvas y grows downward. For example, with minData 25 and
            // pointHeight 200: (1 − 0.25) × 200 = 150 px below marginTop, so larger values sit
            // higher.
            pointY1 = (1 - (minData - minY) / (maxY - minY)) * pointHeight + marginTop
            pointY2 = (1 - (maxData - minY) / (maxY - minY)) * pointHeight + marginTop
            //画柱
            canvas?.drawLine(pointX, pointY1, pointX, pointY2, mPaint)
        }

        val xTextSpace = pointWidth / 6
        for (i in 0..6){
            // Shifts each label left by half a glyph width so it is centred under column i.
            val textX = xTextSpace * i + marginleft - textWidthMax/2f//文字坐标
            var text = ""
            when(i){
                0 ->{text = context.getString(R.string.zhouyi)}
                1 ->{text = context.getString(R.string.zhouer)}
                2 ->{text = context.getString(R.string.zhousan)}
                3 ->{text = context.getString(R.string.zhousi)}
                4 ->{text = context.getString(R.string.zhouwu)}
                5 ->{text = context.getString(R.string.zhouliu)}
                else ->{text = context.getString(R.string.zhouri)}
            }
            //绘制的是X轴的内容
            canvas?.drawText(text, textX, mHeight - 10f, mTextPaint)
        }

        val yTextSpace = pointHeight / 5
        for (i in 0..5){
            // For i = 0 the baseline lands half a text height below the plot bottom, and for i = 5
            // it lands half a text height below marginTop. This centres each label vertically on
            // its gridline.
            val textY = pointHeight - i * yTextSpace + textHeightMax/2f + marginTop
            //绘制Y
            canvas?.drawText("${i * 20}", 20f, textY, mTextPaint)
            // The gridline is drawn at textY minus half the text height, which is exactly the plot
            // position of the value i × 20.
            canvas?.drawLine(marginleft, textY - textHeightMax/2f,mWidth - marginRight,textY - textHeightMax/2f,mDotLinePaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.i(TAG, "left," + left + " top," + top + " right," + right + " bottom," + bottom)
        // mWidth and mHeight stay 0 until the first layout, and onDraw depends on them.
        mHeight = bottom - top
        mWidth = right - left
        Log.i(TAG, "mHeight " + mHeight + " mWidth " + mWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces the size that super.onMeasure chose with the results of measureWidth and
        // measureHeight below.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * AT_MOST returns the full available size, so wrap_content fills the space the parent offers.
     * Only UNSPECIFIED falls back to 255 px.
     */
    private fun measureHeight(measureSpec: Int): Int {
        val defaultHeight = 255
        val heightMode = MeasureSpec.getMode(measureSpec)
        val heightSize = MeasureSpec.getSize(measureSpec)
        val height: Int = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize   //match_parent,具体数值
            MeasureSpec.AT_MOST -> heightSize    //wrap_content
            MeasureSpec.UNSPECIFIED -> defaultHeight
            else -> defaultHeight
        }
        return height
    }

    /**
     * Follows the same rules as measureHeight, with a fallback of 564 px.
     */
    private fun measureWidth(measureSpec: Int): Int {
        val defaultWidth = 564
        val widthMode = MeasureSpec.getMode(measureSpec)
        val widthSize = MeasureSpec.getSize(measureSpec)
        val width: Int = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize    //match_parent
            MeasureSpec.AT_MOST -> widthSize
            MeasureSpec.UNSPECIFIED -> defaultWidth
            else -> defaultWidth
        }
        return width
    }

    private fun initPaint() {
        Log.i(TAG, "initPaint " + mHeight + " mWidth " + mWidth)
        mPaint = Paint().apply {
            isAntiAlias = true
            // Because the cap is round, each bar extends half the 25 px stroke width past both of
            // its end values.
            strokeWidth = 25f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#4360D4")
        }
        clear = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
        }
        mRectPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
        mTextPaint = Paint().apply {
            textSize = ScreenUtils.dip2px(getContext(), 10f).toFloat()
            isAntiAlias = true
            style = Paint.Style.FILL
            //设置文字颜色
            color = Color.WHITE
        }
        mDotLinePaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 1.5f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.line_color)
            // Draws alternating 5 px dashes and 5 px gaps, starting at phase 0.
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }
    }

    //文字显示在居中位置进行偏移，偏移量为文字的宽高的一半.draw的传入Y值为文字离底部的距离,传入x为离左边的距离。
    //获取文字宽度
    fun getTextWidth(paint: Paint, str: String): Int {
        val rect = Rect()
        // getTextBounds returns the tight ink box of the glyphs, so the width excludes side
        // bearings.
        paint.getTextBounds(str, 0, str.length, rect) //计算文本宽高,rect会被复用
        val iRet: Int = rect.width() //text的宽
        val iRet2: Int = rect.height() //text的高
        return iRet
    }
    //获取文字高度
    fun getTextHeight(paint: Paint, str: String): Int {
        val rect = Rect()
        paint.getTextBounds(str, 0, str.length, rect)
        val height = rect.height()
        val width = rect.width()
        return height
    }
    //设置新的数据集
    fun setData(list: List<BarChartWeekBean>){
        // The list is kept exactly as passed in. invalidate schedules onDraw, which reads it again
        // on each redraw.
        dataList = list
        invalidate()
    }

}
