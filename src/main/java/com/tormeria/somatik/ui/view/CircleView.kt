/*
 * Draws an arc-shaped progress gauge: a background stroke spanning 360 minus the opening angle,
 * with its gap centred at the bottom, and a progress stroke over it covering the chosen percent of
 * that track. Attributes read during init set the angle, colors and widths, which initPaint fixes
 * into two Paints once. setPercent stores the percent and calls update, which computes the target
 * sweep and runs an ObjectAnimator that drives setDrawDegree from 0 to it over 1200 ms, redrawing
 * each frame. onDraw sizes the arc from the dimensions onLayout records, so it depends on layout
 * having run.
 */
package com.tormeria.somatik.ui.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View

import com.tormeria.somatik.R

/**
 * Progress bar with animation
 */
class CircleView(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    //region Variables

    private val TAG = CircleView::class.java.simpleName

    /**
     * Built once in initPaint during init, so attribute values are frozen into them before the
     * first draw.
     */
    private lateinit var mBgPaint: Paint
    private lateinit var mProgressPaint: Paint

    /**
     * Degrees left open in the ring. Without attrs, retrieveAttributes never runs and this stays
     * 0, giving a full circle, while colors and widths also stay 0.
     */
    private var mOpenAngle = 0F
    private var dashedColor: Int = 0
    private var dashedWidth = 0F
    private var progressColor: Int = 0
    private var progressWidth = 0F
    private var startCo: Int = 0
    private var endCo: Int = 0

    private var mWidth = 0
    private var mHeight = 0

    private var sweepAngle = 0F

    /**
     * Target sweep of the progress arc; with a 240-degree track and percent 50 it is 120.
     */
    private var progressDegree = 0F

    /**
     * Pixel margin taken off the radius on top of half the stroke width.
     */
    private val padding: Float = 50F

    private var percent = 0

    private var openAnimation: Boolean = true

    /**
     * Sweep actually drawn while animating, stepped by the animator towards progressDegree.
     */
    private var drawDegree = 0F
    private var animate: ObjectAnimator? = null

    /**
     * Reused output buffers for PathMeasure.getPosTan; xP/yP receive the tip of the progress arc
     * and xP1/yP1 its start.
     */
    private var pos: FloatArray? = null
    private var tan: FloatArray? = null
    private var xP = 0F
    private var yP = 0F

    private var pos1: FloatArray? = null
    private var tan1: FloatArray? = null
    private var xP1 = 0F
    private var yP1 = 0F

    //endregion

    init {
        Log.i(TAG, "CircleView init")

        attrs?.let {
            retrieveAttributes(it)
        }

        // Set here from the opening angle, and again by setOpenAngle. The default 120 leaves a
        // 240-degree track.
        sweepAngle = 360 - mOpenAngle

        initPaint()

        pos = FloatArray(2)
        tan = FloatArray(2)

        pos1 = FloatArray(2)
        tan1 = FloatArray(2)
    }

    //region Functions

    private fun retrieveAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircleView2)
        mOpenAngle = a.getFloat(3, DEFAULT_OPEN_ANGLE)
        dashedColor = a.getColor(0, Color.parseColor("#ff66D6FF"))
        dashedWidth = a.getDimensionPixelSize(1, dp2px(DEFAULT_DASHED_WIDTH)).toFloat()

        progressColor = a.getColor(4, Color.parseColor("#FFFFFF"))
        progressWidth = a.getDimensionPixelSize(5, dp2px(DEFAULT_PROGRESS_WIDTH)).toFloat()

        startCo = a.getColor(6, Color.parseColor("#5BDBFF"))
        endCo = a.getColor(2, Color.parseColor("#CFF5FF"))

        // The TypedArray must not be read after recycle, so every value is copied out first.
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        Log.i(TAG, "onMeasure")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        Log.i(TAG, "onLayout")

        mWidth = right - left
        mHeight = bottom - top
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        Log.i(TAG, "onDraw")

        val centerX: Int = mWidth.div(2)
        val centerY: Int = mHeight.div(2)

        // Half the smaller dimension keeps the circle inside the view; for 400x300 the radius is
        // 150.
        val radius = if (mHeight > mWidth) {
            centerX.toFloat()
        } else {
            centerY.toFloat()
        }

        // The stroke is centred on the path, so half its width is removed: 150 - 10/2 - 50 gives
        // 95.
        val arcRadius = radius - dashedWidth / 2 - padding

        val arcBounds = RectF(
            centerX - arcRadius,
            centerY - arcRadius,
            centerX + arcRadius,
            centerY + arcRadius
        )

        // Canvas angles start at 3 o'clock and run clockwise, so the default gives 150, and a 240
        // sweep ends at 390, that is 30, leaving the gap centred on 90, the bottom.
        val startAngle = 90 + mOpenAngle / 2

        // Drawn before the progress path so the progress stroke lies on top.
        canvas?.drawArc(arcBounds, startAngle, sweepAngle, false, mBgPaint)

        val path = Path()
        if (openAnimation) {
            path.addArc(arcBounds, startAngle, drawDegree)
        }

        else {
            path.addArc(arcBounds, startAngle, progressDegree)
        }
        val pm = PathMeasure(path, false)

        //coordinates will be here
        pm.getPosTan(pm.length, pos, tan)

        xP = pos?.get(0)!!
        yP = pos?.get(1)!!

        // Gradient palette, currently not applied
        val colors: IntArray = intArrayOf(
            // blue colors
            Color.parseColor("#53D9FF"), Color.parseColor("#B7EFFF"), Color.parseColor("#E4F9FF"),
            Color.parseColor("#F0FCFF"), Color.parseColor("#FBFEFF"), Color.parseColor("#FDFEFF"),
            Color.parseColor("#FBFEFF"), Color.parseColor("#C0F2FF")
        )

        val path1 = Path()
        path1.addArc(arcBounds, startAngle, 0F)
        // A zero-sweep arc has length 0, so this reads the start point of the progress path.
        pm.getPosTan(PathMeasure(path1, false).length, pos1, tan1)
        xP1 = pos1?.get(0)!!
        yP1 = pos1?.get(1)!!

        canvas?.drawPath(path, mProgressPaint)

    }

    fun setOpenAngle(openAngle: Float) {
        mOpenAngle = openAngle
        sweepAngle = 360 - mOpenAngle
        progressDegree = sweepAngle * (percent / 100f)
        // A running animation keeps its own value instead of jumping to the new target.
        if (animate?.isRunning != true) {
            drawDegree = progressDegree
        }
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate()
    }

    fun update() {
        progressDegree = sweepAngle * (percent / 100f)
        Log.i(TAG, "update $sweepAngle $percent $progressDegree")
        // Reset so each update animates the arc from empty.
        drawDegree = 0F
        if (openAnimation) {
            // Cancelling the previous animator stops two animators writing drawDegree at once.
            animate?.cancel()
            // The property name is resolved by reflection to setDrawDegree, so renaming that
            // setter breaks the animation.
            animate = ObjectAnimator.ofFloat(this, "drawDegree", progressDegree)
            animate!!.duration = 1200
            animate!!.start()
        }
        invalidate()
    }

    /**
     * No clamping: 150 on a 240 track gives a 360-degree progress arc beyond the track.
     */
    fun setPercent(percent: Int) {
        this.percent = percent
        update()
    }

    // Called by the ObjectAnimator through the "drawDegree" property
    fun setDrawDegree(degree: Float) {
        drawDegree = degree
        invalidate()
    }

    /**
     * Convert dp to px
     */
    private fun dp2px(dp: Int): Int {
        // Result is truncated to Int; at density 2.0, 5 dp becomes 10 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    private fun initPaint() {
        // background circle
        mBgPaint = Paint()
        mBgPaint.color = dashedColor
        mBgPaint.isAntiAlias = true
        // Also used in onDraw to inset the arc radius by half this width.
        mBgPaint.strokeWidth = dashedWidth
        mBgPaint.style = Paint.Style.STROKE
        mBgPaint.strokeCap = Paint.Cap.ROUND
        // path
        mProgressPaint = Paint()
        mProgressPaint.color = progressColor
        mProgressPaint.isAntiAlias = true

        mProgressPaint.strokeWidth = progressWidth

        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.strokeCap = Paint.Cap.ROUND
    }

    //endregion

    companion object {
        /**
         * Used only when the attribute is absent from a supplied AttributeSet.
         */
        private var DEFAULT_OPEN_ANGLE = 120F
        private var DEFAULT_DASHED_WIDTH = 5
        private var DEFAULT_PROGRESS_WIDTH = 10
    }
}
