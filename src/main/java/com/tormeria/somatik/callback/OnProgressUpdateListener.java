package com.tormeria.somatik.callback;

/**
 * Told the percent of a transfer done.
 */
public interface OnProgressUpdateListener {
    void onProgress(int progress);
}
