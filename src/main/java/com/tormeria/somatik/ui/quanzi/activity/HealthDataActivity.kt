/*
 * Acts as a menu of six health metrics. Each card starts its own data screen with a plain explicit
 * Intent that carries no extras. This screen stays on the back stack underneath, so pressing Back
 * on a data screen returns here. The layout must contain all six card ids, or findViewById returns
 * null and setting the listener fails in onCreate.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.content.Intent
import android.os.Bundle
import androidx.cardview.widget.CardView
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.ui.quanzi.activity.data.BloodOxygenDataActivity
import com.tormeria.somatik.ui.quanzi.activity.data.BloodPressureDataActivity
import com.tormeria.somatik.ui.quanzi.activity.data.BodyTempDataActivity
import com.tormeria.somatik.ui.quanzi.activity.data.HeartRateDataActivity
import com.tormeria.somatik.ui.quanzi.activity.data.SleepDataActivity
import com.tormeria.somatik.ui.quanzi.activity.data.StepDataActivity

class HealthDataActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_data)

        // Steps and body temperature come first, then heart rate, blood oxygen, blood pressure and
        // sleep. Each card maps to exactly one target activity.
        findViewById<CardView>(R.id.item_step).setOnClickListener {
            startActivity(Intent(this,StepDataActivity::class.java))
        }
        findViewById<CardView>(R.id.item_body_temp).setOnClickListener {
            startActivity(Intent(this,BodyTempDataActivity::class.java))
        }
        findViewById<CardView>(R.id.item_heartrate).setOnClickListener {
            startActivity(Intent(this,HeartRateDataActivity::class.java))
        }
        findViewById<CardView>(R.id.item_blood_oxygen).setOnClickListener {
            startActivity(Intent(this,BloodOxygenDataActivity::class.java))
        }
        findViewById<CardView>(R.id.item_blood_pressure).setOnClickListener {
            startActivity(Intent(this,BloodPressureDataActivity::class.java))
        }

        findViewById<CardView>(R.id.item_sleep).setOnClickListener {
            startActivity(Intent(this,SleepDataActivity::class.java))
        }
    }
}
