/*
 * Edits the sedentariness reminder: an on/off switch, a start and end time chosen on hour and
 * minute wheels, and an interval chosen from a spinner. Values load from SPUtils preferences when
 * the screen is created. They are written back, and the interval is sent through CommandManager,
 * when the top bar's save option is tapped. Tapping the start or end row opens the wheel panel,
 * seeds the wheels and records which time is being edited. Each wheel change then rewrites the
 * labels through upTime, which marks the end time with the next_day text when it does not fall
 * after the start.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.ui.widge.pickerview.LoopListener;
import com.tormeria.somatik.ui.widge.pickerview.LoopView;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SedentarinessActivity extends BaseActivity {

	@InjectView(R.id.ir_noti_on)
	ItemRelativeLayout ir_noti_on;
	@InjectView(R.id.rl_start)
	RelativeLayout rl_start;
	@InjectView(R.id.rl_end)
	RelativeLayout rl_end;
	@InjectView(R.id.tv_start)
	TextView tv_start;
	@InjectView(R.id.tv_end)
	TextView tv_end;
	@InjectView(R.id.tv_time_start)
	TextView tv_time_start;
	@InjectView(R.id.tv_time_end)
	TextView tv_time_end;

	@InjectView(R.id.rl_time)
	RelativeLayout rl_time;

	@InjectView(R.id.loopview_hour)
	LoopView loopview_hour;
	@InjectView(R.id.loopview_min)
	LoopView loopview_min;
	@InjectView(R.id.jiuzhuo)
	LinearLayout jiuzhuo;
	@InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
	/**
	 * These lists hold zero-padded labels, "00" to "23" and "00" to "59", so a wheel index maps
	 * straight to a label.
	 */
	private ArrayList<String> hours;
	private ArrayList<String> mins;

	/**
	 * upTime parses these strings, so they must be set by a wheel selection or
	 * setLoopviewCurrentTime before it runs.
	 */
	private String hour;
	private String minute;

	private ImageView iv_noti;

	private boolean isSedentarinessNoti;

	private int jiuzuoTime;

	private int startOrEndTime; // 选择的是开始时间1，还是结束时间：2

	private boolean isNextDay;
	private String startTime;
	private String endTime;
    private CommandManager mManager;

	private static final String TAG = SedentarinessActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentariness);
        ButterKnife.inject(this);
        // inject must run before init, because init reads the injected fields.
        init();
	}

	private void init() {

		mManager = CommandManager.getInstance(this);
		initTopBar();

		initView();

		initTimeLoop();

		// The interval row is shown only when this flag is stored as true; the default false hides
		// it.
		hasJiuzuo = SPUtils.getBoolean(SedentarinessActivity.this, SPUtils.HAS_JIUZUO_SETTING, false);

		jiuzhuo.setVisibility(hasJiuzuo ? View.VISIBLE : View.GONE);
	}

	private void initTimeLoop() {
		hours = new ArrayList<String>();
		mins = new ArrayList<String>();

		for (int i = 0; i < 24; i++) {
			// For example, i = 7 gives "07".
			hours.add(String.format("%02d", i));
		}

		for (int i = 0; i < 60; i++) {
			mins.add(String.format("%02d", i));
		}

		loopview_hour.setNotLoop();
		loopview_min.setNotLoop();
		loopview_hour.setList(hours);
		loopview_min.setList(mins);
		// The wheels sit at 00:00 until a row tap moves them to that row's time.
		loopview_hour.setCurrentItem(0);
		loopview_min.setCurrentItem(0);
		loopview_hour.setListener(new LoopListener() {

			@Override
			public void onItemSelect(int item) {
				hour = hours.get(item);

				upTime();
			}
		});
		loopview_min.setListener(new LoopListener() {

			@Override
			public void onItemSelect(int item) {
				minute = mins.get(item);

				upTime();
			}
		});
	}

	/**
	 * The start branch writes the new start and then re-checks the existing end label against it.
	 * The end branch checks the new end against the start label.
	 */
	private void upTime() {
		if (startOrEndTime == 1) {// 点击的start
			tv_time_start.setText(hour + ":" + minute);

			String entTimes = tv_time_end.getText().toString().trim();

			if (!TextUtils.isEmpty(entTimes)) {

				int mEndHour = Integer.parseInt(hour);
				int mEndMinute = Integer.parseInt(minute);

				String[] entTime = entTimes.split(":");

				if (entTime != null && entTime.length == 2) {
					// The last two characters of the part before ':' drop any next_day prefix, so
					// "<next_day>07" becomes 7.
					int entHour = Integer.parseInt(entTime[0].substring(entTime[0].length() - 2));
					int entMinute = Integer.parseInt(entTime[1]);
					boolean isOpenYesterday = false;
					// Equal times count as the next day. With start 22:30 and end 07:00, 22 > 7,
					// so the end becomes next_day + "07:00".
					if (mEndHour > entHour || (mEndHour == entHour && mEndMinute >= entMinute)) {

						isOpenYesterday = true;
					}

					String endTime = isOpenYesterday ? (getString(R.string.next_day) + String.format("%02d", entHour) + ":" + String.format("%02d", entMinute)) : (String.format("%02d", entHour) + ":" + String.format("%02d", entMinute));

					tv_time_end.setText(endTime);
				}
			}
		} else if (startOrEndTime == 2) {// 点击的end
			// The start label never carries the prefix, so it is parsed directly. An empty label
			// leaves 00:00.
			String starts = tv_time_start.getText().toString();

			int mStartHour = 0;
			int mStartMinute = 0;

			if (!TextUtils.isEmpty(starts)) {
				String[] strTime = starts.split(":");

				if (strTime != null && strTime.length == 2) {
					mStartHour = Integer.parseInt(strTime[0]);
					mStartMinute = Integer.parseInt(strTime[1]);
				}
			}

			int mEndHour = Integer.parseInt(hour);
			int mEntMinute = Integer.parseInt(minute);

			boolean isOpenYesterday = false;
			// With start 18:00 and end 08:30, 18 > 8, so the result is next_day + "08:30". An end
			// of 20:00 gets no prefix.
			if (mStartHour > mEndHour || ((mStartHour == mEndHour && mStartMinute >= mEntMinute))) {

				isOpenYesterday = true;
			}

			String endTime = isOpenYesterday ? (getString(R.string.next_day) + String.format("%02d", mEndHour) + ":" + String.format("%02d", mEntMinute)) : (String.format("%02d", mEndHour) + ":" + String.format("%02d", mEntMinute));

			tv_time_end.setText(endTime);

		}
	}

	private void initView() {

		// The switch image is found by position: the second child of the row's first child. A
		// change to that layout breaks this cast.
		RelativeLayout rl_in_ir1 = (RelativeLayout) ir_noti_on.getChildAt(0);

		iv_noti = (ImageView) rl_in_ir1.getChildAt(1);

		// Defaults: reminder on, 09:00 to 18:00.
		isSedentarinessNoti = SPUtils.getBoolean(SedentarinessActivity.this, SPUtils.SEDENTARINESS_NOTI_SWITCH, true);

		startTime = SPUtils.getString(SedentarinessActivity.this, SPUtils.SEDENTARINESS_START_TIME, "09:00");
		endTime = SPUtils.getString(SedentarinessActivity.this, SPUtils.SEDENTARINESS_END_TIME, "18:00");

		tv_time_start.setText(startTime);
		// A stored end longer than five characters carries the prefix. The last five characters
		// ("HH:mm") are kept and the current next_day text is put back in front.
		if (!TextUtils.isEmpty(endTime) && endTime.length() > 5) {
			tv_time_end.setText(getString(R.string.next_day) + endTime.substring(endTime.length() - 5));
		} else {
			tv_time_end.setText(endTime);
		}
		setUIShow(isSedentarinessNoti);

		spinner = (Spinner) findViewById(R.id.jiuzuo_spinner);

		ArrayAdapter<Integer> adapter = new ArrayAdapter<>(SedentarinessActivity.this, android.R.layout.simple_spinner_item, jiuzuoList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Each spinner choice is stored under "jiuzuo_time" right away, apart from the
				// save option.
				jiuzuoTime = jiuzuoList.get(position);
				Log.i(TAG, jiuzuoTime + "");
				SPUtils.putInt(SedentarinessActivity.this, "jiuzuo_time", jiuzuoTime);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	private boolean hasJiuzuo;

	@Override
	protected void onResume() {
		super.onResume();

		// onResume follows onCreate, so the spinner already exists; the stored interval, or 45, is
		// selected by its position in jiuzuoList.
		jiuzuoTime = SPUtils.getInt(SedentarinessActivity.this, "jiuzuo_time", 45);

		spinner.setSelection(jiuzuoList.indexOf(jiuzuoTime));
	}

	private Spinner spinner;

	/**
	 * The interval choices offered by the spinner are 30, 45, 90 and 120.
	 */
	List<Integer> jiuzuoList = new ArrayList<Integer>() {
		{
			add(30);
			add(45);
			add(90);
			add(120);
		}
	};

	private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
		mCommonTopBar.setTitle(getString(R.string.sedentariness_alert));
		mCommonTopBar.setUpLeftImgNavigateMode();
		mCommonTopBar.setUpRightTextOption(getString(R.string.save), new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This guard tests the tv_start and tv_end label views, not the time texts.
				if (TextUtils.isEmpty(tv_start.getText()) || TextUtils.isEmpty(tv_end.getText())) {
					ToastUtils.showSingleToast(SedentarinessActivity.this, getString(R.string.please_set_start_or_end_time));
				} else {
					rl_time.setVisibility(View.GONE);
					// The switch is stored and copied to the AppApplication static. The stored end
					// text keeps any next_day prefix, which initView later reads back.
					SPUtils.putBoolean(SedentarinessActivity.this, SPUtils.SEDENTARINESS_NOTI_SWITCH, isSedentarinessNoti);
					AppApplication.isSedentarinessWarnOn = isSedentarinessNoti;

					SPUtils.putString(SedentarinessActivity.this, SPUtils.SEDENTARINESS_START_TIME, tv_time_start.getText().toString());
					SPUtils.putString(SedentarinessActivity.this, SPUtils.SEDENTARINESS_END_TIME, tv_time_end.getText().toString());
					// Only the interval goes to the device command here; the times stay in
					// preferences.
					mManager.setSedentarinessWarn(jiuzuoTime);
					ToastUtils.showSingleToast(SedentarinessActivity.this, getString(R.string.save_succeed));
				}
			}
		});
	}

	@Override
	@OnClick({
		R.id.ir_noti_on,
		R.id.rl_start,
		R.id.rl_end
	})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ir_noti_on:
				// The toggle changes only the in-memory flag and the UI until save is tapped.
				isSedentarinessNoti = !isSedentarinessNoti;
				setUIShow(isSedentarinessNoti);
				break;
			case R.id.rl_start:
				if (View.GONE == rl_time.getVisibility()) {
					rl_time.setVisibility(View.VISIBLE);
				}
				startTime = tv_time_start.getText().toString().trim();
				// The wheels are seeded from the label, then startOrEndTime tells upTime that
				// later wheel moves edit the start.
				setLoopviewCurrentTime(startTime);

				startOrEndTime = 1;
				break;
			case R.id.rl_end:
				if (View.GONE == rl_time.getVisibility()) {
					rl_time.setVisibility(View.VISIBLE);
				}

				endTime = tv_time_end.getText().toString().trim();
				setLoopviewCurrentTime(endTime);
				startOrEndTime = 2;
				break;
		}

	}

	/**
	 * The text's "HH:mm" sets the wheels, and the hour is read from its last two characters so
	 * that a next_day prefix is ignored. Text that does not split into two parts resets the wheels
	 * to 00:00.
	 */
	private void setLoopviewCurrentTime(String mtime) {
		if (!TextUtils.isEmpty(mtime)) {
			String[] entTimes = mtime.split(":");
			Log.d("lq", "entTimes:" + entTimes);
			if (entTimes != null && entTimes.length == 2) {

				loopview_hour.setCurrentItem(hours.indexOf(entTimes[0].substring(entTimes[0].length() - 2)));
				loopview_min.setCurrentItem(mins.indexOf(entTimes[1]));
			} else {
				loopview_hour.setCurrentItem(0);
				loopview_min.setCurrentItem(0);
			}
		}
		// the time being picked starts from what the wheels show
		hour = hours.get(loopview_hour.getCurrentItem());
		minute = mins.get(loopview_min.getCurrentItem());
	}

	/**
	 * The switch image, the row enablement and the label colour all follow the flag. Turning the
	 * reminder off also hides the wheel panel.
	 */
	private void setUIShow(boolean isCheck) {
		iv_noti.setImageResource(isCheck ? R.drawable.switch_open : R.drawable.switch_close);
		rl_start.setEnabled(isCheck);
		rl_end.setEnabled(isCheck);

		tv_start.setTextColor(isCheck ? getResources().getColor(R.color.textcolor) : getResources().getColor(R.color.textcolor_default_gray));
		tv_end.setTextColor(isCheck ? getResources().getColor(R.color.textcolor) : getResources().getColor(R.color.textcolor_default_gray));

		if (!isCheck) {
			rl_time.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// reset nulls every injected field once the activity is torn down.
		ButterKnife.reset(this);
	}
}
