/*
 * Drives an email sign-up screen with two network flows that share one Retrofit service built in
 * onCreate. The code button checks the address and asks the server for a code. On a 200 reply the
 * button locks behind a 60-second countdown held in countDownTimer, which onDestroy cancels. The
 * register button checks email, code and password, shows the progress bar and posts the fields as
 * a JSON body. It closes the screen once the server answers with code 200. The progress bar
 * appears at once but is hidden one second after the reply.
 */
package com.tormeria.somatik.kotlin

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.bean.CommonResponse
import com.tormeria.somatik.util.CommonUtils
import com.tormeria.somatik.util.LeoSupport
import com.tormeria.somatik.view.CommonTitleLayout

import kotlinx.android.synthetic.main.activity_email_register.*

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailRegisterActivity : AppCompatActivity() {
    val TAG = EmailRegisterActivity::class.simpleName
    /**
     * Content type for the hand-built JSON body sent by the register click handler.
     */
    val JSON = MediaType.parse("application/json; charset=utf-8")

    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running when the screen
     * goes away. It stays null until a code request succeeds.
     */
    var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_register)
        (register_title as CommonTitleLayout).setTitle(getString(R.string.register))
        (register_title as CommonTitleLayout).setTitleColor(Color.WHITE)
        (register_title as CommonTitleLayout).setBack(R.drawable.arrow_back_gray)

        // Full Screen
        LeoSupport.fullScreen(this, true)
        // This one service instance is captured by both click listeners below.
        val service = AppApplication.retrofit2_2.create(RetrofitService::class.java)
        //region...... Get Email Code ......
        getCode.setOnClickListener {
            val email = email.text.toString()
            if (!CommonUtils.isValidEmail(email)) {
                Toast.makeText(this,getString(R.string.pls_correct_email), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Disabling before the call stops repeat taps from sending duplicate code requests.
            // Every failure branch below turns it back on, and after a success only the
            // countdown's onFinish does.
            getCode.isEnabled = false
            service.getEmailCode(email).enqueue(object : Callback<ResponseBody>{
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.i(TAG,"onFailure" + t.message)
                    Toast.makeText(this@EmailRegisterActivity,getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                    getCode.isEnabled = true
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        // A response body can be read only once, so its text is kept here for both
                        // logging and parsing.
                        val response_string = response.body()?.string()
                        // Malformed JSON, or a missing code or msg field, throws into the catch.
                        // The catch turns the button back on and leaves onResponse without
                        // starting a countdown.
                        val (code, msg) = try {
                            Log.i(TAG,response_string)
                            var jsObj = JSONObject(response_string)
                            Pair(jsObj.getInt("code"), jsObj.getString("msg"))
                        } catch (e: Exception) {
                            Log.e(TAG,"parse error " + e.message)
                            getCode.isEnabled = true
                            return
                        }
                        if (code == 200) {
                            // Runs for 60 seconds with one tick per second. Each tick shows the
                            // whole seconds left, so 45300 ms remaining is shown as "45s" by
                            // integer division.
                            countDownTimer = object : CountDownTimer(60*1000,1000){
                                override fun onTick(millisUntilFinished: Long) {
                                    Log.i(ForgetPwdActivity.TAG,"$millisUntilFinished")
                                    getCode.text = "${millisUntilFinished/1000}s"
                                }

                                // Turns the button back on and restores its original label once
                                // the wait is over.
                                override fun onFinish() {
                                    getCode.isEnabled = true
                                    getCode.setText(R.string.get_code)
                                }

                            }
                            countDownTimer?.start()
                        } else {
                            getCode.isEnabled = true
                            Log.e(TAG,msg)
                        }
                    } else {
                        Log.i(TAG,"!isSuccessful")
                        Log.e(TAG,response.errorBody()?.string())
                        getCode.isEnabled = true
                    }
                }
            })
        }
        //endregion

        //region...... Register ......
        login.setOnClickListener {
            Log.e(TAG,"注册")
            val email = email.text.toString()
            val code = code.text.toString()
            val password = password.text.toString()
            //验证邮箱格式
            if (!CommonUtils.isValidEmail(email)) {
                Toast.makeText(this,getString(R.string.pls_correct_email), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // If any one of the three fields is empty, registration stops with a single prompt to
            // fill them in.
            if (TextUtils.isEmpty(email)||TextUtils.isEmpty(code)||TextUtils.isEmpty(password)) {
                Toast.makeText(this,getString(R.string.pls_finish), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            //验证密码规则
            if (!CommonUtils.isValidPassword(password)) {
                Toast.makeText(this,getString(R.string.valid_password), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showProgress()
            val jsObj = JSONObject()
            jsObj.put("email", email)
            jsObj.put("code", code)
            jsObj.put("password", password)
            jsObj.put("registerType", 2)

            // The JSON object is turned into a string and sent with the JSON content type rather
            // than as form fields.
            val body = RequestBody.create(JSON, jsObj.toString())
            service.register(body).enqueue(object : Callback<CommonResponse> {
                override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                    Log.i(TAG,"onResponse")
                    // Called before the success check, so the progress bar is cleared for every
                    // server reply. It is called again in onFailure for network errors.
                    hideProgress()
                    if (response.isSuccessful) {
                        Log.i(TAG,"isSuccessful")
                        val commonResponse = response.body()
                        Log.i(TAG,commonResponse.toString())
                        // The safe calls mean a null body matches none of the branches. Codes
                        // other than the ones listed show no message at all.
                        if (commonResponse?.code == 200) {
                            Toast.makeText(this@EmailRegisterActivity,getString(R.string.register_success), Toast.LENGTH_SHORT).show()
                            // Finishing the activity ends the sign-up flow after the success
                            // toast.
                            finish()
                        } else if (commonResponse?.code == 10001||commonResponse?.code == 10004) {
                            Toast.makeText(this@EmailRegisterActivity,getString(R.string.pls_code), Toast.LENGTH_SHORT).show()
                        } else if (commonResponse?.code == 10003) {
                            Toast.makeText(this@EmailRegisterActivity,getString(R.string.email_registered), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Log.i(TAG,"!isSuccessful")
                        Log.e(TAG,response.errorBody()?.string())
                    }
                }

                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Log.i(TAG,"onFailure" + t.message)
                    hideProgress()
                }
            })

        }
        //endregion
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any pending ticks so the timer no longer updates the button after the activity is
        // destroyed.
        countDownTimer?.cancel()
    }

    //显示进度条
    private fun showProgress() {
        Log.i(TAG, "showProgress...")
        progressbar.visibility = View.VISIBLE
    }

    //隐藏进度条
    private fun hideProgress() {
        Log.i(TAG, "hideProgress...")
        // The bar is hidden one second later rather than at once. The Handler uses the looper of
        // the calling thread, which for Retrofit's Android callbacks is the main thread.
        Handler().postDelayed({
            progressbar.visibility = View.INVISIBLE
        }, 1000)
    }

}
