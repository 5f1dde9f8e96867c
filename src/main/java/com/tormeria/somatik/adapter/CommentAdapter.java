package com.tormeria.somatik.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A post's comments, one line each; the screens that show them hand no comments in yet.
 */
public class CommentAdapter extends ArrayAdapter<String> {

    public CommentAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
