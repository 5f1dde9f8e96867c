/*
 * Shows one day of stored body-temperature readings as a line chart, the day's maximum, average
 * and minimum, and a date label, with buttons that step the selected day back or forward. Each day
 * change goes through handleQuery, which runs QueryTask to load that day's records with LitePal
 * off the main thread. Its onPostExecute feeds the chart and then updateUI, which formats the
 * statistics in Celsius or Fahrenheit according to a stored preference. A BODY_TEMP_FINISHED event
 * from EventBus reloads the day and shows the newest stored reading, also as a percentage on the
 * circle view.
 */
package com.tormeria.somatik.kotlin.fragment

import android.content.Context
import android.net.Uri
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
import com.tormeria.somatik.bean.BodyTempBean
import com.tormeria.somatik.bean.LineChartBean
import com.tormeria.somatik.manager.CommandManager
import com.tormeria.somatik.model.event.BaseEvent
import com.tormeria.somatik.ui.view.CircleView
import com.tormeria.somatik.util.DateUtils
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.view.LineChartDayView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate
import org.litepal.LitePal

class TiwenDayFragment : Fragment() {
    private val TAG = TiwenDayFragment::class.java.simpleName
    private var lineChart: LineChartDayView? = null
    private var max_temp: TextView? = null
    private var average_temp: TextView? = null
    private var min_temp: TextView? = null
    private var minus: ImageView? = null
    private var plus: ImageView? = null
    private var date_day: TextView? = null
    /**
     * The selected day. It starts as today, the minus and plus buttons move it, and handleQuery
     * reads it to set both the label and the query window.
     */
    private var now = LocalDate.now()
    private var stepCircle: CircleView? = null
    private val PERIOD: Long = 40000
    /**
     * While this is true, a back press shows a toast instead of finishing the activity.
     */
    private var measuring = false
    private inner class QueryTask : AsyncTask<Long, Void, List<BodyTempBean>> () {
        override fun doInBackground(vararg params: Long?): List<BodyTempBean>? {
            // Records from the given start time up to one day later
            val ss = arrayOf("timeInMillis between ? and ?"
                , params[0].toString() , params[0]?.plus(86399999).toString())
            // Window is start .. start + 86399999 ms, one day; with midnight M it runs M ..
            // M + 86399999, so both bounds are inclusive.
            val bodyTempBeans = LitePal.where(*ss).find(BodyTempBean::class.java)
            return bodyTempBeans
        }

        /**
         * Runs on the main thread, so the views can be touched here. A null or empty result still
         * passes an empty list to the chart, which replaces whatever day it showed before.
         */
        override fun onPostExecute(result: List<BodyTempBean>?) {
            super.onPostExecute(result)
            val chartBeans = mutableListOf<LineChartBean>()
            result?.let { bodyTempBeans ->
                if (bodyTempBeans.isNotEmpty()) {
                    for (item in bodyTempBeans) {
                        chartBeans.add(LineChartBean(item.bodyTemp , item.timeInMillis))
                    }
                }
            }

            lineChart?.let {
                it.setData(chartBeans)
            }

            updateUI(result)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as lifecycle owner ties the callback to this fragment's
        // lifecycle. While it is active, it takes over back handling from the activity's default.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (measuring) Toast.makeText(activity, "测量中", Toast.LENGTH_SHORT).show()
            else activity?.finish()
        }
        // Registration happens here and again in onStart after each onStop, which ends event
        // delivery.
        EventBus.getDefault().register(this)
        Log.i(TAG , "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tiwen_day, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(TAG , "onViewCreated")
        lineChart = view.findViewById(R.id.lineChart)
        max_temp = view.findViewById(R.id.max_temp)
        average_temp = view.findViewById(R.id.average_temp)
        min_temp = view.findViewById(R.id.min_temp)
        plus = view.findViewById(R.id.plus)
        minus = view.findViewById(R.id.minus)
        stepCircle = view.findViewById(R.id.stepCircle)
        date_day = view.findViewById(R.id.date_day)

        CommandManager.getInstance(activity)

        handleQuery()

        minus?.setOnClickListener {
            now = now!!.minusDays(1)
            handleQuery()
        }
        plus?.setOnClickListener {
            now = now!!.plusDays(1)
            handleQuery()
        }

        // This runs before the query's onPostExecute, which is posted to the main thread after
        // this method returns. The "--" placeholders therefore show until the day's results
        // arrive.
        updateUI(null)
    }

    private fun handleQuery() {
        date_day?.let {
            // The label shows the start of the selected day, which is also where the query
            // starts.
            it.text = DateUtils.formatTime(now.toDateTimeAtStartOfDay().millis , "MM-dd")
        }
        // Start at midnight of the selected day
        QueryTask().execute(now.toDateTimeAtStartOfDay().millis)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * With a null list, max, min and average are all null. With an empty list, average() gives
     * NaN, which is why the empty case is checked before any value is formatted.
     */
    private fun updateUI(list : List<BodyTempBean>?) {
        val max = list?.maxByOrNull {
            it.bodyTemp
        }

        val min = list?.minByOrNull {
            it.bodyTemp
        }

        val average = list?.map {
            it.bodyTemp
        }?.average()

        // The result can arrive after the fragment is detached. Returning here avoids activity,
        // getString and requireView, which need an attached fragment.
        if (!isAdded) return

        // When the "sheshidu" preference has never been stored, the default of true selects
        // Celsius.
        val isSCunit =  SPUtils.getBoolean(activity , "sheshidu", true)
        val maxTemp = max?.bodyTemp
        val minTemp = min?.bodyTemp

        if (isSCunit) {
            if (list == null || list.isEmpty()) {
                max_temp?.let {
                    it.text = "--" + "℃"
                }
                average_temp?.let {
                    it.text = "--" + "℃"
                }
                min_temp?.let {
                    it.text = "--" + "℃"
                }
            } else {
                max_temp?.let {
                    // Celsius max and min are shown as the raw stored value without rounding,
                    // while the average uses one decimal. For example, readings 36.4 and 36.8 give
                    // an average of "36.6℃".
                    it.text = maxTemp.toString() + "℃"
                }
                average_temp?.let {
                    it.text = String.format("%.1f" , average) + "℃"
                }
                min_temp?.let {
                    it.text = minTemp.toString() + "℃"
                }
            }
        } else {
            if (list == null || list.isEmpty()) {
                max_temp?.let {
                    it.text = "--" + "℉"
                }
                average_temp?.let {
                    it.text = "--" + "℉"
                }
                min_temp?.let {
                    it.text = "--" + "℉"
                }
            } else {
                max_temp?.let {
                    // Celsius is converted as 32 + 1.8 × C and rounded to one decimal, e.g. 36.5
                    // gives 32 + 65.7 = "97.7℉".
                    it.text = String.format("%.1f" , 32 + 1.8 * maxTemp!!) + "℉"
                }
                average_temp?.let {
                    it.text = String.format("%.1f" , 32 + 1.8 * average!!) + "℉"
                }
                min_temp?.let {
                    it.text = String.format("%.1f" , 32 + 1.8 * minTemp!!) + "℉"
                }
            }

            // Only the Fahrenheit branch rewrites the five range labels. In Celsius the labels
            // keep whatever text the layout gives them.
            requireView().findViewById<TextView>(R.id.tiwen1)?.let {
                it.text = getString(R.string.tiwen_968)
            }

            requireView().findViewById<TextView>(R.id.tiwen2)?.let {
                it.text = getString(R.string.tiwen_968_986)
            }

            requireView().findViewById<TextView>(R.id.tiwen3)?.let {
                it.text = getString(R.string.tiwen_986_1004)
            }

            requireView().findViewById<TextView>(R.id.tiwen4)?.let {
                it.text = getString(R.string.tiwen_1004_1022)
            }

            requireView().findViewById<TextView>(R.id.tiwen5)?.let {
                it.text = getString(R.string.tiwen_1022)
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * MAIN delivery runs this on the UI thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BaseEvent) {
        event.eventType?.let {
            when (it) {
                BaseEvent.EventType.BODY_TEMP_FINISHED -> {
                    // The reload is asynchronous, while findLast below runs at once on the main
                    // thread. It takes the newest stored record overall, not the newest record of
                    // the selected day.
                    handleQuery()
                    val bodyTemp = LitePal.findLast(BodyTempBean::class.java)?.bodyTemp
                    if (SPUtils.getBoolean(activity , "sheshidu", true)) {
                        bodyTemp?.let { temp ->
                            requireView().findViewById<TextView>(R.id.recent_temp)?.let {
                                // As with the Celsius statistics, the stored value is shown
                                // without rounding.
                                it.text = "$temp" + "℃"
                            }
                        }
                    } else {
                        bodyTemp?.let { temp ->
                            val str = String.format("%.1f", 32 + temp * 1.8)
                            requireView().findViewById<TextView>(R.id.recent_temp)?.let {
                                it.text = str + "℉"
                            }
                        }
                    }

                    // Map the range 35..41 degrees onto 0..100 percent
                    val div = bodyTemp?.let { (it - 35f) / 6f * 100 }
                    Log.i(TAG, "div $div")
                    // toInt truncates, e.g. 36.5 ℃ gives 25.0 and then 25; readings outside 35..41
                    // give values below 0 or above 100. With no reading there is no percentage.
                    div?.let { stepCircle?.setPercent(it.toInt()) }
                }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG , "onDestroy")
    }

    override fun onStart() {
        super.onStart()
        // onCreate has already registered the fragment, and EventBus throws on a second
        // registration. The check therefore makes this register again only after onStop has
        // unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG , "onStop")
        // While the fragment is stopped, no events are delivered. QueryTask results still reach
        // the views, because they do not depend on EventBus.
        EventBus.getDefault().unregister(this)
    }

    companion object
}
