/*
 * Relays incoming notification text from a fixed set of messaging packages to a connected
 * Bluetooth LE device. onCreate loads one on/off switch per app from shared preferences, and
 * onServiceConnected narrows the accessibility event filter to six package names.
 * onAccessibilityEvent handles notification-state events: it takes the notification's text and
 * finds the package that created its content intent. If that app's switch is on and BleUtil
 * reports a connection, it passes the text to CommandManager.setSmartWarn with a per-app code.
 */
package com.tormeria.somatik.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import java.util.Iterator;
import java.util.List;

public class MyAccessibilityService extends AccessibilityService {


    private static final String TAG = "MyAccessibilityService";
    /**
     * One flag per app, set only in onCreate, so a toggle saved to preferences later takes effect
     * only after the service is created again.
     */
    private boolean isWeiXinChecked;
    private boolean isQQChecked;
    private boolean isWeiBoChecked;
    private boolean isFacebookChecked;
    private boolean isTwitterChecked;
    private boolean isWhatsAppChecked;
    private boolean isLineChecked;
    private boolean isKakaoTalkChecked;
    private boolean isInstagramChecked;
    private boolean isMessengerChecked;
    private boolean isFacebookManagerChecked;
    private boolean isSkypeChecked;
    
    private CommandManager mManager;
    
    @SuppressLint("NewApi")
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    	// Events of any other type, such as window changes, are ignored entirely.
    	if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
    		List<CharSequence> texts = event.getText();
    		// 如果接收到通知的第一则的文本不为空
    		if (!texts.isEmpty() && event.getParcelableData() != null) {
    			// 拿到传递数据的Notification对象
    			if (event.getParcelableData() instanceof Notification) {
    				// Fetched here, before the switch below uses it, rather than once in onCreate.
    				mManager = CommandManager.getInstance(this);
    				Notification notification = (Notification) event.getParcelableData();
    				// 拿到通知传输的intent
    				PendingIntent contentIntent = notification.contentIntent;
    				// The creator package of this intent selects the target app below, so
    				// notifications without a content intent are dropped.
    				if (contentIntent == null) {
    					return;
    				}
				
    				String warnText = "";
    				// Keeps the last text of the notification, cut to 33 characters
					Iterator<CharSequence> textIterator = texts.iterator();
					// Each pass overwrites warnText, so for texts ["Alice", a 40-character
					// message] only the second survives: its first 33 characters plus "..." make
					// 36 characters in all.
					while (textIterator.hasNext()) {
						CharSequence text = textIterator.next();
						if (text.length() > 33) {
							warnText = text.subSequence(0, 33).toString()+"...";
						} else {
							warnText = text.toString();
						}
					}
    				Log.e(TAG, "应用包名:" + contentIntent.getCreatorPackage()+",warnText:"+warnText);
    				if (warnText == null) {
    					return;
    				}
    				// Each case sends only when its own switch is on and BleUtil reports a
    				// connection. The first argument to setSmartWarn differs per package, while
    				// the second is 2 in every case; packages without a case send nothing.
    				switch (contentIntent.getCreatorPackage()) {
    				case "com.tencent.mm": {
    					if (isWeiXinChecked && BleUtil.getInstance().isConnected()) {
    						mManager.setSmartWarn(9, 2, warnText);
    					}
    				}
    					break;
					case "com.tencent.mobileqq": {
    					if (isQQChecked && BleUtil.getInstance().isConnected()) {
    						mManager.setSmartWarn(7, 2, warnText);
							
						}
					}
						break;
					case "com.sina.weibo": {
    					if (isWeiBoChecked  && BleUtil.getInstance().isConnected()) {
    						mManager.setSmartWarn(19, 2, warnText);
    					}
					}
						break;
					case "com.kakao.talk": {
						if (isKakaoTalkChecked  && BleUtil.getInstance().isConnected()) {
							mManager.setSmartWarn(20, 2, warnText);
						}
					}
						break;
					case "com.facebook.katana": {
						if (isFacebookChecked  && BleUtil.getInstance().isConnected()) {
							mManager.setSmartWarn(16, 2, warnText);
						}
					}
						break;
					case "com.twitter.android": {
						if (isTwitterChecked  && BleUtil.getInstance().isConnected()) {
							mManager.setSmartWarn(15, 2, warnText);
						}
					}
						break;
					case "com.whatsapp": {
						if (isWhatsAppChecked  && BleUtil.getInstance().isConnected()) {

							mManager.setSmartWarn(10, 2, warnText);
						}
					}
						break;
					case "jp.naver.line.android": {
						if (isLineChecked  && BleUtil.getInstance().isConnected()) {
							mManager.setSmartWarn(14, 2, warnText);
						}
					}
						break;
					// Matched only to log the package name; nothing is sent to the device for it.
					case "com.android.mms": {
						Log.i(TAG,"com.android.mms");
					}
						break;
					default:
						break;

					}
    			}
    		}
    	}
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
    @Override
    public void onCreate() {
    	super.onCreate();
		
		// Each switch defaults to true, so an app with no saved preference has its notifications
		// forwarded.
		isWeiXinChecked = SPUtils.getBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, true);
		isQQChecked = SPUtils.getBoolean(this, SPUtils.QQ_NOTI_SWITCH, true);
		isWeiBoChecked = SPUtils.getBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, true);
		isFacebookChecked = SPUtils.getBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, true);
		isTwitterChecked = SPUtils.getBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, true);
		isWhatsAppChecked = SPUtils.getBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, true);
		isLineChecked = SPUtils.getBoolean(this, SPUtils.LINE_NOTI_SWITCH, true);
		isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, true);
		isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, true);
		isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, true);
		isFacebookManagerChecked = SPUtils.getBoolean(this, "facebook_manager_noti", true);
		isMessengerChecked = SPUtils.getBoolean(this, "messenger_noti", true);
		isInstagramChecked = SPUtils.getBoolean(this, "instagram_noti", true);
		isSkypeChecked = SPUtils.getBoolean(this, "skype_noti_switch", true);
    }
    
    @Override
    protected void onServiceConnected() {
    	AccessibilityServiceInfo serviceInfo = this.getServiceInfo();

    	
    	// Restricts delivered events to these six package names; the changed info takes effect
    	// only once it is handed back through setServiceInfo.
    	String[] packages = new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "com.facebook.katana", "com.twitter.android", "com.whatsapp"};
    	serviceInfo.packageNames = packages;
    	this.setServiceInfo(serviceInfo);
    	super.onServiceConnected();
    }
    
    @Override
    public void onInterrupt() {
    	
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
