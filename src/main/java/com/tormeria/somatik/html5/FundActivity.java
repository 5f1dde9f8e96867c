package com.tormeria.somatik.html5;

/** The Discover card's web page: fund. */
public class FundActivity extends WebPageActivity {
    @Override
    protected String page() {
        return "fund";
    }
}
