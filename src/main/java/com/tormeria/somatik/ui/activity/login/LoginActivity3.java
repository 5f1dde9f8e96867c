/*
 * Runs the login screen. When a token is already stored it goes straight to MainActivity;
 * otherwise it plays a looping background video, builds guide pages with page dots, and offers
 * phone/password login plus third-party login through WeChat, QQ or UMShareAPI platforms. Each
 * login path ends in a server call, loginV2 for the phone or platformLoginV2 through postToServer
 * for third parties. A code-200 reply stores uid and token in SPUtils, fires a user-info request,
 * opens MainActivity, finishes and posts a LOGIN_CHANGE event. The third-party flows pass data
 * between asynchronous callbacks through the loginPlatform field, the static openId and mTencent,
 * and SPUtils values that are written before they are read back.
 */
package com.tormeria.somatik.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.LoginAdapter;
import com.tormeria.somatik.bean.LoginResultV2;
import com.tormeria.somatik.kotlin.ForgetPwdActivity;
import com.tormeria.somatik.kotlin.PrivacyActivity;
import com.tormeria.somatik.kotlin.RegisterActivity;
import com.tormeria.somatik.kotlin.RetrofitService;
import com.tormeria.somatik.kotlin.UserAgreement;
import com.tormeria.somatik.login.wechat.SysNet;
import com.tormeria.somatik.login.wechat.WeChatTokenModel;
import com.tormeria.somatik.login.wechat.WeChatUserInfoModel;
import com.tormeria.somatik.model.UserInfoModel;
import com.tormeria.somatik.model.event.BaseEvent;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.activity.MainActivity;
import com.tormeria.somatik.util.CommonUtils;
import com.tormeria.somatik.util.SPUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @描述 登录页面
 */
@SuppressLint("ResourceAsColor")
public class LoginActivity3 extends BaseActivity {

    public static final String TAG = "LoginActivity3";
    @InjectView(R.id.login_root)
    View loginRoot;
    @InjectView(R.id.guider_ll_point)
    LinearLayout guider_ll_point;
    @InjectView(R.id.progress)
    ProgressBar progress;
    @InjectView(R.id.privacy_agreement)
    LinearLayout PrivacyAgreement;
    @InjectView(R.id.phone)
    EditText phoneEt;
    @InjectView(R.id.password)
    EditText passwordEt;
    private int position;
    private boolean isAutoRight = true;
    private static final int AUTO_SCROLL = 1;
    /**
     * Platform keys shown in the third-party popup, in display order; the grid position that is
     * clicked indexes straight into this list. onCreate rebuilds it from the system language.
     */
    private List<String> list = new ArrayList<>();
    private PopupWindow popu;
    private Context mContext;
    private List<View> views;
    /**
     * Platform name sent to the server. It is set when a popup item is chosen, or to "weixin" when
     * the activity starts with a code extra, and it is read later by the asynchronous login
     * callbacks.
     */
    private String loginPlatform;
    private IWXAPI api;
    private RetrofitService retrofitService;
    /**
     * Static, so one Tencent instance is created lazily in loginQQ and shared with the static
     * initOpenidAndToken.
     */
    public static Tencent mTencent;
    private UserInfo mInfo;
    private String nickname;
    private String figureurl_qq_2;
    /**
     * Written by initOpenidAndToken and read in updateUserInfo's callback as the QQ openId passed
     * to postToServer.
     */
    private static String openId;
    private String[] textRes;
    private VideoView videoHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // 先判断是否为登录状态，如果是就直接跳过去
        String token = SPUtils.getString(this, "token","");
        // A non-empty token skips the login UI entirely, and the code-200 branches in this class
        // store that token. Returning before setContentView means no views, injection or service
        // are set up for this instance.
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_login3);
        videoHolder = findViewById(R.id.videoHolder);
        // Safe before ButterKnife.inject because videoHolder is looked up with findViewById, not
        // injected.
        startVideo();
        // 中文才有QQ和微信登录
        String language = getLanguage();
        Log.i(TAG, "language:" + language);
        list = new ArrayList<>();
        // For example, a system language of "zh" gives wechat, qq, facebook in that order, and
        // "en" gives facebook alone. The order matters because the popup's click handler reads
        // list.get(i) using the grid position.
        if (!language.endsWith("zh")) {
            list.add("facebook");
        } else {
            list.add("wechat");
            list.add("qq");
            list.add("facebook");
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come after setContentView and before init, since initPoints adds its dots into the
        // injected guider_ll_point.
        ButterKnife.inject(this);
        init();
        // This check uses AppApplication.isZh, not getLanguage, so the privacy row and the
        // platform list are decided by two separate tests.
        if (!AppApplication.isZh())
            PrivacyAgreement.setVisibility(View.INVISIBLE);
        // Every request made in this class, phone or third-party, goes through this service.
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService.class);

        // 如果是用过code获取的
        Intent intent = getIntent();
        // A "code" extra continues a WeChat authorization: the code is exchanged for a token, then
        // for the user's profile, which reaches postToServer. loginPlatform is set first because
        // getWechatUserInfo passes it to the server.
        if (intent.hasExtra("code")) {
            String code = intent.getStringExtra("code");
            loginPlatform = "weixin";
            getWechatToken(code);
        }
    }

    @Override
    protected void onRestart() {
        // Starts the video again when the user returns from another activity, such as the
        // agreement or register screens.
        super.onRestart();
        // 重新回到该页面，重新开始播放视频
        startVideo();
    }

    /**
     * 播放视频
     */
    private void startVideo(){
        try {
            // The android.resource URI points at the raw video bundled with the app. Restarting on
            // completion makes it loop. Any exception during setup sends the user to MainActivity
            // and closes this screen instead of showing the login.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_login);
            videoHolder.setVideoURI(uri);
            // 添加播放完成监听
            videoHolder.setOnCompletionListener((mediaPlayer) -> videoHolder.start());
            // 开始播放
            videoHolder.start();
        } catch (Exception e) {
            startTargetActivity(this, MainActivity.class);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void init() {
        // mContext is used later by the callbacks for SPUtils and intents. The three guide pages
        // are inflated without a parent; animal only needs them to find their image view, and
        // initPoints needs their count.
        mContext = this;
        textRes = new String[]{
                getResources().getString(R.string.guider_describe1),
                getResources().getString(R.string.guider_describe2),
                getResources().getString(R.string.guider_describe3)
        };

        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<>();
        View view1 = inflater.inflate(R.layout.guider_1_layout, null, false);
        View view2 = inflater.inflate(R.layout.guider_2_layout, null, false);
        View view3 = inflater.inflate(R.layout.guider_3_layout, null, false);

        views.add(view1);
        views.add(view2);
        views.add(view3);
        initPoints();
        // Computes a SHA digest of each signing certificate of the package and logs it
        // Base64-encoded under the tag KeyHash. Any failure, such as a missing package or
        // algorithm, is only printed and does not stop the screen.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.tormeria.somatik",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPoints() {
        // Adds one 15×15 px dot per page, with a 15 px left margin and the page index as its tag;
        // three pages give three dots.
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setTag(i);
            imageView.setImageResource(R.drawable.vp_no_selected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 15;
            imageView.setLayoutParams(params);
            guider_ll_point.addView(imageView);
        }
        ((ImageView) guider_ll_point.getChildAt(0)).setImageResource(R.drawable.vp_selected);
        animal(0);
    }

    private void animal(int position) {
        // views.get sits outside the try, so a position outside the list throws here. A position
        // other than 0–2 leaves the set empty and starts nothing.
        View view = views.get(position);

        ImageView iv = view.findViewById(R.id.iv);
        AnimationSet set = new AnimationSet(false);
        try {
            switch (position) {
                case 0:
                    set.reset();
                    // 缩放
                    ScaleAnimation anim = new ScaleAnimation(1.5f, 1.05f, 1.5f, 1.05f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(1500);
                    // 位移
                    TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, -30);
                    anim2.setDuration(2000);
                    anim2.setStartOffset(1000);
                    set.addAnimation(anim);
                    set.addAnimation(anim2);
                    // setFillAfter keeps the image at its final scale and offset once the set
                    // ends.
                    set.setFillAfter(true);
                    // Dropping any earlier animation on the image lets the new set start from its
                    // initial values.
                    iv.clearAnimation();
                    iv.startAnimation(set);
                    break;
                case 1:
                    set.reset();
                    // 缩放
                    ScaleAnimation anim3 = new ScaleAnimation(1.6f, 1.3f, 1.6f, 1.3f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim3.setDuration(1500);
                    anim3.setInterpolator(new DecelerateInterpolator());
                    // 位移
                    TranslateAnimation anim4 = new TranslateAnimation(0, 80, 0, 80);
                    anim4.setDuration(3000);
                    anim4.setStartOffset(1200);
                    set.addAnimation(anim3);
                    set.addAnimation(anim4);
                    set.setFillAfter(true);
                    iv.clearAnimation();
                    iv.startAnimation(set);
                    break;
                case 2:
                    set.reset();
                    // 缩放
                    ScaleAnimation anim5 = new ScaleAnimation(1.6f, 1.3f, 1.6f, 1.3f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim5.setDuration(1500);
                    // 位移
                    TranslateAnimation anim6 = new TranslateAnimation(0, 80, 0, 30);
                    anim6.setDuration(3000);
                    anim6.setStartOffset(1500);
                    set.addAnimation(anim5);
                    set.addAnimation(anim6);
                    set.setFillAfter(true);
                    iv.clearAnimation();
                    iv.startAnimation(set);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After reset the view fields are null. A hideProgress runnable posted just before can
        // still run up to 1 s later, which is why it checks progress.
        ButterKnife.reset(this);
        UMShareAPI.get(this).release();
    }

    /**
     * 执行第三方登录
     *
     * @param share_media 第三方平台的名称
     */
    private void login(SHARE_MEDIA share_media) {
        // The profile map comes back to authListener2, which stores the fields and calls
        // postToServer.
        UMShareAPI.get(LoginActivity3.this).getPlatformInfo(this, share_media, authListener2);

    }

    /**
     * Builds a JSON body from the seven values and posts it to platformLoginV2. With org.json,
     * putting a null value removes the key, so a null avatar, openId or username is simply left
     * out of the body.
     */
    private void postToServer(String avatarUrl, String userOpenId, String platform, String username, String timeZone, int timestamp, String locale) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatarUrl", avatarUrl);
            jsonObject.put("openId", userOpenId);
            jsonObject.put("platform", platform);
            jsonObject.put("username", username);
            jsonObject.put("timeZone", timeZone);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("locale", locale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        Log.i(TAG, "json:" + jsonString);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonString);

        Call<LoginResultV2> call = retrofitService.platformLoginV2(requestBody);
        call.enqueue(new Callback<LoginResultV2>() {
            @Override
            public void onResponse(Call<LoginResultV2> call, Response<LoginResultV2> response) {
                // The spinner is hidden on every reply, whatever its status or code.
                hideProgress();
                // Only an HTTP success whose body has code 200 logs the user in. Other codes and
                // an empty body do nothing; an HTTP error only logs.
                if (response.isSuccessful()) {
                    Log.i(TAG, "isSuccessful");
                    LoginResultV2 loginResultV2 = response.body();
                    if (loginResultV2 != null) {
                        Log.i(TAG, "登录成功: " + loginResultV2.toString());
                        int code = loginResultV2.getCode();
                        if (code == 200) {
                            LoginResultV2.DataBean data = loginResultV2.getData();
                            // 保存UID
                            String uid = data.getUid();
                            SPUtils.putString(LoginActivity3.this, "uid", uid);
                            Log.i(TAG, "UID: " + uid);
                            // 获取令牌
                            String token = data.getToken();
                            if (token != null){
                                SPUtils.putString(mContext, "token", token);
                                // The user-info request runs alongside the navigation below. Its
                                // reply can arrive after this activity has finished, and it then
                                // overwrites profile_image_url and username with the server's
                                // values.
                                retrofitService.userInfo(token).enqueue(new Callback<UserInfoModel>() {
                                    @Override
                                    public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                                        UserInfoModel userInfoModel = response.body();
                                        if (userInfoModel != null){
                                            Log.i(TAG, "获取用户信息: " + userInfoModel.toString());
                                            UserInfoModel.DataBean data = userInfoModel.getData();
                                            if (data != null){
                                                String avatar = data.getAvatar();
                                                String username = data.getUsername();
                                                if (avatar != null){
                                                    SPUtils.putString(LoginActivity3.this, "profile_image_url", avatar);
                                                }
                                                if (username!= null){
                                                    SPUtils.putString(LoginActivity3.this, "username", username);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UserInfoModel> call, Throwable t) {

                                    }
                                });
                            }


                            // 保存用户信息
                            String jiguangUsername = data.getUsername();
                            String jiguangPwd = data.getPassword();
                            SPUtils.putString(LoginActivity3.this, "jiguang_username", jiguangUsername);
                            SPUtils.putString(LoginActivity3.this, "jiguang_pwd", jiguangPwd);
                            // Navigation does not wait for the user-info request enqueued above.
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
                        }
                    }


                } else {
                    Log.w(TAG, "failed ..");
                }
            }

            @Override
            public void onFailure(Call<LoginResultV2> call, Throwable t) {
                hideProgress();
            }
        });

        // Runs as soon as the request is enqueued, so it logs the stored values from before the
        // server replies.
        Log.i("zgy", "screen_name:" + SPUtils.getString(mContext, "screen_name") + "  openid:" + SPUtils.getString(mContext, "openid") + "  profile_image_url:" + SPUtils.getString(mContext, "profile_image_url") + "  platform:" + SPUtils.getString(mContext, "platform"));
    }

    /*授权监听*/
    UMAuthListener authListener2 = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * @param share_media  平台名称
         * @param i            行为序号，开发者用不上
         * @param data         用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            // Copies profile fields from the platform's map into SPUtils. Platforms name the same
            // field differently, so screen_name and name both go to username, openid and uid to
            // openid, and profile_image_url and iconurl to profile_image_url. If a map holds both
            // names, the one visited last in the map's iteration order wins.
            Log.i("zgy", "iconurl" + data.get("iconurl"));
            String temp = "";
            for (String key : data.keySet()) {
                temp = temp + key + " : " + data.get(key) + "\n";
                if (key.equals("screen_name")) {
                    SPUtils.putString(mContext, "username", data.get(key));
                    Log.i("zgy", key);
                }
                if (key.equals("openid")) {
                    SPUtils.putString(mContext, "openid", data.get(key));
                    Log.i("zgy", key);
                }
                if (key.equals("profile_image_url")) {
                    SPUtils.putString(mContext, "profile_image_url", data.get(key));
                    Log.i("zgy", key);
                }
                if (key.equals("name")) {
                    SPUtils.putString(mContext, "username", data.get(key));
                    Log.i("zgy", key);
                }
                if (key.equals("uid")) {
                    SPUtils.putString(mContext, "openid", data.get(key));
                    Log.i("zgy", key);
                }
                if (key.equals("iconurl")) {
                    SPUtils.putString(mContext, "profile_image_url", data.get(key));
                    Log.i("zgy", key);
                }

                if (key.equals("screen_name")) {
                    SPUtils.putString(mContext, "username", data.get(key));
                    Log.i("zgy", key);
                }
                if (key.equals("uid")) {
                    SPUtils.putString(mContext, "openid", data.get(key));
                    Log.i("zgy", key);
                }
                if (key.equals("iconurl")) {
                    SPUtils.putString(mContext, "profile_image_url", data.get(key));
                    Log.i("zgy", key);
                }
            }
            SPUtils.putString(mContext, "platform", loginPlatform);

            // The values are read back from SPUtils, not from the map, so a key missing from this
            // map leaves whatever an earlier login stored.
            String profileImageUrl = SPUtils.getString(mContext, "profile_image_url");
            String openId = SPUtils.getString(mContext, "openid");
            String platform = SPUtils.getString(mContext, "platform");
            String username = SPUtils.getString(mContext, "username");
            String timeZone = TimeZone.getDefault().getID();
            // Seconds since the epoch as an int; for example, 1,700,000,000,123 ms becomes
            // 1,700,000,000.
            int timestamp = (int) (System.currentTimeMillis() / 1000);
            String locale = CommonUtils.getLocale();
            postToServer(profileImageUrl, openId, platform, username, timeZone, timestamp, locale);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Logs a fixed text when the error carries no message.
            Log.i(TAG, throwable.getMessage() == null ? "t.getMessage() == null" : throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    /**
     * 授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // Only these two request codes are handed to the Tencent SDK with loginListener. Every
        // result also goes to UMShareAPI, which completes the logins started through login().
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取系统语言
     */
    private String getLanguage() {
        Locale locale;
        // From API 24 the first entry of the locale list is used; older versions read the single
        // locale field. Resources.getSystem reflects the device setting, not an app-level
        // override. The result is a language code such as "zh" or "en".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        return locale.getLanguage();
    }

    // 显示进度条
    private void showProgress() {
        Log.i(TAG, "showProgress...");
        // progress is null after onDestroy's reset, so it is checked first.
        if (progress != null) progress.setVisibility(View.VISIBLE);
    }

    // 隐藏
    private void hideProgress() {
        Log.i(TAG, "hideProgress...");
        // Keeps the spinner visible for another 1000 ms after a reply. The Handler binds to the
        // looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress != null) progress.setVisibility(View.INVISIBLE);
            }
        }, 1000);

    }

    @OnClick({R.id.tv_enter, R.id.tv_thrid_login, R.id.agreement, R.id.privacy, R.id.forget_pwd, R.id.register, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_enter:
                // LoginActivity3 -> MainActivity
                startTargetActivity(this, MainActivity.class);
                finish();
                break;

            // The popup shows one grid item per entry in list. The clicked position indexes that
            // same list, so LoginAdapter must present the entries in list order.
            case R.id.tv_thrid_login:
                @SuppressLint("InflateParams") View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_window, null);
                GridView gridView = inflate.findViewById(R.id.popu_gridview);
                gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
                    // Dismisses the popup and shows the spinner before the login starts; only
                    // postToServer's callbacks hide it again.
                    popu.dismiss();
                    showProgress();
                    String platform = list.get(i);
                    if (platform.equals("wechat")) {
                        loginPlatform = "weixin";
                        loginWeChat();
                    } else if (platform.equals("qq")) {
                        loginPlatform = "QQ";
                        loginQQ();
                    } else if (platform.equals("twitter")) {
                        login(SHARE_MEDIA.TWITTER);
                        loginPlatform = "twitter";
                    } else if (platform.equals("facebook")) {
                        login(SHARE_MEDIA.FACEBOOK);
                        loginPlatform = "facebook";
                    } else if (platform.equals("linkedin")) {
                        Log.i(TAG, "linkedin");
                        login(SHARE_MEDIA.LINKEDIN);
                        loginPlatform = "linkedin";
                    }
                });
                gridView.setAdapter(new LoginAdapter(list));
                // Being focusable and outside-touchable, with a background drawable set, lets a
                // touch outside the popup dismiss it; the empty BitmapDrawable supplies that
                // background. The popup is anchored to the bottom of loginRoot's window.
                popu = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popu.setTouchable(true);
                popu.setOutsideTouchable(true);
                popu.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                popu.showAtLocation(loginRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.agreement:
                startActivity(new Intent(this, UserAgreement.class));
                break;
            case R.id.privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login:
                String phone = phoneEt.getText().toString();
                String pwd = passwordEt.getText().toString();
                // An empty phone or password shows a message and stops.
                // CommonUtils.isValidPassword then gates the request before any spinner or network
                // call.
                if ("".equals(phone) || "".equals(pwd)) {
                    //-->请完成信息填写
                    showMessage(getString(R.string.pls_finish));
                    return;
                }
                if (!CommonUtils.isValidPassword(pwd)) {
                    Toast.makeText(this, getString(R.string.valid_password), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The spinner is hidden in both the onResponse and onFailure callbacks below.
                showProgress();
                String timeZone = TimeZone.getDefault().getID();
                String locale = CommonUtils.getLocale();

                JSONObject json = new JSONObject();
                try {
                    json.put("phone", phone);
                    json.put("password", pwd);
                    json.put("loginType", 2);
                    json.put("timeZone", timeZone);
                    json.put("timestamp", (int) (System.currentTimeMillis() / 1000));
                    json.put("locale", locale);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonString = json.toString();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody requestBody = RequestBody.create(JSON, jsonString);

                Call<LoginResultV2> call = retrofitService.loginV2(requestBody);
                call.enqueue(new Callback<LoginResultV2>() {
                    @Override
                    public void onResponse(Call<LoginResultV2> call, Response<LoginResultV2> response) {
                        Log.i(TAG, "onResponse");
                        hideProgress();
                        if (response.isSuccessful()) {
                            Log.i(TAG, "isSuccessful");
                            LoginResultV2 loginResultV2 = response.body();
                            if (loginResultV2 != null) {
                                // 测试响应
                                Log.i(TAG, loginResultV2.toString());
                                int code = loginResultV2.getCode();
                                if (code == 200) {
                                    // The phone number is stored as username first; a username in
                                    // the user-info reply later replaces it.
                                    SPUtils.putString(LoginActivity3.this, "username", phone);
                                    String uid = loginResultV2.getData().getUid();
                                    SPUtils.putString(LoginActivity3.this, "uid", uid);
                                    Log.i(TAG, "UID: " + uid);
                                    // 获取令牌
                                    String token = loginResultV2.getData().getToken();
                                    if (token != null){
                                        SPUtils.putString(mContext, "token", token);
                                        // As in postToServer, this request is not awaited:
                                        // MainActivity starts right after it is enqueued.
                                        retrofitService.userInfo(token).enqueue(new Callback<UserInfoModel>() {
                                            @Override
                                            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                                                UserInfoModel userInfoModel = response.body();
                                                if (userInfoModel != null){
                                                    Log.i(TAG, userInfoModel.toString());
                                                    UserInfoModel.DataBean data = userInfoModel.getData();
                                                    if (data != null){
                                                        String avatar = data.getAvatar();
                                                        String username = data.getUsername();
                                                        if (avatar != null){
                                                            SPUtils.putString(LoginActivity3.this, "profile_image_url", avatar);
                                                        }
                                                        if (username!= null){
                                                            SPUtils.putString(LoginActivity3.this, "username", username);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<UserInfoModel> call, Throwable t) {

                                            }
                                        });
                                    }
                                    Intent intent = new Intent(LoginActivity3.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
                                } else if (code == 10002) {
                                    //-->您的手机号无效
                                    showMessage(getString(R.string.phone_error));
                                } else if (code == 10003) {
                                    //-->账号或密码错误
                                    showMessage(getString(R.string.account_pwd_error));
                                } else if (code == 10006) {
                                    //-->登录账号未注册，请者尝试其他登录方式
                                    showMessage(getString(R.string.denglu_zhanghaoweizhuce));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResultV2> call, Throwable t) {
                        Log.e(TAG, "onFailure:" + t.getMessage());
                        // On a network failure the spinner is hidden after the delay and a
                        // server-error toast is shown.
                        hideProgress();
                        Toast.makeText(LoginActivity3.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * 微信登录
     */
    private void loginWeChat() {
        // The WeChat API object is created and registered on the first tap only and reused
        // afterwards. The request asks for the snsapi_userinfo scope. onCreate continues the flow
        // when this activity receives an Intent that carries a code extra.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        SendAuth.Req req = new SendAuth.Req();
        String scope = "snsapi_userinfo";
        req.scope = scope;
        String state = "wechat_sdk_微信登录";
        req.state = state;
        api.sendReq(req);
    }

    private void getWechatToken(String code) {
        SysNet sysNet = new SysNet();
        // Chains the token exchange into the profile request: getWechatUserInfo runs only from
        // onSuccess. onFail does nothing.
        sysNet.getWechatToken(code, new SysNet.OnGetWechatTokenCallBack() {
            @Override
            public void onSuccess(WeChatTokenModel tokenModel) {
                Log.i(TAG, "getWechatToken onSuccess" + tokenModel.toString());

                getWechatUserInfo(tokenModel);
            }

            @Override
            public void onFail(int errCode, String msg) {

            }
        });
    }

    private void getWechatUserInfo(WeChatTokenModel tokenModel) {
        SysNet sysNet = new SysNet();
        sysNet.getWechatUserInfo(tokenModel.getAccess_token(), tokenModel.getOpenid(), new SysNet.OnGetWechatUserInfoCallBack() {
            @Override
            public void onSuccess(WeChatUserInfoModel userInfoModel) {
                Log.i(TAG, "getWechatUserInfo onSuccess" + userInfoModel.toString());
                // 保存到 SharedPreference

                 String profileImageUrl = userInfoModel.getHeadimgurl();
                 String openId = userInfoModel.getOpenid();
                 String username = userInfoModel.getNickname();
                 String timeZone = TimeZone.getDefault().getID();
                 int timestamp = (int) (System.currentTimeMillis() / 1000);
                 String locale = CommonUtils.getLocale();
                 postToServer(profileImageUrl, openId, loginPlatform, username, timeZone, timestamp, locale);
                 SPUtils.putString(mContext, "username", username);
                 SPUtils.putString(mContext, "openid", openId);
                 SPUtils.putString(mContext, "profile_image_url", profileImageUrl);
                 SPUtils.putString(mContext, "platform", loginPlatform);
            }

            @Override
            public void onFail(int errCode, String msg) {

            }
        });
    }

    /**
     * qq登录
     */
    private void loginQQ() {
        Log.i(TAG, "登录qq");
        // mTencent is static, so a single instance is created and reused across logins. The result
        // reaches loginListener, either directly or through the forwarding in onActivityResult.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        mTencent.login(this, "all", loginListener);
    }

    /**
     * The order matters: initOpenidAndToken must install the token and openId before
     * updateUserInfo checks isSessionValid.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };

    /**
     * Reads access_token, expires_in and openid from the QQ login reply. openId is assigned before
     * the emptiness check, so it keeps the value even when the token is not applied. A missing key
     * throws inside the try and is swallowed, leaving the session unset, so updateUserInfo then
     * does nothing.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    private void updateUserInfo() {
        // Without a valid session no profile is requested and postToServer is never reached on the
        // QQ path.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    String str = response.toString();
                    Log.i(TAG, "onComplete: " + str);
                    // The response is cast to JSONObject. nickname and figureurl_qq_2 are fields,
                    // so if a key is absent they keep any value from an earlier QQ login.
                    JSONObject _json = (JSONObject) response;
                    if (_json.has("figureurl")) {
                        try {
                            figureurl_qq_2 = _json.getString("figureurl_qq_2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (_json.has("nickname")) {
                        try {
                            //获取到用户昵称
                            nickname = _json.getString("nickname");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String timeZone = TimeZone.getDefault().getID();
                    int timestamp = (int) (System.currentTimeMillis() / 1000);
                    String locale = CommonUtils.getLocale();
                    // Uses the static openId captured by initOpenidAndToken, together with the
                    // loginPlatform set when QQ was chosen.
                    postToServer(figureurl_qq_2, openId, loginPlatform, nickname, timeZone, timestamp, locale);

                }

                @Override
                public void onCancel() {

                }
            };
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }


    /**
     * Filters out null and empty JSON responses before calling doComplete, which subclasses
     * override; a non-JSONObject response would fail the cast. onError and onCancel do nothing.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }
}
