/*
 * Camera capture screen. It checks for camera hardware and sets CommandManager's take-photo flag
 * to 1 while it is alive, restoring 0 in onDestroy. Pictures are taken either by the on-screen
 * button or by a data broadcast whose bytes match a capture pattern. The thumbnail button shows
 * the latest saved photo, which is refreshed on each resume and after each capture animation, and
 * opens the library. The flash button cycles through four modes, and the flip button switches
 * cameras when there is more than one.
 */
package com.tormeria.somatik.ui.activity.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.linj.FileOperateUtil;
import com.linj.album.view.FilterImageView;
import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.util.DataHandlerUtils;

import java.io.File;
import java.util.List;

public class CameraActivity extends BaseActivity implements CameraContainer.TakePictureListener {

	@InjectView(R.id.container) CameraContainer mContainer;
	@InjectView(R.id.flashBtn) ImageView flashBtn;
	@InjectView(R.id.btn_thumbnail) FilterImageView mThumbView;
	@InjectView(R.id.camera_library) ImageView camera_library;
	@InjectView(R.id.btn_takephoto) Button btn_takephoto;
	private String mSaveRoot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ButterKnife.inject(this);
		// finish() only schedules closing, so the rest of onCreate still runs and the receiver is
		// registered for onDestroy to unregister.
		if(!checkCameraHardware())finish();
		IntentFilter filter = new IntentFilter("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
		registerReceiver(mRceiveDataReceiver,filter);
		CommandManager.getInstance(this).setSharkTakePhoto(1);
		
		mSaveRoot = "test";
		// mSaveRoot becomes the container's root path and is also used by initThumbnail to find
		// saved photos.
		mContainer.setRootPath(mSaveRoot);
		// Because it is called once at start, the flash mode advances one step from whatever the
		// container began with.
		setCameraFlashShow();
		
	}
	private BroadcastReceiver mRceiveDataReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE".equals(action)){
				byte[] byteData = intent.getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");
				// At least five bytes are needed because byte 4 is read below; missing or shorter
				// payloads are ignored.
				if(byteData == null || byteData.length < 5)return;
				Log.d("lq", "接收的数据camera："+ DataHandlerUtils.bytesToHexStr(byteData));
				if ((byteData[0] & 0xFF) == 171&& (byteData[4] & 0xFF) == 121) {//拍摄: byte[0] == 0xAB, byte[4] == 0x79
					// The activity itself receives the capture callbacks. Unlike the button path,
					// this path does not disable btn_takephoto first.
					if(mContainer != null)mContainer.takePicture(CameraActivity.this);
				}
			}
		}
	};
	@Override 
	protected void onResume() {
		super.onResume();
		initThumbnail();
	}
	
	@OnClick({R.id.flashBtn,R.id.btn_thumbnail,R.id.btn_takephoto,R.id.iv_back,R.id.camera_flip}) @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.flashBtn:
			setCameraFlashShow();
			break;
		case R.id.btn_thumbnail:
			CameraLibraryActivity.startTargetActivity(v.getContext(), CameraLibraryActivity.class);
			break;
		case R.id.btn_takephoto:
			// Disabled to block repeat presses until onTakePictureEnd turns it back on.
			btn_takephoto.setEnabled(false);
			mContainer.takePicture(this);
			break;
		case R.id.camera_flip:
			// On a device with a single camera, the click is ignored.
			if(Camera.getNumberOfCameras() <= 1)return;
			mContainer.switchCamera();
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	private void setCameraFlashShow(){
		// Cycles ON to OFF to AUTO to TORCH and back to ON, updating the icon each time; any other
		// mode is left unchanged.
		if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
			mContainer.setFlashMode(CameraView.FlashMode.OFF);
			flashBtn.setImageResource(R.drawable.camera_flash_off);
		}else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
			mContainer.setFlashMode(CameraView.FlashMode.AUTO);
			flashBtn.setImageResource(R.drawable.camera_flash_auto);
		}else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
			mContainer.setFlashMode(CameraView.FlashMode.TORCH);
			flashBtn.setImageResource(R.drawable.camera_flash_torch);
		}else if (mContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
			mContainer.setFlashMode(CameraView.FlashMode.ON);
			flashBtn.setImageResource(R.drawable.camera_flash_on);
		}
	}
	
	private void initThumbnail(){
		// Shows the first .jpg listed in the save folder. If that file cannot be decoded, the
		// current thumbnail and placeholder are left as they are. An empty or missing folder
		// clears the thumbnail and shows the camera_library placeholder.
		List<File> fileList = FileOperateUtil.listFiles(FileOperateUtil.getFolderPath(this, 2, mSaveRoot), ".jpg");
		if(fileList != null && fileList.size() > 0){
			Bitmap bitmap = BitmapFactory.decodeFile(fileList.get(0).getAbsolutePath());
			if(bitmap != null){
				mThumbView.setImageBitmap(bitmap);
				camera_library.setVisibility(View.GONE);
			}
		}else{
			mThumbView.setImageBitmap(null);
			camera_library.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean checkCameraHardware() {
		if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
	};

	@Override
	public void onTakePictureEnd(Bitmap bm) {
		btn_takephoto.setEnabled(true);
	}

	@Override
	public void onAnimtionEnd(Bitmap bm, boolean success) {
		if(bm != null){
			// Scales the captured bitmap down to a 213 by 213 thumbnail. A null bitmap only
			// reveals the placeholder.
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(bm, 213, 213);
			mThumbView.setImageBitmap(bitmap);
			camera_library.setVisibility(View.GONE);
		}else{
			camera_library.setVisibility(View.VISIBLE);
		}
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		// Restores the flag set in onCreate and unregisters the receiver, so broadcasts stop
		// reaching this activity once it is destroyed.
		CommandManager.getInstance(this).setSharkTakePhoto(0);
		ButterKnife.reset(this);
		unregisterReceiver(mRceiveDataReceiver);
	}

}
