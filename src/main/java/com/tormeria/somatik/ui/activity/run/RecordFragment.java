/*
 * Shows a run's live stats (elapsed time, distance, speed and a five-dot GPS gauge) and drives the
 * pause, continue and complete controls. A background thread ticks each second into a main-thread
 * handler, which recomputes elapsed time from startTime, updates tv_time and the static endTime,
 * and posts RUN_TIMING. Holding tv_pause starts a second thread that feeds progress to the same
 * handler. At 100, timing stops, the elapsed time is saved in lastEndTime, and complete and
 * continue appear; continue resumes from that saved time. Distance and GPS data arrive through
 * EventBus and are read from the host activity chosen by the "map_select" preference.
 */
package com.tormeria.somatik.ui.activity.run;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.view.SemicircleView;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The touch listener serves only the press-and-hold on tv_pause; every other button goes through
 * onClick.
 */
public class RecordFragment extends Fragment implements View.OnTouchListener {

    /**
     * Message codes for handler: a timer tick, a hold-progress step carried in arg1, and the
     * delayed reveal of the complete and continue buttons.
     */
    private static final int UPDATE_TIMING = 1;
    private static final int UPDATE_PROGRESS = 2;
    private static final int IS_SHOW_BTN = 3;
    @InjectView(R.id.tv_distance)
    TextView tv_distance;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.tv_speed)
    TextView tv_speed;
    @InjectView(R.id.rl_pause)
    RelativeLayout rl_pause;
    @InjectView(R.id.ll_point)
    LinearLayout ll_point;
    @InjectView(R.id.tv_pause)
    TextView tv_pause;
    @InjectView(R.id.tv_map_display)
    TextView tv_map_display;
    @InjectView(R.id.tv_complete)
    TextView tv_complete;
    @InjectView(R.id.tv_continue)
    TextView tv_continue;
    @InjectView(R.id.scv_pause_btn_pregress)
    SemicircleView scv_pause_btn_pregress;
    @InjectView(R.id.tv_unit)
    TextView tv_unit;
    @InjectView(R.id.tv_record_gps)
    TextView tv_record_gps;

    private Context mContext;
    private MapActivity mapActivity;
    private GoogleMapActivity googleMapActivity;
    private CommandManager mManager;
    private int averageSnr;
    private float distance, snrsum;
    //计时
    private long startTime, lastEndTime;
    /**
     * Holds the last formatted elapsed text; the pause path parses it back into lastEndTime, so it
     * must keep the colon-separated "HH:MM:SS" shape.
     */
    public String time = "00:00:00";
    /**
     * Static, so it is shared across instances and visible to other classes; it holds the latest
     * elapsed milliseconds and is read by updateUI to compute speed.
     */
    public static long endTime;
    /**
     * volatile because the timing thread reads flag and timingThread while the main thread changes
     * them.
     */
    private volatile boolean flag;
    private volatile Thread timingThread;
    private int gpsCount;
    /**
     * Number of signal dots built by initPoint, and so the most that setPointShow can light.
     */
    private int pointCount = 5;
    private UpdateProgressThread updateProgressThread;

    /**
     * Built without a looper argument, so it is bound to the thread that constructs the fragment;
     * the timing and progress threads post here so that every view change happens on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIMING:
                    // Elapsed time is recomputed from the wall clock on each tick rather than
                    // counted up, so late ticks do not add drift.
                    endTime = System.currentTimeMillis() - startTime;
                    time = toTime(endTime);
                    if (null != tv_time) {
                        tv_time.setText(time);
                    }
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_TIMING));
                    break;
                case UPDATE_PROGRESS:
                    // 更新进度条
                    int anInt = msg.arg1;
                    // Progress from the hold thread, running from 2 to 100 in steps of 2.
                    scv_pause_btn_pregress.setPercent(anInt);
                    if (anInt == 100) {
                        stopTiming();
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.PAUSE_OR_CONTINUE));
                        // Rebuilds milliseconds from the shown text, dropping any sub-second part.
                        // For "01:02:05" this gives 3600000 + 120000 + 5000 = 3725000, which
                        // continue later passes to startTiming; the buttons appear 200 ms after.
                        String[] timeBytes = time.split(":");
                        lastEndTime = Long.valueOf(timeBytes[0]) * 60 * 60 * 1000 + Long.valueOf(timeBytes[1]) * 60 * 1000 + Long.valueOf(timeBytes[2]) * 1000;
                        //暂停完成
                        handler.sendEmptyMessageDelayed(IS_SHOW_BTN, 200);
                    }
                    break;
                case IS_SHOW_BTN:
                    contorlBtnIsShow(true);
                    break;

            }
        }
    };

    private Runnable TimingTask = new Runnable() {
        public void run() {
            // The identity check makes an older thread leave its loop once startTiming replaces
            // timingThread, so only the newest loop keeps posting ticks; clearing flag stops it at
            // the next check.
            while (flag && timingThread == Thread.currentThread()) {
                try {
                    // An interruption only skips this tick and is logged; the loop keeps running
                    // while flag holds.
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(UPDATE_TIMING);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_record, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Views must be injected before anything below touches them, and registering lets
        // onEventMainThread receive distance and GPS events.
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);

        // A map_select of 1 requires the host to be GoogleMapActivity, and any other value
        // requires MapActivity; a different host makes the cast throw. Only the first branch also
        // sets the font on the GPS and unit texts.
        if (SPUtils.getInt(getActivity(), "map_select") == 1) {
            googleMapActivity = (GoogleMapActivity) getActivity();
            //自定义字体
            Typeface font = Typeface.createFromAsset(googleMapActivity.getAssets(), "fonts/number.ttf");
            tv_distance.setTypeface(font);
            tv_time.setTypeface(font);
            tv_speed.setTypeface(font);
            tv_record_gps.setTypeface(font);
            tv_unit.setTypeface(font);

        } else {
            mapActivity = (MapActivity) getActivity();
            //自定义字体
            Typeface font = Typeface.createFromAsset(mapActivity.getAssets(), "fonts/number.ttf");
            tv_distance.setTypeface(font);
            tv_time.setTypeface(font);
            tv_speed.setTypeface(font);
        }
        mManager = CommandManager.getInstance(mContext);

        initPoint();

        // Wires the press-and-hold pause; timing then starts from zero as soon as the view is
        // ready.
        tv_pause.setOnTouchListener(this);
        //开启计时
        startTiming(0);
    }

    /**
     * Adds pointCount dots of 15 by 15 pixels with a 10-pixel left gap, each tagged with its index
     * and starting in the no-signal image.
     */
    private void initPoint() {
        for (int i = 0; i < pointCount; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setTag(i);
            iv.setImageResource(R.drawable.gps_unsignal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            lp.leftMargin = 10;
            iv.setLayoutParams(lp);
            ll_point.addView(iv);
        }
    }

    /**
     * Unbinds views and unregisters from events; clearing flag ends the timing thread's loop at
     * its next check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(TimingTask);
        flag = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true below consumes the gesture, which lets ACTION_UP reach this listener
        // after ACTION_DOWN.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                 Log.d("onTouch", "ACTION_DOWN");
                // Each press starts a fresh progress thread. At 15 ms per step of 2, a full hold
                // is 50 steps, about 750 ms.
                updateProgressThread = new UpdateProgressThread();
                updateProgressThread.start();
                break;
            case MotionEvent.ACTION_MOVE:
                 Log.d("onTouch", "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                int percent = scv_pause_btn_pregress.getPercent();
                 Log.d("onTouch", "ACTION_UP " + percent);
                // Interrupting makes the thread's sleep throw, and its catch breaks the loop, so
                // progress stops where the finger lifted.
                if (!updateProgressThread.isInterrupted()) {
                    updateProgressThread.interrupt();
                }
                //未按满则取消暂停
                if (percent != 100) {//设置进度为0
                    // A release before 100 resets the arc; at 100 the handler has already paused
                    // timing, and contorlBtnIsShow resets the arc later.
                    scv_pause_btn_pregress.setPercent(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 模拟更新进度条
     */
    class UpdateProgressThread extends Thread {
        @Override
        public void run() {
            // Sends 2, 4, up to 100; after sending 100, z becomes 102 and the loop ends.
            int z = 2;
            while (z <= 100) {
                try {
                    Thread.sleep(15);//更新间隔时间
                    Message msg = handler.obtainMessage();
                    msg.what = UPDATE_PROGRESS;
                    msg.arg1 = z;
                    handler.sendMessage(msg);
                    z += 2;//设置步伐
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * One handler for the three buttons bound in the view injector, chosen by view id.
     */
    @OnClick({R.id.tv_map_display, R.id.tv_complete, R.id.tv_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_map_display://地图展示
                // Leaves this panel for the map: posts RUN_RECORD, hides the fragment and lets the
                // host activity update its buttons.
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_RECORD));
                getFragmentManager().beginTransaction().hide(RecordFragment.this).commit();

                if (SPUtils.getInt(mContext, "map_select") == 1) {
                    googleMapActivity.isShowBtn();
                } else {
                    mapActivity.isShowBtn();
                }
                break;
            case R.id.tv_complete: //已完成
                // Completing marks timing paused and calls the host's complete. It then clears the
                // shown stats and the saved elapsed time so that a later start begins at zero;
                // timing is not restarted here.
                AppApplication.isPauseTiming = true;
                getFragmentManager().beginTransaction().hide(RecordFragment.this).commit();
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.RUN_RECORD));
                //展示或关闭按钮
                if (SPUtils.getInt(getActivity(), "map_select") == 1) {
                    googleMapActivity.isShowBtn();
                    //结束记录
                    googleMapActivity.complete();
                } else {
                    mapActivity.isShowBtn();
                    mapActivity.complete();
                }
                reSetRecord();
                lastEndTime = 0;
                time = "00:00:00";

                break;

            case R.id.tv_continue://继续
                // Resumes the clock from the elapsed time saved when the hold reached 100.
                startTiming(lastEndTime);
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.PAUSE_OR_CONTINUE));
                contorlBtnIsShow(false);
                break;
        }
    }

    private void reSetRecord() {
        tv_distance.setText("0.00");
        tv_time.setText("00:00:00");
        tv_speed.setText("0.00");
    }

    /**
     * @param currentTime 记录的时间
     */
    private void startTiming(long currentTime) {
        // Backdating startTime by currentTime makes each tick show currentTime plus the time
        // since; resuming at 3725000 shows about 01:02:06 one second later.
        startTime = System.currentTimeMillis();
        startTime -= currentTime;
        endTime = currentTime;
        flag = true;
        AppApplication.isPauseTiming = false;
        // Replacing timingThread makes any earlier timing thread leave its loop.
        timingThread = new Thread(TimingTask);
        timingThread.start();
    }

    private void stopTiming() {
        // Only clears the flags; the running thread stops at its next check, and tv_time keeps the
        // last value shown.
        flag = false;
        AppApplication.isPauseTiming = true;
    }

    /**
     * 将时间值转为"00:00:00"格式
     *
     * @param millis
     * @return
     */
    private String toTime(long millis) {
        // Example: 3725000 ms gives second 3725, minute 62, hour 1, lastMin 2 and lastSecond 5,
        // formatted as "01:02:05"; hours are not capped at 24.
        long second = millis / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        long lastMin = minute % 60;
        long lastSecond = second % 60;

        //此处增加个处理  第2个补零  ,1--> 01
        return String.format("%02d:%02d:%02d", hour, lastMin, lastSecond);
    }

    private void contorlBtnIsShow(boolean isShow) {
        // true gives the paused layout: pause controls hidden, arc reset, and complete and
        // continue slid 150 pixels apart over 200 ms. After the slide, the stats blink between
        // full and 0.3 alpha once a second.
        if (isShow) {
            tv_pause.setVisibility(View.GONE);
            tv_map_display.setVisibility(View.GONE);
            //隐藏暂停按钮
            scv_pause_btn_pregress.setVisibility(View.GONE);
            scv_pause_btn_pregress.setPercent(0);

            tv_complete.setVisibility(View.VISIBLE);
            tv_continue.setVisibility(View.VISIBLE);
            //完成与继续按钮向两侧移开
            ObjectAnimator Animator1 = ObjectAnimator.ofFloat(tv_complete, "translationX", 0, -150);
            ObjectAnimator Animator2 = ObjectAnimator.ofFloat(tv_continue, "translationX", 0, 150);
            Animator1.setDuration(200);
            Animator2.setDuration(200);
            Animator1.start();
            Animator2.start();

            Animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // One animation object is shared by all four views, so they blink in step.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.3f);
                    alphaAnimation.setDuration(1000);
                    alphaAnimation.setRepeatCount(Animation.INFINITE);
                    alphaAnimation.setRepeatMode(Animation.REVERSE);
                    tv_distance.startAnimation(alphaAnimation);
                    tv_unit.startAnimation(alphaAnimation);
                    tv_time.startAnimation(alphaAnimation);
                    tv_speed.startAnimation(alphaAnimation);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

        } else {
            // false reverses the slide; only when continue's animation ends are the two buttons
            // hidden, the pause controls restored and the blinking stopped.
            ObjectAnimator Animator1 = ObjectAnimator.ofFloat(tv_complete, "translationX", -150, 0);
            ObjectAnimator Animator2 = ObjectAnimator.ofFloat(tv_continue, "translationX", 150, 0);
            Animator1.setDuration(200);
            Animator1.setRepeatMode(Animation.REVERSE);
            Animator2.setDuration(200);
            Animator1.start();
            Animator2.start();


            Animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 继续
                    tv_complete.setVisibility(View.GONE);
                    tv_continue.setVisibility(View.GONE);
                    //恢复显示暂停按钮
                    tv_pause.setVisibility(View.VISIBLE);
                    tv_map_display.setVisibility(View.VISIBLE);
                    scv_pause_btn_pregress.setVisibility(View.VISIBLE);
                    tv_distance.clearAnimation();
                    tv_unit.clearAnimation();
                    tv_time.clearAnimation();
                    tv_speed.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    private void updateUI() {
        // Example: a distance of 5000 shows "5.00"; with endTime 1800000, speed is 5000 × 3600 /
        // 1800000, shown as "10.00".
        tv_distance.setText(String.format("%.2f", distance / 1000));
        // Guards the division, so speed shows "0.00" before the first tick sets endTime.
        if (endTime == 0) {
            tv_speed.setText("0.00");
        } else {
            tv_speed.setText(String.format("%.2f", distance * 3600 / endTime));
        }
    }

    /**
     * Runs on the main thread, so it may touch views directly; events arrive only while the
     * fragment is registered, between onViewCreated and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case UPDATE_DISTANCE:
                if (SPUtils.getInt(getActivity(), "map_select") == 1) {
                    // Distance is read from a static field of the chosen activity, not from the
                    // event.
                    distance = GoogleMapActivity.distance_google;
                } else {
                    distance = MapActivity.distance_gaode;
                }
                updateUI();
                break;
            case GPS_COUNT:
                if (SPUtils.getInt(getActivity(), "map_select") == 1) {
                    snrsum = GoogleMapActivity.snrsum;
                    gpsCount = GoogleMapActivity.gpsCount;
                } else {
                    snrsum = mapActivity.snrsum;
                    gpsCount = mapActivity.gpsCount;
                }
                if (gpsCount != 0) {
                    // The cast applies to snrsum before dividing, so the average is truncated
                    // integer division: snrsum 95.7 with 4 satellites gives 95 / 4 = 23, which
                    // lights four dots. When gpsCount is 0, the previous average is kept, but the
                    // count check below still shows no dots.
                    averageSnr = (int) snrsum / gpsCount;
                }
                // Fewer than three satellites or an average below 5 shows no dots; otherwise the
                // thresholds 30, 20, 15, 10 and 5 give five down to one dot.
                if (gpsCount < 3 || averageSnr < 5) {
                    setPointShow(0);
                } else if (averageSnr >= 30) {
                    //更新UI状态
                    setPointShow(5);
                } else if (averageSnr >= 20) {
                    setPointShow(4);
                } else if (averageSnr >= 15) {
                    setPointShow(3);
                } else if (averageSnr >= 10) {
                    setPointShow(2);
                } else if (averageSnr >= 5) {
                    setPointShow(1);
                }
                break;
            case DEVICE_CONNECT_CHANGE:
                //连接状态改变
                BleUtil.getInstance().isConnected();
                break;
            default:
        }

    }

    /**
     * 根据GPS信息显示
     *
     * @param num
     */
    private void setPointShow(int num) {
        // Lights the first num dots and dims the rest: a num above the child count lights them
        // all, and 0 or less lights none.
        int childCount = ll_point.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView childAt = (ImageView) ll_point.getChildAt(i);
            if (i < num) {
                childAt.setImageResource(R.drawable.gps_signal);
            } else {
                childAt.setImageResource(R.drawable.gps_unsignal);
            }
        }
    }
}
