/*
 * Shows a stored ECG recording full screen so it can be shared. onCreate reads an EcgBean2 from
 * the launching intent, turns each sample into a point spaced a fixed step apart on the x axis,
 * and hands the list to the waveform view. Buttons then pass the PDF container layout to the share
 * helper or close the screen. Two labels show the measurement duration and the recording's
 * timestamp.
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
import com.tormeria.somatik.bean.EcgBean2;
import com.tormeria.somatik.bean.PointBean;
import com.tormeria.somatik.util.SharePdfUtils;
import com.tormeria.somatik.view.PathView4;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 横屏页，用于心电波形图分享
 */
public class LandscapeActivity2 extends Activity {

    private static final String TAG = LandscapeActivity2.class.getSimpleName();

    @InjectView(R.id.path_view4)
    PathView4 mPathView4;
    @InjectView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @InjectView(R.id.rl_pdf)
    RelativeLayout mRlPdf;
    @InjectView(R.id.iv_back)
    ImageView mBack;
    @InjectView(R.id.bt_create_pdf)
    Button mBtCreatePdf;
    //测试 - 日期时间
    @InjectView(R.id.time)
    TextView mTime;

    //测试 - 日期时间格式
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd" + "  " + "HH:mm");

    private List<PointBean> pointBeanList;
    private float width;
    private int pointNum;
    /**
     * Horizontal pixel step between neighbouring samples. It sets each point's x and how many
     * samples fit across the screen.
     */
    private float dex_x = 4.5f;
    private Bitmap mBitmap;
    private BitmapDrawable mBitmapDrawable;
    private EcgBean2 ecgBean2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landscape2);
        ButterKnife.inject(this);
        // Screen width in pixels. With a 1080-pixel display and the 4.5 step, the sample count
        // below is (int)(1080 / 4.5) = 240.
        width = getWindowManager().getDefaultDisplay().getWidth();
        //初始化x轴采样点个数
        pointNum = (int) (width / dex_x);

        Log.i(TAG, "width: - " + width);
        Log.i(TAG, "pointNum: - " + pointNum);
        Intent intent = getIntent();
        if (intent != null) {
            pointBeanList = new ArrayList<>();
            // The recording arrives under the "point" extra. Sample i becomes a point at x = i *
            // 4.5, so sample i = 10 sits at x = 45.0, with its raw value as y.
            ecgBean2 = (EcgBean2) intent.getSerializableExtra("point");
            List<Integer> wfDataList = ecgBean2.getEcgData();
            for (int i = 0; i < wfDataList.size(); i++) {
                PointBean pointBean = new PointBean();
                pointBean.setX(i * dex_x);
                pointBean.setY(wfDataList.get(i));
                pointBeanList.add(pointBean);
            }
        }
        if (pointBeanList != null) {
            Log.i(TAG, "pointBeanList: size - " + pointBeanList.size());
            mPathView4.setData(pointBeanList);
        }
        // This container is the view handed to the share helper on each button press.
        RelativeLayout mPdf = (RelativeLayout) findViewById(R.id.rl_pdf);
        findViewById(R.id.bt_create_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePdfUtils.share(LandscapeActivity2.this, mPdf);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //测试 - 测量时间/日期时间
        mTvPlayTime.setText(getString(R.string.measure_time) + ":" + ecgBean2.getMeasureTime() / 1000 + "s");
        // Formats the recording's millisecond timestamp with the dotted date and 24-hour time
        // pattern declared above.
        mTime.setText(sdf.format(ecgBean2.getTimeMillis()));
    }
}
