/*
 * Plays an animated countdown before a run and then opens a map screen. A four-second
 * CountDownTimer in one-second steps writes the remaining whole seconds into the text view and
 * animates it on each tick. When the timer finishes it shows GO. A runnable posted one second
 * later closes this activity and opens AmapActivity when the system language ends in "zh", and
 * GoogleMapActivity2 otherwise. onDestroy cancels both the timer and that runnable.
 */
package com.tormeria.somatik.run;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;

public class RunStartActivity2 extends Activity {
    private static final String TAG = RunStartActivity2.class.getSimpleName();
    @InjectView(R.id.tv_countdown)
    TextView tvCountdown;
    private CountDownTimer countDownTimer;
    private AnimationSet animationSet;
    private AnimationSet animationSet2;
    private Handler mHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_start2);
        ButterKnife.inject(this);
        mHandler = new Handler();
        animationSet = (AnimationSet)AnimationUtils.loadAnimation(RunStartActivity2.this,R.anim.number);
        animationSet2 = (AnimationSet)AnimationUtils.loadAnimation(RunStartActivity2.this,R.anim.number2);
        // The second animation waits 433 ms after it is started, which leaves a pause after the
        // first animation before it plays.
        animationSet2.setStartOffset(433);

        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(final  long millisUntilFinished) {
                Log.i(TAG, "onTick"+millisUntilFinished);
                tvCountdown.startAnimation(animationSet);
                // Integer division drops the remainder; for example, 2995 ms left shows 2.
                tvCountdown.setText(String.valueOf(millisUntilFinished / 1000));
                // A new listener replaces the previous one on each tick, so its check uses this
                // tick's remaining time. No second animation follows the tick that shows 1.
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(millisUntilFinished / 1000 != 1) {
                            tvCountdown.startAnimation(animationSet2);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onFinish() {
                tvCountdown.setText("GO");
                Log.i(TAG, "onFinish");
                // The extra second keeps GO on screen before the screens switch.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String language;
                        // The language comes from the system configuration, not from this app's
                        // resources. On API 24 and later it is read from the first locale in the
                        // list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
                        } else {
                            language = Resources.getSystem().getConfiguration().locale.getLanguage();
                        }
                        finish();
                        Log.i(TAG, language);
                        if(language.endsWith("zh")) {
                            startActivity(new Intent(RunStartActivity2.this,AmapActivity.class));
                        } else {
                            startActivity(new Intent(RunStartActivity2.this,GoogleMapActivity2.class));
                        }
                    }
                },1000);

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Cancelling the timer and removing the posted runnable stops a destroyed activity from
        // opening a map screen later.
        countDownTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }
}
