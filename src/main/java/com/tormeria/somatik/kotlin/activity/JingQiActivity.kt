/*
 * First step of a chain of setup screens. If a start date is already saved under "last_jingqi",
 * the screen forwards at once to JingQiActivity2. Otherwise it fills a wheel with the last 46
 * days, from 45 days ago up to today, and selects today. next_step saves the chosen day's
 * start-of-day millis and the wheel position, then moves to JingQiActivity2. The back arrow only
 * closes the screen.
 */
package com.tormeria.somatik.kotlin.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.tormeria.somatik.R
import com.tormeria.somatik.ui.BaseActivity
import com.tormeria.somatik.util.SPUtils
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class JingQiActivity : BaseActivity(), WheelPicker.OnItemSelectedListener {
    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        Log.i(TAG, "onItemSelected position" + position)
        // The date is stored only when next_step is pressed.
    }

    companion object {
        private val TAG = JingQiActivity::class.java.simpleName
    }

    /**
     * Captured once per instance and used both to build the list and to turn the chosen position
     * back into a date, so the two agree even if midnight passes while the screen is open.
     */
    val now = LocalDate.now()

    /**
     * Index k holds the day 45 - k days before now, so the last index is today.
     */
    private var list = mutableListOf<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks "never saved"; any stored value skips this screen.
        var lastJingqi = SPUtils.getLong(this, "last_jingqi", -1)
        if(lastJingqi!=-1L){
            var intent = Intent(this,JingQiActivity2::class.java)
            startActivity(intent)
            finish()
            // The return keeps the finishing activity from inflating its layout and wiring the
            // picker.
            return
        }
        setContentView(R.layout.activity_jing_qi)
        val common_title: TextView = findViewById<TextView>(R.id.common_title)
        common_title.setText(getString(R.string.jingqizhushou))

        var dayOfWeek = now.dayOfWeek
        // These values, and dayOfWeek and minusDays, only feed the log line below.
        val toDateTimeAtStartOfDay = now.toDateTimeAtStartOfDay()
        val toDateTimeAtCurrentTime = now.toDateTimeAtCurrentTime()

        val minusDays = now.minusDays(1).toDateTimeAtStartOfDay()

        Log.i(
            TAG,
            "dayOfWeek:" + dayOfWeek + " toDateTimeAtStartOfDay:" + toDateTimeAtStartOfDay + " toDateTimeAtCurrentTime:" + toDateTimeAtCurrentTime + " minusDays:" + minusDays
        )

        // Counting down from 45 puts the oldest day first, giving 46 entries. For example, i = 7
        // lands at index 38.
        for (i in 45 downTo 0) {
            Log.i(TAG, "i" + i)
            // The formatted string is built for i = 0 too but is discarded in favour of the
            // "today" label.
            val str = dateTimeToString(now.minusDays(i).toDateTimeAtStartOfDay())
            if (i == 0) {
                list.add(getString(R.string.today))
            } else {
                list.add(str)
            }
        }
        Log.i(TAG, list.toString())
        val wheelPicker = findViewById<WheelPicker>(R.id.wheelPicker)
        wheelPicker.setData(list)


        wheelPicker.setCyclic(false)
        wheelPicker.setOnItemSelectedListener(this)
        // Index 45 (list.size - 1) is today, selected without animation.
        wheelPicker.setSelectedItemPosition(list.size - 1, false)

        findViewById<ImageView>(R.id.back_arrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()

            }
        })
        findViewById<TextView>(R.id.next_step).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Saves from the wheel's current position, so the preselected date is stored
                // even if no selection callback ran.
                // Positions run from 0 (45 days ago) to 45 (today). For example, position 40 gives
                // today minus 5 days, at local start of day.
                val currentItemPosition = wheelPicker.currentItemPosition
                val dateTime: DateTime =
                    now.minusDays(45 - currentItemPosition).toDateTimeAtStartOfDay()
                SPUtils.putLong(this@JingQiActivity, "last_jingqi", dateTime.millis)
                // The position only matches a date against a list built on the same day; the
                // millis value is the absolute date.
                SPUtils.putInt(this@JingQiActivity, "last_jingqi_position", currentItemPosition)
                var intent = Intent(this@JingQiActivity, JingQiActivity2::class.java)
                startActivity(intent)
                finish()
            }
        })
    }

    /**
     * Formats a day as zero-padded "MM-dd", a space and the localized weekday name.
     */
    private fun dateTimeToString(dateTime: DateTime): String {
        val forPattern = DateTimeFormat.forPattern("MM-dd")
        val print = forPattern.print(dateTime)
        Log.i(TAG, "print" + print)

        val sb = StringBuilder()
        sb.append(print)
        sb.append(" ")
        // Joda numbers weekdays the ISO way, 1 for Monday through 7 for Sunday, so these seven
        // branches cover every value and no else is needed.
        when (dateTime.dayOfWeek) {
            1 -> sb.append(getString(R.string.monday))
            2 -> sb.append(getString(R.string.tuesday))
            3 -> sb.append(getString(R.string.wednesday))
            4 -> sb.append(getString(R.string.thursday))
            5 -> sb.append(getString(R.string.friday))
            6 -> sb.append(getString(R.string.saturday))
            7 -> sb.append(getString(R.string.sunday))
        }
        Log.i(TAG, sb.toString())
        return sb.toString()
    }
}
