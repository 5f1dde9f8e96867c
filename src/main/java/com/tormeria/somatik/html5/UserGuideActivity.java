/*
 * Shows a page from the server in a WebView under a top bar; subclasses change the page path and
 * the title by overriding page() and title().
 */
package com.tormeria.somatik.html5;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;

/**
 * The user guide, a web page of the app's server in the phone's language.
 */
public class UserGuideActivity extends BaseActivity {

    protected String page() {
        return "sys/userGuide";
    }

    protected int title() {
        return R.string.user_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        CommonTopBar topBar = findViewById(R.id.common_topbar);
        topBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        topBar.setTitle(getString(title()));
        topBar.setUpLeftImgNavigateMode();
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // Retrofit base URLs end with a slash, so the path joins on directly, for example base +
        // sys/userGuide?lang=en on a phone that is not set to Chinese.
        webView.loadUrl(AppApplication.retrofit2_2.baseUrl() + page() + "?lang=" + (AppApplication.isZh() ? "zh" : "en"));
    }
}
