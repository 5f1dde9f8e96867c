/*
 * Runs a phone-number sign-up screen in two steps. The first step requests a verification code and
 * the second submits the registration, and both go out asynchronously through one Retrofit service
 * created in onCreate. The code button is disabled while its request is in flight. It is
 * re-enabled on every failure path, or after a 60-second countdown that starts once the server
 * answers with code 200. The submit button checks phone, code and password locally, shows the
 * progress bar, posts a JSON body and turns the server's result code into a toast, closing the
 * screen on success. onDestroy cancels any running countdown.
 */
package com.tormeria.somatik.kotlin

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.bean.CommonResponse
import com.tormeria.somatik.util.CommonUtils
import com.tormeria.somatik.util.LeoSupport
import com.tormeria.somatik.view.CommonTitleLayout
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {
    val TAG = RegisterActivity::class.simpleName
    /**
     * Content type for the registration body; OkHttp's MediaType.parse returns null for a string
     * it cannot parse, hence the nullable type.
     */
    val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
    /**
     * Assigned only after a code request returns 200, and kept so onDestroy can stop it.
     */
    var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        findViewById<CommonTitleLayout>(R.id.register_title).setTitle(getString(R.string.register))
        findViewById<CommonTitleLayout>(R.id.register_title).setTitleColor(Color.WHITE)
        findViewById<CommonTitleLayout>(R.id.register_title).setBack(R.drawable.arrow_back_gray)
        LeoSupport.fullScreen(this, true)
        // One service instance shared by both click listeners below.
        val service = AppApplication.retrofit2_2.create(RetrofitService::class.java)
        findViewById<TextView>(R.id.getCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val phone = findViewById<EditText>(R.id.phone).text.toString()
                // Checked before the button is disabled, so an invalid number leaves it clickable.
                if (!CommonUtils.isValidPhone(phone)) {
                    Toast.makeText(this@RegisterActivity, getString(R.string.pls_correct_phone), Toast.LENGTH_SHORT).show()
                    return
                }
                // Disabled to block repeat requests; every branch below re-enables it except the
                // code 200 case, which leaves that to the timer's onFinish.
                findViewById<View>(R.id.getCode).isEnabled = false
                val call = service.getCode(phone)
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            // string() consumes the body, so it is read once into data and reused
                            // for logging and parsing.
                            val data = response.body()?.string()
                            // A body that is not JSON, or lacks code or msg, lands in the catch,
                            // which re-enables the button and returns from onResponse.
                            val (code, msg) = try {
                                Log.i(TAG, data)
                                val json = JSONObject(data)
                                Pair(json.getInt("code"), json.getString("msg"))
                            } catch (e: Exception) {
                                Log.e(TAG, "parse error " + e.message)
                                findViewById<View>(R.id.getCode).isEnabled = true
                                return
                            }
                            if (code == 200) {
                                // Counts down 60 s in 1 s steps; the label shows whole seconds, so
                                // a tick with millisUntilFinished 59999 reads 59s because integer
                                // division truncates.
                                countDownTimer = object : CountDownTimer(60000, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        Log.i(ForgetPwdActivity.Companion.TAG, millisUntilFinished.toString())
                                        findViewById<View>(R.id.getCode).findViewById<TextView>(R.id.getCode).setText((millisUntilFinished / 1000).toString() + "s")
                                    }

                                    // Restores the enabled state and the original label; after a
                                    // code 200 this is the only place the button comes back.
                                    override fun onFinish() {
                                        findViewById<View>(R.id.getCode).isEnabled = true
                                        findViewById<View>(R.id.getCode).findViewById<TextView>(R.id.getCode).setText(R.string.get_code)
                                    }
                                }
                                countDownTimer!!.start()
                            } else {
                                Log.e(TAG, msg)
                                findViewById<View>(R.id.getCode).isEnabled = true
                            }
                        } else {
                            Log.i(TAG, "!isSuccessful")
                            // errorBody can be null, in which case data stays null.
                            var data: String? = null
                            if (response.errorBody() != null) {
                                data = response.errorBody()!!.string()
                            }
                            Log.e(TAG, data)
                            findViewById<View>(R.id.getCode).isEnabled = true
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Log.i(TAG, "onFailure" + t.message)
                        Toast.makeText(this@RegisterActivity, getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                        findViewById<View>(R.id.getCode).isEnabled = true
                    }
                })
            }
        })
        findViewById<Button>(R.id.login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val phone = findViewById<EditText>(R.id.phone).text.toString()
                val code = findViewById<EditText>(R.id.code).text.toString()
                // Checks run in a fixed order, and the first failure picks the toast: phone
                // format, then all three fields non-empty, then password rules.
                if (!CommonUtils.isValidPhone(phone)) {
                    Toast.makeText(this@RegisterActivity, getString(R.string.pls_correct_phone), Toast.LENGTH_SHORT).show()
                    return
                }
                val password = findViewById<EditText>(R.id.password).text.toString()
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this@RegisterActivity, getString(R.string.pls_finish), Toast.LENGTH_SHORT).show()
                    return
                }
                if (!CommonUtils.isValidPassword(password)) {
                    Toast.makeText(this@RegisterActivity, getString(R.string.valid_password), Toast.LENGTH_SHORT).show()
                    return
                }
                // Both onResponse and onFailure call hideProgress, so the bar is cleared on every
                // outcome.
                showProgress()
                // The body carries phone, code, password and registerType fixed at 1. It is
                // serialized to a string and wrapped with the JSON media type.
                val obj = JSONObject()
                obj.put("phone", phone)
                obj.put("code", code)
                obj.put("password", password)
                obj.put("registerType", 1)
                val json = obj.toString()
                val body = RequestBody.create(JSON, json)
                val call = service.register(body)
                call.enqueue(object : Callback<CommonResponse?> {
                    override fun onResponse(call: Call<CommonResponse?>, response: Response<CommonResponse?>) {
                        Log.i(TAG, "onResponse")
                        hideProgress()
                        if (response.isSuccessful) {
                            Log.i(TAG, "isSuccessful")
                            val peopleList = response.body()
                            Log.i(TAG, peopleList.toString())
                            // Result codes map to toasts. 200 shows register_success and closes
                            // the screen. 10000 shows phone_registered, 10001 or 10004 shows
                            // pls_code, and 10002 shows code_error. Any other code, or a null
                            // body, shows nothing and keeps the screen open.
                            if (peopleList != null && peopleList.code == 200) {
                                Toast.makeText(this@RegisterActivity, getString(R.string.register_success), Toast.LENGTH_SHORT).show()
                                finish()
                            } else if (peopleList != null && peopleList.code == 10000) {
                                Toast.makeText(this@RegisterActivity, getString(R.string.phone_registered), Toast.LENGTH_SHORT).show()
                            } else if (peopleList != null && peopleList.code == 10001 || peopleList != null && peopleList.code == 10004) {
                                Toast.makeText(this@RegisterActivity, getString(R.string.pls_code), Toast.LENGTH_SHORT).show()
                            } else if (peopleList != null && peopleList.code == 10002) {
                                Toast.makeText(this@RegisterActivity, getString(R.string.code_error), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Log.i(TAG, "!isSuccessful")
                            var data: String? = null
                            if (response.errorBody() != null) {
                                data = response.errorBody()!!.string()
                            }
                            Log.e(TAG, data)
                        }
                    }

                    // A network failure only hides the progress bar; unlike a failed code request,
                    // no toast is shown.
                    override fun onFailure(call: Call<CommonResponse?>, t: Throwable) {
                        Log.i(TAG, "onFailure" + t.message)
                        hideProgress()
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when no code was ever obtained; cancel stops later onTick and onFinish calls from
        // touching this activity's views.
        countDownTimer?.cancel()
    }

    protected fun showProgress() {
        Log.i(TAG, "showProgress...")
        val bar = findViewById<ProgressBar>(R.id.progressbar)
        bar.visibility = View.VISIBLE
    }

    /**
     * Hides the bar one second after being called, not at once, so even a fast response leaves it
     * visible for about a second.
     */
    protected fun hideProgress() {
        Log.i(TAG, "hideProgress...")
        val handler = Handler()
        handler.postDelayed({
            val bar = findViewById<ProgressBar>(R.id.progressbar)
            bar.visibility = View.INVISIBLE
        }, 1000)
    }
}
