/*
 * Shows a month of body-temperature records as a bar chart of each day's lowest and highest
 * reading, plus the month's maximum, average and minimum. The plus and minus buttons shift the
 * month held in now. handleQuery turns that month into a millisecond range, relabels the chart and
 * starts a QueryTask. The task reads the records off the main thread, then onPostExecute builds
 * the per-day bars and calls updateUI for the summary text. An EventBus BODY_TEMP_FINISHED event
 * reruns the query for the month being shown.
 */
package com.tormeria.somatik.kotlin.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.BarChartMonthBean
import com.tormeria.somatik.bean.BodyTempBean
import com.tormeria.somatik.model.event.BaseEvent
import com.tormeria.somatik.ui.view.CircleView
import com.tormeria.somatik.util.DateUtils
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.view.BarChartMonthView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.litepal.LitePal

class TiwenMonthFragment : Fragment() {

    private var barChartMonthView: BarChartMonthView? = null
    private var max_temp: TextView? = null
    private var average_temp: TextView? = null
    private var min_temp: TextView? = null
    private var plus: ImageView? = null
    private var minus: ImageView? = null
    private var stepCircle: CircleView? = null
    private var date_day: TextView? = null
    /**
     * Any day inside the displayed month; only its year and month matter, since handleQuery
     * derives both ends of the range from it.
     */
    private var now = LocalDate.now()
    /**
     * Day count of the displayed month, set in handleQuery and passed to the chart as its label
     * count.
     */
    private var days = 0
    private val TAG = TiwenMonthFragment::class.java.simpleName
    private var mHandler: Handler? = null
    private val PERIOD = (8 * 5 * 1000).toLong()
    /**
     * Read by the back-press callback; while true, back shows a toast instead of finishing the
     * activity.
     */
    private var measuring = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle the back button event
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Finish only when no measurement is running
            if (!measuring) {
                activity?.finish()
            } else {
                Toast.makeText(activity, "测量中", Toast.LENGTH_SHORT).show()
            }

        }

        // Paired with the unregister in onStop; onStart registers again after a stop, so events
        // resume when the fragment returns.
        EventBus.getDefault().register(this)

        Log.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tiwen_month, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        barChartMonthView = view.findViewById(R.id.barChartMonth)
        max_temp = view.findViewById(R.id.max_temp)
        average_temp = view.findViewById(R.id.average_temp)
        min_temp = view.findViewById(R.id.min_temp)
        plus = view.findViewById(R.id.plus_button)
        minus = view.findViewById(R.id.minus_button)
        stepCircle = view.findViewById(R.id.stepCircle)
        date_day = view.findViewById(R.id.date_day)

        // The query runs asynchronously, so updateUI(null) below fills the summary with "--"
        // placeholders until onPostExecute delivers the records.
        handleQuery()

        minus?.setOnClickListener {
            // Shifting by whole months keeps now inside a valid month; handleQuery then recomputes
            // the full range from it.
            now = now.minusMonths(1)
            handleQuery()
        }

        plus?.setOnClickListener {
            now = now.plusMonths(1)
            handleQuery()
        }

        updateUI(null)
    }

    private fun handleQuery() {
        // Both ends are at midnight, on the first day and on the last day of the month containing
        // now.
        val startOfMonth = now.dayOfMonth().withMinimumValue().toDateTimeAtStartOfDay()
        val endOfMonth = now.dayOfMonth().withMaximumValue().toDateTimeAtStartOfDay()
        val date_month = requireView().findViewById<TextView>(R.id.date_month)
        date_month.text =
            DateUtils.formatTime(startOfMonth.millis, "yyyy-MM-dd") + "~" + DateUtils.formatTime(
                endOfMonth.millis,
                "MM-dd"
            )

        // For a 30-day month this gives 30, one chart label per day.
        days = startOfMonth.dayOfMonth().maximumValue
        val barChartMonth = requireView().findViewById<BarChartMonthView>(R.id.barChartMonth)
        barChartMonth.setLabelCount(days)

        // Query up to the end of the last day of the month
        QueryTask().execute(startOfMonth.millis, endOfMonth.millis + 86400000 - 1)
    }

    private fun updateUI(list: List<BodyTempBean>?) {
        // The statistics are computed first. With a null list all three are null; an empty list
        // gives a null max and min and a NaN average, which the isNullOrEmpty branches below never
        // print.
        val maxBean: BodyTempBean? = list?.maxByOrNull { it.bodyTemp }
        val minBean: BodyTempBean? = list?.minByOrNull { it.bodyTemp }
        val avg = list?.map { it.bodyTemp }?.average()

        if (!isAdded) {
            return
        }

        // True, the default, selects Celsius; false converts every shown value to Fahrenheit.
        val sheshidu = SPUtils.getBoolean(activity, "sheshidu", true)

        val maxBodyTemp = maxBean?.bodyTemp
        val minBodyTemp = minBean?.bodyTemp

        if (sheshidu) {
            if (list.isNullOrEmpty()) {
                max_temp?.text = "--℃"
                average_temp?.text = "--℃"
                min_temp?.text = "--℃"
            } else {
                max_temp?.text = "${maxBodyTemp.toString()}℃"
                average_temp?.text = "${String.format("%.1f", avg)}℃"
                min_temp?.text = "${minBodyTemp.toString()}℃"
            }
        } else {
            if (list.isNullOrEmpty()) {
                max_temp?.text = "--℉"
                average_temp?.text = "--℉"
                min_temp?.text = "--℉"
            } else {
                // Converts with F = 1.8 × C + 32, so a stored 37.0 shows as 98.6℉.
                max_temp?.text = "${String.format("%.1f", maxBodyTemp?.let { 1.8 * it + 32 })}℉"
                average_temp?.text = "${String.format("%.1f", avg?.let { 1.8 * it + 32 })}℉"
                min_temp?.text = "${String.format("%.1f", minBodyTemp?.let { 1.8 * it + 32 })}℉"
            }

            // Only the Fahrenheit branch rewrites the five legend labels; in Celsius they keep the
            // text from the layout.
            requireView().findViewById<TextView>(R.id.tiwen1).text =
                getString(R.string.tiwen_968)
            requireView().findViewById<TextView>(R.id.tiwen2).text =
                getString(R.string.tiwen_968_986)
            requireView().findViewById<TextView>(R.id.tiwen3).text =
                getString(R.string.tiwen_986_1004)
            requireView().findViewById<TextView>(R.id.tiwen4).text =
                getString(R.string.tiwen_1004_1022)
            requireView().findViewById<TextView>(R.id.tiwen5).text = getString(R.string.tiwen_1022)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BaseEvent) {
        when (event.eventType) {
            BaseEvent.EventType.BODY_TEMP_FINISHED -> handleQuery()

            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
    }


    override fun onStart() {
        super.onStart()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)

        Log.i(TAG, "onStop")
    }

    private inner class QueryTask : AsyncTask<Long, Void, List<BodyTempBean>?>() {
        /**
         * params[0] and params[1] are the start and end milliseconds from handleQuery; SQL between
         * includes both bounds.
         */
        override fun doInBackground(vararg params: Long?): List<BodyTempBean> {
            return LitePal.where("timeInMillis between ? and ?", params[0].toString(), params[1].toString())
                .find(BodyTempBean::class.java)
        }

        override fun onPostExecute(result: List<BodyTempBean>?) {
            super.onPostExecute(result)

            if (result != null) {
                // Collects the distinct days that have readings; records whose dayOfMonth is 0 are
                // left out of the chart but still reach updateUI.
                val set = hashSetOf<Int>()
                result.forEach {
                    Log.i(TAG, it.toString())
                    if (it.dayOfMonth != 0) {
                        set.add(it.dayOfMonth)
                    }
                }

                Log.i(TAG, set.toString())

                val hashSetList = arrayListOf<List<BodyTempBean>>()

                // Builds one list per distinct day, so every list holds at least one record.
                for (i in set) {
                    Log.i(TAG, "i $i")
                    val list = arrayListOf<BodyTempBean>()
                    result.forEach {
                        if (it.dayOfMonth == i) {
                            list.add(it)
                        }
                    }

                    hashSetList.add(list)
                }

                Log.i(TAG, hashSetList.toString())

                val barChartMonthBeans = arrayListOf<BarChartMonthBean>()

                hashSetList.forEach {
                    // Each group is non-empty, so max and min are never null and the !! cannot
                    // throw. For readings of 36.5 and 37.2 on one day, the bar spans 36.5 to 37.2
                    // and takes the timestamp of the group's first record.
                    val maxBean = it.maxByOrNull { bean -> bean.bodyTemp }
                    val minBean = it.minByOrNull { bean -> bean.bodyTemp }
                    barChartMonthBeans.add(
                        BarChartMonthBean(
                            minBean!!.bodyTemp,
                            maxBean!!.bodyTemp, it[0].timeInMillis
                        )
                    )
                }

                Log.i(TAG, barChartMonthBeans.toString())

                // view is null when the fragment has no view, and then the chart update is
                // skipped.
                val barChartMonth = view?.findViewById<BarChartMonthView>(R.id.barChartMonth)
                barChartMonth?.setData(barChartMonthBeans)
            }

            // Called even when result is null; updateUI then shows placeholders, and it returns
            // early by itself if the fragment is no longer added.
            updateUI(result)
        }
    }
}
