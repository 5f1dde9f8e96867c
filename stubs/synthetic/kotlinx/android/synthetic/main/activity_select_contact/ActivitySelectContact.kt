// Stand-in for the views that Kotlin's retired Android Extensions plugin generated from layout activity_select_contact.
package kotlinx.android.synthetic.main.activity_select_contact

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.somatik.R

val Activity.contact_list: RecyclerView get() = findViewById<RecyclerView>(R.id.contact_list)!!
