/*
 * Adds a header row and a footer row built in code. A tap on the header shows the loading text and
 * calls onRefresh, and a tap on the footer calls onLoadMore only when no load is already waiting.
 * The caller ends these with stopRefresh and stopLoadMore. The footer stays hidden until
 * setPullLoadEnable(true). Both are list rows, so with the header first, item positions in the
 * list are one more than in the adapter.
 */
package com.tormeria.somatik.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.somatik.R;

/**
 * A list with a refresh header (its first row) and a "load more" footer: a click on the footer
 * asks the listener for the next page, a click on the header asks it to refresh.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    /**
     * True from a footer tap until stopLoadMore, which blocks repeated onLoadMore calls.
     */
    private boolean mPullLoading;
    private String mRefreshTime = "";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = row(context, R.id.xlistview_header_content);
        mHeader.setText(R.string.xlistview_header_hint_normal);
        // The header has no such guard: every tap calls onRefresh again.
        mHeader.setOnClickListener(v -> {
            mHeader.setText(R.string.xlistview_header_hint_loading);
            if (mListener != null) mListener.onRefresh();
        });
        addHeaderView(mHeader);
        mFooter = row(context, R.id.xlistview_footer_content);
        mFooter.setText(R.string.xlistview_footer_hint_normal);
        // GONE, so the footer takes no space until load-more is enabled.
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(v -> {
            if (mPullLoading || mListener == null) return;
            mPullLoading = true;
            // While loading, the footer shows the header's loading string.
            mFooter.setText(R.string.xlistview_header_hint_loading);
            mListener.onLoadMore();
        });
        addFooterView(mFooter);
    }

    private static TextView row(Context context, int id) {
        TextView row = new TextView(context);
        row.setId(id);
        row.setGravity(Gravity.CENTER);
        // 12 dp of padding turned into pixels.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void hideFooterView() {
        mFooter.setVisibility(GONE);
    }

    public void stopRefresh() {
        // The refresh time goes after a space; with the default empty time the text ends in that
        // space.
        mHeader.setText(getContext().getString(R.string.xlistview_header_hint_normal) + " " + mRefreshTime);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooter.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        // Read only by stopRefresh, so it must be set before that call to show.
        mRefreshTime = time;
    }
}
