/*
 * Lists shared images by URL, with each row an image view that Glide fills from its URL using
 * center cropping. Rows are reused through a holder stored in the view tag, and a null URL list
 * yields no rows.
 */
package com.tormeria.somatik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormeria.somatik.R;

import java.util.List;

public class HorizontalListAdapter extends BaseAdapter {

	private List<String> shareUrlList;
	private Context context;
	public HorizontalListAdapter(List<String> shareUrlList, Context context) {
		this.shareUrlList = shareUrlList;
		this.context = context;
	}
	@Override
	public int getCount() {
		return shareUrlList == null ? 0 : shareUrlList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		mViewHolder holder = null;
		if (convertView == null) {
			holder = new mViewHolder();
			convertView = View.inflate(context, R.layout.item_new_share, null);
			holder.item_new_share_pic = (ImageView) convertView.findViewById(R.id.item_new_share_pic);
			convertView.setTag(holder);
		}else {
			holder = (mViewHolder) convertView.getTag();
		}
		// Glide ties the request to the image view, so when a recycled row is loaded with a new
		// URL the earlier request for that view is replaced.
		Glide.with(context).load(shareUrlList.get(position)).centerCrop().into(holder.item_new_share_pic);
		return convertView;
	}

	class mViewHolder{
		private ImageView item_new_share_pic;
	}
}
