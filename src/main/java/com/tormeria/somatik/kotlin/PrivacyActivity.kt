/*
 * Fetches the privacy policy for code "SomatikFit" in the saved language and shows its HTML in the
 * layout's WebView. The request is queued when the activity is created, and the answer fills the
 * page. A failed or unsuccessful call leaves the page blank.
 */
package com.tormeria.somatik.kotlin

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.WakeupService
import com.tormeria.somatik.bean.CommonBean
import com.tormeria.somatik.util.SPUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the server's privacy policy, as UserAgreement shows the user agreement.
 */
class PrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)

        val service = AppApplication.retrofit2_2.create(WakeupService::class.java)
        val map = HashMap<String, String>()
        map["code"] = "SomatikFit"
        // When no language has been saved, the locale goes out empty.
        map["locale"] = SPUtils.getString(this, "language", "")
        service.privacyPolicy(map).enqueue(object : Callback<CommonBean> {

            override fun onResponse(call: Call<CommonBean>, response: Response<CommonBean>) {
                if (response.isSuccessful) {
                    // A missing body, data or content loads an empty page instead of throwing.
                    findViewById<WebView>(R.id.webView).loadData(response.body()?.data?.content ?: "", "text/html;charset=utf-8", "utf-8")
                }
            }

            // Failures are dropped, so the WebView keeps whatever it showed.
            override fun onFailure(call: Call<CommonBean>, t: Throwable) {
            }
        })
    }
}
