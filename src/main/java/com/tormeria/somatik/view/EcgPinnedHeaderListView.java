/*
 * Shows ECG history records in a ListView grouped by calendar day, and draws a copy of the top
 * row's date label pinned over the list. The scroll listener decides when that pinned label is
 * rebuilt and how far it is shifted, keeping the result in currentPinnedHeader and mTranslateY,
 * which dispatchDraw then paints over the rows. When the list stops at its last row it adds a
 * footer and asks the listener for more data, and it does not ask again until setLoadCompleted is
 * called. addData relies on setData having created the adapter first.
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
import com.tormeria.somatik.bean.EcgBean;
import com.tormeria.somatik.util.EcgDataUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  心率历史记录带日期头部自定义ListView
 */
public class EcgPinnedHeaderListView extends ListView {
	
	/**
	 * Called once each time the list settles on its last row while no load is pending.
	 */
	public interface OnLoadMoreListener{
		void onloadMore();
	}
	private Context context;
	private PinnedSectionLvAdapter adapter;
	
	/**
	 * The formatted day string is the grouping key: two records share a section only when these
	 * strings are equal.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
	/**
	 * Added to the top padding when drawing, so a value of zero or less slides the label upward; a
	 * top row 30 px above the edge gives -30.
	 */
	private int mTranslateY; // pinned头部的Y坐标
	private View currentPinnedHeader; // 当前的pinned

	/**
	 * Becomes true after the first draw; the same-day branch of onScroll only acts after that.
	 */
	private boolean isPinnedHeaderShown;// 标志着pinnedheader是否可见
	private View mFootView;
	/**
	 * Taken from onScroll, so it counts every adapter position the list reports, including an
	 * attached footer.
	 */
	private int mTotalItemCount;
	/**
	 * Blocks repeated load requests until setLoadCompleted clears it.
	 */
	private boolean mIsLoading = false;
	private OnLoadMoreListener mLoadMoreListener;
	/**
	 * Day of the top row at the previous scroll event, used to skip rebuilding the label while the
	 * day is unchanged.
	 */
	private String lastGroupName = "";
	
	
	public EcgPinnedHeaderListView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public EcgPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	public EcgPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}
	
	private void initView() {
		
		isPinnedHeaderShown = false;
		// The footer is inflated once and reused on every load, so adding and removing it keeps
		// the same view.
		mFootView = LayoutInflater.from(context).inflate(R.layout.foot_view, null);
		this.setOnScrollListener(mOnScrollListener);
	}
	
	/**
	 * The first call creates the adapter; later calls swap the list, and getView rebuilds the day
	 * index from it.
	 */
	public void setData(List<EcgBean> list){
		if(adapter == null){
			adapter = new PinnedSectionLvAdapter(context, list);
			this.setAdapter(adapter);
		}else{
			adapter.setDatas(list);
			adapter.notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * Gets a freshly inflated row for the position and keeps its first child, which must be a
	 * TextView. It measures that child to the list's inner width and lays it out at the origin, so
	 * dispatchDraw only has to translate it.
	 */
	private synchronized void createPinnedHeader(int position) {
		if(adapter == null){
			return;
		}
		
		View view = (TextView) adapter.getPinnedSectionView(position);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

		if (layoutParams == null) {

			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// 高度
		int heightMode = MeasureSpec.getMode(layoutParams.height);
		int heightSize = MeasureSpec.getSize(layoutParams.height);
		// A plain pixel height carries UNSPECIFIED mode bits, so for a height of 40 this yields
		// EXACTLY 40.
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightMode = MeasureSpec.EXACTLY;
		}
		// Keeps the label no taller than the list's inner area: an 800 px list with 16 px top and
		// bottom padding allows at most 768.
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

	/**
	 * The clip is fixed at the header slot under the top padding, so when mTranslateY moves the
	 * label upward, the part above that slot is cut off and the label appears to scroll away.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (currentPinnedHeader == null) {
			return;
		}

		// 当列表滑动时，(1)梅花头不断上升至消失,(2)要显示的梅花头　已经存在，
		canvas.save();
		int paddingLeft = getListPaddingLeft();
		int paddingTop = getListPaddingTop();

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
			// When scrolling stops, the label is rebuilt from whatever row is now on top.
			if (scrollState == SCROLL_STATE_IDLE) {
				createPinnedHeader(view.getFirstVisiblePosition());
				invalidate();
			}
			int lastItem = view.getLastVisiblePosition(); 
			// Requests more only when idle with the last position visible: with 20 positions, a
			// last visible index of 19 triggers it once.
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
			
			// Stored for the idle check in onScrollStateChanged.
			mTotalItemCount = totalItemCount;
			if(adapter == null){
				return;
			}
			// At the very top the label always belongs to row 0.
			if(firstVisibleItem == 0){
				createPinnedHeader(firstVisibleItem);
			}
			// Needs a data row after the top one because the next row is read.
			if (firstVisibleItem + 1 < adapter.datas.size()) {
				EcgBean firstBean = adapter.getItem(firstVisibleItem);
				EcgBean nextBean = adapter.getItem(firstVisibleItem + 1);
				EcgBean prevBean = null;
				if (firstVisibleItem > 0) {
					prevBean = adapter.getItem(firstVisibleItem - 1);
				}
				// Top row and next row fall on different days, so the top row ends its day and the
				// next day's label is about to take over.
				if (!sdf.format(firstBean.getTimeMillis()).equals(sdf.format(nextBean.getTimeMillis()))) {

		
					View firstView = view.getChildAt(0);

					if (firstView != null) {
						// If the row above is also on the same day, the label is pushed up with
						// the top row's edge. Otherwise the top row is its day's only row, and the
						// label stays at offset 0.
						if (prevBean != null
								&& sdf.format(firstBean.getTimeMillis()).equals(sdf.format(prevBean.getTimeMillis()))) {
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
				
					// Within one day the label is rebuilt only when the day differs from the last
					// event, and it snaps back to offset 0.
					if (currentPinnedHeader != null && isPinnedHeaderShown) {
						if (!sdf.format(firstBean.getTimeMillis()).equals(lastGroupName)) {
							createPinnedHeader(firstVisibleItem);
						}
						mTranslateY = 0;
					}
				}
				lastGroupName = sdf.format(firstBean.getTimeMillis());
			}
		}
	};
	
	/**
	 * Appends to the adapter's list, which is the same list object passed to setData.
	 */
	public void addData(List<EcgBean> list){
		adapter.addAll(list);
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener l){
		mLoadMoreListener = l;
	}
	
	/**
	 * Re-enables load requests and takes the footer away.
	 */
	public void setLoadCompleted(){
		mIsLoading = false;
		removeFooterView(mFootView);
	}
	
	/**
	 * The maps field holds each day string mapped to the index of that day's first record, and
	 * only that row shows its date label.
	 */
	public class PinnedSectionLvAdapter extends BaseAdapter{
		
		public List<EcgBean> datas;
		public Map<String, Integer> maps;
		private Context mContext;
		int mColor1;
		int mMColor2;
		int mColor3;
		Typeface tf;

		public PinnedSectionLvAdapter(Context context, List<EcgBean> datas) {
			super();
			this.mContext = context;
			this.datas = datas;
			mColor1=context.getResources().getColor(R.color.topbar_bp);
			mMColor2=context.getResources().getColor(R.color.topbar_tired);
			mColor3=context.getResources().getColor(R.color.g4);
			tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/number.ttf");
			sortLetter(datas);
		}
		
		/**
		 * Does not refresh the display by itself; setData calls notifyDataSetChanged afterward.
		 */
		public void setDatas(List<EcgBean> datas){
			this.datas = datas;
		}

		
		/**
		 * Passing a null convertView forces a fresh row, so the returned label is not shared with
		 * a visible row.
		 */
		public View getPinnedSectionView(int position){
			ViewGroup vg = (ViewGroup) this.getView(position, null, EcgPinnedHeaderListView.this);
			return vg.getChildAt(0);
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public EcgBean getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rebuilding the day index on every row keeps it in step with setDatas and addAll, at
			// a cost of one pass over the list per row.
			sortLetter(datas);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.ecg_history_record_item,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(datas == null || datas.size() == 0){
				return convertView;
			}
			EcgBean bean = getItem(position);
			// Records 0 and 1 on day A and record 2 on day B give {A:0, B:2}, so only rows 0 and 2
			// show a date.
			if (maps.get(sdf.format(bean.getTimeMillis())) == position) {
				holder.mTvDate.setVisibility(View.VISIBLE);
			} else {
				holder.mTvDate.setVisibility(View.GONE);
			}
			holder.mCvEcgRange.setPaintColor(mContext.getResources().getColor(R.color.main_top_tab_color),mContext.getResources().getColor(R.color.topbar_bp),5);
			holder.mCvRhythmValue.setPaintColor(mContext.getResources().getColor(R.color.main_top_tab_color),mContext.getResources().getColor(R.color.topbar_bp),5);
			// Both circles and both percent texts show the same getEcgPercent value, while the
			// average drives the state text.
			int rhythmValue = EcgDataUtils.getEcgPercent(bean.getBpmData());
			int bcgValue = EcgDataUtils.getAverageEcg(bean.getBpmData());
			holder.mCvEcgRange.setPercent(rhythmValue);
			holder.mCvRhythmValue.setPercent(rhythmValue);
			holder.mTvEcgRange.setText(rhythmValue+"%");
			holder.mTvRhythmRange.setText(rhythmValue+"%");
			// An average below 60 reads as low and above 100 as high; 60 to 100 inclusive, such as
			// 72, is normal.
			if(bcgValue < 60){
				holder.mTvEcgState.setText(R.string.lower);
				holder.mTvEcgState.setTextColor(getResources().getColor(R.color.oxygen_very_dangerous));
			}else if(bcgValue > 100){
				holder.mTvEcgState.setText(R.string.highher);
				holder.mTvEcgState.setTextColor(getResources().getColor(R.color.oxygen_very_dangerous));
			}else{
				holder.mTvEcgState.setText(R.string.oxygen_normal);
				holder.mTvEcgState.setTextColor(getResources().getColor(R.color.oxygen_normal));
			}
			String heartRate = getResources().getString(R.string.measure_heart_rate);
			// The "--" placeholder in the heart-rate text is replaced by the average, for example
			// 72.
			holder.mTvEcgValue.setText(heartRate.replace("--",String.valueOf(bcgValue)));
			bean = datas.get(position);
			holder.mTvDate.setText(sdf.format(bean.getTimeMillis()));
			holder.mTvTime.setText(sdf1.format(bean.getTimeMillis()));
			
			bean.getBpmData();
		
			return convertView;
		}
		
		/**
		 * Only the first index for each day is kept, in list order, so if a day's records are not
		 * contiguous, only its first row shows the date.
		 */
		private void sortLetter(List<EcgBean> datas){
			maps = new HashMap<String, Integer>();
			for(int i = 0;i < datas.size();i ++){
				if(!maps.containsKey(sdf.format(datas.get(i).getTimeMillis()))){
					Log.e("wxkk", "time");
					maps.put(sdf.format(datas.get(i).getTimeMillis()), i);
				}
			}
		}
		
		public void addAll(List<EcgBean> res){
			datas.addAll(res);
			this.notifyDataSetChanged();
			
		}
	}
	
	/**
	 * Holds the subviews of one row, bound by id when the holder is built.
	 */
	class ViewHolder {
        @InjectView(R.id.tv_date)
        TextView mTvDate;
        @InjectView(R.id.tv_time)
        TextView mTvTime;
        @InjectView(R.id.tv_ecg_state)
        TextView mTvEcgState;
        @InjectView(R.id.tv_ecg_value)
        TextView mTvEcgValue;
        @InjectView(R.id.ll_ecg)
        LinearLayout mLlEcg;
        @InjectView(R.id.cv_ecg_range)
        com.tormeria.somatik.ui.widge.CircleView mCvEcgRange;
        @InjectView(R.id.tv_ecg_range)
        TextView mTvEcgRange;
        @InjectView(R.id.rl_ecg)
        RelativeLayout mRlEcg;
        @InjectView(R.id.cv_rhythm_value)
        com.tormeria.somatik.ui.widge.CircleView mCvRhythmValue;
        @InjectView(R.id.tv_rhythm_range)
        TextView mTvRhythmRange;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
	/**
	 * Pairs a header view with its adapter position; toString is only for logging.
	 */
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
