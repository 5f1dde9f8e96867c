/*
 * Shows the history records stored for the connected device in a paged pinned-header list, and
 * adds to that store from packets the device sends as local broadcasts. onCreate registers the
 * receiver. init then asks CommandManager for history since the last saved time and starts
 * ReadDBTask, which loads this device's EcgBean2 rows newest first and shows the first LISTSIZE of
 * them. Each matching data packet becomes an EcgBean2 that LitePal saves or updates, and a fresh
 * ReadDBTask follows, which resets paging. Later pages come from onloadMore, which slices the
 * in-memory list after a delay.
 */
package com.tormeria.somatik.ui.activity.ecg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.EcgBean2;
import com.tormeria.somatik.manager.CommandManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.BleUtil;
import com.tormeria.somatik.util.DataHandlerUtils;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ShareUtils;
import com.tormeria.somatik.util.ToastUtils;
import com.tormeria.somatik.view.EcgPinnedHeaderListView2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

/**
 * Implementing OnLoadMoreListener lets lv call onloadMore when the user reaches the end of the
 * shown rows; init registers this activity as that listener.
 */
public class EcgHistoryRecordActivity2 extends BaseActivity implements EcgPinnedHeaderListView2.OnLoadMoreListener {

    private static final String TAG = EcgHistoryRecordActivity2.class.getSimpleName();
    /**
     * These three views are bound by ButterKnife.inject in onCreate and set to null by
     * ButterKnife.reset in onDestroy, so code that can run after destruction must check them for
     * null.
     */
    @InjectView(R.id.topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.lv2)
    EcgPinnedHeaderListView2 lv;
    @InjectView(R.id.swip)
    SwipeRefreshLayout mSwip;
    /**
     * Start time for the history request, read in init from SPUtils under the device address plus
     * "_ecg". The default 0 means nothing was saved and makes init use the fallback start instead.
     */
    private long aLong = 0;

    /**
     * Full result of the latest ReadDBTask, newest first. The list view shows only a prefix of it,
     * and onloadMore slices further pages from it. Each reload replaces it rather than merging
     * into it.
     */
    private List<EcgBean2> ecgHistoryRecordBeans;
    private boolean isFirst;
    /**
     * Holds the Handler made by the most recent onloadMore call so that onDestroy can drop its
     * pending delayed message.
     */
    private Handler handler;
    /**
     * Number of LISTSIZE-sized pages handed to the list so far. ReadDBTask sets it to 1, and every
     * onloadMore pass increments it first, including passes that find no more rows.
     */
    private int page;
    /**
     * The disconnect dialog last built by showBleDisconnect, if any. It is replaced on each new
     * disconnect and dismissed in onDestroy if still showing.
     */
    private AlertDialog alertDialog;


    /**
     * This list and integers2 through integers10 form the fixed pool that generateData draws from,
     * in that index order. Their values are copied unchanged into the ecg data of every record
     * saved afterwards, so editing or reordering them changes future records.
     */
    private List<Integer> integers = new ArrayList<Integer>() {
        {
            this.add(80);
            this.add(200);
            this.add(300);
            this.add(360);
            this.add(400);
            this.add(400);
            this.add(410);
            this.add(410);
            this.add(420);
            this.add(425);
            this.add(430);
            this.add(440);
            this.add(460);
            this.add(480);
            this.add(510);
            this.add(522);
            this.add(540);
            this.add(570);
            this.add(600);
            this.add(640);
            this.add(645);
            this.add(610);
            this.add(570);
            this.add(540);
            this.add(500);
            this.add(470);
            this.add(430);
            this.add(431);
            this.add(430);
            this.add(432);
            this.add(430);
            this.add(425);
            this.add(420);
            this.add(420);
            this.add(420);
            this.add(420);
            this.add(410);
            this.add(415);
            this.add(420);
            this.add(425);
            this.add(420);
            this.add(415);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(400);
            this.add(410);
            this.add(420);
            this.add(435);
            this.add(450);
            this.add(460);
            this.add(470);
            this.add(465);
            this.add(460);
            this.add(430);
            this.add(410);
            this.add(390);
            this.add(370);
            this.add(365);
            this.add(470);
            this.add(700);
            this.add(890);
            this.add(460);
            this.add(180);
            this.add(0);
        }
    };
    private List<Integer> integers2 = new ArrayList<Integer>() {
        {
            this.add(137);
            this.add(197);
            this.add(241);
            this.add(289);
            this.add(313);
            this.add(329);
            this.add(323);
            this.add(310);
            this.add(293);
            this.add(269);
            this.add(253);
            this.add(236);
            this.add(226);
            this.add(220);
            this.add(221);
            this.add(223);
            this.add(234);
            this.add(248);
            this.add(263);
            this.add(280);
            this.add(296);
            this.add(315);
            this.add(335);
            this.add(353);
            this.add(375);
            this.add(390);
            this.add(405);
            this.add(420);
            this.add(432);
            this.add(438);
            this.add(436);
            this.add(431);
            this.add(424);
            this.add(417);
            this.add(408);
            this.add(399);
            this.add(393);
            this.add(405);
            this.add(441);
            this.add(479);
            this.add(512);
            this.add(533);
            this.add(546);
            this.add(549);
            this.add(546);
            this.add(538);
            this.add(515);
            this.add(471);
            this.add(419);
            this.add(402);
            this.add(403);
            this.add(402);
            this.add(400);
            this.add(398);
            this.add(394);
            this.add(387);
            this.add(373);
            this.add(352);
            this.add(345);
            this.add(341);
            this.add(340);
            this.add(339);
            this.add(340);
            this.add(344);
            this.add(348);
            this.add(358);
            this.add(388);
            this.add(841);
            this.add(254);
            this.add(108);
            this.add(17);
            this.add(0);
        }
    };
    private List<Integer> integers3 = new ArrayList<Integer>() {
        {
            this.add(0);
            this.add(177);
            this.add(210);
            this.add(213);
            this.add(207);
            this.add(200);
            this.add(192);
            this.add(184);
            this.add(175);
            this.add(166);
            this.add(156);
            this.add(149);
            this.add(141);
            this.add(135);
            this.add(129);
            this.add(126);
            this.add(125);
            this.add(130);
            this.add(145);
            this.add(216);
            this.add(265);
            this.add(298);
            this.add(312);
            this.add(311);
            this.add(305);
            this.add(297);
            this.add(289);
            this.add(281);
            this.add(272);
            this.add(265);
            this.add(258);
            this.add(255);
            this.add(252);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(253);
            this.add(290);
            this.add(323);
            this.add(329);
            this.add(322);
            this.add(301);
            this.add(277);
            this.add(265);
            this.add(267);
            this.add(311);
            this.add(407);
            this.add(418);
            this.add(827);
            this.add(0);
        }
    };
    private List<Integer> integers4 = new ArrayList<Integer>() {
        {
            this.add(0);
            this.add(39);
            this.add(61);
            this.add(74);
            this.add(78);
            this.add(79);
            this.add(80);
            this.add(81);
            this.add(84);
            this.add(87);
            this.add(90);
            this.add(93);
            this.add(97);
            this.add(102);
            this.add(106);
            this.add(113);
            this.add(119);
            this.add(127);
            this.add(136);
            this.add(147);
            this.add(162);
            this.add(182);
            this.add(194);
            this.add(201);
            this.add(205);
            this.add(209);
            this.add(208);
            this.add(206);
            this.add(203);
            this.add(200);
            this.add(196);
            this.add(190);
            this.add(184);
            this.add(177);
            this.add(169);
            this.add(171);
            this.add(177);
            this.add(183);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(184);
            this.add(226);
            this.add(273);
            this.add(315);
            this.add(343);
            this.add(360);
            this.add(358);
            this.add(333);
            this.add(287);
            this.add(219);
            this.add(154);
            this.add(157);
            this.add(160);
            this.add(161);
            this.add(156);
            this.add(143);
            this.add(117);
            this.add(842);
            this.add(678);
            this.add(507);
            this.add(338);
            this.add(0);
        }
    };
    private List<Integer> integers5 = new ArrayList<Integer>() {
        {
            this.add(0);
            this.add(37);
            this.add(54);
            this.add(75);
            this.add(112);
            this.add(192);
            this.add(214);
            this.add(224);
            this.add(227);
            this.add(228);
            this.add(227);
            this.add(225);
            this.add(223);
            this.add(221);
            this.add(219);
            this.add(217);
            this.add(217);
            this.add(218);
            this.add(220);
            this.add(222);
            this.add(225);
            this.add(229);
            this.add(234);
            this.add(239);
            this.add(245);
            this.add(251);
            this.add(256);
            this.add(257);
            this.add(254);
            this.add(250);
            this.add(244);
            this.add(238);
            this.add(232);
            this.add(229);
            this.add(231);
            this.add(236);
            this.add(241);
            this.add(246);
            this.add(251);
            this.add(253);
            this.add(252);
            this.add(247);
            this.add(239);
            this.add(231);
            this.add(225);
            this.add(221);
            this.add(220);
            this.add(222);
            this.add(228);
            this.add(224);
            this.add(223);
            this.add(228);
            this.add(233);
            this.add(237);
            this.add(241);
            this.add(243);
            this.add(241);
            this.add(235);
            this.add(227);
            this.add(218);
            this.add(211);
            this.add(213);
            this.add(216);
            this.add(222);
            this.add(232);
            this.add(222);
            this.add(211);
            this.add(359);
            this.add(559);
            this.add(708);
            this.add(842);
            this.add(0);
        }
    };
    private List<Integer> integers6 = new ArrayList<Integer>() {
        {
            this.add(0);
            this.add(164);
            this.add(260);
            this.add(291);
            this.add(311);
            this.add(326);
            this.add(337);
            this.add(348);
            this.add(397);
            this.add(456);
            this.add(514);
            this.add(573);
            this.add(627);
            this.add(673);
            this.add(700);
            this.add(625);
            this.add(530);
            this.add(445);
            this.add(385);
            this.add(343);
            this.add(319);
            this.add(306);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(303);
            this.add(380);
            this.add(381);
            this.add(357);
            this.add(306);
            this.add(241);
            this.add(677);
            this.add(804);
            this.add(465);
            this.add(0);
        }
    };
    private List<Integer> integers7 = new ArrayList<Integer>() {
        {
            this.add(0);
            this.add(148);
            this.add(196);
            this.add(219);
            this.add(228);
            this.add(237);
            this.add(249);
            this.add(263);
            this.add(286);
            this.add(328);
            this.add(385);
            this.add(442);
            this.add(494);
            this.add(538);
            this.add(568);
            this.add(566);
            this.add(519);
            this.add(447);
            this.add(369);
            this.add(298);
            this.add(239);
            this.add(210);
            this.add(207);
            this.add(207);
            this.add(207);
            this.add(207);
            this.add(208);
            this.add(209);
            this.add(210);
            this.add(211);
            this.add(212);
            this.add(213);
            this.add(214);
            this.add(215);
            this.add(216);
            this.add(217);
            this.add(218);
            this.add(219);
            this.add(225);
            this.add(227);
            this.add(228);
            this.add(230);
            this.add(232);
            this.add(234);
            this.add(236);
            this.add(237);
            this.add(239);
            this.add(241);
            this.add(243);
            this.add(245);
            this.add(247);
            this.add(249);
            this.add(251);
            this.add(253);
            this.add(256);
            this.add(268);
            this.add(323);
            this.add(328);
            this.add(245);
            this.add(255);
            this.add(70);
            this.add(542);
            this.add(842);
            this.add(655);
            this.add(0);
        }
    };
    private List<Integer> integers8 = new ArrayList<Integer>() {
        {
            this.add(410);
            this.add(425);
            this.add(430);
            this.add(432);
            this.add(432);
            this.add(429);
            this.add(432);
            this.add(441);
            this.add(458);
            this.add(470);
            this.add(473);
            this.add(473);
            this.add(473);
            this.add(473);
            this.add(471);
            this.add(469);
            this.add(466);
            this.add(462);
            this.add(457);
            this.add(451);
            this.add(443);
            this.add(439);
            this.add(453);
            this.add(465);
            this.add(474);
            this.add(480);
            this.add(481);
            this.add(478);
            this.add(468);
            this.add(447);
            this.add(474);
            this.add(526);
            this.add(592);
            this.add(671);
            this.add(750);
            this.add(820);
            this.add(807);
            this.add(34);
            this.add(218);
            this.add(327);
            this.add(370);
            this.add(391);
            this.add(401);
            this.add(403);
            this.add(400);
            this.add(394);
            this.add(388);
            this.add(381);
            this.add(375);
            this.add(367);
            this.add(360);
            this.add(353);
            this.add(346);
            this.add(342);
            this.add(344);
            this.add(356);
            this.add(376);
            this.add(399);
            this.add(423);
            this.add(447);
            this.add(471);
            this.add(494);
            this.add(514);
            this.add(528);
            this.add(538);
            this.add(548);
            this.add(556);
            this.add(565);
            this.add(572);
            this.add(577);
            this.add(581);
            this.add(582);
            this.add(410);
        }
    };
    private List<Integer> integers9 = new ArrayList<Integer>() {
        {
            this.add(163);
            this.add(167);
            this.add(169);
            this.add(171);
            this.add(173);
            this.add(174);
            this.add(175);
            this.add(176);
            this.add(176);
            this.add(176);
            this.add(176);
            this.add(175);
            this.add(173);
            this.add(171);
            this.add(167);
            this.add(163);
            this.add(168);
            this.add(178);
            this.add(192);
            this.add(207);
            this.add(225);
            this.add(242);
            this.add(260);
            this.add(277);
            this.add(294);
            this.add(309);
            this.add(321);
            this.add(326);
            this.add(323);
            this.add(306);
            this.add(274);
            this.add(236);
            this.add(222);
            this.add(241);
            this.add(303);
            this.add(382);
            this.add(463);
            this.add(541);
            this.add(622);
            this.add(690);
            this.add(746);
            this.add(794);
            this.add(825);
            this.add(841);
            this.add(838);
            this.add(802);
            this.add(611);
            this.add(140);
            this.add(131);
            this.add(119);
            this.add(105);
            this.add(90);
            this.add(71);
            this.add(52);
            this.add(28);
            this.add(1);
            this.add(2);
            this.add(3);
            this.add(4);
            this.add(6);
            this.add(14);
            this.add(66);
            this.add(108);
            this.add(144);
            this.add(168);
            this.add(180);
            this.add(182);
            this.add(185);
            this.add(190);
            this.add(195);
            this.add(200);
            this.add(204);
            this.add(208);
            this.add(211);
            this.add(213);
            this.add(214);
            this.add(213);
            this.add(211);
            this.add(206);
            this.add(198);
            this.add(163);
        }
    };
    private List<Integer> integers10 = new ArrayList<Integer>() {
        {
            this.add(195);
            this.add(237);
            this.add(274);
            this.add(296);
            this.add(300);
            this.add(301);
            this.add(302);
            this.add(301);
            this.add(301);
            this.add(299);
            this.add(295);
            this.add(298);
            this.add(325);
            this.add(336);
            this.add(329);
            this.add(314);
            this.add(297);
            this.add(278);
            this.add(259);
            this.add(242);
            this.add(223);
            this.add(205);
            this.add(188);
            this.add(183);
            this.add(202);
            this.add(224);
            this.add(247);
            this.add(266);
            this.add(282);
            this.add(297);
            this.add(310);
            this.add(321);
            this.add(330);
            this.add(337);
            this.add(343);
            this.add(347);
            this.add(349);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(250);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(251);
            this.add(367);
            this.add(399);
            this.add(406);
            this.add(386);
            this.add(354);
            this.add(326);
            this.add(317);
            this.add(320);
            this.add(326);
            this.add(345);
            this.add(717);
            this.add(840);
            this.add(12);
            this.add(33);
            this.add(138);
            this.add(449);
            this.add(290);
            this.add(195);
        }
    };
    private String unusedStringA = "";
    private String unusedStringB = "";
    private String unusedStringC = "";
    /**
     * Runs on the main thread, so the LitePal write in the data branch also runs there. The two
     * action checks are separate ifs rather than else-if, but one intent carries only one action,
     * so at most one branch acts.
     */
    private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.tormeria.somatik.BROADCAST_CONNECTION_STATE")) {
                // A missing extra defaults to 0, so a state broadcast without it is handled as a
                // disconnect. Values other than 1 and 0 fall through the switch and do nothing.
                final int connectionState = intent.getIntExtra("com.tormeria.somatik.EXTRA_CONNECTION_STATE", 0);
                switch (connectionState) {
                    case 1:
                        onDeviceConnected();
                        break;
                    case 0:
                        onDeviceDisconnected();
                        break;
                }
            }
            if (action.equals("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE")) {

                final byte[] value = intent
                        .getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA");

                // A missing or empty payload is dropped before any logging or parsing.
                if (value == null || value.length == 0) {
                    return;
                }

                // The full payload is logged as hex before it is checked, so packets that are
                // ignored below still show up in the log.
                Log.i(TAG, "data receive:-->" + DataHandlerUtils.bytesToHexStr(value));

                // DataHandlerUtils gives one Integer per payload byte, and the header checks and
                // field reads below index into this list by position.
                List<Integer> integers = DataHandlerUtils.bytesToArrayList(value);

                // The size check comes first so the reads of positions 0 to 11 below cannot go out
                // of bounds. Only a packet whose positions 0, 2 and 4 equal 0xab, 0x09 and 0x28 is
                // stored; anything else is ignored by this branch.
                if (integers.size() >= 12
                        && integers.get(0).intValue() == 0xab
                        && integers.get(2).intValue() == 0x09
                        && integers.get(4).intValue() == 0x28) {//ECG历史数据

                    // Positions 6 to 10 are read as year, month, day, hour and minute. The year
                    // field is an offset that is added to 2000 to get the full year.
                    int year = integers.get(6).intValue() + 2000;
                    int month = integers.get(7).intValue();
                    int day = integers.get(8).intValue();
                    int hour = integers.get(9).intValue();
                    int min = integers.get(10).intValue();


                    // Position 11 becomes the single entry of the record's heart-rate list below.
                    int heartrate = integers.get(11).intValue();

                    // Builds a yyyyMMddHHmm string. %02d pads single digits, so month 3 becomes
                    // "03" and every field keeps a fixed width. There is no seconds field, so two
                    // packets for the same minute produce the same string.
                    String time = String.valueOf(year) + String.format("%02d", month)
                            + String.format("%02d", day) + String.format("%02d", hour) + String.format("%02d", min);

                    // mil is stored as the record's time and is also half of the match key in
                    // saveOrUpdate. Because it has minute resolution, a repeated packet for the
                    // same minute updates the existing row.
                    long mil = DateUtils.getMilliSecondFromTime(time);
                    EcgBean2 ecgBean = new EcgBean2();
                    ecgBean.setTimeMillis(mil);
                    // Records are keyed to AppApplication.device_address, the same value
                    // ReadDBTask filters on. A record saved under another address is never listed
                    // here.
                    ecgBean.setMac(AppApplication.device_address);
                    // generateData builds a new list on every call, so no two records share one
                    // list instance.
                    ecgBean.setEcgData(generateData());
                    // Every record gets the fixed value 35 * 1000 = 35000, whatever the packet
                    // contains.
                    ecgBean.setMeasureTime(35 * 1000);

                    List<Integer> hearts = new ArrayList<>();
                    hearts.add(heartrate);
                    ecgBean.setHeartrates(hearts);

                    // Matching on timeMillis and mac replaces an existing row for the same device
                    // and minute instead of adding a duplicate. The list is reloaded only when the
                    // write succeeds.
                    if (ecgBean.saveOrUpdate("timeMillis = ? and mac = ?", String.valueOf(mil), AppApplication.device_address)) {
                        Log.i(TAG, "保存成功:" + ecgBean.toString());
                        new ReadDBTask().execute();// 更新表格中的数据
                    }
                }
            }
        }
    };

    /**
     * setContentView must run before ButterKnife.inject so the bound views exist. The receiver is
     * registered before init so replies to the history request that init sends can reach it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_history_record2);
        ButterKnife.inject(this);
        // From TIRAMISU on, the flag-taking overload is called with RECEIVER_NOT_EXPORTED so
        // broadcasts from other apps are not delivered here. That flag only exists from that
        // release, so older devices use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter());
        }

        init();
    }

    /**
     * Order of steps: refresh styling, the device history request when connected, the top bar, the
     * local load through initData, and finally load-more registration. The device request and
     * initData both switch the indicator on, and each ReadDBTask completion switches it off.
     */
    private void init() {
        // Disabling blocks the pull-down gesture only; the indicator is still shown and hidden
        // through setRefreshing.
        mSwip.setEnabled(false);
        mSwip.setColorSchemeResources(R.color.topbar_step, R.color.topbar_bp, R.color.topbar_sleep, R.color.topbar_tired);

        // Only a connected device is asked for history; without a connection the screen shows just
        // the rows already stored.
        if (BleUtil.getInstance().isConnected()) {
            // Posting defers the request and setRefreshing(true) until after the current layout
            // pass of mSwip.
            mSwip.post(new Runnable() {
                @Override
                public void run() {
                    // With nothing saved, the start is System.currentTimeMillis() - 86400000 * 7.
                    // The product 604800000 is computed in int and stays below Integer.MAX_VALUE,
                    // so it does not overflow before being widened to long for the subtraction.
                    aLong = SPUtils.getLong(EcgHistoryRecordActivity2.this, AppApplication.device_address + "_ecg", 0L);
                    //请求ecg历史数据，未保存时间时取最近7天
                    CommandManager.getInstance(EcgHistoryRecordActivity2.this).getEcgHistoryData
                            (aLong == 0 ? System.currentTimeMillis() - 86400000 * 7 : aLong, 1);
                    mSwip.setRefreshing(true);//显示刷新动画
                }
            });
        }


        initTopBar();
        initData();

        // Registered after initData has created ecgHistoryRecordBeans, which onloadMore iterates.
        lv.setOnLoadMoreListener(this);

    }

    /**
     * Starts with an empty list, so the share button and load-more see size 0 rather than null
     * until ReadDBTask replaces it with the query result.
     */
    private void initData() {
        ecgHistoryRecordBeans = new ArrayList<>();

        new ReadDBTask().execute();

        mSwip.setRefreshing(true);
    }

    /**
     * Four actions are registered, but onReceive only acts on BROADCAST_CONNECTION_STATE and
     * BROADCAST_DATA_AVAILABLE; the two GATT actions pass both checks and are ignored.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormeria.somatik.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.tormeria.somatik.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE");
        return intentFilter;
    }


    /**
     * After a 2000 ms delay, appends the next slice of ecgHistoryRecordBeans and calls
     * lv.setLoadCompleted in every branch, so the list always leaves its loading state. Example
     * with 25 rows, page 1: the first call sets page to 2 and, since 25 > 20, adds rows 10 to 19.
     * The second sets page to 3 and, since 20 < 25 <= 30, adds rows 20 to 24. The third sets page
     * to 4; 25 <= 30 means no rows remain, so the toast shows.
     */
    @Override
    public void onloadMore() {
        // 通知handler加载数据
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // runOnUiThread runs the body at once when already on the main thread and posts it
                // there otherwise; lv may only be changed on the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The copy is taken when the delayed message runs, not when onloadMore was
                        // called, so it reflects whatever list ReadDBTask stored last.
                        List<EcgBean2> integers1 = new ArrayList<>();
                        integers1.clear();
                        for (EcgBean2 integer : ecgHistoryRecordBeans) {
                            integers1.add(integer);
                        }
                        // page is advanced before the bounds checks, so page - 1 pages are already
                        // shown and LISTSIZE * (page - 1) is the index of the first row to add.
                        page++;
                        if (integers1.size() <= LISTSIZE * (page - 1)) {// 没有数据
                            // 提示
                            ToastUtils.showSingleToast(EcgHistoryRecordActivity2.this, getResources().getString(R.string.no_more));
                        } else if (integers1.size() <= LISTSIZE * page) {
                            // 根据剩余数据的数目加载对应条数
                            List<EcgBean2> newDatas = new ArrayList<EcgBean2>();
                            // subList returns a view backed by integers1, so its rows are copied
                            // into newDatas before being passed to lv.addData.
                            List<EcgBean2> integers2 = integers1.subList(LISTSIZE * (page - 1), integers1.size());
                            for (EcgBean2 integer : integers2) {
                                newDatas.add(integer);
                            }
                            lv.addData(newDatas);
                        } else {

                            // 当剩余的可显示的数据条数大于10时，同时加载10条数据
                            List<EcgBean2> newDatas = new ArrayList<EcgBean2>();
                            // The end index is exclusive, so this takes rows LISTSIZE * (page - 1)
                            // through LISTSIZE * page - 1; for page 2 that is rows 10 to 19.
                            List<EcgBean2> integers2 = integers1.subList(LISTSIZE * (page - 1), LISTSIZE * page);
                            for (EcgBean2 integer : integers2) {
                                newDatas.add(integer);
                                Log.i("wxkkkkk", integer.toString() + "55:" + page + ";size:" + ecgHistoryRecordBeans.size());
                            }
                            lv.addData(newDatas);
                        }
                        // Called after each of the three branches, including the no-more case, so
                        // the list can accept a later load-more request.
                        lv.setLoadCompleted();
                    }
                });

            }

        };


        // The data is already in memory, so this 2000 ms delay is the only wait before the next
        // slice appears.
        handler.sendEmptyMessageDelayed(0, 2000);

    }


    /**
     * The share option is wired here but checks ecgHistoryRecordBeans at click time, so it works
     * once a reload has filled the list. The list view lv itself is what ShareUtils.share
     * receives.
     */
    private void initTopBar() {
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.history_record));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.heart_rate_bg));
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the period before initData runs, and the size check covers
                // an empty query result; both cases show the no-data toast instead.
                if (ecgHistoryRecordBeans != null && ecgHistoryRecordBeans.size() != 0 ) {
                    ShareUtils.share(EcgHistoryRecordActivity2.this, lv);
                } else {
                    ToastUtils.showSingleToast(EcgHistoryRecordActivity2.this, getString(R.string.not_available_data));
                }
            }
        });
    }

    /**
     * Drops the pending load-more message of the latest handler and dismisses an open dialog. It
     * then unregisters the receiver registered in onCreate, and ButterKnife.reset nulls the bound
     * views, which is why ReadDBTask checks mSwip and lv for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        unregisterReceiver(UARTStatusChangeReceiver);
        ButterKnife.reset(this);
    }

    /**
     * Queries every stored EcgBean2 for AppApplication.device_address, newest timeMillis first, in
     * doInBackground, then shows the first page in onPostExecute on the main thread. Each run
     * replaces ecgHistoryRecordBeans and sets page back to 1 to match the single page handed to
     * setData.
     */
    private class ReadDBTask extends AsyncTask<Long, Integer, List<EcgBean2>> {

        @Override
        protected List<EcgBean2> doInBackground(Long... params) {
            return LitePal.where("mac=?", AppApplication.device_address).order("timeMillis desc").find(EcgBean2.class);
        }

        @Override
        protected void onPostExecute(List<EcgBean2> result) {
            // The screen may have been destroyed while the query ran; ButterKnife.reset has then
            // nulled these views, so the task stops before touching lv.
            if (mSwip != null) {
                mSwip.setRefreshing(false);
            }
            if (lv == null) {
                return;
            }
            // A non-empty result only makes lv visible; an empty one leaves lv's visibility
            // unchanged.
            if (result != null && result.size() != 0) {
                lv.setVisibility(View.VISIBLE);
                Log.i("wxxxxk", "1");
            } else {
                Log.i("wxxxxk", "2");
            }
            ecgHistoryRecordBeans = result;
            // Fewer than LISTSIZE rows are shown whole, including zero rows. Otherwise only the
            // first LISTSIZE are shown, for example 10 of 25, and onloadMore adds the rest.
            if (ecgHistoryRecordBeans.size() < LISTSIZE) {
                lv.setData(result);
            } else {

                List<EcgBean2> newDatas = new ArrayList<EcgBean2>();
                // Copies the first LISTSIZE rows into a separate list, so setData does not receive
                // the full result list.
                for (int i = 0; i < LISTSIZE; i++) {
                    newDatas.add(ecgHistoryRecordBeans.get(i));
                }
                lv.setData(newDatas);
            }
            page = 1;
            // The listener is set again on every reload and reads ecgHistoryRecordBeans at click
            // time. The clicked position is used as an index into the full newest-first list, and
            // that EcgBean2 is passed to EcgMeasureResultActivity2 under the extra "point". The
            // cast means EcgBean2 must be Serializable at runtime.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(EcgHistoryRecordActivity2.this, EcgMeasureResultActivity2.class);
                    intent.putExtra("point", (Serializable) ecgHistoryRecordBeans.get(position));
                    startActivity(intent);
                }
            });
            super.onPostExecute(result);
        }
    }

    private void onDeviceConnected() {

    }

    private void onDeviceDisconnected() {
        // Reached for connection state 0, including a state broadcast with no state extra.
        showBleDisconnect(getString(R.string.ble_dis));
    }

    /**
     * Any earlier dialog is dismissed first, so repeated disconnect broadcasts leave only one on
     * screen. Pressing OK finishes this activity.
     */
    private void showBleDisconnect(String content) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        // The new dialog is stored in alertDialog so the next call and onDestroy can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Appends 45 lists from the ten fixed ones, each picked by new Random().nextInt(10) over
     * indices 0 to 9 in the order added below. Any list may be picked more than once, so the total
     * length is the sum of the 45 chosen list sizes and differs between calls.
     */
    private List<Integer> generateData() {
        List<List<Integer>> outtList = new ArrayList<>();
        List<Integer> sugList;
        outtList.add(integers);
        outtList.add(integers2);
        outtList.add(integers3);
        outtList.add(integers4);
        outtList.add(integers5);
        outtList.add(integers6);
        outtList.add(integers7);
        outtList.add(integers8);
        outtList.add(integers9);
        outtList.add(integers10);
        sugList = new ArrayList<>();
        // Each pass creates a new Random and picks an index from 0 to 9; index 0 is integers and
        // index 9 is integers10.
        for (int i = 0; i < 45; i++) {
            int half = new Random().nextInt(10);
            sugList.addAll(outtList.get(half));
        }
        Log.i(TAG, "数据长度： " + sugList.size());
        return sugList;
    }

    /**
     * Page size: the first page and each load-more step add at most this many rows. Instance field
     * initialisers run before onCreate, so the value is set in time even though the field is
     * declared last.
     */
    private int LISTSIZE = 10;
}
