package com.tormeria.somatik.html5;

/** The Discover card's web page: yiqing_en. */
public class YiQingEnActivity extends WebPageActivity {
    @Override
    protected String page() {
        return "yiqing_en";
    }
}
