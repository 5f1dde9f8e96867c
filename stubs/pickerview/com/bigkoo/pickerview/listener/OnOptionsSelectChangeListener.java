// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served), not the real library:
// told each row the user moves to before confirming.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
