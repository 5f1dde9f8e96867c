package com.tormeria.somatik.ui.widge.pickerview.targetView;

/**
 * Told the index a TargetView settles on.
 */
public interface LoopListener {
    void onItemSelect(int index);
}
