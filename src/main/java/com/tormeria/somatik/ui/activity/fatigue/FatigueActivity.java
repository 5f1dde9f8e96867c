/*
 * Shows the fatigue history stored for the saved device address and runs a timed one-shot fatigue
 * reading. initData resets paging and starts ReadDbTask, which loads non-zero records off the main
 * thread, keeps all of them in mFatigueBeen and shows the newest 50; each load-more request
 * appends the next 50 after two seconds. The measure button, reached directly or through the
 * measure dialog, needs a connected band and starts countDown. countDown is a once-per-second
 * handler loop that derives a value with tired(), saves one record, then reloads the list and
 * opens the result screen. A non-null handlerCountDown marks a running measurement for exit().
 */
package com.tormeria.somatik.ui.activity.fatigue;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.FatigueBean;
import com.tormeria.somatik.model.DBModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.fragment.fatiguefragment.FatigueFragmentActivity;
import com.tormeria.somatik.ui.view.SweepGradientCircleProgressBar;
import com.tormeria.somatik.ui.view.xlistview.ScrollableLayout;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.DialogMeasure;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;
import com.tormeria.somatik.view.FAPinnedHeaderListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class FatigueActivity extends BaseActivity implements FAPinnedHeaderListView.OnLoadMoreListener {
    @InjectView(R.id.animation_view)
    ImageView mAnimationView;
    @InjectView(R.id.rl_fatigue)
    RelativeLayout rlFatigue;
    @InjectView(R.id.fatigue_listview)
    FAPinnedHeaderListView fatigueListview;
    @InjectView(R.id.tv_once_measure)
    TextView tv_once_measure;
    @InjectView(R.id.show_ecg_line_relative)
    RelativeLayout mShowEcgLineRelative;
    @InjectView(R.id.show_message_linearlayout)
    LinearLayout mShowMessageLinearlayout;
    /**
     * Device address read from SPUtils in initData; ReadDbTask loads only records with this
     * macAddress, and countDown stamps it on the record it saves.
     */
    String address;
    @InjectView(R.id.tv_tired_value)
    TextView tv_tired_value;
    @InjectView(R.id.tv_remaining_time)
    TextView tv_remaining_time;
    @InjectView(R.id.fatigueTopView)
    SweepGradientCircleProgressBar circleValueView;
    @InjectView(R.id.ll_time)
    LinearLayout mLlTime;
    @InjectView(R.id.radio_day)
    TextView radio_day;
    @InjectView(R.id.radio_week)
    TextView radio_week;
    @InjectView(R.id.radio_month)
    TextView radio_month;
    @InjectView(R.id.sl)
    ScrollableLayout mSl;
    /**
     * 缓存疲劳conf
     */
    private String sharedPreferen = "FatigueSharedPreferen";
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
    //平均步数
    int avegerStep = 0;
    /**
     * Length of a measurement in one-second ticks; also the progress ring's maximum, so the ring
     * fills as tempTime counts up.
     */
    int measureTime = 20;
    DBModel dbModel = null;
    /**
     * Background load of the history list; cancelled in onDestroy.
     */
    private ReadDbTask mReadDbTask;
    public static final int DAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;
    /**
     * Time of the last back press that only showed the measuring toast; exit() compares the
     * current time against it.
     */
    private long exitTime = 0;
    /**
     * Set in onResume and cleared in onStop; a finished measurement opens the result screen only
     * while this is true.
     */
    boolean isCurrentView = true;
    @InjectView(R.id.tv)
    TextView mTv;
    @InjectView(R.id.is_no_data)
    LinearLayout mIsNoData;
    @InjectView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @InjectView(R.id.commonTopBar)
    CommonTopBar mCommonTopBar;
    /**
     * Page size for the history list: the first 50 rows come from onPostExecute, and each
     * load-more adds up to 50 more.
     */
    private int listSize = 50;
    /**
     * 1-based number of the last page shown; the load-more runnable increments it before slicing.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue);
        page = 1;
        // Binding needs the layout set on the line above and must come before the init calls,
        // which all use the bound views.
        ButterKnife.inject(this);
        initTopBar();
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Returns the screen to its idle state and reloads the list; it also runs at the end of each
     * measurement, so the record just saved shows up in the list.
     */
    private void initData() {
        // A fresh set for deduplicating; both onPostExecute and the load-more runnable fill it and
        // then clear it.
        set = new HashSet<>();
        page = 1;
        // Read before the task starts, because doInBackground uses address in its query.
        address = SPUtils.getString(this, SPUtils.DEVICE_ADDRESS_GET_DATA);

        mReadDbTask = new ReadDbTask();
        mReadDbTask.execute();

        circleValueView.setArcColors(
                new int[]{
                        Color.parseColor("#F6F060"),
                        Color.parseColor("#F0B234"),
                        Color.parseColor("#FC9632"),
                        Color.parseColor("#F3A933"),
                        Color.parseColor("#F6F060")
                }
        );

        // With max = measureTime (20), setProgress(tempTime) in the tick loop moves the ring one
        // twentieth per second.
        circleValueView.setMax(measureTime);
        // Idle layout: countdown row hidden, measure button shown, value reset to 0.
        mLlTime.setVisibility(View.GONE);
        tv_once_measure.setVisibility(View.VISIBLE);
        tv_tired_value.setText("0");
        tv_remaining_time.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isCurrentView = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCurrentView = false;
    }

    private void initTopBar() {
        mCommonTopBar.setTitle(getResources().getString(R.string.tired2));
        mCommonTopBar.setTitleColor(R.color.white);
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_0a2641));
        // The back arrow goes through exit(), the same path as the hardware back key, so a running
        // measurement asks for a second press.
        mCommonTopBar.setUpLeftImgOption(R.drawable.fa_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        mCommonTopBar.setUpRightImgOneOption(R.drawable.fa_way, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMeasureWay();
            }
        });
    }

    /**
     * Shows the measurement dialog with one choice left visible. Its click closes the dialog and,
     * if a band is connected, starts the same measurement as tapping tv_once_measure.
     */
    private void initMeasureWay() {
        DialogMeasure dialogMeasure = new DialogMeasure(FatigueActivity.this);
        dialogMeasure.show();
        dialogMeasure.setBtnColor(getResources().getColor(R.color.topbar_tired));
        dialogMeasure.getTv_once_measure().setVisibility(View.GONE);
        dialogMeasure.getTv_real_time_measure().setVisibility(View.GONE);
        dialogMeasure.getTvMeasure().setVisibility(View.VISIBLE);
        dialogMeasure.getTvMeasure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMeasure.dismiss();
                if (!BleUtil.getInstance().isConnected()) {
                    ToastUtils.showSingleToast(FatigueActivity.this, getResources().getString(R.string.please_connect_band));
                    return;
                }
                // Reuses onClick so the dialog and the on-screen button share one start path,
                // including its own connection check.
                FatigueActivity.this.onClick(tv_once_measure);
            }
        });
    }

    public void initView() {
        radio_day.setOnClickListener(this);
        radio_week.setOnClickListener(this);
        radio_month.setOnClickListener(this);
        tv_once_measure.setOnClickListener(this);

        // Lets the scrollable layout hand vertical scrolling to the history list.
        mSl.getHelper().setCurrentScrollableContainer(fatigueListview);
        fatigueListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are checked against list, which holds the first page as set by
                // onPostExecute; a tap at or past its size does nothing.
                if (list.size() == 0 || position >= list.size()) {
                    return;
                }
                Intent intent = new Intent(FatigueActivity.this, FatigueMeasureResultActivity.class);
                intent.putExtra(FatigueBean.class.getName(), (Serializable) list.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Single click handler for the three range labels and the measure button, told apart by
     * identity. Each range label opens FatigueFragmentActivity with a "fragment" extra of DAY (0),
     * WEEK (1) or MONTH (2).
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, FatigueFragmentActivity.class);
        Bundle bundle = new Bundle();
        if (view == radio_day) {
            bundle.putInt("fragment", DAY);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view == radio_week) {
            bundle.putInt("fragment", WEEK);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view == radio_month) {
            bundle.putInt("fragment", MONTH);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view == tv_once_measure) {
            // Without a connected band the measurement never starts and the idle layout stays as
            // it is.
            if (!BleUtil.getInstance().isConnected()) {
                ToastUtils.showSingleToast(FatigueActivity.this, getResources().getString(R.string.please_connect_band));
                return;
            }
            // Swap the measure button for the countdown row before the loop starts.
            mLlTime.setVisibility(View.VISIBLE);
            tv_once_measure.setVisibility(View.GONE);
            countDown();
        }
    }

    /**
     * Runs one measurement. It computes today's average step count, then ticks once per second on
     * the main thread for measureTime + 1 ticks, updating the countdown, the value and the ring.
     * Calling offTimer first drops any loop still running, so a restart from the dialog never
     * leaves two loops ticking.
     */
    public void countDown() {
        tv_remaining_time.setVisibility(View.VISIBLE);
        offTimer();
        long startTimeStampOfDay = DateUtils.getStartTimeStampOfDay(new Date());
        // Today's records with a non-zero fatigue value, from midnight to midnight plus DateUtils.DAY
        // ms (24 h). "between" includes both ends.
        List<DBModel> debModel = LitePal
                .where("timeInMillis between ? and ?  and tiredValue!=0",
                        String.valueOf(startTimeStampOfDay), String.valueOf(DateUtils.DAY + startTimeStampOfDay))
                .order("timeInMillis desc")
                .find(DBModel.class);

        // Average steps over today's records from all addresses (this query has no macAddress
        // filter), using integer division; with no records it stays 0. Example: 1000, 2000 and
        // 4000 steps give 7000 / 3 = 2333.
        avegerStep = 0;
        for (int i = 0; i < debModel.size(); i++) {
            avegerStep += debModel.get(i).getStepCount();
        }
        // Guards the division, since an empty day would divide by zero.
        if (debModel.size() > 0) {
            avegerStep /= debModel.size();
        }
        // Each Message is one tick. tempTime and isSave live in this handler instance, so every
        // countDown call starts counting from zero and may save again.
        handlerCountDown = new Handler() {
            int tempTime = 0;
            boolean isSave = false;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Shows the time left before counting up: the first tick reads 20s and the
                    // 21st reads 0s.
                    tv_remaining_time.setText(getResources().getString(R.string.remain_time) + (measureTime - tempTime) + "s");

                    tempTime += 1;
                    //倒计时一直持续
                    handlerCountDown.postDelayed(runnableCountDown, 1000);

                    // No value is shown for the first five ticks (measureTime / 4 = 5). From
                    // tempTime 6 to 17 a random 0 to 4 is added and truncated; from 18 on the
                    // plain tired() value is shown, so the reading settles in the last ticks.
                    if (tempTime > (measureTime / 4)) {
                        if (tempTime < measureTime - 2) {
                            tv_tired_value.setText((int) (tired(avegerStep) + Math.random() * 5) + "");
                        } else {
                            tv_tired_value.setText(tired(avegerStep) + "");
                        }
                        // A new record is built on every tick past the threshold, but isSave stops
                        // saving after the first successful save, so one measurement adds at most
                        // one row. The field keeps the last built record for the checks below.
                        dbModel = new DBModel();
                        dbModel.setTiredValue(tired(avegerStep));
                        dbModel.setMacAddress(address);
                        dbModel.setTimeInMillis(System.currentTimeMillis());
                        if (!isSave) {
                            isSave = dbModel.save();
                        }
                    }
                    circleValueView.setProgress(tempTime);
                    // The loop ends once tempTime passes measureTime, on the 21st tick, about 20
                    // seconds after the start. The next tick was already posted above; offTimer
                    // removes it and nulls the handler, which exit() reads as not measuring.
                    if (tempTime > measureTime) {
                        // initData reloads the list, which now holds the saved record, and
                        // restores the idle layout.
                        initData();
                        offTimer();
                        tv_remaining_time.setVisibility(View.GONE);
                        // A missing record, or one with tiredValue 0, counts as a failed
                        // measurement and only shows a toast.
                        if (dbModel == null || dbModel.getTiredValue() == 0) {
                            ToastUtils.showSingleToast(FatigueActivity.this, getString(R.string.measure_fail));

                        } else {
                            // The ONE_KEY_MEASURE event is posted whether or not this screen is
                            // visible; only opening the result screen depends on isCurrentView.
                            BaseEvent baseEvent = new BaseEvent(BaseEvent.EventType.ONE_KEY_MEASURE);
                            EventBus.getDefault().post(baseEvent);
                            if (!isCurrentView) {
                                return;
                            }
                            // The result screen gets a bean that carries only the value, not its
                            // time.
                            FatigueBean fatigueBean = new FatigueBean();
                            fatigueBean.setTiredValue(dbModel.getTiredValue());
                            Intent intent = new Intent(FatigueActivity.this, FatigueMeasureResultActivity.class);
                            intent.putExtra(FatigueBean.class.getName(), fatigueBean);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

        // The runnable only sends an empty message, so each delayed run becomes one handleMessage
        // call. offTimer cancels both the pending runnable and the queued messages.
        runnableCountDown = new Runnable() {
            @Override
            public void run() {
                handlerCountDown.sendEmptyMessage(0);
            }
        };
        // Delay 0: the first tick runs as soon as the main looper reaches it.
        handlerCountDown.postDelayed(runnableCountDown, 0);
    }


    /**
     * 疲劳模型
     * a:时间段（早，中，晚，夜）取值5，10，20，30
     * v:步数
     */
    public int tired(int v) {
        // a comes from the current hour: 6-10 gives 5, 11-17 gives 10, 18-23 gives 20 and 0-5
        // gives 30, so the result is never below 5.
        int a = 0;
        Date date = new Date();
        int hour = date.getHours();
        if (hour >= 6 && hour < 11) {
            a = 5;
        } else if (hour >= 11 && hour < 18) {
            a = 10;
        } else if (hour >= 18 && hour < 24) {
            a = 20;
        } else if (hour >= 24 || hour < 6) {
            a = 30;
        }
        // The cast applies to the square root before halving, so the halving is integer division.
        // Example: v = 2333 gives sqrt 48.3, cast 48, q = 24, and at 14:00 the result is 10 + 24 =
        // 34.
        int q = (int) Math.sqrt(v) / 2;
        return a + q;
    }

    /**
     * handlerCountDown 测量时间
     */
    Handler handlerCountDown;
    /**
     * Runnable driving the countdown loop; offTimer nulls it together with handlerCountDown.
     */
    Runnable runnableCountDown;
    /**
     * 一次测量计时
     */
    Handler handlerOnceMeasure;
    Runnable runnableOnceMeasure;


    /**
     * Delays each load-more request; onDestroy removes its pending message.
     */
    private Handler mLoadHandler;

    /**
     * Called by the list when more rows are wanted. It waits 2 seconds, then runs the paging
     * runnable on the main thread, using a new Handler on each call.
     */
    @Override
    public void onloadMore() {
        mLoadHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                runOnUiThread(runnable);
            }
        };
        mLoadHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Appends the next page from mFatigueBeen, the full newest-first list kept by onPostExecute.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (fatigueListview == null) {
                return;
            }
            List<FatigueBean> list1 = new ArrayList<>();
            list1.clear();
            for (FatigueBean f : mFatigueBeen) {
                list1.add(f);
            }

            // page is incremented before the checks, so it also grows when no rows are left.
            page++;

            // Three cases for the slice [50 * (page - 1), 50 * page). Example with 120 rows: page
            // 2 takes rows 50-99 (last branch), page 3 takes 100-119 (middle branch), and page 4
            // finds 120 <= 150 and shows the no-more toast.
            if (list1.size() <= listSize * (page - 1)) {
                ToastUtils.showSingleToast(FatigueActivity.this, getResources().getString(R.string.no_more));
            } else if (list1.size() <= listSize * page) {
                // Last, partial page: from the page start to the end of the list.
                List<FatigueBean> fatigueBeen = list1.subList(listSize * (page - 1), (list1.size()));
                List<FatigueBean> f = new ArrayList<>();
                for (FatigueBean fatigueBean : fatigueBeen) {
                    f.add(fatigueBean);
                }
                // The set drops rows that are equal under FatigueBean's equals/hashCode, within
                // this slice only, and is then emptied for its next use. A HashSet keeps no order,
                // so the rows are sorted newest first again.
                set.addAll(f);
                f.clear();
                f.addAll(set);
                set.clear();
                Collections.sort(f, new Comparator<FatigueBean>() {

                    @Override
                    public int compare(FatigueBean lhs, FatigueBean rhs) {
                        return Long.compare(rhs.getTimeInMillis(), lhs.getTimeInMillis());
                    }
                });
                // addData adds to what the list already shows, while setData in onPostExecute
                // replaces it.
                fatigueListview.addData(f);
            } else {
                // A full page of exactly listSize rows.
                List<FatigueBean> fatigueBeen = list1.subList(listSize * (page - 1), listSize * page);
                List<FatigueBean> f = new ArrayList<>();
                for (FatigueBean fatigueBean : fatigueBeen) {
                    f.add(fatigueBean);
                }
                set.addAll(f);
                f.clear();
                f.addAll(set);
                set.clear();
                Collections.sort(f, new Comparator<FatigueBean>() {

                    @Override
                    public int compare(FatigueBean lhs, FatigueBean rhs) {
                        return Long.compare(rhs.getTimeInMillis(), lhs.getTimeInMillis());
                    }
                });
                fatigueListview.addData(f);
            }

            if (fatigueListview != null) {
                // Reached whichever branch ran, so the list learns the load has ended.
                fatigueListview.setLoadCompleted();
            }

        }
    };
    /**
     * Rows shown first (at most listSize), also used by the item click handler.
     */
    private List<FatigueBean> list;
    /**
     * Every loaded row, newest first; the paging source for load-more.
     */
    private List<FatigueBean> mFatigueBeen;

    /**
     * Stops the measurement loop by removing the pending runnable and all queued messages, then
     * nulling the handler and runnable. When both handlers are already null the call does nothing.
     */
    public void offTimer() {

        if (handlerOnceMeasure != null) {
            handlerOnceMeasure.removeCallbacks(runnableOnceMeasure);
            handlerCountDown.removeCallbacksAndMessages(null);
            runnableOnceMeasure = null;
            handlerOnceMeasure = null;
        }
        if (handlerCountDown != null) {
            handlerCountDown.removeCallbacks(runnableCountDown);
            handlerCountDown.removeCallbacksAndMessages(null);//防止多次执行此方法出现空指针异常
            runnableCountDown = null;
            handlerCountDown = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and the load delay are stopped before ButterKnife.reset nulls the views they
        // update. The read task is cancelled so its results are not delivered.
        offTimer();
        if (mLoadHandler != null) {
            mLoadHandler.removeCallbacksAndMessages(null);
        }
        ButterKnife.reset(this);
        if (mReadDbTask != null) {
            mReadDbTask.cancel(true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for back, so exit() alone decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While a measurement runs, the first back press shows a toast and a second one within 2
     * seconds finishes. With no measurement (handlerCountDown null) any press finishes at once.
     * Example: presses at 0 s and 1.5 s finish; presses at 0 s and 3 s only toast again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000 && handlerCountDown != null) {
            Toast.makeText(this, R.string.measureing_exit, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * Scratch set for deduplicating a batch of FatigueBean rows; each use fills it and clears it
     * in the same step.
     */
    private Set<FatigueBean> set;

    /**
     * Loads this device's history off the main thread and shows it on the main thread.
     */
    private class ReadDbTask extends AsyncTask<Void, Void, List<DBModel>> {
        private List<FatigueBean> loaded;

        @Override
        protected List<DBModel> doInBackground(Void... params) {
            // loaded is filled on the background thread and handed to list in onPostExecute on
            // the main thread.
            loaded = new ArrayList<FatigueBean>();
            // Records for the saved address dated before now, with a non-zero value, newest first.
            List<DBModel> dbModels = LitePal
                    .where("macAddress = ? and timeInMillis < ? and tiredValue!=0",
                            address, String.valueOf(System.currentTimeMillis()))
                    .order("timeInMillis desc")
                    .find(DBModel.class);

            // Each record becomes a FatigueBean with its time, value, types and a date string for
            // the list.
            for (DBModel dbModel1 : dbModels) {
                FatigueBean fatigueBean = new FatigueBean();
                fatigueBean.setTimeInMillis(dbModel1.getTimeInMillis());
                fatigueBean.setTiredValue(dbModel1.getTiredValue());
                fatigueBean.setTiredType(dbModel1.getTiredType());
                fatigueBean.setType(dbModel1.getType());
                fatigueBean.setDate(DateUtils.getYearDateFromLong(dbModel1.getTimeInMillis()));
                loaded.add(fatigueBean);
            }
            // onPostExecute does not use the returned list; it reads loaded instead.
            return dbModels;
        }

        @Override
        protected void onPostExecute(List<DBModel> dbModels) {
            super.onPostExecute(dbModels);
            // After onDestroy the bound views are null, so stop before touching them.
            if (fatigueListview == null) {
                return;
            }
            list = loaded;

            // An empty result shows the no-data views. The load-more listener is attached only
            // when there are rows.
            if (list == null || list.size() == 0) {
                mIsNoData.setVisibility(View.VISIBLE);
                mAnimationView.setVisibility(View.VISIBLE);
                mTv.setVisibility(View.VISIBLE);
                fatigueListview.setVisibility(View.GONE);
            } else {
                fatigueListview.setOnLoadMoreListener(FatigueActivity.this);
                fatigueListview.setVisibility(View.VISIBLE);
                mTv.setVisibility(View.GONE);
                mAnimationView.setVisibility(View.GONE);
            }

            // The full copy is taken before trimming. Below, list becomes a subList view of
            // loaded, and list.clear() also removes those rows from loaded, but not from
            // mFatigueBeen.
            mFatigueBeen = new ArrayList<>();
            mFatigueBeen.addAll(list);

            // Keeps only the first page. Example: with 120 rows, list is trimmed to rows 0-49 and
            // load-more later starts at row 50.
            if (list != null && list.size() >= listSize) {
                list = list.subList(0, listSize);
            }

            //去重后按时间倒序排列
            set.addAll(list);
            // Writes the deduplicated rows back into the same list object; the sort below restores
            // the order that the HashSet lost.
            list.clear();
            list.addAll(set);
            set.clear();

            Collections.sort(list, new Comparator<FatigueBean>() {

                @Override
                public int compare(FatigueBean lhs, FatigueBean rhs) {
                    return Long.compare(rhs.getTimeInMillis(), lhs.getTimeInMillis());
                }
            });

            // setData replaces the list's content with this first page.
            fatigueListview.setData(list);

        }
    }
}
