// Stand-in for FilterImageView of the com.linj album module (not served; not the real one): the
// camera's thumbnail button, a plain ImageView.
package com.linj.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FilterImageView extends ImageView {

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
