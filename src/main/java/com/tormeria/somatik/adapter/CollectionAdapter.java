package com.tormeria.somatik.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The user's collected articles, one title a line; the screens that show them hand none in yet.
 */
public class CollectionAdapter extends ArrayAdapter<String> {

    public CollectionAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
