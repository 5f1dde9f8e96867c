/*
 * Shows live run statistics over the map screen and lets the user pause, resume and stop the run.
 * On creation the fragment registers itself as GoogleMapActivity2's data listener, and the
 * activity then pushes distance, speed and location accuracy into onDataRefresh. It also starts a
 * Timer whose background task posts one message per second to a main-thread Handler, which redraws
 * the elapsed time from the static count. Holding the pause button for a second sets isPause,
 * which freezes that task, and slides the resume and stop buttons apart; resume reverses this.
 * onDestroyView drops pending messages and the timer before the injected views are nulled.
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
import java.util.Timer;
import java.util.TimerTask;

public class RunDataFragment2 extends Fragment implements GoogleMapActivity2.onDataRefreshListener {
    private static final String TAG = RunDataFragment2.class.getSimpleName();
    @InjectView(R.id.to_map)
    ImageView toMap;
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
    @InjectView(R.id.signal)
    ImageView signal;
    @InjectView(R.id.signal_weak)
    TextView signalWeak;
    private CountDownTimer countDownTimer;
    /**
     * Written on the main thread by the pause and resume controls and read by the timer thread,
     * hence volatile. While it is true the timer task keeps sleeping instead of counting.
     */
    private volatile boolean isPause = false;
    private Timer mTimer;
    /**
     * Volatile too: when stopTimer nulls it, a task already sleeping in its pause loop sees that
     * it is no longer current and exits without counting.
     */
    private volatile TimerTask mTimerTask;
    /**
     * Message code for the elapsed-time refresh; the Handler ignores any other what value.
     */
    private final int UPDATE_TIME = 0;
    private Handler mHandler;
    private ProgressBar progressBar;

    public static RunDataFragment2 newInstance() {

        return new RunDataFragment2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    ((GoogleMapActivity2) getActivity()).setOnDataRefreshListener(this);
        startTimer();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_TIME) {
                    // Reads the shared count on the main thread. The timer increments it only
                    // after its one-second sleep, so the text shows the seconds completed before
                    // this tick.
                    runTime.setText(formatHHMMSS(count));
                }
            }

        };
    }
    /**
     * Splits a second total into zero-padded hours, minutes and seconds. For example, 3725 gives
     * second 5 and minute 62, which rolls over to hour 1 and minute 2, so the result is
     * "01:02:05". A value of 100 hours or more prints with three digits.
     */
    public String formatHHMMSS(int seconds) {
        int hour = 0;
        int minute = 0;

        int second = seconds % 60;
        minute = (seconds- second) / 60;
        if(minute >= 60) {
            int newminute = minute % 60;
            hour = (minute - newminute) / 60;
            minute = newminute;
        }
        String time = "";
        time += (hour >= 10) ? hour : "0" + hour;
        time += ":" + ((minute >= 10) ? minute : "0" + minute);
        time += ":" + ((second >= 10) ? second : "0" + second);
        return time;
    }
    /**
     * Static, so the elapsed seconds are shared by every instance of this fragment and persist
     * until stopTimer resets them.
     */
    private static int count = 0;
    /**
     * Creates the Timer and the task only if they are absent. It then schedules the task to run
     * one second later and after that at one-second fixed-delay intervals.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        android.os.Message msg = android.os.Message.obtain(mHandler, UPDATE_TIME);
                        mHandler.sendMessage(msg);
                    }
                    // The sleep holds the Timer's single thread, so while isPause is set no later
                    // run starts and count stays frozen. The loop also ends once mTimerTask no
                    // longer refers to this task.
                    do {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                         e.printStackTrace();
                        }
                    } while (isPause && mTimerTask == this);
                    // Skips the increment for a task cancelled during its sleep, so a stopped run
                    // adds no second after count was reset.
                    if (mTimerTask == this) {
                        count++;
                    }
                }
            };
        }

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay,period);

    }
    /**
     * Static fields are initialised when the class loads, so startTimer sees these values even
     * though they are declared after it.
     */
    private static int delay = 1*1000;
    private static int period = 1*1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_run_data, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress bar is not an injected view, so it is looked up by hand. showProgress
        // tolerates a null result.
        progressBar = view.findViewById(R.id.my_progressbar);
        // Starts the signal indicator at level 300, the same level onDataRefresh uses when the fix
        // is not usable.
        signal.setImageLevel(300);
        runPause.setSweepAngle(0);
        runPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // holding the button for one second pauses the run
                    case MotionEvent.ACTION_DOWN:
                        Log.i(TAG, "ACTION_DOWN");
                        runPause.setFillColor(Color.GRAY);
                        runPause.setTitleText(getString(R.string.long_press));
                        // Ticks every 10 ms for one second, and the sweep grows linearly. For
                        // example, with 250 ms left it is (1000 - 250) / 1000 * 360 = 270 degrees.
                        countDownTimer = new CountDownTimer(1000, 10) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                runPause.setSweepAngle((int) ((1000-millisUntilFinished)/(float)1000 * 360));
                            }

                            @Override
                            public void onFinish() {
                                Log.i(TAG, "onFinish");
                                runResume.setEnabled(true);
                                runStop.setEnabled(true);
                                runPause.setEnabled(false);
                                runPause.setSweepAngle(360);
                                // Setting isPause freezes the elapsed-time task before the
                                // activity is told to pause.
                                isPause = true;

                                ((GoogleMapActivity2) getActivity()).onRunPause();


                                ViewPropertyAnimator animator = runResume.animate();
                                // Slides resume left and stop right by 70 dp. The resume branch of
                                // onViewClicked moves them back by the same amount, so the two
                                // offsets must stay equal.
                                animator.xBy(-ScreenUtils.dip2px(getActivity(), 70)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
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
                        // Releasing before the second is up cancels the hold, so nothing pauses.
                        // After onFinish, cancel has no effect and only the look of the now hidden
                        // button is reset.
                        countDownTimer.cancel();
                        runPause.setSweepAngle(0);
                        runPause.setTitleText(getString(R.string.pause));
                        runPause.setFillColor(Color.parseColor("#c4d2d9"));
                        break;
                }
                // Consuming every event means the pause button reacts only to the hold and never
                // to a plain click.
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
        // Pending time updates are dropped and the timer is stopped before ButterKnife.reset nulls
        // runTime, which handleMessage writes to.
        mHandler.removeCallbacksAndMessages(null);
        stopTimer();
        ButterKnife.reset(this);
    }
    // 停止计时器
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();// 将原任务从队列中移除
            mTimerTask = null;
        }
        // Resets the shared elapsed time so that a later timer counts from zero.
        count = 0;
    }

    @Override
    public void onDataRefresh(float distance, float speed, float accuracy, int locationType) {
        Log.i(TAG, "distance:" + distance + " m   speed:" + speed + "   accuracy:" + accuracy + "  locationType:" + locationType);
        // Converts metres to kilometres rounded half up to two places. For example, 1234.5 m
        // becomes "1.23".
        BigDecimal b = new BigDecimal(distance/1000).setScale(2, BigDecimal.ROUND_HALF_UP);
        runTotalDistance.setText(b.toString());
        // Computes 16 divided by the speed; for example, a speed of 4 gives 4.0. Below 0.1 the
        // text shows "--" instead, which also keeps the infinite result of a zero speed out of
        // BigDecimal.
        float currentSpeedNumber = 1 / speed * 16;

        Log.i(TAG, "speed:" + speed + "-----" + String.valueOf(currentSpeedNumber));
        if(speed < 0.1){
            currentSpeed.setText("--");
        }else {
            BigDecimal decimal = new BigDecimal(currentSpeedNumber).setScale(1, BigDecimal.ROUND_HALF_UP);
            currentSpeed.setText(decimal.toString());
        }
        // Calories grow linearly with distance. For example, 1400 m gives 1400 / 0.7 * 0.040545 ≈
        // 81.09.
        BigDecimal kcal = new BigDecimal((distance / 0.7) * 0.040545).setScale(2, BigDecimal.ROUND_HALF_UP);
        runKcal.setText(kcal.toString());
        // Only locationType 1 with accuracy under 300 makes the accuracy itself the image level
        // and hides the weak-signal note. Any other input shows level 300 and the note.
        if (locationType == 1 && accuracy < 300) {
            signal.setImageLevel((int) accuracy);
            signalWeak.setVisibility(View.INVISIBLE);
        } else {
            signal.setImageLevel(300);
            signalWeak.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The activity calls this back to clear the progress bar that the stop button showed.
     */
    @Override
    public void hideProgress() {
        showProgress(false);
    }

    @OnClick({R.id.to_map, R.id.runResume, R.id.runStop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.to_map:
                // Hides the fragment rather than removing it, so its views, timer and listener
                // registration stay in place.
                getActivity().getFragmentManager().beginTransaction().hide(this).commit();
                break;
            case R.id.runResume:
                Log.i(TAG, "runResume");
                // Clearing isPause lets the waiting timer task resume counting at its next
                // one-second check.
                isPause = false;

                runResume.setEnabled(false);
                runStop.setEnabled(false);
                runPause.setEnabled(true);
                ViewPropertyAnimator animator = runResume.animate();
                animator.xBy(ScreenUtils.dip2px(getActivity(), 70)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                runStop.animate().xBy(-ScreenUtils.dip2px(getActivity(), 70)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);

                animator.setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Log.i(TAG, "开始运动");
                        // Restores the pause button's idle look only after the buttons have slid
                        // back, then tells the activity to resume.
                        if (!isPause) {
                            runPause.setVisibility(View.VISIBLE);
                            runPause.setTitleText(getString(R.string.pause));
                            runPause.setFillColor(Color.parseColor("#c4d2d9"));
                            runPause.setSweepAngle(0);
                            ((GoogleMapActivity2) getActivity()).onRunResume();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
            case R.id.runStop:
                Log.i(TAG, "runStop");
                ((GoogleMapActivity2) getActivity()).onRunStop();
                // The progress bar stays visible until the activity calls hideProgress.
                showProgress(true);
                break;
        }
    }

    private void showProgress(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
