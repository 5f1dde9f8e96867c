// Stand-in for Nordic's DFU library (no.nordicsemi.android.dfu; not the real one): the settings of
// an update of the device at an address, which start hands to the DFU service.
package no.nordicsemi.android.dfu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DfuServiceInitiator {

    static final String EXTRA_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    static final String EXTRA_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    static final String EXTRA_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";

    private final String address;
    private String name;
    private String path;

    public DfuServiceInitiator(String address) {
        this.address = address;
    }

    public DfuServiceInitiator setDeviceName(String name) {
        this.name = name;
        return this;
    }

    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        return this;
    }

    public DfuServiceInitiator setForceDfu(boolean force) {
        return this;
    }

    public DfuServiceInitiator setPacketsReceiptNotificationsEnabled(boolean enabled) {
        return this;
    }

    public DfuServiceInitiator setPacketsReceiptNotificationsValue(int number) {
        return this;
    }

    public DfuServiceInitiator setPrepareDataObjectDelay(long delay) {
        return this;
    }

    public DfuServiceInitiator setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(boolean enable) {
        return this;
    }

    /** The update's zip file, at its path (the Uri names the same file). */
    public DfuServiceInitiator setZip(Uri uri, String path) {
        this.path = path != null ? path : uri.getPath();
        return this;
    }

    public static void createDfuNotificationChannel(Context context) {
    }

    public DfuServiceController start(Context context, Class<? extends DfuBaseService> service) {
        context.startService(new Intent(context, service).putExtra(EXTRA_ADDRESS, address).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_PATH, path));
        return new DfuServiceController();
    }
}
