/*
 * Turns phone call events from PhoneCallReceiver into band alerts. When an incoming call rings
 * while call alerts are on and the band is connected, it sends the caller's name or number through
 * CommandManager. Answering, ending or missing a call then sends a second alert with no text. A
 * static incomingFlag, set on ringing, gates those follow-ups, and AppApplication.PHONE_STATE is
 * set to 1 on ringing, 2 on answering and 0 on end or miss.
 */
package com.tormeria.somatik.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.util.AbAppUtil;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver {
    private static final String TAG = CallReceiver.class.getSimpleName();
    /**
     * Static so the value is shared by every instance of this receiver; nothing in this class sets
     * it back to false.
     */
    private static boolean incomingFlag = false;
    private String language;

    @Override
    protected void onIncomingCallReceived(Context ctx, String number, Date start) {
        // Language is read again on each ring; only "zh" selects the Chinese placeholder.
        language = SPUtils.getString(ctx, "language", "");
        String contactName = AbAppUtil.getDisplayNameByNumber(ctx, number);
        Log.i(TAG, "onIncomingCallReceived number: " + number+ "  name: "+contactName);
        incomingFlag = true;
        AppApplication.PHONE_STATE = 1;

        // Nothing is sent unless the alert switch is on and a band is connected, though
        // PHONE_STATE was already updated above.
        if (AppApplication.isIncallWarnOn && BleUtil.getInstance().isConnected()) {
            // Band type 106 gets the raw number, even when a contact name was found.
            if(AppApplication.band_type == 106){
                Log.i(TAG, "106");
                CommandManager.getInstance(ctx).setSmartWarn(1, 2, number);
            }else {
                Log.d(TAG, "displayNameByNumber:"+contactName);
                // Band type 240 gets "name:number" when a contact matches, else the bare number,
                // and returns early so the generic path below sends no second alert.
                if (AppApplication.band_type == 240){
                    if (TextUtils.isEmpty(contactName)) {
                        Log.i(TAG, "number: " + number);
                        CommandManager.getInstance(ctx).setSmartWarn(1, 2, number);
                    } else {
                        Log.i(TAG, "displayNameByNumber+number: " + contactName+":"+number);
                        CommandManager.getInstance(ctx).setSmartWarn(1, 2, contactName+":"+number);
                    }
                    return;
                }
                // Other bands get the contact name, else the number, else an unknown-caller label
                // in Chinese or English when both are empty.
                if (TextUtils.isEmpty(contactName)) {
                    String lxr;
                    if (!TextUtils.isEmpty(number))
                        lxr = number;
                    else {
                        if ("zh".equals(language)) {
                            lxr = "未知联系人";
                        } else {
                            lxr = "unknown";
                        }
                    }
                    Log.i(TAG, "number: " + lxr);
                    CommandManager.getInstance(ctx).setSmartWarn(1, 2, lxr);
                } else {
                    Log.i(TAG, "displayNameByNumber: " + contactName);
                    CommandManager.getInstance(ctx).setSmartWarn(1, 2, contactName);
                }
            }
        }
    }

    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start) {
        Log.i(TAG, "onIncomingCallAnswered number{}" + number);
        AppApplication.PHONE_STATE = 2;
        // Follow-ups need a ring seen by this receiver; answering, ending and missing all send the
        // same (2, 2) alert with no text, unlike the ring's (1, 2) with text.
        if (incomingFlag && AppApplication.isIncallWarnOn && BleUtil.getInstance().isConnected()) {
            CommandManager.getInstance(ctx).setSmartWarnNoContent(2, 2);
        }

    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.i(TAG, "onIncomingCallEnded number{}" + number);
        AppApplication.PHONE_STATE = 0;
        if (incomingFlag && AppApplication.isIncallWarnOn && BleUtil.getInstance().isConnected()) {
            CommandManager.getInstance(ctx).setSmartWarnNoContent(2, 2);
        }
    }


    /**
     * Outgoing calls are only logged; they change neither PHONE_STATE nor the band.
     */
    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        Log.i(TAG, "onOutgoingCallStarted number{}" + number);
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.i(TAG, "onOutgoingCallEnded number{}" + number);
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        Log.i(TAG, "onMissedCall number{}" + number);
        // A missed call resets PHONE_STATE to 0, the same as an ended call.
        AppApplication.PHONE_STATE = 0;
        if (incomingFlag && AppApplication.isIncallWarnOn && BleUtil.getInstance().isConnected()) {
            CommandManager.getInstance(ctx).setSmartWarnNoContent(2, 2);
        }
    }
}
