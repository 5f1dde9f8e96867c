/*
 * Lists the external storage's top directory once, in the constructor, for names made only of
 * digits plus ".png". It sorts them by name, descending, and serves them to a grid as square image
 * cells. The list stays fixed after construction, so new files appear only in a new adapter.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pictures the user published: those the publish screen saved (ImageTools.savePhotoToSDCard,
 * named by the time they were taken) in the external storage, newest first.
 */
public class MyPicGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<File> mPics = new ArrayList<>();

    public MyPicGridAdapter(Context context) {
        mContext = context;
        // listFiles returns null when the directory cannot be read, which leaves the grid empty.
        File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("\\d+\\.png"));
        if (files != null) {
            // Names compare as text, character by character, so among equal-length digit names the
            // larger number comes first, e.g. "200.png" before "100.png".
            Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
            mPics.addAll(Arrays.asList(files));
        }
    }

    @Override
    public int getCount() {
        return mPics.size();
    }

    @Override
    public Object getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        // 100 dp in pixels: at density 2.0 each cell is 200 × 200 px.
        int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Decodes the whole file at full size on every call, on the thread that builds the view.
        view.setImageBitmap(BitmapFactory.decodeFile(mPics.get(position).getPath()));
        return view;
    }
}
