/*
 * Draws a 24-hour line chart with a gradient fill below the curve. It maps each point's minutes (0
 * to 1440) across the content width and its value between minY and maxY up the content height.
 * onLayout stores the view size, and onDraw reads it. onDraw derives the margins from label text
 * sizes, then draws the gradient block, the mask and the curve before the hour labels, value
 * labels and dashed gridlines. setData swaps the list and requests a redraw.
 */
package com.tormeria.somatik.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.LineChartBean
import com.tormeria.somatik.util.DisplayUtils
import com.tormeria.somatik.util.ScreenUtils

class LineChartDayView2
    : View {
    private var pointY = 0f
    private var pointX = 0f
    private val TAG = LineChartDayView2::class.java.simpleName
    private var dataList: List<LineChartBean>

    private var marginleft = 0f
    private var marginTop = 0f
    private var marginRight = 0f
    // Fixed bottom band that holds the hour labels, which onDraw draws at mHeight - 10.
    private var marginBottom = DisplayUtils.dip2px(context, 20f)

    private var minY = 0f
    private var maxY = 100f

    private var mWidth = 0
    private var mHeight = 0

    private lateinit var mPaint: Paint
    private lateinit var clear: Paint
    private lateinit var mRectPaint: Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mDotLinePaint: Paint

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    // initPaint must run here because onDraw uses every paint; with the empty starting list,
    // onDraw draws only the labels and gridlines.
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initPaint()
        dataList = ArrayList()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Margins come from text bounds, e.g. if "24:00" measures 30px wide, marginleft is 65 and
        // marginRight is 15.
        val timeWidth = getTextWidth(mTextPaint, "24:00").toFloat()
        val timeHeight = getTextHeight(mTextPaint, "100").toFloat()

        marginleft = 50f + timeWidth / 2f
        marginRight = timeWidth / 2f
        marginTop = 30f + timeHeight / 2f


        val contentWidth = mWidth - marginleft - marginRight
        val contentHeight = mHeight - marginBottom - marginTop

        if (dataList.isNotEmpty()) {
            Log.i(TAG, "----${dataList.size}")
            for (i in dataList) {
                Log.i(TAG, "---$i")
            }
            // The !! operators throw if any point has null minutes or data.
            var minuts = dataList[0].minutes!!.toFloat()
            // Minutes map linearly to width, e.g. 720 minutes lands at half of contentWidth.
            var x1 = minuts / 1440f * contentWidth
            // The y axis is inverted: with minY 0 and maxY 100, a value of 100 gives 0 (top) and
            // 50 gives half of contentHeight.
            var y1 = (1f - ((dataList[0].data!!.toFloat() - minY) / (maxY - minY))) * contentHeight


            var lastMinuts = dataList[dataList.size - 1].minutes!!.toFloat()
            var lastX1 = lastMinuts / 1440f * contentWidth
            var lastY1 = (1f - ((dataList[dataList.size - 1].data!!.toFloat() - minY) / (maxY - minY))) * contentHeight


            var minCount = minY
            var maxCount = maxY

            val mPath = Path()

            // Outline path closed to the top edge, filled to mask the gradient above the curve
            val myPath = Path()
            mPath.moveTo(x1 + marginleft, y1 + marginTop)
            // The mask starts 1px left of the first point (and ends 1px right at 112) so it fully
            // covers the rectangle's edges.
            myPath.moveTo(x1 + marginleft - 1f, y1 + marginTop)
            val mLinearGradient = LinearGradient(
                    0f, 0f, 0f, mHeight.toFloat(),
                    ContextCompat.getColor(context, R.color.mianyi_top_purple),
                    Color.parseColor("#ffffff"), Shader.TileMode.CLAMP
            )
            mRectPaint.setShader(mLinearGradient);
            // The gradient rectangle spans the full content height between the first and last
            // point's x; the mask path drawn later paints over the part above the curve, leaving
            // the gradient visible only below it.
            canvas?.drawRect(x1 + marginleft, marginTop, lastX1 + marginleft, mHeight - marginBottom, mRectPaint)
            for (data in dataList) {
                val minutes = data.minutes!!.toFloat()
                pointX = minutes / 1440f * contentWidth + marginleft

                val count = data.data!!.toFloat()
                pointY = (1f - ((count - minCount) / (maxCount - minCount))) * contentHeight + marginTop

                mPath.lineTo(pointX, pointY)
                myPath.lineTo(pointX, pointY)
            }

            // Closes the mask up to the top content edge and back to the start, so it encloses the
            // area between the curve and marginTop.
            myPath.lineTo(pointX + 1f, pointY)
            myPath.lineTo(pointX + 1f, marginTop)
            myPath.lineTo(x1 + marginleft - 1f, marginTop)


            // Mask goes before the stroke so the curve stays visible on top of it.
            canvas?.drawPath(myPath, clear)
            canvas?.drawPath(mPath, mPaint)

        }
        // Eight equal intervals of 3 hours: x = i * avg / 3, so i = 3 lands at avg. Subtracting
        // half the label width centres the text, giving nine labels from 00:00 to 24:00.
        val avg = contentWidth / 8f
        for (i in 0..24 step 3) {
            val x = i * avg / 3 + marginleft - timeWidth / 2
            canvas?.drawText(
                    if (i < 10) "0${i}:00" else "$i:00",
                    x,
                    mHeight - 10f,
                    mTextPaint
            )


        }
        val avgY = contentHeight / 5f
        for (i in 0..5) {
            // For i = 0 the baseline sits half a text height below the bottom of the content. The
            // gridline at y - timeHeight/2 then lies exactly on contentHeight + marginTop.
            val y = contentHeight - i * avgY + timeHeight / 2 + marginTop
            canvas?.drawText(
                    "${i * 20}",
                    20f,
                    y,
                    mTextPaint
            )
            canvas?.drawLine(
                    marginleft, y - timeHeight / 2,
                    mWidth - marginRight, y - timeHeight / 2,
                    mDotLinePaint
            )
        }

    }



    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.i(TAG, "left,$left top,$top right,$right bottom,$bottom")
        // onDraw relies on these sizes; they stay 0 until the first layout pass.
        mHeight = bottom - top
        mWidth = right - left
        Log.i(TAG, "mHeight $mHeight mWidth $mWidth")

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
                measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec)
        )

    }

    /**
     * 测量宽度
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val mode = View.MeasureSpec.getMode(widthMeasureSpec)
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        // EXACTLY and AT_MOST both take the offered size; UNSPECIFIED falls back to 564px here and
        // 255px for the height.
        val result = when (mode) {
            View.MeasureSpec.EXACTLY,
            View.MeasureSpec.AT_MOST -> {
                size
            }
            else -> 564
        }
        return result
    }

    /**
     * 测量高度
     */
    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = View.MeasureSpec.getMode(heightMeasureSpec)
        val size = View.MeasureSpec.getSize(heightMeasureSpec)
        val result = when (mode) {
            View.MeasureSpec.EXACTLY,
            View.MeasureSpec.AT_MOST -> {
                size
            }
            else -> 255
        }


        return result
    }

    private fun initPaint() {
        Log.i(TAG, "initPaint $mHeight mWidth $mWidth")
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.strokeWidth = 3f
        mPaint.style = Paint.Style.STROKE
        mPaint.color =
                (ContextCompat.getColor(context, R.color.mianyi_top_purple))

        clear = Paint()
        clear.isAntiAlias = true
        clear.style = Paint.Style.FILL
        // Solid fill used by onDraw to paint over the gradient above the curve.
        clear.color = (Color.parseColor("#FAFAFA"))

        mRectPaint = Paint()
        mRectPaint.isAntiAlias = true
        mRectPaint.strokeWidth = 2f
        mRectPaint.style = Paint.Style.FILL


        mTextPaint = Paint()
        mTextPaint.textSize = ScreenUtils.dip2px(context, 10f).toFloat()
        mTextPaint.isAntiAlias = true
        mTextPaint.style = Paint.Style.FILL
        mTextPaint.color = Color.WHITE

        mDotLinePaint = Paint()
        mDotLinePaint.isAntiAlias = true
        mDotLinePaint.strokeWidth = 1.5f
        mDotLinePaint.style = Paint.Style.STROKE
        mDotLinePaint.color =
                (ContextCompat.getColor(context, R.color.line_color))
        // Dash pattern of 5px on, 5px off for the horizontal gridlines.
        mDotLinePaint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
    }


    /**
     * 测量文字宽度
     */
    fun getTextWidth(paint: Paint, str: String): Int {
        val rect = Rect()
        // Bounds are the tight glyph box, so the result depends on the characters measured, not on
        // the font's full line height.
        paint.getTextBounds(str, 0, str.length, rect)
        return rect.width()
    }

    /**
     * 测量文字高度
     */
    fun getTextHeight(paint: Paint, str: String): Int {
        val rect = Rect()
        paint.getTextBounds(str, 0, str.length, rect)
        return rect.height()
    }

    // Stores the given list itself rather than a copy, then invalidate triggers onDraw with the
    // new points.
    fun setData(list: List<LineChartBean>) {
        this.dataList = list
        invalidate()
    }
}
