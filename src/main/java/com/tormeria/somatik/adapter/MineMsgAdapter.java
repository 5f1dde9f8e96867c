package com.tormeria.somatik.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The user's messages, one line each; the screens that show them hand no messages in yet.
 */
public class MineMsgAdapter extends ArrayAdapter<String> {

    public MineMsgAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
