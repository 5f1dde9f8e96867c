package com.tormeria.somatik.html5;

/** The Discover card's web page: guahao. */
public class GuaHaoActivity extends WebPageActivity {
    @Override
    protected String page() {
        return "guahao";
    }
}
