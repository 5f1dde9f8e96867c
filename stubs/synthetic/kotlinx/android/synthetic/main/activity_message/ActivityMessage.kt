// Stand-in for the views that Kotlin's retired Android Extensions plugin generated from layout activity_message.
package kotlinx.android.synthetic.main.activity_message

import android.app.Activity
import android.widget.TextView
import com.tormeria.somatik.R
import com.tormeria.somatik.view.CommonTitleLayout2

val Activity.mTitle: CommonTitleLayout2 get() = findViewById<CommonTitleLayout2>(R.id.mTitle)!!
val Activity.countryTx: TextView get() = findViewById<TextView>(R.id.countryTx)!!
val Activity.global: TextView get() = findViewById<TextView>(R.id.global)!!
val Activity.nearby: TextView get() = findViewById<TextView>(R.id.nearby)!!
