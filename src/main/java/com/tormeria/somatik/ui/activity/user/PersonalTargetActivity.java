/*
 * Lets the user choose a daily step goal from a non-looping list of 97 values. The list runs from
 * 4000 to 100000 in steps of 1000. The initial choice comes from the user model's step count when
 * it matches an entry, and otherwise is the fifth entry. The save behavior depends on how the
 * screen was opened. A "bundle" extra holding a UserModel selects a save button that stores the
 * model, copies limits into preferences, pushes the data through CommandManager, posts events and
 * also closes PersonalDetailActivity. Without a bundle, EXTRA_FALG 1 shows a save button that
 * updates the stored model. EXTRA_FALG 2 hides that button and saves through the back arrow
 * instead.
 */
package com.tormeria.somatik.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.pickerview.targetView.LoopListener;
import com.tormeria.somatik.ui.widge.pickerview.targetView.TargetView;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Description:个人信息-运动目标界面
 */
public class PersonalTargetActivity extends BaseActivity {
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.target_view)
    TargetView mTargetView;
    /**
     * 打开来源标志
     */
    private int extra_falg;
    /**
     * Taken from the bundle under PersonalDetailActivity's class name, or else the first stored
     * row. It stays null when there is no intent or the table is empty.
     */
    private UserModel mUserModel;
    /**
     * Default index 4 selects "8000" when the model gives no matching value.
     */
    private int position = 4;
    private ArrayList<String> datas;
    private CommandManager mManager;
    /**
     * A non-null value selects the save path that can insert the model for the first time.
     */
    private Bundle bundle;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_target);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        mContext = this;
        mManager = CommandManager.getInstance(this);
        // Must run before initTopBar, because the top bar's listeners are chosen from bundle and
        // extra_falg.
        initDatas();
        initTopBar();
        initTargetView();
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            extra_falg = intent.getIntExtra("EXTRA_FALG", 0);
            bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mUserModel = (UserModel) bundle.getSerializable(PersonalDetailActivity.class.getName());
            } else {
                mUserModel = LitePal.findFirst(UserModel.class);
            }
        }
    }

    /**
     * 初始化步数选择view
     */
    private void initTargetView() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        // i = 0 gives "4000" and i = 96 gives "100000".
        for (int i = 0; i < 97; i++) {
            String step = String.valueOf(4000 + 1000 * i);
            datas.add(step);
        }

        mTargetView.setNotLoop();
        mTargetView.setList(datas);
        if (mUserModel != null) {
            // Matching uses string equality. A stored "10000" gives index 6, while "8500" or an
            // empty value gives -1, which keeps the default.
            int index = datas.indexOf(mUserModel.getStep_count());
            if (index >= 0) {
                position = index;
            }
        }
        mTargetView.setCurrentItem(position);
        mTargetView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                position = index;
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getString(R.string.personal_target));
        mCommonTopBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With EXTRA_FALG 2 and no bundle, the back arrow stores the goal as the int
                // "targetCount", posts UPDATE_TARGET with no payload, and returns result code 1.
                // With a bundle it only closes the screen.
                if (extra_falg == 2) {
                    if (bundle == null) {
                        SPUtils.putInt(PersonalTargetActivity.this, "targetCount", Integer.parseInt(datas.get(position)));
                        BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.UPDATE_TARGET);
                        EventBus.getDefault().post(baseEvent);
                        Intent intent = new Intent();
                        // The goal is sent as the string entry, for example "8000", not as an int.
                        intent.putExtra("EXTRA_TARGET_STEP_COUNT", datas.get(position));
                        setResult(1, intent);
                    }
                    finish();
                } else {
                    finish();
                }
            }
        });

        if (bundle != null) {
            mCommonTopBar.setUpRightTextOption(getString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read once, so the preference, model, event payload and device update all use
                    // the same value.
                    String step_count = datas.get(position);
                    SPUtils.putInt(PersonalTargetActivity.this, "targetCount", Integer.parseInt(step_count));
                    if (mUserModel != null) {
                        mUserModel.setStep_count(step_count);
                        // An empty table means the model is inserted. save() reports success, and
                        // only on success are preferences written, the device updated and
                        // UPDATE_PERSONAL_INFO posted.
                        if (LitePal.count(UserModel.class) == 0) {//首次进入APP
                            if (mUserModel.save()) {
                                saveSp();
                                mManager.setUserInfo(mUserModel);
                                mManager.setSleepTimeRange(1, mUserModel); //刷新设备
                                ToastUtils.showSingleToast(mContext, getString(R.string.save_succeed));
                                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_PERSONAL_INFO));
                            } else {
                                ToastUtils.showSingleToast(mContext, getString(R.string.save_fail));
                            }
                        } else {//非首次进入
                            // Writes the changed fields to the row whose id is 1. The side effects
                            // that follow run without checking the outcome.
                            mUserModel.update(1L);
                            saveSp();
                            mManager.setUserInfo(mUserModel);
                            mManager.setSleepTimeRange(1, mUserModel); //刷新设备
                            ToastUtils.showSingleToast(mContext, getString(R.string.save_succeed));
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_PERSONAL_INFO));
                        }
                    }

                    // Posted even when mUserModel is null or save() failed. This event carries the
                    // goal as an Integer payload.
                    BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.UPDATE_TARGET);
                    baseEvent.setmObject(Integer.parseInt(step_count));
                    EventBus.getDefault().post(baseEvent);
                    SPUtils.putBoolean(PersonalTargetActivity.this, "isFast", true);
                    finish();
                    // Closes the detail screen through its static instance so the user does not
                    // return to it after saving.
                    if (PersonalDetailActivity.instance != null) {
                        PersonalDetailActivity.instance.finish();
                    }
                }
            });
        } else {
            if (extra_falg == 1) {
                // Without a bundle, this path updates row 1 and sends the user info only. It does
                // not call saveSp or setSleepTimeRange.
                mCommonTopBar.setUpRightTextOption(getString(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String step_count = datas.get(position);
                        if (mUserModel != null) {
                            mUserModel.setStep_count(step_count);
                            mUserModel.update(1L);
                            mManager.setUserInfo(mUserModel);
                        }
                        SPUtils.putInt(PersonalTargetActivity.this, "targetCount", Integer.parseInt(step_count));
                        BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.UPDATE_TARGET);
                        EventBus.getDefault().post(baseEvent);
                        finish();
                    }
                });
            } else if (extra_falg == 2) {
                // In this mode saving happens on the back arrow, so the right-hand save text is
                // hidden.
                mCommonTopBar.setRightTextVisible(false);
            }
        }
    }

    //保存到SP
    private void saveSp() {
        // Step length is only copied when present. Integer.parseInt throws NumberFormatException
        // on non-numeric text, and every other parse in this method does the same.
        if (mUserModel.getStepLength() != null) {
            SPUtils.putInt(mContext, "step_distance", Integer.parseInt(mUserModel.getStepLength()));
        }
        SPUtils.putString(mContext, "step_unit", mUserModel.getDistanceUnit());
        SPUtils.putString(mContext, "step_unit", mUserModel.getHeightUint());

        // A missing limit is stored as -1, so readers of these keys must treat -1 as "not set".
        SPUtils.putInt(this, "sp_lowest_value", mUserModel.getSp_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getSp_lowest_value()));
        SPUtils.putInt(this, "sp_highest_value", mUserModel.getSp_highest_value() == null ? -1 : Integer.parseInt(mUserModel.getSp_highest_value()));
        SPUtils.putInt(this, "dp_lowest_value", mUserModel.getDp_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getDp_lowest_value()));
        SPUtils.putInt(this, "dp_highest_value", mUserModel.getDp_highest_value() == null ? -1 : Integer.parseInt(mUserModel.getDp_highest_value()));

        SPUtils.putInt(this, "hr_lowest_value", mUserModel.getHr_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getHr_lowest_value()));
        SPUtils.putInt(this, "hr_highest_value", mUserModel.getHr_highest_value() == null ? -1 : Integer.parseInt(mUserModel.getHr_highest_value()));

        SPUtils.putInt(this, "bo_lowest_value", mUserModel.getBo_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getBo_lowest_value()));
        SPUtils.putInt(this, "bo_highest_value", mUserModel.getBo_highest_value() == null ? -1 : Integer.parseInt(mUserModel.getBo_highest_value()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the injected views after the base teardown.
        ButterKnife.reset(this);
    }
}
