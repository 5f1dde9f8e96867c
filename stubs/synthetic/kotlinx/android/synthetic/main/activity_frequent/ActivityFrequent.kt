// Stand-in for the views that Kotlin's retired Android Extensions plugin generated from layout activity_frequent.
package kotlinx.android.synthetic.main.activity_frequent

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.somatik.R
import com.tormeria.somatik.ui.widge.CommonTopBar

val Activity.common_topbar: CommonTopBar get() = findViewById<CommonTopBar>(R.id.common_topbar)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.sync: Button get() = findViewById<Button>(R.id.sync)!!
val Activity.add: Button get() = findViewById<Button>(R.id.add)!!
