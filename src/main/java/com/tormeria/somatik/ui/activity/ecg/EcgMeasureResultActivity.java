/*
 * Shows the result of one ECG measurement received as an EcgBean under the "point" extra. From the
 * bpm data it fills in summary percentages, the average heart rate and a verdict, adds a row of
 * illness cards and replays the raw trace as an animation. onCreate inflates the layout, binds
 * views with ButterKnife and runs init, then sends message 3 to the handler. Each tick draws one
 * more sample into pathView2, moves the seek bar and reschedules itself until the last sample. The
 * sample index i is shared by the handler, the seek bar listener and the pause button.
 * isScreenPortrait is shared by the rotate button, the back key, the top bar back button and
 * onConfigurationChanged.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.IllnessAdapter;
import com.tormeria.somatik.bean.EcgBean;
import com.tormeria.somatik.bean.IllnessBean;
import com.tormeria.somatik.bean.PointBean;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.EcgGraphicView;
import com.tormeria.somatik.ui.view.HorizontalListView;
import com.tormeria.somatik.ui.view.ProgressColorValueView;
import com.tormeria.somatik.ui.widge.CircleView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.EcgDataUtils;
import com.tormeria.somatik.util.ShareUtils;
import com.tormeria.somatik.view.PathView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EcgMeasureResultActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = EcgMeasureResultActivity.class.getSimpleName();
    /**
     * Decides whether the back key and the top bar back button finish the activity or only request
     * portrait; the rotate button flips it and onConfigurationChanged resets it from the real
     * orientation.
     */
    private boolean isScreenPortrait = true;//是否竖屏
    @InjectView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @InjectView(R.id.tv_measure_time)
    TextView mTvMeasureTime;
    @InjectView(R.id.tv_gain)
    TextView mTvGain;
    @InjectView(R.id.tv_go_speed)
    TextView mTvGoSpeed;
    @InjectView(R.id.tv_ecg_value)
    TextView mTvEcgValue;
    @InjectView(R.id.iv_screen_rotate)
    ImageView mIvScreenRotate;
    @InjectView(R.id.iv_pause)
    ImageView mIvPause;
    @InjectView(R.id.tv_ecg_normal_range)
    TextView mTvEcgNormalRange;
    @InjectView(R.id.tv_normal_range)
    TextView mTvNormalRange;
    @InjectView(R.id.tv_slightly)
    TextView mTvSlightly;
    @InjectView(R.id.tv_too)
    TextView mTvToo;
    @InjectView(R.id.tv_normal_value)
    TextView mTvNormalValue;
    @InjectView(R.id.tv_slightly_value)
    TextView mTvSlightlyValue;
    @InjectView(R.id.tv_too_value)
    TextView mTvTooValue;
    @InjectView(R.id.tv_rhythm_value)
    TextView mTvRhythmValue;
    @InjectView(R.id.tv_rhythm_normal_range)
    TextView mTvRhythmNormalRange;
    @InjectView(R.id.tv_rhythm_status)
    TextView mTvRhythmStatus;
    @InjectView(R.id.tv_rhythm_normal)
    TextView mTvRhythmNormal;
    @InjectView(R.id.tv_rhythm_missing)
    TextView mTvRhythmMissing;
    @InjectView(R.id.tv_atrium_quiver)
    TextView mTvAtriumQuiver;
    @InjectView(R.id.tv_rhythm_normal_value)
    TextView mTvRhythmNormalValue;
    @InjectView(R.id.tv_rhythm_missing_value)
    TextView mTvRhythmMissingValue;
    @InjectView(R.id.tv_atrium_quiver_value)
    TextView mTvAtriumQuiverValue;
    @InjectView(R.id.measurement_analysis)
    TextView mMeasurementAnalysis;
    @InjectView(R.id.tv_hr_analysis)
    TextView mTvHrAnalysis;
    @InjectView(R.id.tv_ecg_value_range)
    TextView mTvEcgValueRange;
    @InjectView(R.id.sv_ecg_measure)
    ScrollView mSV;//ScrollView

    @InjectView(R.id.iv_create_pdf)
    ImageView mCreatePdf;
    @InjectView(R.id.pathview2)
    PathView2 pathView2;

    @InjectView(R.id.toptitle_measure_result)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ecg_graphic_view)
    EcgGraphicView mEcgGraphicView;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView mProgressColorValueView;
    @InjectView(R.id.cv_ecg_progress)
    CircleView cv_ecg_progress;
    @InjectView(R.id.cv_rhythm_progress)
    CircleView cv_rhythm_progress;
    @InjectView(R.id.bpm_percent)
    TextView mBpmPercent;
    @InjectView(R.id.activity_ecg_measure_result)
    LinearLayout activity_ecg_measure_result;
    @InjectView(R.id.ecg_result_rl)
    RelativeLayout ecg_result_rl;
    @InjectView(R.id.hr_list)
    HorizontalListView hr_list;
    @InjectView(R.id.sb)
    SeekBar sb;

    /**
     * Horizontal spacing in pixels between drawn samples; it fixes both each point's x coordinate
     * and how many points fit across the screen.
     */
    private float dex_x = 2.5f;
    /**
     * Set in init as width / dex_x, e.g. 1080 px / 2.5 = 432; a sweep wraps once pointList holds
     * pointNum + 1 points.
     */
    private int pointNum;//屏幕所占的点数
    /**
     * pointList holds the sweep now being drawn from the left edge. pointList2 holds the previous
     * sweep, which loses its oldest point on each new sample, so the old trace is erased just
     * ahead of the new one.
     */
    private List<PointBean> pointList, pointList2;
    private int mAverage;//平均心率
    /**
     * ecg数据
     */
    private String mPoint;
    /**
     * Sample slot within the current sweep; DrawPath increments it before use and sets it to 0
     * when a sweep wraps.
     */
    private int x;
    private int width;
    /**
     * Samples decoded from mPoint by String2Int; stays null when the bean carries no ECG string,
     * which makes DrawPath return and stops the handler loop.
     */
    private List<Integer> integers;
    /**
     * Index of the next sample in integers to draw; the handler advances it and onProgressChanged
     * moves it when the user moves the seek bar.
     */
    private int i = 0;

    /**
     * Places sample i at ((x - 1) * dex_x, value), e.g. the third tick of a sweep gives x = 5.0,
     * and hands both lists to pathView2. On wrap, pointList moves into pointList2 and x restarts
     * at 0, so the next point lands at the left edge again. Once i is past the end, x still grows
     * but nothing is drawn.
     */
    private void DrawPath() {

        if (integers == null) {
            return;
        }
        x++;
        PointBean pointBean = new PointBean();
        if (i < integers.size()) {

            pointBean.setX((x - 1) * dex_x);
            pointBean.setY(integers.get(i));
            i++;
            pointList.add(pointBean);
            if (pointList2.size() > 0) {
                pointList2.remove(0);
            }
            pathView2.setData(pointList, pointList2);

            if (pointList.size() >= pointNum + 1) {
                Log.e("zgy", "越界");
                x = 0;
                pointList2.addAll(pointList);
                pointList.clear();
            }
        }

    }

    /**
     * The eight illness entries built in initIllData; taps on the horizontal list index into this
     * list by position.
     */
    private List<IllnessBean> mMyIll;//模拟数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_measure_result);
        // Views must be bound before init, which writes text into them. init must finish before
        // the first message 3, because DrawPath reads integers and both point lists.
        ButterKnife.inject(this);
        init();
        mhandler.sendEmptyMessage(3);
    }

    /**
     * Message 3 is the playback tick. Progress is i as a share of the samples, e.g. i = 250 of
     * 1000 gives 0.25 and a bar value of 25. The tick reposts itself after 1 ms while the share is
     * below 1. At the last sample setProgress(100) makes onProgressChanged show the play icon.
     * With an empty list the share is 0/0, NaN, which fails the test, so the loop stops after one
     * tick.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    DrawPath();
                    if (integers != null) {
                        float percent = (float) i / (float) integers.size();
                        Log.i("percent", String.valueOf(percent));
                        // setProgress calls onProgressChanged when the value changes; only user
                        // changes move i there.
                        sb.setProgress((int) (percent * 100));
                        if (percent < 1) {
                            mhandler.sendEmptyMessageDelayed(3, 1);
                        }
                    }
                    break;
            }
        }
    };
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

    private EcgBean mEcgBean;

    /**
     * initIntentData has to run before initIllData, because the illness list is filtered using
     * mAverage. pointNum comes from the display width at this moment, e.g. 720 px / 2.5 = 288
     * points per sweep.
     */
    private void init() {
        initIntentData();
        initIllData();
        pointList = new ArrayList<>();
        pointList2 = new ArrayList<>();
        if (mPoint != null) {
            integers = String2Int(mPoint);
        }
        width = getWindowManager().getDefaultDisplay().getWidth();
        pointNum = (int) (width / dex_x);

        mContext = this;
        //设置颜色
        cv_ecg_progress.setPaintColor(getResources().getColor(R.color.main_top_tab_color),
                getResources().getColor(R.color.heart_rate_bg), 5);
        cv_rhythm_progress.setPaintColor(getResources().getColor(R.color.main_top_tab_color),
                getResources().getColor(R.color.heart_rate_bg), 5);
        initTopBar();
        // Registered last, so from here on each setProgress by the handler reaches
        // onProgressChanged.
        sb.setOnSeekBarChangeListener(this);
    }

    private void initIntentData() {

        String[] strings = new String[]{getString(R.string.measure_low),
                getString(R.string.measure_high), getString(R.string.measure_normal)};
        String[] strings2 = new String[]{getString(R.string.evaluate_low),
                getString(R.string.evaluate_high), getString(R.string.evaluate_normal)};
        mEcgBean = (EcgBean) getIntent().getSerializableExtra("point");
        // A measure time below 1 becomes 30 before it is shown here or passed on to
        // LandscapeActivity.
        if (mEcgBean.getMeasureTime()<1){mEcgBean.setMeasureTime(30);}
        mPoint = mEcgBean.getEcgData();
        Log.i(TAG, "mPoint:" + mPoint);
        Log.i(TAG, "data.size()" + (mPoint == null ? 0 : mPoint.length()));

        final String list = mEcgBean.getBpmData();
        String timeStr = getString(R.string.measure_time);
        mTvPlayTime.setText(timeStr + ":" +
                mEcgBean.getMeasureTime() + "s");

        mAverage = EcgDataUtils.getAverageEcg(list);

        int ecgPrenct = EcgDataUtils.getEcgPercent(list);
        int slightlyOffPercent = EcgDataUtils.getSlightlyOffPercent(list);
        // The third band is what ecgPrenct and slightlyOffPercent leave of 100, floored at 0: 70
        // and 20 give 10, while 80 and 30 give 0.
        int tooEscape = 100 - ecgPrenct - slightlyOffPercent < 0 ? 0 : 100 - ecgPrenct - slightlyOffPercent;

        int irregularPercent = EcgDataUtils.getIrregularPercent(list);
        // Same remainder rule, using the rhythm share irregularPercent.
        int ableEscape = 100 - ecgPrenct - irregularPercent < 0 ? 0 : 100 - ecgPrenct - irregularPercent;

        //设置数据
        mProgressColorValueView.setColors(new int[][]{
                {50, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#6ED249")},
                {150, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#EF746B")}
        });
        // The band ends 50, 100, 150 and 210 match the top labels set below, and 210 is the
        // scale's maximum; setMove places the marker at mAverage.
        mProgressColorValueView.setMaxValue(210);
        mProgressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        mProgressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        mProgressColorValueView.setTopStrings(new String[]{"50", "100", "150", "210"});
        mProgressColorValueView.setMove(mAverage);
        String strEcg = getResources().getString(R.string.ecg_value_range1);
        String strRhythm = getResources().getString(R.string.rhythm_status1);
        // The resource text holds "--" as a placeholder that replace swaps for the percent, e.g.
        // 85 gives "85%".
        final String s_ecg = strEcg.replace("--", ecgPrenct + "%");//新建个字符串变量放进去，
        final String s_rhythm = strRhythm.replace("--", ecgPrenct + "%");//新建个字符串变量放进去，

        //设置值
        mTvEcgValueRange.setText(s_ecg);
        mTvRhythmStatus.setText(s_rhythm);

        cv_ecg_progress.setPercent(ecgPrenct);
        cv_rhythm_progress.setPercent(ecgPrenct);

        mBpmPercent.setText(ecgPrenct + "%");
        mTvRhythmNormalValue.setText(ecgPrenct + "%");

        mTvNormalValue.setText(ecgPrenct + "%");
        mTvRhythmValue.setText(ecgPrenct + "%");
        mTvSlightlyValue.setText(slightlyOffPercent + "%");//一般
        mTvTooValue.setText(tooEscape + "%");//太过
        mTvRhythmMissingValue.setText(irregularPercent + "%");
        mTvAtriumQuiverValue.setText(ableEscape + "%");//可能逃逸


        mTvMeasureTime.setText(sdf.format(mEcgBean.getTimeMillis()));
        String measure_heart_rate = getResources().getString(R.string.measure_heart_rate);
        mTvEcgValue.setText(getString(R.string.heart_rate) + ":" + mAverage + " bpm");

        // Picks the verdict from the average: below 60 uses index 0 of both arrays, above 100 uses
        // index 1, and 60 to 100 inclusive uses index 2, so 100 still counts as normal.
        if (mAverage < 60) {
            mMeasurementAnalysis.setText(strings[0]);
            mTvHrAnalysis.setText(strings2[0]);
        } else if (mAverage > 100) {
            mMeasurementAnalysis.setText(strings[1]);
            mTvHrAnalysis.setText(strings2[1]);
        } else {
            mMeasurementAnalysis.setText(strings[2]);
            mTvHrAnalysis.setText(strings2[2]);
        }
    }

    /**
     * Builds the eight entries from paired name and detail resources, each with a fixed "20%". It
     * then passes the list EcgDataUtils.getIllList returns for them and mAverage to the horizontal
     * list. A tap opens the popup for the entry at the same position in mMyIll.
     */
    private void initIllData() {
        mMyIll = new ArrayList<IllnessBean>();
        String[] themes = new String[]{getString(R.string.anemia),
                getString(R.string.diabetes), getString(R.string.hypertension),
                getString(R.string.hypertensional), getString(R.string.hypoglycemia),
                getString(R.string.cold), getString(R.string.cardiopathy), getString(R.string.fever)
        };
        String[] themes2 = new String[]{getString(R.string.anemia_detail),
                getString(R.string.diabetes_detial), getString(R.string.hypertension_detial),
                getString(R.string.hypertensional_detial), getString(R.string.hypoglycemia_detial),
                getString(R.string.cold_detial), getString(R.string.cardiopathy_detial),
                getString(R.string.fever_detial)

        };
        // themes and themes2 are matched by index, so a name and its detail must sit at the same
        // position in both arrays.
        for (int i = 0; i < themes.length; i++) {
            IllnessBean illnessBean = new IllnessBean();
            illnessBean.setillDetial(themes2[i]);
            illnessBean.setIllName(themes[i]);
            illnessBean.setPercent("20%");
            Log.i("wxk", illnessBean.toString());
            mMyIll.add(illnessBean);
        }
        Log.i("wxk", "55---" + mMyIll.size());
        //初始化横向列表
        IllnessAdapter illnessAdapter = new IllnessAdapter(EcgDataUtils.getIllList(mMyIll, mAverage), this);
        hr_list.setAdapter(illnessAdapter);//采用自定义横向布局
        hr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 该方法实现listview的点击事件
             */
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initIllDetial(mMyIll.get(position));
            }
        });
    }

    /**
     * Shows pop_ill_detial at the bottom of the root layout and dims the window to 0.3 alpha. Only
     * the dismiss listener restores full alpha, so a popup shown without it would leave the screen
     * dimmed.
     */
    private void initIllDetial(final IllnessBean illnessBean) {
        View rootView = LayoutInflater.from(this).inflate(R.layout.pop_ill_detial, null);
        PopupWindow popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation((View) findViewById(R.id.activity_ecg_measure_result), Gravity.BOTTOM, 0, 0);
        TextView textView_detail = (TextView) rootView.findViewById(R.id.pop_detail);
        TextView textView_name = (TextView) rootView.findViewById(R.id.pop_name);
        textView_detail.setText(illnessBean.getillDetial());
        textView_name.setText(illnessBean.getIllName());
        backgroundAlpha(0.3f);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Changes the alpha of the whole activity window through its layout params: 1 is opaque and
     * 0.3 is the dimmed state used while a popup is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 把16进制字符串转换成整型列表，每4个字符为一个值（低字节在前）
     */
    private List<Integer> String2Int(String strings) {
        // Each 4-character group is swapped pairwise before parsing, e.g. "3412" becomes "1234",
        // which is 0x1234 = 4660, so values run from 0 to 65535. Integer division drops 1 to 3
        // trailing characters, so a 10-character string gives 2 values. A non-hex character makes
        // Integer.valueOf throw NumberFormatException.
        List<Integer> integers = new ArrayList<>();
        for (int i = 0; i < strings.length() / 4; i++) {
            String one = strings.substring(i * 4, i * 4 + 2);
            String two = strings.substring(i * 4 + 2, i * 4 + 4);
            String o_t = two + one;
            Integer i_o_t = Integer.valueOf(o_t, 16);
            Log.e(TAG, "s--" + o_t + "--value-" + i_o_t);
            integers.add(i_o_t);
        }
        return integers;
    }

    private void initTopBar() {
        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In portrait the top-bar back button closes the screen; otherwise it requests
                // portrait.
                if (isScreenPortrait) {
                    finish();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        mCommonTopBar.setTitle(getResources().getString(R.string.measure_result));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.heart_rate_bg));
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(EcgMeasureResultActivity.this, mSV);
            }
        });
    }


    /**
     * Sets isScreenPortrait from the orientation now in effect, so the flag also follows rotations
     * that did not come from the rotate button; other orientation values leave it unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果现在开启了横屏幕
            isScreenPortrait = false;

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //如果现在开启了竖屏幕
            isScreenPortrait = true;
        }
    }

    /**
     * Tracks the pause button icon; onProgressChanged also sets it to 1 when progress reaches 100.
     */
    private int isPlay = 0;//0: 播放中   1: 暂停

    /**
     * The three bound buttons are told apart by id. iv_create_pdf opens LandscapeActivity with the
     * raw hex string, the measure time and the timestamp. iv_pause stops or resumes the handler
     * loop. iv_screen_rotate flips isScreenPortrait and requests the matching orientation.
     */
    @Override
    @OnClick({R.id.iv_screen_rotate, R.id.iv_pause, R.id.iv_create_pdf})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_create_pdf:
                Intent intent = new Intent(this, LandscapeActivity.class);
                intent.putExtra("list", mPoint);
                intent.putExtra("time", mEcgBean.getMeasureTime());
                intent.putExtra("timeMillis", mEcgBean.getTimeMillis());
                startActivity(intent);
                break;
            case R.id.iv_pause:
                if (isPlay == 0) {
                    // Removing pending message 3 is what halts playback; i keeps its value, so the
                    // next resume continues from the same sample.
                    mhandler.removeMessages(3);
                    mIvPause.setImageResource(R.drawable.play);
                    isPlay = 1;
                } else if (isPlay == 1) {//暂停的时候播放
                    // Resuming posts a tick at once and continues from the current i, or from the
                    // start once every sample has been drawn.
                    if (integers != null && i >= integers.size()) {
                        i = 0;
                        sb.setProgress(0);
                    }
                    mhandler.sendEmptyMessage(3);
                    mIvPause.setImageResource(R.drawable.pause);
                    isPlay = 0;
                }

                break;
            case R.id.iv_screen_rotate:
                isScreenPortrait = !isScreenPortrait;
                if (isScreenPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is cleared right after unbinding, so no queued tick can run DrawPath or
        // setProgress against the nulled pathView2 and sb.
        ButterKnife.reset(this);
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i("zgy", "i:" + progress);
        // Maps seek position to a sample index, e.g. 1000 samples at 40 gives i = 400; the
        // handler's own setProgress calls also land here but leave i as it is.
        if (fromUser) {
            i = integers.size() * progress / 100;
        }
        // Reaching 100 marks playback stopped, whether the handler or a drag got there. A drag to
        // 100 also sets i to the end, so the next resume restarts from sample 0.
        if (progress == 100) {
            mIvPause.setImageResource(R.drawable.play);
            isPlay = 1;
        }
        Log.i("seek", "onProgressChanged");
    }

    //滑动条开始滑动
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("seek", "onStartTrackingTouch");
    }

    //滑动条停止滑动
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("seek", "onStopTrackingTouch");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isScreenPortrait) {
                finish();
            } else {

                // In landscape, back requests portrait instead of leaving; returning false
                // here skips the default back handling.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
