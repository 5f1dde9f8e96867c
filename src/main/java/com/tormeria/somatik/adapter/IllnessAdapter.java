/*
 * Shows a list of illnesses with a name and percentage on each row, painting each row's background
 * from a fixed cycle of four drawables picked by position. getView reuses rows through a
 * ButterKnife holder kept as the view tag.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.IllnessBean;

import java.util.List;

public class IllnessAdapter  extends BaseAdapter{
Context mContext;
    List<IllnessBean> mData;
    /**
     * Indexed by position modulo four, so rows 0 to 3 get one drawable each and row 4 starts over
     * with the first.
     */
    int[] bgResoure ={
            R.drawable.green_bg,
            R.drawable.blue_bg,
            R.drawable.or_bg,
            R.drawable.clelo_bg
    };
    public IllnessAdapter(List<IllnessBean> mdata, Context context) {
        // The constructor reads the list's size, so a null list throws here.
        Log.i("IllnessAdapter","55-5--"+mdata.size());
        this.mData = mdata;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        Log.i("IllnessAdapter","55---position"+i+mData.get(i).getIllName());
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_illness, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // For example, position 6 gives 6 % 4 = 2 and takes the third drawable.
        viewHolder.mRlBg.setBackgroundResource(bgResoure[i % 4]);
        viewHolder.mIllName.setText(mData.get(i).getIllName());
        viewHolder.mIllPercent.setText(mData.get(i).getPercent());

        return view;
    }
    /**
     * Holds the row's three views, which ButterKnife binds when the holder is constructed.
     */
    static class ViewHolder {
        @InjectView(R.id.rl_bg)
        LinearLayout mRlBg;
        @InjectView(R.id.ill_name)
        TextView mIllName;
        @InjectView(R.id.ill_percent)
        TextView mIllPercent;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
