// Stand-in for AlbumViewPager of the com.linj album module (not served; not the real one): pages
// through the pictures at the given paths, and deletes the current one.
package com.linj.album.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.linj.FileOperateUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewPager extends ViewPager {

    private MatrixImageView.OnSingleTapListener onSingleTapListener;

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        this.onSingleTapListener = listener;
    }

    /** Deletes the current picture and its thumbnail; answers the new "position/count" text, or null without pictures. */
    public String deleteCurrentPath() {
        ViewPagerAdapter adapter = (ViewPagerAdapter) getAdapter();
        if (adapter == null || adapter.paths.isEmpty()) return null;
        int current = getCurrentItem();
        FileOperateUtil.deleteImageFile(adapter.paths.remove(current));
        setAdapter(adapter);
        if (adapter.paths.isEmpty()) return "0/0";
        int position = Math.min(current, adapter.paths.size() - 1);
        setCurrentItem(position);
        return (position + 1) + "/" + adapter.paths.size();
    }

    public class ViewPagerAdapter extends PagerAdapter {

        final List<String> paths;

        public ViewPagerAdapter(List<String> paths) {
            this.paths = new ArrayList<>(paths);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView image = new MatrixImageView(getContext(), onSingleTapListener);
            image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
            image.setTag(paths.get(position));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
