/*
 * Shows one on/off row per messaging app and saves each choice under its own key in SPUtils.
 * onCreate sets the layout, injects the views and calls initView. initView loads each stored flag
 * (default on), finds the row's switch icon, draws it, and shows or hides rows by stored flags,
 * AppApplication.band_type and the stored device name. onClick flips one flag, redraws its icon
 * and writes it back under the same key. Each onResume checks whether this package is a
 * notification listener and offers the system settings if not. A top-bar button opens a popup that
 * dims the window while shown.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;
import com.tormeria.somatik.util.SPUtils;

public class AppAlertActivity extends BaseActivity {

    /**
     * Settings.Secure key whose value is a colon-separated list of flattened ComponentNames;
     * isEnabled parses it.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Injected fields are filled in onCreate and set back to null in onDestroy, so they are valid
     * only between those two calls.
     */
    @InjectView(R.id.commonTopBar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ir_weixin_noti)
    ItemRelativeLayout ir_weixin_noti;
    @InjectView(R.id.ir_qq_noti)
    ItemRelativeLayout ir_qq_noti;
    @InjectView(R.id.ir_weibo_noti)
    ItemRelativeLayout ir_weibo_noti;
    @InjectView(R.id.ir_facebook_noti)
    ItemRelativeLayout ir_facebook_noti;
    @InjectView(R.id.ir_twitter_noti)
    ItemRelativeLayout ir_twitter_noti;
    @InjectView(R.id.ir_whatsapp_noti)
    ItemRelativeLayout ir_whatsapp_noti;

    @InjectView(R.id.ir_line_noti)
    ItemRelativeLayout ir_line_noti;
    @InjectView(R.id.ir_kakaotalk_noti)
    ItemRelativeLayout ir_kakaotalk_noti;
    @InjectView(R.id.ir_facebook_manager_noti)
    ItemRelativeLayout ir_facebook_manager_noti;
    @InjectView(R.id.ir_messenger_noti)
    ItemRelativeLayout ir_messenger_noti;
    @InjectView(R.id.ir_instagram_noti)
    ItemRelativeLayout ir_instagram_noti;
    @InjectView(R.id.ir_skype_noti)
    ItemRelativeLayout ir_skype_noti;
    @InjectView(R.id.ir_gmail_noti)
    ItemRelativeLayout irGgmailNoti;
    @InjectView(R.id.ir_viber_noti)
    ItemRelativeLayout irViberNoti;
    @InjectView(R.id.ir_snapchat_noti)
    ItemRelativeLayout irSnapchatNoti;
    @InjectView(R.id.ir_vkclient_noti)
    ItemRelativeLayout irVkclientNoti;
    @InjectView(R.id.ir_telegram_noti)
    ItemRelativeLayout irTelegramNoti;
    
    /**
     * Switch icons taken from inside each row by initView. onClick dereferences them, so initView
     * must run before any row can be clicked.
     */
    private ImageView iv_weixin_noti;
    private ImageView iv_qq_noti;
    private ImageView iv_weibo_noti;
    private ImageView iv_facebook_noti;
    private ImageView iv_twitter_noti;
    private ImageView iv_whatsapp_noti;

    private ImageView iv_line_noti;
    private ImageView iv_kakaotalk_noti;
    private ImageView iv_facebook_manager_noti;
    private ImageView iv_messenger_noti;
    private ImageView iv_instagram_noti;
    private ImageView iv_skype_noti;
    private ImageView iv_gmail_noti;
    private ImageView iv_viber_noti;
    private ImageView iv_snapchat_noti;
    private ImageView iv_vkclient_noti;
    private ImageView iv_telegram_noti;
    /**
     * In-memory copies of the stored switch values. onClick flips them and saves them, so memory
     * and storage stay equal.
     */
    private boolean isWeiXinChecked;
    private boolean isQQChecked;
    private boolean isWeiBoChecked;
    private boolean isFacebookChecked;
    private boolean isTwitterChecked;
    private boolean isWhatsAppChecked;
    private boolean isLineChecked;
    private boolean isKakaoTalkChecked;
    private boolean isFacebookManagerChecked;
    private boolean isMessengerChecked;
    private boolean isInstagramChecked;
    private boolean isSkypeChecked;
    private boolean isGmailChecked;
    private boolean isViberChecked;
    private boolean isVkclientChecked;
    private boolean isTelegramChecked;
    private boolean isSnapchatChecked;
    /**
     * Refreshed on every onResume; nothing else in the class reads it.
     */
    private boolean isEnabledNLS = false;


    /**
     * The order is required: setContentView must come before inject, because inject searches the
     * content view. inject must come before initTopBar and initView, which dereference the
     * injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_alert);
        ButterKnife.inject(this);
        initTopBar();
        initView();

    }

    /**
     * This runs every time the activity comes to the front, including on return from the settings
     * screen. The prompt therefore reappears on each resume until access is granted; cancelling
     * only postpones it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isEnabledNLS = isEnabled();
        if (!isEnabledNLS){
            showConfirmDialog();
        }
    }

    /**
     * Cancelable, so Back or the empty negative handler just closes the dialog. Only OK leads to
     * openNotificationAccess.
     */
    private void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(R.string.pls_notification)
                .setTitle(R.string.access_notification)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openNotificationAccess();
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .create();
        dialog.show();
    }

    private void openNotificationAccess() {
        // Opens the system list of notification listeners. When the user comes back, onResume
        // checks again with isEnabled.
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * A default of true means a key that was never written counts as on, so a new install shows
     * every switch open.
     */
    private void initView() {
        isWeiXinChecked = SPUtils.getBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, true);
        isQQChecked = SPUtils.getBoolean(this, SPUtils.QQ_NOTI_SWITCH, true);
        isWeiBoChecked = SPUtils.getBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, true);
        isFacebookChecked = SPUtils.getBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, true);
        isTwitterChecked = SPUtils.getBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, true);
        isWhatsAppChecked = SPUtils.getBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, true);
        isLineChecked = SPUtils.getBoolean(this, SPUtils.LINE_NOTI_SWITCH, true);
        isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, true);

        isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, true);
        isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, true);

        // These literal keys must match the ones onClick writes for the same rows, or a toggle
        // would not survive a restart.
        isFacebookManagerChecked = SPUtils.getBoolean(this, "facebook_manager_noti", true);
        isMessengerChecked = SPUtils.getBoolean(this, "messenger_noti", true);
        isInstagramChecked = SPUtils.getBoolean(this, "instagram_noti", true);
        isSkypeChecked = SPUtils.getBoolean(this, "skype_noti_switch", true);
        isGmailChecked = SPUtils.getBoolean(this, "gmail_noti_switch", true);
        isViberChecked = SPUtils.getBoolean(this, "viber_noti_switch", true);
        isVkclientChecked = SPUtils.getBoolean(this, "vkclient_noti_switch", true);
        isTelegramChecked = SPUtils.getBoolean(this, "telegram_noti_switch", true);
        isSnapchatChecked = SPUtils.getBoolean(this, "snapchat_noti_switch", true);

        // This relies on each row's first child being a RelativeLayout whose second child (index
        // 1) is an ImageView. Any other structure makes these casts throw ClassCastException or
        // yields null.
        iv_weixin_noti = (ImageView) ((RelativeLayout) ir_weixin_noti.getChildAt(0)).getChildAt(1);
        iv_qq_noti = (ImageView) ((RelativeLayout) ir_qq_noti.getChildAt(0)).getChildAt(1);
        iv_weibo_noti = (ImageView) ((RelativeLayout) ir_weibo_noti.getChildAt(0)).getChildAt(1);
        iv_facebook_noti = (ImageView) ((RelativeLayout) ir_facebook_noti.getChildAt(0)).getChildAt(1);
        iv_twitter_noti = (ImageView) ((RelativeLayout) ir_twitter_noti.getChildAt(0)).getChildAt(1);
        iv_whatsapp_noti = (ImageView) ((RelativeLayout) ir_whatsapp_noti.getChildAt(0)).getChildAt(1);
        iv_line_noti = (ImageView) ((RelativeLayout) ir_line_noti.getChildAt(0)).getChildAt(1);
        iv_kakaotalk_noti = (ImageView) ((RelativeLayout) ir_kakaotalk_noti.getChildAt(0)).getChildAt(1);
        iv_facebook_manager_noti = (ImageView) ((RelativeLayout) ir_facebook_manager_noti.getChildAt(0)).getChildAt(1);
        iv_messenger_noti = (ImageView) ((RelativeLayout) ir_messenger_noti.getChildAt(0)).getChildAt(1);
        iv_instagram_noti = (ImageView) ((RelativeLayout) ir_instagram_noti.getChildAt(0)).getChildAt(1);
        iv_skype_noti = (ImageView) ((RelativeLayout) ir_skype_noti.getChildAt(0)).getChildAt(1);
        iv_gmail_noti = (ImageView) ((RelativeLayout) irGgmailNoti.getChildAt(0)).getChildAt(1);
        iv_viber_noti = (ImageView) ((RelativeLayout) irViberNoti.getChildAt(0)).getChildAt(1);
        iv_vkclient_noti = (ImageView) ((RelativeLayout) irVkclientNoti.getChildAt(0)).getChildAt(1);
        iv_telegram_noti = (ImageView) ((RelativeLayout) irTelegramNoti.getChildAt(0)).getChildAt(1);
        iv_snapchat_noti = (ImageView) ((RelativeLayout) irSnapchatNoti.getChildAt(0)).getChildAt(1);

        
        // The drawable mirrors the flag: true gives switch_open, false gives switch_close. onClick
        // uses the same rule.
        iv_weixin_noti.setImageResource(isWeiXinChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_qq_noti.setImageResource(isQQChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_weibo_noti.setImageResource(isWeiBoChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_facebook_noti.setImageResource(isFacebookChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_twitter_noti.setImageResource(isTwitterChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_whatsapp_noti.setImageResource(isWhatsAppChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_line_noti.setImageResource(isLineChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_kakaotalk_noti.setImageResource(isKakaoTalkChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_facebook_manager_noti.setImageResource(isFacebookManagerChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_messenger_noti.setImageResource(isMessengerChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_instagram_noti.setImageResource(isInstagramChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_skype_noti.setImageResource(isSkypeChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_gmail_noti.setImageResource(isGmailChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_viber_noti.setImageResource(isViberChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_vkclient_noti.setImageResource(isVkclientChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_telegram_noti.setImageResource(isTelegramChecked ? R.drawable.switch_open : R.drawable.switch_close);
        iv_snapchat_noti.setImageResource(isSnapchatChecked ? R.drawable.switch_open : R.drawable.switch_close);


        String country = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
            country = locales.get(0).getLanguage();
        } else {
            country = Resources.getSystem().getConfiguration().locale.getLanguage();
        }

        // Two stored strings and the stored device name decide the row visibility below. When
        // nothing is stored, the empty defaults match none of the literals, so the rows gated only
        // on them stay hidden.
        String fb = SPUtils.getString(AppAlertActivity.this, "0x01", "");
        String by = SPUtils.getString(AppAlertActivity.this, "0x02", "");
        String sp = SPUtils.getString(this,SPUtils.DEVICE_NAME,"");

        // The row is visible only when the first stored string equals "0x01"; any other value,
        // including nothing stored, hides it.
        if ("0x01".equals(fb)) {
            ir_facebook_manager_noti.setVisibility(View.VISIBLE);
        } else {
            ir_facebook_manager_noti.setVisibility(View.GONE);
        }

        // Either condition is enough. For example, a device name of "SMG3F" shows the row even
        // when fb is empty.
        if ("0x01".equals(fb) || "SMG3F".equals(sp)) {
            ir_messenger_noti.setVisibility(View.VISIBLE);
        } else {
            ir_messenger_noti.setVisibility(View.GONE);
        }

        // Three independent triggers: the band type, the second stored string, or the device name.
        // Any one of them shows the row.
        if (AppApplication.band_type == 240|| "0x02".equals(by) || "SMG3F".equals(sp)) {
            ir_instagram_noti.setVisibility(View.VISIBLE);
        } else {
            ir_instagram_noti.setVisibility(View.GONE);
        }

        // The stored flag defaults to false, so on its own an unset flag hides the row unless
        // band_type is one of the three listed values.
        boolean hasskype = SPUtils.getBoolean(this, "hasskype", false);

        if (hasskype || AppApplication.band_type == 215|| AppApplication.band_type == 58|| AppApplication.band_type == 240) {
            ir_skype_noti.setVisibility(View.VISIBLE);
        } else {
            ir_skype_noti.setVisibility(View.GONE);
        }

        // Shown only for three exact device names; the comparison is case-sensitive, so a name
        // that differs only in case hides the row.
        if ("SMG3F".equals(sp)||"GS2".equals(sp)||"T4pro2".equals(sp)) {
            irGgmailNoti.setVisibility(View.VISIBLE);
        } else {
            irGgmailNoti.setVisibility(View.GONE);
        }

        // Same three device names as the row above, plus a stored flag that shows the row on any
        // device.
        boolean hasviber = SPUtils.getBoolean(this,"hasviber",false);

        if (hasviber ||"SMG3F".equals(sp)||"GS2".equals(sp)||"T4pro2".equals(sp)) {
            irViberNoti.setVisibility(View.VISIBLE);
        } else {
            irViberNoti.setVisibility(View.GONE);
        }

        // This row and the next depend only on their stored flags, which default to false, so both
        // stay hidden until the flag is stored as true.
        boolean hasvkclient = SPUtils.getBoolean(this,"hasvkclient",false);

        if (hasvkclient) {
            irVkclientNoti.setVisibility(View.VISIBLE);
        } else {
            irVkclientNoti.setVisibility(View.GONE);
        }

        boolean hastelegram = SPUtils.getBoolean(this,"hastelegram",false);
        if (hastelegram) {
            irTelegramNoti.setVisibility(View.VISIBLE);
        } else {
            irTelegramNoti.setVisibility(View.GONE);
        }

        // On one device name, four rows are hidden; on every other name they are forced visible.
        // The block below can then hide two of them again.
        if("GS2".equals(sp)){
            ir_qq_noti.setVisibility(View.GONE);
            ir_weibo_noti.setVisibility(View.GONE);
            ir_line_noti.setVisibility(View.GONE);
            ir_kakaotalk_noti.setVisibility(View.GONE);
        }else{
            ir_qq_noti.setVisibility(View.VISIBLE);
            ir_weibo_noti.setVisibility(View.VISIBLE);
            ir_line_noti.setVisibility(View.VISIBLE);
            ir_kakaotalk_noti.setVisibility(View.VISIBLE);
        }

        // The else-if keeps rows the block above hid from being shown again. For "GS2", neither
        // branch runs and all four rows stay hidden. For "T4pro2", the block above shows four rows
        // and this one hides two, leaving the other two visible.
        if("T4pro2".equals(sp)){
            ir_qq_noti.setVisibility(View.GONE);
            ir_weibo_noti.setVisibility(View.GONE);
        }else if(!"GS2".equals(sp)){
            ir_qq_noti.setVisibility(View.VISIBLE);
            ir_weibo_noti.setVisibility(View.VISIBLE);
        }
    }

    private void chuanyin(String country) {
        if (AppApplication.band_type == 38) {
            SPUtils.putBoolean(this, "chuanyin", true);
        } else {
            SPUtils.putBoolean(this, "chuanyin", false);
        }
        boolean chuan = SPUtils.getBoolean(this, "chuanyin", false);

        if (chuan) {
            if (!country.endsWith("zh")) {
                ir_weixin_noti.setVisibility(View.VISIBLE);
                ir_qq_noti.setVisibility(View.VISIBLE);
            } else {
                ir_weibo_noti.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The right-hand icon builds a new popup on every tap; initPopWindow creates a fresh
     * PopupWindow each time.
     */
    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.app_alert));
        mCommonTopBar.setUpRightImgOneOption(R.drawable.way_measures, v -> {
            initPopWindow();
        });
    }

    /**
     * The popup is sized to its content. Because it is focusable, it takes key events, so Back
     * dismisses it. Outside touches are set not to be delivered to it.
     */
    private void initPopWindow() {

        //弹出提示窗口
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_alert, null);

        PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        //设置动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置PopupWindow是否获取焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(false);
        //设置PopupWindow是否能响应点击事件
        popupWindow.setTouchable(true);

        // ll_alert must exist in the current layout; it serves only as the anchor whose window
        // hosts the popup, centred with zero offsets. The dismiss listener is attached right after
        // showing, before any dismiss can be handled on this thread.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_alert), Gravity.CENTER, 0, 0);
        backgroundAlpha(0.3f);  //透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);  //透明度
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void backgroundAlpha(float bgAlpha) {

        // alpha applies to the whole activity window, so 0.3f dims everything behind the popup and
        // 1f restores full opacity. Values are expected between 0.0 and 1.0.
        WindowManager.LayoutParams lp;
        lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * This id list and the listeners bound for the rows both route clicks here. A row whose id has
     * no case below does nothing when tapped.
     */
    @OnClick({R.id.ir_weixin_noti, R.id.ir_qq_noti, R.id.ir_weibo_noti, R.id.ir_facebook_noti,
            R.id.ir_twitter_noti, R.id.ir_whatsapp_noti, R.id.ir_line_noti, R.id.ir_kakaotalk_noti,
            R.id.ir_facebook_manager_noti, R.id.ir_messenger_noti, R.id.ir_instagram_noti, R.id.ir_skype_noti,
            R.id.ir_viber_noti, R.id.ir_snapchat_noti, R.id.ir_gmail_noti, R.id.ir_vkclient_noti,R.id.ir_telegram_noti})
    @Override
    public void onClick(View v) {

        // Each case follows one pattern: flip the flag, redraw the icon, and save the flag under
        // the key initView reads. For example, a stored false for ir_qq_noti shows switch_close;
        // one tap sets true, shows switch_open and saves true.
        switch (v.getId()) {
            case R.id.ir_weixin_noti:
                isWeiXinChecked = !isWeiXinChecked;
                iv_weixin_noti.setImageResource(isWeiXinChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, isWeiXinChecked);
                break;
            case R.id.ir_qq_noti:
                isQQChecked = !isQQChecked;
                iv_qq_noti.setImageResource(isQQChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, SPUtils.QQ_NOTI_SWITCH, isQQChecked);
                break;
            case R.id.ir_weibo_noti:
                isWeiBoChecked = !isWeiBoChecked;
                iv_weibo_noti.setImageResource(isWeiBoChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, isWeiBoChecked);
                break;
            case R.id.ir_facebook_noti:
                isFacebookChecked = !isFacebookChecked;
                iv_facebook_noti.setImageResource(isFacebookChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, isFacebookChecked);
                break;
            case R.id.ir_twitter_noti:
                isTwitterChecked = !isTwitterChecked;
                iv_twitter_noti.setImageResource(isTwitterChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, isTwitterChecked);
                break;
            case R.id.ir_whatsapp_noti:
                isWhatsAppChecked = !isWhatsAppChecked;
                iv_whatsapp_noti.setImageResource(isWhatsAppChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, isWhatsAppChecked);
                break;
            case R.id.ir_line_noti:
                isLineChecked = !isLineChecked;
                iv_line_noti.setImageResource(isLineChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, SPUtils.LINE_NOTI_SWITCH, isLineChecked);
                break;
            case R.id.ir_kakaotalk_noti:
                isKakaoTalkChecked = !isKakaoTalkChecked;
                iv_kakaotalk_noti.setImageResource(isKakaoTalkChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, isKakaoTalkChecked);
                break;
            case R.id.ir_facebook_manager_noti:
                isFacebookManagerChecked = !isFacebookManagerChecked;
                iv_facebook_manager_noti.setImageResource(isFacebookManagerChecked ? R.drawable.switch_open : R.drawable.switch_close);
                // From here down the keys are string literals instead of SPUtils constants; they
                // must stay equal to those in initView.
                SPUtils.putBoolean(this, "facebook_manager_noti", isFacebookManagerChecked);
                break;
            case R.id.ir_messenger_noti:
                isMessengerChecked = !isMessengerChecked;
                iv_messenger_noti.setImageResource(isMessengerChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "messenger_noti", isMessengerChecked);
                break;
            case R.id.ir_instagram_noti:
                isInstagramChecked = !isInstagramChecked;
                iv_instagram_noti.setImageResource(isInstagramChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "instagram_noti", isInstagramChecked);
                break;
            case R.id.ir_skype_noti:
                isSkypeChecked = !isSkypeChecked;
                iv_skype_noti.setImageResource(isSkypeChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "skype_noti_switch", isSkypeChecked);
                break;
            case R.id.ir_gmail_noti:
                isGmailChecked = !isGmailChecked;
                iv_gmail_noti.setImageResource(isGmailChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "gmail_noti_switch", isGmailChecked);
                break;
            case R.id.ir_viber_noti:
                isViberChecked = !isViberChecked;
                iv_viber_noti.setImageResource(isViberChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "viber_noti_switch", isViberChecked);
                break;
            case R.id.ir_vkclient_noti:
                isVkclientChecked = !isVkclientChecked;
                iv_vkclient_noti.setImageResource(isVkclientChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "vkclient_noti_switch", isVkclientChecked);
                break;
            case R.id.ir_telegram_noti:
                isTelegramChecked = !isTelegramChecked;
                iv_telegram_noti.setImageResource(isTelegramChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "telegram_noti_switch", isTelegramChecked);
                break;
            case R.id.ir_snapchat_noti:
                isSnapchatChecked = !isSnapchatChecked;
                iv_snapchat_noti.setImageResource(isSnapchatChecked ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "snapchat_noti_switch", isSnapchatChecked);
                break;
        }
    }
    /**
     * 判断是否开启通知读取服务权限
     *
     * @return true 已经开启通知读取服务权限 false 未开启通知读取服务权限
     */
    private boolean isEnabled() {
        // A null or empty setting returns false at once. Otherwise each entry is unflattened, and
        // entries that don't parse give null and are skipped. Only the package is compared, so any
        // listener component of this app counts. For example, "a.b/.X:com.y/.Z" with package com.y
        // returns true on the second entry.
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * After reset the injected fields are null, so nothing running after destruction may touch
     * them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
