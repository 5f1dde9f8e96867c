/*
 * Groups history rows by calendar day and keeps the current day's date label pinned at the top
 * while the list scrolls. The adapter keeps a map from each yyyy-MM-dd key to the first position
 * of that day, and a row shows its date label only at that position. The scroll listener compares
 * the top visible row's day with the days of its neighbours, rebuilds the pinned header from the
 * top row and sets its vertical offset. dispatchDraw then paints that header over the children.
 * Reaching the last row while idle adds a footer and calls the load-more listener, which is
 * blocked from firing again until setLoadCompleted.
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

import com.tormeria.somatik.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A history list with a pinned date header over each day's rows (item_pinned_history rows: date,
 * time, value, state). Subclasses say when an item was taken and how its value and state show.
 */
public abstract class PinnedDayListView<T> extends ListView {
	
	/**
	 * Fires once on reaching the end; until setLoadCompleted runs, mIsLoading stays true and no
	 * further call is made.
	 */
	public interface OnLoadMoreListener{
		void onloadMore();
	}
	private Context context;
	private PinnedSectionLvAdapter adapter;
	
	/**
	 * The day key: items whose times format to the same yyyy-MM-dd string share one group and one
	 * header.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
	/**
	 * Zero keeps the header at the top padding; a negative value, taken from the top child's top,
	 * pushes it up as the next day arrives.
	 */
	private int mTranslateY; // pinned头部的Y坐标
	private View currentPinnedHeader; // 当前的pinned

	/**
	 * Set on the first draw of a header; the same-day branch of onScroll only rebuilds the header
	 * after that.
	 */
	private boolean isPinnedHeaderShown;// 标志着pinnedheader是否可见
	private View mFootView;
	/**
	 * The last total reported by onScroll, compared with the last visible position to detect the
	 * end of the list.
	 */
	private int mTotalItemCount;
	private boolean mIsLoading = false;
	private OnLoadMoreListener mLoadMoreListener;
	/**
	 * Day of the previous top row; if the top row's day differs from it, the header is rebuilt for
	 * the new day.
	 */
	private String lastGroupName = "";
	
	
	public PinnedDayListView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public PinnedDayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	public PinnedDayListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}
	
	private void initView() {
		
		isPinnedHeaderShown = false;
		// Inflated once and added or removed around each load.
		mFootView = LayoutInflater.from(context).inflate(R.layout.foot_view, null);
		this.setOnScrollListener(mOnScrollListener);
	}
	
	/**
	 * The first call creates the adapter, which also loads the colours and font; later calls swap
	 * in the new list and refresh it.
	 */
	public void setData(List<T> list){
		if(adapter == null){
			adapter = new PinnedSectionLvAdapter(context, list);
			this.setAdapter(adapter);
		}else{
			adapter.setDatas(list);
			adapter.notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * The header is a detached view (the date label of a freshly built row), measured to the
	 * list's inner width with its height capped at the inner height, then laid out at 0,0 for
	 * dispatchDraw.
	 */
	private synchronized void createPinnedHeader(int position) {
		if(adapter == null){
			return;
		}
		
		// The first child of an item_pinned_history row must be a TextView, or this cast
		// throws.
		View view = (TextView) adapter.getPinnedSectionView(position);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

		if (layoutParams == null) {

			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// 高度
		int heightMode = MeasureSpec.getMode(layoutParams.height);
		int heightSize = MeasureSpec.getSize(layoutParams.height);
		// For example, a pixel height of 40 reads as mode UNSPECIFIED with size 40, so it becomes
		// an exact 40.
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightMode = MeasureSpec.EXACTLY;
		}
		int maxHeight = this.getHeight() - getListPaddingTop() - getListPaddingBottom();
		if (heightSize > maxHeight) {
			heightSize = maxHeight;
		}

		// 宽度
		int widthSpec = MeasureSpec
				.makeMeasureSpec(this.getWidth() - getListPaddingLeft() - this.getListPaddingRight(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

		view.measure(widthSpec, heightSpec);

		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		currentPinnedHeader = view;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the header paints over the top row.
		super.dispatchDraw(canvas);

		if (currentPinnedHeader == null) {
			return;
		}

		// 当列表滑动时，(1)梅花头不断上升至消失,(2)要显示的梅花头　已经存在，
		canvas.save();
		int paddingLeft = getListPaddingLeft();
		int paddingTop = getListPaddingTop();

		// Clipped to the header's box at the padding corner: with a 40 px header and mTranslateY
		// of -15, only 25 px remain visible, so it seems to slide out.
		canvas.clipRect(paddingLeft, paddingTop, paddingLeft+currentPinnedHeader.getWidth(), paddingTop+
                currentPinnedHeader.getHeight());
		canvas.translate(paddingLeft,paddingTop+mTranslateY);
		drawChild(canvas, currentPinnedHeader, getDrawingTime());
		canvas.restore();
		isPinnedHeaderShown = true;
	}
	
	private OnScrollListener mOnScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When scrolling stops, the header is rebuilt from the top row so it matches after a
			// fling.
			if (scrollState == SCROLL_STATE_IDLE) {
				createPinnedHeader(view.getFirstVisiblePosition());
				invalidate();
			}
			int lastItem = view.getLastVisiblePosition(); 
			// The footer is added before the listener runs, so the loading row shows while data is
			// fetched.
			if (!mIsLoading && scrollState == SCROLL_STATE_IDLE
					&& lastItem == mTotalItemCount - 1) {
				mIsLoading = true;
				addFooterView(mFootView);
				if (mLoadMoreListener != null) {
					mLoadMoreListener.onloadMore();
				}
				
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			mTotalItemCount = totalItemCount;
			if(adapter == null){
				return;
			}
			// At the very top, the header always comes from row 0.
			if(firstVisibleItem == 0){
				createPinnedHeader(firstVisibleItem);
			}
			// Needs a data row after the top one because the next row is read.
			if (firstVisibleItem + 1 < adapter.datas.size()) {
				T firstBean = adapter.getItem(firstVisibleItem);
				T nextBean = adapter.getItem(firstVisibleItem + 1);
				T prevBean = null;
				if (firstVisibleItem > 0) {
					prevBean = adapter.getItem(firstVisibleItem - 1);
				}
				// The top row is the last of its day, so the header either follows it up or
				// resets.
				if (!sdf.format(timeOf(firstBean)).equals(sdf.format(timeOf(nextBean)))) {

		
					View firstView = view.getChildAt(0);

					if (firstView != null) {
						// The row above shares the day, so the header moves with the top row's top
						// edge; otherwise the top row is its day's only row and the header stays
						// at 0.
						if (prevBean != null
								&& sdf.format(timeOf(firstBean)).equals(sdf.format(timeOf(prevBean)))) {
							// 标签正在向上滑动
							mTranslateY = firstView.getTop();
							createPinnedHeader(firstVisibleItem);
							postInvalidate();
							System.out.println("ding ... " + mTranslateY);
						} else {
							createPinnedHeader(firstVisibleItem);
							mTranslateY = 0;
						}
					}
				} else {
				
					// The next row shares the day: the header sits at 0 and is rebuilt only if the
					// day changed since the last callback.
					if (currentPinnedHeader != null && isPinnedHeaderShown) {
						if (!sdf.format(timeOf(firstBean)).equals(lastGroupName)) {
							createPinnedHeader(firstVisibleItem);
						}
						mTranslateY = 0;
					}
				}
				lastGroupName = sdf.format(timeOf(firstBean));
			}
		}
	};
	
	/**
	 * setData must run first, since the adapter is created there; the items are appended to the
	 * list given to setData.
	 */
	public void addData(List<T> list){
		adapter.addAll(list);
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener l){
		mLoadMoreListener = l;
	}
	
	/**
	 * Clears the loading flag so that reaching the end again can trigger another load.
	 */
	public void setLoadCompleted(){
		mIsLoading = false;
		removeFooterView(mFootView);
	}
	
	/** The state colours and the number font the rows use; set when the adapter is made. */
	int mColor1;
	int mMColor2;
	int mColor3;
	Typeface tf;

	/** When the item was taken, in milliseconds. */
	protected abstract long timeOf(T bean);

	/** Shows the item's value and its state in the row. */
	abstract void bind(ViewHolder holder, T bean);

	public class PinnedSectionLvAdapter extends BaseAdapter{
		
		public List<T> datas;
		public Map<String, Integer> maps;
		private Context mContext;

		public PinnedSectionLvAdapter(Context context, List<T> datas) {
			super();
			this.mContext = context;
			this.datas = datas;
			mColor1=context.getResources().getColor(R.color.topbar_bp);
			mMColor2=context.getResources().getColor(R.color.topbar_tired);
			mColor3=context.getResources().getColor(R.color.g4);
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/number.ttf");
			sortLetter(datas);
		}
		
		public void setDatas(List<T> datas){
			this.datas = datas;
		}

		
		/**
		 * Builds a fresh row without a recycled view and returns its first child.
		 */
		public View getPinnedSectionView(int position){
			ViewGroup vg = (ViewGroup) this.getView(position, null, PinnedDayListView.this);
			return vg.getChildAt(0);
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public T getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The map is rebuilt on each bind, so it follows lists changed by setDatas or addAll.
			sortLetter(datas);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_pinned_history,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(datas == null || datas.size() == 0){
				return convertView;
			}
			T bean = getItem(position);
			// Items at positions 0 and 1 on one day and 2 on the next give the map {day1:0,
			// day2:2}, so only rows 0 and 2 show a date.
			if (maps.get(sdf.format(timeOf(bean))) == position) {
				holder.mTvDate.setVisibility(View.VISIBLE);
			} else {
				holder.mTvDate.setVisibility(View.GONE);
			}
			holder.mTvDate.setText(sdf.format(timeOf(bean)));
			holder.mTvTime.setText(sdf1.format(timeOf(bean)));
			bind(holder, bean);
			return convertView;
		}
		
		/**
		 * Only the first occurrence of each day is kept, so if one day's rows are split apart, the
		 * date label shows only at the first of them.
		 */
		private void sortLetter(List<T> datas){
			maps = new HashMap<String, Integer>();
			for(int i = 0;i < datas.size();i ++){
				if(!maps.containsKey(sdf.format(timeOf(datas.get(i))))){
					Log.e("wxkk", "time");
					maps.put(sdf.format(timeOf(datas.get(i))), i);
				}
			}
		}
		
		public void addAll(List<T> res){
			datas.addAll(res);
			this.notifyDataSetChanged();
			
		}
	}
	
	class ViewHolder {
        TextView mTvDate;
        TextView mTvTime;
        TextView mTvValue;
        TextView mTvState;

        ViewHolder(View view) {
            mTvDate = view.findViewById(R.id.tv_date);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvValue = view.findViewById(R.id.tv_value);
            mTvState = view.findViewById(R.id.tv_state);
        }
    }
	class PinnedHeader {
        public View view;
        /**
         * position
         */
        public int position;

        @Override
        public String toString() {
            return "PinnedHeader [view=" + view + ", position=" + position + "]";
        }
    }

	
}
