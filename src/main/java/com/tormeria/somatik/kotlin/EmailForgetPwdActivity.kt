/*
 * Runs the email-based password reset screen: the user asks for a code to be sent to an email
 * address, then submits that code with a new password. Both steps go through the same Retrofit
 * service made in onCreate and report results with toasts. The code button stays disabled while
 * its request is pending and, after a success, during a 60-second countdown kept in
 * countDownTimer, which onDestroy cancels. The submit step shows a progress bar that each response
 * or failure hides one second later.
 */
package com.tormeria.somatik.kotlin

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.bean.CommonResponse
import com.tormeria.somatik.util.CommonUtils
import com.tormeria.somatik.util.LeoSupport
import kotlinx.android.synthetic.main.activity_email_forget.*
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailForgetPwdActivity : AppCompatActivity() {

    companion object {
        val TAG = EmailForgetPwdActivity::class.java.simpleName
        /**
         * Content type for the JSON body built for the password reset request.
         */
        val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
    }

    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_forget)
        LeoSupport.fullScreen(this, true)
        forget_title.setTitle(getString(R.string.forget_pwd))
        forget_title.setTitleColor(Color.WHITE)
        forget_title.setBack(R.drawable.arrow_back_gray)
        val retrofitService = AppApplication.retrofit2_2.create(RetrofitService::class.java)
        // Validates the email locally first, so an invalid address shows a toast and sends
        // nothing.
        getCode.setOnClickListener {
            val email = email.text.toString()
            if (!CommonUtils.isValidEmail(email)){
                Toast.makeText(this, getString(R.string.pls_correct_email), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Disabled before the call so repeated taps cannot send more code requests; each
            // failure path below enables it again, and after a success the countdown's onFinish
            // does.
            getCode.isEnabled = false
            retrofitService.getEmailCode(email).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.i(TAG, "onFailure" + t.message)
                    Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                    getCode.isEnabled = true
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        // string() reads the whole body, which can be consumed only once.
                        val response1 = response.body()?.string()
                        // The body must be JSON with "code" and "msg"; otherwise the button is
                        // enabled again.
                        val (code, msg) = try {
                            Log.i(TAG, response1)
                            val jsonObject = JSONObject(response1)
                            Pair(jsonObject.getInt("code"), jsonObject.getString("msg"))
                        } catch (e: Exception) {
                            Log.e(TAG, "parse error " + e.message)
                            getCode.isEnabled = true
                            return
                        }
                        // Only code 200 starts the countdown; any other code shows the server's
                        // msg text and frees the button at once.
                        if (code == 200) {
                            // 60,000 ms in total with a tick every 1,000 ms, so the button label
                            // counts down in seconds.
                            countDownTimer = object : CountDownTimer(60000, 1000) {
                                override fun onFinish() {
                                    getCode.isEnabled = true
                                    getCode.setText(R.string.get_code)
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    Log.i(ForgetPwdActivity.TAG, millisUntilFinished.toString() + "")
                                    // Integer division drops the remainder: 45,600 ms left shows
                                    // 45s.
                                    getCode.text = (millisUntilFinished / 1000).toString() + "s"
                                }
                            }
                            countDownTimer?.start()
                        } else {
                            Toast.makeText(this@EmailForgetPwdActivity, msg, Toast.LENGTH_SHORT).show()
                            getCode.isEnabled = true
                        }
                    } else {
                        // A non-2xx status only logs the error body; the user gets no toast, only
                        // an enabled button.
                        Log.i(TAG, "!isSuccessful")
                        Log.e(TAG, response.errorBody()?.string())
                        getCode.isEnabled = true
                    }

                }

            })

        }
        // The checks run in order (email format, empty fields, password rule, matching repeat),
        // and the first one that fails shows its toast and stops before any request.
        sure.setOnClickListener {
            val email = email.text.toString()
            val code = code.text.toString()
            val pass = password.text.toString()
            val repass = password1.text.toString()

            if (!CommonUtils.isValidEmail(email)) {
                Toast.makeText(this, getString(R.string.pls_correct_email), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (email.isEmpty() || code.isEmpty() || pass.isEmpty() || repass.isEmpty()) {
                Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.pls_finish), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!CommonUtils.isValidPassword(pass)) {
                Toast.makeText(this, getString(R.string.valid_password), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (pass != repass) {
                Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.diff_pwd), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The progress bar stays visible until onResponse or onFailure hides it.
            showProgress()
            // Sends the email as account and the new password as newPwd, next to the emailed code.
            val jsonObject1 = JSONObject()
            jsonObject1.put("account", email)
            jsonObject1.put("code", code)
            jsonObject1.put("newPwd", pass)
            val jsonString = jsonObject1.toString()
            val requestBody1 = RequestBody.create(JSON, jsonString)

            val call = retrofitService.foundPWD(requestBody1)
            call.enqueue(object : Callback<CommonResponse> {
                override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                    Log.i(ForgetPwdActivity.TAG, "onResponse")
                    // Hidden before the body is read, so the bar goes away on every response,
                    // whatever its status.
                    hideProgress()
                    if (response.isSuccessful) {
                        Log.i(ForgetPwdActivity.TAG, "isSuccessful")
                        val response1 = response.body()
                        Log.i(ForgetPwdActivity.TAG, response1.toString())
                        // Codes 10000, 10001, 10002 and 10005 each map to their own message; any
                        // other code, or a null body, shows nothing and leaves the screen open.
                        if (response1?.code == 200) {
                            Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.find_pwd_success), Toast.LENGTH_SHORT).show()
                            finish()
                        } else if (response1?.code == 10000) {
                            Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.input_accout), Toast.LENGTH_SHORT).show()
                        } else if (response1?.code == 10002) {
                            Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.email_error), Toast.LENGTH_SHORT).show()
                        } else if (response1?.code == 10001) {
                            Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.pls_code), Toast.LENGTH_SHORT).show()
                        } else if (response1?.code == 10005) {
                            Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.denglu_zhanghaoweizhuce), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Log.i(TAG, "!isSuccessful")
                        val error = response.errorBody()?.string()
                        Log.i(TAG, error)
                    }

                }

                // Network or conversion errors land here; the bar is hidden and a generic server
                // error toast is shown.
                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Log.i(TAG, "onFailure" + t.message)
                    hideProgress()
                    Toast.makeText(this@EmailForgetPwdActivity, getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                }    })
        }

    }

    /**
     * Cancelling stops pending onTick and onFinish calls from touching the views of a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()

    }

    private fun showProgress() {
        Log.i(TAG, "showProgress...")
        progressbar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        Log.i(TAG, "hideProgress...")
        // The bar stays visible for one more second after the call ends; Handler() uses the
        // calling thread's looper, which is the main thread for these Retrofit callbacks on
        // Android.
        Handler().postDelayed({ progressbar.visibility = View.INVISIBLE }, 1000)
    }


}
