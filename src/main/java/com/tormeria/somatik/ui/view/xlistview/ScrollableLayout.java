package com.tormeria.somatik.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout with a header above a scrollable list. Its helper keeps which child is the
 * list that scrolls once the header is out of sight.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();

    public ScrollableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /** Keeps the scrollable container of a ScrollableLayout. */
    public static class ScrollableHelper {
        private View mCurrentScrollableContainer;

        public void setCurrentScrollableContainer(View container) {
            mCurrentScrollableContainer = container;
        }

        public View getScrollableView() {
            return mCurrentScrollableContainer;
        }
    }
}
