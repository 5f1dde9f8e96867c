/*
 * Shows an ECG trace full screen from a hex string passed in the intent, with its duration and
 * time, and can export the layout as a PDF. onCreate reads the "list", "time" and "timeMillis"
 * extras. It turns the hex into points with creatPoint and hands them to PathView3. It then wires
 * the back button to finish and the PDF button to SharePdfUtils.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.view.ecg.PathView3;
import com.tormeria.somatik.ui.view.ecg.Points;
import com.tormeria.somatik.util.SharePdfUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LandscapeActivity extends Activity {
private static final String TAG = LandscapeActivity.class.getSimpleName();
@InjectView(R.id.path_view1)
PathView3 mPathView1;
@InjectView(R.id.tv_play_time)
TextView mTvPlayTime;
@InjectView(R.id.rl_pdf)
RelativeLayout mRlPdf;
@InjectView(R.id.back)
ImageView mBack;
@InjectView(R.id.bt_create_pdf)
Button mBtCreatePdf;
@InjectView(R.id.time)
TextView mTime;
/**
 * The same view as mPathView1, fetched again by id, and the one that receives the points.
 */
private PathView3 mPath;
private Bitmap mBitmap;
private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm"); //设置时间显示格式
private BitmapDrawable mBitmapDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landscape);
        ButterKnife.inject(this);
        mPath = findViewById(R.id.path_view1);
        Intent intent = getIntent();
        String data = intent.getStringExtra("list");
        Log.i(TAG, data);
        int time = getIntent().getIntExtra("time", 0);
        // Missing time and timeMillis extras default to 0.
        long timeMillis = getIntent().getLongExtra("timeMillis", 0);
        List<Points> points = creatPoint(data);
        mPath.setPoint(points);
        RelativeLayout mPdf = findViewById(R.id.rl_pdf);
        findViewById(R.id.bt_create_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole rl_pdf layout is passed on for the PDF.
                SharePdfUtils.share(LandscapeActivity.this, mPdf);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvPlayTime.setText(getString(R.string.measure_time) + ":" + time + "s");
        mTime.setText(sdf.format(timeMillis));
    }

private List<Points> creatPoint(String data) {
        List<Points> list = new ArrayList<>();
        // Caps the points at 1.5 times the display width in pixels. The division runs first, so a
        // width of 1080 gives 540 * 3 = 1620.
        int x = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2 * 3;
        Log.i(TAG, "x-" + x);
        int pointSize = 0;
        Log.i(TAG, "data.length()/4--" + data.length() / 4);
        // Each sample takes four hex characters, so a 10,000-character string holds 2,500 samples,
        // and with a cap of 1620 only the first 1620 are drawn.
        if (data.length() / 4 > x) {
        pointSize = x;
        } else {
        pointSize = data.length() / 4;
        }
        Log.i(TAG, "pointSize--" + pointSize);
        // every sample is two little-endian hex bytes
        for (int i = 0; i < pointSize; i++) {
        String data1 = data.substring(i * 4, i * 4 + 2);
        String data2 = data.substring(i * 4 + 2, i * 4 + 4);
        // The two bytes are swapped before parsing, so the pairs "34" and "12" give "1234", which
        // is 4660.
        String hex = data2 + data1;
        Integer y = Integer.valueOf(hex, 16);
        Log.i("zgy", y + "");
        Points point = new Points();
        // x advances 2 px per sample. y is negated and divided by 4 with integer truncation, so
        // 4660 becomes -1165.
        point.set(i * 2, -y / 4);
        list.add(point);
        }

        return list;
        }
}
