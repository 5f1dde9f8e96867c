/*
 * Lists the ECG records stored for the current device, newest first, ten at a time, and pulls new
 * records from a connected band. onCreate registers a receiver for connection and data broadcasts.
 * When connected, it asks CommandManager for history since the last saved sync time, or the past
 * seven days, and shows the spinner. The receiver joins the hex payloads of incoming packets into
 * ecgHexData and bpmHexData. On an end packet it saves an EcgBean, stores its time as the new sync
 * point and reruns ReadDBTask, which reloads the list from LitePal and resets paging.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.EcgBean;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.DataHandlerUtils;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ShareUtils;
import com.tormeria.somatik.util.ToastUtils;
import com.tormeria.somatik.view.EcgPinnedHeaderListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Registered as the list's load-more listener in init, so onloadMore serves the next page from the
 * in-memory records.
 */
public class EcgHistoryRecordActivity extends BaseActivity implements EcgPinnedHeaderListView.OnLoadMoreListener {
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.lv)
    EcgPinnedHeaderListView lv;
    @InjectView(R.id.swip)
    SwipeRefreshLayout mSwip;
    private LinearLayout mEcgHistory;
    /**
     * Time in millis of the newest saved record for this device, read from SPUtils in init; 0
     * means no earlier sync, and requests then start seven days back.
     */
    private long lastSyncTime=0;
    /**
     * Message 1 is the refresh timeout that init posts 4000 ms after starting a sync. Every
     * broadcast removes it, so this handler stops the spinner only when no packet arrives within
     * that window.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mSwip != null) {
                    mSwip.setRefreshing(false);
                }
            }
        }
    };
    /**
     * All records of the current device from the database, newest first. Paging, the share check
     * and item clicks read it, and ReadDBTask replaces it.
     */
    private List<EcgBean> ecgHistoryRecordBeans;
    /**
     * False until the first header packet of a record arrives, which tells a new record apart from
     * further header packets of the same record; cleared after the end packet.
     */
    private boolean isFirst;
    /**
     * ECG sample bytes gathered across packets, as hex text without spaces.
     */
    private String ecgHexData = "";
    /**
     * Heart-rate bytes from three-byte 0x03 packets as hex text, with zero bytes left out.
     */
    private String bpmHexData = "";
    private String tempText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_history_record);
        ButterKnife.inject(this);
        // From API 33 a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter());
        }
        mEcgHistory = findViewById(R.id.ecg_history_record);
        init();
    }

    private void init() {
        // Pull-to-refresh is turned off, so the spinner only shows when code sets it during a
        // sync.
        mSwip.setEnabled(false);
        mSwip.setColorSchemeResources(R.color.topbar_step,R.color.topbar_bp,R.color.topbar_sleep,R.color.topbar_tired);
        if (BleUtil.getInstance().isConnected()) {
            // Posted to the view's queue, so the request and spinner start after onCreate has
            // returned.
            mSwip.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessageDelayed(1, 4000);
                    lastSyncTime = SPUtils.getLong(EcgHistoryRecordActivity.this, AppApplication.device_address + "_ecg", 0);
                    // The flag 1 pairs with the 0 that onDestroy sends with the same start time.
                    // 7*24*60*60*1000 is 604,800,000, which still fits in an int, so the
                    // subtraction from the long current time is correct.
                    CommandManager.getInstance(EcgHistoryRecordActivity.this).getEcgHistoryData(lastSyncTime ==0? System.currentTimeMillis() - 7*24 * 60 * 60 * 1000:lastSyncTime, 1);
                    mSwip.setRefreshing(true);
                }
            });
        }
        initTopBar();
        initData();
        lv.setOnLoadMoreListener(this);
    }

    private void initData() {
        // Starts empty so the share check and paging work before the background read replaces it.
        ecgHistoryRecordBeans = new ArrayList<>();
        new ReadDBTask().execute();
    }


    /**
     * The receiver hears only these three actions.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormeria.somatik.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.tormeria.somatik.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Page size: the list first shows up to 10 records, and each load-more adds up to 10 more.
     */
    private int listSize = 10;
    private Handler loadHandler;
    /**
     * Pages shown so far; ReadDBTask sets it to 1 and onloadMore increments it before slicing.
     */
    private int page;

    @Override
    public void onloadMore() {
        // Each call builds a new handler, and the page is served 2000 ms later on the main thread.
        loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the current records so the slicing below works on a snapshot.
                        List<EcgBean> temp = new ArrayList<>();
                        temp.clear();
                        for (EcgBean data : ecgHistoryRecordBeans) {
                            temp.add(data);
                        }
                        page++;

                        // With 23 records, page 2 takes indices 10 to 19 through the last branch.
                        // Page 3 finds 23 <= 30 and takes 20 to 22 here. Page 4 finds 23 <= 30 in
                        // the first test and shows the no-more toast.
                        if (temp.size() <= listSize * (page -1)) {
                            ToastUtils.showSingleToast(EcgHistoryRecordActivity.this, getResources().getString(R.string.no_more));
                        } else if (temp.size() <= listSize * page) {
                            List<EcgBean> subTemp = temp.subList(listSize * (page -1), temp.size());
                            List<EcgBean> newData = new ArrayList<EcgBean>();
                            for (EcgBean data : subTemp) {
                                newData.add(data);
                            }
                            lv.addData(newData);
                        } else {

                            List<EcgBean> subTemp = temp.subList(listSize * (page -1), listSize * page);
                            List<EcgBean> newData = new ArrayList<EcgBean>();
                            for (EcgBean data : subTemp) {
                                newData.add(data);
                                Log.i("wxkkkkk", data.toString() + "55:"+page+";size:"+ecgHistoryRecordBeans.size());
                            }

                            lv.addData(newData);
                        }
                        // Reached on every branch, including the no-more case, so the list always
                        // leaves its loading state.
                        lv.setLoadCompleted();
                    }
                });
            }
        };
        loadHandler.sendEmptyMessageDelayed(0, 2000);

    }

    private void initTopBar() {
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.history_record));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.heart_rate_bg));
        // Sharing is refused with a toast while no records are loaded; otherwise the list view is
        // handed to ShareUtils.
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ecgHistoryRecordBeans==null||ecgHistoryRecordBeans.size()==0){
                    ToastUtils.showSingleToast(EcgHistoryRecordActivity.this, getString(R.string.not_available_data));
                }else {
                    ShareUtils.share(EcgHistoryRecordActivity.this, lv);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadHandler!=null){
            loadHandler.removeCallbacksAndMessages(null);
        }

        // Sends the history command again with flag 0 and the same start time used in init.
        CommandManager.getInstance(EcgHistoryRecordActivity.this).getEcgHistoryData(lastSyncTime ==0? System.currentTimeMillis() - 7*24 * 60 * 60 * 1000:lastSyncTime, 0);
        // unregisterReceiver throws if the receiver is not registered; any exception is ignored
        // here so teardown continues.
        try{
            unregisterReceiver(UARTStatusChangeReceiver);
        }catch (Exception e){

        }
        ButterKnife.reset(this);
    }

    private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast cancels the 4000 ms timeout, so after that the spinner stops only on
            // the completion packet.
            handler.removeMessages(1);
            String action = intent.getAction();
            final Intent mIntent = intent;
            EcgBean ecgBean = new EcgBean();
            if (action.equals("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE")) {
                byte[] data = mIntent.getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");
                if (data == null) {
                    return;
                }
                Log.e("lq656789", DataHandlerUtils.bytesToHexStr(data));
                List<Integer> list = DataHandlerUtils.bytesToArrayList(data);

                // The substring offsets below treat byte n as hex characters 2n and 2n+1, so 12
                // skips six bytes and 2 skips one.
                String fullStr = DataHandlerUtils.bytesToHexStr(data).replace(" ", "");
                // header packet of an ECG record; the following packets carry more samples
                if (list.size() == 20 && list.get(0) == 0xab && list.get(4) == 0x26) {
                    // The first header of a record resets bpmHexData and starts ecgHexData after a
                    // six-byte header; later headers append their bytes from the same offset.
                    if (!isFirst) {
                        AppApplication.isEcg = true;
                        bpmHexData = "";
                        ecgHexData = String.valueOf(fullStr.substring(12, fullStr.length()));

                        isFirst = !isFirst;
                    } else {
                        ecgHexData = ecgHexData + fullStr.substring(12, fullStr.length());
                    }
                } else if (list.size() == 20 && list.get(0) == 0x0) {
                    ecgHexData = ecgHexData + fullStr.substring(2, fullStr.length());
                } else if (list.size() == 20 && list.get(0) == 0x1) {
                    ecgHexData = ecgHexData + fullStr.substring(2, fullStr.length());
                } else if (list.size() == 20 && list.get(0) == 0x2) {
                    ecgHexData = ecgHexData + fullStr.substring(2, fullStr.length());
                } else if (list.size() == 3 && list.get(0) == 0x3) {
                    ecgHexData = ecgHexData + fullStr.substring(2, 4);
                    if (!fullStr.substring(4, 6).equals("00")) {
                        bpmHexData = bpmHexData + fullStr.substring(4, 6);
                    }
                } else if (list.size() == 2 && list.get(0) == 0x3) {
                    ecgHexData = ecgHexData + fullStr.substring(2, 4);

                } else if (fullStr.length() == 22 && fullStr.substring(0, 12).equals("ab0008ff2680")) {
                    // end packet with the measurement time: save the collected record
                    int year = list.get(6) + 2000;
                    int month = list.get(7);
                    int day = list.get(8);
                    int hour = list.get(9);
                    int minute = list.get(10);
                    // Bytes 6 to 10 hold the year after 2000, then month, day, hour and minute.
                    // They are joined into a 12-digit string with two-digit fields, so month 3 and
                    // minute 7 become 03 and 07.
                    long timeMillis = DateUtils.getMilliSecondFromTime(year + String.format("%02d", month) + String.format("%02d", day) + String.format("%02d", hour) + String.format("%02d", minute));
                    ecgBean.setEcgData(ecgHexData);
                    ecgBean.setBpmData(bpmHexData);
                    ecgBean.setTimeMillis(timeMillis);
                    ecgBean.setMac(AppApplication.device_address);
                    // The sync point and list reload follow only if LitePal stored the row.
                    // isFirst is reset either way, so the next header starts a new record.
                    if (ecgBean.save()) {
                        SPUtils.putLong(EcgHistoryRecordActivity.this,AppApplication.device_address+"_ecg",timeMillis);
                        new ReadDBTask().execute();
                    }
                    isFirst = false;

                } else if (list.size() == 7 && list.get(0) == 0xab && list.get(4) == 0x27 && list.get(6) == 0x0) {
                    mSwip.setRefreshing(false);
                    AppApplication.isEcg = false;
                }

            } else if (action.equals("com.tormeria.somatik.ACTION_GATT_CONNECTED")) {

                Log.i("wxk--data", BleUtil.getInstance().isConnected()+"");

            } else if (action.equals("com.tormeria.somatik.ACTION_GATT_DISCONNECTED")) {
                Log.e("wxk--data","断开连接");
            }
        }
    };


    /**
     * Queries this device's records from LitePal off the main thread, then on the main thread
     * shows the first page, resets paging and wires item clicks.
     */
    private class ReadDBTask extends AsyncTask<Long, Integer, List<EcgBean>> {

        @Override
        protected List<EcgBean> doInBackground(Long... params) {
            // Sets the field from the worker thread as well as returning the list; onPostExecute
            // assigns the result to it again.
            ecgHistoryRecordBeans = LitePal
                    .where("mac=?", AppApplication.device_address)
                    .order("timeMillis desc")
                    .find(EcgBean.class);
            return ecgHistoryRecordBeans;
        }

        @Override
        protected void onPostExecute(List<EcgBean> result) {
            // The injected list is null once onDestroy has reset the views, so a task that
            // finishes late does nothing.
            if (lv == null) {
                return;
            }
            if (ecgHistoryRecordBeans != null && ecgHistoryRecordBeans.size() != 0) {
                lv.setVisibility(View.VISIBLE);
                Log.i("wxxxxk", "1");
            } else {
                Log.i("wxxxxk", "2");
            }

            for (EcgBean ecgBean : result) {
                Log.i("zgy", ecgBean.toString());
            }
            ecgHistoryRecordBeans = result;
            // Fewer than 10 records are shown at once; otherwise only the first 10 are shown, and
            // onloadMore serves the rest.
            if(ecgHistoryRecordBeans.size() < listSize){
                lv.setData(result);
            }else {
                List<EcgBean> newData = new ArrayList<>();
                for (int i = 0; i < listSize; i++) {
                    newData.add(ecgHistoryRecordBeans.get(i));
                }
                lv.setData(newData);
            }

            page = 1;
            // A click opens EcgMeasureResultActivity with the record at the clicked position in
            // the full list, passed as a Serializable extra.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(EcgHistoryRecordActivity.this,EcgMeasureResultActivity.class);
                    intent.putExtra("point",(Serializable)ecgHistoryRecordBeans.get(position));
                    startActivity(intent);
                }
            });

            super.onPostExecute(result);
        }
    }
}
