/*
 * Gives subclass activities shared behaviour. It captures the system locale in onCreate and offers
 * helpers for status bar colour, short toasts and the keyboard. Permission results are forwarded
 * to EasyPermissions, and resume and pause are reported to MobclickAgent. Subclasses that override
 * onResume, onPause or onRequestPermissionsResult must call super, or analytics sessions and
 * permission callbacks are lost.
 */
package com.tormeria.somatik.kotlin.activity

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.umeng.analytics.MobclickAgent
import java.util.Locale
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity2 : AppCompatActivity() {

    /**
     * Holds the device-wide locale, not the app's, because it is read from Resources.getSystem()
     * rather than from this activity's resources.
     */
    private var locale: Locale? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("leowork", "=======================>" + javaClass.name)
        // From Android 7.0 the configuration holds an ordered list of locales and index 0 is the
        // user's top choice; older versions expose only the single locale field.
        locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0有多语言设置获取顶部的语言
            Resources.getSystem().configuration.locales[0]
        } else {
            Resources.getSystem().configuration.locale
        }
    }


    /**
     * color is a colour resource id, not an ARGB value, because it goes through
     * ContextCompat.getColor. The translucent flag is cleared and the bar-background flag added
     * because statusBarColor has no visible effect otherwise.
     */
    fun setStatusBarColor(color: Int) {
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    fun showMessage(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun hideKeyboard() {
        // This only sets the soft input mode of the window, and the mode takes effect when the
        // window receives focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this as the receiver lets EasyPermissions deliver the grant or deny outcome to
        // this activity's permission callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // Each onResume report must be matched by the onPause report below for the analytics
        // session timing to close.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * The platform method exists only from API 27, so older versions get the same effect through
     * the window flag.
     */
    override fun setShowWhenLocked(showWhenLocked: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            super.setShowWhenLocked(showWhenLocked)
        } else {
            if (showWhenLocked) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            }
        }
    }
}
