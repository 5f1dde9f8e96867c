// Stand-in for Nordic's DFU library (no.nordicsemi.android.dfu; not the real one): what start
// answers; the screens keep nothing of it.
package no.nordicsemi.android.dfu;

public class DfuServiceController {
}
