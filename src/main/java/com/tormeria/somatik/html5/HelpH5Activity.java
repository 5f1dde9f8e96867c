package com.tormeria.somatik.html5;

/**
 * The web help page, opened from About.
 */
public class HelpH5Activity extends UserGuideActivity {

    @Override
    protected String page() {
        return "sys/help";
    }

    @Override
    protected int title() {
        return com.tormeria.somatik.R.string.help;
    }
}
