/*
 * Runs the settings screen. onCreate inflates the layout, injects its views and reads stored flags
 * to set row visibility, labels and switch images. It also creates the Retrofit service and the
 * mTencent client. One onClick handler dispatches on view id. The toggles are saved through
 * SPUtils and sent to the device through CommandManager, while other rows wipe the local LitePal
 * tables and per-MAC timestamps, reset the band, or log out. Turning the rl_jingqiZhushou switch
 * on calls refresh, which posts the stored settings and then requests a forecast whose entry for
 * today picks the arguments to mManager.jingQi. The fields jingqiOpen and isHourSystemChecked
 * mirror their preference keys and are changed only in onClick.
 */
package com.tormeria.somatik.ui.activity.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.BodyTempBean;
import com.tormeria.somatik.bean.DBHrBean;
import com.tormeria.somatik.bean.EcgBean;
import com.tormeria.somatik.bean.EcgBean2;
import com.tormeria.somatik.bean.ExceptionModel;
import com.tormeria.somatik.bean.MacAddressBean;
import com.tormeria.somatik.bean.MianyiBean;
import com.tormeria.somatik.bean.SleepModel;
import com.tormeria.somatik.bean.UploadFailedBean;
import com.tormeria.somatik.custom.Constants;
import com.tormeria.somatik.html5.UserGuideActivity;
import com.tormeria.somatik.kotlin.RetrofitService;
import com.tormeria.somatik.kotlin.bean.JingqiBean;
import com.tormeria.somatik.kotlin.bean.JingqiyuceBean;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.StepAndSleepModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.ui.widge.dialog.PromptUtil;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.CommonUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {

    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    /**
     * Set in init to this activity; the dialog listeners and the network callbacks use it to reach
     * preferences, toasts and resources.
     */
    private Context mContext;
    @InjectView(R.id.data_source)
    ItemLinearLayout mItemDataSource;
    @InjectView(R.id.current_phone)
    ItemLinearLayout currentPhone;

    @InjectView(R.id.ir_12_hour_system)
    ItemRelativeLayout ir_12_hour_system;

    @InjectView(R.id.jingqi_image)
    ImageView jingqiImage;
    @InjectView(R.id.rl_jingqiZhushou)
    RelativeLayout rlJingqiZhushou;

    /**
     * Obtained in init; every device command on this screen goes through it, so init must run
     * before any click is handled.
     */
    private CommandManager mManager;
    private boolean isHourSystemChecked;
    /**
     * Found by child position in initHourSystem rather than injected, because it sits inside the
     * ItemRelativeLayout row.
     */
    private ImageView iv_12_hour_system;
    private boolean jingqiOpen;
    /**
     * Built in onCreate from AppApplication.retrofit2_2; refresh relies on it for both of its
     * network calls.
     */
    private RetrofitService retrofitService;
    private static final String TAG = SettingActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);

        // Without the stored support_jingqi flag the default false applies, so the
        // rl_jingqiZhushou row is hidden.
        boolean isSupportJingqi = SPUtils.getBoolean(this,"support_jingqi",false);
        if (isSupportJingqi){
            rlJingqiZhushou.setVisibility(View.VISIBLE);
        }else {
            rlJingqiZhushou.setVisibility(View.GONE);
        }

        // init reads injected views, so it has to come after ButterKnife.inject.
        init();
        currentPhone.setLeftText(getString(R.string.current_phone) + AppApplication.brand);

        // The switch image is drawn from the stored flag and nothing is sent to the device here;
        // commands are sent only when the user taps the row.
        jingqiOpen = SPUtils.getBoolean(this,"jingqiopen",false);
        jingqiImage.setImageResource(jingqiOpen?R.drawable.switch_open:R.drawable.switch_close);

        retrofitService = AppApplication.retrofit2_2.create(RetrofitService.class);
        // mTencent is declared further down and starts as null, so it is created here once per
        // activity instance; the logout branch of onClick depends on it.
        if (mTencent==null){
            mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID",this);
        }

    }

    private void init() {
        mContext = this;
        mManager = CommandManager.getInstance(this);
        boolean isPhone = SPUtils.getBoolean(this, "is_phone", false);
        if (isPhone) {
            // The stored is_phone flag picks whether the data-source row is labelled phone or
            // band.
            mItemDataSource.setImgLeftText(getString(R.string.phone));
        } else {
            mItemDataSource.setImgLeftText(getString(R.string.band));
        }
        initTopBar();
        initHourSystem();

        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }


    }

    private void initHourSystem() {
        isHourSystemChecked = SPUtils.getBoolean(this, SPUtils.IN_HOUR_SYSTEM_SWITCH, false);
        // The switch image is assumed to be the second child (index 1) of the row's first child,
        // which must be a RelativeLayout. If that layout changes, the casts fail or a different
        // view is picked up.
        iv_12_hour_system = (ImageView) ((RelativeLayout) ir_12_hour_system.getChildAt(0)).getChildAt(1);
        iv_12_hour_system.setImageResource(
                isHourSystemChecked ? R.drawable.switch_open : R.drawable.switch_close);
    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getString(R.string.setting));
        mCommonTopBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow opens MainActivity and then finishes this screen.
                MainActivity.startTargetActivity(mContext, MainActivity.class);
                finish();
            }
        });
    }

    @Override
    @OnClick({R.id.clear_band_data, R.id.clear_phone_data, R.id.ir_12_hour_system, R.id.reset_band,
            R.id.bt_logout, R.id.data_source, R.id.current_phone, R.id.rl_jingqiZhushou})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.data_source:
                break;
            case R.id.ir_12_hour_system:
                // Steps run in this order: flip the flag, redraw the switch, persist it, mirror it
                // in AppApplication.is12HourSystemWarnOn, then tell the device. For example,
                // switching it on ends with set12HourSystem(1).
                isHourSystemChecked = !isHourSystemChecked;
                iv_12_hour_system.setImageResource(
                        !isHourSystemChecked ? R.drawable.switch_close : R.drawable.switch_open);
                SPUtils.putBoolean(this, SPUtils.IN_HOUR_SYSTEM_SWITCH, isHourSystemChecked);
                AppApplication.is12HourSystemWarnOn = isHourSystemChecked;
                mManager.set12HourSystem(isHourSystemChecked ? 1 : 0);
                break;
            case R.id.clear_phone_data:
                PromptUtil.showPromptDialog(mContext, getString(R.string.clear_phone_data),
                        getString(R.string.clear_phone_data_message), getString(R.string.sure), getString(R.string.cancel), true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ten record tables are emptied. MacAddressBean rows are kept,
                                // because they are read just below to find which preference keys
                                // to zero.
                                LitePal.deleteAll(DBModel.class);
                                LitePal.deleteAll(StepAndSleepModel.class);
                                LitePal.deleteAll(SleepModel.class);
                                LitePal.deleteAll(ExceptionModel.class);
                                LitePal.deleteAll(UploadFailedBean.class);
                                LitePal.deleteAll(EcgBean.class);
                                LitePal.deleteAll(DBHrBean.class);
                                LitePal.deleteAll(EcgBean2.class);
                                LitePal.deleteAll(MianyiBean.class);
                                LitePal.deleteAll(BodyTempBean.class);

                                // Resets the stored sleep_time value to zero.
                                SPUtils.putLong(mContext, "sleep_time", 0);
                                // Four long keys are zeroed for each stored MAC: the address
                                // itself plus its _sleep, _hr and _ecg suffixes. An address AA
                                // gives AA, AA_sleep, AA_hr and AA_ecg. With no stored addresses,
                                // nothing is zeroed.
                                List<MacAddressBean> findAll = LitePal.findAll(MacAddressBean.class);
                                if (findAll.size() != 0) {
                                    for (MacAddressBean macAddressBean : findAll) {
                                        String macAddressSleep = macAddressBean.getMacAddress() + "_sleep";
                                        String macAddressHr = macAddressBean.getMacAddress() + "_hr";
                                        String macAddressEcg = macAddressBean.getMacAddress() + "_ecg";

                                        SPUtils.putLong(mContext, macAddressBean.getMacAddress(), 0);
                                        SPUtils.putLong(mContext, macAddressSleep, 0);
                                        SPUtils.putLong(mContext, macAddressHr, 0);
                                        SPUtils.putLong(mContext, macAddressEcg, 0);
                                    }
                                }
                                ToastUtils.showSingleToast(mContext, getString(R.string.data_clear_successed));
                                // Subscribers to CLEAR_CELLPHONE_DATA learn that the local records
                                // are gone.
                                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.CLEAR_CELLPHONE_DATA));
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.reset_band:
                // Without a band connection the user only sees a toast and no confirmation dialog
                // opens.
                if (!BleUtil.getInstance().isConnected()) {
                    ToastUtils.showSingleToast(this, getString(R.string.please_connect_band));
                    return;
                }
                PromptUtil.showPromptDialog(mContext, getString(R.string.reset_band), getString(R.string.reset_band_message),
                        getString(R.string.sure), getString(R.string.cancel), true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The clear-data command goes out first and the reset command
                                // follows 4000 ms later. The Handler posts to the looper of the
                                // thread running this listener, and the local wipe below runs at
                                // once without waiting for the reset.
                                mManager.setClearData();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mManager.setResetBand();
                                    }
                                }, 4000);

                                // This is the same local wipe as clear_phone_data, except that
                                // sleep_time is not reset here.
                                LitePal.deleteAll(DBModel.class);
                                LitePal.deleteAll(StepAndSleepModel.class);
                                LitePal.deleteAll(SleepModel.class);
                                LitePal.deleteAll(ExceptionModel.class);
                                LitePal.deleteAll(UploadFailedBean.class);
                                LitePal.deleteAll(EcgBean.class);
                                LitePal.deleteAll(DBHrBean.class);
                                LitePal.deleteAll(EcgBean2.class);
                                LitePal.deleteAll(MianyiBean.class);
                                LitePal.deleteAll(BodyTempBean.class);

                                List<MacAddressBean> findAll = LitePal.findAll(MacAddressBean.class);
                                if (findAll.size() != 0) {
                                    for (MacAddressBean macAddressBean : findAll) {
                                        String macAddressSleep = macAddressBean.getMacAddress() + "_sleep";
                                        String macAddressHr = macAddressBean.getMacAddress() + "_hr";
                                        String macAddressEcg = macAddressBean.getMacAddress() + "_ecg";

                                        SPUtils.putLong(mContext, macAddressBean.getMacAddress(), 0);
                                        SPUtils.putLong(mContext, macAddressSleep, 0);
                                        SPUtils.putLong(mContext, macAddressHr, 0);
                                        SPUtils.putLong(mContext, macAddressEcg, 0);
                                    }
                                }
                                ToastUtils.showSingleToast(mContext, getString(R.string.data_clear_successed));
                                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.CLEAR_CELLPHONE_DATA));
                                dialog.dismiss();
                            }
                        });

                break;
            case R.id.current_phone:
                startActivity(new Intent(this, UserGuideActivity.class));
                break;
            case R.id.bt_logout://退出登录
                // Logout goes ahead only while a token is stored; with an empty token the user is
                // just asked to log in.
                if (TextUtils.isEmpty(SPUtils.getString(mContext,"token",""))) {
                    Toast.makeText(mContext, R.string.please_login, Toast.LENGTH_LONG).show();
                    return;
                }
                // Five stored account strings are blanked before the SDK sessions are closed.
                SPUtils.putString(mContext, "token", "");
                SPUtils.putString(mContext, "profile_image_url", "");
                SPUtils.putString(mContext,"username","");
                SPUtils.putString(mContext, "jiguang_username", "");
                SPUtils.putString(mContext, "jiguang_pwd", "");

                // Both the mTencent session and the JMessageClient session are ended.
                mTencent.logout(this);

                JMessageClient.logout();

                Toast.makeText(mContext, R.string.un_login_success, Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
                // The next login screen depends on CommonUtils.is_zh_CN(): LoginActivity3 when it
                // is true, EmailLoginActivity3 otherwise.
                startActivity(new Intent(this, CommonUtils.is_zh_CN() ? LoginActivity3.class : EmailLoginActivity3.class));
                finish();
                break;
            case R.id.rl_jingqiZhushou:
                // Turning the switch on goes through refresh, which reaches the device only after
                // two network replies. Turning it off sends jingQi(0,0) at once.
                jingqiOpen = !jingqiOpen;
                jingqiImage.setImageResource(jingqiOpen?R.drawable.switch_open:R.drawable.switch_close);
                SPUtils.putBoolean(mContext,"jingqiopen",jingqiOpen);
                if (jingqiOpen)
                    refresh();
                else mManager.jingQi(0,0);
                break;
        }
    }

    /**
     * Callbacks for UMShareAPI authorization; on success it clears AppApplication.isLogin and
     * posts LOGIN_CHANGE.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The platform's string form is joined directly to the logged-out message.
            ToastUtils.showSingleToast(mContext, platform +  getString(R.string.un_login_success));
            AppApplication.isLogin = false;
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // If the throwable has no message, string concatenation shows it as null.
            Toast.makeText(mContext, getResources().getString(R.string.fail) + ":  " + t.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, R.string.canceled, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so its pending authorization can deliver its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected view fields through SettingActivity$$ViewInjector.reset.
        ButterKnife.reset(this);
    }

    /**
     * Created in onCreate if still null, and used for logout.
     */
    private Tencent mTencent;
    private IUiListener iUiListener;

    /**
     * Sends the stored settings to mergeMenstruation, then uses the forecastMenstruation reply to
     * send today's state to the device.
     */
    private void refresh(){
        Log.i(TAG, "refresh");
        // Without a stored last_jingqi value, the start of today in the default time zone is used.
        long timeInLong = SPUtils.getLong(mContext,"last_jingqi", LocalDate.now().toDateTimeAtStartOfDay().getMillis());

        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");

        int len = SPUtils.getInt(mContext,"jingqi_changdu",-1);
        int jiange = SPUtils.getInt(mContext,"jingqi_jiange",-2);

        // Returns early only when both values are still at their defaults. If only one is stored,
        // the other default is sent as is; for example, len 5 with no interval posts intervals -2.
        if (len==-1&&jiange==-2)
            return;
        // The flag the toggle writes; it shadows the field.
        boolean jingqiOpen = SPUtils.getBoolean(mContext, "jingqiopen", false);
        // The id is left out of the body until a previous reply has stored one under id.
        int id = SPUtils.getInt(mContext, "id", -1);
        JSONObject jsonObject = new JSONObject();
        try {
            if (id != -1)
            jsonObject.put("id", id);
            jsonObject.put("intervals", jiange);
            // The millisecond value is printed in yyyy-MM-dd form.
            jsonObject.put("lastMenstruation", dtf.print(timeInLong));
            jsonObject.put("len", len);
            jsonObject.put("onOff", jingqiOpen ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Log.i(TAG,json);
        RequestBody body = RequestBody.create(Constants.JSON, json);
        // The map is filled now and read in the callbacks. The month is not zero-padded, so March
        // gives a qudate ending in -3.
        final Map<String,String> map = new HashMap<>();
        LocalDate localDate = LocalDate.now();
        map.put("qudate",localDate.getYear()+"-"+localDate.getMonthOfYear());

        Call<JingqiBean> beanCall = retrofitService.mergeMenstruation(body);
        beanCall.enqueue(new Callback<JingqiBean>() {
            @Override
            public void onResponse(Call<JingqiBean> call, Response<JingqiBean> response) {
                Log.i(TAG, "onResponse");
                // A null body or data throws and is caught here. The forecast is still requested
                // in that case, only without an id in the map.
                try {
                    JingqiBean bean = response.body();
                    Log.i(TAG,bean.toString());
                    int id = bean.getData().getId();
                    SPUtils.putInt(mContext,"id",id);
                    map.put("id",String.valueOf(id));
                    Log.i(TAG,map.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The forecast call is chained inside the first reply, so it runs only after
                // mergeMenstruation succeeds at the transport level.
                Call<JingqiyuceBean> responseCall = retrofitService.forecastMenstruation(map);
                responseCall.enqueue(new Callback<JingqiyuceBean>() {
                    @Override
                    public void onResponse(Call<JingqiyuceBean> call, Response<JingqiyuceBean> response) {
                        int type = 0;
                        try{

                            JingqiyuceBean bean = response.body();
                            Log.i(TAG,bean.toString());
                            // The list is indexed by day of month minus one, so day 15 reads index
                            // 14. A missing or short list throws; the exception is caught and type
                            // stays 0.
                            int i = localDate.getDayOfMonth();
                            type = bean.getData().getList().get(i-1);
                            Log.i(TAG, "dayOfMonth: "+i+" type: "+type);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The flag is read again from preferences instead of the field, so the
                        // value saved by the toggle is the one sent.
                        boolean jingqiOpen = SPUtils.getBoolean(mContext,"jingqiopen",false);
                        int isOpen = jingqiOpen?1:0;
                        // The forecast types map to the second argument as 1 to 0, 3 to 1 and 4 to
                        // 2. Any other type, including the fallback 0, sends no command.
                        if (type == 1){
                            mManager.jingQi(isOpen,0);
                        }else if (type==3){
                            mManager.jingQi(isOpen,1);
                        }else if (type==4){
                            mManager.jingQi(isOpen,2);
                        }
                    }

                    // A failed forecast is ignored and the device keeps its previous state.
                    @Override
                    public void onFailure(Call<JingqiyuceBean> call, Throwable t) {

                    }
                });
            }

            // A failed merge is ignored too, so no forecast is requested and nothing is sent to
            // the device.
            @Override
            public void onFailure(Call<JingqiBean> call, Throwable t) {
            }
        });
    }

}
