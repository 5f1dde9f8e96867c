// Stand-in for the views that Kotlin's retired Android Extensions plugin generated from layout activity_daka_manager.
package kotlinx.android.synthetic.main.activity_daka_manager

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.somatik.R
import com.tormeria.somatik.view.CommonTitleLayout2

val Activity.mTitle: CommonTitleLayout2 get() = findViewById<CommonTitleLayout2>(R.id.mTitle)!!
val Activity.addedList: RecyclerView get() = findViewById<RecyclerView>(R.id.addedList)!!
val Activity.noAddedList: RecyclerView get() = findViewById<RecyclerView>(R.id.noAddedList)!!
