/*
 * Shows the stored heart-rate history for the saved device, together with a live heart-rate
 * readout. onCreate binds the views. init then calls mManager.getTrueTimeRate(1) when connected,
 * sets up the scrolling text, top bar, list clicks and beat animation, starts the database query
 * in GetHRDataTasks and registers a receiver for connection and data broadcasts. GetHRDataTasks
 * keeps every row in mHeartRateBeanLists and gives lv the first listSize rows; mRunnable appends
 * further pages when lv asks for more. Broadcast readings reach the readout through mHanlder's
 * TIME_HR case, which also starts and stops the beat animation.
 */
package com.tormeria.somatik.ui.activity.heartrate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.DBHrBean;
import com.tormeria.somatik.bean.HeartRateBean;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.fragment.heartContinuously.HeartRate2FragmentActivity;
import com.tormeria.somatik.ui.view.MyTextView;
import com.tormeria.somatik.ui.view.xlistview.ScrollableLayout;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.DataHandlerUtils;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;
import com.tormeria.somatik.view.HRPinnedHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Acts as the click listener for the three radio buttons and as lv's load-more listener. The
 * load-more listener is registered only once a query has returned rows.
 */
public class HeartRate2Acitivity extends BaseActivity implements View.OnClickListener, HRPinnedHeadersListView.OnLoadMoreListener {

    /**
     * The what codes that mHanlder switches on. TIME_HR carries the heart rate in arg1.
     */
    private static final int JUMP_ACTIVITY = 1;

    private static final int MEASURE_COMPLETED = 2;

    private static final int TIME_HR = 3;


    private static final String TAG = HeartRate2Acitivity.class.getSimpleName();

    @InjectView(R.id.sl)
    ScrollableLayout mSl;
    @InjectView(com.tormeria.somatik.R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.lv)
    HRPinnedHeadersListView lv;
    @InjectView(com.tormeria.somatik.R.id.is_no_data)
    LinearLayout mIsNoData;
    @InjectView(R.id.animation_view)
    ImageView mAnimationView;
    @InjectView(R.id.tv)
    TextView mTv;
    @InjectView(R.id.radio_day)
    RadioButton mRadioDay;
    @InjectView(R.id.radio_week)
    RadioButton mRadioWeek;
    @InjectView(R.id.radio_month)
    RadioButton mRadioMonth;
    @InjectView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @InjectView(R.id.tv_pmd)
    MyTextView mMyTextView;
    @InjectView(R.id.iv_beat)
    ImageView mIvBeat;
    @InjectView(R.id.tv_heart_value)
    TextView mTvHeartValue;

    DBModel dbModel = null;
    private int measure_state = 0;
    private String address;
    private CommandManager mManager;
    private long exitTime = 0;
    /**
     * The page list that lv shows, newest first. It stays null until a query returns rows and is
     * replaced each time one does.
     */
    List<HeartRateBean> heartRateBeanList;
    /**
     * Set after a 0xFF reading has stopped the beat animation, so that the next real value
     * restarts the animation once.
     */
    private boolean isMove;
    /**
     * A copy of every row from the last query, in query order. mRunnable slices the later pages
     * out of it.
     */
    private List<HeartRateBean> mHeartRateBeanLists;
    /**
     * True from onResume until onStop. JUMP_ACTIVITY opens the detail screen only while it is
     * true.
     */
    boolean isCurrentView = true;
    private Handler mLoadHandler;
    /**
     * listSize is the page size and page counts the pages already in lv. initData resets page to
     * 1, and each run of mRunnable increments it before slicing.
     */
    private int listSize = 50;
    private int page = 1;


    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the main thread and may touch views.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MEASURE_COMPLETED:
                    // A missing dbModel, or a heart rate of 0, counts as a failed measurement. The
                    // list is then reloaded so that it matches the database.
                    if (dbModel == null || dbModel.getHeartRate() == 0) {
                        ToastUtils.showSingleToast(HeartRate2Acitivity.this, getString(R.string.measure_fail));
                        initData();
                    }

                    break;
                case JUMP_ACTIVITY:
                    // The reload runs even when the activity is in the background, so the list is
                    // current when the user returns. msg.obj must be a HeartRateBean.
                    initData();
                    if (!isCurrentView) {//页面不在前台时不跳转详情页
                        return;
                    }
                    HeartRateBean bean = (HeartRateBean) msg.obj;
                    Intent intent = new Intent(HeartRate2Acitivity.this, HeartRateHistoryRecordResult2Activity.class);
                    intent.putExtra(HeartRateHistoryRecordResult2Activity.HR_HISTORY, bean.getHeartRate());
                    startActivity(intent);
                    break;
                case TIME_HR:
                    int arg = msg.arg1;
                    // mTvHeartValue is null after ButterKnife.reset, so a message that arrives
                    // late changes nothing.
                    if (mTvHeartValue != null) {
                        String value;
                        // Example: a reading of 0xFF shows "--" and stops the beat. A following 72
                        // restarts the animation and shows "72". A further 75 only updates the
                        // text, because isMove is already false.
                        if (arg == 0xFF) {
                            value = "--";
                            mTvHeartValue.setText(value);
                            mIvBeat.clearAnimation();
                            isMove = true;
                        } else {
                            if (isMove) {
                                mIvBeat.startAnimation(animationSet);
                            }
                            isMove = false;
                            value = "" + arg;
                            mTvHeartValue.setText(value);
                        }
                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        page = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr2_layout);
        EventBus.getDefault().register(this);
        // Views must be bound before init, because init and every initializer it calls use them.
        ButterKnife.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCurrentView = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        mManager = CommandManager.getInstance(this);
        // Called only when already connected. onDestroy and SCREEN_OFF send getTrueTimeRate(0),
        // and SCREEN_ON sends 1 again.
        if (BleUtil.getInstance().isConnected()){
            mManager.getTrueTimeRate(1);
        }
        initTf();
        initData();
        initTopBar();
        initAdapter();
        initAnimation();
        // Registered last because the receiver's CONNECTED branch starts animationSet, which
        // initAnimation has just created.
        registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * The action strings must match those the broadcasting side uses, because onReceive compares
     * them with equals.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormeria.somatik.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.tormeria.somatik.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
        return intentFilter;
    }


    private void initTf() {
        // Loads the numeric font from assets for the readout. createFromAsset throws if the asset
        // cannot be read.
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        mTvHeartValue.setTypeface(mTypeface);
        mMyTextView.setTextSize(15);
        mMyTextView.setColors(getResources().getColor(R.color.white));
        mMyTextView.init(this.getWindowManager());//初始化参数
        mMyTextView.setSpeed(3.5);//初始化速度
        mMyTextView.startScroll();//参数初始化结束后开始
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so an activity that is only partly covered still
        // counts as current for JUMP_ACTIVITY.
        isCurrentView = false;
    }

    private void initTopBar() {
        mSl.getHelper().setCurrentScrollableContainer(lv);
        mCommonTopBar.setTitle(getString(R.string.heart_rate));
        mCommonTopBar.setTitleColor(R.color.textcolor);
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.bg_color_5f));
        mCommonTopBar.setUpLeftImgOption(R.drawable.left_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HeartRate2Acitivity.this.finish();
            }
        });

    }


    /**
     * position indexes heartRateBeanList, the list lv shows; lv.addData appends the load-more
     * pages to it. Only the load-more footer lies past its end.
     */
    public void initAdapter() {
        mSl.getHelper().setCurrentScrollableContainer(lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (heartRateBeanList.size() == 0 || position >= heartRateBeanList.size()) {
                    return;
                }
                Intent intent = new Intent(HeartRate2Acitivity.this, HeartRateHistoryRecordResult2Activity.class);
                intent.putExtra(HeartRateHistoryRecordResult2Activity.HR_HISTORY, heartRateBeanList.get(position).getHeartRate());
                startActivity(intent);
            }
        });
    }

    public void initData() {
        // Each reload starts paging again from the first page.
        page = 1;
        // The saved address only decides whether a query runs; the query itself filters by
        // AppApplication.device_address. With no saved address, nothing loads and lv keeps its
        // current contents.
        address = SPUtils.getString(this, SPUtils.DEVICE_ADDRESS_GET_DATA);
        if (!TextUtils.isEmpty(address)) {
            GetHRDataTasks getHRDataTasks = new GetHRDataTasks();
            getHRDataTasks.execute();
        }
        // Cleared right after the task starts, so MEASURE_COMPLETED treats a dbModel that is never
        // set again as a failed measurement.
        dbModel = null;
    }


    AnimationSet animationSet;

    public void initAnimation() {
        // Passing true makes both scales share the set's interpolator.
        animationSet = new AnimationSet(true);
        // The first animation scales from full size to 65% over 800 ms and the second from 110% to
        // 85% over 1100 ms, both about the view's centre. The set applies them together, so the
        // two scales multiply; at the start the size is 1 × 1.1 = 1.1.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.65f, 1f, 0.65f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);           //循环

        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 0.85f, 1.1f, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(1100);
        scaleAnimation2.setRepeatCount(Animation.INFINITE);           //循环

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(scaleAnimation2);

        // Started only when already connected. Otherwise the CONNECTED broadcast starts it later.
        if (BleUtil.getInstance().isConnected()){
            mIvBeat.startAnimation(animationSet);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Registered without a handler, so onReceive runs on the main thread.
     */
    private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE")) {
                byte[] byte20 = intent.getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");
                Log.d(TAG, "ecg ACTION_DATA_AVAILABLE");
                if (byte20 == null) {
                    return;
                }
                String str = DataHandlerUtils.bytesToHexStr(byte20);
                if (str == null)
                    return;
                Log.e(TAG, DataHandlerUtils.bytesToHexStr(byte20));
                List<Integer> response = DataHandlerUtils.bytesToArrayList(byte20);
                // Reads a frame only when its first value is 0xAB and its fifth is 0x84, and takes
                // the seventh value as the heart rate. Such a frame must therefore hold at least
                // seven bytes.
                if (response.get(0) == 0xAB && response.get(4) == 0x84) {
                    int heartRate = response.get(6);
                    // The value goes to mHanlder as arg1 instead of being written here, so the
                    // TIME_HR case alone owns the readout text and the isMove state.
                    Message message = Message.obtain();
                    message.what = TIME_HR;
                    message.arg1 = heartRate;
                    mHanlder.sendMessage(message);
                }
            } else if (action.equals("com.tormeria.somatik.ACTION_GATT_CONNECTED")) {
                Log.i(TAG, "" + BleUtil.getInstance().isConnected());
                // mIvBeat is null after ButterKnife.reset.
                if (mIvBeat == null) {
                    return;
                }
                mIvBeat.startAnimation(animationSet);
            } else if (action.equals("com.tormeria.somatik.ACTION_GATT_DISCONNECTED")) {
                Log.e(TAG, "断开连接");
                // A disconnect stops the beat and shrinks the scrolling text to size 8.
                mIvBeat.clearAnimation();
                mMyTextView.setTextSize(8);
            }
        }
    };


    /**
     * Opens HeartRate2FragmentActivity with the extra "fragment" set to 0 for day, 1 for week or 2
     * for month. Any other id starts nothing.
     */
    @Override
    @OnClick({R.id.radio_day, R.id.radio_month, R.id.radio_week})
    public void onClick(View v) {
        Intent intent = new Intent(this, HeartRate2FragmentActivity.class);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.radio_day:
                bundle.putInt("fragment", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.radio_month:
                bundle.putInt("fragment", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.radio_week:
                bundle.putInt("fragment", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only the handler created by the latest onloadMore, so its pending page load does
        // not run after the views are reset.
        if (mLoadHandler != null) {
            mLoadHandler.removeCallbacksAndMessages(null);
        }
        mManager.getTrueTimeRate(0);
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
        // and that exception is swallowed here.
        try {
            unregisterReceiver(UARTStatusChangeReceiver);
        } catch (Exception e) {

        }
        if (animationSet != null) {
            animationSet.cancel();
        }
        EventBus.getDefault().unregister(this);
        // Runs last and nulls the bound views, which the null checks in late callbacks rely on.
        ButterKnife.reset(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // SCREEN_OFF and SCREEN_ON send 0 and 1 whatever the connection state.
        switch (event.getEventType()) {
            case SCREEN_OFF:
                mManager.getTrueTimeRate(0);
                break;
            case SCREEN_ON:
                mManager.getTrueTimeRate(1);
                break;
            case  DEVICE_CONNECT_CHANGE:
                BleUtil.getInstance().isConnected();
                break;
        }
    }


    /**
     * Runs the database query off the main thread and rebuilds the list and its empty state on the
     * main thread.
     */
    private class GetHRDataTasks extends AsyncTask<Void, Void, List<DBHrBean>> {

        @Override
        protected List<DBHrBean> doInBackground(Void... voids) {
            // Returns only rows for AppApplication.device_address that are timestamped before now
            // and have a nonzero rate, newest first.
            List<DBHrBean> dbHrBeanList = LitePal.where("macAddress = ? and timeInMillis < ? and heartRate!=0", AppApplication.device_address, String.valueOf(System.currentTimeMillis())).
                    order("timeInMillis desc").find(DBHrBean.class);

            return dbHrBeanList;
        }

        @Override
        protected void onPostExecute(List<DBHrBean> dbHrBeanList) {
            super.onPostExecute(dbHrBeanList);
            Log.i("hrdata", "有数据");
            if (dbHrBeanList != null && dbHrBeanList.size() > 0) {
                Log.i("hrdata", "有数据");
                Set<HeartRateBean> setHeart = new HashSet<>();
                heartRateBeanList = new ArrayList<>();
                // Each row becomes a HeartRateBean carrying its time, its rate and a date string
                // from DateUtils.
                for (DBHrBean hr : dbHrBeanList) {
                    HeartRateBean heartRateBean = new HeartRateBean();
                    heartRateBean.setTimeInMillis(hr.getTimeInMillis());
                    heartRateBean.setHeartRate(hr.getHeartRate());
                    heartRateBean.setDate(DateUtils.getYearDateFromLong(hr.getTimeInMillis()));
                    heartRateBeanList.add(heartRateBean);
                }
                if (heartRateBeanList != null && heartRateBeanList.size() != 0) {
                    // lv is null once the activity has been destroyed and reset, and returning
                    // here skips every view update.
                    if (lv == null) {
                        return;
                    }
                    // Load more is enabled only once rows exist, so mRunnable always finds
                    // mHeartRateBeanLists set.
                    lv.setOnLoadMoreListener(HeartRate2Acitivity.this);
                    lv.setVisibility(View.VISIBLE);
                    mTv.setVisibility(View.GONE);
                    mAnimationView.setVisibility(View.GONE);
                }
                // The full copy is taken before truncation, so mRunnable can page past the first
                // listSize rows.
                mHeartRateBeanLists = new ArrayList<>();
                mHeartRateBeanLists.addAll(heartRateBeanList);

                // Example: 120 rows leave rows 0–49 here, while all 120 stay in
                // mHeartRateBeanLists.
                if (heartRateBeanList != null && heartRateBeanList.size() >= listSize) {
                    heartRateBeanList = heartRateBeanList.subList(0, listSize);
                }
                // The next steps pass the page through a HashSet, which merges beans that
                // HeartRateBean's equals and hashCode treat as equal. The set loses the order, so
                // the list is then sorted newest first again.
                Log.i(TAG, heartRateBeanList.toString());
                //把查询到的数据加入到set中，可去重。
                setHeart.addAll(heartRateBeanList);
                heartRateBeanList.clear();
                //把set中的数据再加入到list。
                heartRateBeanList.addAll(setHeart);
                setHeart.clear();
                Collections.sort(heartRateBeanList, new Comparator<HeartRateBean>() {
                    @Override
                    public int compare(HeartRateBean oldHeart, HeartRateBean newHeart) {
                        return Long.compare(newHeart.getTimeInMillis(), oldHeart.getTimeInMillis());
                    }
                });
                Log.i(TAG, heartRateBeanList.toString());
                lv.setData(heartRateBeanList);
                if (BleUtil.getInstance().isConnected()){
                    // When connected, shows the newest stored rate, which is position 0 after the
                    // sort; when disconnected, shows "--".
                    mTvHeartValue.setText(heartRateBeanList.get(0).getHeartRate() + "");
                }else {
                    mTvHeartValue.setText("--");
                }

            } else {
                // On an empty result, the no-data views replace lv and the readout shows 0.
                if (lv == null) {
                    return;
                }
                mTvHeartValue.setText("0");
                Log.i("hrdata", "mei有数据");
                mIsNoData.setVisibility(View.VISIBLE);
                mAnimationView.setVisibility(View.VISIBLE);
                mTv.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);

            }

        }
    }

    int i = 0;

    /**
     * Each call replaces mLoadHandler with a new handler that runs mRunnable on the UI thread 1000
     * ms later. lv.setLoadCompleted at the end of mRunnable ends that load.
     */
    @Override
    public void onloadMore() {
        mLoadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                runOnUiThread(mRunnable);

            }
        };
        mLoadHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Appends the next page of mHeartRateBeanLists to lv, merged and sorted newest first like the
     * first page.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            Set<HeartRateBean> setHeart = new HashSet<>();
            List<HeartRateBean> heartRateBeans = new ArrayList<HeartRateBean>();
            heartRateBeans.clear();
            // Works on a copy, so the slicing below never changes mHeartRateBeanLists.
            for (HeartRateBean heartRateBean : mHeartRateBeanLists) {
                heartRateBeans.add(heartRateBean);
            }
            // After the increment, the wanted slice is from listSize*(page-1) up to listSize*page.
            // Example with 120 rows: the first call (page 2) takes rows 50–99 as a full page. The
            // second call (page 3) takes the short page 100–119, because 120 <= 150. The third
            // call (page 4) finds 120 <= 150 and shows the no-more toast.
            page++;
            if (heartRateBeans.size() <= listSize * (page - 1)) {
                ToastUtils.showSingleToast(HeartRate2Acitivity.this, getResources().getString(R.string.no_more));
            } else if (heartRateBeans.size() <= listSize * page) {
                //当最后一页的数据不足每页应显示的数量
                List<HeartRateBean> pageRows = heartRateBeans.subList(listSize * (page - 1), heartRateBeans.size());
                List<HeartRateBean> datas = new ArrayList<HeartRateBean>();
                for (HeartRateBean p : pageRows) {
                    datas.add(p);
                }
                // Both page branches merge and sort the slice just as onPostExecute does, then
                // append it with addData.
                if (lv != null) {
                    setHeart.addAll(datas);
                    datas.clear();
                    //把set中的数据再加入到list。
                    datas.addAll(setHeart);
                    setHeart.clear();
                    Collections.sort(datas, new Comparator<HeartRateBean>() {
                        @Override
                        public int compare(HeartRateBean oldHeart, HeartRateBean newHeart) {
                            return Long.compare(newHeart.getTimeInMillis(), oldHeart.getTimeInMillis());
                        }
                    });
                    lv.addData(datas);
                }

            } else {
                List<HeartRateBean> pageRows = heartRateBeans.subList(listSize * (page - 1), listSize * page);
                List<HeartRateBean> datas = new ArrayList<HeartRateBean>();
                for (HeartRateBean p : pageRows) {
                    datas.add(p);
                }
                if (lv != null) {
                    setHeart.addAll(datas);
                    datas.clear();
                    //把set中的数据再加入到list。
                    datas.addAll(setHeart);
                    setHeart.clear();
                    Collections.sort(datas, new Comparator<HeartRateBean>() {
                        @Override
                        public int compare(HeartRateBean oldHeart, HeartRateBean newHeart) {
                            return Long.compare(newHeart.getTimeInMillis(), oldHeart.getTimeInMillis());
                        }
                    });
                    lv.addData(datas);
                }
            }


            // Runs in all three cases, including the no-more case, so lv always leaves its loading
            // state.
            if (lv != null) {
                lv.setLoadCompleted();
            }
        }
    };
}
