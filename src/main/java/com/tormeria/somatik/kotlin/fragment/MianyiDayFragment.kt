/*
 * Shows one day of stored readings from the local LitePal database as a line chart, with max,
 * average and min percentages. The selected day is held in now. Opening the view, tapping minus or
 * plus, and a MIANYI_FINISHED event on the EventBus all call handleQuery, which labels the date
 * and starts a QueryTask. That task loads the day's MianyiBean rows off the main thread, then
 * onPostExecute passes them to the chart and to updateUI on the main thread. EventBus registration
 * happens in onCreate, again in onStart if it is missing, and is dropped in onStop, so refresh
 * events arrive only while the fragment is started.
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
import com.tormeria.somatik.bean.LineChartBean
import com.tormeria.somatik.bean.MianyiBean
import com.tormeria.somatik.model.event.BaseEvent
import com.tormeria.somatik.ui.view.CircleView
import com.tormeria.somatik.util.DateUtils
import com.tormeria.somatik.view.LineChartDayView2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate
import org.litepal.LitePal

class MianyiDayFragment : Fragment() {
    private val TAG = MianyiDayFragment::class.java.simpleName

    private var lineChart: LineChartDayView2? = null
    private var max_mianyi: TextView? = null
    private var average_mianyi: TextView? = null
    private var min_mianyi: TextView? = null
    private var plus: ImageView? = null
    private var minus: ImageView? = null
    private var stepCircle: CircleView? = null
    private var date_day: TextView? = null
    /**
     * Only the date part is used: each query converts it to that day's local midnight in
     * milliseconds. It has no lower or upper bound, so the buttons can reach any day.
     */
    private var now: LocalDate = LocalDate.now()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 处理返回键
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mianyi_day, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lineChart = view.findViewById(R.id.lineChart2)
        max_mianyi = view.findViewById(R.id.max_mianyi)
        average_mianyi = view.findViewById(R.id.average_mianyi)
        min_mianyi = view.findViewById(R.id.min_mianyi)
        plus = view.findViewById(R.id.plus)
        minus = view.findViewById(R.id.minus)
        stepCircle = view.findViewById(R.id.step_circle)
        date_day = view.findViewById(R.id.date_day)

        // The first query runs before the buttons get listeners, so the current day is shown
        // straight away.
        handleQuery()

        // Each tap shifts the day by one and queries again. Rapid taps start several tasks, and
        // each one repaints the views when it finishes.
        minus?.setOnClickListener {
            now = now.minusDays(1)
            handleQuery()
        }
        plus?.setOnClickListener {
            now = now.plusDays(1)
            handleQuery()
        }
    }

    private fun handleQuery() {
        date_day?.let {
            it.text = DateUtils.formatTime(now.toDateTimeAtStartOfDay().millis, "MM-dd")
        }
        // The window starts at midnight and runs to the last millisecond of the day. For midnight
        // S it spans S to S+86,399,999, so it covers exactly the selected day.
        QueryTask().execute(now.toDateTimeAtStartOfDay().millis)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(baseEvent: BaseEvent) {
        // Only MIANYI_FINISHED triggers a reload, and it reloads the day currently selected, not
        // necessarily today.
        when (baseEvent.eventType) {
            BaseEvent.EventType.MIANYI_FINISHED -> {
                Log.e(TAG, "MIANYI_FINISHED")
                handleQuery()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
    }

    override fun onStart() {
        super.onStart()
        // This guard avoids a second registration, because onCreate has already registered before
        // the first onStart and EventBus throws on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop")
        EventBus.getDefault().unregister(this)
    }

    private inner class QueryTask : AsyncTask<Long, Void, List<MianyiBean>?>() {
        override fun doInBackground(vararg params: Long?): List<MianyiBean>? {
            // BETWEEN includes both bounds, so the upper bound stops one millisecond short of the
            // next midnight. Both bounds are passed as strings for the placeholders.
            return LitePal.where(
                "timeInMillis between ? and ?", params[0].toString(),
                (params[0]?.plus(86400000 - 1)).toString()
            )
                .find(MianyiBean::class.java)
        }

        override fun onPostExecute(mianyiBeans: List<MianyiBean>?) {
            super.onPostExecute(mianyiBeans)

            val list: MutableList<LineChartBean> = ArrayList()
            // A null or empty result still reaches setData as an empty list, so the chart replaces
            // whatever day it showed before.
            if (mianyiBeans != null && mianyiBeans.isNotEmpty()) {
                for (bean in mianyiBeans) {
                    val data = bean.data
                    val timeInMillis = bean.timeInMillis
                    list.add(LineChartBean(data, timeInMillis))
                    Log.i(TAG, bean.toString())
                }
            }

            lineChart?.setData(list)
            updateUI(mianyiBeans)
        }

    }

    private fun updateUI(mianyiBeans: List<MianyiBean>?) {
        // An empty list gives a null max and min and a NaN average, so the text is filled only
        // when rows exist. Example: data 55.0, 62.4 and 70.9 show max 70% because toInt truncates,
        // min 55%, and an average of 62.77 that %.0f rounds to 63%.
        val maxBean = mianyiBeans?.maxByOrNull { it.data }
        val minBean = mianyiBeans?.minByOrNull { it.data }
        val average = mianyiBeans?.map { it.data }?.average()
        if (mianyiBeans != null && mianyiBeans.isNotEmpty()) {
            max_mianyi?.text = "${maxBean?.data?.toInt()}%"
            average_mianyi?.text = "${"%.0f".format(average)}%"
            min_mianyi?.text = "${minBean?.data?.toInt()}%"
        } else {
            max_mianyi?.text = "--%"
            average_mianyi?.text = "--%"
            min_mianyi?.text = "--%"
        }
    }
}
