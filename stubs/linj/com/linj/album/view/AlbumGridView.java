// Stand-in for AlbumGridView of the com.linj album module (not served; not the real one): a grid
// of thumbnails (each view tagged with its path) that can be put in a state where taps select.
package com.linj.album.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AlbumGridView extends GridView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Set<String> selectedItems);
    }

    private boolean editable;
    private OnCheckedChangeListener listener;
    private final Set<String> selected = new LinkedHashSet<>();
    private OnItemClickListener itemClickListener;

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener((parent, view, position, id) -> {
            if (editable) {
                String path = (String) view.getTag();
                if (!selected.remove(path)) selected.add(path);
                changed();
            }
            if (itemClickListener != null) itemClickListener.onItemClick(parent, view, position, id);
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        setEditable(editable, listener);
    }

    public void setEditable(boolean editable, OnCheckedChangeListener listener) {
        this.editable = editable;
        this.listener = listener;
        selected.clear();
        changed();
    }

    public void selectAll(OnCheckedChangeListener listener) {
        this.listener = listener;
        AlbumViewAdapter adapter = (AlbumViewAdapter) getAdapter();
        if (adapter != null) selected.addAll(adapter.paths);
        changed();
    }

    public void unSelectAll(OnCheckedChangeListener listener) {
        this.listener = listener;
        selected.clear();
        changed();
    }

    public Set<String> getSelectedItems() {
        return new LinkedHashSet<>(selected);
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private void changed() {
        notifyDataSetChanged();
        if (editable && listener != null) listener.onCheckedChanged(getSelectedItems());
    }

    public class AlbumViewAdapter extends BaseAdapter {

        final List<String> paths;

        public AlbumViewAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            int side = getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new AbsListView.LayoutParams(side, side));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = paths.get(position);
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            image.setTag(path);
            image.setPadding(4, 4, 4, 4);
            image.setBackgroundColor(selected.contains(path) ? Color.rgb(47, 185, 184) : Color.TRANSPARENT);
            return image;
        }
    }
}
