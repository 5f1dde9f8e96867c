/*
 * Binds the alert screen's views to the activity's fields and routes their clicks to it. inject
 * looks up the top bar and seventeen switch rows by resource id in source and stores each in the
 * matching field of target. It gives every row a listener that hands the clicked view to
 * target.onClick, which tells the rows apart by id. reset clears the same eighteen fields.
 * ButterKnife.inject(this) in the activity's onCreate reaches inject after the layout is set, and
 * ButterKnife.reset(this) in onDestroy reaches reset.
 */
package com.tormeria.somatik.ui.activity.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemRelativeLayout;

public class AppAlertActivity$$ViewInjector {
    /**
     * finder hides where the views are looked up, and source is the object it searches. target is
     * final because the anonymous listeners below capture it. Each findRequiredView call throws,
     * with the quoted text in its message, when no view has that id, so the layout must contain
     * every id bound here or injection stops at the first missing one.
     */
    public static void inject(ButterKnife.Finder finder, final AppAlertActivity target, Object source) {
        // The top bar only gets a field and no listener; the activity sets up its buttons itself
        // in initTopBar.
        target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.commonTopBar, "field 'mCommonTopBar'");
        // One local holds the row just looked up, so the setOnClickListener that follows attaches
        // to that row before the next assignment replaces it.
        View view;
        // The cast assumes the view with this id is an ItemRelativeLayout; a view of another type
        // fails here with ClassCastException.
        target.ir_weixin_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_weixin_noti, "field 'ir_weixin_noti' and method 'onClick'"));
        // Every row gets its own anonymous listener, but all of them do the same thing. Wiring a
        // new row here also needs a matching id in the activity's @OnClick list and a case in its
        // onClick switch, or the click is silently ignored.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        // The argument is the clicked row itself, so its getId() selects the case
                        // in the activity's switch.
                        target.onClick(v);
                    }
                }
        );
        target.ir_qq_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_qq_noti, "field 'ir_qq_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_weibo_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_weibo_noti, "field 'ir_weibo_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_facebook_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_facebook_noti, "field 'ir_facebook_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_twitter_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_twitter_noti, "field 'ir_twitter_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_whatsapp_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_whatsapp_noti, "field 'ir_whatsapp_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_line_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_line_noti, "field 'ir_line_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_kakaotalk_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_kakaotalk_noti, "field 'ir_kakaotalk_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_facebook_manager_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_facebook_manager_noti, "field 'ir_facebook_manager_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_messenger_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_messenger_noti, "field 'ir_messenger_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_instagram_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_instagram_noti, "field 'ir_instagram_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.ir_skype_noti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_skype_noti, "field 'ir_skype_noti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        // From here on the field names differ from the ids: irGgmailNoti is bound to
        // ir_gmail_noti, and the quoted text names the field, not the id.
        target.irGgmailNoti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_gmail_noti, "field 'irGgmailNoti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.irViberNoti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_viber_noti, "field 'irViberNoti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.irSnapchatNoti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_snapchat_noti, "field 'irSnapchatNoti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        target.irVkclientNoti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_vkclient_noti, "field 'irVkclientNoti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
        // This is the last row bound. Each lookup is independent, so the order of these blocks has
        // no effect beyond which missing id is reported first.
        target.irTelegramNoti = (ItemRelativeLayout) (view = finder.findRequiredView(source, R.id.ir_telegram_noti, "field 'irTelegramNoti' and method 'onClick'"));
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                }
        );
    }

    /**
     * Sets every field that inject filled back to null so the activity stops referencing its
     * views. It only clears fields; it does not detach the click listeners that inject attached.
     */
    public static void reset(AppAlertActivity target) {
        target.mCommonTopBar = null;
        target.ir_weixin_noti = null;
        target.ir_qq_noti = null;
        target.ir_weibo_noti = null;
        target.ir_facebook_noti = null;
        target.ir_twitter_noti = null;
        target.ir_whatsapp_noti = null;
        target.ir_line_noti = null;
        target.ir_kakaotalk_noti = null;
        target.ir_facebook_manager_noti = null;
        target.ir_messenger_noti = null;
        target.ir_instagram_noti = null;
        target.ir_skype_noti = null;
        target.irGgmailNoti = null;
        target.irViberNoti = null;
        target.irSnapchatNoti = null;
        target.irVkclientNoti = null;
        target.irTelegramNoti = null;
    }
}
