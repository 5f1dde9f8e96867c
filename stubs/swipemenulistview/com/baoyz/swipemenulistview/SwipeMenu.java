// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves; not the real library.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons a row shows when it is swiped to the left. */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
