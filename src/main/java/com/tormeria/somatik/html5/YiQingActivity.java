package com.tormeria.somatik.html5;

/** The Discover card's web page: yiqing. */
public class YiQingActivity extends WebPageActivity {
    @Override
    protected String page() {
        return "yiqing";
    }
}
