/*
 * Shows one calendar month of MianyiBean readings: a month label, a bar chart of each day's lowest
 * and highest value, and the month's max, average and min as percentages. handleQuery turns `now`
 * into a millisecond range and starts QueryTask, which loads rows off the main thread. QueryTask
 * then groups the rows by dayOfMonth into BarChartMonthBean entries for the chart before updateUI
 * fills the three summary texts. The minus and plus buttons move `now` by one month and rerun the
 * query, and a MIANYI_FINISHED event reruns it for the month on screen.
 */
package com.tormeria.somatik.kotlin.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.BarChartMonthBean
import com.tormeria.somatik.bean.MianyiBean
import com.tormeria.somatik.model.event.BaseEvent
import com.tormeria.somatik.ui.view.CircleView
import com.tormeria.somatik.util.DateUtils
import com.tormeria.somatik.view.BarChartMonthView2
import java.util.ArrayList
import java.util.HashSet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate
import org.litepal.LitePal

class MianyiMonthFragment : Fragment() {
    private val TAG = MianyiMonthFragment::class.java.simpleName
    /**
     * The month on screen; only its year and month matter, since handleQuery always takes the
     * first and last day. It is never set to null, which the `!!` uses rely on.
     */
    private var now: LocalDate? = LocalDate.now()
    private var barChartMonth2: BarChartMonthView2? = null
    private var max_mianyi: TextView? = null
    private var average_mianyi: TextView? = null
    private var min_mianyi: TextView? = null
    private var plus: ImageView? = null
    private var minus: ImageView? = null
    private var stepCircle: CircleView? = null
    private var date_day: TextView? = null
    /**
     * Written by handleQuery as the number of days in the month, for example 30 for a 30-day
     * month, and also passed to the chart as its label count.
     */
    private var days = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses finish the whole host activity rather than popping this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }
        EventBus.getDefault().register(this)
        Log.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mianyi_month, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        barChartMonth2 = view.findViewById(R.id.barChartMonth2)
        max_mianyi = view.findViewById(R.id.max_mianyi)
        average_mianyi = view.findViewById(R.id.average_mianyi)
        min_mianyi = view.findViewById(R.id.min_mianyi)
        plus = view.findViewById(R.id.plus)
        minus = view.findViewById(R.id.minus)
        stepCircle = view.findViewById(R.id.stepCircle)
        date_day = view.findViewById(R.id.date_day)
        // handleQuery reads the fragment's view, so the first load can only start once the view
        // exists, which is why it runs here.
        handleQuery()
        minus?.setOnClickListener {
            // Joda clamps the day when the target month is shorter, for example from the 31st into
            // a 30-day month lands on the 30th; this is harmless because only the month is used.
            now = now!!.minusMonths(1)
            handleQuery()
        }
        plus?.setOnClickListener {
            now = now!!.plusMonths(1)
            handleQuery()
        }
    }

    private fun handleQuery() {
        // Both bounds are midnight: startDate is the start of day 1 and endDate the start of the
        // last day.
        val startDate = now!!.dayOfMonth().withMinimumValue().toDateTimeAtStartOfDay()
        val endDate = now!!.dayOfMonth().withMaximumValue().toDateTimeAtStartOfDay()
        val date_month = view!!.findViewById<TextView>(R.id.date_month)
        date_month.text =
            DateUtils.formatTime(startDate.millis, "yyyy-MM-dd") + "~" + DateUtils.formatTime(
                endDate.millis,
                "MM-dd"
            )
        days = startDate.dayOfMonth().maximumValue
        barChartMonth2?.setLabelCount(days)
        // The end bound is extended by one day so the last day of the month is included
        QueryTask().execute(startDate.millis, endDate.millis + 86400000 - 1)
    }

    private fun updateUI(mianyiBeans: List<MianyiBean>?) {
        val maxMianyi = mianyiBeans?.maxByOrNull { it.data }
        val minMianyi = mianyiBeans?.minByOrNull { it.data }
        val averageMianyi = mianyiBeans?.map { it.data }?.average()
        // On an empty list maxByOrNull/minByOrNull give null and average gives NaN, so only this check keeps
        // those values off the screen.
        if (mianyiBeans != null && mianyiBeans.isNotEmpty()) {
            // toInt() drops the fraction, so 97.8 shows as 97%. The average uses %.0f, which
            // rounds, so an average of 97.5 shows as 98%.
            max_mianyi?.text = "${maxMianyi?.data?.toInt()}%"
            average_mianyi?.text =
                String.format("%.0f", averageMianyi) + "%"
            min_mianyi?.text = "${minMianyi?.data?.toInt()}%"
        } else {
            max_mianyi?.text = "--%"
            average_mianyi?.text = "--%"
            min_mianyi?.text = "--%"
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread, so handleQuery can touch views and start the
     * AsyncTask from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(baseEvent: BaseEvent) {

        when (baseEvent.eventType) {
            BaseEvent.EventType.MIANYI_FINISHED -> {
                Log.e(TAG, "MIANYI_FINISHED")
                handleQuery()
            }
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
        // onCreate has already registered, and EventBus throws when an object registers twice.
        // This check therefore only registers again after onStop has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop")
        // While stopped, MIANYI_FINISHED events are not received, and onStart does not rerun the
        // query.
        EventBus.getDefault().unregister(this)
    }

    /**
     * It is inner so that onPostExecute can reach the fragment's chart and text views.
     */
    private inner class QueryTask : AsyncTask<Long?, Void?, List<MianyiBean>?>() {
        override fun doInBackground(vararg longs: Long?): List<MianyiBean>? {
            // longs[0] and longs[1] are the start and end millis from handleQuery. SQL BETWEEN
            // includes both ends.
            return LitePal.where("timeInMillis between ? and ?", longs[0].toString(), longs[1].toString())
                .find(MianyiBean::class.java)
        }

        override fun onPostExecute(mianyiBeans: List<MianyiBean>?) {
            super.onPostExecute(mianyiBeans)
            if (mianyiBeans != null) {
                // Collects the distinct nonzero days. Rows with dayOfMonth 0 stay out of the chart
                // but still count in updateUI's summary.
                val set = HashSet<Int>()
                for (mianyiBean in mianyiBeans) {
                    Log.i(TAG, mianyiBean.toString())
                    if (mianyiBean.dayOfMonth != 0) {
                        set.add(mianyiBean.dayOfMonth)
                    }
                }
                Log.i(TAG, set.toString())
                val tempData = ArrayList<List<MianyiBean>>()
                // HashSet order is not guaranteed to be sorted, so chart entries arrive in set
                // order. Each entry carries its own timestamp from the day's first row.
                for (i in set) {
                    Log.i(TAG, "i $i")
                    val tempOneDay = ArrayList<MianyiBean>()
                    for (mianyiBean in mianyiBeans) {
                        if (mianyiBean.dayOfMonth == i) {
                            tempOneDay.add(mianyiBean)
                        }
                    }
                    tempData.add(tempOneDay)
                }
                Log.i(TAG, tempData.toString())
                val result = ArrayList<BarChartMonthBean>()
                for (item in tempData) {
                    // A group is never empty, because each day in the set came from at least one
                    // row, so min!! and max!! below always succeed.
                    val max = item.maxByOrNull { it.data }
                    val min = item.minByOrNull { it.data }
                    // Example: day 5 rows with data 92, 97 and 95 give BarChartMonthBean(92, 97,
                    // timeInMillis of the first of those rows).
                    val minutesBean = BarChartMonthBean(
                        min!!.data,
                        max!!.data,
                        item[0].timeInMillis
                    )
                    result.add(minutesBean)
                }
                Log.i(TAG, result.toString())
                barChartMonth2?.setData(result)
            }
            // This runs even when the query returned null, so the summary falls back to --%.
            updateUI(mianyiBeans)
        }
    }
}
