package com.tormeria.somatik.ui.widge.pickerview;

/** Told the index of the item a LoopView settles on after the user turns it. */
public interface LoopListener {
    void onItemSelect(int item);
}
