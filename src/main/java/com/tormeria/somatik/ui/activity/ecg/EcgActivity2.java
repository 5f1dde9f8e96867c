/*
 * Runs a timed measurement screen for a connected device in either a portrait or a landscape
 * layout. A 15 ms timer calls DrawPath, which plots one value per tick from a list that
 * generateData builds out of ten fixed sequences, and the trace wraps at the screen width. A
 * 60-second countdown and a looping sound run alongside the trace. Broadcasts from the device
 * drive the session: one packet type starts drawing, and others flag lifted hands, report heart
 * rate, or end the session through finishMeasure, which saves an EcgBean2 and opens the result
 * screen. Session fields survive rotation through the saved instance state and are resumed in
 * onRestoreInstanceState.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.EcgBean2;
import com.tormeria.somatik.bean.PointBean;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.MyTextView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.DataHandlerUtils;
import com.tormeria.somatik.util.DialogMeasure;
import com.tormeria.somatik.util.Note;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;
import com.tormeria.somatik.view.PathView2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class EcgActivity2 extends BaseActivity {
    public static final String TAG = EcgActivity2.class.getSimpleName();
    /**
     * Orientation captured once in onCreate; it selects the layout and every later
     * portrait-or-landscape branch in this class.
     */
    private int orientation;
    PathView2 pathview2;
    /**
     * Most recent popup made by showAnimation; hideAnimation, the detect-failure packet branch and
     * onDestroy dismiss it through this reference.
     */
    private PopupWindow mPopupWindow;
    CommonTopBar commonTopbar;
    private Intent intent1;
    private Context mContext;
    LinearLayout llEcg;
    TextView bpmStatue;
    TextView bpmValue;
    ImageView ivEcg;
    LinearLayout ecg;
    TextView tvEnd;
    /**
     * Screen width in pixels, read in onCreate; DrawPath wraps the trace once a point's x position
     * reaches it.
     */
    private float width;
    /**
     * Points of the current sweep, starting at x position 0 and growing rightward; DrawPath
     * appends one per tick.
     */
    private List<PointBean> pointList;
    /**
     * Points of the previous sweep; DrawPath drops the first one on each tick, so the old trace is
     * erased from the left as the new one advances.
     */
    private List<PointBean> pointList2;
    private int pointNum;
    ImageView iv_unfold_ecg;
    TextView tvGain;
    TextView tvGoSpeed;
    ImageView ivShrinkDown;
    ImageView ivPhoneScreenRotate;
    LinearLayout llHistoryRecord;
    LinearLayout llUnfoleEcg;
    TextView tvHistoryRecord;
    /**
     * True when the portrait screen shows the enlarged trace; it is saved and restored so that a
     * rotation keeps the choice.
     */
    private boolean expand;
    Button btnStartMeasure;
    RelativeLayout rlRemainTime;
    RelativeLayout rlEcgValue;
    ProgressBar pbTimeProgress;
    TextView idTimer;
    TextView tvUnfoldRemainTime;
    TextView tvUnfoldEcgValue;
    TextView tvUnfoldGain;
    TextView tvHr;
    private int status = 0;
    /**
     * Set by the 0xAC 0x07 packet and cleared by 0xAC 0x03; while it is true, DrawPath plots a
     * flat 430 instead of the next sample but still advances progress.
     */
    private boolean upHands = false;//手是否拿开了
    /**
     * Updated on every countdown tick. It seeds the next CountDownTimer after restoration and
     * gives the recorded duration: ending with 42000 left stores 18000 ms.
     */
    private long millisUntilFinished = 60 * 1000;//默认测量时间60秒
    TextView tvKeepCalm;
    TextView tvEcgValue;
    TextView tvCurrentState;
    MyTextView tvPmd;


    /**
     * Sound started by startMeasure and set to loop after its first completion; finishMeasure and
     * onDestroy stop and release it.
     */
    private MediaPlayer mMp;
    /**
     * Fixed 72-value sequence, choice 0 in generateData, which concatenates this list and the nine
     * below in random order; each value becomes a plotted y in DrawPath.
     */
    private List<Integer> integers = new ArrayList<Integer>() {
        {
            add(80);
            add(200);
            add(300);
            add(360);
            add(400);
            add(400);
            add(410);
            add(410);
            add(420);
            add(425);
            add(430);
            add(440);
            add(460);
            add(480);
            add(510);
            add(522);
            add(540);
            add(570);
            add(600);
            add(640);
            add(645);
            add(610);
            add(570);
            add(540);
            add(500);
            add(470);
            add(430);
            add(431);
            add(430);
            add(432);
            add(430);
            add(425);
            add(420);
            add(420);
            add(420);
            add(420);
            add(410);
            add(415);
            add(420);
            add(425);
            add(420);
            add(415);
            add(400);
            add(400);
            add(400);
            add(400);
            add(400);
            add(400);
            add(400);
            add(400);
            add(400);
            add(400);
            add(400);
            add(410);
            add(420);
            add(435);
            add(450);
            add(460);
            add(470);
            add(465);
            add(460);
            add(430);
            add(410);
            add(390);
            add(370);
            add(365);
            add(470);
            add(700);
            add(890);
            add(460);
            add(180);
            add(0);
        }
    };
    /**
     * Fixed 72-value sequence, choice 1 in generateData.
     */
    private List<Integer> integers2 = new ArrayList<Integer>() {
        {
            add(137);
            add(197);
            add(241);
            add(289);
            add(313);
            add(329);
            add(323);
            add(310);
            add(293);
            add(269);
            add(253);
            add(236);
            add(226);
            add(220);
            add(221);
            add(223);
            add(234);
            add(248);
            add(263);
            add(280);
            add(296);
            add(315);
            add(335);
            add(353);
            add(375);
            add(390);
            add(405);
            add(420);
            add(432);
            add(438);
            add(436);
            add(431);
            add(424);
            add(417);
            add(408);
            add(399);
            add(393);
            add(405);
            add(441);
            add(479);
            add(512);
            add(533);
            add(546);
            add(549);
            add(546);
            add(538);
            add(515);
            add(471);
            add(419);
            add(402);
            add(403);
            add(402);
            add(400);
            add(398);
            add(394);
            add(387);
            add(373);
            add(352);
            add(345);
            add(341);
            add(340);
            add(339);
            add(340);
            add(344);
            add(348);
            add(358);
            add(388);
            add(841);
            add(254);
            add(108);
            add(17);
            add(0);
        }
    };
    /**
     * Fixed 72-value sequence, choice 2 in generateData.
     */
    private List<Integer> integers3 = new ArrayList<Integer>() {
        {
            add(0);
            add(177);
            add(210);
            add(213);
            add(207);
            add(200);
            add(192);
            add(184);
            add(175);
            add(166);
            add(156);
            add(149);
            add(141);
            add(135);
            add(129);
            add(126);
            add(125);
            add(130);
            add(145);
            add(216);
            add(265);
            add(298);
            add(312);
            add(311);
            add(305);
            add(297);
            add(289);
            add(281);
            add(272);
            add(265);
            add(258);
            add(255);
            add(252);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(253);
            add(290);
            add(323);
            add(329);
            add(322);
            add(301);
            add(277);
            add(265);
            add(267);
            add(311);
            add(407);
            add(418);
            add(827);
            add(0);
        }
    };
    /**
     * Fixed 72-value sequence, choice 3 in generateData.
     */
    private List<Integer> integers4 = new ArrayList<Integer>() {
        {
            add(0);
            add(39);
            add(61);
            add(74);
            add(78);
            add(79);
            add(80);
            add(81);
            add(84);
            add(87);
            add(90);
            add(93);
            add(97);
            add(102);
            add(106);
            add(113);
            add(119);
            add(127);
            add(136);
            add(147);
            add(162);
            add(182);
            add(194);
            add(201);
            add(205);
            add(209);
            add(208);
            add(206);
            add(203);
            add(200);
            add(196);
            add(190);
            add(184);
            add(177);
            add(169);
            add(171);
            add(177);
            add(183);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(184);
            add(226);
            add(273);
            add(315);
            add(343);
            add(360);
            add(358);
            add(333);
            add(287);
            add(219);
            add(154);
            add(157);
            add(160);
            add(161);
            add(156);
            add(143);
            add(117);
            add(842);
            add(678);
            add(507);
            add(338);
            add(0);
        }
    };
    /**
     * Fixed 72-value sequence, choice 4 in generateData.
     */
    private List<Integer> integers5 = new ArrayList<Integer>() {
        {
            add(0);
            add(37);
            add(54);
            add(75);
            add(112);
            add(192);
            add(214);
            add(224);
            add(227);
            add(228);
            add(227);
            add(225);
            add(223);
            add(221);
            add(219);
            add(217);
            add(217);
            add(218);
            add(220);
            add(222);
            add(225);
            add(229);
            add(234);
            add(239);
            add(245);
            add(251);
            add(256);
            add(257);
            add(254);
            add(250);
            add(244);
            add(238);
            add(232);
            add(229);
            add(231);
            add(236);
            add(241);
            add(246);
            add(251);
            add(253);
            add(252);
            add(247);
            add(239);
            add(231);
            add(225);
            add(221);
            add(220);
            add(222);
            add(228);
            add(224);
            add(223);
            add(228);
            add(233);
            add(237);
            add(241);
            add(243);
            add(241);
            add(235);
            add(227);
            add(218);
            add(211);
            add(213);
            add(216);
            add(222);
            add(232);
            add(222);
            add(211);
            add(359);
            add(559);
            add(708);
            add(842);
            add(0);
        }
    };
    /**
     * Fixed 58-value sequence, choice 5 in generateData and the shortest of the ten.
     */
    private List<Integer> integers6 = new ArrayList<Integer>() {
        {
            add(0);
            add(164);
            add(260);
            add(291);
            add(311);
            add(326);
            add(337);
            add(348);
            add(397);
            add(456);
            add(514);
            add(573);
            add(627);
            add(673);
            add(700);
            add(625);
            add(530);
            add(445);
            add(385);
            add(343);
            add(319);
            add(306);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(303);
            add(380);
            add(381);
            add(357);
            add(306);
            add(241);
            add(677);
            add(804);
            add(465);
            add(0);
        }
    };
    /**
     * Fixed 65-value sequence, choice 6 in generateData.
     */
    private List<Integer> integers7 = new ArrayList<Integer>() {
        {
            add(0);
            add(148);
            add(196);
            add(219);
            add(228);
            add(237);
            add(249);
            add(263);
            add(286);
            add(328);
            add(385);
            add(442);
            add(494);
            add(538);
            add(568);
            add(566);
            add(519);
            add(447);
            add(369);
            add(298);
            add(239);
            add(210);
            add(207);
            add(207);
            add(207);
            add(207);
            add(208);
            add(209);
            add(210);
            add(211);
            add(212);
            add(213);
            add(214);
            add(215);
            add(216);
            add(217);
            add(218);
            add(219);
            add(225);
            add(227);
            add(228);
            add(230);
            add(232);
            add(234);
            add(236);
            add(237);
            add(239);
            add(241);
            add(243);
            add(245);
            add(247);
            add(249);
            add(251);
            add(253);
            add(256);
            add(268);
            add(323);
            add(328);
            add(245);
            add(255);
            add(70);
            add(542);
            add(842);
            add(655);
            add(0);

        }
    };
    /**
     * Fixed 73-value sequence, choice 7 in generateData.
     */
    private List<Integer> integers8 = new ArrayList<Integer>() {
        {
            add(410);
            add(425);
            add(430);
            add(432);
            add(432);
            add(429);
            add(432);
            add(441);
            add(458);
            add(470);
            add(473);
            add(473);
            add(473);
            add(473);
            add(471);
            add(469);
            add(466);
            add(462);
            add(457);
            add(451);
            add(443);
            add(439);
            add(453);
            add(465);
            add(474);
            add(480);
            add(481);
            add(478);
            add(468);
            add(447);
            add(474);
            add(526);
            add(592);
            add(671);
            add(750);
            add(820);
            add(807);
            add(34);
            add(218);
            add(327);
            add(370);
            add(391);
            add(401);
            add(403);
            add(400);
            add(394);
            add(388);
            add(381);
            add(375);
            add(367);
            add(360);
            add(353);
            add(346);
            add(342);
            add(344);
            add(356);
            add(376);
            add(399);
            add(423);
            add(447);
            add(471);
            add(494);
            add(514);
            add(528);
            add(538);
            add(548);
            add(556);
            add(565);
            add(572);
            add(577);
            add(581);
            add(582);
            add(410);

        }
    };
    /**
     * Fixed 81-value sequence, choice 8 in generateData.
     */
    private List<Integer> integers9 = new ArrayList<Integer>() {
        {
            add(163);
            add(167);
            add(169);
            add(171);
            add(173);
            add(174);
            add(175);
            add(176);
            add(176);
            add(176);
            add(176);
            add(175);
            add(173);
            add(171);
            add(167);
            add(163);
            add(168);
            add(178);
            add(192);
            add(207);
            add(225);
            add(242);
            add(260);
            add(277);
            add(294);
            add(309);
            add(321);
            add(326);
            add(323);
            add(306);
            add(274);
            add(236);
            add(222);
            add(241);
            add(303);
            add(382);
            add(463);
            add(541);
            add(622);
            add(690);
            add(746);
            add(794);
            add(825);
            add(841);
            add(838);
            add(802);
            add(611);
            add(140);
            add(131);
            add(119);
            add(105);
            add(90);
            add(71);
            add(52);
            add(28);
            add(1);
            add(2);
            add(3);
            add(4);
            add(6);
            add(14);
            add(66);
            add(108);
            add(144);
            add(168);
            add(180);
            add(182);
            add(185);
            add(190);
            add(195);
            add(200);
            add(204);
            add(208);
            add(211);
            add(213);
            add(214);
            add(213);
            add(211);
            add(206);
            add(198);
            add(163);
        }
    };
    /**
     * Fixed 89-value sequence, choice 9 in generateData and the longest of the ten.
     */
    private List<Integer> integers10 = new ArrayList<Integer>() {
        {
            add(195);
            add(237);
            add(274);
            add(296);
            add(300);
            add(301);
            add(302);
            add(301);
            add(301);
            add(299);
            add(295);
            add(298);
            add(325);
            add(336);
            add(329);
            add(314);
            add(297);
            add(278);
            add(259);
            add(242);
            add(223);
            add(205);
            add(188);
            add(183);
            add(202);
            add(224);
            add(247);
            add(266);
            add(282);
            add(297);
            add(310);
            add(321);
            add(330);
            add(337);
            add(343);
            add(347);
            add(349);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(250);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(251);
            add(367);
            add(399);
            add(406);
            add(386);
            add(354);
            add(326);
            add(317);
            add(320);
            add(326);
            add(345);
            add(717);
            add(840);
            add(12);
            add(33);
            add(138);
            add(449);
            add(290);
            add(195);
        }
    };
    /**
     * Draw timer period in milliseconds: one tick every 15 ms, about 67 points per second.
     */
    private static final long SPEED = 15;
    /**
     * Horizontal pixel gap between neighbouring points; a 1080-pixel width holds 1080 / 4.5 = 240
     * gaps per sweep.
     */
    private float dex_x = 4.5f;//X轴的相对距离
    /**
     * Index of the next value to plot from list; it is saved across rotation and reset to 0 by
     * finishMeasure.
     */
    private int progress = 0;
    /**
     * Concatenated sequence built by generateData; every onCreate rebuilds it in a new random
     * order.
     */
    private ArrayList<Integer> list;
    /**
     * Timer that drives DrawPath; startMeasure creates it, and finishMeasure and onDestroy cancel
     * it and set it to null.
     */
    private Timer drawTimer;
    /**
     * True between startMeasure and finishMeasure; it gates DrawPath and the back handling, and
     * decides whether the start controls begin or end a session.
     */
    private boolean drawing;
    /**
     * Count of points placed in the current sweep; a point's x position is (x - 1) * dex_x.
     */
    private int x;
    /**
     * Every plotted y value of the session, in order; it goes into the saved record and is cleared
     * after finishMeasure opens the result screen.
     */
    private ArrayList<Integer> savedList = new ArrayList<>();
    /**
     * Heart-rate values from 0xAC 0x02 packets, in arrival order, stored with the record.
     */
    private List<Integer> heartrates = new ArrayList<>();
    /**
     * Stored device name read in onCreate; the value S20 together with AppApplication.band_type
     * 0xFD selects the direct-start path and skips the failure popup.
     */
    private String deviceName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        orientation = getResources().getConfiguration().orientation;
        // The portrait branch binds the full set of controls and click listeners, while the
        // landscape branch binds only a subset. In landscape, btnStartMeasure, rlRemainTime,
        // idTimer, bpmValue, llUnfoleEcg and iv_unfold_ecg therefore stay null, so later code must
        // guard or avoid them.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏

            Log.i(TAG, "现在是竖屏");
            setContentView(R.layout.activity_ecg);

            pathview2 = findViewById(R.id.pathView2);
            commonTopbar = findViewById(R.id.common_topbar);
            llEcg = findViewById(R.id.ll_ecg);
            iv_unfold_ecg = findViewById(R.id.iv_unfold_ecg);
            tvGain = findViewById(R.id.tv_gain);
            tvGoSpeed = findViewById(R.id.tv_go_speed);
            ivShrinkDown = findViewById(R.id.iv_shrink_down);
            ivPhoneScreenRotate = findViewById(R.id.iv_phone_screen_rotate);
            llHistoryRecord = findViewById(R.id.ll_history_record);
            llUnfoleEcg = findViewById(R.id.ll_unfole_ecg);
            btnStartMeasure = findViewById(R.id.btn_start_measure);
            rlRemainTime = findViewById(R.id.rl_remain_time);
            tvHistoryRecord = findViewById(R.id.tv_history_record);
            idTimer = findViewById(R.id.id_timer);
            tvUnfoldRemainTime = findViewById(R.id.tv_unfold_remain_time);
            bpmValue = findViewById(R.id.bpm_value);
            tvUnfoldEcgValue = findViewById(R.id.tv_unfold_ecg_value);
            tvEnd = findViewById(R.id.tv_end);

            iv_unfold_ecg.setOnClickListener(this);
            ivShrinkDown.setOnClickListener(this);
            ivPhoneScreenRotate.setOnClickListener(this);
            btnStartMeasure.setOnClickListener(this);
            tvHistoryRecord.setOnClickListener(this);
            tvEnd.setOnClickListener(this);

            //设置屏幕常亮
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // When the launching intent carries no data URI, Note.Notes.CONTENT_URI is set on it;
            // only the portrait branch does this.
            intent1 = getIntent();
            if (intent1.getData() == null) {
                intent1.setData(Note.Notes.CONTENT_URI);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            Log.i(TAG, "现在是横屏");
            setContentView(R.layout.activity_ecg_landscape);
            commonTopbar = findViewById(R.id.common_topbar);
            llEcg = findViewById(R.id.ll_ecg);
            tvGain = findViewById(R.id.tv_gain);
            tvGoSpeed = findViewById(R.id.tv_go_speed);
            ivShrinkDown = findViewById(R.id.iv_shrink_down);
            ivPhoneScreenRotate = findViewById(R.id.iv_phone_screen_rotate);
            pathview2 = findViewById(R.id.pathView2);
            tvEnd = findViewById(R.id.tv_end);
            tvUnfoldRemainTime = findViewById(R.id.tv_unfold_remain_time);
            tvEcgValue = findViewById(R.id.tv_ecg_value);
            ivShrinkDown.setOnClickListener(this);
            ivPhoneScreenRotate.setOnClickListener(this);
            tvEnd.setOnClickListener(this);
        }

        //y轴的位置
        pathview2.setPlus_y(-250);
        // New point lists mean a recreated screen starts with an empty trace, even when a running
        // session is resumed.
        pointList = new ArrayList<>();
        pointList2 = new ArrayList<>();
        width = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕的宽度
        pointNum = (int) (width / dex_x);
        commonTopbar.setBackground(getResources().getColor(R.color.ecg_backgraoud));
        commonTopbar.setTitle(getResources().getString(R.string.ecg));
        // While drawing, the back arrow only sends the stop command and leaves the screen open;
        // otherwise it closes the screen.
        commonTopbar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否在测量中
                if (drawing) {
                    CommandManager.getInstance(EcgActivity2.this).stoptMeasureEcg();

                } else {
                    finish();
                }
            }
        });

        mContext = this;

        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // lifetime of this instance.
        registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());

        // Rebuilt on every creation, so after a rotation the restored progress indexes into this
        // new random list.
        generateData();

        deviceName = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");
    }

    /**
     * Fills list by appending 80 picks, each an independent nextInt(10) over the ten sequences, so
     * repeats are allowed. Sequence lengths run from 58 to 89, giving 4640 to 7120 values. At one
     * value per 15 ms, 4640 values last about 69.6 s, longer than the 60 s countdown.
     */
    private void generateData() {
        List<List<Integer>> lists = new ArrayList<>();
        lists.add(integers);
        lists.add(integers2);
        lists.add(integers3);
        lists.add(integers4);
        lists.add(integers5);
        lists.add(integers6);
        lists.add(integers7);
        lists.add(integers8);
        lists.add(integers9);
        lists.add(integers10);
        list = new ArrayList<>();
        for (int j = 0; j < 80; j++) {
            int nextInt = new Random().nextInt(10);
            List<Integer> integers = lists.get(nextInt);
            list.addAll(integers);
        }
        Log.i(TAG, "数据长度： " + list.size());
    }

    /**
     * Matches exactly the two actions that the receiver's switch handles; it is static because it
     * uses no instance state.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.tormeria.somatik.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
        return filter;
    }


    /**
     * 选择测量方式
     */
    private void initMeasureWay() {
        // Shows DialogMeasure with only the single measure option visible. Tapping it dismisses
        // the dialog; if BleUtil reports a connection, it sends the start command and shows the
        // detecting popup, and otherwise it only shows a toast. Drawing itself waits for the 0xAC
        // 0x03 packet, whose handler hides that popup.
        final DialogMeasure dialogMeasure = new DialogMeasure(this);
        dialogMeasure.show();
        dialogMeasure.setBtnColor(getResources().getColor(R.color.topbar_tired));
        dialogMeasure.getTv_once_measure().setVisibility(View.GONE);
        dialogMeasure.getMeasureSkillMesssage().setText(getString(R.string.ecg_measure_way));
        dialogMeasure.getTv_real_time_measure().setVisibility(View.GONE);
        dialogMeasure.getTvMeasure().setVisibility(View.VISIBLE);
        dialogMeasure.getTvMeasure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMeasure.dismiss();
                if (!BleUtil.getInstance().isConnected()) {
                    ToastUtils.showSingleToast(EcgActivity2.this, EcgActivity2.this.getResources().getString(R.string.please_connect_band));
                } else {
                    CommandManager.getInstance(EcgActivity2.this).startMeasureEcg();
                    showAnimation(1);
                }

            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        unregisterReceiver(mBroadcastReceiver);
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mMp != null) {
            mMp.stop();
            mMp.release();
            mMp = null;
        }
        if (drawTimer != null) {
            drawTimer.cancel();
            drawTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_unfold_ecg: //展开按钮
                expand = true;
                isUnfoldUiShow(expand);
                break;
            case R.id.iv_shrink_down: //收起按钮
                expand = false;
                // In landscape, collapsing is done by requesting portrait orientation, because
                // isUnfoldUiShow touches views that only the portrait branch binds.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                    isUnfoldUiShow(expand);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_phone_screen_rotate: //旋转手机
                Log.i(TAG, "旋转手机");
                if (orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                    Log.i(TAG, "变成横屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                    Log.i(TAG, "变成竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
                break;
            case R.id.btn_start_measure: //开始测量心电
                // The start button toggles: during a session it ends and saves the session;
                // otherwise it starts one.
                if (drawing) {
                    finishMeasure();
                } else {
                    // With deviceName S20 and band_type 0xFD, the start command is sent directly,
                    // with no dialog and no detecting popup; any other device goes through
                    // initMeasureWay.
                    if (deviceName.equals("S20") && AppApplication.band_type == 0XFD) {
                        CommandManager.getInstance(this).startMeasureEcg();
                        Log.i(TAG, "1");
                    } else {
                        Log.i(TAG, "2");
                        initMeasureWay();
                    }
                }
                break;
            case R.id.tv_history_record: //历史记录
                startTargetActivity(mContext, EcgHistoryRecordActivity2.class);
                break;
            // Same toggle as the start button; this is the only start/stop control that the
            // landscape branch binds.
            case R.id.tv_end: //测量结束按钮
                if (drawing) {
                    finishMeasure();
                } else {
                    if (deviceName.equals("S20") && AppApplication.band_type == 0XFD) {
                        CommandManager.getInstance(this).startMeasureEcg();
                    } else {

                        initMeasureWay();

                    }
                }
                break;
            default:
                break;
        }
    }

    //判断是否是展开的界面，是否需要隐藏视图
    private void isUnfoldUiShow(boolean expand) {
        // Switches the portrait screen between its compact and expanded views. The two branches
        // set nearly the same views to opposite states, so a change to one branch must be mirrored
        // in the other. It is only called in portrait, because several of these views are bound
        // only by the portrait branch of onCreate.
        if (expand) {
            commonTopbar.setTitle(getResources().getString(R.string.real_time_ecg));
            llEcg.setVisibility(View.GONE);
            iv_unfold_ecg.setVisibility(View.GONE);
            tvGain.setVisibility(View.INVISIBLE);
            tvGoSpeed.setVisibility(View.INVISIBLE);
            ivShrinkDown.setVisibility(View.VISIBLE);
            ivPhoneScreenRotate.setVisibility(View.VISIBLE);
            llHistoryRecord.setVisibility(View.GONE);
            llUnfoleEcg.setVisibility(View.VISIBLE);
            bpmValue.setVisibility(View.GONE);
        } else {
            bpmValue.setVisibility(View.VISIBLE);
            commonTopbar.setTitle(getResources().getString(R.string.ecg));
            llEcg.setVisibility(View.VISIBLE);
            iv_unfold_ecg.setVisibility(View.VISIBLE);
            tvGain.setVisibility(View.VISIBLE);
            tvGoSpeed.setVisibility(View.VISIBLE);
            ivShrinkDown.setVisibility(View.GONE);
            ivPhoneScreenRotate.setVisibility(View.GONE);
            llHistoryRecord.setVisibility(View.VISIBLE);
            llUnfoleEcg.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState...");
        // Saves what a recreated instance needs to resume a session: the layout flag, the list
        // position, the drawing and hands-off flags, the remaining time, and the collected values.
        outState.putBoolean("expand", expand); //界面状态
        outState.putInt("progress", progress); //进度值
        outState.putBoolean("draw", drawing);
        outState.putBoolean("uphands", upHands);
        outState.putLong("millisUntilFinished", millisUntilFinished);
        outState.putIntegerArrayList("savedList", savedList);
        // Copied into a new ArrayList because putIntegerArrayList requires an ArrayList, while
        // heartrates is declared as a List.
        outState.putIntegerArrayList("heartrates", new ArrayList<>(heartrates));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the views and a new list already exist. Layout state is
        // reapplied only in portrait. If a session was running, startMeasure creates new timers
        // from the saved remaining time and drawing continues from the saved progress, on an empty
        // trace.
        super.onRestoreInstanceState(savedInstanceState);

        Log.i(TAG, "onRestoreInstanceState...");

        expand = savedInstanceState.getBoolean("expand");
        progress = savedInstanceState.getInt("progress");
        drawing = savedInstanceState.getBoolean("draw");
        upHands = savedInstanceState.getBoolean("uphands");
        millisUntilFinished = savedInstanceState.getLong("millisUntilFinished");
        savedList = savedInstanceState.getIntegerArrayList("savedList");
        heartrates = savedInstanceState.getIntegerArrayList("heartrates");

        Log.i(TAG, "expand:" + expand);
        Log.i(TAG, "progress: " + progress);
        Log.i(TAG, "draw:" + drawing);
        Log.i(TAG, "upHands:" + upHands);
        Log.i(TAG, "millisUntilFinished:" + millisUntilFinished);
        Log.i(TAG, "savedList:" + savedList.toString());

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isUnfoldUiShow(expand);

        }
        if (drawing) {
            startMeasure();
        }

    }

    @Override
    public void onBackPressed() {
        //判断是否在测量中
        if (drawing) {
            // Same as the top bar's back arrow: during a session only the stop command is sent,
            // and the screen stays open.
            CommandManager.getInstance(this).stoptMeasureEcg();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 绘制图形
     */
    private void DrawPath() {
        // Runs on the UI thread every 15 ms. While drawing, each call advances x even after list
        // is used up, but adds a point only while progress is in range. The point's y is the next
        // sample, or 430 while hands are off, and the same y is appended to savedList.
        if (list == null) return;
        if (drawing) {
            x++;
            PointBean bean = new PointBean();
            if (progress < list.size()) {
                bean.setX((x - 1) * dex_x);
                int y = upHands ? 430 : list.get(progress);
                bean.setY(y);
                savedList.add(y);
                progress++;
                pointList.add(bean);
                // Removing the oldest point of the previous sweep on each tick erases it from the
                // left, just ahead of the new trace.
                if (pointList2.size() > 0) {
                    pointList2.remove(0);
                }
                pathview2.setData(pointList, pointList2);
                // Wrap example: with width 1080 and a gap of 4.5, the point at x = 241 sits at
                // 1080. pointList then holds 241 points when they move into pointList2, and the
                // next tick restarts at position 0.
                if ((x - 1) * dex_x >= width) {
                    Log.e(TAG, "越界");
                    x = 0;
                    pointList2.addAll(pointList);
                    pointList.clear();
                }
            }
        }
    }


    /**
     * 计算平均值
     *
     * @param list 要计算的集合
     * @return 平均值
     */
    private float calculateAverage(List<Float> list) {
        float sum = 0;
        if (!list.isEmpty()) {
            for (Float pointbean : list) {
                sum += pointbean;
            }
            return sum / list.size();
        }
        return sum;

    }

    /**
     * Builds a new popup from pop_device_testing: type 1 shows the detecting panel and any other
     * value shows the failure panel. It is shown centred over the ecg root view and dims the
     * window to alpha 0.3. Its dismiss listener restores alpha 1, so every path that dismisses it
     * also undims the screen.
     */
    private void showAnimation(int type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_device_testing, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        LinearLayout ll_detecting = (LinearLayout) contentView.findViewById(R.id.ll_detecting);
        LinearLayout ll_detect_fail = (LinearLayout) contentView.findViewById(R.id.ll_detect_fail);
        if (type == 1) {
            ll_detecting.setVisibility(View.VISIBLE);
            ll_detect_fail.setVisibility(View.GONE);
        } else {
            ll_detecting.setVisibility(View.GONE);
            ll_detect_fail.setVisibility(View.VISIBLE);
        }
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setTouchable(true);
        // 显示PopupWindow
        View rootview = findViewById(R.id.ecg);
        mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.3f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 隐藏PopupWindow
     */
    private void hideAnimation() {
        // Does nothing when no popup exists or the popup is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of a single view; 0.3 dims it and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void finishMeasure() {
        // This check means that repeated end triggers, such as a user tap followed by an end
        // packet, save only one record.
        if (!drawing) return;
        Log.i(TAG, "finishMeasure");
        drawing = false;
        if (drawTimer != null) {
            drawTimer.cancel();
            drawTimer = null;
        }
        // Builds the session record from the plotted values, the current time, the stored device
        // address, the elapsed time and the heart rates. The elapsed time is 60000 minus the
        // remaining time, so 60000 - 35000 = 25000 ms.
        EcgBean2 bean = new EcgBean2();
        bean.setEcgData(savedList);
        bean.setTimeMillis(System.currentTimeMillis());
        bean.setMac(SPUtils.getString(this, SPUtils.DEVICE_ADDRESS_GET_DATA, ""));
        bean.setMeasureTime((int) (60 * 1000 - millisUntilFinished));
        bean.setHeartrates(heartrates);

        //保存测量结果
        if (bean.save()) {
            Log.i(TAG, "保存成功..." + bean.toString());
        }
        // The stop command is sent after saving, whatever triggered the end.
        CommandManager.getInstance(this).stoptMeasureEcg();
        if (mMp != null) {
            mMp.stop();
            mMp.release();
            mMp = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }


        // The record is passed to the result screen as the point extra.
        Intent intent = new Intent(this, EcgMeasureResultActivity2.class);
        intent.putExtra("point", bean);
        startActivity(intent);

        // Resets the session so the next start begins at the head of list, with a fresh 60 s and
        // an empty trace; list itself is not regenerated.
        savedList.clear();
        pointList.clear();
        pointList2.clear();
        progress = 0;
        x = 0;
        millisUntilFinished = 60 * 1000;
        if (btnStartMeasure != null) {
            btnStartMeasure.setText(R.string.start_measure);
        }
        heartrates.clear();
    }


    /**
     * 开始绘图
     */
    private void startMeasure() {
        // Does not check drawing itself: the packet handler tests drawing before calling, and
        // onRestoreInstanceState calls it only when drawing was saved as true.
        drawing = true;
        Log.i(TAG, "startMeasure();");
        // 界面显示操作
        if (rlRemainTime != null) {
            rlRemainTime.setVisibility(View.VISIBLE);
        }
        if (tvEnd != null) {
            tvEnd.setText(R.string.end);
        }
        if (btnStartMeasure != null) {
            btnStartMeasure.setText(R.string.clik_stop_measure);
        }
        //绘图定时器
        drawTimer = new Timer();
        // The Timer runs on its own thread, so each tick posts DrawPath to the UI thread; all
        // point-list changes and view updates therefore happen on the main thread. It starts with
        // no delay and repeats every SPEED milliseconds.
        drawTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DrawPath();
                    }
                });
            }
        }, 0, SPEED);
        // Counts down from the current remaining time, which is 60000 for a new session or the
        // saved value after rotation, and updates the field every second. onFinish only logs, so
        // reaching zero does not end the session; packets or the user do that.
        countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                EcgActivity2.this.millisUntilFinished = millisUntilFinished;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                    // Whole seconds come from integer division, so 59400 ms shows as 59s.
                    idTimer.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                    tvUnfoldRemainTime.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    tvUnfoldRemainTime.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                }

            }

            @Override
            public void onFinish() {
                Log.i(TAG, "onFinish...");
            }
        };
        countDownTimer.start();
        //播放声音
        mMp = MediaPlayer.create(this, R.raw.ecg2);
        mMp.start();
        mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMp.start();
                mMp.setLooping(true);

            }
        });
    }

    /**
     * Countdown from the most recent startMeasure; finishMeasure and onDestroy cancel it.
     */
    private CountDownTimer countDownTimer;

    // Handles connection state changes and data received from the device.
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so it can change views and call startMeasure and
            // finishMeasure directly.
            switch (intent.getAction()) {
                case "com.tormeria.somatik.BROADCAST_CONNECTION_STATE":
                    // A missing state extra defaults to 0 and is handled as a disconnect; values
                    // other than 0 and 1 are ignored.
                    switch (intent.getIntExtra("com.tormeria.somatik.EXTRA_CONNECTION_STATE", 0)) {
                        case 1: //已连接
                            onDeviceConnected();
                            break;
                        case 0: //已断开
                            onDeviceDisconnected();
                            break;
                        default:
                            break;
                    }
                    break;
                case "com.tormeria.somatik.BROADCAST_DATA_AVAILABLE":
                    byte[] bytes = intent.getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");
                    // Missing or empty payloads are dropped before any indexing.
                    if (bytes == null || bytes.length == 0) return;
                    Log.i(TAG, "data receive:-->" + DataHandlerUtils.bytesToHexStr(bytes));
                    // The checks below are separate ifs on the first two values, not else-ifs.
                    // Each reads elements 0 and 1, and the heart-rate branch also reads element 3.
                    List<Integer> data = DataHandlerUtils.bytesToArrayList(bytes);
                    //测量中........
                    if (data.get(0) == 0XAC && data.get(1) == 0X03) {
                        Log.i(TAG, "开始画心电图" + drawing);
                        // Only a packet that arrives while not drawing starts a session and hides
                        // the popup; later ones just clear upHands, so plotting returns to sample
                        // values after a hands-off packet.
                        if (!drawing) {
                            startMeasure();
                            hideAnimation();

                        }
                        upHands = false;
                    }
                    //手拿开了
                    if (data.get(0) == 0XAC && data.get(1) == 0x07) {
                        Log.i(TAG, "手拿开了");
                        upHands = true;
                    }
                    //检测失败
                    if (data.get(0) == 0XAC && data.get(1) == 0X06) {
                        Log.i(TAG, "检测失败");
                        // Any detecting popup is closed. The failure popup is skipped for the S20
                        // / 0xFD case, which starts without a popup.
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                        if (deviceName.equals("S20") && AppApplication.band_type == 0XFD) {
                            Log.i(TAG, "S20没有检测");
                        } else {
                            showAnimation(0);
                        }

                    }
                    //测量失败
                    if (data.get(0) == 0XAC && data.get(1) == 0X08) {
                        Log.i(TAG, "测量失败");
                        // The 0x08 packet here and the 0x05 packet below both end the session the
                        // same way, saving the record and opening the result screen.
                        finishMeasure();
                    }
                    //测量完成
                    if (data.get(0) == 0XAC && data.get(1) == 0X05) {
                        Log.i(TAG, "测量完成");
                        finishMeasure();
                    }
                    //心跳值
                    if (data.get(0) == 0XAC && data.get(1) == 0X02) {
                        // The heart rate is recorded and shown in whichever of the three value
                        // views this layout bound.
                        int heartRate = data.get(3);
                        heartrates.add(heartRate);
                        Log.i(TAG, "heartRate: " + heartRate);
                        if (tvEcgValue != null) {
                            tvEcgValue.setText(String.valueOf(heartRate));
                        }
                        if (bpmValue != null) {
                            bpmValue.setText(String.valueOf(heartRate) + " BPM");
                        }
                        if (tvUnfoldEcgValue != null) {
                            tvUnfoldEcgValue.setText(String.valueOf(heartRate));
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void onDeviceDisconnected() {
        // A disconnect shows a dialog whose OK button closes the screen; it does not end or save a
        // running session itself.
        showBleDisconnect(getString(R.string.ble_dis));
    }

    /**
     * Last disconnect dialog shown; onDestroy dismisses it.
     */
    private AlertDialog alertDialog;

    private void showBleDisconnect(String message) {
        // The previous dialog is dismissed first, so repeated disconnects leave a single dialog on
        // screen.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                EcgActivity2.this.finish();
            }
        });
        alertDialog = builder.create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    private void onDeviceConnected() {

    }
}
