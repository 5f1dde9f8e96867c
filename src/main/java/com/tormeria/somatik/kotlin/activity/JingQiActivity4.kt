/*
 * Shows a month calendar coloured from a server forecast and lets the user set three cycle
 * settings with wheel pickers: a length of 3 to 12 days, an interval of 20 to 50 days, and a last
 * start date within the past 45 days. Each setting and the on-off switch is kept in SPUtils
 * preferences. Every change, calendar selection and screen start ends in refresh. refresh posts
 * the settings with mergeMenstruation, stores the returned id, then calls forecastMenstruation for
 * the shown month and paints one scheme colour per returned day. The fields year, month and qudate
 * track the shown month and are updated together before refresh runs.
 */
package com.tormeria.somatik.kotlin.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.RetrofitService
import com.tormeria.somatik.kotlin.bean.JingqiBean
import com.tormeria.somatik.kotlin.bean.JingqiyuceBean
import com.tormeria.somatik.ui.BaseActivity
import com.tormeria.somatik.util.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

/**
 * Acts as its own listener for calendar selection and for the switch; both paths record state and
 * then call refresh.
 */
class JingQiActivity4 : BaseActivity(), CalendarView.OnCalendarSelectListener,
    CompoundButton.OnCheckedChangeListener {


    /**
     * Cached copy of the "jingqi_jiange" preference (default 28); updateUI and refresh reload it,
     * and initOptionPicker1 uses it to preselect its wheel.
     */
    private var jiangqi_jiange = 0
    /**
     * Cached copy of "jingqi_changdu" (default 5), used the same way for the length wheel.
     */
    private var jingqi_changdu = 0
    /**
     * Index into options1Items2 saved under "last_jingqi_position"; 0 is 45 days ago and 45 is
     * today.
     */
    private var lastJingqiPosition = 0 //最近一次的位置

    /**
     * Mirrors the "jingqi_switch" preference; refresh sends it as onOff 1 or 0.
     */
    private var jingqiSwitch = false //经期开关

    /**
     * Wheels for length, interval and last start, in that order; each is built once in onCreate
     * and shown by its row's click.
     */
    private var pvOptions: OptionsPickerView<Any>? = null
    private var pvOptions1: OptionsPickerView<Any>? = null
    private var pvOptions2: OptionsPickerView<Any>? = null
    private var retrofitService: RetrofitService? = null
    /**
     * Shown year and month, written by onCreate and onCalendarSelect; the forecast callback reads
     * them when it builds scheme dates.
     */
    var year: Int = 0
    var month: Int = 0
    /**
     * Content type for the JSON body sent to mergeMenstruation.
     */
    val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
    /**
     * Wheel entries "3" to "12"; a picked index i maps to a length of i + 3.
     */
    private val options1Items: MutableList<String> = ArrayList()
    /**
     * Wheel entries "20" to "50"; index i maps to an interval of i + 20.
     */
    private val options1Items1: MutableList<String> = ArrayList()
    /**
     * 46 labels from 45 days ago up to today, with the last label replaced by the R.string.today
     * text.
     */
    private val options1Items2: MutableList<String> = ArrayList()
    /**
     * Captured once when the activity is created, so the last-start labels and the date stored
     * from a pick refer to the same day even if the screen stays open past midnight.
     */
    val now = LocalDate.now()
    /**
     * Month key sent as "qudate", built as "$year-$month" without zero padding, so March gives a
     * month part of 3; forecast replies compare against it to drop stale results.
     */
    private var qudate = ""

    /**
     * Updates both the preference and the field, because refresh sends the field while updateUI
     * restores the switch from the preference on the next start.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        Log.i(TAG, "onCheckedChanged")
        SPUtils.putBoolean(this, "jingqi_switch", isChecked)
        jingqiSwitch = isChecked
        refresh()
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Updates year, month and qudate before refresh so the forecast request and its reply guard
     * use the newly shown month. The neighbour labels then wrap around: month 1 shows 12 and 2,
     * month 12 shows 11 and 1, and month 5 shows 4 and 6.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        year = calendar!!.year
        month = calendar!!.month
        val yearMonth = findViewById<View>(R.id.year_month) as TextView
        yearMonth.text = "$year-$month"
        qudate = "$year-$month"
        refresh()
        when (month) {
            1 -> {
                (findViewById<View>(R.id.pre_month) as TextView).text = "12"
                (findViewById<View>(R.id.next_month) as TextView).text = "2"
            }
            12 -> {
                (findViewById<View>(R.id.pre_month) as TextView).text = "11"
                (findViewById<View>(R.id.next_month) as TextView).text = "1"
            }
            else -> {
                (findViewById<View>(R.id.pre_month) as TextView).text = (month - 1).toString()
                (findViewById<View>(R.id.next_month) as TextView).text = (month + 1).toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jing_qi4)


        (findViewById<View>(R.id.common_title) as TextView).text = getString(R.string.jingqizhushou)

        // Service used for mergeMenstruation; the forecast call creates its own instance from the
        // same Retrofit object.
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)


        // Starts from the calendar's current year and month.
        year = (findViewById<View>(R.id.calendarView) as CalendarView).curYear
        month = (findViewById<View>(R.id.calendarView) as CalendarView).curMonth


        val yearMonth = findViewById<View>(R.id.year_month) as TextView
        yearMonth.text = "$year-$month"

        // Loads the saved settings before the pickers are built, so their preselected indexes use
        // the stored values. It also sets the switch before its listener is attached below, so
        // restoring the switch does not trigger an extra refresh.
        updateUI()

        qudate = "$year-$month"
        // Runs once at start so the shown month is coloured without any user action.
        refresh()

        (findViewById<View>(R.id.calendarView) as CalendarView).setOnCalendarSelectListener(this)
        // Same neighbour-month wraparound as in onCalendarSelect.
        when (month) {
            1 -> {
                (findViewById<View>(R.id.pre_month) as TextView).text = "12"
                (findViewById<View>(R.id.next_month) as TextView).text = "2"
            }
            12 -> {
                (findViewById<View>(R.id.pre_month) as TextView).text = "11"
                (findViewById<View>(R.id.next_month) as TextView).text = "1"
            }
            else -> {
                (findViewById<View>(R.id.pre_month) as TextView).text = (month - 1).toString()
                (findViewById<View>(R.id.next_month) as TextView).text = (month + 1).toString()
            }
        }


        // 经期天数
        for (i in 3..12) {
            // Filled before initOptionPicker runs, because each wheel is given its list there.
            options1Items.add(i.toString())
        }

        // 经期间隔
        for (i in 20..50) {
            options1Items1.add(i.toString())
        }

        // 上次经期
        for (i in 45 downTo 0) {
            // i counts down, so the list runs oldest first: index 0 is 45 days ago and index 45 is
            // today. initOptionPicker2 turns an index back into a date with minusDays(45 - index).
            val tx = dateTimeToString(now.minusDays(i).toDateTimeAtStartOfDay())
            if (i == 0) {
                val today = getString(R.string.today)
                options1Items2.add(today)
            } else {
                options1Items2.add(tx)
            }
        }

        // Must run after updateUI and after all three lists are filled.
        initOptionPicker();
        initOptionPicker1();
        initOptionPicker2();

        // 下个月
        (findViewById<View>(R.id.next) as LinearLayout).setOnClickListener { (findViewById<View>(R.id.calendarView) as CalendarView).scrollToNext(true) }
        // 上个月
        (findViewById<View>(R.id.previous) as LinearLayout).setOnClickListener { (findViewById<View>(R.id.calendarView) as CalendarView).scrollToPre(true) }

        // 经期长度
        (findViewById<View>(R.id.rl_jingqichangdu) as RelativeLayout).setOnClickListener {
            pvOptions?.show()
        }
        // 经期间隔
        (findViewById<View>(R.id.rl_jingqijiange) as RelativeLayout).setOnClickListener {
            pvOptions1?.show()
        }
        // 上次经期
        (findViewById<View>(R.id.rl_zuijingyici) as RelativeLayout).setOnClickListener {
            pvOptions2?.show()
        }

        // 返回
        (findViewById<View>(R.id.back_arrow) as ImageView).setOnClickListener {
            finish()
        }

        // 开关
        (findViewById<View>(R.id.jingqi_switch) as Switch).setOnCheckedChangeListener(this);

    }

    /**
     * Reads the saved settings into fields and views. The defaults are today for the last start, 5
     * for length, 28 for interval and off for the switch.
     */
    private fun updateUI() {
        val data = LocalDate.now();
        val dataLong = data.toDateTimeAtStartOfDay().millis;
        val lastJingqi_date =
            SPUtils.getLong(this, "last_jingqi", dataLong);

        // 上次经期position
        lastJingqiPosition =
            SPUtils.getInt(this, "last_jingqi_position", 0);

        // Shows only the month and day of the stored start-of-day millis.
        val today = DateTimeFormat.forPattern("MM-dd").print(lastJingqi_date);
        val tx_lastJingqi = findViewById<View>(R.id.tx_last_jignqi) as TextView
        tx_lastJingqi.text = today;

        jingqi_changdu = SPUtils.getInt(this, "jingqi_changdu", 5);
        (findViewById<View>(R.id.tx_jingqi_changdu) as TextView).text = jingqi_changdu.toString()

        jiangqi_jiange = SPUtils.getInt(this, "jingqi_jiange", 28);
        (findViewById<View>(R.id.tx_jingqi_jiange) as TextView).text = jiangqi_jiange.toString()

        jingqiSwitch = SPUtils.getBoolean(this, "jingqi_switch", false)
        (findViewById<View>(R.id.jingqi_switch) as Switch).isChecked = jingqiSwitch
    }

    /**
     * Builds a calendar day carrying a scheme colour and text; the forecast callback uses it both
     * as the map key (through toString) and as the value.
     */
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        color: Int,
        text: String
    ): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }

    /**
     * On confirm, the length wheel stores index + 3, so the third entry (index 2) stores 5. It
     * then rereads the preference to update the label and calls refresh.
     */
    private fun initOptionPicker() {
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            SPUtils.putInt(this, "jingqi_changdu",options1 + 3);
            val tx_changdu = SPUtils.getInt(this, "jingqi_changdu", 5);
            val tx_jingqi_changdu = findViewById<View>(R.id.tx_jingqi_changdu) as TextView
            tx_jingqi_changdu.text = tx_changdu.toString();
            refresh();
        }) .setContentTextSize(20)
            .setDividerColor(-0x333334)
            .setTitleColor(-0x333334)
            .setTextColorCenter(-0x333334)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setLabels(getString(R.string.day_unit), null, null)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->
                val tx = ("options1: " + options1 + "\noptions2: " + options2
                        + "\noptions3: " + options3)
            })
            .build<Any>()

        // Preselects the saved length; the default 5 gives index 2.
        pvOptions?.setSelectOptions(jingqi_changdu - 3)
        pvOptions?.setPicker(options1Items)

    }

    /**
     * Works like the length wheel with an offset of 20, so index 8 stores 28.
     */
    private fun initOptionPicker1() { //条件选择器初始化
        pvOptions1 =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                val tx = "options1: $options1"
                SPUtils.putInt(this, "jingqi_jiange",options1 + 20);
                val tx_changdu = SPUtils.getInt(this, "jingqi_jiange", 28);
                val tx_jingqi_jiange = findViewById<View>(R.id.tx_jingqi_jiange) as TextView
                tx_jingqi_jiange.text = tx_changdu.toString();
                refresh();
            })
                .setContentTextSize(20)
                .setDividerColor(-0x333334)
                .setTitleColor(-0x333334)
                .setTextColorCenter(-0x333334)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels(getString(R.string.day_unit), null, null)
                .setOutSideColor(0)
                .setOptionsSelectChangeListener { options1, options2, options3 ->
                    val tx =
                        ("options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3)
                }
                .build<Any>()

        // The default interval of 28 preselects index 8.
        pvOptions1?.setSelectOptions(jiangqi_jiange - 20 )
        pvOptions1?.setPicker(options1Items1)
    }

    /**
     * A picked index i becomes the start of the day (45 - i) days before now, so index 40 gives
     * five days ago and index 45 gives today. Both the millis and the index are saved, so updateUI
     * and this wheel can restore them.
     */
    private fun initOptionPicker2() { //条件选择器初始化
        pvOptions2 =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                val tx_lastjingqi_date = now.minusDays(45-options1).toDateTimeAtStartOfDay();
                SPUtils.putLong(this, "last_jingqi", tx_lastjingqi_date.millis);
                SPUtils.putInt(this, "last_jingqi_position", options1)

                val newLastJingqi_date =
                    SPUtils.getLong(this, "last_jingqi", LocalDate.now().toDateTimeAtStartOfDay().millis);
                // The label shows the month and day of the value just stored.
                val newLastJignqi = DateTimeFormat.forPattern("MM-dd").print(newLastJingqi_date);

                val tx_lastJingqi = findViewById<View>(R.id.tx_last_jignqi) as TextView
                tx_lastJingqi.text = newLastJignqi;

                refresh();
            })
                .setContentTextSize(20)
                .setDividerColor(-0x333334)
                .setTitleColor(-0x333334)
                .setTextColorCenter(-0x333334)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(0)
                .setOptionsSelectChangeListener({ options1, options2, options3 ->
                    val tx =
                        ("options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3)
                })
                .build<Any>()

        pvOptions2?.setSelectOptions(lastJingqiPosition)
        pvOptions2?.setPicker(options1Items2)
    }

    /**
     * Formats a date as month-day followed by a localized weekday name; Joda numbers weekdays from
     * 1 for Monday to 7 for Sunday, which matches the branches.
     */
    private fun dateTimeToString(date: DateTime): String {
        val dateTx =
            DateTimeFormat.forPattern("MM-dd").print(date);
        val stringBuilder = StringBuilder()
        stringBuilder.append(dateTx).append(" ");
        when (date.dayOfWeek) {
            1 -> stringBuilder.append(getString(R.string.monday));
            2 -> stringBuilder.append(getString(R.string.tuesday));
            3 -> stringBuilder.append(getString(R.string.wednesday));
            4 -> stringBuilder.append(getString(R.string.thursday));
            5 -> stringBuilder.append(getString(R.string.friday));
            6 -> stringBuilder.append(getString(R.string.saturday));
            7 -> stringBuilder.append(getString(R.string.sunday))
        }

        return stringBuilder.toString();
    }


    /**
     * Sends the current settings, then fetches colours for the shown month. Length, interval and
     * last start are reread from preferences, but onOff comes from jingqiSwitch. The last start
     * defaults to today and is sent as yyyy-MM-dd.
     */
    private fun refresh() {
        Log.i(TAG, "refresh")
        val data = LocalDate.now();
        val dataLong = data.toDateTimeAtStartOfDay().millis;
        val lastJingqi_date =
            SPUtils.getLong(this, "last_jingqi", dataLong);
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")

        val changdu =
            SPUtils.getInt(this, "jingqi_changdu", 5);
        jingqi_changdu = changdu;

        val jiangge = SPUtils.getInt(this, "jingqi_jiange", 28);
        jiangqi_jiange = jiangge;

        // -1 means no id has been stored yet, so the body goes out without one; the id the server
        // returns is saved and sent on later calls.
        val id = SPUtils.getInt(this, "id", -1);
        val jsonObject = JSONObject()
        if (id != -1) {
            jsonObject.put("id", id)
        }
        jsonObject.put("intervals", jiangqi_jiange)
        jsonObject.put("lastMenstruation", formatter.print(lastJingqi_date))
        jsonObject.put("len", jingqi_changdu)
        jsonObject.put("onOff", if (jingqiSwitch) 1 else 0);

        val jsonMergeMessage = jsonObject.toString()
        Log.i(TAG, jsonMergeMessage)

        val bodyMerge =
            RequestBody.create(JSON, jsonMergeMessage)

        // The two requests are chained: the forecast needs the id returned by the merge call, so
        // it starts only inside this callback.
        retrofitService?.mergeMenstruation(bodyMerge)?.enqueue(object : Callback<JingqiBean> {
            override fun onResponse(call: Call<JingqiBean>, response: Response<JingqiBean>) {
                Log.i(TAG, "onResponse");
                // body() is null for a non-success response, which leaves id null and returns
                // before the calendar is touched.
                val mergeResult = response.body();
                Log.i(TAG, mergeResult.toString())
                val id = mergeResult?.data?.id;
                if (id == null) {
                    return
                }
                SPUtils.putInt(this@JingQiActivity4, "id", id)

                // 预测月经数据
                val hashMap: MutableMap<String, String> = HashMap()
                // Records which month this request was made for; the callbacks below compare it
                // with the current qudate.
                hashMap["qudate"] = qudate
                hashMap["id"] = id.toString()
                Log.i(TAG, hashMap.toString())
                AppApplication.retrofit2_2.create(RetrofitService::class.java)
                    .forecastMenstruation(hashMap).enqueue(object : Callback<JingqiyuceBean> {
                        override fun onResponse(
                            call: Call<JingqiyuceBean>,
                            response: Response<JingqiyuceBean>
                        ) {
                            // Drops the reply if the user has moved to another month in the
                            // meantime. This also ensures that year and month, read below, still
                            // match the request.
                            if (hashMap["qudate"] != qudate) return
                            val jingqiyuce = response.body();
                            Log.i(TAG, jingqiyuce.toString())

                            // Each element is a status code for one day of the month, in order
                            // from day 1.
                            val list = jingqiyuce?.data?.list;

                            val map: MutableMap<String, Calendar> = HashMap()
                            var index = 0
                            // Scheme dates are replaced only when a list arrives; a null list
                            // leaves the previous marks in place.
                            if (list != null) {
                                for (status in list) {
                                    // Default colour for any status other than 1 to 4.
                                    var color = ContextCompat.getColor(
                                        this@JingQiActivity4,
                                        R.color.anquanqi_blue
                                    )
                                    when (status) {
                                        1 -> color = ContextCompat.getColor(
                                            this@JingQiActivity4,
                                            R.color.jingqi_red
                                        )
                                        2 -> color = ContextCompat.getColor(
                                            this@JingQiActivity4,
                                            R.color.yucejingqi_red
                                        )
                                        3 ->
                                            color = ContextCompat.getColor(
                                                this@JingQiActivity4,
                                                R.color.piluanqi_purple
                                            )
                                        4 -> color = ContextCompat.getColor(
                                            this@JingQiActivity4,
                                            R.color.anquanqi_blue
                                        )
                                    }
                                    // index becomes the day number, so the first element colours
                                    // day 1 and the tenth colours day 10.
                                    index++
                                    map[getSchemeCalendar(year, month, index, color, "")
                                        .toString()] =
                                        getSchemeCalendar(year, month, index, color, "")
                                }

                                (findViewById<View>(R.id.calendarView) as CalendarView).setSchemeDate(
                                    map
                                );
                            }
                        }

                        // On forecast failure for the month still shown, all marks are cleared so
                        // old colours do not remain.
                        override fun onFailure(call: Call<JingqiyuceBean>, t: Throwable) {
                            if (hashMap["qudate"] != qudate) return
                            Log.i(TAG, "forecast onFailure", t)
                            (findViewById<View>(R.id.calendarView) as CalendarView).setSchemeDate(
                                HashMap<String, Calendar>()
                            )
                        }

                    })

            }

            // On merge failure, shows a toast and clears all marks; no forecast is requested.
            override fun onFailure(call: Call<JingqiBean>, t: Throwable) {
                Log.i(TAG, "onFailure", t);
                Toast.makeText(this@JingQiActivity4, getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                (findViewById<View>(R.id.calendarView) as CalendarView).setSchemeDate(
                    HashMap<String, Calendar>()
                )
            }
        })

    }

    companion object {
        /**
         * Log tag used by every Log.i call in this activity.
         */
        val TAG = JingQiActivity4::class.java.simpleName
    }
}
