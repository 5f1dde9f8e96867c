/*
 * Shows one week of stored MianyiBean readings as a bar chart with each weekday's minimum and
 * maximum, plus the week's max, average and min as percentages. The week is set by `now`, and the
 * plus and minus buttons shift it. Every change calls handleQuery, which writes the range label
 * and starts a QueryTask. The task reads rows from LitePal in the background, groups them by
 * dayOfWeek for the chart in onPostExecute, then passes the whole list to updateUI. A
 * MIANYI_FINISHED event on the EventBus also reruns the query while the fragment is subscribed.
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
import com.tormeria.somatik.bean.BarChartWeekBean
import com.tormeria.somatik.bean.MianyiBean
import com.tormeria.somatik.manager.CommandManager
import com.tormeria.somatik.model.event.BaseEvent
import com.tormeria.somatik.ui.view.CircleView
import com.tormeria.somatik.util.DateUtils
import com.tormeria.somatik.view.BarChartWeekView2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate
import org.litepal.LitePal
import java.util.HashSet

class MianyiWeekFragment : Fragment() {

    private var barChartWeekView2: BarChartWeekView2? = null
    private var max_mianyi: TextView? = null
    private var average_mianyi: TextView? = null
    private var min_mianyi: TextView? = null
    private var plus: ImageView? = null
    private var minus: ImageView? = null
    private var stepCircle: CircleView? = null
    /**
     * Only the week containing this date matters, because handleQuery snaps it to that week's
     * Monday and Sunday. It starts at today.
     */
    private var now = LocalDate.now()

    private var date_day: TextView? = null

    private val TAG = MianyiWeekFragment::class.java.simpleName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press finishes the host activity rather than popping this fragment. The callback is
        // bound to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            activity?.finish()
        }

        // onStop unregisters, so onStart registers again only when not already registered, keeping
        // subscription across stop/start cycles.
        EventBus.getDefault().register(this)

        Log.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mianyi_week, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        barChartWeekView2 = view.findViewById(R.id.barChartWeek2)
        max_mianyi = view.findViewById(R.id.max_mianyi)
        average_mianyi = view.findViewById(R.id.average_mianyi)
        min_mianyi = view.findViewById(R.id.min_mianyi)

        plus = view.findViewById(R.id.plus)
        minus = view.findViewById(R.id.minus)
        stepCircle = view.findViewById(R.id.stepCircle)

        date_day = view.findViewById(R.id.date_day)

        // The returned instance is unused; the call only obtains it with the current activity.
        CommandManager.getInstance(activity)

        // Must run after the views are looked up, since handleQuery reads the view to set
        // date_week.
        handleQuery()

        minus?.setOnClickListener {
            // Shifting by whole weeks keeps the weekday, so both bounds move by exactly seven
            // days.
            now = now.minusWeeks(1)
            handleQuery()

        }

        plus?.setOnClickListener {
            now = now.plusWeeks(1)
            handleQuery()

        }


    }

    private fun handleQuery() {

        // Joda's dayOfWeek runs Monday (1) to Sunday (7), so these give the Monday and Sunday of
        // now's week at local midnight. For a Wednesday, start is two days earlier and end four
        // days later.
        val startOfWeek = now.dayOfWeek().withMinimumValue().toDateTimeAtStartOfDay()
        val endOfWeek = now.dayOfWeek().withMaximumValue().toDateTimeAtStartOfDay()

        val text = view!!.findViewById<TextView>(R.id.date_week)
        // The label shows the start with its year and the end without, in the form
        // yyyy-MM-dd~MM-dd.
        text.text =
            "${DateUtils.formatTime(startOfWeek.millis, "yyyy-MM-dd")}~${
                DateUtils.formatTime(
                    endOfWeek.millis, "MM-dd"
                )
            }"

        // The end is Sunday 00:00 plus 86,399,999 ms, the last millisecond of Sunday. Because
        // `between` is inclusive, this covers all of Sunday and nothing of the next Monday.
        QueryTask().execute(startOfWeek.millis, endOfWeek.millis + 24 * 60 * 60 * 1000 - 1)
    }

    private inner class QueryTask : AsyncTask<Long, Void, List<MianyiBean>?>() {
        /**
         * Both bounds are passed as strings and compared inclusively against timeInMillis. Every
         * matching row is returned, in no order fixed by the query.
         */
        override fun doInBackground(vararg args: Long?): List<MianyiBean>? {
            // 查询指定日期区间内的所有 MianyiBean 对象
            return LitePal.where("timeInMillis between ? and ?", args[0].toString(), args[1].toString()).find(MianyiBean::class.java)
        }

        override fun onPostExecute(list: List<MianyiBean>?) {
            super.onPostExecute(list)

             // A null result draws no chart, but updateUI below still runs and shows placeholders.
             list?.let { mianyiBeans ->

                val week = HashSet<Int>()
                for (bean in mianyiBeans) {
                    Log.i(TAG, "$bean")
                    // Beans with dayOfWeek 0 get no bar but still count in updateUI's weekly
                    // figures.
                    if (bean.dayOfWeek != 0) {
                        week.add(bean.dayOfWeek)

                    }
                }
                Log.i(TAG, "$week")


                val list = mutableListOf<List<MianyiBean>>()
                // One group per distinct weekday. Bars follow the HashSet's iteration order.
                for (i in week) {
                    Log.i(TAG, "i $i")
                    val list2 = mutableListOf<MianyiBean>()
                    for (bean in mianyiBeans) {
                        if (bean.dayOfWeek == i) {
                            list2.add(bean)

                        }
                    }
                    list.add(list2)
                }
                Log.i(TAG, "$list")

                 val list3 = mutableListOf<BarChartWeekBean>()
                 for (l in list) {

                     // Each group has at least one bean, so min, max and l[0] are non-null. The
                     // bar's time comes from the group's first bean.
                     val max = l.maxByOrNull { it.data }
                     val min = l.minByOrNull { it.data }
                     val timeInMillis = l[0].timeInMillis

                     list3.add(
                         BarChartWeekBean(
                             min!!.data, max!!.data, timeInMillis
                         )
                     )
                }
                 Log.i(TAG, "$list3")

                 barChartWeekView2?.setData(list3)


            }



            // Called outside the let block so the summary refreshes even when the query returned
            // null.
            updateUI(list)
        }
    }

    private fun updateUI(stepBeanList: List<MianyiBean>?) {
        // Max, min and average cover all returned beans, including those with dayOfWeek 0.
        val bean = stepBeanList?.maxByOrNull {
            it.data
        }

        val b = stepBeanList?.minByOrNull {
            it.data
        }

        val d = stepBeanList?.map {
            it.data
        }?.average()

        // Null and empty lists both show "--%". An empty average would be NaN, and this branch
        // keeps it from being formatted.
        if (stepBeanList.isNullOrEmpty()) {

            max_mianyi?.text = "--%"
            average_mianyi?.text = "--%"
            min_mianyi?.text = "--%"


        } else {

            // Max and min are truncated by toInt, but the average is rounded by %.0f. A value of
            // 72.6 shows as 72% for max and 73% for average.
            max_mianyi?.text = "${bean!!.data.toInt()}%"
            average_mianyi?.text = "${String.format("%.0f",d)}%"
            min_mianyi?.text = "${b!!.data.toInt()}%"




            // 遍历查询结果
            for (stepBean in stepBeanList) {
                Log.i(TAG, "$stepBean")
            }
        }




    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(baseEvent: BaseEvent) {
        when (baseEvent.eventType) {
            // Every other event type is ignored.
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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop")
        // Pairs with the checked register in onStart.
        EventBus.getDefault().unregister(this)

    }


}
