/*
 * Listens to posted status-bar notifications and forwards their text to a paired device through
 * CommandManager.setSmartWarn. onCreate loads the manager, a stored length flag and the stored
 * device name once. onNotificationPosted skips two listed packages, group summaries and anything
 * posted during a call. It then builds one line of text, shortens it to a limit chosen by that
 * flag or AppApplication.band_type, and maps the posting package to an internal type number. A
 * second switch turns that number into a stored enabled-check and a setSmartWarn code, so only
 * packages named in the first switch can ever be forwarded; removed notifications are ignored.
 */
package com.tormeria.somatik.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

public class AlertService extends NotificationListenerService {

    private static final String TAG = AlertService.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private  CommandManager mManager;
    /**
     * Read once in onCreate from JIACHANG_MESSAGE_LENGTH, defaulting to false; a later change to
     * the stored value is not seen until the service is created again. When true it wins over
     * every band_type limit.
     */
    private  boolean jiachang;
    private  Context context;
    /**
     * Also read only once in onCreate; several cases below return early or allow sending based on
     * exact matches against it.
     */
    private String name = "";// 设备名


    @Override
    public void onCreate() {
        super.onCreate();
        mManager = CommandManager.getInstance(this);
        Log.i(TAG, "AlertService onCreate");
        jiachang = SPUtils.getBoolean(this,SPUtils.JIACHANG_MESSAGE_LENGTH,false);
        context = this;
        // An empty default never equals any of the device names tested below, so with no stored
        // name those device-specific branches simply do not apply.
        name = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.i(TAG, "AlertService onListenerConnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Notifications from these two packages end here, before any text is read.
        if (sbn.getPackageName().equals("com.github.shadowsocks") || sbn.getPackageName().equals("com.network.xfjsq")) {
            return;
        }

        Notification notification = sbn.getNotification();
        // A group summary is posted alongside its child notifications, so skipping it stops the
        // same conversation from being forwarded twice.
        if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }

        Log.i(TAG, "onNotificationPosted.............");


        // Uses the stored context field, which is this service itself.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // 通话中不转发
        if (audio.getMode() == AudioManager.MODE_IN_CALL || audio.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            return;

        }

        // May be null; TextUtils.isEmpty below treats null and empty alike.
        CharSequence tickerText = notification.tickerText;

        String extrasText = "";
        String title = "";
        // Notification.extras exists only from API 19, so on older systems extrasText and title
        // stay empty and only tickerText can supply the message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle extras = notification.extras;// bundle 包含的数据
            CharSequence android_text = extras.getCharSequence("android.text");
            if (android_text == null) {
                extrasText = "";
            } else {
                // Missing text becomes an empty string rather than null, so later isEmpty and
                // contains calls need no null checks.
                extrasText = extras.getCharSequence("android.text").toString();
            }


            CharSequence android_title = extras.getCharSequence("android.title");
            if (android_title == null) {
                title = "";
            } else {
                title = extras.getCharSequence("android.title").toString();
            }

            Log.i(TAG, "text -- " + extrasText);
            Log.i(TAG, "title -- " + title);

            // If the body text is empty, the title is used instead, so a title-only notification
            // still yields content.
            if (TextUtils.isEmpty(extrasText)) {
                //当bundle中没数据时，尝试取标题文字
                extrasText = title;
            }

        } else {
            Log.i(TAG, "api 小于19");
        }



        Log.i(TAG, "tickerText:" + tickerText);
        Log.i(TAG, "extrasText:" + extrasText);
        String messageContent;

        // Ticker text is preferred; the extras text is only the fallback, and an empty result
        // later ends the method at the emptiness check.
        if (!TextUtils.isEmpty(tickerText)) {
            messageContent = tickerText.toString();

        } else if (!TextUtils.isEmpty(extrasText)) {
            messageContent = extrasText;

        } else {
            messageContent = "";
        }

        // For this package the combined form replaces whatever the ticker text gave, but only when
        // extrasText is non-empty.
        if (sbn.getPackageName().equals("com.whatsapp")) {

            if (!TextUtils.isEmpty(extrasText)) {
                if (title.contains("：")) {
                    title = title.replace("：", "");
                }

                if (title.contains(":")) {
                    title = title.replace(":", "");
                }
                // Both full-width and ASCII colons are stripped from the title first, so the
                // single colon added here is the only separator; for example title "Ann: team" and
                // text "hi" become "Ann team: hi".
                messageContent = title + ": " + extrasText;
            }
        }


        Log.i(TAG, "messageContent:" + messageContent);
        Log.i(TAG, "type: " + AppApplication.band_type);
        Log.i(TAG, "jiachang: " + jiachang);
        if (!TextUtils.isEmpty(messageContent)) {
            // Limits are checked in this order, and the first matching branch wins. For example, a
            // 60-character message is cut to 48 plus "..." (51 characters) when the flag is true,
            // is left whole when band_type is 240 or 60, and otherwise becomes its first 33
            // characters plus "..." (36 characters).
            if (jiachang == true) {
                if (messageContent.length() > 48) {
                    messageContent = messageContent.subSequence(0, 48) + "...";
                }
            } else if (AppApplication.band_type == 240) {
                if (messageContent.length() > 200) {
                    messageContent = messageContent.subSequence(0, 200) + "...";
                    Log.e(TAG, "eee");
                }
            } else if (AppApplication.band_type == 60) {
                if (messageContent.length() > 200) {
                    messageContent = messageContent.subSequence(0, 200) + "...";
                    Log.e(TAG, "eee");
                }
            } else {
                if (messageContent.length() > 33) {
                    messageContent = messageContent.subSequence(0, 33) + "...";
                }
            }
        } else {
            Log.e(TAG, "messageContent 为空");
        }
        // Line breaks become spaces after truncation, so the length limits above count each
        // newline as one character.
        if (messageContent.contains("\n")) {
            messageContent = messageContent.replace("\n", " ");
        }


        // Truncation only runs on non-empty text and newline replacement cannot empty it, so this
        // returns exactly when no ticker, text or title content was found.
        if (TextUtils.isEmpty(messageContent)) {
            return;
        }


        Log.d(TAG, "最终发送的 messageContent: " + messageContent + "/" + sbn.getPackageName());
        // 发蓝牙通知
        int notiType = -1;
        // Any package not listed leaves notiType at -1, which matches no case in the next switch,
        // so nothing is sent.
        String boxPackage = sbn.getPackageName();
        switch (boxPackage) {
            case "com.tencent.mobileqq":// qq
                notiType = 0;
                break;
            case "com.tencent.mm":// 微信
                notiType = 1;
                break;
            case "com.sina.weibo":// sina
                notiType = 2;
                break;
            case "com.twitter.android":
                notiType = 4;
                break;
            case "com.whatsapp":
                notiType = 5;
                break;
            case "jp.naver.line.android":
                notiType = 6;
                break;
            case "com.kakao.talk":
                notiType = 7;
                break;
            case "com.facebook.katana":
                notiType = 3;
                break;
            case "com.facebook.pages.app":
                notiType = 8;
                break;
            case "com.facebook.orca":
                notiType = 9;
                break;
            case "com.instagram.android":
                notiType = 10;
                break;
            case "com.snapchat.android":
                notiType = 16;
                break;
            case "com.google.android.gm":// gmail
                notiType = 12;
                break;
            case "com.skype.raider":
                notiType = 11;
                break;
            case "com.viber.voip":
                notiType = 13;
                break;
            case "com.vkontakte.android":
                notiType = 14;
                break;
            case "org.telegram.messenger":
                notiType = 15;
                break;
            case "com.tormeria.somatik":
                notiType = 17;
                break;
        }



        // Each case reads its own stored on/off switch, which mostly defaults to true when never
        // stored, then calls setSmartWarn with a per-case code and the fixed second argument 2.
        switch (notiType) {
            case 3:
                if((boolean)SPUtils.getBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, true)){
                    if(BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(16,2,messageContent);
                }
                break;
            case 8:
                if((boolean)SPUtils.getBoolean(this, "facebook_manager_noti", true)){
                    if(BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(21,2,messageContent);
                }
                break;
            case 9:
                // When the string stored under key "0x01" equals "0x01", the "messenger_noti"
                // switch decides; otherwise the shared FACEBOOK_NOTI_SWITCH does, and the same
                // code 17 is sent either way.
                String oxo1 = SPUtils.getString(this, "0x01","");
                Log.i(TAG,"oxo1:"+oxo1);
                if("0x01".equals(oxo1)){
                    if((boolean)SPUtils.getBoolean(this, "messenger_noti", true)){
                        if(BleUtil.getInstance().isConnected())
                            mManager.setSmartWarn(17,2,messageContent);
                    }
                }else{
                    if((boolean)SPUtils.getBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, true)){
                        if(BleUtil.getInstance().isConnected())
                            mManager.setSmartWarn(17,2,messageContent);
                    }
                }
                break;
            case 10:
                if((boolean)SPUtils.getBoolean(this, "instagram_noti", true)){
                    if(BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(18,2,messageContent);
                }
                break;
            // Unlike most cases, this one sends without asking BleUtil whether it is connected.
            case 12:
                Log.i(TAG,"Gmail");
                if((boolean)SPUtils.getBoolean(this, "gmail_noti_switch", true)){
                    mManager.setSmartWarn(11,2,messageContent);
                }
                break;
            case 0:


                //如果是GS2手表就不提醒手机qq信息
                if ("GS2".equals(name)) return;
                if ("T4pro2".equals(name)) return;//T4pro2

                if (SPUtils.getBoolean(this, SPUtils.QQ_NOTI_SWITCH, true)) {
                    if (BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(7, 2, messageContent);

                }

                break;
            case 1:// 微信
                if (SPUtils.getBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, true)) {
                    if (BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(9, 2, messageContent);
                }
                break;
            case 2:// SINA
                //如果是GS2手表就不提醒新浪微博信息
                if ("GS2".equals(name)) return;

                if ("T4pro2".equals(name)) return;//T4pro2

                if (SPUtils.getBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, true)) {
                    if (BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(19, 2, messageContent);
                }
                break;
            case 4:
                if (SPUtils.getBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, true)) {
                    if (BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(15, 2, messageContent);
                }
                break;
            case 5:
                if (SPUtils.getBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, true)) {
                    if (BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(10, 2, messageContent);
                }
                break;
            case 6:
                //如果是GS2手表就不提醒line信息
                if ("GS2".equals(name)) return;


                if (SPUtils.getBoolean(this, SPUtils.LINE_NOTI_SWITCH, true)) {
                    if (BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(14, 2, messageContent);
                }
                break;
            case 7:
                //如果是GS2手表就不提醒kakao信息
                if ("GS2".equals(name)) return;
                if (SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, true)) {
                    if (BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(20, 2, messageContent);
                }
                break;
            case 11:
                Log.i(TAG, "Skype");
                // Sending needs the stored "hasskype" flag, which defaults to false, or a
                // band_type of 215, 0x3a (58) or 240, and after that the skype switch; there is no
                // connection check.
                if ((SPUtils.getBoolean(this, "hasskype", false) || AppApplication.band_type == 215 || AppApplication.band_type == 0x3a || AppApplication.band_type == 240)) {
                    if (SPUtils.getBoolean(this, "skype_noti_switch", true)) {
                        mManager.setSmartWarn(8, 2, messageContent);
                    }
                }
                break;
            case 13:
                Log.i(TAG, "Viber");
                // Allowed when the "hasviber" flag is set or the stored device name is one of the
                // three listed names.
                if ((SPUtils.getBoolean(this, "hasviber", false) || "SMG3F".equals(name) || "GS2".equals(name) || "T4pro2".equals(name))) {
                    if (SPUtils.getBoolean(this, "viber_noti_switch", true)) {
                        mManager.setSmartWarn(22, 2, messageContent);
                    }
                }
                break;
            case 14:
                Log.i(TAG, "vkclient");
                // With "hasvkclient" defaulting to false, nothing is sent until that flag has been
                // stored as true.
                if ((SPUtils.getBoolean(this, "hasvkclient", false))) {
                    if (SPUtils.getBoolean(this, "vkclient_noti_switch", true)) {
                        mManager.setSmartWarn(23, 2, messageContent);
                    }
                }
                break;
            case 15:
                Log.i(TAG, "Telegram");
                // As above, the "hastelegram" flag must be stored as true before its own switch is
                // even checked.
                if ((SPUtils.getBoolean(this, "hastelegram", false))) {
                    if (SPUtils.getBoolean(this, "telegram_noti_switch", true)) {
                        mManager.setSmartWarn(24, 2, messageContent);
                    }
                }
                break;
            case 16:
                Log.i(TAG, "Snapchat");
                if (SPUtils.getBoolean(this, "snapchat_noti_switch", true)) {
                    if (BleUtil.getInstance().isConnected())
                        mManager.setSmartWarn(26, 2, messageContent);
                }
                break;
            case 17:
                Log.i(TAG, "Wearfit2.0");
                // Notifications from this app's own package are forwarded with no stored switch
                // and no connection check.
                mManager.setSmartWarn(25, 2, messageContent);
                break;
        }

    }

    /**
     * Left empty, so dismissing a notification on the phone sends nothing to the device.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }


}
