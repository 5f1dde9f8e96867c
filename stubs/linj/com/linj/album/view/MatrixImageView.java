// Stand-in for MatrixImageView of the com.linj album module (not served; not the real one): a
// picture in the album pager that tells a single tap.
package com.linj.album.view;

import android.content.Context;
import android.widget.ImageView;

public class MatrixImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public MatrixImageView(Context context, OnSingleTapListener listener) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onSingleTap();
        });
    }
}
