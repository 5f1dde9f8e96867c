package com.tormeria.somatik;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.tormeria.somatik.util.SPUtils;

import com.tormeria.somatik.util.SPUtils;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.jpush.im.android.api.model.UserInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's state shared by every screen, and the Retrofit client of the app's server.
 */
public class AppApplication extends Application {

    /** The server's base URL; the system property "somatik.server" points it elsewhere (tests, the start). */
    public static final String DEFAULT_SERVER = "https://api.vendor.example/wearfitapi/";

    private static Context appContext;
    public static Retrofit retrofit2_2;

    public static int band_type;
    public static String device_address;
    public static String device_name;
    public static float ota_version;
    public static int batteryPercent;
    public static boolean hasContinueHr, hasContinueHrD, hasContinueHrE, hasContinueHrF;
    public static boolean showHeartRateWarn, isHrWarnOn, isIncallWarnOn, isInSMSWarnOn, isLostWarnOn;
    public static boolean isUpLightScreenWarnOn, isOnTimeMeasureWarnOn, isSedentarinessWarnOn;
    public static boolean isDisturbanceModelWarnOn, is12HourSystemWarnOn, haveSwitchWatch;
    public static boolean isHanTianXia, isEcg, isPauseTiming, iscompleted, isLogin;
    public static int SwitchWatchType;
    public static int PHONE_STATE;
    public static float step_distance;
    public static String brand = android.os.Build.BRAND;   // the phone's brand, shown by the settings
    public static SQLiteDatabase writableDatabase;
    public static List<String> forAddFriend = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LitePal.initialize(this);
        BleManager.getInstance().init(this);
        // the bound watch, which the screens read here (ECG)
        device_address = SPUtils.getString(this, SPUtils.DEVICE_ADDRESS);
        retrofit2_2 = new Retrofit.Builder()
                .baseUrl(System.getProperty("somatik.server", DEFAULT_SERVER))
                .addConverterFactory(GsonConverterFactory.create())
                // answers arrive on the main thread, as Retrofit delivers them on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // alerts: the alarms' table, read by column index: _id, status, hour, minute,
        // repeat, mode, then the custom days Sunday to Saturday
        writableDatabase = openOrCreateDatabase("clock.db", MODE_PRIVATE, null);
        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS clock2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, status INTEGER,"
                + " hour INTEGER, minute INTEGER, repeat INTEGER, mode INTEGER, isSundayChecked INTEGER, isMondayChecked INTEGER,"
                + " isTuesdayChecked INTEGER, isWednesdayChecked INTEGER, isThursdayChecked INTEGER, isFridayChecked INTEGER,"
                + " isSaturdayChecked INTEGER)");
        // the call and message alerts start as the smart-alert screen saved them (on by default)
        isIncallWarnOn = SPUtils.getBoolean(this, "inCallWarnSwitch", true);
        isInSMSWarnOn = SPUtils.getBoolean(this, "inSmsWarnSwitch", true);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isZh() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    // the IM friends ContactsFragment last fetched, in the order its list shows them
    public static List<UserInfo> mFriendInfoList = new ArrayList<>();
}
