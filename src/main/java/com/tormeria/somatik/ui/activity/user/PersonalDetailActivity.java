/*
 * Screen where the user views and edits profile data (sex, wearing hand, birthday, height, weight,
 * step length, target steps, sleep times, alarm ranges), blood-pressure reference values, an
 * infrared setting, and the avatar and user name. onCreate binds the views. init then loads
 * preferences through SPUtils and the first LitePal UserModel row into fields, renders them with
 * freshUI and wires the unit toggles. onClick opens pickers whose callbacks update a field and
 * mUserModel together. Nothing is persisted until the top-bar button is pressed. Depending on the
 * isFast preference, that button either passes the model to PersonalTargetActivity or saves it,
 * hands it to CommandManager and posts it with Retrofit; avatar pictures arrive through
 * TakePhotoActivity callbacks.
 */
package com.tormeria.somatik.ui.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.custom.Constants;
import com.tormeria.somatik.kotlin.RetrofitService;
import com.tormeria.somatik.kotlin.bean.CommonResponse;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.manager.DateManager;
import com.tormeria.somatik.model.AvatarModel;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.ui.widge.dialog.AbstractWarnBaseDialog;
import com.tormeria.somatik.ui.widge.dialog.CommonDialog;
import com.tormeria.somatik.ui.widge.dialog.SleepTimeDialog;
import com.tormeria.somatik.ui.widge.dialog.SystolicBPDialog;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.view.SegmentButton;
import com.tormeria.somatik.view.bottomdialog.BottomDialog;
import com.tormeria.somatik.view.takephoto.CustomHelper2;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends TakePhotoActivity so that getTakePhoto() and the takeSuccess, takeFail and takeCancel
 * callbacks are available to the avatar menu built in initBottomDialog.
 */
public class PersonalDetailActivity extends TakePhotoActivity {
    /**
     * Extra key under which the target-step screen returns its count; read in onActivityResult for
     * REQUEST_TARGET_STEP_COUNT.
     */
    public static final String EXTRA_TARGET_STEP_COUNT = "EXTRA_TARGET_STEP_COUNT";
    /**
     * Request code for the target-step screen; the other two screens started for a result use the
     * literal codes 100 (auto-measure time) and 110 (user name).
     */
    private static final int REQUEST_TARGET_STEP_COUNT = 1;
    private static final String TAG = PersonalDetailActivity.class.getSimpleName();
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopbar;
    @InjectView(R.id.item_sex_man)
    TextView mItemSexMan;
    @InjectView(R.id.item_sex_woman)
    TextView mItemSexWoman;
    @InjectView(R.id.item_hands_left)
    TextView mItemHandsLeft;
    @InjectView(R.id.item_hands_right)
    TextView mItemHandsRight;
    @InjectView(R.id.item_userinfo_birthday)
    ItemLinearLayout mItemUserinfoBirthday;
    @InjectView(R.id.item_userinfo_height)
    ItemLinearLayout mItemUserinfoHeight;
    @InjectView(R.id.item_userinfo_weight)
    ItemLinearLayout mItemUserinfoWeight;
    @InjectView(R.id.item_step_length)
    ItemLinearLayout mItemStepLength;
    @InjectView(R.id.item_target_step)
    ItemLinearLayout mItemTargetStep;
    @InjectView(R.id.sb_distance)
    SegmentButton mSbDistance;
    @InjectView(R.id.sb_height)
    SegmentButton mSbHeight;
    @InjectView(R.id.sb_weight)
    SegmentButton mSbWeight;
    @InjectView(R.id.sb_cf)
    SegmentButton mSbCf;
    @InjectView(R.id.item_fall_asleep_time)
    ItemLinearLayout mItemFallAsleepTime;
    @InjectView(R.id.item_wake_up_time)
    ItemLinearLayout mItemWakeUpTime;
    /**
     * This field and the next share one view; the unprefixed alias is only used by setVisibility
     * to hide the row, while the m-prefixed one shows the range text.
     */
    @InjectView(R.id.item_systaltic_pressure)
    ItemLinearLayout mItemSystalticPressure;
    @InjectView(R.id.item_systaltic_pressure)
    ItemLinearLayout itemSystalticPressure;
    @InjectView(R.id.item_diastolic_pressure)
    ItemLinearLayout mItemDiastolicPressure;
    @InjectView(R.id.item_diastolic_pressure)
    ItemLinearLayout itemDiastolicPressure;
    @InjectView(R.id.item_hr)
    ItemLinearLayout mItemHR;
    @InjectView(R.id.item_hr)
    ItemLinearLayout itemHr;
    @InjectView(R.id.item_bo)
    ItemLinearLayout mItemBO;
    @InjectView(R.id.item_bo)
    ItemLinearLayout itemBo;
    @InjectView(R.id.item_sex)
    RelativeLayout mItemSex;
    @InjectView(R.id.tv_common_diliver)
    TextView mTvCommonDiliver;
    @InjectView(R.id.item_hands)
    RelativeLayout mItemHands;
    @InjectView(R.id.ir_bloodpress_reference)
    ItemRelativeLayout mIrBloodpressReference;
    @InjectView(R.id.item_userinfo_systaltic_pressure)
    ItemLinearLayout mItemUserinfoSystalticPressure;
    @InjectView(R.id.item_userinfo_diastolic_pressure)
    ItemLinearLayout mItemUserinfoDiastolicPressure;
    @InjectView(R.id.tv_userinfo_tip)
    TextView mTvUserinfoTip;
    /**
     * Bound together with llBp below; setVisibility hides the block through llBp.
     */
    @InjectView(R.id.ll_bp)
    LinearLayout mLlBp;
    @InjectView(R.id.ll_bp)
    LinearLayout llBp;
    @InjectView(R.id.personal_img)
    LinearLayout mPersonalImg;
    @InjectView(R.id.item_auto_measure)
    ItemLinearLayout item_auto_measure;
    @InjectView(R.id.measure_warn)
    TextView measureWarn;
    @InjectView(R.id.spinner)
    Spinner spinner;
    @InjectView(R.id.rl_hongwai)
    RelativeLayout rlHongwai;
    /**
     * Switch icon inside the blood-pressure reference row. init finds it by child position rather
     * than by id: the row's first child must be a RelativeLayout whose second child is this image.
     */
    private ImageView mIv_bloodpress_reference;
    /**
     * Labels 00 to 23 here and 00 to 59 below, filled once by setDatas and shared by both
     * sleep-time dialogs.
     */
    private List<String> mSleepHours = new ArrayList<>();
    private List<String> mSleepMins = new ArrayList<>();
    /**
     * Sex and hand are kept as the text "1" or "2"; freshUI parses them with Integer.valueOf, so a
     * stored value must be numeric text.
     */
    private String currentSex = "1";
    private String currentHand = "1";
    private Context mContext;
    private CommandManager mManager;
    /**
     * Birthday parts used to seed the date picker; initCaledar rewrites them from the model after
     * every pick.
     */
    private int mYear = 1990;
    private int mMonth = 0;
    private int mDay = 01;
    /**
     * Height and weight are text in the current unit; the unit toggles and wheel pickers rewrite
     * them, and an empty value makes freshUI show 170 or 60.
     */
    private String height;
    private String weight;
    /**
     * Defaults shown when no UserModel row exists; ininData replaces all of these with the stored
     * values.
     */
    private String stepLength = "70";
    private String targetStepCount = "8000";
    private String distanceUnit = "km";
    private String heightUint = "cm";
    private String weightUint = "kg";
    private String fall_asleep = "21:00";
    private String wake_up_time = "9:00";
    /**
     * Alarm-range defaults. Each range dialog writes both bounds back here and into mUserModel,
     * and saveSp later copies the model's bounds into preferences as ints.
     */
    private String sp_lowest_value = "90";
    private String sp_highest_value = "130";
    private String dp_lowest_value = "60";
    private String dp_highest_value = "90";
    private String hr_lowest_value = "40";
    private String hr_highest_value = "180";
    private String bo_lowest_value = "93";
    private String bo_highest_value = "100";
    private UserModel mUserModel;
    private DateManager mDateManager;
    private String age;
    private boolean isOpenBloodPressurereference;
    private String auto_measure_time;
    /**
     * Set in init and cleared in onDestroy only while it still refers to this activity. A newer
     * instance created before an older one is destroyed therefore keeps its reference.
     */
    public static PersonalDetailActivity instance = null;//唯一实例对象
    @InjectView(R.id.mUserName)
    TextView userNameTx;
    @InjectView(R.id.headImage)
    ImageView headImage;
    /**
     * Login token read once in onCreate; an empty token blocks the avatar and user-name edits. The
     * save and upload paths read the token again when they run.
     */
    private String token;
    private BottomDialog dialog;
    private CustomHelper2 customHelper;
    /**
     * True from onCreate until onDestroy. The avatar upload callback checks it before loading the
     * returned image with Glide, because the callback can arrive after the screen is gone.
     */
    private boolean isrunning;
    private String user_name;
    private CommandManager commandManager;
    /**
     * Three spinner labels; positions 0, 1 and 2 map to the values that the spinner listener in
     * onCreate passes to sethongwai.
     */
    List<String> rssiList = new ArrayList<String>() {
        {
            add("默认");
            add("红外1");
            add("红外2");
        }
    };
    @InjectView(R.id.item_cf)
    RelativeLayout itemCf;
    //checked == true:单位是摄氏度，false是华氏度
    private boolean sheshidu;

    /**
     * Order matters here. ButterKnife.inject must run before init, because init and everything
     * after it read the bound fields. setVisibility comes after init, which has already filled the
     * rows it may hide.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        isrunning = true;
        token = SPUtils.getString(this, "token", "");
        // Lays the content out under the status bar and, from Lollipop on, makes that bar
        // transparent so the top bar's background shows through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.inject(this);
        init();
        setVisibility();
        // The infrared row is shown only when HAS_HONGWAI_SETTING is stored as true; an absent
        // flag counts as false and removes the row from layout.
        boolean hasHongwai = SPUtils.getBoolean(this, SPUtils.HAS_HONGWAI_SETTING, false);
        if (hasHongwai) {
            rlHongwai.setVisibility(View.VISIBLE);
        } else {
            rlHongwai.setVisibility(View.GONE);
        }

        commandManager = CommandManager.getInstance(this);
        ArrayAdapter<String> rssiArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rssiList);
        // 设置Adapter到列表spinner中
        rssiArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(rssiArrayAdapter);
        // Each selection is stored under hongwai_position and its mapped value is sent through
        // CommandManager. onResume restores the stored position into the spinner.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the position back from the spinner instead of using the position argument;
                // both refer to the same selection.
                int i = spinner.getSelectedItemPosition();
                Log.i(TAG, "selected: " + i);
                SPUtils.putInt(PersonalDetailActivity.this, "hongwai_position", i);
                // Position 0 sends 15, position 1 sends 3, position 2 sends 8. With only three
                // entries no other case can arise, and an unknown position would send nothing.
                switch (i) {
                    case 0:
                        commandManager.sethongwai(15);
                        break;
                    case 1:
                        commandManager.sethongwai(3);
                        break;
                    case 2:
                        commandManager.sethongwai(8);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // An empty stored URL shows the placeholder. Otherwise Glide loads the stored value, which
        // may be a server URL or the local path that takeSuccess writes first, cropped to a
        // circle.
        String url = SPUtils.getString(this, "profile_image_url", "");
        if (TextUtils.isEmpty(url)) {
            headImage.setImageResource(R.drawable.my_unlogin);
        } else {
            Glide.with(this)
                    .load(url).apply(RequestOptions.circleCropTransform())
                    .into(headImage);
        }
        String username = SPUtils.getString(PersonalDetailActivity.this, "username", "");
        userNameTx.setText(username);
        // The bottom dialog is created here; onClick shows it for edit_head and skips showing it
        // while it is still null. customHelper is fetched next and is only used once a menu item
        // is chosen.
        initBottomDialog();
        customHelper = CustomHelper2.getInstance();
        SPUtils.getBoolean(this, "hasnewtiwen", false);
        SPUtils.getBoolean(this, "hastiwen", false);
    }

    /**
     * Restores the infrared spinner position each time the screen comes back to the front,
     * defaulting to the first entry.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int position = SPUtils.getInt(this, "hongwai_position", 0);
        spinner.setSelection(position);
    }

    /**
     * Always hides the systolic, diastolic and blood-oxygen rows and the blood-pressure block. The
     * heart-rate row and its warning text are shown only when both AppApplication.hasContinueHr
     * and showHeartRateWarn are true; every other combination hides both.
     */
    private void setVisibility() {
        itemSystalticPressure.setVisibility(View.GONE);
        itemDiastolicPressure.setVisibility(View.GONE);
        itemBo.setVisibility(View.GONE);
        llBp.setVisibility(View.GONE);
        if (AppApplication.hasContinueHr) {
            if (AppApplication.showHeartRateWarn) {
                itemHr.setVisibility(View.VISIBLE);
                measureWarn.setVisibility(View.VISIBLE);
            } else {
                itemHr.setVisibility(View.GONE);
                measureWarn.setVisibility(View.GONE);
            }
        } else {
            itemHr.setVisibility(View.GONE);
            measureWarn.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the bound view fields and marks the screen as no longer running, so a late avatar
     * response does not try to load into a released ImageView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        isrunning = false;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * instance and the managers come first. initTopBar follows; its button listeners read
     * mUserModel only when clicked. getUserInfo then creates mUserModel and fills every row, and
     * the hour and minute lists and the toggle listeners are set up last.
     */
    private void init() {
        mContext = this;
        instance = this;//赋值
        mManager = CommandManager.getInstance(PersonalDetailActivity.this);
        mDateManager = DateManager.getInstance(PersonalDetailActivity.this);
        user_name = SPUtils.getString(PersonalDetailActivity.this, "username", "");
        // Depends on the reference row's child order: index 0 must be a RelativeLayout and index 1
        // inside it the switch image, or the casts fail.
        mIv_bloodpress_reference = (ImageView) ((RelativeLayout) mIrBloodpressReference.getChildAt(0)).getChildAt(1);
        initTopBar();
        getUserInfo();
        setDatas();
        setSegmentButtonListener();
    }

    /**
     * Each call appends 24 hour labels and 60 minute labels, padded to two digits, e.g. 7 becomes
     * "07". It runs once from init, so the lists hold exactly those counts.
     */
    private void setDatas() {
        for (int i = 0; i < 24; i++) {
            mSleepHours.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; i++) {
            mSleepMins.add(String.format("%02d", i));
        }
    }

    /**
     * Reference blood-pressure values and the auto-measure time come from preferences; profile
     * values come from the first UserModel row. With an empty table a new, unsaved UserModel is
     * used and the field defaults declared above are shown.
     */
    private void getUserInfo() {
        isOpenBloodPressurereference = SPUtils.getBoolean(PersonalDetailActivity.this, "is_bp_refrence");
        auto_measure_time = SPUtils.getString(PersonalDetailActivity.this, "AUTO_MEASURE_TIME", "60");
        // A negative stored value is replaced by 120, and valueBp below by 65, so the wheel
        // pickers always start on a value in their lists.
        valueSp = SPUtils.getInt(PersonalDetailActivity.this, "value_sp");
        valueSp = valueSp < 0 ? 120 : valueSp;
        valueBp = SPUtils.getInt(PersonalDetailActivity.this, "value_bp");
        valueBp = valueBp < 0 ? 65 : valueBp;
        mIv_bloodpress_reference.setImageResource(isOpenBloodPressurereference ? R.drawable.switch_open : R.drawable.switch_close);
        applyBloodPressureReferenceSwitch();
        mItemUserinfoSystalticPressure.setRightText(valueSp + "mmHg");
        mItemUserinfoDiastolicPressure.setRightText(valueBp + "mmHg");
        // Only the first row is ever read. saveUser later saves this same object, so edits go back
        // to that row, or create the first row when the table was empty.
        int size = LitePal.count(UserModel.class);   //获得表中一共有多少条数据
        if (size == 0) {
            mUserModel = new UserModel();
        } else {
            mUserModel = LitePal.findFirst(UserModel.class);//默认取第一条
            Log.e("lq", "mUserModel:" + size + " " + mUserModel.toString());
            ininData(mUserModel);
        }
        freshUI();
    }

    /**
     * Copies every profile field out of the model into the screen's text fields; the null check
     * covers findFirst returning no row.
     */
    private void ininData(UserModel userModel) {
        if (userModel != null) {
            currentSex = userModel.getSex();
            currentHand = userModel.getAdornHand();
            age = userModel.getAge();
            mYear = userModel.getYear();
            mMonth = userModel.getMonth();
            mDay = userModel.getDay();
            height = userModel.getHeight();
            weight = userModel.getWeight();
            stepLength = userModel.getStepLength();
            targetStepCount = userModel.getStep_count();
            // The model's step count is overwritten straight away by the targetCount preference,
            // which saveUser keeps in sync. The preference therefore decides which target is
            // shown.
            targetStepCount = "" + SPUtils.getInt(this, "targetCount");
            distanceUnit = userModel.getDistanceUnit();
            heightUint = userModel.getHeightUint();
            weightUint = userModel.getWeightUint();
            fall_asleep = userModel.getFall_asleep();
            wake_up_time = userModel.getWake_up_time();
            sp_lowest_value = userModel.getSp_lowest_value();
            sp_highest_value = userModel.getSp_highest_value();
            dp_lowest_value = userModel.getDp_lowest_value();
            dp_highest_value = userModel.getDp_highest_value();
            hr_lowest_value = userModel.getHr_lowest_value();
            hr_highest_value = userModel.getHr_highest_value();
            bo_lowest_value = userModel.getBo_lowest_value();
            bo_highest_value = userModel.getBo_highest_value();
        }
    }

    /**
     * Renders all fields into their rows. Empty age, height or weight show 27, 170 and 60 with the
     * current unit. SegmentButton selection is true for the non-metric unit, e.g. heightUint "in"
     * selects mSbHeight.
     */
    private void freshUI() {
        // setSex and setHands also write the values back into mUserModel, so rendering keeps the
        // model in step with the fields.
        setSex(Integer.valueOf(currentSex));
        setHands(Integer.valueOf(currentHand));
        mItemUserinfoBirthday.setRightText(TextUtils.isEmpty(age) ? "27 " + getString(R.string.year) : age + " " + getString(R.string.year));
        mItemUserinfoHeight.setRightText(TextUtils.isEmpty(height) ? "170 " + heightUint : height + " " + heightUint);
        mItemUserinfoWeight.setRightText(TextUtils.isEmpty(weight) ? "60 " + weightUint : weight + " " + weightUint);
        // Step length is labelled with the height unit because the height toggle converts both
        // values together.
        mItemStepLength.setRightText(stepLength + " " + heightUint);
        mItemTargetStep.setRightText(targetStepCount + " " + getString(R.string.step));
        mSbDistance.setSelected((!"km".equals(distanceUnit)));
        mSbHeight.setSelected((!"cm".equals(heightUint)));
        mSbWeight.setSelected(!"kg".equals(weightUint));
        // The Celsius flag defaults to true when it has never been stored. Unlike the other
        // buttons, mSbCf is selected for true.
        sheshidu = SPUtils.getBoolean(this, "sheshidu", true);
        mSbCf.setSelected(sheshidu);
        mItemFallAsleepTime.setRightText(fall_asleep);
        mItemWakeUpTime.setRightText(wake_up_time);
        mItemSystalticPressure.setRightText(sp_lowest_value + " -- " + sp_highest_value);
        mItemDiastolicPressure.setRightText(dp_lowest_value + " -- " + dp_highest_value);
        mItemHR.setRightText(hr_lowest_value + " -- " + hr_highest_value);
        mItemBO.setRightText(bo_lowest_value + " -- " + bo_highest_value);
        item_auto_measure.setRightText(auto_measure_time + " " + getString(R.string.minute));
    }

    private void setSegmentButtonListener() {
        mSbDistance.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean isLeftSelected) {
                // Only the unit changes; no distance value is converted. The new unit is written
                // to preferences immediately and to the model, which is saved later.
                distanceUnit = isLeftSelected ? "mile" : "km";
                Log.d("lq", "isLeftSelected:" + isLeftSelected);
                SPUtils.putString(mContext, SPUtils.DISTANCE_UNIT, distanceUnit);
                mUserModel.setDistanceUnit(distanceUnit);
            }
        });
        mSbHeight.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean isLeftSelected) {
                // Converts height and step length between centimetres and inches. Height divides
                // or multiplies by 2.54: 170 cm becomes 66.93 in, which the row and model show
                // rounded as 67. The field keeps the unrounded text, so switching back restores
                // about 170 rather than 67 × 2.54.
                heightUint = isLeftSelected ? "in" : "cm";
                Log.d("lq", "isLeftSelected:" + isLeftSelected);
                mUserModel.setHeightUint(heightUint);
                if (!TextUtils.isEmpty(height)) {
                    double newHeight;
                    if (isLeftSelected) {
                        newHeight = Double.parseDouble(height) / 2.54;
                    } else {
                        newHeight = Double.parseDouble(height) * 2.54;
                    }
                    height = String.valueOf(newHeight);
                    mUserModel.setHeight(String.valueOf(Math.round(newHeight)));
                    mItemUserinfoHeight.setRightText(String.valueOf(Math.round(newHeight)) + " " + heightUint);
                }
                if (!TextUtils.isEmpty(stepLength)) {
                    double newStep;
                    if (isLeftSelected) {
                        // Step length uses 2.5 rather than 2.54. 70 cm becomes 28 in, which is one
                        // of the multiples of 4 in the inch list of initStepLength, and switching
                        // back gives 70 again.
                        newStep = Double.parseDouble(stepLength) / 2.5;
                    } else {
                        newStep = Double.parseDouble(stepLength) * 2.5;
                    }
                    stepLength = String.valueOf(newStep);
                    mUserModel.setStepLength(String.valueOf(Math.round(newStep)));
                    mItemStepLength.setRightText(String.valueOf(Math.round(newStep)) + " " + heightUint);
                }
            }
        });
        mSbWeight.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean isLeftSelected) {
                // Weight is converted with 2.2 and rounded at once, so the field and the model
                // both hold whole numbers: 60 kg becomes 132 lb, and 132 / 2.2 gives 60 back.
                // Integer.parseInt needs that whole-number text, which the wheel picker and the
                // rounding both produce.
                weightUint = isLeftSelected ? "lb" : "kg";
                Log.d("lq", "isLeftSelected:" + isLeftSelected);
                mUserModel.setWeightUint(weightUint);
                if (!TextUtils.isEmpty(weight)) {
                    float newWeight;
                    if (isLeftSelected) {
                        newWeight = Integer.parseInt(weight) * (float) 2.2;
                    } else {
                        newWeight = Integer.parseInt(weight) / (float) 2.2;
                    }
                    weight = String.valueOf(Math.round(newWeight));
                    mUserModel.setWeight(weight);
                    mItemUserinfoWeight.setRightText(weight + " " + weightUint);
                }
            }
        });
        mSbCf.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(boolean isLeftSelected) {
                // Only the in-memory flag changes; it reaches preferences only when the save
                // button is pressed in fast mode.
                sheshidu = isLeftSelected;
            }
        });
    }

    /**
     * The isFast preference selects one of two modes. Without it, the target-step row is hidden
     * and the right button moves on: it hands mUserModel to PersonalTargetActivity and saves only
     * the blood-pressure and auto-measure settings. With it, the row is shown and the button saves
     * everything and uploads the profile.
     */
    private void initTopBar() {
        boolean isFast = SPUtils.getBoolean(this, "isFast");
        mCommonTopbar.setTitle(getString(R.string.personal_detail));
        mCommonTopbar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalDetailActivity.this.finish();
            }
        });
        if (!isFast) {
            if (mItemTargetStep.getVisibility() == View.VISIBLE) {
                mItemTargetStep.setVisibility(View.GONE);
            }
            mCommonTopbar.setUpRightTextOption(getString(R.string.next_step), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model travels as a Serializable inside a nested Bundle stored under
                    // "bundle", keyed by this class's name; PersonalTargetActivity must read it
                    // back with the same keys.
                    Intent intent = new Intent(PersonalDetailActivity.this, PersonalTargetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PersonalDetailActivity.class.getName(), mUserModel);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    bpSave();
                    SPUtils.putString(mContext, "AUTO_MEASURE_TIME", auto_measure_time);
                }
            });
        } else {
            if (View.GONE == mItemTargetStep.getVisibility()) {
                mItemTargetStep.setVisibility(View.VISIBLE);
            }
            mCommonTopbar.setUpRightTextOption(getString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Celsius flag is stored and announced before the sleep check, so it is
                    // kept even when the sleep times are rejected below.
                    SPUtils.putBoolean(PersonalDetailActivity.this, "sheshidu", sheshidu);
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BODY_TEMP_FINISHED));
                    // A sleep span longer than 12 hours stops the save before any profile data is
                    // written; the user sees a message and the screen stays open.
                    if (!sleepOk(fall_asleep, wake_up_time)) {
                        Toast.makeText(PersonalDetailActivity.this, R.string.sleep_over, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The local save, blood-pressure save and auto-measure time are all written
                    // before the network call, so they persist even if the upload fails.
                    showProgress();
                    saveUser();
                    bpSave();
                    SPUtils.putString(mContext, "AUTO_MEASURE_TIME", auto_measure_time);
                    Toast.makeText(PersonalDetailActivity.this, R.string.save_succeed, Toast.LENGTH_SHORT).show();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Empty model fields are sent as the same defaults freshUI shows: age 27,
                        // gender 1, height 170, weight 60. A JSONException only skips the
                        // remaining puts.
                        jsonObject.put("age",TextUtils.isEmpty(mUserModel.getAge()) ? "27" : mUserModel.getAge());
                        jsonObject.put("gender",TextUtils.isEmpty(mUserModel.getSex()) ? "1" : mUserModel.getSex());
                        jsonObject.put("height", TextUtils.isEmpty(mUserModel.getHeight()) ? "170" : mUserModel.getHeight());
                        jsonObject.put("weight", TextUtils.isEmpty(mUserModel.getWeight()) ? "60" : mUserModel.getWeight());
                        jsonObject.put("username", user_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String s = jsonObject.toString();
                    Log.i(TAG, s);
                    Log.i(TAG, "user_name: " + user_name);
                    // Constants.JSON supplies the body's media type; the token read just below
                    // travels as a separate call parameter.
                    RequestBody body = RequestBody.create(Constants.JSON, s);
                    final String token = SPUtils.getString(PersonalDetailActivity.this, "token", "");
                    AppApplication.retrofit2_2.create(RetrofitService.class).userInfo(token, body).enqueue
                            (new Callback<CommonResponse>() {
                        @Override
                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                            Log.i(TAG, "onResponse");
                            // Only a successful HTTP response with body code 200 stores the user
                            // name, posts CHANGE_NAME and closes the screen. Any other code leaves
                            // the screen open with the earlier save message as the only feedback.
                            if (response.isSuccessful()) {
                                Log.i(TAG, "isSuccessful");
                                CommonResponse body = response.body();
                                Log.i(TAG, body.toString());
                                if (body.getCode()==200) {
                                    SPUtils.putString(PersonalDetailActivity.this, "username", user_name);
                                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.CHANGE_NAME));
                                    Toast.makeText(PersonalDetailActivity.this, R.string.save_succeed, Toast.LENGTH_SHORT).show();
                                    PersonalDetailActivity.this.finish();
                                }
                            } else {
                                // A non-2xx response is only logged with its error body; nothing
                                // is rolled back.
                                try {
                                    Log.i(TAG, "!isSuccessful");
                                    String err_info = response.errorBody().string();
                                    Log.e(TAG, err_info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Network failures are only logged; the local save has already happened by
                        // this point.
                        @Override
                        public void onFailure(Call<CommonResponse> call, Throwable t) {
                            String message = "";
                            if (t != null) {
                                message = t.getMessage();
                            }
                            Log.i(TAG, "onFailure" + message);
                        }
                    });

                }
            });
        }
        // Sets the top-bar colour after both modes have configured their buttons.
        mCommonTopbar.setBackground(getResources().getColor(R.color.color_0a2740));
    }

    /**
     * Reference systolic and diastolic values. They are loaded in getUserInfo, changed by the
     * wheel pickers and written back by bpSave.
     */
    private int valueSp, valueBp;

    /**
     * Writes the reference values and switch state to preferences before calling
     * setBloodPressureReference, so any reader of these keys during that call sees the new values.
     * Both top-bar modes call this.
     */
    private void bpSave() {
        //保存血压设置数值
        SPUtils.putInt(this, "value_bp", valueBp);
        SPUtils.putInt(this, "value_sp", valueSp);
        SPUtils.putBoolean(this, "is_bp_refrence", isOpenBloodPressurereference);
        CommandManager.getInstance(PersonalDetailActivity.this).setBloodPressureReference();
    }

    /**
     * Preferences are copied, user info and sleep range are pushed through CommandManager, and
     * UPDATE_PERSONAL_INFO is posted only when the LitePal save succeeds. The target count is
     * stored in either case.
     */
    private void saveUser() {
        boolean isSuccess = mUserModel.save();
        if (isSuccess) {
            saveSp();
            mManager.setUserInfo(mUserModel);
            mManager.setSleepTimeRange(1, mUserModel);
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_PERSONAL_INFO));
        }
        // parseInt requires targetStepCount to be numeric text; the default "8000" and values from
        // preferences or the target screen supply it.
        SPUtils.putInt(this, "targetCount", Integer.parseInt(targetStepCount));
        Log.i(TAG, mUserModel.toString());
    }

    /**
     * Counts minutes from falling asleep to waking, wrapping past midnight, and fails spans over
     * 720 minutes. Example: 21:00 to 9:00 gives 540 − 1260 = −720, plus 1440 = 720, which passes;
     * 21:00 to 9:30 gives 750 and fails. Equal times give 0 and pass. Both strings must be H:M
     * with numeric parts.
     */
    private boolean sleepOk(String fall_asleep, String wake_up_time) {
        String[] head = fall_asleep.split(":");
        int h1 = Integer.parseInt(head[0]);
        int m1 = Integer.parseInt(head[1]);
        Log.i(TAG, h1 + "--" + m1);
        String[] head1 = wake_up_time.split(":");
        int h3 = Integer.parseInt(head1[0]);
        int m3 = Integer.parseInt(head1[1]);
        Log.i(TAG, h3 + "--" + m3);
        int sub = (h3 * 60 + m3) - (h1 * 60 + m1);
        Log.i(TAG, "sleepOk: " + sub);
        if (sub < 0) {
            int temp = sub + 1440;
            if (temp > 720) {
                Log.i(TAG, "sleepOk: 睡眠大于12小时");
                return false;
            }
        } else {
            if (sub > 720) {
                Log.i(TAG, "sleepOk: 睡眠大于12小时");
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the model's numeric values into preferences as ints. A null threshold is stored as
     * −1, and step length is written only when present and must then be whole-number text.
     */
    private void saveSp() {
        if ((mUserModel.getStepLength() != null)) {
            SPUtils.putInt(this, "step_distance", Integer.parseInt(mUserModel.getStepLength()));
        }
        SPUtils.putString(this, "step_unit", distanceUnit);
        SPUtils.putString(this, "step_unit", heightUint);
        SPUtils.putInt(this, "sp_lowest_value", mUserModel.getSp_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getSp_lowest_value()));
        SPUtils.putInt(this, "sp_highest_value", mUserModel.getSp_highest_value() == null ? -1 : Integer.parseInt(mUserModel.getSp_highest_value()));
        SPUtils.putInt(this, "dp_lowest_value", mUserModel.getDp_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getDp_lowest_value()));
        SPUtils.putInt(this, "dp_highest_value", mUserModel.getDp_highest_value() == null ? -1 : Integer.parseInt(mUserModel.getDp_highest_value()));
        SPUtils.putInt(this, "hr_lowest_value", mUserModel.getHr_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getHr_lowest_value()));
        SPUtils.putInt(this, "hr_highest_value", mUserModel.getHr_highest_value() == null ? -1 : Integer.parseInt(mUserModel.getHr_highest_value()));
        SPUtils.putInt(this, "bo_lowest_value", mUserModel.getBo_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getBo_lowest_value()));
        SPUtils.putInt(this, "bo_highest_value", mUserModel.getBo_highest_value() == null ? -1 : Integer.parseInt(mUserModel.getBo_highest_value()));
    }

    /**
     * Single handler for every clickable view bound in the injector, chosen by view id. Pickers
     * change only fields and mUserModel; nothing is saved until the top-bar button is pressed.
     */
    @OnClick({R.id.item_sex_man, R.id.item_sex_woman, R.id.item_hands_left, R.id.item_hands_right, R.id.item_userinfo_birthday, R.id.item_userinfo_height, R.id.item_userinfo_weight, R.id.item_step_length, R.id.item_target_step, R.id.item_fall_asleep_time, R.id.item_wake_up_time, R.id.item_systaltic_pressure, R.id.item_diastolic_pressure, R.id.item_hr, R.id.item_bo, R.id.ir_bloodpress_reference, R.id.item_userinfo_systaltic_pressure, R.id.item_userinfo_diastolic_pressure, R.id.item_auto_measure, R.id.edit_head, R.id.edit_username})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ir_bloodpress_reference:
                // Toggling flips the flag and restyles the reference rows; the new state reaches
                // preferences only through bpSave.
                isOpenBloodPressurereference = !isOpenBloodPressurereference;
                applyBloodPressureReferenceSwitch();
                break;
            case R.id.item_sex_man:
                setSex(1);
                break;
            case R.id.item_sex_woman:
                setSex(2);
                break;
            case R.id.item_hands_left:
                setHands(1);
                break;
            case R.id.item_hands_right:
                setHands(2);
                break;
            case R.id.item_userinfo_birthday:
                // Opens the picker on the last known birthday; the chosen date comes back through
                // mDatePickerLister into handleDate.
                mDateManager.showDatePickerDialog(mYear, mMonth, mDay, mDatePickerLister);
                break;
            case R.id.item_userinfo_height:
                initHeight();
                break;
            case R.id.item_userinfo_weight:
                initWeight();
                break;
            case R.id.item_step_length:
                initStepLength();
                break;
            case R.id.item_target_step:
                // The flag value 2 is passed as given; the result returns under
                // REQUEST_TARGET_STEP_COUNT with the count in EXTRA_TARGET_STEP_COUNT.
                Intent intent = new Intent(mContext, PersonalTargetActivity.class);
                intent.putExtra("EXTRA_FALG", 2);
                startActivityForResult(intent, REQUEST_TARGET_STEP_COUNT);
                break;
            case R.id.item_fall_asleep_time:
                SleepTimeDialog fallAsleepDialog = new SleepTimeDialog(mContext);
                fallAsleepDialog.showTitle(getString(R.string.fall_asleep_time));
                fallAsleepDialog.setData(mSleepHours, mSleepMins);
                // An empty time preselects 00:00. A stored time without a colon leaves the
                // dialog's own default selection.
                if (TextUtils.isEmpty(fall_asleep)) {
                    fallAsleepDialog.setCurrentItem("00", "00");
                } else {
                    String[] split = fall_asleep.split(":");
                    if (split != null && split.length >= 2) {
                        fallAsleepDialog.setCurrentItem(split[0], split[1]);
                    }
                }
                // A saved time updates the field, the model and the row at once. The 12-hour limit
                // is checked only when the whole screen is saved.
                fallAsleepDialog.onSave(new CommonDialog.OnSaveListener() {
                    @Override
                    public void onSave(String time) {
                        Log.i(TAG, time);
                        fall_asleep = time;
                        mUserModel.setFall_asleep(fall_asleep);
                        mItemFallAsleepTime.setRightText(time);
                    }
                });
                break;
            case R.id.item_wake_up_time://wake_up_time
                SleepTimeDialog wakeUpTimeDialog = new SleepTimeDialog(mContext);
                wakeUpTimeDialog.showTitle(getResources().getString(R.string.wake_up_time));
                wakeUpTimeDialog.setData(mSleepHours, mSleepMins);
                if (TextUtils.isEmpty(wake_up_time)) {
                    wakeUpTimeDialog.setCurrentItem("00", "00");
                } else {
                    String[] split = wake_up_time.split(":");
                    if (split != null && split.length >= 2) {
                        wakeUpTimeDialog.setCurrentItem(split[0], split[1]);
                    }
                }
                wakeUpTimeDialog.onSave(new CommonDialog.OnSaveListener() {
                    @Override
                    public void onSave(String time) {
                        Log.i(TAG, time);
                        wake_up_time = time;
                        mUserModel.setWake_up_time(wake_up_time);
                        mItemWakeUpTime.setRightText(time);
                    }
                });
                break;
            case R.id.item_systaltic_pressure://收缩压
                // Systolic alarm bounds: lower from 80 to 119, upper from 120 to 159. The two
                // lists do not overlap, so the lower bound can never exceed the upper one.
                List<String> data = new ArrayList<>();
                List<String> unit = new ArrayList<>();
                for (int i = 80; i < 120; i++) {
                    data.add(String.valueOf(i));
                }
                for (int i = 120; i < 160; i++) {
                    unit.add(String.valueOf(i));
                }
                SystolicBPDialog systolicBPDialog = new SystolicBPDialog(mContext);
                systolicBPDialog.showUnit("mmHg");
                systolicBPDialog.showTitle(getResources().getString(R.string.systaltic_pressure));
                systolicBPDialog.setData(data, unit);
                systolicBPDialog.setCurrentItem(sp_lowest_value, sp_highest_value);
                systolicBPDialog.onSave(new AbstractWarnBaseDialog.OnSaveListener() {
                    @Override
                    public void onSave(String lowest, String highest) {
                        sp_lowest_value = lowest;
                        sp_highest_value = highest;
                        mUserModel.setSp_lowest_value(lowest);
                        mUserModel.setSp_highest_value(highest);
                        mItemSystalticPressure.setRightText(sp_lowest_value + " -- " + sp_highest_value);
                    }
                });
                break;
            case R.id.item_diastolic_pressure://舒张压
                // Diastolic lists run 60 to 89 and 90 to 119, so the lower choice always stays
                // below the upper one.
                List<String> bpLow = new ArrayList<>();
                List<String> bpHigh = new ArrayList<>();
                for (int i = 60; i < 90; i++) {
                    bpLow.add(String.valueOf(i));
                }
                for (int i = 90; i < 120; i++) {
                    bpHigh.add(String.valueOf(i));
                }
                SystolicBPDialog diastolicBPDialog = new SystolicBPDialog(mContext);
                diastolicBPDialog.showUnit("mmHg");
                diastolicBPDialog.showTitle(getResources().getString(R.string.diastoleblood_pressure));
                diastolicBPDialog.setData(bpLow, bpHigh);
                diastolicBPDialog.setCurrentItem(dp_lowest_value, dp_highest_value);
                diastolicBPDialog.onSave(new AbstractWarnBaseDialog.OnSaveListener() {
                    @Override
                    public void onSave(String lowest, String highest) {
                        dp_lowest_value = lowest;
                        dp_highest_value = highest;
                        mUserModel.setDp_lowest_value(lowest);
                        mUserModel.setDp_highest_value(highest);
                        mItemDiastolicPressure.setRightText(dp_lowest_value + " -- " + dp_highest_value);
                    }
                });
                break;
            case R.id.item_hr://心率
                // Heart-rate lists run 40 to 80 and 81 to 200; the default upper value 180 is
                // inside the second list.
                List<String> heartRateLow = new ArrayList<>();
                List<String> heartRateHigh = new ArrayList<>();
                for (int i = 40; i < 81; i++) {
                    heartRateLow.add(String.valueOf(i));
                }
                for (int i = 81; i < 201; i++) {
                    heartRateHigh.add(String.valueOf(i));
                }
                SystolicBPDialog heartRateDialog = new SystolicBPDialog(mContext);
                heartRateDialog.showUnit(getResources().getString(R.string.heart_rate_unit));
                heartRateDialog.showTitle(getResources().getString(R.string.heart_rate));
                heartRateDialog.setData(heartRateLow, heartRateHigh);
                heartRateDialog.setCurrentItem(hr_lowest_value, hr_highest_value);
                heartRateDialog.onSave(new AbstractWarnBaseDialog.OnSaveListener() {
                    @Override
                    public void onSave(String lowest, String highest) {
                        hr_lowest_value = lowest;
                        hr_highest_value = highest;
                        mUserModel.setHr_lowest_value(lowest);
                        mUserModel.setHr_highest_value(highest);
                        mItemHR.setRightText(hr_lowest_value + " -- " + hr_highest_value);
                    }
                });
                break;
            case R.id.item_bo://血氧
                // Blood-oxygen lists run 80 to 94 and 95 to 100 percent. The default lower value
                // 93 is in the first list and the upper 100 in the second.
                List<String> bloodOxLow = new ArrayList<>();
                List<String> bloodOxHigh = new ArrayList<>();
                for (int i = 80; i < 95; i++) {
                    bloodOxLow.add(String.valueOf(i));
                }
                for (int i = 95; i < 101; i++) {
                    bloodOxHigh.add(String.valueOf(i));
                }
                SystolicBPDialog bloodDialog = new SystolicBPDialog(mContext);
                bloodDialog.showUnit("%");
                bloodDialog.showTitle(getResources().getString(R.string.blood_oxygen));
                bloodDialog.setData(bloodOxLow, bloodOxHigh);
                bloodDialog.setCurrentItem(bo_lowest_value, bo_highest_value);
                bloodDialog.onSave(new AbstractWarnBaseDialog.OnSaveListener() {
                    @Override
                    public void onSave(String lowest, String highest) {
                        bo_lowest_value = lowest;
                        bo_highest_value = highest;
                        mUserModel.setBo_lowest_value(lowest);
                        mUserModel.setBo_highest_value(highest);
                        mItemBO.setRightText(bo_lowest_value + " -- " + bo_highest_value);
                    }
                });
                break;
            case R.id.item_auto_measure:
                // The chosen minutes come back under request code 100 as the auto_measure_time
                // extra.
                startActivityForResult(new Intent(mContext, AutoMeasureTimeActivity.class), 100);
                break;
            case R.id.edit_head:
                // Both the avatar and the name edit need a stored login token; without one a
                // message is shown and nothing opens.
                if (TextUtils.isEmpty(token)) {
                    Toast.makeText(this, R.string.un_login, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dialog != null)
                    dialog.show();
                break;
            case R.id.edit_username:
                if (TextUtils.isEmpty(token)) {
                    Toast.makeText(this, R.string.un_login, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent toNameIntent = new Intent(this, ChangeUserNameActivity.class);
                // The new name returns under request code 110. It is shown at once but stored only
                // after a successful fast-mode save.
                startActivityForResult(toNameIntent, 110);
                break;
            case R.id.item_userinfo_systaltic_pressure://高压
                initSPpop();
                break;
            case R.id.item_userinfo_diastolic_pressure://低压
                initBPpop();
                break;
        }
    }

    /**
     * Wheel of 60 to 150 mmHg that preselects valueBp, so the default 65 sits at index 5.
     * Scrolling writes valueBp immediately, and the confirm button only refreshes the row text and
     * closes the dialog. The value is saved by bpSave.
     */
    private void initBPpop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.diastoleblood_pressure));
        final WheelView mWheelView = (WheelView) view.findViewById(R.id.wv);
        mWheelView.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        for (int i = 60; i < 151; i++) {
            list.add(i + "");
        }
        mWheelView.setWheelData(list);  // 数据集合
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = R.color.black;
        style.selectedTextColor = R.color.tab_color;
        style.textSize = 15;
        style.selectedTextSize = 18;
        mWheelView.setStyle(style);
        mWheelView.setWheelSize(5);
        // indexOf gives the wheel position of the current value; values loaded by getUserInfo or
        // chosen here are always in the list.
        mWheelView.setSelection(list.indexOf(valueBp + ""));
        mWheelView.setExtraText("mmHg", R.color.tab_color, 30, 100);
        mWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {//监听事件 滚动文字显示列表
                valueBp = Integer.parseInt(list.get(position));
            }
        });
        final AlertDialog builder = new AlertDialog.Builder(PersonalDetailActivity.this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemUserinfoDiastolicPressure.setRightText(valueBp + "mmHg");
                builder.dismiss();
            }
        });

    }

    /**
     * Same flow for systolic values from 90 to 200 mmHg, so the default 120 sits at index 30.
     */
    private void initSPpop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.systaltic_pressure));
        final WheelView mWheelView = (WheelView) view.findViewById(R.id.wv);
        mWheelView.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        for (int i = 90; i < 201; i++) {
            list.add(i + "");
        }
        mWheelView.setWheelData(list);  // 数据集合
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = R.color.black;
        style.selectedTextColor = R.color.tab_color;
        style.textSize = 15;
        style.selectedTextSize = 18;
        mWheelView.setStyle(style);
        mWheelView.setWheelSize(5);
        mWheelView.setSelection(list.indexOf(valueSp + ""));
        mWheelView.setExtraText("mmHg", R.color.tab_color, 30, 100);
        mWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {//监听事件 滚动文字显示列表
                valueSp = Integer.parseInt(list.get(position));
            }
        });
        final AlertDialog builder = new AlertDialog.Builder(PersonalDetailActivity.this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemUserinfoSystalticPressure.setRightText(valueSp + "mmHg");
                builder.dismiss();
            }
        });
    }

    /**
     * Enables both reference rows and uses the normal text colour only while the switch is on; off
     * disables them and greys them and the tip. The rows receive a colour resource id, while the
     * tip receives a colour resolved from resources.
     */
    private void applyBloodPressureReferenceSwitch() {
        mIv_bloodpress_reference.setImageResource(
                isOpenBloodPressurereference ? R.drawable.switch_open : R.drawable.switch_close);
        mItemUserinfoSystalticPressure.setEnabled(isOpenBloodPressurereference);
        mItemUserinfoSystalticPressure.setTextColor(
                isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
        mItemUserinfoDiastolicPressure.setEnabled(isOpenBloodPressurereference);
        mItemUserinfoDiastolicPressure.setTextColor(
                isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
        mTvUserinfoTip.setTextColor(getResources().getColor(
                !isOpenBloodPressurereference ? R.color.textcolor_default_gray : R.color.textColor));
    }

    /**
     * 日期监听器
     */
    private DateManager.DatePickerLister mDatePickerLister = new DateManager.DatePickerLister() {

        // Forwards each picked date to handleDate, which updates the age row and the model.
        @Override
        public void onDatePicker(int year, int month, int dayOfMonth) {
            handleDate(year, month, dayOfMonth);
        }
    };
    /**
     * Calendar from the last parse in initCaledar.
     */
    private Calendar mCalendar;

    /**
     * Builds the picked date as text, parses it and computes the age. On success the row and the
     * model's year, month, day and age are updated. Any parse or age error is only logged and
     * leaves the model unchanged, but initCaledar still runs with the model's previous date.
     */
    protected void handleDate(int year, int month, int dayOfMonth) {
        Log.i(TAG, year + "--" + month + "--" + dayOfMonth);
        SimpleDateFormat smft = new SimpleDateFormat("yyyy-M-d");

        try {
            // Parts are joined without padding to match the pattern "yyyy-M-d", which reads the
            // month as 1-based; e.g. year, 5, 3 gives "year-5-3", the third of May.
            String s = year + "-" + month + "-" + dayOfMonth;
            String birth = getAge(smft.parse(s));
            mItemUserinfoBirthday.setRightText(birth + " " + getApplicationContext().getString(R.string.year));
            mUserModel.setYear(year);
            mUserModel.setMonth(month);
            mUserModel.setDay(dayOfMonth);
            mUserModel.setAge(birth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "year:" + year + "month:" + month + "day:" + dayOfMonth);
        // Refreshes mYear, mMonth and mDay from the model so the next picker opens on the chosen
        // date.
        initCaledar(mUserModel);

    }

    /**
     * Rebuilds the date from the model and parses it with "yyyy-MM-dd", which also accepts
     * single-digit parts. Because Calendar.MONTH is 0-based and 1 is added back, mMonth ends up
     * 1-based; a parse failure leaves the previous values.
     */
    private void initCaledar(UserModel userModel) {
        String birth = userModel.getYear() + "-" + userModel.getMonth() + "-" + userModel.getDay();
        if (TextUtils.isEmpty(birth)) {
            birth = "1990-01-01";
        }
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(birth);
            mCalendar = Calendar.getInstance();
            mCalendar.setTime(date);
            mYear = mCalendar.get(Calendar.YEAR);
            mMonth = mCalendar.get(Calendar.MONTH) + 1;
            mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole years between birthDay and today: the difference in years, minus one if this year's
     * birthday has not yet come. Example: today month 3 day 10 and birthday month 3 day 15 gives
     * the year difference minus 1; birthday month 3 day 10 gives the full difference, and month 2
     * never subtracts.
     */
    public String getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        // A birth date later than the current moment throws IllegalArgumentException, which
        // handleDate catches.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The current parts are read before cal is moved to the birth date, so one Calendar serves
        // both.
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }

        return age + "";
    }

    /**
     * The wheel list depends on the unit: 50 to 254 for cm, 20 to 100 for inches. Without a
     * height, index 120 (170 cm) or 47 (67 in) is preselected. Scrolling sets height, and the
     * confirm button copies it to the model and the row.
     */
    private void initHeight() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.height));
        final WheelView mWheelView = (WheelView) view.findViewById(R.id.wv);
        mWheelView.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        if ("cm".equals(heightUint)) {
            for (int i = 50; i < 255; i++) {
                list.add(i + "");
            }
        } else {
            for (int i = 20; i < 101; i++) {
                list.add(i + "");
            }
        }
        mWheelView.setWheelData(list);  // 数据集合
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = R.color.black;
        style.selectedTextColor = R.color.tab_color;
        style.textSize = 15;
        style.selectedTextSize = 18;
        mWheelView.setStyle(style);
        mWheelView.setWheelSize(5);
        if (TextUtils.isEmpty(height)) {
            if (heightUint.equals("cm")) {
                mWheelView.setSelection(120);
            } else {
                mWheelView.setSelection(47);
            }
        } else {
            if (heightUint.equals("cm")) {
                // Rounding is needed because the unit toggle leaves unrounded text, e.g. "66.929"
                // is looked up as "67".
                mWheelView.setSelection(list.indexOf(String.valueOf(Math.round(Double.parseDouble(height)))));
            } else {
                mWheelView.setSelection(list.indexOf(String.valueOf(Math.round(Double.parseDouble(height)))));
            }
        }

        mWheelView.setExtraText(heightUint, R.color.tab_color, 30, 100);
        mWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                height = list.get(position);
            }
        });
        final AlertDialog builder = new AlertDialog.Builder(this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserModel.setHeight(height);
                mItemUserinfoHeight.setRightText(height + " " + heightUint);
                builder.dismiss();
            }
        });
    }

    /**
     * Lists run 20 to 220 kg or 44 to 484 lb. Without a weight, index 40 (60 kg) or 88 (132 lb) is
     * preselected. Otherwise the text is looked up exactly, which works because weight always
     * holds whole-number text.
     */
    private void initWeight() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.weight));
        final WheelView mWheelView = (WheelView) view.findViewById(R.id.wv);
        mWheelView.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        if ("kg".equals(weightUint)) {
            for (int i = 20; i < 221; i++) {
                list.add(i + "");
            }
        } else {
            for (int i = 44; i < 485; i++) {
                list.add(i + "");
            }
        }
        mWheelView.setWheelData(list);  // 数据集合
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = R.color.black;
        style.selectedTextColor = R.color.tab_color;
        style.textSize = 15;
        style.selectedTextSize = 18;
        if (TextUtils.isEmpty(weight)) {
            if ("kg".equals(weightUint)) {
                mWheelView.setSelection(40);
            } else {
                mWheelView.setSelection(88);
            }
        } else {
            if ("kg".equals(weightUint)) {
                mWheelView.setSelection(list.indexOf(weight));
            } else {
                mWheelView.setSelection(list.indexOf(weight));
            }

        }
        mWheelView.setStyle(style);
        mWheelView.setWheelSize(5);

        mWheelView.setExtraText(weightUint, R.color.tab_color, 30, 100);
        mWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                weight = list.get(position);
            }
        });
        final AlertDialog builder = new AlertDialog.Builder(this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserModel.setWeight(weight);
                mItemUserinfoWeight.setRightText(weight + " " + weightUint);
                builder.dismiss();
            }
        });

    }

    /**
     * Step-length choices are 30 to 120 cm in steps of 10 or 12 to 48 in in steps of 4, ten
     * entries each. An empty value selects the first entry. Otherwise the rounded value is looked
     * up: 70 cm and its converted 28 in both sit at index 4.
     */
    private void initStepLength() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.step_length));
        final WheelView mWheelView = (WheelView) view.findViewById(R.id.wv);
        mWheelView.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        if ("cm".equals(heightUint)) {
            for (int i = 3; i < 13; i++) {
                list.add(i * 10 + "");
            }
        } else {
            for (int i = 3; i < 13; i++) {
                list.add(i * 4 + "");
            }
        }
        mWheelView.setWheelData(list);  // 数据集合
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = R.color.black;
        style.selectedTextColor = R.color.tab_color;
        style.textSize = 15;
        style.selectedTextSize = 18;
        if (TextUtils.isEmpty(stepLength)) {
            mWheelView.setSelection(0);
        } else {
            mWheelView.setSelection(list.indexOf(String.valueOf(Math.round(Double.parseDouble(stepLength)))));
        }

        mWheelView.setStyle(style);
        mWheelView.setWheelSize(5);

        mWheelView.setExtraText(heightUint, R.color.tab_color, 30, 100);
        mWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                stepLength = list.get(position);
            }
        });
        final AlertDialog builder = new AlertDialog.Builder(this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserModel.setStepLength(stepLength);
                mItemStepLength.setRightText(stepLength + " " + heightUint);
                builder.dismiss();
            }
        });
    }

    /**
     * 1 highlights the man option and stores "1"; any other value highlights the woman option and
     * stores "2". The result is written into mUserModel, so the model changes even when freshUI
     * calls this.
     */
    private void setSex(int sex) {
        if (sex == 1) {
            //男
            Drawable drawable = getResources().getDrawable(R.drawable.man_selected);
            // Bounds must be set explicitly because setCompoundDrawables draws nothing for a
            // drawable with empty bounds; here the icon's own size is used.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mItemSexMan.setCompoundDrawables(drawable, null, null, null);
            Drawable drawableWomen = getResources().getDrawable(R.drawable.women_unselected);
            drawableWomen.setBounds(0, 0, drawableWomen.getIntrinsicWidth(), drawableWomen.getIntrinsicHeight());
            mItemSexWoman.setCompoundDrawables(drawableWomen, null, null, null);
            mItemSexMan.setTextColor(0xFF4893FF);
            mItemSexWoman.setTextColor(0x8A000000);
            currentSex = "1";
        } else {
            //女
            Drawable drawable = getResources().getDrawable(R.drawable.man_unselected);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mItemSexMan.setCompoundDrawables(drawable, null, null, null);
            Drawable drawableWomen = getResources().getDrawable(R.drawable.women_selected);
            drawableWomen.setBounds(0, 0, drawableWomen.getIntrinsicWidth(), drawableWomen.getIntrinsicHeight());
            mItemSexWoman.setCompoundDrawables(drawableWomen, null, null, null);
            mItemSexMan.setTextColor(0x8A000000);
            mItemSexWoman.setTextColor(0xFF4893FF);
            currentSex = "2";
        }
        mUserModel.setSex(currentSex);

    }

    /**
     * 1 selects the left hand and any other value the right hand. The icons are drawn at a fixed
     * 32 by 32 pixels and the choice is written to mUserModel.
     */
    private void setHands(int hand) {
        if (hand == 1) {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.left_hand_checked);
            drawableLeft.setBounds(0, 0, 32, 32);
            mItemHandsLeft.setCompoundDrawables(drawableLeft, null, null, null);
            Drawable drawableRight = getResources().getDrawable(R.drawable.right_hand_unchecked);
            drawableRight.setBounds(0, 0, 32, 32);
            mItemHandsRight.setCompoundDrawables(drawableRight, null, null, null);
            mItemHandsLeft.setTextColor(0xFF52A3B5);
            mItemHandsRight.setTextColor(0x8A000000);
            currentHand = "1";
        } else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.left_hand_unchecked);
            drawableLeft.setBounds(0, 0, 32, 32);
            mItemHandsLeft.setCompoundDrawables(drawableLeft, null, null, null);
            Drawable drawableRight = getResources().getDrawable(R.drawable.right_hand_checked);
            drawableRight.setBounds(0, 0, 32, 32);
            mItemHandsRight.setCompoundDrawables(drawableRight, null, null, null);
            mItemHandsLeft.setTextColor(0x8A000000);
            mItemHandsRight.setTextColor(0xFF52A3B5);
            currentHand = "2";
        }
        mUserModel.setAdornHand(currentHand);

    }

    /**
     * Handles three request codes. The target-step screen updates the field, the row and the
     * model; 100 updates the auto-measure minutes; 110 shows a new user name. A null data Intent
     * is ignored in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TARGET_STEP_COUNT) {
            if (data != null) {
                targetStepCount = data.getStringExtra(EXTRA_TARGET_STEP_COUNT);
                mItemTargetStep.setRightText(targetStepCount + " " + getString(R.string.step));
                mUserModel.setStep_count(targetStepCount);
            }
        } else if (requestCode == 100) {
            if (data != null) {
                auto_measure_time = data.getStringExtra("auto_measure_time");
                item_auto_measure.setRightText(auto_measure_time + " " + getString(R.string.minute));
            }
        } else if (requestCode == 110) {
            if (data != null) {
                user_name = data.getStringExtra("user_name");
                // A result without the user_name extra leaves the previous name in place.
                if (user_name == null) {
                    return;
                }
                userNameTx.setText(user_name);
            }
        }
    }

    /**
     * Menu selection passes 0 for pickbytake and 1 for pickbyselect to customHelper.onClick
     * together with the TakePhoto instance. Returning false for any other id reports it as
     * unhandled to the dialog.
     */
    private void initBottomDialog() {
        dialog = new BottomDialog(this);
        dialog.canceledOnTouchOutside(true);
        dialog.cancelable(true);
        dialog.inflateMenu(R.menu.menu_main);
        dialog.setOnItemSelectedListener(new BottomDialog.OnItemSelectedListener() {

            @Override
            public boolean onItemSelected(int id) {
                switch (id) {
                    case R.id.pickbytake:
                        // customHelper is assigned in onCreate right after this dialog is built,
                        // which is before any menu item can be chosen.
                        customHelper.onClick(0, getTakePhoto());
                        break;

                    case R.id.pickbyselect:
                        customHelper.onClick(1, getTakePhoto());
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });


    }

    private void showProgress() {
    }

    /**
     * Uses only the first returned image. The local original path is stored and CHANGE_HEAD posted
     * at once so other screens show it. The compressed file is uploaded as the multipart field
     * "file". On success the returned URL replaces the path and CHANGE_HEAD is posted again.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.i(TAG, "takeSuccess");
        if (result != null) {
            ArrayList<TImage> images = result.getImages();
            if (images != null) {
                String originalPath = images.get(0).getOriginalPath();//原尺寸
                String compressPath = images.get(0).getCompressPath();//压缩后
                Log.i(TAG, "originalPath: " + originalPath);
                Log.i(TAG, "compressPath: " + compressPath);
                SPUtils.putString(this, "profile_image_url", originalPath);
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.CHANGE_HEAD));
                final String token = SPUtils.getString(this, "token", "");
                File file2 = new File(compressPath);
                Log.i(TAG, file2.length() + " 压缩文件大小");
                File file1 = new File(originalPath);
                long length1 = file1.length();
                Log.i(TAG, length1 + " 文件大小");
                // The compressed file, not the original, is what gets uploaded; both sizes are
                // only logged.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file2);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file2.getName(), requestBody);
                AppApplication.retrofit2_2.create(RetrofitService.class).updateAvatar(token, part).enqueue
                        (new Callback<AvatarModel>() {
                    @Override
                    public void onResponse(Call<AvatarModel> call, Response<AvatarModel> response) {
                        Log.i(TAG, "onResponse  ");
                        if (response.isSuccessful()) {
                            AvatarModel avatarModel = response.body();
                            if (avatarModel != null) {
                                Log.i(TAG, avatarModel.toString());
                                String url = avatarModel.getData();
                                SPUtils.putString(PersonalDetailActivity.this, "profile_image_url", url);
                                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.CHANGE_HEAD));
                                // Checked because the response can arrive after onDestroy, when
                                // headImage has been cleared by ButterKnife.reset.
                                if (isrunning) {
                                    Glide.with(PersonalDetailActivity.this)
                                            .load(url).apply(RequestOptions.circleCropTransform())
                                            .into(headImage);
                                }
                            }
                        } else {
                            // On an error response the local path stays stored and only the error
                            // body is logged.
                            try {
                                String string = response.errorBody().string();
                                Log.e(TAG, string);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AvatarModel> call, Throwable t) {
                        // A network failure is only logged; the local path stored earlier stays in
                        // place as the avatar.
                        Log.e(TAG, "onFailure: " + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Failure is only logged after the base class handles it; no stored avatar value changes.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Log.i(TAG, "takeFail");
    }

    /**
     * Cancelling is only logged after the base class handles it; the avatar stays as it was.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
        Log.i(TAG, "takeCancel");
    }
}
