/*
 * Fetches the user agreement from the server and shows it in a WebView. onCreate builds a request
 * map from the fixed code "SomatikFit" and the "language" value stored in SPUtils. It sends the
 * map through the WakeupService made from AppApplication.retrofit2_2. On a successful response,
 * the returned HTML content is loaded into the page; a failed call or a non-2xx response leaves
 * the WebView unchanged.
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

class UserAgreement : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)
        
        val service = AppApplication.retrofit2_2.create(WakeupService::class.java)
        val lang = SPUtils.getString(this, "language", "")

        val map = HashMap<String, String>()
        map.put("code", "SomatikFit")
        map.put("locale", lang)
        // enqueue runs the call asynchronously, so onCreate returns before the agreement arrives
        // and the layout shows an empty WebView until then.
        service.userAgreement(map).enqueue(object : Callback<CommonBean> {

            override fun onResponse(call: Call<CommonBean>, response: Response<CommonBean>) {
                // isSuccessful is true only for 2xx codes; other codes reach onResponse too and
                // are dropped here.
                if (response.isSuccessful) {
                    val body = response.body()
                    // Any null along body, data or content is passed on to loadData as null,
                    // because the safe calls do not stop the call.
                    findViewById<WebView>(R.id.webView).loadData(body?.data?.content, "text/html;charset=utf-8", "utf-8")
                }
            }

            override fun onFailure(call: Call<CommonBean>, t: Throwable) {
            }
        })
    }
}
