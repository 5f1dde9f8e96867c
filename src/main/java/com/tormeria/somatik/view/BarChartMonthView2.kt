/*
 * Draws a monthly range chart: each data item becomes one vertical rounded stroke from its minimum
 * to its maximum value, with day labels along the bottom and six dashed grid lines labelled 0 to
 * 100 on the left. onLayout stores the view size in mWidth and mHeight. onDraw combines that size
 * with margins taken from text bounds, and it recomputes those margins on every pass. setData and
 * setLabelCount replace the state and call invalidate, so the next draw picks up the change.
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
import com.tormeria.somatik.bean.BarChartMonthBean
import com.tormeria.somatik.util.DisplayUtils
import com.tormeria.somatik.util.ScreenUtils

class BarChartMonthView2 @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val TAG = BarChartMonthView2::class.java.simpleName

    private var mHeight: Int = 0 //控件高度
    private var mWidth: Int = 0 //控件宽度

    //画笔工具类
    private lateinit var mPaint: Paint
    private lateinit var clear: Paint
    private lateinit var mRectPaint: Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mDotLinePaint: Paint

    private var marginleft: Float = 0f
    private var marginRight: Float = 0f
    private var marginTop: Float = 0f
    /**
     * Reserves room below the plot for the day labels; it is converted from dp once, at
     * construction.
     */
    private var marginBottom: Float = DisplayUtils.dip2px(getContext(), 20f).toFloat()


    /**
     * These three fields are rewritten for each item inside onDraw and only hold the last item's
     * values between draws.
     */
    private var pointX: Float = 0f
    private var pointY1: Float = 0f
    private var pointY2: Float = 0f

    /**
     * Values map linearly into this fixed 0 to 100 range; for example, 50 lands halfway up the
     * plot.
     */
    private var minY: Float = 0f
    private var maxY: Float = 100f

    /**
     * Sets the number of day slots and the text of the last label; it must be at least 2, because
     * positions are divided by xLabelCount - 1.
     */
    var xLabelCount: Int = 7


    private var dataList: List<BarChartMonthBean>

    init {
        initPaint()
        dataList = ArrayList()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        var widths1 = getTextWidth(mTextPaint, "0")
        var widths2 = getTextWidth(mTextPaint, "31")
        var width3 = getTextHeight(mTextPaint, "100")

        // The margins depend on the measured text size, so they follow the paint's 10dp text size
        // on every screen.
        marginleft = widths1 / 2f + 100f
        marginRight = widths2 / 2f + 80f
        marginTop = width3 / 2f + 30f


        val useWidth: Float = mWidth.toFloat() - marginleft - marginRight
        val useHeight = mHeight - marginBottom - marginTop


        dataList.forEach {

            val pl = it.minData
            val ph = it.maxData

            // Day x maps so that day 1 sits at marginleft and day xLabelCount sits at marginleft +
            // useWidth; with 31 slots, day 16 lands exactly halfway.
            pointX = marginleft + ((it.x - 1).toFloat() / (xLabelCount - 1)) * useWidth


            // The value is inverted because canvas y grows downward. With useHeight 200 and a
            // minimum of 75, pointY1 is marginTop + 50, and the larger maximum gives a smaller y.
            pointY1 = marginTop + ((1f - (pl - minY) / (maxY - minY)) * useHeight)
            pointY2 = marginTop + ((1f - (ph - minY) / (maxY - minY)) * useHeight)

            if (null != canvas) {
                // The round cap extends each stroke half its 15px width past both ends, so even an
                // item with equal min and max shows as a dot.
                canvas.drawLine(pointX, pointY1, pointX, pointY2, mPaint)
            }
        }

        val itemWidth1 : Float = useWidth / (xLabelCount - 1)

        // X轴日期标签
        for ( i in 0 until xLabelCount ) {
            // Shifting left by half the width of "0" roughly centres each label under its slot.
            val xPoint = marginleft + itemWidth1 * i - widths1 / 2f
            val yPoint = mHeight - 10f

            // Index i stands for day i + 1, so labels appear only on days 1, 5, 10, 15, 20 and 25
            // and on the last day. With 30 slots, i = 29 prints "30".
            if (i == 0) {
                if (null != canvas) {
                    canvas.drawText("1", xPoint, yPoint, mTextPaint)
                }
            } else if (i == 4) {
                if (null != canvas) {
                    canvas.drawText("5", xPoint, yPoint, mTextPaint)
                }
            } else if (i == 9) {
                if (null != canvas) {
                    canvas.drawText("10", xPoint, yPoint, mTextPaint)
                }
            } else if (i == 14) {
                if (null != canvas) {
                    canvas.drawText("15", xPoint, yPoint, mTextPaint)
                }
            } else if (i == 19) {
                if (null != canvas) {
                    canvas.drawText("20", xPoint, yPoint, mTextPaint)
                }
            } else if (i == 24) {
                if (null != canvas) {
                    canvas.drawText("25", xPoint, yPoint, mTextPaint)
                }
            } else if (i == (xLabelCount - 1)) {
                if (null != canvas) {
                    canvas.drawText("$xLabelCount", xPoint, yPoint, mTextPaint)
                }
            }
        }

        // Five equal bands give six lines, with labels stepping by 20 from 0 to 100.
        val itemy = useHeight / 5f

        // Y轴刻度及虚线
        for ( i in 0 until 6) {
            // The baseline sits half a text height below the grid line so the label is centred on
            // it. At i = 0 the line is at marginTop + useHeight, the same y the data mapping gives
            // for 0; at i = 5 it is at marginTop, matching 100.
            val yPos = useHeight - itemy * i + width3 / 2f + marginTop
            if (null != canvas) {
                canvas.drawText("${i * 20}", 20f, yPos, mTextPaint)
            }

            if (null != canvas) {
                canvas.drawLine(marginleft, yPos - width3 / 2f, mWidth - marginRight, yPos - width3 / 2f, mDotLinePaint)
            }
        }
    }

    /**
     * The size comes from the final layout bounds, so onDraw always scales against the real size
     * of the view.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        Log.i(TAG, "left,$left top,$top right,$right bottom,$bottom")
        mHeight = bottom - top
        mWidth = right - left

        Log.i(TAG, "mHeight $mHeight mWidth $mWidth")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val computeWidth = measureWidth(widthMeasureSpec)
        val computeHeight = measureHeight(heightMeasureSpec)
        setMeasuredDimension(computeWidth, computeHeight)
    }

    /**
     * AT_MOST and EXACTLY both take the offered size; UNSPECIFIED falls back to a fixed 255 px.
     */
    private fun measureHeight(measureSpec: Int): Int {
        var computeHeight = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        computeHeight = when (specMode) {
            MeasureSpec.AT_MOST -> specSize
            MeasureSpec.EXACTLY -> specSize
            MeasureSpec.UNSPECIFIED -> 255
            else -> 255
        }
        return computeHeight
    }

    /**
     * Same rule as measureHeight, but the fallback width is 564 px.
     */
    private fun measureWidth(measureSpec: Int): Int {
        var computeWidth = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        computeWidth = when (specMode) {
            MeasureSpec.AT_MOST -> specSize
            MeasureSpec.EXACTLY -> specSize
            MeasureSpec.UNSPECIFIED -> 564
            else -> 564
        }
        return computeWidth
    }

    /**
     * Runs from init, before any layout, so the logged sizes are still 0.
     */
    private fun initPaint() {

        Log.i(TAG, "initPaint $mHeight mWidth $mWidth")

        mPaint = Paint()
        mPaint.isAntiAlias = true//抗锯齿功能
        mPaint.strokeWidth = 15f;  // 线宽
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.color = Color.parseColor("#4360D4")

        clear = Paint()
        clear.isAntiAlias = true
        clear.style = Paint.Style.FILL
        clear.color = Color.WHITE

        mRectPaint = Paint()
        mRectPaint.isAntiAlias = true
        mRectPaint.strokeWidth = 2f
        mRectPaint.style = Paint.Style.FILL

        mTextPaint = Paint()
        mTextPaint.textSize = ScreenUtils.dip2px(getContext(), 10f).toFloat()
        mTextPaint.isAntiAlias = true
        mTextPaint.style = Paint.Style.FILL
        mTextPaint.color = Color.WHITE

        mDotLinePaint = Paint()
        mDotLinePaint.isAntiAlias = true
        mDotLinePaint.strokeWidth = 1.5f
        mDotLinePaint.style = Paint.Style.STROKE
        mDotLinePaint.color = ContextCompat.getColor(context, R.color.line_color)
        // Alternating 5px dashes and 5px gaps.
        mDotLinePaint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)

    }

    /**
     * getTextBounds returns the tight ink bounds of the string, so the result depends on the
     * actual glyphs and not just the character count.
     */
    fun getTextWidth(paint: Paint, str: String): Int {
        var rect = Rect()
        paint.getTextBounds(str, 0, str.length, rect)
        val width = rect.width()
        rect.height()
        return width
    }

    fun getTextHeight(paint: Paint, str: String): Int {
        var rect = Rect()
        paint.getTextBounds(str, 0, str.length, rect)
        rect.width()
        return rect.height()
    }


    fun setLabelCount(count: Int) {
        xLabelCount = count
        invalidate()
    }

    /**
     * Stores the list reference itself, so changes made to that list later show on the next
     * redraw.
     */
    fun setData(list: List<BarChartMonthBean>) {
        dataList = list
        invalidate()
    }


}
