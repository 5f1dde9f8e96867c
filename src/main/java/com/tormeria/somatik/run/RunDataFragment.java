/*
 * Shows a running session's live stats and its pause, resume and stop controls, and keeps the
 * elapsed-time display. A java.util.Timer task counts seconds into a static counter and posts to a
 * main-thread Handler, which formats the count into runTime; the task holds the count while
 * isPause is set. The host AmapActivity pushes location updates through onDataRefresh, which fills
 * the distance, pace, calorie and signal views, and the fragment tells the activity of pause,
 * resume and stop. Pausing needs a one-second press on runPause, while resuming and stopping are
 * plain clicks.
 */
package com.tormeria.somatik.run;

import android.animation.Animator;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.TextViewCustom;
import com.tormeria.somatik.util.ScreenUtils;
import com.tormeria.somatik.view.CircleView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Timer;
import java.util.TimerTask;

public class RunDataFragment extends Fragment implements AmapActivity.onDataRefreshListener {

    private static final String TAG = RunDataFragment.class.getSimpleName();
    @InjectView(R.id.runTotalDistance)
    TextViewCustom runTotalDistance;
    @InjectView(R.id.currentSpeed)
    TextViewCustom currentSpeed;
    @InjectView(R.id.runTime)
    TextViewCustom runTime;
    @InjectView(R.id.runKcal)
    TextViewCustom runKcal;
    @InjectView(R.id.runPause)
    CircleView runPause;
    @InjectView(R.id.runResume)
    CircleView runResume;
    @InjectView(R.id.runStop)
    CircleView runStop;
    @InjectView(R.id.to_map)
    ImageView toMap;
    @InjectView(R.id.signal)
    ImageView signal;
    @InjectView(R.id.signal_weak)
    TextView signalWeak;

    /**
     * Holds the one-second hold timer of the current press on runPause; ACTION_UP and
     * ACTION_CANCEL cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Written on the main thread and read on the Timer's thread, hence volatile; while true the
     * timer task keeps count from advancing.
     */
    private volatile boolean isPause = false;

    private Handler mHandler;
    private Timer mTimer;
    /**
     * Elapsed seconds. Because it is static, every instance shares it, and it keeps its value
     * until stopTimer sets it back to zero.
     */
    private static int count = 0;
    private static int delay = 1000; //1s
    private static int period = 1000; //1s
    private static final int UPDATE_TIME = 0;

    /**
     * The running task compares itself with this field to learn whether it is still current;
     * stopTimer nulls it from the main thread.
     */
    private volatile TimerTask mTimerTask;
    private ProgressBar progressBar;

    public static RunDataFragment newInstance() {
        RunDataFragment runDataFragment = new RunDataFragment();

        return runDataFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AmapActivity) getActivity()).setOnDataRefreshListener(this);

        // Started before mHandler exists; the first run comes after delay, and the task skips
        // posting while mHandler is null.
        startTimer();

        // Created on the main thread in onCreate, so it is bound to that thread's looper and
        // runTime is updated on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_TIME:
                        // Shows count as it was before the task's current sleep, since the task
                        // increments only after posting.
                        String timerString = formatHHMMSS(count);
                        runTime.setText(timerString);
                        break;
                }
            }

        };
    }


    /**
     * Splits the seconds into hours, minutes and seconds and pads each value below 10 with a
     * leading zero. For example, 3725 gives svalue 5, mvalue 62 and hvalue 1, then mvalue 2, so
     * the result is "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
     */
    public String formatHHMMSS(int second) {
        String HH, MM, SS;
        int svalue = second % 60;
        long mvalue = (second - svalue) / 60;
        long hvalue = (mvalue - mvalue % 60) / 60;
        mvalue = mvalue % 60;

        HH = "" + (hvalue < 10 ? "0" + hvalue : hvalue);
        MM = "" + (mvalue < 10 ? "0" + mvalue : mvalue);
        SS = "" + (svalue < 10 ? "0" + svalue : svalue);

        return HH + ":" + MM + ":" + SS;
    }

    private void startTimer() {
        // Timer and task are built only when absent; stopTimer nulls both so a later call builds
        // fresh ones.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        Message message = Message.obtain(mHandler, UPDATE_TIME);
                        mHandler.sendMessage(message);
                    }

                    // hold the counter while the run is paused
                    do {
                        // Each pass sleeps a second on the Timer's thread, and the loop repeats
                        // while paused, so a pause stalls the count.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while (isPause && mTimerTask == this);
                    // Only the current task counts; once stopTimer has cleared or replaced it, a
                    // run still asleep ends without touching count.
                    if (mTimerTask == this) {
                        count++;
                    }
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // Runs on the Timer's single thread; because each run sleeps at least a second, the
            // next run cannot start until the current one returns.
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_run_data, container, false);
        // Fills the @InjectView fields and attaches the click listeners through
        // RunDataFragment$$ViewInjector.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.my_progressbar);

        // Starts the signal icon at level 300, the same level onDataRefresh uses for a weak or
        // unusable fix.
        signal.setImageLevel(300);
        runPause.setSweepAngle(0);

        runPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        Log.i(TAG, "ACTION_DOWN");

                        runPause.setFillColor(Color.GRAY);
                        runPause.setTitleText(getString(R.string.long_press));

                        // Counts 1000 ms in 10 ms ticks while onTick fills the ring; for example,
                        // 250 ms left gives (1000 - 250) / 1000 * 360 = 270 degrees.
                        countDownTimer = new CountDownTimer(1000, 10) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                runPause.setSweepAngle((int) ((1000 - millisUntilFinished) / 1000.0f * 360));
                            }

                            // Reached only if the finger stays down the whole second. It enables
                            // resume and stop, disables and hides runPause, sets isPause so the
                            // timer task stops counting, tells the activity, and slides the two
                            // buttons 70 dp apart.
                            @Override
                            public void onFinish() {

                                Log.i(TAG, "onFinish");

                                runResume.setEnabled(true);
                                runStop.setEnabled(true);
                                runPause.setEnabled(false);
                                runPause.setSweepAngle(360);
                                isPause = true;

                                ((AmapActivity) getActivity()).onRunPause();

                                runResume.animate().xBy(-ScreenUtils.dip2px(getActivity(), 70)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                                runStop.animate().xBy(ScreenUtils.dip2px(getActivity(), 70)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                                runPause.setVisibility(View.GONE);
                            }

                        };
                        countDownTimer.start();

                        break;
                    case MotionEvent.ACTION_MOVE:

                        Log.i(TAG, "ACTION_MOVE");

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        Log.i(TAG, "ACTION_UP");

                        // Cancelling after onFinish has no effect, so a release after a completed
                        // hold leaves the pause in place; an early release resets the ring and the
                        // title.
                        countDownTimer.cancel();

                        runPause.setSweepAngle(0);
                        runPause.setTitleText(getString(R.string.pause));
                        runPause.setFillColor(Color.parseColor("#c4d2d9"));

                        break;
                    default:
                        break;
                }
                // Returning true consumes the gesture, which is what lets ACTION_UP and
                // ACTION_CANCEL reach this listener after ACTION_DOWN.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
        // Pending UPDATE_TIME messages are dropped and the timer stopped before ButterKnife.reset
        // nulls runTime, which handleMessage writes to.
        mHandler.removeCallbacksAndMessages(null);
        stopTimer();
        ButterKnife.reset(this);
    }

    private void stopTimer() {

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Also zeroes the shared static count, so the next startTimer starts the display from
        // 00:00:00.
        count = 0;
    }


    @Override
    public void onDataRefresh(float distance, float speed, float accuracy, int locationType) {
        Log.i(TAG, "distance:" + distance + " m   speed:" + speed + "   accuracy:" + accuracy + "  locationType:" + locationType);

        // distance arrives in metres, as the log shows, and is displayed in km with two decimals;
        // 1234 m gives 1.23.
        BigDecimal bigDisdecimal = new BigDecimal(distance / 1000.0f);
        bigDisdecimal = bigDisdecimal.setScale(2, RoundingMode.HALF_UP);
        runTotalDistance.setText(bigDisdecimal.toString());

        // Speed 2 gives 8.0, while speed 0 gives Infinity; that value never reaches a BigDecimal
        // because such speeds take the "--" branch.
        float Pace = (1 / speed) * 16;
        Log.i(TAG, "speed:" + speed + "-----" + Pace + "");
        // 判断是否是静止状态
        if (speed < 0.1) {
            currentSpeed.setText("--");
        } else {
            BigDecimal bigPdecimal = new BigDecimal(Pace);
            bigPdecimal = bigPdecimal.setScale(1, RoundingMode.HALF_UP);
            currentSpeed.setText(bigPdecimal.toString());
        }

        // Distance 1400 gives about 2000 * 0.040545, which is displayed as 81.09.
        BigDecimal bigKdecimal = new BigDecimal(distance / 0.7 * 0.040545);
        bigKdecimal = bigKdecimal.setScale(2, RoundingMode.HALF_UP);
        runKcal.setText(bigKdecimal.toString());

        // Only locationType 1 with accuracy under 300 counts as a usable signal, and the icon
        // level then follows the accuracy (25.7 gives level 25). Any other fix falls back to level
        // 300 and shows the weak-signal text.
        if (locationType == 1 && accuracy < 300) {
            signal.setImageLevel((int) accuracy);
            signalWeak.setVisibility(View.INVISIBLE);
        } else {
            signal.setImageLevel(300);
            signalWeak.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {

    }

    @OnClick({R.id.runResume, R.id.runStop, R.id.to_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.to_map:
                // Hides the fragment instead of removing it, so its view and timer stay alive and
                // counting while the map is shown.
                getActivity().getFragmentManager().beginTransaction().hide(this).commit();
                break;
            case R.id.runResume:
                Log.i(TAG, "runResume");
                // Clearing isPause first lets the timer task leave its sleep loop and resume
                // counting before the slide animation ends.
                isPause = false;
                runResume.setEnabled(false);
                runStop.setEnabled(false);
                runPause.setEnabled(true);

                ViewPropertyAnimator runResumeAnim = runResume.animate();
                runResumeAnim.xBy(ScreenUtils.dip2px(getActivity(), 70)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                runStop.animate().xBy(-ScreenUtils.dip2px(getActivity(), 70)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);

                // runResume.animate() returns the same animator each time, so this listener also
                // fires for the slide in onFinish; the isPause check keeps that pause animation
                // from showing runPause again.
                runResumeAnim.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        Log.i(TAG, "开始运动");

                        if (!isPause) {
                            runPause.setVisibility(View.VISIBLE);
                            runPause.setTitleText(getString(R.string.pause));
                            runPause.setFillColor(Color.parseColor("#c4d2d9"));
                            runPause.setSweepAngle(0);

                            ((AmapActivity) getActivity()).onRunResume();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;
            case R.id.runStop:
                Log.i(TAG, "runStop");

                ((AmapActivity) getActivity()).onRunStop();

                break;
        }
    }
}
