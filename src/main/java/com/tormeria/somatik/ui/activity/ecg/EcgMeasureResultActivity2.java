/*
 * Shows a stored ECG measurement: it replays the samples as a scrolling trace and fills heart-rate
 * and rhythm summaries from the bean passed in the "point" extra. onCreate sets the layout, binds
 * the views, runs init, then posts message 3 to mhandler. Each message 3 draws one sample through
 * DrawPath, moves the seek bar to the share drawn so far and reposts itself after 1 ms until every
 * sample is drawn. The index i is shared by the ticker, the seek bar listener and the pause
 * button, and isPlay tracks whether playback runs. Orientation is toggled by a button and tracked
 * in isScreenPortrait; back in landscape returns to portrait.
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
import android.view.Display;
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
import com.tormeria.somatik.bean.EcgBean2;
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

/**
 * 心电测量结果
 */
public class EcgMeasureResultActivity2 extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @InjectView(R.id.toptitle_measure_result)
    CommonTopBar mCommonTopBar;

    @InjectView(R.id.cv_ecg_progress)
    CircleView cv_ecg_progress;

    @InjectView(R.id.cv_rhythm_progress)
    CircleView cv_rhythm_progress;

    @InjectView(R.id.activity_ecg_measure_result)
    LinearLayout activity_ecg_measure_result;

    @InjectView(R.id.ecg_result_rl)
    RelativeLayout ecg_result_rl;

    @InjectView(R.id.sb)
    SeekBar sb;

    @InjectView(R.id.hr_list)
    HorizontalListView hr_list;
    /**
     * 待播放的心电数据
     */
    private ArrayList<Integer> list;
    /**
     * Measurement passed under the "point" extra. init reads its samples, time and heart rates
     * from it, and the PDF button forwards it to LandscapeActivity2.
     */
    private EcgBean2 ecgBean2;

    private static final String TAG = "EcgMeasureResultActivity2";
    private boolean isScreenPortrait = true;//是否竖屏

    @InjectView(R.id.iv_create_pdf)
    ImageView mCreatePdf;
    @InjectView(R.id.ecg_graphic_view)
    EcgGraphicView mEcgGraphicView;
    @InjectView(R.id.tv_play_time)
    TextView mTvPlayTime;//测量时长
    @InjectView(R.id.tv_measure_time)
    TextView mTvMeasureTime;
    @InjectView(R.id.tv_gain)
    TextView mTvGain;//增益
    @InjectView(R.id.tv_go_speed)
    TextView mTvGoSpeed;//走纸速度
    @InjectView(R.id.tv_ecg_value)
    TextView mTvEcgValue;//平均心率
    @InjectView(R.id.iv_screen_rotate)
    ImageView mIvScreenRotate;
    @InjectView(R.id.pathview2)
    PathView2 pathView2;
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
    TextView mMeasurementAnalysis;//检测结果的分析
    @InjectView(R.id.tv_hr_analysis)
    TextView mTvHrAnalysis;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView mProgressColorValueView;//平均心率刻度条
    @InjectView(R.id.bpm_percent)
    TextView mBpmPercent;
    @InjectView(R.id.tv_ecg_value_range)
    TextView mTvEcgValueRange;
    @InjectView(R.id.sv_ecg_measure)
    ScrollView mSV;

    /**
     * Points of the sweep being drawn, with x positions from 0 upward. pointList2 holds the
     * previous sweep, which DrawPath removes from its front as the new sweep advances.
     */
    private List<PointBean> pointList;//绘制的点的集合
    private List<PointBean> pointList2;
    /**
     * Pixels between neighbouring samples on screen; pointNum is derived from it in init.
     */
    private float dex_x = 4.50f;//横坐标的梯度
    private int x;//当前点在屏幕上的序号

    private int width;
    /**
     * Samples per screen width, computed once in init from the display width at that moment.
     */
    private int pointNum;
    private List<Integer> mPoint;
    private int mAverage;//平均心率值

    private List<IllnessBean> mMyIll;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

    /**
     * Drives playback on the main thread. Message 3 is the only one handled, and each handled
     * message reposts the next, so removing message 3 stops playback.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    DrawPath();
                    if (list != null) {
                        // Share of samples drawn: with 2000 samples and i at 500, a is 0.25 and
                        // the bar moves to 25.
                        float a = (float) i / list.size();
                        Log.i("percent", String.valueOf(a));
                        // Changing progress also fires onProgressChanged, which leaves i as it
                        // is because the progress matches i.
                        sb.setProgress((int) (a * 100));
                        // Reposting stops once i reaches list.size() and a is 1.0. The bar
                        // reaching 100 then makes onProgressChanged switch to the paused state.
                        if (a < 1.0) {
                            mhandler.sendEmptyMessageDelayed(3, 1);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Adds one sample to the current sweep and redraws both sweeps. x is incremented on every
     * call, while i only advances when a sample remains.
     */
    private void DrawPath() {

        if (list == null) {
            return;
        }
        x++;
        PointBean pointBean = new PointBean();
        if (i < list.size()) {
            // The n-th point of a sweep lands at (n-1) * dex_x px, so x 1 sits at 0 and x 3 at 9.
            pointBean.setX((x - 1) * dex_x);
            pointBean.setY(list.get(i));
            i++;
            pointList.add(pointBean);
            // Dropping the oldest point of the previous sweep on each step erases it just ahead of
            // the new trace, so the old sweep shrinks by one point per new point.
            if (pointList2.size() > 0) {

                pointList2.remove(0);
            }
            pathView2.setData(pointList, pointList2);
            // After pointNum + 1 points (241 when 240 fit) the sweep has crossed the width. x
            // restarts at 0, and the finished sweep becomes the previous one.
            if (pointList.size() >= pointNum + 1) {
                Log.e("zgy", "越界");
                x = 0;
                pointList2.addAll(pointList);
                pointList.clear();
            }
        }
        Log.i(TAG, "x:" + x + "\n" + "i:" + i);
    }

    /**
     * Index of the next sample of list to draw. DrawPath advances it, onProgressChanged moves it
     * when the seek bar jumps, and the pause button resets it to 0 once the end has been reached.
     */
    private int i = 0;


    /**
     * 0 while the ticker runs, 1 while paused or after reaching the end; onClick and
     * onProgressChanged switch it.
     */
    private int isPlay = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_measure_result);
        ButterKnife.inject(this);
        init();
        // Posted only after init, because DrawPath needs pointList, pointList2 and pointNum, which
        // init creates.
        mhandler.sendEmptyMessage(3);
    }

    /**
     * Reads the bean, fills the summary views, sets up the trace geometry and the top bar, then
     * registers the seek bar listener. The heart-rate part reads ecgBean2 directly, so it depends
     * on the "point" extra being present.
     */
    private void init() {
        initIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            ecgBean2 = (EcgBean2) intent.getSerializableExtra("point");
            if (ecgBean2 != null) {

                list = (ArrayList<Integer>) ecgBean2.getEcgData();
                mTvMeasureTime.setText(sdf.format(ecgBean2.getTimeMillis()));
                mTvPlayTime.setText(getString(R.string.measure_time) + ":" + ecgBean2.getMeasureTime() / 1000 + "s");
            }
        }
        if (list != null) {
            Log.i(TAG, "a:" + list.toString());
        }
        // Both arrays are ordered low, high, normal, and the average-rate branches below pick
        // index 0, 1 or 2 from each.
        String[] s = new String[]{getString(R.string.measure_low),
                getString(R.string.measure_high),
                getString(R.string.measure_normal)
        };

        String[] s1 = new String[]{
                getString(R.string.evaluate_low),
                getString(R.string.evaluate_high),
                getString(R.string.evaluate_normal)
        };
        List<Integer> heartrates = ecgBean2.getHeartrates();
        mAverage = EcgDataUtils.getAverageEcg(heartrates);
        // Runs after mAverage is computed, so getIllList receives the measured average.
        initIllData();
        int percent = EcgDataUtils.getEcgPercent(heartrates);
        int slightlyPenrcent = EcgDataUtils.getSlightlyOffPercent(heartrates);
        // Whatever share is neither normal nor slightly off counts as too far off. Percent 70 and
        // slightly 20 give 10, while 85 and 20 would give -5, which is clamped to 0.
        int tooPercent = 100 - percent - slightlyPenrcent;
        if (tooPercent < 0) {
            tooPercent = 0;
        }
        int missPercent = EcgDataUtils.getIrregularPercent(heartrates);
        // Built the same way from percent and the irregular share: 70 and 25 give 5, and a
        // negative result is clamped to 0.
        int atriumPercent = 100 - percent - missPercent;
        if (atriumPercent < 0) {
            atriumPercent = 0;
        }
        // Each row pairs a scale value with a color for the bar. The bar's maximum is set to 210
        // to match the last row and the top labels.
        int[][] colorArray = new int[][]{
                {50, Color.parseColor("#EF746B")},
                {100, Color.parseColor("#6ED249")},
                {150, Color.parseColor("#FFB471")},
                {210, Color.parseColor("#EF746B")}
        };
        mProgressColorValueView.setColors(colorArray);
        mProgressColorValueView.setMaxValue(210f);
        mProgressColorValueView.setBottomTriangleColor(Color.parseColor("#4FA1B4"));
        mProgressColorValueView.setBottomLineColor(Color.parseColor("#4FA1B4"));
        mProgressColorValueView.setTopStrings(new String[]{"50", "100", "150", "210"});
        // Places the bar's marker at the average rate.
        mProgressColorValueView.setMove(mAverage);
        String des1 = getResources().getString(R.string.ecg_value_range1);
        String des2 = getResources().getString(R.string.rhythm_status1);
        // "--" in each resource string is replaced by the percentage; percent 80 puts "80%" in its
        // place.
        String des12 = des1.replace("--", percent + "%");
        String des22 = des2.replace("--", percent + "%");
        mTvEcgValueRange.setText(des12);
        mTvRhythmStatus.setText(des22);
        cv_ecg_progress.setPercent(percent);
        cv_rhythm_progress.setPercent(percent);
        mBpmPercent.setText(percent + "%");
        mTvRhythmNormalValue.setText(percent + "%");
        mTvNormalValue.setText(percent + "%");
        mTvRhythmValue.setText(percent + "%");
        mTvSlightlyValue.setText(slightlyPenrcent + "%");
        mTvTooValue.setText(tooPercent + "%");
        mTvRhythmMissingValue.setText(missPercent + "%");
        mTvAtriumQuiverValue.setText(atriumPercent + "%");
        getResources().getString(R.string.measure_heart_rate);
        mTvEcgValue.setText(getString(R.string.average_heart) + ":" + mAverage + " bpm");
        // Below 60 is low, above 100 is high, and 60 through 100 inclusive is normal, so an
        // average of 100 shows the normal texts.
        if (mAverage < 60) {
            mMeasurementAnalysis.setText(s[0]);
            mTvHrAnalysis.setText(s1[0]);
        } else if (mAverage > 100) {
            mMeasurementAnalysis.setText(s[1]);
            mTvHrAnalysis.setText(s1[1]);
        } else {
            mMeasurementAnalysis.setText(s[2]);
            mTvHrAnalysis.setText(s1[2]);
        }

        pathView2.setPlus_y(-400);
        pointList = new ArrayList<>();
        pointList2 = new ArrayList<>();
        // pointNum is how many samples fit across the display: a width of 1080 px at 4.5 px gives
        // 240.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        pointNum = (int) (width / dex_x);

        mContext = this;
        cv_ecg_progress.setPaintColor(getResources().getColor(R.color.main_top_tab_color), getResources().getColor(R.color.heart_rate_bg), 5);
        cv_rhythm_progress.setPaintColor(getResources().getColor(R.color.main_top_tab_color), getResources().getColor(R.color.heart_rate_bg), 5);
        initTopBar();
        // Registered last, after list and the views are ready, since onProgressChanged reads
        // list.size().
        sb.setOnSeekBarChangeListener(this);
    }

    /**
     * Builds eight illness entries from the two arrays in matching order, each with a name, its
     * detail text and a fixed "20%". The adapter shows the list that EcgDataUtils.getIllList
     * derives from these entries and the average rate.
     */
    private void initIllData() {
        mMyIll = new ArrayList<>();
        String ills[] = {getString(R.string.anemia),
                getString(R.string.diabetes),
                getString(R.string.hypertension),
                getString(R.string.hypertensional),
                getString(R.string.hypoglycemia),
                getString(R.string.cold),
                getString(R.string.cardiopathy),
                getString(R.string.fever),
        };
        String detials[] = {getString(R.string.anemia_detail),
                getString(R.string.diabetes_detial),
                getString(R.string.hypertension_detial),
                getString(R.string.hypertensional_detial),
                getString(R.string.hypoglycemia_detial),
                getString(R.string.cold_detial),
                getString(R.string.cardiopathy_detial),
                getString(R.string.fever_detial),
        };
        for (int i = 0; i < ills.length; i++) {
            IllnessBean iB = new IllnessBean();
            iB.setillDetial(detials[i]);
            iB.setIllName(ills[i]);
            iB.setPercent("20%");
            Log.i("wxk", iB.toString());
            mMyIll.add(iB);
        }
        Log.i("wxk", "55---" + mMyIll.size());
        IllnessAdapter illnessAdapter = new IllnessAdapter(EcgDataUtils.getIllList(mMyIll, mAverage), this);
        hr_list.setAdapter(illnessAdapter);
        hr_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens the detail popup for the entry of mMyIll at the tapped position.
                initIllDetial(mMyIll.get(position));
            }
        });
    }
    /**
     * Shows the name and detail of bean in a full-width popup at the bottom of the root layout. It
     * dims the window while the popup is open and restores full opacity when it is dismissed.
     */
    private void initIllDetial(IllnessBean bean){
        View v1 = LayoutInflater.from(this).inflate(R.layout.pop_ill_detial, null);
        PopupWindow pop = new PopupWindow(v1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop.setFocusable(true);    //点击空白处时，隐藏掉pop窗口
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());

        pop.showAtLocation((View) findViewById(R.id.activity_ecg_measure_result), Gravity.BOTTOM, 0, 0);
        TextView pop_detial = (TextView) v1.findViewById(R.id.pop_detail);
        TextView pop_name = (TextView) v1.findViewById(R.id.pop_name);
        pop_detial.setText(bean.getillDetial());
        pop_name.setText(bean.getIllName());

        // Dims the whole window to 30% opacity; the dismiss listener below sets it back to 1.
        backgroundAlpha(0.3f);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }
    /**
     * Changes the alpha in the activity's window attributes, so the whole window fades rather than
     * a single view.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Parses a hex string four characters at a time, swapping the two 2-character halves of each
     * group before reading it in base 16, so "3412" gives 0x1234 = 4660. Characters left over
     * after the last full group of four are ignored, and a group with non-hex characters throws
     * NumberFormatException.
     */
    private List<Integer> String2Int(String s) {

        List<Integer> list = new ArrayList<>();

        for (int x = 0; x < s.length() / 4; x++) {

            String s1 = s.substring(x * 4, x * 4 + 2);
            String s2 = s.substring(x * 4 + 2, x * 4 + 4);
            s2 = s2 + s1;

            Integer ii = Integer.valueOf(s2, 16);
            Log.e(TAG,"s--"+s2+"--value-"+ii);
            list.add(ii);

        }

        return list;

    }

    /**
     * Sets the back arrow, title, color and share button of the top bar; sharing hands the scroll
     * view mSV to ShareUtils.share.
     */
    private void initTopBar() {
        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves only in portrait; in landscape it requests portrait instead of
                // finishing.
                if (isScreenPortrait) {
                    finish();
                } else {
                    EcgMeasureResultActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        mCommonTopBar.setTitle(getResources().getString(R.string.measure_result));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.heart_rate_bg));
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(EcgMeasureResultActivity2.this, mSV);
            }
        });
    }

    /**
     * Keeps isScreenPortrait in line with the orientation actually in effect after a change,
     * whether the change came from the rotate button or from back handling. Orientation values
     * other than landscape and portrait leave the flag unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isScreenPortrait = false;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isScreenPortrait = true;
        }
    }


    @OnClick({R.id.iv_create_pdf, R.id.iv_screen_rotate, R.id.iv_pause})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create_pdf://生成pdf
                // Opens LandscapeActivity2 with the samples under "list" and the whole bean under
                // "point".
                Intent in = new Intent(EcgMeasureResultActivity2.this, LandscapeActivity2.class);
                in.putIntegerArrayListExtra("list", list);
                in.putExtra("point", ecgBean2);
                startActivity(in);
                break;
            case R.id.iv_screen_rotate://旋转屏幕
                // The flag flips before the request, so it reflects the requested orientation at
                // once; onConfigurationChanged later confirms it.
                isScreenPortrait = !isScreenPortrait;
                if (isScreenPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.iv_pause:

                // Pausing drops the pending message 3, which ends the self-reposting loop while
                // keeping i where it is.
                if (isPlay == 0) {
                    mhandler.removeMessages(3);
                    mIvPause.setImageResource(R.drawable.play);
                    isPlay = 1;
                } else if (isPlay == 1) {
                    // Once every sample has been drawn, play starts again from the beginning.
                    if (list != null && i >= list.size()) {
                        i = 0;
                        sb.setProgress(0);
                    }
                    // Resuming posts message 3 again, so drawing continues from i.
                    mhandler.sendEmptyMessage(3);
                    mIvPause.setImageResource(R.drawable.pause);
                    isPlay = 0;
                }

                break;
        }
    }

    private void initIntentData() {

    }

    @Override
    protected void onDestroy() {
        // The bound views are cleared first, then every pending message and callback is removed,
        // so no draw runs after the activity is destroyed.
        super.onDestroy();
        ButterKnife.reset(this);
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i("zgy", "i:" + progress);
        // list must be non-null here. Integer division: size 2000 at progress 25 gives i 500.
        // A progress that already matches i, as the ticker sets it, leaves i as it is.
        if (progress != (int) ((float) i / list.size() * 100)) {
            i = list.size() * progress / 100;
        }
        // Reaching 100, whether from the ticker or a drag, shows the play icon and marks playback
        // as paused. The next press of the pause button then restarts from the beginning.
        if (progress == 100) {
            mIvPause.setImageResource(R.drawable.play);
            isPlay = 1;
        }

        Log.i("seek", "onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("seek", "onStartTrackingTouch");
    }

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
                // In landscape, back requests portrait instead of finishing. Returning
                // false reports the key as not handled.
                EcgMeasureResultActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
