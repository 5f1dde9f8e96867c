// Stand-in for the views that Kotlin's retired Android Extensions plugin generated from layout activity_daka.
package kotlinx.android.synthetic.main.activity_daka

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.somatik.R
import com.tormeria.somatik.view.CommonTitleLayout2

val Activity.mTitle: CommonTitleLayout2 get() = findViewById<CommonTitleLayout2>(R.id.mTitle)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
