package com.tormeria.somatik.html5;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.ui.BaseActivity;

/**
 * A web page of the server (under h5/), shown full screen in a WebView; links stay in it.
 */
public abstract class WebPageActivity extends BaseActivity {

    /** The page's path under the server's h5/ folder. */
    protected abstract String page();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(pageUrl());
    }

    public String pageUrl() {
        return AppApplication.retrofit2_2.baseUrl() + "h5/" + page();
    }
}
