/*
 * Shows the "mine" tab: login state, avatar and nickname, height, weight and step figures, the
 * band's connection and battery state, and rows that open other screens. ButterKnife binds the
 * views first. init then fills them from the stored token and user name, the stored device name
 * and address, the first stored UserModel and AppApplication's static flags. After that the
 * fragment follows EventBus: each BaseEvent type reruns the matching part of the setup on the main
 * thread. onDestroy undoes the EventBus registration, the pending handler posts and the view
 * bindings.
 */
package com.tormeria.somatik.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.kotlin.activity.JingQiActivity;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.ui.activity.about.AboutActivity;
import com.tormeria.somatik.ui.activity.device.ConnectManagerActivity;
import com.tormeria.somatik.ui.activity.device.DeviceManagerActivity;
import com.tormeria.somatik.ui.activity.health.ExceptionDetialActivity;
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;
import com.tormeria.somatik.ui.activity.set.SettingActivity;
import com.tormeria.somatik.ui.activity.user.PersonalDetailActivity;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.CommonUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.TargetUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MineFragment extends Fragment {

    private static final String TAG = MineFragment.class.getSimpleName();

    @InjectView(R.id.rl_head_portrait)
    RelativeLayout rl_head_portrait; //上部可以点击的区域(去登陆)

    @InjectView(R.id.iv_head_portrait)
    ImageView iv_head_portrait;      //头像

    @InjectView(R.id.iv_editor)
    ImageView iv_editor;            //编辑图片

    @InjectView(R.id.tv_nickname)
    TextView tv_nickname;           //昵称

    @InjectView(R.id.ll_high_weight)
    LinearLayout ll_high_weight;    //身高和体重的布局

    @InjectView(R.id.tv_height_value)
    TextView tv_height_value;       //身高

    @InjectView(R.id.tv_weight_value)
    TextView tv_weight_value;       //体重

    @InjectView(R.id.tv_step_value)
    TextView tv_step_value;         //健走步数

    @InjectView(R.id.tv_connect_state)
    TextView tv_connect_state;       //连接状态

    @InjectView(R.id.pb_battery_progress)
    ProgressBar pb_battery_progress; //设备电量状态

    @InjectView(R.id.tv_battery_percent)
    TextView tv_battery_percent;     //设备电量百分比


    @InjectView(R.id.rl_header)
    RelativeLayout mRlHeader;

    @InjectView(R.id.il_exception)
    ItemLinearLayout mException;

    //设备连接布局
    @InjectView(R.id.il_connect)
    ItemLinearLayout mIlConnect;

    //设备管理布局
    @InjectView(R.id.ll_device_manager)
    LinearLayout mConnectManager;

    /**
     * Looked up by hand in onViewCreated rather than injected. onResume relies on this lookup
     * having run before the fragment resumes.
     */
    private ItemLinearLayout yuejing; //月经


    /**
     * Display defaults used when no UserModel is stored. Because these are fields, a later
     * initPersonalInfo call that finds no row shows the last loaded values instead of these
     * defaults.
     */
    private String height = "--";
    private String weight = "--";
    private String step_count = "8000";
    private String heightUint = "Cm";
    private String weightUint = "Kg";

    /**
     * Replaced on each initPersonalInfo call with the first stored row, or null when there is
     * none.
     */
    private UserModel mUserModel;
    //主页面提供
    private MainActivity mActivity;

    /**
     * 头像
     */
    private String profile_image_url;

    public static MineFragment newInstance() {
        return new MineFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false so the inflater does not add the view to the container; the
        // returned view is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        ButterKnife.inject(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated");
        ButterKnife.inject(this, view);
        //注册
        EventBus.getDefault().register(this);
        // init must run after injection because every init step writes to bound views. yuejing is
        // looked up only after init, and none of the init steps touches it.
        init();
        yuejing = (ItemLinearLayout) view.findViewById(R.id.yuejing);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // The period row shows only when both stored flags are true; for example, support true
        // with open false hides it. The check runs on every resume, so a flag changed on another
        // screen takes effect when the user returns.
        boolean support = SPUtils.getBoolean(mActivity, "support_jingqi", false);
        boolean open = SPUtils.getBoolean(mActivity, "jingqiopen", false);
        if (support && open) {
            yuejing.setVisibility(View.VISIBLE);
        } else {
            yuejing.setVisibility(View.GONE);
        }

    }


    //初始化
    private void init() {
        // mActivity has to be assigned first, because initLoginStateView reads preferences through
        // it. The cast requires the host activity to be a MainActivity.
        mActivity = (MainActivity) getActivity();
        initLoginStateView();//初始化登录状态
        initConnectStateView();
        initPersonalInfo();
        initHrView();

    }

    private void initHrView() {
        // The exception row is hidden when any of the four hasContinueHr flags is set and shown
        // only when all four are false. BAND_VERSION_GOT applies the same rule.
        if (AppApplication.hasContinueHr||AppApplication.hasContinueHrD||AppApplication.hasContinueHrE||AppApplication.hasContinueHrF) {
            mException.setVisibility(View.GONE);
        } else {
            mException.setVisibility(View.VISIBLE);
        }

    }

    //初始化点击
    @OnClick({R.id.il_personal_detail, R.id.il_about,
            R.id.iv_head_portrait, R.id.iv_editor,
            R.id.il_exception, R.id.il_setting, R.id.ll_device_manager, R.id.il_connect, R.id.yuejing})
    public void onClick(View view) {
        // The personal-detail row and the edit icon open the same screen, and every other id maps
        // to one activity of its own.
        switch (view.getId()) {
            case R.id.il_personal_detail:
            case R.id.iv_editor:
                BaseActivity.startTargetActivity(mActivity, PersonalDetailActivity.class);
                break;
            case R.id.il_setting:
                BaseActivity.startTargetActivity(mActivity, SettingActivity.class);
                break;
            case R.id.il_about:
                BaseActivity.startTargetActivity(mActivity, AboutActivity.class);
                break;
            // The avatar's target depends on login. With an empty token it opens LoginActivity3
            // when CommonUtils.is_zh_CN() is true and EmailLoginActivity3 otherwise. With a token
            // it opens PersonalDetailActivity directly.
            case R.id.iv_head_portrait:
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    if (CommonUtils.is_zh_CN()) {
                        startActivity(new Intent(getActivity(), LoginActivity3.class));
                    } else {
                        startActivity(new Intent(getActivity(), EmailLoginActivity3.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), PersonalDetailActivity.class));
                }
                break;
            case R.id.il_exception:
                BaseActivity.startTargetActivity(mActivity, ExceptionDetialActivity.class);
                break;
            case R.id.il_connect:
                BaseActivity.startTargetActivity(mActivity, ConnectManagerActivity.class);
                break;
            case R.id.ll_device_manager:
                //进入选择的设备界面
                BaseActivity.startTargetActivity(mActivity, DeviceManagerActivity.class);
                break;
            case R.id.yuejing:
                startActivity(new Intent(getActivity(), JingQiActivity.class));
                break;
        }
    }

    /**
     * 初始化个人信息
     */
    private void initPersonalInfo() {
        // Takes the first UserModel row LitePal returns. With no row, the fields keep their
        // values, so a first run shows "-- Cm", "-- Kg" and "8000" followed by the step string.
        mUserModel = LitePal.findFirst(UserModel.class);
        if (mUserModel != null) {
            heightUint = mUserModel.getHeightUint();
            height = mUserModel.getHeight();
            // An empty height or weight falls back to "--". The units are used as stored, and
            // step_count has no such fallback.
            if (TextUtils.isEmpty(height)) {
                height = "--";
            }
            weightUint = mUserModel.getWeightUint();
            weight = mUserModel.getWeight();
            if (TextUtils.isEmpty(weight)) {
                weight = "--";
            }
            step_count = mUserModel.getStep_count();
        }
        // Each value and its unit are joined with a space; for example, height "170" with unit
        // "Cm" gives "170 Cm".
        tv_height_value.setText(height + " " + heightUint);
        tv_weight_value.setText(weight + " " + weightUint);
        tv_step_value.setText(step_count + " " + getString(R.string.step));
    }

    /**
     * 初始化登录状态的view
     */
    private void initLoginStateView() {
        // An empty or absent token counts as logged out. That case shows the login prompt and the
        // default avatar and leaves profile_image_url untouched.
        if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
            //未登录
            tv_nickname.setText(getString(R.string.click_image_login));
            iv_head_portrait.setImageResource(R.drawable.my_unlogin);
        } else {
            String username = SPUtils.getString(mActivity, "username", "");
            tv_nickname.setText(username);
            profile_image_url = SPUtils.getString(getActivity(), "profile_image_url", "");
            if (TextUtils.isEmpty(profile_image_url)) {
                iv_head_portrait.setImageResource(R.drawable.my_unlogin);
            } else {
                // Glide loads the stored URL asynchronously and crops the image to a circle before
                // setting it on the avatar.
                Glide.with(getActivity()).load(profile_image_url).apply(RequestOptions.circleCropTransform()).into(iv_head_portrait);
            }
        }
    }

    /**
     * 初始化手环连接状态
     */
    private void initConnectStateView() {
        //MAC地址
        String address = SPUtils.getString(getActivity(), SPUtils.DEVICE_ADDRESS, "");
        //设备名称
        String name = SPUtils.getString(getActivity(), SPUtils.DEVICE_NAME, "");
        Log.d(TAG, "BleUtil.getInstance().isConnected():" + BleUtil.getInstance().isConnected());
        Log.d(TAG, "name:" + name);
        // When connected, the connect row is always hidden. The device-manager row shows unless
        // hasContinueHr, D or F is set. connectManageStatus applies the same rule for a connected
        // band.
        if (BleUtil.getInstance().isConnected()) {
            if (AppApplication.hasContinueHr|| AppApplication.hasContinueHrD|| AppApplication.hasContinueHrF) {
                mIlConnect.setVisibility(View.GONE);
                mConnectManager.setVisibility(View.GONE);
            } else {
                mIlConnect.setVisibility(View.GONE);
                mConnectManager.setVisibility(View.VISIBLE);
            }
            //显示连接的地址
            if (TextUtils.isEmpty(name)) {
                // The stored device name is preferred, and the stored address is shown only when
                // the name is empty.
                tv_connect_state.setText(address);
            } else {
                tv_connect_state.setText(name);
            }

            //显示电量百分比
            pb_battery_progress.setProgress(AppApplication.batteryPercent);
            // The same static percent feeds both the bar and the label; for example, 75 gives a
            // bar at 75 and "75%".
            tv_battery_percent.setText(AppApplication.batteryPercent + "%");

        } else {
            // When disconnected, only hasContinueHr and hasContinueHrD hide both rows. With only
            // hasContinueHrF set, the connect row shows here, while once connected both rows would
            // be hidden.
            if (AppApplication.hasContinueHr||AppApplication.hasContinueHrD) {
                mIlConnect.setVisibility(View.GONE);
                mConnectManager.setVisibility(View.GONE);
            } else {
                mIlConnect.setVisibility(View.VISIBLE);
                mConnectManager.setVisibility(View.GONE);
            }
            //未连接
            tv_connect_state.setText(R.string.unconnect);
            // The disconnected state resets the bar to 0 and shows "--%" instead of keeping the
            // last percent.
            pb_battery_progress.setProgress(0);
            tv_battery_percent.setText("--%");
        }
    }

    /**
     * 电池电量信息广播
     */
    private void batteryStatus() {
        //MAC地址
        String address = SPUtils.getString(getActivity(), SPUtils.DEVICE_ADDRESS, "");
        //设备名称
        String name = SPUtils.getString(getActivity(), SPUtils.DEVICE_NAME, "");
        // Repeats the label and battery part of initConnectStateView but leaves the row visibility
        // alone; DEVICE_CONNECT_CHANGE calls connectManageStatus as well to cover that.
        if (BleUtil.getInstance().isConnected()) {
            //显示电量百分比
            pb_battery_progress.setProgress(AppApplication.batteryPercent);
            tv_battery_percent.setText(AppApplication.batteryPercent + "%");
            //显示连接的地址
            if (TextUtils.isEmpty(name)) {
                tv_connect_state.setText(address);
            } else {
                tv_connect_state.setText(name);
            }
        } else {
            //未连接
            tv_connect_state.setText(R.string.unconnect);
            pb_battery_progress.setProgress(0);
            tv_battery_percent.setText("--%");
        }
    }

    /**
     * Applies the same row visibility rules as initConnectStateView, so events can update the two
     * rows without rewriting the labels.
     */
    private void connectManageStatus() {
        if (BleUtil.getInstance().isConnected()) {
            if (AppApplication.hasContinueHr||AppApplication.hasContinueHrD||AppApplication.hasContinueHrF) {
                mIlConnect.setVisibility(View.GONE);
                mConnectManager.setVisibility(View.GONE);
            } else {
                mIlConnect.setVisibility(View.GONE);
                mConnectManager.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppApplication.hasContinueHr||AppApplication.hasContinueHrD) {
                mIlConnect.setVisibility(View.GONE);
                mConnectManager.setVisibility(View.GONE);
            } else {
                mIlConnect.setVisibility(View.VISIBLE);
                mConnectManager.setVisibility(View.GONE);
            }

        }
    }


    // Called on the main thread when a BaseEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent eventManager) {
        // Each case reruns only the part of the setup that its event concerns, and event types not
        // listed are ignored.
        switch (eventManager.getEventType()) {
            case DEVICE_CONNECT_CHANGE:
                Log.i(TAG, "DEVICE_CONNECT_CHANGE");
                Log.i(TAG, "" + BleUtil.getInstance().isConnected());
                Log.i(TAG, "" + AppApplication.batteryPercent);
                connectManageStatus();
                //设备连接状态改变
                batteryStatus();
                break;
            // The login refresh is posted through mHandler with a 1000 ms delay, so the token,
            // name and avatar are read one second after the event. onDestroy drops the post if the
            // fragment is destroyed first.
            case LOGIN_CHANGE:
                //登录状态改变
                mHandler.postDelayed(() -> initLoginStateView(), 1000);
                break;
            case CHANGE_HEAD:
                // Rereads only the avatar URL, with the same empty-URL fallback as
                // initLoginStateView.
                profile_image_url = SPUtils.getString(getActivity(), "profile_image_url", "");
                if (TextUtils.isEmpty(profile_image_url)) {
                    iv_head_portrait.setImageResource(R.drawable.my_unlogin);
                } else {
                    Glide.with(getActivity()).load(profile_image_url).apply(RequestOptions.circleCropTransform()).into(iv_head_portrait);
                }
                break;
            case CHANGE_NAME:
                // Updates only the nickname label from the stored user name.
                String username = SPUtils.getString(mActivity, "username", "");
                tv_nickname.setText(username);
                break;
            case BAND_BATTERY_INFO:
                Log.i(TAG, "BAND_BATTERY_INFO");
                //手环电量信息广播
                batteryStatus();
                break;
            case UPDATE_PERSONAL_INFO:
                //更新个人信息
                initPersonalInfo();
                break;
            case BAND_VERSION_GOT:
                // Reapplies initHrView's rule and then the row rules, both of which depend on the
                // hasContinueHr flags.
                if (AppApplication.hasContinueHr||AppApplication.hasContinueHrD||AppApplication.hasContinueHrE||AppApplication.hasContinueHrF) {
                    mException.setVisibility(View.GONE);
                } else {
                    mException.setVisibility(View.VISIBLE);
                }
                connectManageStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        ButterKnife.reset(this);
        // Unregistering stops events from reaching a fragment whose views ButterKnife.reset has
        // just cleared. Removing all callbacks drops a pending delayed login refresh that would
        // otherwise write to those cleared views.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles no messages of its own. It is only used to post the delayed login refresh, which
     * onDestroy can cancel.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab becomes visible again, the step label is replaced by the goal from
        // TargetUtils concatenated with the step string. For example, a target of 10000 gives
        // "10000" directly followed by that string. Hiding the tab changes nothing.
        if (!hidden) {
            //可见
            int target = TargetUtils.getTarget(getActivity());
            tv_step_value.setText(target + getString(R.string.step));
            Log.i("wxxxk", "111");
        } else {
            Log.i("wxxxk", "222");
        }
    }


    private String getLanguage() {
        Locale locale;
        // API 24 and above take the first entry of the locale list, and older versions read the
        // single locale field. Only the language code, such as "en", is returned; the country and
        // the full tag are just logged.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        Log.i(TAG, locale.getCountry());
        Log.i(TAG, locale.getLanguage());
        Log.i(TAG, locale.toString());
        return locale.getLanguage();
    }
}
