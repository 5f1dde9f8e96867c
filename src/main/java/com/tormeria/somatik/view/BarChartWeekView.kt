/*
 * Draws a one-week chart of vertical range bars on a fixed 35 to 41 scale, with weekday labels
 * along the bottom and dashed guide lines labelled on the left. Callers pass items through
 * setData, which stores the list and requests a redraw. onLayout records the view size, which
 * onDraw uses to recompute margins from text metrics, place each item's bar by its x column and
 * its min/max values, and pick scale labels from the stored "sheshidu" preference.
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
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.util.ScreenUtils

class BarChartWeekView : View {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val TAG = BarChartWeekView::class.java.simpleName
    private var mPaint: Paint? = null
    private var clear: Paint? = null
    private var mRectPaint: Paint? = null
    private var mTextPaint: Paint? = null
    private var mDotLinePaint: Paint? = null
    private var mHeight //控件的高度
            = 0
    private var mWidth //控件的宽度
            = 0
    private var pointX = 0f
    private var pointY1 = 0f
    private var pointY2 = 0f
    /**
     * Fixed vertical scale bounds; a value of 38 maps to exactly halfway up the plot area.
     */
    private val maxTiwen = 41f
    private val minTiwen = 35f

    private var marginleft = 0f
    private var marginRight = 0f
    /**
     * Fixed at 20dp when the view is built; it leaves room for the weekday labels drawn 10px above
     * the bottom edge.
     */
    private var marginBottom = DisplayUtils.dip2px(context, 20F)
    private var marginTop = 0f

    private var dataList: List<BarChartWeekBean> = arrayListOf()


    init {
        initPaint()
        dataList = arrayListOf()
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val strPx = "\u4e00"
        val testWidth = getTextWidth(mTextPaint!!, strPx)
        val textHeight = getTextHeight(mTextPaint!!, "41")
        // Margins are recomputed on every draw from the width of one CJK glyph and the height of
        // "41", so they follow the text size.
        marginleft = 100f + testWidth / 2f
        marginRight = 80f + testWidth / 2f
        marginTop = 30f + textHeight / 2f

        val realWidth = mWidth - marginleft - marginRight
        val realHeight = mHeight - marginBottom - marginTop


        for (data in dataList) {
            var minTemp = data.minData.toFloat()
            var maxTemp = data.maxData.toFloat()
            // x is expected to run from 1 to 7, giving six gaps across realWidth: x=1 sits on
            // marginleft and x=7 on mWidth - marginRight.
            pointX = marginleft + realWidth / 6f * (data.x - 1)
            // Example: realHeight 600 and minTemp 36.5 give (36.5-35)/6 = 0.25, so y = 600*0.75 +
            // marginTop = 450 + marginTop. Higher values get smaller y and sit higher on screen.
            pointY1 = realHeight * (1 - ((minTemp - minTiwen) / (maxTiwen - minTiwen))) + marginTop
            pointY2 = realHeight * (1 - ((maxTemp - minTiwen) / (maxTiwen - minTiwen))) + marginTop
            canvas?.drawLine(pointX, pointY1, pointX, pointY2, mPaint!!)
        }

        //横轴坐标分割的XY
        val xWidth = realWidth / 6f
        for (i in 0..6) {
            // Shifting left by half a glyph width centres each label under its column; i = 6 falls
            // through to the else branch.
            val textX = marginleft + xWidth * i - testWidth / 2f
            val text: String
            when (i) {
                0 -> {
                    text = context.getString(R.string.zhouyi)
                }
                1 -> {
                    text = context.getString(R.string.zhouer)
                }
                2 -> {
                    text = context.getString(R.string.zhousan)
                }
                3 -> {
                    text = context.getString(R.string.zhousi)
                }
                4 -> {
                    text = context.getString(R.string.zhouwu)
                }
                5 -> {
                    text = context.getString(R.string.zhouliu)
                }
                else -> {
                    text = context.getString(R.string.zhouri)
                }
            }
            canvas?.drawText(text, textX, mHeight - 10f, mTextPaint!!)

        }

        //画横轴DotLine
        val heightUnit = realHeight / 6f
        for (i in 35..41) {
            // For i = 35 the guide line lands on marginTop + realHeight and for i = 41 on
            // marginTop, matching the bar mapping. The half text height offset lets the label's
            // vertical centre line up with the line.
            val textY = realHeight - heightUnit * (i - 35) + textHeight / 2f + marginTop
            //设置为摄氏度
            if (SPUtils.getBoolean(context,"sheshidu",true)){
                canvas?.drawText("$i", 20F, textY, mTextPaint!!)
            }
            else{
                //设置为华氏度
                val value = (32+i*1.8)
                val text = String.format("%.1f",value)

                canvas?.drawText(text, 20F, textY, mTextPaint!!)

            }
            val start = marginleft
            val end = mWidth - marginRight
            canvas?.drawLine(start, textY - textHeight / 2f, end, textY - textHeight / 2f, mDotLinePaint!!)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.i(TAG, "left," + left + " top," + top + " right," + right + " bottom," + bottom)
        // This is the only place the size is stored; before the first layout both values stay 0.
        mHeight = bottom - top
        mWidth = right - left
        Log.i(TAG, "mHeight $mHeight mWidth $mWidth")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // AT_MOST and EXACTLY both take the spec size. UNSPECIFIED falls back to 564px wide and
        // 255px high. This result replaces whatever super.onMeasure set.
        var width = measureWidth(widthMeasureSpec)
        var height = measureHeight(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        val result: Int
        result = when (specMode) {
            MeasureSpec.AT_MOST -> {
                specSize
            }
            MeasureSpec.EXACTLY -> specSize
            else -> 255
        }
        return result
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        val result: Int
        result = when (specMode) {
            MeasureSpec.AT_MOST -> {
                specSize
            }
            MeasureSpec.EXACTLY -> specSize
            else -> 564
        }
        return result
    }

    /**
     * Runs from the init block, which sits after the paint fields' null initializers; moving init
     * above those declarations would let them reset the paints to null. The logged size is still 0
     * here.
     */
    private fun initPaint() {
        Log.i(TAG, "initPaint $mHeight mWidth $mWidth")
        // 初始化画笔
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.strokeWidth = 25f
        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.strokeCap = Paint.Cap.ROUND
        mPaint!!.color = Color.parseColor("#FFCC00")
        clear = Paint()
        clear!!.isAntiAlias = true
        clear!!.style = Paint.Style.FILL
        clear!!.color = Color.WHITE
        // 初始化画笔
        mRectPaint = Paint()
        mRectPaint!!.isAntiAlias = true
        mRectPaint!!.strokeWidth = 2f
        mRectPaint!!.style = Paint.Style.FILL
        //Text
        mTextPaint = Paint()
        mTextPaint!!.textSize = ScreenUtils.dip2px(context, 10f).toFloat()
        mTextPaint!!.isAntiAlias = true
        mTextPaint!!.style = Paint.Style.FILL
        mTextPaint!!.color = Color.WHITE
        //dot line paint
        mDotLinePaint = Paint()
        mDotLinePaint!!.isAntiAlias = true
        mDotLinePaint!!.strokeWidth = 1.5f
        mDotLinePaint!!.style = Paint.Style.STROKE
        mDotLinePaint!!.color = ContextCompat.getColor(context, R.color.line_color)
        // Draws 5px dashes separated by 5px gaps.
        mDotLinePaint!!.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
    }


    /**
     * Returns the width of the tight glyph bounds rather than the advance width, so surrounding
     * spacing is not counted.
     */
    fun getTextWidth(paint: Paint, str: String): Int {
        val rect = Rect()
        paint.getTextBounds(str, 0, str.length, rect)
        val w = rect.width()
        val h = rect.height()
        return w
    }

    fun getTextHeight(paint: Paint, str: String): Int {
        val rect = Rect()
        paint.getTextBounds(str, 0, str.length, rect);
        val w = rect.width();
        val h = rect.height();
        return h
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes made to that list
     * appear on a later redraw.
     */
    fun setData(list: List<BarChartWeekBean>) {
        dataList = list
        invalidate()
    }

}
