/*
 * Lays out every view an adapter returns side by side in one row inside a horizontal scroll view,
 * and turns a tap on any of them into an item-click call with that item's position and id.
 * setAdapter builds the whole row at once, so the adapter's later changes show only after it is
 * called again. The click listener is read at tap time, so it may be set before or after the
 * adapter.
 */
package com.tormeria.somatik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that scrolls sideways: one row of the adapter's views, each telling the item click
 * listener its position when tapped.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener listener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row is the scroll view's only child; its wrap-content width lets it grow past the
        // view's width so there is something to scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Views from any earlier adapter are dropped before the row is rebuilt.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView asks the adapter for a fresh view for each position.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured for this item, and the id comes from the
                    // adapter current at tap time; the AdapterView argument is null.
                    if (listener != null) listener.onItemClick(null, v, position, HorizontalListView.this.adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
