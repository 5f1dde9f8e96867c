package com.tormeria.somatik.html5;

/** The Discover card's web page: health_count. */
public class HealthCountActivity extends WebPageActivity {
    @Override
    protected String page() {
        return "health_count";
    }
}
