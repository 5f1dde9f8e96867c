/*
 * Wraps a plain Dialog whose content is a white vertical list placed at the bottom of its window.
 * inflateMenu turns each item of a menu resource into a centred text row that carries the item's
 * id. A tap asks the listener and dismisses only when it returns true, so with no listener, or
 * with a false answer, the sheet stays open. show and dismiss act on that same Dialog.
 */
package com.tormeria.somatik.view.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * A sheet at the bottom of the screen listing a menu's items; a tap on one tells the listener its
 * id, and the sheet closes when the listener handled it.
 */
public class BottomDialog {

    public interface OnItemSelectedListener {
        boolean onItemSelected(int id);
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mItems;
    private OnItemSelectedListener mListener;

    public BottomDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        mItems.setBackgroundColor(0xFFFFFFFF);
        mDialog.setContentView(mItems);
        // getWindow can return null; the list then keeps the dialog's default position.
        if (mDialog.getWindow() != null) mDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void canceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void cancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void inflateMenu(int menuRes) {
        // PopupMenu is only a way to get an empty Menu to inflate into; its anchor is a throwaway
        // view that is never added to a layout.
        Menu menu = new PopupMenu(mContext, new View(mContext)).getMenu();
        new MenuInflater(mContext).inflate(menuRes, menu);
        // 16 dp on every side, so 48 px at density 3; setTextSize(16) below is in sp.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        // Rows are appended, so inflating twice lists every item twice, with duplicate view ids.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(mContext);
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> {
                if (mListener != null && mListener.onItemSelected(item.getItemId())) mDialog.dismiss();
            });
            mItems.addView(row);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
