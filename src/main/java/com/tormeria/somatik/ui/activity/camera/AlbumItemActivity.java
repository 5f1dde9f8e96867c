/*
 * Full-screen viewer for saved photos. On creation it lists the album folder's .jpg files and
 * opens a swipeable pager on the one whose name matches the EXTRA_PATH extra. It keeps a
 * "position/total" counter in step as pages change or photos are deleted, and when no photos
 * remain it greys out and disables delete and share. A single tap slides the top and bottom bars
 * away or back. The take-photo button also closes the library screen, if one is open, before
 * closing this one.
 */
package com.tormeria.somatik.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.linj.FileOperateUtil;
import com.linj.album.view.AlbumViewPager;
import com.linj.album.view.MatrixImageView;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumItemActivity extends BaseActivity implements MatrixImageView.OnSingleTapListener{


	@InjectView(R.id.root) View root;
	@InjectView(R.id.albumviewpager) AlbumViewPager mViewPager;
	@InjectView(R.id.photo_count) TextView mCountView;
	@InjectView(R.id.rl_topbar) RelativeLayout rl_topbar;
	@InjectView(R.id.ll_bottom) LinearLayout ll_bottom;
	@InjectView(R.id.tv_delete) TextView tv_delete;
	@InjectView(R.id.tv_share) TextView tv_share;
	private String mSaveRoot;
	/**
	 * Records whether the bars are currently slid away; it is flipped on every single tap.
	 */
	private boolean isHide;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this comes
		// first; the fullscreen flags are applied afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_album_item);
		// Injection needs the inflated layout, so it follows setContentView, and init needs the
		// injected fields, so it follows injection.
		ButterKnife.inject(this);
		init();
	}

	private void init(){
		mSaveRoot = "test";
		mViewPager.setOnPageChangeListener(pageChangeListener);
		mViewPager.setOnSingleTapListener(this);
		
		// Reduces the passed path to a bare file name without its extension, so "/x/IMG_7.jpg"
		// becomes "IMG_7". A name whose only dot is its first character, such as ".jpg", gives
		// index 0 and is kept whole. A missing extra stays null, and an empty one stays empty.
		String currentPath = getIntent().getStringExtra("EXTRA_PATH");
		if(!TextUtils.isEmpty(currentPath)){
			File file = new File(currentPath);
			currentPath = file.getName();
			int index = currentPath.indexOf(".");
			if(index > 0){
				currentPath = currentPath.substring(0, currentPath.lastIndexOf("."));
			}
		}
		loadAlbum(mSaveRoot, currentPath);
	}
	
	@Override
	public void onSingleTap() {
		// Each tap toggles between hiding and showing. fillAfter keeps each bar at its end offset
		// once the 300 ms animation finishes.
		isHide = !isHide;
		if(isHide){
			// Moves the top bar up and the bottom bar down along Y, each by a distance equal to
			// that bar's width.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -rl_topbar.getWidth());
			animation.setDuration(300);
			animation.setFillAfter(true);
			
			TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, ll_bottom.getWidth());
			animation2.setDuration(300);
			animation2.setFillAfter(true);
			
			rl_topbar.startAnimation(animation);
			ll_bottom.startAnimation(animation2);
			
			
		}else{
			// The reverse animations start from those same offsets and end at 0, which brings both
			// bars back into place.
			TranslateAnimation animation = new TranslateAnimation(0, 0, -rl_topbar.getWidth(), 0);
			animation.setDuration(300);
			animation.setFillAfter(true);
			
			
			TranslateAnimation animation2 = new TranslateAnimation(0, 0, ll_bottom.getWidth(),0);
			animation2.setDuration(300);
			animation2.setFillAfter(true);
			
			rl_topbar.startAnimation(animation);
			ll_bottom.startAnimation(animation2);
		}
	}

	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if(mViewPager.getAdapter() != null){
				// Pager positions are zero-based, so selecting position 2 of 5 shows "3/5".
				position++;
				String mCountText = position + "/" + mViewPager.getAdapter().getCount();
				mCountView.setText(mCountText);	
			}else{
				mCountView.setText("0/0");
				tv_delete.setEnabled(false);
				tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
				tv_share.setEnabled(false);
				tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int state) {}
	};

	@OnClick({R.id.tv_delete,R.id.iv_back,R.id.tv_share,R.id.btn_take_photo}) @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_delete:
			// deleteCurrentPath returns the new counter text or null. Null leaves the display as
			// it was, while "0/0" means the album is now empty.
			String mCountText = mViewPager.deleteCurrentPath();
			
			if(mCountText != null){
				mCountView.setText(mCountText);	
				if(mCountText.equals("0/0")){
					tv_delete.setEnabled(false);
					tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
					tv_share.setEnabled(false);
					tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
				}
			}
			
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_share:
			ShareUtils.share(this, root);
			break;
		case R.id.btn_take_photo:
			// Closes the library screen first, when its static instance is set, so both screens go
			// away.
			if(CameraLibraryActivity.instance != null)CameraLibraryActivity.instance.finish();
			finish();
			break;
		}
	}
	
	public void loadAlbum(String folder, String name){
		// Copies the listed files into a new list, so a null result from listFiles behaves like an
		// empty folder.
		List<File> fileList = FileOperateUtil.listFiles(FileOperateUtil.getFolderPath(this, 1, folder), ".jpg");
		List<File> arrayList = new ArrayList<File>();
		int index = 0;
		if(fileList != null && fileList.size() > 0){
			arrayList.addAll(fileList);
		}
		FileOperateUtil.sortList(arrayList, false);
		
		if(arrayList.size() > 0){
			List<String> pathList = new ArrayList<String>();
			for(File file: arrayList){
				// Every file whose name contains the target overwrites index, so the last match
				// wins; indexOf returns the position of the first equal entry. With a null name,
				// index stays 0. An empty name matches every file, so the last file is selected.
				if(name != null){
					if(file.getName().contains(name))index = arrayList.indexOf(file);
				}
				pathList.add(file.getAbsolutePath());
			}
			// The counter is written directly here, not only in the page listener. For example,
			// index 3 among 8 paths shows "4/8".
			mViewPager.setAdapter(mViewPager.new ViewPagerAdapter(pathList));
			mViewPager.setCurrentItem(index);
			int i = index + 1;
			mCountView.setText(i + "/" + pathList.size());
		}else{
			mCountView.setText("0/0");
			
			tv_delete.setEnabled(false);
			tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
			tv_share.setEnabled(false);
			tv_share.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
		}
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		// Clears the injected view fields once the activity is being destroyed.
		ButterKnife.reset(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
