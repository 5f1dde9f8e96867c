package com.tormeria.somatik.ui.duf;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The DFU service that installs a dial from the dial store; its notification opens the store.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DfuSwitchDialBgActivity.class;
    }
}
