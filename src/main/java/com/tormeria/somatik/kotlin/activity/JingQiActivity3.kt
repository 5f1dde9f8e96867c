/*
 * Third setup step. It forwards to JingQiActivity4 when an interval is already saved under
 * "jingqi_jiange". Otherwise it shows a non-cyclic wheel of 20 to 50 days with 28 preselected.
 * next_step stores the chosen number of days and moves to JingQiActivity4, while the back arrow
 * only closes the screen.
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
import org.joda.time.LocalDate

class JingQiActivity3 : BaseActivity(), WheelPicker.OnItemSelectedListener {
    override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
        Log.i(TAG, "onItemSelected position" + position)
        // The interval is stored only when next_step is pressed.
    }

    companion object {
        private val TAG = JingQiActivity3::class.java.simpleName
    }


    private var list = mutableListOf<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 is the "not yet chosen" default, so any stored interval skips straight ahead.
        var jingqi_jiange = SPUtils.getInt(this, "jingqi_jiange", -1)
        if(jingqi_jiange!=-1){
            var intent = Intent(this,JingQiActivity4::class.java)
            startActivity(intent)
            finish()
            // Returning here stops the finishing activity from inflating its layout.
            return
        }
        setContentView(R.layout.activity_jing_qi3)
        val common_title: TextView = findViewById<TextView>(R.id.common_title)
        common_title.setText(getString(R.string.jingqizhushou))

        // now and the values derived from it only feed the log line below; the list does not use
        // the date.
        var now = LocalDate.now()

        var dayOfWeek = now.dayOfWeek
        val toDateTimeAtStartOfDay = now.toDateTimeAtStartOfDay()
        val toDateTimeAtCurrentTime = now.toDateTimeAtCurrentTime()

        val minusDays = now.minusDays(1).toDateTimeAtStartOfDay()

        Log.i(TAG, "dayOfWeek:" + dayOfWeek + " toDateTimeAtStartOfDay:" + toDateTimeAtStartOfDay + " toDateTimeAtCurrentTime:" + toDateTimeAtCurrentTime + " minusDays:" + minusDays)

        // Thirty-one entries, where index k reads as k + 20 days; for example, index 10 reads as
        // 30 days.
        for (i in 20..50) {
            Log.i(TAG, "i" + i)
           list.add("" + i + " " + getString(R.string.day_unit))
        }
        Log.i(TAG, list.toString())
        val wheelPicker = findViewById<WheelPicker>(R.id.wheelPicker)
        wheelPicker.setData(list)


        wheelPicker.setCyclic(false)
        wheelPicker.setOnItemSelectedListener(this)
        // Position 8 is 28 days, the default shown.
        wheelPicker.setSelectedItemPosition(8, false);

        findViewById<ImageView>(R.id.back_arrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()

            }
        })
        findViewById<TextView>(R.id.next_step).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentItemPosition = wheelPicker.currentItemPosition
                // Stored from the current position so the default is saved even without a scroll.
                // Position 0 maps to 20 days; the +20 must equal the first value of the list loop.
                SPUtils.putInt(this@JingQiActivity3, "jingqi_jiange",currentItemPosition+20)

                var intent = Intent(this@JingQiActivity3, JingQiActivity4::class.java)
                startActivity(intent)
                // Finishing here removes this step from the back stack, so back from the next
                // screen skips it.
                finish()
            }
        })
    }


}
