/*
 * Draws one day of readings as a line chart on a 24-hour axis, with values from 35 to 41 plotted
 * bottom to top. setData swaps the list and invalidates, and onLayout stores the view size that
 * onDraw uses. onDraw works out margins from measured label text and maps each bean's minutes (out
 * of 1440) to x and its data to y. It then fills a gradient rectangle, covers the area above the
 * curve with a solid fill so the gradient shows only below it, and strokes the line. Hour labels
 * and dashed gridlines are drawn last, and the value labels read as Celsius or converted
 * Fahrenheit depending on a stored flag.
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
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.util.ScreenUtils

class LineChartDayView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {


    private val TAG =  LineChartDayView::class.java.simpleName

    private var mHeight = 0
    private var mWidth = 0
    private var pointX = 0f
    private var pointY = 0f

    private var marginleft = 0f
    private var marginTop = 0f
    private var marginRight = 0f
    private var marginBottom = 0f

    /**
     * 41 maps to the top of the plot area and 35 to its bottom, so values outside this range are
     * drawn outside the chart.
     */
    private var maxTiwen = 41f

    private var minTiwen = 35f

    private var dataList :List<LineChartBean>

    private lateinit var mPaint: Paint
    private lateinit var mRectPaint: Paint
    private lateinit var clear:Paint
    private lateinit var mTextPaint: Paint
    private lateinit var mDotLinePaint: Paint


    init {
        // Only the bottom margin is fixed here; the other three margins are recomputed on every
        // onDraw from the text size.
        marginBottom = DisplayUtils.dip2px(this.context, 20f).toFloat()
        initPaint()

        dataList = ArrayList<LineChartBean>()

        val maxBean = dataList.maxByOrNull { it.data }
        val minBean = dataList.minByOrNull { it.data }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)


        // "24:00" sets the label width and "41" the label height, and half of each is used to pad
        // the plot area so edge labels fit.
        val titlex = getTextWidth(mTextPaint,"24:00")
        val titley = getTextHeight(mTextPaint,"41")



        marginleft = 50f+titlex/2f
        marginRight = titlex/2f
        marginTop = 30f+ titley/2f
        val chartWidth = mWidth - marginleft - marginRight
        val chartHeight = mHeight - marginBottom - marginTop
        if (dataList.isNotEmpty()) {
            // For example, minutes 720 with chartWidth 800 gives x = 400 before marginleft is
            // added.
            val firstdV = chartWidth*( dataList.get(0).minutes / 1440f)
            // For example, data 38 gives (38-35)/6 = 0.5, so y = 0.5 * chartHeight; higher values
            // give smaller y, which is nearer the top.
            val firstV = (1-((dataList.get(0).data - minTiwen) / (maxTiwen - minTiwen))) * chartHeight

            val lastV = (1-((dataList.get(dataList.size-1).data - minTiwen) / (maxTiwen - minTiwen))) * chartHeight
            val lastdV = chartWidth *( dataList.get(dataList.size-1).minutes / 1440f)


            val mPath =  Path()
            val clearPath = Path()
            mPath.moveTo(firstdV+marginleft,   firstV + marginTop)

            // The one-pixel offsets at the start and end widen the cover fill so it meets the
            // rectangle edges without a gradient sliver.
            clearPath.moveTo(firstdV+marginleft -1,   firstV + marginTop)


            // The gradient runs vertically over the whole view height and is clamped, so its
            // colour depends only on y.
            val shader: Shader = LinearGradient(
                0f,
                0f,
                0f,
                mHeight * 1f,
                ContextCompat.getColor(context, R.color.tiwen_top_yellow),
                Color.parseColor("#ffffff"),
                Shader.TileMode.CLAMP
            ) //线性渐变

            mRectPaint.setShader(shader)
            // The rectangle spans only from the first to the last point in x, and covers the full
            // plot height.
            canvas?.drawRect(firstdV+marginleft,marginTop,lastdV+marginleft,mHeight*1f-marginBottom,mRectPaint)


            // Points are joined in list order, so minutes that are not ascending make the line
            // double back.
            for (i in dataList.indices) {
                val dataBean = dataList[i]
                pointX =  chartWidth *(dataBean.minutes / 1440f)+marginleft
                pointY = (1-((dataBean.data - minTiwen) / (maxTiwen - minTiwen))) * chartHeight + marginTop

                mPath.lineTo(pointX, pointY)
                clearPath.lineTo(pointX,pointY)
            }
            // These three segments take the cover path up to the top margin and back to its start;
            // the fill closes it to the first point.
            clearPath.lineTo(pointX+1,pointY)
            clearPath.lineTo(pointX+1, marginTop)
            clearPath.lineTo(firstdV+marginleft -1,   marginTop)

            // The order matters here: the cover must go over the gradient and under the stroked
            // line.
            canvas?.drawPath(clearPath,clear)
            canvas?.drawPath(mPath, mPaint)
        }

        // Eight intervals of three hours each, so i / 3 * xSpacing places hour i; for example,
        // hour 12 lands at mid-width.
        val xSpacing = chartWidth / 8f


        for (i in 0..24 step 3){
            // label centred on its hour position
            val xPos = i * xSpacing / 3 + marginleft - titlex / 2f
            // Single-digit hours are zero-padded, so 3 becomes "03:00".
            var labelText = if (i<10) "0$i:00" else "$i:00"

            canvas?.drawText(labelText, xPos, mHeight-10f, mTextPaint)

        }
        // Six intervals give seven gridlines for 35 through 41.
        val ySpacing = (chartHeight / (6f))

        for (i in 35 .. 41){
            // The text baseline sits half a label height below its gridline, which is drawn at
            // yPos - titley/2; 35 lands on the plot bottom.
            val yPos = (chartHeight-ySpacing*(i-35)+titley/2f+marginTop)
            // The flag defaults to true (Celsius); otherwise each value is converted, so 37
            // becomes 32 + 66.6 = "98.6" in the default locale's format.
            if (SPUtils.getBoolean(context,"sheshidu",true)){
                canvas?.drawText(i.toString(),20f, yPos, mTextPaint)
            } else {
                canvas?.drawText(String.format("%.1f", 32+i*1.8),20f, yPos, mTextPaint)
            }
            canvas?.drawLine(marginleft,yPos-titley/2f,mWidth-marginRight,yPos-titley/2f,mDotLinePaint)
        }
    }
    fun setData(list:List<LineChartBean>) {
        // The list reference is kept as given, and invalidate only redraws, so the size is not
        // remeasured.
        this.dataList = list;
        invalidate()
    }

    // 这个过程会依次执行 onMeasure -> onLayout -> onDraw
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.i(TAG, "left," + left + " top," + top + " right," + right + " bottom," + bottom)
        // These stay 0 until the first layout, so drawing before then uses negative chart sizes.
        this.mHeight = bottom - top
        this.mWidth = right - left
        Log.i(TAG, "mHeight " + mHeight + " mWidth " + mWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces the size that super.onMeasure set.
        setMeasuredDimension(
            measureWidth(widthMeasureSpec),
            measureHeight(heightMeasureSpec)
        )
    }

    private fun measureHeight(measureSpec: Int): Int {
        // 255 applies only under UNSPECIFIED; AT_MOST and EXACTLY both take the spec size, so
        // wrap_content fills the available space.
        var result = 255
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        }
        return result
    }

    private fun measureWidth(measureSpec: Int): Int {
        var result = 564
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        }
        return result
    }
    private fun initPaint() {
        // Runs from init, before layout, so both logged sizes are 0.
        Log.i(TAG, "initPaint " + mHeight + " mWidth " + mWidth)
        mPaint = Paint()
        mPaint.isAntiAlias = true // 抗锯齿
        mPaint.strokeWidth = 3f // 画笔粗细
        mPaint.style = Paint.Style.STROKE
        mPaint.color = ContextCompat.getColor(context, R.color.tiwen_top_yellow) // 折线颜色

        clear = Paint()
        clear.isAntiAlias = true // 抗锯齿
        clear.style = Paint.Style.FILL
        clear.color = ContextCompat.getColor(context, R.color.color_0a2641)

        mRectPaint = Paint()
        mRectPaint.isAntiAlias = true // 抗锯齿
        mRectPaint.strokeWidth = 2f // 画笔粗细
        mRectPaint.style = Paint.Style.FILL

        mTextPaint = Paint()
        mTextPaint.textSize = ScreenUtils.dip2px(context, 10f).toFloat() // 刻度值字体大小
        mTextPaint.isAntiAlias = true // 抗锯齿
        mTextPaint.style = Paint.Style.FILL
        // -0x1 is opaque white.
        mTextPaint.color = -0x1

        mDotLinePaint = Paint()
        mDotLinePaint.isAntiAlias = true // 抗锯齿
        mDotLinePaint.strokeWidth = 1.5f // 画笔粗细
        mDotLinePaint.style = Paint.Style.STROKE
        mDotLinePaint.color = ContextCompat.getColor(context, R.color.line_color)
        mDotLinePaint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
    }
    /**
     * getTextBounds returns the tight glyph box, which can be narrower than the text's advance
     * width.
     */
    fun getTextWidth(paint: Paint, str: String): Int {
        val box = Rect()
        paint.getTextBounds(str,0,str.length,box)
        return box.width()
    }

    /*
     * 计算指定的 String的高度
     */
    fun getTextHeight(paint: Paint, str: String): Int {
        val rect = Rect()
        paint.getTextBounds(str, 0, str.length, rect)
        return rect.height()
    }
}
