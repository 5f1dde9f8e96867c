// Stand-in for Nordic's DFU library (no.nordicsemi.android.dfu; not the real one): the progress
// listeners registered by the screens, told by the DFU service.
package no.nordicsemi.android.dfu;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class DfuServiceListenerHelper {

    private static final List<DfuProgressListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        listeners.add(listener);
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        listeners.remove(listener);
    }

    static void tell(Consumer<DfuProgressListener> event) {
        for (DfuProgressListener l : listeners) event.accept(l);
    }
}
