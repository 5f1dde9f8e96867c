/*
 * Shows a scannable code image for binding the stored device, fetched from a web service and shown
 * in iv_qrcode. onCreate injects the views, sets up the top bar and calls init, which reads the
 * device address and, when a network is up, starts generateQrCode3. Network callbacks arrive off
 * the main thread, so success work is posted with runOnUiThread and failure is signalled through
 * mHandler. mHandler shows a dialog that closes the activity. Each shown image is also written as
 * a JPEG to external storage and announced to the media scanner.
 */
package com.tormeria.somatik.ui.activity.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.QrCodeBean;
import com.tormeria.somatik.kotlin.RetrofitService;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.Qr;
import com.tormeria.somatik.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinSportActivity extends BaseActivity {
    public Context mContext;

    private static final String TAG = "WeiXinSportActivity";
    @InjectView(R.id.mCommonTopBar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.tv_creating_qrcode)
    TextView tv_creating_qrcode;
    @InjectView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @InjectView(R.id.tv_hint)
    TextView tv_hint;

    // the WeChat-sport site; the system property "somatik.web" points it elsewhere (tests)
    private String basicUrl = System.getProperty("somatik.web", "https://www.vendor.example");
    private String url = basicUrl + "/app.php/Api/ticket";
    /**
     * Device address read from preferences in init; it is an empty string when none was stored,
     * and that empty value is still sent.
     */
    private String macaddress;

    /**
     * Built on the main thread during construction, so the no-argument constructor ties it to the
     * main looper and handleMessage may build dialogs; background callbacks send WX_FAILED here
     * instead of touching views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if(msg.what == WX_FAILED){
                showMessage(R.string.wx_failed);
            }
        }
    };
    /**
     * Message code used by every failure path; no other what value is handled.
     */
    private static final int WX_FAILED = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin_sport);

        // Must follow setContentView, since injection looks views up in the inflated layout, and
        // must precede initTitleBar, which uses mCommonTopBar.
        ButterKnife.inject(this);
        initTitleBar();
        init();
    }
    public void initTitleBar() {
        mCommonTopBar.setBackgroundColor(0xFF52A3B5);
        mCommonTopBar.setTitle(getResources().getString(R.string.weixin_sport));
        mCommonTopBar.setUpLeftImgNavigateMode();
        // The left icon only ends the activity.
        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init(){
        macaddress = SPUtils.getString(this,SPUtils.DEVICE_ADDRESS,"");

        // With no connection the request is never sent; the dialog appears, and confirming it
        // closes the screen.
        if(!isNetworkAvailable()){
            showMessage(R.string.no_net_use);
            return;
        }
        generateQrCode3();
    }

    private void generateQrCode3(){
        // Builds the base plus path with a mac query parameter, which addQueryParameter encodes;
        // stored address X gives .../getQrcode?mac=X, and an empty address gives mac= with no
        // value.
        HttpUrl parseUrl = HttpUrl.parse(basicUrl + "/weatherapi/qrcode/getQrcode");
        String s = parseUrl.newBuilder()
                .addQueryParameter("mac",macaddress)
                .build()
                .toString();

        // A new client is made per request; the call runs on OkHttp worker threads, so neither
        // callback may touch views directly.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(s)
                .build();
        okhttp3.Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(WX_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    // string() consumes the body, so it can be read only once.
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errcode = jsonObject.getInt("errcode");
                        // Only errcode 200 renders a code. Other codes and JSON parse errors
                        // show the failure dialog.
                        if(errcode == 200){
                            // getString throws JSONException when qrticket is absent, which lands
                            // in the catch below and reports failure.
                            final String qrticket = jsonObject.getString("qrticket");
                            Log.i(TAG, "qrticket:" + qrticket);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Qr.bitmap gets the ticket text and a pixel size taken from
                                    // the bitmap_dialog_qr_size dimension; the returned bitmap is
                                    // both shown and saved.
                                    int size = getResources().getDimensionPixelSize(R.dimen.bitmap_dialog_qr_size);
                                    Bitmap bitmap = Qr.bitmap(qrticket, size);
                                    iv_qrcode.setImageBitmap(bitmap);
                                    // Swaps the progress text for the image and hint; INVISIBLE
                                    // keeps the text's layout space, so the screen does not shift.
                                    tv_creating_qrcode.setVisibility(View.INVISIBLE);
                                    tv_hint.setVisibility(View.VISIBLE);
                                    iv_qrcode.setVisibility(View.VISIBLE);
                                    saveBitmapToGallery(bitmap);

                                    Toast.makeText(WeiXinSportActivity.this,R.string.bind_weixin_s,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else{
                            mHandler.sendEmptyMessage(WX_FAILED);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(WX_FAILED);
                    }
                }else{
                    // Closed here because the body is never read on this path.
                    response.close();
                    mHandler.sendEmptyMessage(WX_FAILED);
                }
            }
        });
    }

    /**
     * The single button dismisses the dialog and finishes the activity; the back key cancels the
     * dialog without finishing, since it stays cancelable by default.
     */
    private void showMessage(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                WeiXinSportActivity.this.finish();
            }
        });
        builder.create()
                .show();
    }

    private void generateQrCode2(){
        retrofit2.Call<QrCodeBean> call = AppApplication.retrofit2_2.create(RetrofitService.class).qrCode(macaddress);
        call.enqueue(new retrofit2.Callback<QrCodeBean>() {
            @Override
            public void onResponse(retrofit2.Call<QrCodeBean> call, retrofit2.Response<QrCodeBean> response) {
                if(response.isSuccessful()){
                    QrCodeBean qrCodeBean = null;
                    // Any exception while reading or rendering, such as a null body or null data,
                    // is caught and reported as WX_FAILED.
                    try {
                        qrCodeBean = response.body();
                        Log.i(TAG, qrCodeBean.toString());
                        int size = getResources().getDimensionPixelSize(R.dimen.bitmap_dialog_qr_size);
                        Bitmap bitmap = Qr.bitmap(qrCodeBean.getData().getQrcodeString(), size);
                        iv_qrcode.setImageBitmap(bitmap);
                        tv_creating_qrcode.setVisibility(View.INVISIBLE);
                        tv_hint.setVisibility(View.VISIBLE);
                        iv_qrcode.setVisibility(View.VISIBLE);

                        saveBitmapToGallery(bitmap);

                        Toast.makeText(WeiXinSportActivity.this,R.string.bind_weixin_s,Toast.LENGTH_SHORT).show();

                    }catch (Exception e){
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(WX_FAILED);
                    }
                }else{
                    mHandler.sendEmptyMessage(WX_FAILED);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<QrCodeBean> call, Throwable t) {
                mHandler.sendEmptyMessage(WX_FAILED);
            }
        });
    }

    private void generateQrCode(){
        // addPathSegments splits on slashes, so address X yields .../wearfitapi/sys/wxBind/X; an
        // empty address leaves an empty last segment.
        HttpUrl parseUrl = HttpUrl.parse("https://api.vendor.example/wearfitapi/");
        String s = parseUrl.newBuilder()
                .addPathSegments("sys" + "/" + "wxBind" + "/" + macaddress)
                .build()
                .toString();

        Log.i(TAG, "url:" + s);
        Glide.with(this)
                .load(s)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e(TAG, "onLoadFailed");
                        mHandler.sendEmptyMessage(WX_FAILED);
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        tv_creating_qrcode.setVisibility(View.INVISIBLE);
                        tv_hint.setVisibility(View.VISIBLE);
                        iv_qrcode.setVisibility(View.VISIBLE);

                        // The saved file comes from the bitmap behind the decoded drawable.
                        BitmapDrawable drawable = (BitmapDrawable) resource;
                        Bitmap bitmap = drawable.getBitmap();
                        saveBitmapToGallery(bitmap);

                        Toast.makeText(WeiXinSportActivity.this,R.string.bind_weixin_s,Toast.LENGTH_SHORT).show();
                        // Returning false lets Glide still place the drawable into iv_qrcode.
                        return false;
                    }
                }).into(iv_qrcode);

    }
    /**
     * 保存图片到SDCard
     *
     * @param bitmap
     *            图片的Bitmap
     * @param bitName
     *            图片的文件名
     */
    private File saveImage(Bitmap bitmap, String bitName) {
        // Files go in the root of primary external storage; mkdirs does nothing when the directory
        // already exists.
        String path = Environment.getExternalStorageDirectory().toString();

        File file = new File(path);
        file.mkdirs();

        String fileName = "Image-" + bitName+ ".jpg";
        File f = new File(file, fileName);
        // An existing file with the same name is replaced.
        if (f.exists()) {
            f.delete();
        }

        Log.i("LOAD", path + fileName);
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                // JPEG at quality 90; the finally block closes the stream even if compress or
                // flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Write errors are only logged; f is returned either way, so callers may get a path to
            // a missing or partial file.
            e.printStackTrace();
        }
        return f;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending WX_FAILED message so no dialog is built for a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return info != null && info.isConnected();
    }
    private void saveBitmapToGallery(Bitmap bitmap) {
        // The millisecond timestamp keeps names apart; a prefix P at time 1000 gives
        // Image-P1000.jpg.
        File file = saveImage(bitmap, "微信运动" + System.currentTimeMillis());
        // Broadcasting the file URI to the media scanner makes the saved image appear in gallery
        // apps.
        Intent mediaScannerIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScannerIntent.setData(contentUri);
        sendBroadcast(mediaScannerIntent);
    }
}
