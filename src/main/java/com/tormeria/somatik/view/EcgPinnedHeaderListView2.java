/*
 * Shows ECG history records grouped by calendar day, draws the current day's date label pinned
 * over the top of the list, and notifies a listener when scrolling stops on the last row. setData
 * builds the inner adapter on the first call; the adapter maps each day to its first position and
 * shows a row's date label only there. The scroll listener compares the day of the first visible
 * record with its neighbours, rebuilds the header through createPinnedHeader and sets mTranslateY.
 * dispatchDraw then paints that header over the children. mIsLoading adds a footer when a load
 * starts, and setLoadCompleted must be called before another load can start.
 */
package com.tormeria.somatik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.EcgBean2;
import com.tormeria.somatik.ui.widge.CircleView;
import com.tormeria.somatik.util.EcgDataUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcgPinnedHeaderListView2 extends ListView {

    class PinnedHeader {
        public View view;
        public int position;

        @Override
        public String toString() {
            return "PinnedHeader [view=" + view + ", position=" + position + "]";
        }
    }

    private Context context;

    /**
     * Becomes true once dispatchDraw has painted a header; the same-day branch of onScroll only
     * acts after that.
     */
    private boolean isPinnedHeaderShown;

    /**
     * Measured and laid-out label that dispatchDraw paints; it stays null until createPinnedHeader
     * runs with an adapter present.
     */
    private View currentPinnedHeader;

    private PinnedSectionLvAdapter adapter;

    /**
     * Vertical offset for the pinned header: zero, or the negative top of the first child while
     * that row is the last of its day, so the header slides up as the next day arrives.
     */
    private int mTranslateY;

    /**
     * Day key used for grouping, for the adapter's maps and for the date label; the adapter shares
     * this instance.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");

    private View mFootView;

    private OnLoadMoreListener mLoadMoreListener;

    private boolean mIsLoading = false;

    /**
     * Last totalItemCount reported by onScroll, read by onScrollStateChanged to detect the last
     * row.
     */
    private int mTotalItemCount;

    /**
     * Day of the first visible record at the previous onScroll call; empty until the first
     * comparison.
     */
    private String lastGroupName = "";

    public EcgPinnedHeaderListView2(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EcgPinnedHeaderListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EcgPinnedHeaderListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        isPinnedHeaderShown = false;

        // Inflated once and reused; it is added as a footer when a load starts and removed by
        // setLoadCompleted.
        mFootView = LayoutInflater.from(context).inflate(R.layout.foot_view, null);

        setOnScrollListener(mOnScrollListener);

    }

    /**
     * The first call creates the adapter, which indexes the days at once. Later calls swap the
     * list and notify; the day index is rebuilt the next time getView runs.
     */
    public void setData(List<EcgBean2> datas) {
        if (adapter == null) {
            adapter = new PinnedSectionLvAdapter(context, datas);
            setAdapter(adapter);
        } else {
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();

        }
    }


    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, the header is rebuilt for the row now at the top, so it
            // matches the final position.
            if (scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                createPinnedHeader(view.getFirstVisiblePosition());
                invalidate();
            }
            
            // 判断是否滚动到底部
            int last = view.getLastVisiblePosition();
            // With 20 rows, mTotalItemCount is 20, so stopping with index 19 visible starts a
            // load. mIsLoading blocks repeats until setLoadCompleted.
            if (!mIsLoading && scrollState == OnScrollListener.SCROLL_STATE_IDLE && last == mTotalItemCount - 1) {
                mIsLoading = true;
                // 滚动到底部 添加加载视图
                addFooterView(mFootView);
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onloadMore();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stored before the adapter check, so the bottom test in onScrollStateChanged has a
            // count even with no adapter.
            mTotalItemCount = totalItemCount;
            if (adapter == null) {
                return;
            }
            // At the very top, the header always shows the first record's day.
            if (firstVisibleItem == 0) {
                createPinnedHeader(firstVisibleItem);
            }
            // Needs the item after the first visible one to exist because it is read.
            if (adapter.datas.size() > firstVisibleItem + 1) {

                EcgBean2 ecgBean = adapter.getItem(firstVisibleItem);

                EcgBean2 ecgBean1 = adapter.getItem(firstVisibleItem + 1);

                EcgBean2 ecgBean2 = null;
                if (firstVisibleItem > 0) {
                    ecgBean2 = adapter.getItem(firstVisibleItem - 1);
                }

                String str = sdf.format(ecgBean.getTimeMillis());

                String nameStr = sdf.format(ecgBean1.getTimeMillis());

                // A    Apple
                // B    banana
                // B    chicken
                if (!str.equals(nameStr)) { // A != B
                    // Here the first visible record is the last of its day, because the next
                    // record has a different day.
                    View firstView = view.getChildAt(0);
                    if (null != firstView) {

                        if (null != ecgBean2) {
                            // The previous record has the same day, so the header follows the row
                            // out. If the row's top is at -30, mTranslateY is -30 and the header
                            // is drawn 30px higher.
                            if (sdf.format(ecgBean.getTimeMillis()).equals(sdf.format(ecgBean2.getTimeMillis()))) { // A == A
                                mTranslateY = firstView.getTop(); // 负值
                                createPinnedHeader(firstVisibleItem);
                                postInvalidate();
                                System.out.println("ding ... " + mTranslateY);
                            } else {
                                // The record is alone in its day, so a fresh header is drawn
                                // without offset.
                                createPinnedHeader(firstVisibleItem);
                                mTranslateY = 0;
                            }

                        } else {
                            createPinnedHeader(firstVisibleItem);
                            mTranslateY = 0;
                        }
                    }

                } else {
                    // The next record has the same day. Once a header has been drawn, the offset
                    // is reset, and the header is rebuilt if the day changed since the last call.
                    if (null != currentPinnedHeader) {

                        if (isPinnedHeaderShown) {

                            if (!sdf.format(ecgBean.getTimeMillis()).equals(lastGroupName)) { // 表示跳过了好几项
                                createPinnedHeader(firstVisibleItem);
                            }

                            mTranslateY = 0;
                        }

                    }

                }
                
                // Saved for the next call, so a jump past a day boundary between two callbacks is
                // still noticed.
                lastGroupName = (sdf.format(ecgBean.getTimeMillis()));
            }

        }

    };

    /**
     * 生成PinnedHeader
     * 
     * @param position
     */
    private synchronized void createPinnedHeader(int position) {
        // Builds a new row for position, takes its first child, measures it to the list's inner
        // width, lays it out at the origin and stores it for dispatchDraw.
        if (adapter == null) {
            return;
        }
        
        // The first child of the row layout must be a TextView for this cast to succeed.
        TextView pinnedView = (TextView) adapter.getPinnedSectionView(position);
        

        // Any existing params must be LinearLayout.LayoutParams; with none, MATCH_PARENT by
        // WRAP_CONTENT is used.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pinnedView.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                               LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        /* If this View is larger than max height, set max height instead of that. */
        final int heightmode = MeasureSpec.getMode(lp.height);
        final int heightsize = MeasureSpec.getSize(lp.height);

        final int wantHeightmode;
        final int wantHeightsize;

        // An UNSPECIFIED mode read from lp.height is turned into EXACTLY; any other mode is kept.
        if (heightmode == MeasureSpec.UNSPECIFIED) {
            wantHeightmode = MeasureSpec.EXACTLY;
        } else {
            wantHeightmode = heightmode;
        }

        int maxAvaibleHeight = getHeight() - getListPaddingTop() - getListPaddingBottom();
        // The size is capped at the list's inner height. With a height of 800 and paddings of 10
        // and 10, a size of 900 becomes 780.
        if (heightsize > maxAvaibleHeight) {
            wantHeightsize = maxAvaibleHeight;
        } else {
            wantHeightsize = heightsize;
        }

        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(),
                                                    MeasureSpec.EXACTLY);

        int heightSpec = MeasureSpec.makeMeasureSpec(wantHeightsize, wantHeightmode);

        pinnedView.measure(widthSpec, heightSpec);

        // The view is laid out at 0,0 because dispatchDraw translates the canvas to the list
        // padding.
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        this.currentPinnedHeader = pinnedView;

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the header is painted on top of them.
        super.dispatchDraw(canvas);
        View view = this.currentPinnedHeader;
        if (view != null) {
            int saveCount = canvas.save();

            int left = getListPaddingLeft();
            int top = getListPaddingTop();
            // Clipping to the header's box at the padding origin hides whatever part a negative
            // mTranslateY pushes above the list's top.
            canvas.clipRect(left, top, left + view.getWidth(), top + view.getHeight());// 需要绘制的区域

            canvas.translate(left, top + mTranslateY);//开始绘制的坐标

            drawChild(canvas, view, getDrawingTime());

            canvas.restoreToCount(saveCount);

            isPinnedHeaderShown = true;
        }

    }

    /**
     * Supplies the rows from datas and keeps maps from each day string to the index of that day's
     * first record.
     */
    public class PinnedSectionLvAdapter extends BaseAdapter {
        private Context mContext;

        public List<EcgBean2> datas;

        public Map<String, Integer> maps;
        int mColor1;
        int mMColor2;
        int mColor3;

        Typeface tf;

        public PinnedSectionLvAdapter(Context context, List<EcgBean2> datas) {
            mContext = context;
            this.datas = datas;
            mColor1 = context.getResources().getColor(R.color.topbar_bp);
            mMColor2 = context.getResources().getColor(R.color.topbar_tired);
            mColor3 = context.getResources().getColor(R.color.g4);
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
            
            // The day index must exist before the first getView reads maps.
            sortLetter(datas);
        }

        /**
         * Replaces only the list; maps is rebuilt when getView next runs.
         */
        public void setDatas(List<EcgBean2> datas) {
            this.datas = datas;
        }

        /**
         * Passing a null convertView makes getView inflate and bind a new row, which is separate
         * from the rows on screen.
         */
        public View getPinnedSectionView(int position) {
            View view = this.getView(position, null, EcgPinnedHeaderListView2.this);
            ViewGroup ll = (ViewGroup) view;

            View fullYearDataTextView = ll.getChildAt(0);
            return fullYearDataTextView;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public EcgBean2 getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            
            // Rebuilding maps here keeps the day index matched to the list after setDatas or
            // addAll; each call scans the whole list.
            sortLetter(datas);
            ViewHolder holder;
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.ecg_history_record_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // For an empty list, the row is returned without any data bound.
            if (datas == null || datas.size() == 0) {
                return convertView;
            }
            EcgBean2 ecg = getItem(position);

            Integer integer = maps.get(sdf.format(ecg.getTimeMillis()));
            // The Integer is unboxed for this comparison. For days [d1, d1, d2], maps is {d1:0,
            // d2:2}, so only rows 0 and 2 show the date.
            if (integer == position) {
                holder.mTvDate.setVisibility(View.VISIBLE);
            } else {
                holder.mTvDate.setVisibility(View.GONE);
            }

            holder.mCvEcgRange.setPaintColor(mContext.getResources().getColor(R.color.main_top_tab_color),
                                             mContext.getResources().getColor(R.color.topbar_bp), 5);
            holder.mCvRhythmValue.setPaintColor(mContext.getResources().getColor(R.color.main_top_tab_color),
                                                mContext.getResources().getColor(R.color.topbar_bp), 5);

            // Both the percentage and the average heart rate come from the record's heart-rate
            // data.
            int percent = EcgDataUtils.getEcgPercent(ecg.getHeartrates());
            int averageEcg = EcgDataUtils.getAverageEcg(ecg.getHeartrates());
            
            holder.mCvEcgRange.setPercent(percent);
            holder.mCvRhythmValue.setPercent(percent);
            
            holder.mTvEcgRange.setText(percent+"%");
            holder.mTvRhythmRange.setText(percent+"%");
            
            // Below 60 is low and above 100 is high; 60 to 100 inclusive is normal, so an average
            // of 100 shows normal.
            if (averageEcg < 60) {
                holder.mTvEcgState.setText(R.string.lower);
                holder.mTvEcgState.setTextColor(getResources().getColor(R.color.oxygen_very_dangerous));
            }else if(averageEcg > 100){
                holder.mTvEcgState.setText(R.string.highher);
                holder.mTvEcgState.setTextColor(getResources().getColor(R.color.oxygen_very_dangerous));
            }else
            {
                holder.mTvEcgState.setText(R.string.oxygen_normal);
                holder.mTvEcgState.setTextColor(getResources().getColor(R.color.oxygen_normal));
            }
            String str1 = getResources().getString(R.string.measure_heart_rate);
            // The "--" placeholder in the string resource is replaced by the average, for example
            // 72.
            holder.mTvEcgValue.setText(str1.replace("--", String.valueOf(averageEcg)));
            EcgBean2 bean = datas.get(position);

            holder.mTvDate.setText(sdf.format(ecg.getTimeMillis()));
            holder.mTvTime.setText(sdf1.format(ecg.getTimeMillis()));
            bean.getHeartrates();

            return convertView;
        }

        /**
         * 记录每个日期第一次出现的位置
         * 
         * @param date
         */
        private void sortLetter(List<EcgBean2> date) {
            // A new map is built on each call. Later records of a day already present are skipped,
            // so each day keeps its first index.
            maps = new HashMap<String, Integer>();
            for (int i = 0; i < date.size(); i++) {
                
                if (!maps.containsKey(sdf.format(date.get(i).getTimeMillis()))) {
                    Log.e("wxkk", "time");
                    maps.put(sdf.format(date.get(i).getTimeMillis()), i);
                }
            }
        }

        /**
         * Appends to the same list object that was passed in; maps catches up on the next getView.
         */
        public void addAll(List<EcgBean2> newDatas) {
            datas.addAll(newDatas);
            notifyDataSetChanged();
        }

    }

    /**
     * Its fields are filled by ButterKnife.inject from the inflated row, so all ten ids must exist
     * in ecg_history_record_item.
     */
    class ViewHolder {
        @InjectView(R.id.tv_date) TextView mTvDate;
        @InjectView(R.id.tv_time) TextView mTvTime;
        @InjectView(R.id.tv_ecg_state) TextView mTvEcgState;
        @InjectView(R.id.tv_ecg_value) TextView mTvEcgValue;
        @InjectView(R.id.ll_ecg) LinearLayout mLlEcg;
        @InjectView(R.id.cv_ecg_range) CircleView mCvEcgRange;
        @InjectView(R.id.tv_ecg_range) TextView mTvEcgRange;
        @InjectView(R.id.rl_ecg) RelativeLayout mRlEcg;
        @InjectView(R.id.cv_rhythm_value) CircleView mCvRhythmValue;
        @InjectView(R.id.tv_rhythm_range) TextView mTvRhythmRange;

        ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

    /* 加载回调接口 */
    public interface OnLoadMoreListener {
        /**
         * 当滚动到底部回调函数
         */
        public void onloadMore();
    }

    /**
     * setData must have been called first, because the adapter is created there.
     */
    public void addData(List<EcgBean2> list) {
        adapter.addAll(list);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Clears the flag so the next stop on the last row can start another load, and takes the
     * footer off the list.
     */
    public void setLoadCompleted() {
        mIsLoading = false;
        removeFooterView(mFootView);
    }
}
