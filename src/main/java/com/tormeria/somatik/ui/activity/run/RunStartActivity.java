/*
 * Counts down for about four seconds and animates the number on each tick. It then opens the map
 * screen picked by the saved map_select setting and finishes itself, so back from the map does not
 * return to the countdown.
 */
package com.tormeria.somatik.ui.activity.run;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.util.SPUtils;

/**
 * The 3-2-1-GO countdown of RunActivity's run, the twin of run.RunStartActivity2: it then opens the
 * recording on the map chosen in RunActivity (MapActivity, or GoogleMapActivity when map_select is 1).
 */
public class RunStartActivity extends Activity {

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_start2);
        final TextView countdown = findViewById(R.id.tv_countdown);
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining milliseconds, so a tick with 3999 ms
                // left shows 3 and one with 1999 ms left shows 1.
                countdown.setText(String.valueOf(millisUntilFinished / 1000));
                countdown.startAnimation(AnimationUtils.loadAnimation(RunStartActivity.this, R.anim.number));
            }

            @Override
            public void onFinish() {
                countdown.setText("GO");
                Class<?> map = SPUtils.getInt(RunStartActivity.this, "map_select") == 1 ? GoogleMapActivity.class : MapActivity.class;
                startActivity(new Intent(RunStartActivity.this, map));
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from opening the map after this screen is gone, for
        // example when back is pressed mid-count.
        countDownTimer.cancel();
    }
}
