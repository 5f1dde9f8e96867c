/*
 * Gives a RecyclerView a vertical LinearLayoutManager, replacing any manager it had, so its items
 * lay out as a list.
 */
package com.tormeria.somatik.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerSupport {

    public static void setLinearLayoutManager(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }
}
