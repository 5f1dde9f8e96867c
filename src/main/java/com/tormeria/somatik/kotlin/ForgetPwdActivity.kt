/*
 * Runs the forgotten-password screen: the user asks for a verification code for a phone number,
 * then sends the phone number, the code and a new password typed twice. Both click handlers share
 * one Retrofit service built from AppApplication.retrofit2_2. A code request disables its button
 * until a reply comes back, and an accepted request starts a 60-second countdown kept in
 * countDownTimer, which onDestroy cancels. The reset request shows the progress bar, posts a JSON
 * body, and closes the screen when the reply code is 200; otherwise it may show a toast chosen by
 * that code.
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
import kotlinx.android.synthetic.main.activity_forget.*
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetPwdActivity : AppCompatActivity() {

    /**
     * Null until the first accepted code request; it is kept here so that onDestroy can cancel the
     * running countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)
        LeoSupport.fullScreen(this, true)
        forget_title.setTitle(getString(R.string.forget_pwd))
        forget_title.setTitleColor(Color.WHITE)
        forget_title.setBack(R.drawable.arrow_back_gray)
        // Created once per onCreate and captured by both listeners below.
        val service = AppApplication.retrofit2_2.create(RetrofitService::class.java)
        getCode.setOnClickListener {
            val phone = phone.text.toString()
            if (!CommonUtils.isValidPhone(phone)) {
                Toast.makeText(this, getString(R.string.pls_correct_phone), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Disabling the button here ignores extra taps while the request is in flight. Every
            // reply path below except code 200 enables it again at once, and code 200 leaves it
            // disabled until the countdown's onFinish.
            getCode.isEnabled = false
            service.getCode(phone).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.i(TAG, "onFailure" + t.message)
                    Toast.makeText(this@ForgetPwdActivity, getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                    getCode.isEnabled = true
                }
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful){
                        val string = response.body()?.string()
                        // This "code" field comes from the JSON body and is separate from the HTTP
                        // status. Only 200 starts the countdown; any other value shows the
                        // server's msg. A body that is not such JSON enables the button again.
                        val (code, msg) = try {
                            Log.i(TAG, string)
                            val jsonObject = JSONObject(string)
                            Pair(jsonObject.getInt("code"), jsonObject.getString("msg"))
                        } catch (e: Exception) {
                            Log.e(TAG, "parse error " + e.message)
                            getCode.isEnabled = true
                            return
                        }
                        if (code == 200) {
                            // The timer runs for 60000 ms in total and ticks every 1000 ms, so the
                            // label counts down about once a second before onFinish restores it.
                            countDownTimer = object : CountDownTimer(60000, 1000) {
                                override fun onFinish() {
                                    getCode.isEnabled = true
                                    getCode.setText(R.string.get_code)
                                }
                                override fun onTick(millisUntilFinished: Long) {
                                    Log.i(TAG, millisUntilFinished.toString())
                                    // Integer division drops the fraction, so 45300 ms left shows
                                    // as "45s".
                                    getCode.text = (millisUntilFinished / 1000).toString() + "s"
                                }
                            }
                            countDownTimer?.start()
                        } else {
                            Toast.makeText(this@ForgetPwdActivity, msg, Toast.LENGTH_SHORT).show()
                            getCode.isEnabled = true
                        }
                    }else{
                        Log.i(TAG, "!isSuccessful")
                        val error = response.errorBody()?.string()
                        Log.e(TAG, error)
                        getCode.isEnabled = true
                    }
                }
            })
        }
        sure.setOnClickListener {
            Log.e(TAG, "修改密码")
            val phone = phone.text.toString()
            val code = code.text.toString()
            val pwd = password.text.toString()
            val pwd1 = password1.text.toString()
            // The checks run in this order and stop at the first failure, each with its own toast.
            // Phone format comes first, then empty fields, then whether both passwords match, and
            // last the password rule.
            if (!CommonUtils.isValidPhone(phone)){
                Toast.makeText(this@ForgetPwdActivity, getString(R.string.pls_correct_phone), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (phone.isEmpty() || code.isEmpty() || pwd.isEmpty() || pwd1.isEmpty()) {
                Toast.makeText(this@ForgetPwdActivity, getString(R.string.pls_finish), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (pwd != pwd1) {
                Toast.makeText(this@ForgetPwdActivity, getString(R.string.diff_pwd), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!CommonUtils.isValidPassword(pwd)){
                Toast.makeText(this@ForgetPwdActivity, getString(R.string.valid_password), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The progress bar is shown before the request, and both callbacks call hideProgress
            // whatever the outcome.
            showProgress()
            // The server reads the keys account, code and newPwd from this body.
            val jsonObj = JSONObject()
            jsonObj.put("account", phone)
            jsonObj.put("code", code)
            jsonObj.put("newPwd", pwd)
            val jsonStr = jsonObj.toString()
            // Sent with the companion's application/json content type.
            val body = RequestBody.create(JSON, jsonStr)
            service.foundPWD(body).enqueue(object : Callback<CommonResponse> {
                override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                    Log.i(TAG, "onResponse")
                    hideProgress()
                    // Only the codes listed below produce a toast. A null body or any other code
                    // shows nothing, and the screen stays open.
                    if (response.isSuccessful){
                        Log.i(TAG, "isSuccessful")
                        val body = response.body()
                        Log.i(TAG, body.toString())
                        if (body != null && body.code == 200){
                            Toast.makeText(this@ForgetPwdActivity, getString(R.string.find_pwd_success), Toast.LENGTH_SHORT).show()
                            // finish() closes this screen only after the server confirms the reset
                            // with code 200.
                            finish()
                        }else if (body != null && body.code == 10000){
                            Toast.makeText(this@ForgetPwdActivity, getString(R.string.input_accout), Toast.LENGTH_SHORT).show()
                        }else if (body != null && body.code == 10004){
                            Toast.makeText(this@ForgetPwdActivity, getString(R.string.phone_error), Toast.LENGTH_SHORT).show()
                        }else if (body != null && body.code == 10001 || body != null && body.code == 10003){
                            Toast.makeText(this@ForgetPwdActivity, getString(R.string.pls_code), Toast.LENGTH_SHORT).show()
                        }
                    }else{
                        // An HTTP error status only logs the error body; the user sees the
                        // progress bar hide and no message.
                        Log.i(TAG, "!isSuccessful")
                        val error = response.errorBody()?.string()
                        Log.e(TAG, error)
                    }
                }
                // A network failure only hides the progress bar, with no toast.
                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Log.i(TAG, "onFailure" + t.message)
                    hideProgress()
                }
            })
        }
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching this activity's views after it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    fun showProgress() {
        Log.i(TAG, "showProgress...")
        progressbar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        Log.i(TAG, "hideProgress...")
        // The bar hides one second after the call, not at once. Handler() posts to the calling
        // thread's Looper, which here is the main thread that runs the Retrofit callbacks.
        Handler().postDelayed({ progressbar.visibility = View.INVISIBLE }, 1000)
    }

    companion object {
        val TAG: String = ForgetPwdActivity::class.java.simpleName
        /**
         * parse can return null for a malformed string; this constant is the content type of the
         * reset request body.
         */
        val JSON = MediaType.parse("application/json; charset=utf-8")
    }

}
