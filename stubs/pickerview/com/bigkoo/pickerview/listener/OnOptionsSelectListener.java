// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served), not the real library:
// told the chosen row when the picker's OK is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
