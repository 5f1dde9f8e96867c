// Stand-in for the views that Kotlin's retired Android Extensions plugin generated from layout activity_email_register.
package kotlinx.android.synthetic.main.activity_email_register

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.tormeria.somatik.R
import com.tormeria.somatik.view.CommonTitleLayout

/**
 * The plugin cached each view; here every read calls findViewById again, and a missing id throws.
 */
val Activity.register_title: CommonTitleLayout get() = findViewById<CommonTitleLayout>(R.id.register_title)!!
val Activity.getCode: TextView get() = findViewById<TextView>(R.id.getCode)!!
val Activity.email: EditText get() = findViewById<EditText>(R.id.email)!!
val Activity.code: EditText get() = findViewById<EditText>(R.id.code)!!
val Activity.password: EditText get() = findViewById<EditText>(R.id.password)!!
val Activity.progressbar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressbar)!!
val Activity.login: Button get() = findViewById<Button>(R.id.login)!!
