// Stand-in for the views that Kotlin's retired Android Extensions plugin generated from layout fragment_tiwen_dialog (its view.* form).
package kotlinx.android.synthetic.main.fragment_tiwen_dialog.view

import android.view.View
import android.widget.TextView
import com.tormeria.somatik.R

val View.tiwen_unit: TextView get() = findViewById<TextView>(R.id.tiwen_unit)!!
