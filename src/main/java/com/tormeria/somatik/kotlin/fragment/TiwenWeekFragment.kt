/*
 * Shows one week of stored body temperature readings as a date range, one bar per recorded
 * weekday, and the week's maximum, average and minimum. The week is anchored on the now field: the
 * arrow buttons shift it by a week and call handleQuery, which labels the range and starts a
 * QueryTask. The task loads matching BodyTempBean rows through LitePal off the main thread, builds
 * the per-day bars for BarChartWeekView and passes the rows to updateUI. A BODY_TEMP_FINISHED
 * event reruns the query, and the back button is held while measuring is true.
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
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.BarChartWeekBean
import com.tormeria.somatik.bean.BodyTempBean
import com.tormeria.somatik.model.event.BaseEvent
import com.tormeria.somatik.ui.view.CircleView
import com.tormeria.somatik.util.DateUtils
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.view.BarChartWeekView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate
import org.litepal.LitePal
import java.util.HashSet

class TiwenWeekFragment : Fragment() {
    private var max_temp: TextView? = null
    private var average_temp: TextView? = null
    private var min_temp: TextView? = null
    private var recent_temp: TextView? = null
    private var plus: ImageView? = null
    private var minus: ImageView? = null
    private var barChartWeekView: BarChartWeekView? = null
    private var stepCircle: CircleView? = null
    private var date_day: TextView? = null
    /**
     * Any day inside the shown week; only its week matters, since handleQuery takes that week's
     * first and last day from it.
     */
    private var now = LocalDate.now()
    private val TAG = TiwenWeekFragment::class.java.simpleName
    /**
     * Read by the back callback; while true, back shows a toast instead of finishing the activity.
     */
    private var measuring = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the lifecycle owner means the callback only intercepts back
        // presses while the fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (!measuring) {
                activity?.finish()
            } else {
                Toast.makeText(activity, "测量中", Toast.LENGTH_SHORT).show()
            }
        }
        // Registered here, and again in onStart after onStop has removed it, so events reach the
        // fragment while it is visible.
        EventBus.getDefault().register(this)
        Log.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tiwen_week, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        barChartWeekView = view.findViewById(R.id.barChartWeek)
        max_temp = view.findViewById(R.id.max_temp)
        average_temp = view.findViewById(R.id.average_temp)
        min_temp = view.findViewById(R.id.min_temp)
        plus = view.findViewById(R.id.weekPlus)
        minus = view.findViewById(R.id.weekMinus)
        stepCircle = view.findViewById(R.id.circle)
        date_day = view.findViewById(R.id.date_day)
        handleQuery()
        minus?.setOnClickListener {
            now = now.minusWeeks(1)
            handleQuery()
        }
        plus?.setOnClickListener {
            now = now.plusWeeks(1)
            handleQuery()
        }
        // Runs before the task's onPostExecute, which is posted to the main thread later, so the
        // figures show -- until the query returns.
        updateUI(null)
    }

    private fun handleQuery() {
        // Joda's dayOfWeek minimum and maximum are Monday and Sunday, so a Wednesday gives the
        // Monday and Sunday of its week, both at 00:00.
        val start = now.dayOfWeek().withMinimumValue().toDateTimeAtStartOfDay()
        val end = now.dayOfWeek().withMaximumValue().toDateTimeAtStartOfDay()


        view!!.findViewById<TextView>(R.id.date_week).text =
            DateUtils.formatTime(start.millis, "yyyy-MM-dd") + "~" +
                    DateUtils.formatTime(end.millis, "MM-dd")

        // The end bound is the start of the last day, so one day less 1 ms is added to cover all
        // of it. For example, Monday 00:00 to Sunday 00:00 becomes Monday 00:00 to Sunday
        // 23:59:59.999, because the "between" in the query includes both ends.
        QueryTask().execute(start.millis, end.millis + 24 * 60 * 60 * 1000L - 1)
    }

    private fun updateUI(values: List<BodyTempBean>?) {
        // All three are null when values is null. An empty list gives NaN for the average, but the
        // empty case never reaches the format call.
        val max = values?.maxByOrNull { it.bodyTemp }
        val min = values?.minByOrNull { it.bodyTemp }
        val avg = values?.map { it.bodyTemp }?.average()

        // Stops before any view is touched once the fragment is detached, since the task can
        // finish after that.
        if (!isAdded) return

        // Read on every update, so a changed preference takes effect on the next query.
        val isDegreeCelsius = SPUtils.getBoolean(activity, "sheshidu", true)
        val max_value = max?.bodyTemp
        val min_value = min?.bodyTemp
        if (isDegreeCelsius) {
            if (values.isNullOrEmpty()) {
                max_temp?.text = "--℃"
                average_temp?.text = "--℃"
                min_temp?.text = "--℃"
            } else {
                max_temp?.text = "${max_value}℃"
                average_temp?.text = String.format("%.1f", avg) + "℃"
                min_temp?.text = "${min_value}℃"
            }

        } else {
            if (values.isNullOrEmpty()) {
                max_temp?.text = "--℉"
                average_temp?.text = "--℉"
                min_temp?.text = "--℉"
            } else {
                // Stored values are converted with ×1.8 + 32 and rounded to one decimal, so 37.0
                // shows as 98.6℉.
                max_temp?.text = String.format("%.1f", max_value?.times(1.8)?.plus(32)) + "℉"
                average_temp?.text = String.format("%.1f", avg?.times(1.8)?.plus(32)) + "℉"
                min_temp?.text = String.format("%.1f", min_value?.times(1.8)?.plus(32)) + "℉"
            }
            // Only this branch sets the five tiwen TextViews, switching them to these string
            // resources.
            view!!.findViewById<TextView>(R.id.tiwen1).text =
                getString(R.string.tiwen_968)
            view!!.findViewById<TextView>(R.id.tiwen2).text =
                getString(R.string.tiwen_968_986)
            view!!.findViewById<TextView>(R.id.tiwen3).text =
                getString(R.string.tiwen_986_1004)
            view!!.findViewById<TextView>(R.id.tiwen4).text =
                getString(R.string.tiwen_1004_1022)
            view!!.findViewById<TextView>(R.id.tiwen5).text =
                getString(R.string.tiwen_1022)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(baseEvent: BaseEvent) {
        when (baseEvent.eventType) {
            // Reloads the current week so a newly stored reading appears; other event types are
            // ignored.
            BaseEvent.EventType.BODY_TEMP_FINISHED -> handleQuery()
            else -> {}
        }
    }

    private inner class QueryTask : AsyncTask<Long, Void, List<BodyTempBean>?>() {
        /**
         * times[0] and times[1] are the inclusive start and end millis from handleQuery, bound as
         * strings into the where clause.
         */
        override fun doInBackground(vararg times: Long?): List<BodyTempBean>? {
            return LitePal
                .where("timeInMillis between ? and ?", times[0].toString(), times[1].toString())
                .find(BodyTempBean::class.java)
        }

        override fun onPostExecute(values: List<BodyTempBean>?) {
            super.onPostExecute(values)
            if (values != null) {
                // Collects the distinct weekdays present. Rows with dayOfWeek 0 get no bar but
                // still count in updateUI's statistics.
                val dayOfWeekSet = HashSet<Int>()
                for (bean in values) {
                    Log.i(TAG, bean.toString())
                    if (bean.dayOfWeek != 0) {
                        dayOfWeekSet.add(bean.dayOfWeek)
                    }
                }
                Log.i(TAG, dayOfWeekSet.toString())
                // One list per weekday; for example, rows on days 1, 1 and 3 give two lists,
                // holding two rows and one row.
                val dayOfWeeks = mutableListOf<List<BodyTempBean>>()
                for (i in dayOfWeekSet) {
                    Log.i(TAG, "i $i")
                    val every = mutableListOf<BodyTempBean>()
                    for (bean in values) {
                        if (bean.dayOfWeek == i) {
                            every.add(bean)
                        }
                    }
                    dayOfWeeks.add(every)
                }
                Log.i(TAG, dayOfWeeks.toString())
                val barChartWeekBeans = mutableListOf<BarChartWeekBean>()
                for (every in dayOfWeeks) {
                    // Each list holds at least one row, because its weekday was taken from the
                    // rows, so every[0] exists and min and max are non-null.
                    val maxTemp = every.maxByOrNull { it.bodyTemp }
                    val minTemp = every.minByOrNull { it.bodyTemp }
                    val time = every[0].timeInMillis
                    // Each bar spans the day's lowest to highest reading and takes the first row's
                    // timestamp as its time.
                    barChartWeekBeans.add(BarChartWeekBean(minTemp?.bodyTemp!!, maxTemp?.bodyTemp!!, time))
                }
                Log.i(TAG, barChartWeekBeans.toString())
                view?.findViewById<BarChartWeekView>(R.id.barChartWeek)
                    ?.setData(barChartWeekBeans)
            }
            // Also runs when values is null, which shows the -- placeholders.
            updateUI(values)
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
        Log.i(TAG, "onStop")
        // Events sent while the fragment is stopped are not delivered; onStart registers again.
        EventBus.getDefault().unregister(this)
    }
}
