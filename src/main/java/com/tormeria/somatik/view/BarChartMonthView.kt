/*
 * Draws a monthly range chart in which each data item becomes a vertical rounded bar from its
 * minimum to its maximum value on a fixed 35–41 scale, placed along the x axis by its x value. Day
 * labels go below the bars, and dashed grid lines go at the left with Celsius or Fahrenheit
 * labels. onLayout stores the view size that onDraw reads, so a draw before layout works with zero
 * width and height. setData and setLabelCount replace state and call invalidate to redraw. The
 * margins are recomputed from text bounds on every draw.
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
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.util.ScreenUtils

import java.util.ArrayList

class BarChartMonthView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {

    private var TAG = BarChartMonthView::class.java.getSimpleName()

    private var pointX = 0f
    private var pointY1 = 0f
    private var pointY2 = 0f
    private var marginleft = 0f
    private var marginRight = 0f
    private var marginTop = 0f
    /**
     * Vertical value range mapped onto the plot height; values outside 35–41 land above or below
     * the plot area.
     */
    private var maxTiwen = 41f
    private var minTiwen = 35f
    /**
     * Fixed bottom margin of 20dp that leaves room for the x labels drawn near the bottom edge.
     */
    private var marginBottom: Float = DisplayUtils.dip2px(getContext(), 20f).toFloat()
    private lateinit var mPaint: Paint
    private lateinit var clear: Paint
    private lateinit var mRectPaint: Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mDotLinePaint: Paint
    private var mHeight = 0
    private var mWidth = 0
    private var dataList: List<BarChartMonthBean> = ArrayList<BarChartMonthBean>()
    /**
     * Number of x slots. The width is split into xLabelCount - 1 intervals, so it must be at least
     * 2 for the spacing to be finite.
     */
    var xLabelCount = 7
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        initPaint()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val text13 = "1"
        val xTextWidth13 = getTextWidth(mTextPaint, text13).toFloat()
        val text41 = "31"
        val xTextWidth41 = getTextWidth(mTextPaint, text41).toFloat()
        val text40 = "41"
        val xTextHeight = getTextHeight(mTextPaint, text40).toFloat()
        // The margins are offset by half the width of "1" and "31" so that the first and last
        // labels, centred on their ticks, stay inside the view.
        marginleft = 100 + xTextWidth13 / 2
        marginRight = xTextWidth41 / 2 + 80
        marginTop = 30 + xTextHeight / 2
        val lineWidth = mWidth - marginleft - marginRight
        val lineHeight = mHeight - marginBottom - marginTop
        for (bean in dataList) {
            val min = bean.minData
            val max = bean.maxData
            // Maps x from 1 to xLabelCount onto the plot width. For example, with 7 slots, x = 1
            // gives marginleft and x = 4 gives marginleft + lineWidth / 2.
            pointX = (bean.x - 1) / (xLabelCount - 1).toFloat() * lineWidth + marginleft
            // Screen y grows downward, so the value fraction is inverted. For example, min = 38
            // gives (38 - 35) / 6 = 0.5, which is the vertical middle of the plot.
            pointY1 = lineHeight * (1f - (min - minTiwen) / (maxTiwen - minTiwen)) + marginTop
            pointY2 = lineHeight * (1f - (max - minTiwen) / (maxTiwen - minTiwen)) + marginTop
            canvas?.drawLine(pointX, pointY1, pointX, pointY2, mPaint)
        }
        //X轴刻度
        val xStep1 = (lineWidth / (xLabelCount - 1)).toFloat()
        // Only indices 0, 4, 9, 14, 19, 24 and the last one get a label, shown as days 1, 5, 10
        // and so on. With 7 slots, only "1", "5" and "7" are drawn.
        for (index in 0..xLabelCount - 1) {
            // Shifts the label left by half the width of "1" so that it sits roughly centred under
            // its tick.
            val text = (index * xStep1 + marginleft - xTextWidth13 / 2).toFloat()
            val texty = (mHeight - 10).toFloat()
            if (index == 0) {
                canvas?.drawText("1", text, texty, mTextPaint)
            } else if (index == 4) {
                canvas?.drawText("5", text, texty, mTextPaint)
            } else if (index == 9) {
                canvas?.drawText("10", text, texty, mTextPaint)
            } else if (index == 14) {
                canvas?.drawText("15", text, texty, mTextPaint)
            } else if (index == 19) {
                canvas?.drawText("20", text, texty, mTextPaint)
            } else if (index == 24) {
                canvas?.drawText("25", text, texty, mTextPaint)
            } else if (index == xLabelCount - 1) {
                canvas?.drawText(xLabelCount.toString(), text, texty, mTextPaint)
            }
        }
        //        Y轴刻度
        val yStep = lineHeight / 6
        // Draws seven grid lines for the values 35 to 41, spaced lineHeight / 6 apart, from the
        // bottom to the top.
        for (index in 0..6) {
            val yIndex = 35 + index
            val texty = lineHeight - index * yStep + xTextHeight / 2 + marginTop
            // The stored boolean read through SPUtils defaults to true, which draws the raw 35–41
            // values.
            if (SPUtils.getBoolean(getContext(), "sheshidu", true)) {
                canvas?.drawText(yIndex.toString(), 20f, texty, mTextPaint)
            } else {
                // Converts with 32 + value × 1.8; for example, 35 becomes "95.0" and 41 becomes
                // "105.8".
                var huashi = String.format("%.1f", 32 + yIndex * 1.8)
                canvas?.drawText(huashi, 20f, texty, mTextPaint)
            }
            canvas?.drawLine(marginleft, texty - xTextHeight / 2, mWidth - marginRight.toFloat(), texty - xTextHeight / 2, mDotLinePaint)
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.i(TAG, "left," + left + " top," + top + " right," + right + " bottom," + bottom)
        // Cached here because onDraw computes the plot area from these values rather than from the
        // measured size.
        mHeight = bottom - top
        mWidth = right - left
        Log.i(TAG, "mHeight " + mHeight + " mWidth " + mWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measured size from super is replaced by the values below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = measureWidth(widthMeasureSpec)
        val h = measureHeight(heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    /**
     * 测量高度
     */
    private fun measureHeight(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec);
        val specSize = MeasureSpec.getSize(measureSpec);
        // AT_MOST takes the whole offered size instead of wrapping content, so wrap_content
        // behaves like match_parent. UNSPECIFIED falls back to 255 px.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else {
            result = 255
        }
        return result
    }

    /**
     * 测量宽度
     */
    private fun measureWidth(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec);
        val specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else {
            // Default width in pixels, used only when the parent imposes no limit.
            result = 564
        }
        return result
    }

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        // Runs from init, before any layout, so both sizes are still 0.
        Log.i(TAG, "initPaint " + mHeight + " mWidth " + mWidth)
        mPaint = Paint().apply {
            isAntiAlias = true
            // A 15px round-capped stroke, so each bar extends half the stroke width past its min
            // and max points.
            strokeWidth = 15f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#FFCC00")
        }
        clear = Paint().apply {
            isAntiAlias = true //抗锯齿效果
            style = Paint.Style.FILL
            color = Color.WHITE
        }
        mRectPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
        mTextPaint = Paint().apply {
            textSize = ScreenUtils.dip2px(context, 10f).toFloat()
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
        }
        mDotLinePaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 1.5f
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(getContext(), R.color.line_color)
            // Dashes of 5px with 5px gaps.
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }
    }

    /**
     * 获取字体宽度
     */
    fun getTextWidth(paint: Paint, str: String): Int {
        val bounds = Rect()
        // getTextBounds gives the tight box around the glyphs, not the advance width, so a narrow
        // digit like "1" measures smaller than its spacing.
        paint.getTextBounds(str, 0, str.length, bounds)
        val width = bounds.width()
        val h = bounds.height()
        return width
    }

    /**
     * 获取字体高度
     */
    fun getTextHeight(paint: Paint, str: String): Int {
        val bounds = Rect()
        paint.getTextBounds(str, 0, str.length, bounds)
        val width = bounds.width()
        val h = bounds.height()
        return h
    }

    fun setLabelCount(xCount: Int) {
        this.xLabelCount = xCount
        invalidate()
    }

    /**
     * 设置数据
     */
    fun setData(list: List<BarChartMonthBean>) {
        // The list is kept by reference rather than copied; invalidate schedules a redraw with the
        // new bars.
        this.dataList = list
        invalidate()
    }
}
