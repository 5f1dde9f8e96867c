/*
 * Base screen for choosing a picture and handing it off for upload, with the transfer left to a
 * subclass's `startSendImage`. The flow starts in `onCreate`, which binds views and then calls
 * `initData`. A select click opens a bottom menu, which drives the TakePhoto helper to take or
 * pick a photo. `takeSuccess` stores the image path, previews it and reveals the send button. A
 * send click passes that path on to the subclass. The subclass can also show a progress dialog
 * that cannot be cancelled, update it by percent, and hide it.
 */
package com.tormeria.somatik.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tormeria.somatik.R;
import com.tormeria.somatik.view.CommonTitleLayout;
import com.tormeria.somatik.view.bottomdialog.BottomDialog;
import com.tormeria.somatik.view.takephoto.CustomHelper;

public abstract class BaseUploadWatchActivity extends TakePhotoActivity {

    /**
     * Public so subclasses log under the same tag.
     */
    public String TAG = "ScreensaverPushBiz";

    @InjectView(R.id.title)
    CommonTitleLayout title;
    @InjectView(R.id.watch_bg_iv)
    ImageView watchBgIv;
    @InjectView(R.id.select)
    Button select;
    @InjectView(R.id.re_select)
    Button reSelect;
    @InjectView(R.id.send)
    Button send;


    private BottomDialog bottomDialog;
    private CustomHelper customHelper;
    /**
     * Stays null until a photo is picked; send clicks are ignored while it is null or empty.
     */
    private String path;
    private AlertDialog sendDialog;
    private ProgressBar progressBar;
    private TextView progressTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_watch);
        ButterKnife.inject(this);
        // Runs after injection, so overrides of `initData` can already use the bound views.
        initData();
    }

    public void initData() {
        customHelper = CustomHelper.getInstance(this);
    }

    @OnClick({R.id.re_select, R.id.select, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //选择图片
            case R.id.re_select:
            // Select and reselect both reopen the same picker menu.
            case R.id.select:
                showBottomDialog();
                break;
            //发送图片
            case R.id.send:
                // No photo chosen yet, so the click does nothing.
                if (path == null || path.equals("")) {
                    return;
                }
                startSendImage(path);
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image of the result is used, by its original path.
        path = result.getImages().get(0).getOriginalPath();
        Glide.with(this).load(path).into(watchBgIv);
        // After a pick, select is hidden and reselect and send appear.
        reSelect.setVisibility(View.VISIBLE);
        send.setVisibility(View.VISIBLE);
        select.setVisibility(View.INVISIBLE);
    }

    private void showBottomDialog() {
        // Any earlier sheet is dismissed before a new one is built, so two menus never stack.
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomDialog(this);
        bottomDialog.canceledOnTouchOutside(true);
        bottomDialog.cancelable(true);
        bottomDialog.inflateMenu(R.menu.menu_main);
        bottomDialog.setOnItemSelectedListener(new BottomDialog.OnItemSelectedListener() {
            @Override
            public boolean onItemSelected(int resId) {
                switch (resId) {
                    case R.id.pickbytake:
                        // The take-photo item passes 0 to the helper and the pick item passes 1,
                        // each with this activity's TakePhoto instance. Known items return true;
                        // any other returns false.
                        customHelper.onClick(0, getTakePhoto());
                        return true;
                    case R.id.pickbyselect:
                        customHelper.onClick(1, getTakePhoto());
                        return true;
                    default:
                        return false;
                }
            }
        });
        bottomDialog.show();
    }

    /**
     * Gets a non-empty image path; the subclass performs the actual transfer.
     */
    public abstract void startSendImage(String path);

    /**
     * Keeps the bar and text views in fields for `setDeviceProgress`. The dialog cannot be
     * cancelled by touch or back, so only `hideSendDialog` closes it.
     */
    public void showSendDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_view, null);
        progressBar = view.findViewById(R.id.progressBar);
        progressTx = view.findViewById(R.id.progress_tx);
        ImageView loadIv = view.findViewById(R.id.loading);
        loadIv.setBackgroundResource(R.drawable.loading);
        // 通过AnimationDrawable来实现逐帧动画
        AnimationDrawable mAnimation = (AnimationDrawable) loadIv.getBackground();
        mAnimation.start();
        builder.setView(view);
        sendDialog = builder.create();
        sendDialog.setCanceledOnTouchOutside(false);
        sendDialog.setCancelable(false);
        sendDialog.show();
    }

    public void setDeviceProgress(int progress) {
        // Null checks let this run before the dialog exists. For example, 45 sets the bar to 45
        // and the text to "45%".
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (progressTx != null) {
            progressTx.setText(progress + "%");
        }
    }

    public void hideSendDialog() {
        // Does nothing if the dialog was never created or is already closed.
        if (sendDialog != null && sendDialog.isShowing()) {
            sendDialog.dismiss();
        }
    }

}
