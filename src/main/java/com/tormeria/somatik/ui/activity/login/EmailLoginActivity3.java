/*
 * Runs the login screen. A saved token skips straight to MainActivity; otherwise the screen plays
 * a looping background video, builds guide pages with indicator dots, and offers email/password
 * login plus third-party login through WeChat, QQ or the UMShare platform flow. Every successful
 * path posts a JSON body to a server login endpoint, stores uid and token in SPUtils, queues a
 * user-info request with that token, then opens MainActivity, finishes and posts a LOGIN_CHANGE
 * event. The loginPlatform field is set before each third-party flow and read later by
 * asynchronous callbacks; the static mTencent and openId are shared between the QQ login listener
 * and updateUserInfo.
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
import android.widget.AdapterView;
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
import com.tormeria.somatik.kotlin.EmailForgetPwdActivity;
import com.tormeria.somatik.kotlin.EmailRegisterActivity;
import com.tormeria.somatik.kotlin.PrivacyActivity;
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

import java.io.IOException;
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
 * 登陆主界面
 */
@SuppressLint("ResourceAsColor")
public class EmailLoginActivity3 extends BaseActivity {
    public static final String TAG = EmailLoginActivity3.class.getSimpleName();

    @InjectView(R.id.login_root)
    View loginRoot;
    @InjectView(R.id.guider_ll_point)
    LinearLayout guider_ll_point;
    @InjectView(R.id.progress)
    ProgressBar progress;
    @InjectView(R.id.privacy_agreement)
    LinearLayout PrivacyAgreement;
    @InjectView(R.id.et_email)
    EditText emailEt;
    @InjectView(R.id.et_password)
    EditText passwordEt;
    /**
     * Holds the three inflated guide pages; its size sets how many indicator dots initPoints adds,
     * and animal indexes into it by page number.
     */
    private List<View> views;
    private String[] textRes;
    private static final int AUTO_SCROLL = 1;
    private Context mContext;
    /**
     * Third-party platform keys shown in the popup grid, in display order. onCreate rebuilds it
     * from the system language, and the grid click handler maps a tapped position back to a key
     * with list.get(position), so order here is order on screen.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Recreated on every tap of the third-party button; the grid click handler dismisses whichever
     * popup was created last.
     */
    private PopupWindow popu;
    private VideoView videoHolder;
    /**
     * Created and registered lazily on the first WeChat login, then reused for later requests.
     */
    private IWXAPI api;
    /**
     * Static so the static initOpenidAndToken can apply the QQ token to it; created lazily in
     * loginQQ, so it is null until a QQ login has been started.
     */
    public static Tencent mTencent;
    /**
     * Platform name sent to the server ("weixin", "QQ", "facebook" and so on). It is set by the
     * popup handler or by onCreate's WeChat branch and read later by the asynchronous profile and
     * login callbacks.
     */
    private String loginPlatform;
    private RetrofitService retrofitService;
    private UserInfo mInfo;
    /**
     * QQ avatar URL and nickname, filled by the QQ profile callback; if a later response lacks the
     * key, the value from the previous response is kept.
     */
    private String figureurl_qq_2;
    private String nickname;
    /**
     * Static QQ openid written by initOpenidAndToken and read by updateUserInfo's callback when
     * posting to the server.
     */
    private static String openId;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty saved token counts as logged in: open MainActivity and return before any
        // layout is set, so nothing below, including the injected views and retrofitService, is
        // initialised in that case.
        if (!TextUtils.isEmpty(SPUtils.getString(this, "token", ""))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login_email3);
        // Looked up directly because it is not one of the injected fields; it must be assigned
        // before startVideo runs.
        videoHolder = findViewById(R.id.videoHolder);
        startVideo();
        // getLanguage returns the primary system language code; "zh" matches endsWith("zh") and
        // gets wechat, qq and facebook in that order, while any other code, such as "en", gets
        // only facebook.
        String language = getLanguage();
        Log.i(TAG, "language:" + language);
        list = new ArrayList<>();
        if (language.endsWith("zh")) {
            list.add("wechat");
            list.add("qq");
            list.add("facebook");
        } else {
            list.add("facebook");
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run after setContentView and before init, because initPoints adds its dots to
        // guider_ll_point, which only this call assigns.
        ButterKnife.inject(this);
        init();
        // 判断语言
        if (!AppApplication.isZh()) {
            PrivacyAgreement.setVisibility(View.INVISIBLE);
        }
        // Kept in a field for postToServer; created after the early return above, so it exists
        // only when the login screen is actually shown.
        retrofitService = AppApplication.retrofit2_2.create(RetrofitService.class);
        Intent intent = getIntent();
        // A launch intent carrying a "code" extra starts the WeChat path directly. loginPlatform
        // is set first because getWechatUserInfo and postToServer read it when their callbacks
        // run.
        if (intent.hasExtra("code")) {
            String code = intent.getStringExtra("code");
            loginPlatform = "weixin";
            getWechatToken(code);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Plays the video again when the user comes back to this screen after it was stopped.
        startVideo();
    }

    private void startVideo() {
        try {
            // Builds an android.resource URI from the package name and raw resource id so
            // VideoView can play the bundled video.
            String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.login_animation;
            Uri uri = Uri.parse(uriPath);
            videoHolder.setVideoURI(uri);
            // Restarting on completion makes the video loop for as long as the screen is shown.
            videoHolder.setOnCompletionListener(mediaPlayer -> videoHolder.start());
            videoHolder.start();

        } catch (Exception e) {
            // If setting up playback throws, the login screen is skipped and MainActivity is
            // opened instead.
            e.printStackTrace();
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

    /**
     * Sets mContext, which the asynchronous callbacks use as their Context, builds the three guide
     * pages, adds their dots and starts the first animation, then logs signing certificate
     * digests.
     */
    private void init() {
        mContext = this;
        textRes = new String[] {
                getResources().getString(R.string.guider_describe1),
                getResources().getString(R.string.guider_describe2),
                getResources().getString(R.string.guider_describe3) };

        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<>();
        View v1 = inflater.inflate(R.layout.guider_1_layout, null, false);
        View v2 = inflater.inflate(R.layout.guider_2_layout, null, false);
        View v3 = inflater.inflate(R.layout.guider_3_layout, null, false);

        views.add(v1);
        views.add(v2);
        views.add(v3);
        initPoints();
        try {
            // Looks up the package by a fixed name with its signatures; if no installed package
            // has that name, getPackageInfo throws and the catch only prints the trace.
            PackageInfo info = getPackageManager().getPackageInfo("com.tormeria.somatik", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1 in the Java security providers; each certificate's digest is
                // logged in Base64 under the tag "KeyHash:".
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one dot per guide page, each tagged with its page index, marks dot 0 as selected and
     * starts page 0's animation. getChildAt(0) needs at least one page and a container that starts
     * empty, so that index 0 is the first dot added here.
     */
    private void initPoints() {
        for (int i = 0; i < views.size(); i++) {
            ImageView point = new ImageView(EmailLoginActivity3.this);
            point.setTag(i);
            point.setImageResource(R.drawable.vp_no_selected);
            // Width, height and left margin are raw pixels, not dp, so the dots look smaller on
            // denser screens: 15 px is about 5 dp at density 3.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            layoutParams.leftMargin = 15;
            point.setLayoutParams(layoutParams);
            guider_ll_point.addView(point);
        }
        ((ImageView) guider_ll_point.getChildAt(0)).setImageResource(R.drawable.vp_selected);
        animal(0);
    }

    /**
     * 图片自己主动动画
     *
     * @param id
     */
    private void animal(int id) {
        // Each guide layout must contain a view with id iv. views.get runs before the switch, so
        // an id past the list's end throws here rather than reaching the default case.
        View view = views.get(id);
        ImageView iv = view.findViewById(R.id.iv);
        // AnimationSet(false) lets each child animation keep its own interpolator, which page 1
        // relies on for its decelerating scale.
        AnimationSet set = new AnimationSet(false);
        switch (id) {
            case 0:
                try {
                    set.reset();
                    // Page 0 scales from 150% to 105% around its centre over 1500 ms, while a 2000
                    // ms move 30 px upward starts at 1000 ms. The two overlap from 1000 to 1500
                    // ms, and fillAfter keeps the image at its end state.
                    ScaleAnimation scale_animation = new ScaleAnimation(1.5f, 1.05f, 1.5f, 1.05f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                    scale_animation.setDuration(1500);
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -30);
                    animation.setDuration(2000);
                    animation.setStartOffset(1000);
                    set.addAnimation(scale_animation);
                    set.addAnimation(animation);
                    set.setFillAfter(true);
                    iv.clearAnimation();
                    iv.startAnimation(set);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    set.reset();
                    // Page 1 scales from 160% to 130%, slowing down as it goes, then from 1200 ms
                    // to 4200 ms moves 80 px right and 80 px down.
                    ScaleAnimation scale_animation = new ScaleAnimation(1.6f, 1.3f, 1.6f, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                    scale_animation.setDuration(1500);
                    scale_animation.setInterpolator(new DecelerateInterpolator());
                    TranslateAnimation animation = new TranslateAnimation(0, 80, 0, 80);
                    animation.setDuration(3000);
                    animation.setStartOffset(1200);
                    set.addAnimation(scale_animation);
                    set.addAnimation(animation);
                    set.setFillAfter(true);
                    iv.clearAnimation();
                    iv.startAnimation(set);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    set.reset();
                    // Page 2 uses the same scale without the decelerate interpolator, then from
                    // 1500 ms to 4500 ms moves 80 px right and 30 px down.
                    ScaleAnimation scale_animation = new ScaleAnimation(1.6f, 1.3f, 1.6f, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                    scale_animation.setDuration(1500);
                    TranslateAnimation animation = new TranslateAnimation(0, 80, 0, 30);
                    animation.setDuration(3000);
                    animation.setStartOffset(1500);
                    set.addAnimation(scale_animation);
                    set.addAnimation(animation);
                    set.setFillAfter(true);
                    iv.clearAnimation();
                    iv.startAnimation(set);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Page numbers within the list but above 2 get no animation.
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected views, so delayed work such as hideProgress must check them for
        // null, and releases this activity's UMShare instance.
        ButterKnife.reset(this);
        UMShareAPI.get(this).release();
    }

    /**
     * Receives the UMShare profile result for the facebook, twitter and linkedin branches. It
     * copies known keys into SPUtils, then builds the platform login request entirely from the
     * values stored there.
     */
    UMAuthListener authListener2 = new UMAuthListener() {
        //授权开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        //授权成功的回调
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.i("zgy", "iconurl" + data.get("iconurl"));
            String allUserInfo = "";
            // Platforms name the same field differently, so several keys go to one stored entry:
            // openid and uid to "openid", profile_image_url and iconurl to "profile_image_url",
            // name and screen_name to "username". When a map holds both keys of a pair, whichever
            // the map iterates last wins. screen_name is also kept under its own key.
            for (String key : data.keySet()) {
                allUserInfo = allUserInfo + key + " : " + data.get(key) + "\n";
                if (key.equals("screen_name")) {
                    SPUtils.putString(mContext, "screen_name", data.get(key));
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
                /**
                 * key值获取
                 */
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
            // The JSON below reads all four values back from SPUtils, so if this profile map lacks
            // a key, the value saved by an earlier login is sent instead.
            SPUtils.putString(mContext, "platform", loginPlatform);
            // A local service instance shadows the retrofitService field; it uses the same
            // interface from the same Retrofit instance.
            RetrofitService retrofitService = AppApplication.retrofit2_2.create(RetrofitService.class);
            String timeZone = TimeZone.getDefault().getID();
            String locale = CommonUtils.getLocale();


            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("avatarUrl", SPUtils.getString(mContext, "profile_image_url"));
                jsonObject.put("openId", SPUtils.getString(mContext, "openid"));
                jsonObject.put("platform", SPUtils.getString(mContext, "platform"));
                jsonObject.put("username", SPUtils.getString(mContext, "username"));
                jsonObject.put("timeZone", timeZone);
                // Whole seconds since the epoch cast to int; for example 1,700,000,000,123 ms
                // becomes 1700000000.
                long tsLong = System.currentTimeMillis() / 1000;
                jsonObject.put("timestamp", (int) tsLong);
                jsonObject.put("locale", locale);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            Log.i(TAG, "json:" + json);
            // The body is posted as UTF-8 JSON. enqueue runs the call in the background, and
            // Retrofit on Android delivers its callbacks on the main thread, which lets them touch
            // views and start activities.
            Call<LoginResultV2> platformCall = retrofitService.platformLoginV2(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
            platformCall.enqueue(new Callback<LoginResultV2>() {

                @Override
                public void onResponse(Call<LoginResultV2> call, Response<LoginResultV2> response) {
                    // Runs for every HTTP response; the progress bar disappears one second later.
                    hideProgress();
                    if (response.isSuccessful()) {
                        Log.i(TAG, "isSuccessful");
                        LoginResultV2 loginResult = response.body();
                        // Only code 200 continues. Any other code, or a non-2xx status, leaves the
                        // user on this screen with no message, and a null body would throw on
                        // getCode.
                        if (loginResult.getCode() == 200) {
                            String uid = loginResult.getData().getUid();
                            SPUtils.putString(mContext, "uid", uid);
                            Log.i(TAG, "UID: " + uid);

                            String token = loginResult.getData().getToken();
                            // The profile request is queued, not awaited. The activity finishes
                            // right after, so its reply can only update the stored avatar and
                            // username, using this activity as the Context.
                            if (token != null) {
                                SPUtils.putString(mContext, "token", token);
                                Call<UserInfoModel> call1 = retrofitService.userInfo(token);
                                call1.enqueue(new Callback<UserInfoModel>() {
                                    @Override
                                    public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                                        UserInfoModel body = response.body();
                                        if (body != null) {
                                            Log.i(TAG, body.toString());
                                            UserInfoModel.DataBean data = body.getData();
                                            if (data != null) {
                                                String avatar = data.getAvatar();
                                                String username = data.getUsername();
                                                if (avatar != null) {
                                                    SPUtils.putString(EmailLoginActivity3.this, "profile_image_url", avatar);
                                                }
                                                if (username != null) {
                                                    SPUtils.putString(EmailLoginActivity3.this, "username", username);
                                                }
                                            }
                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<UserInfoModel> call, Throwable t) {

                                    }
                                });
                            }



                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                            // Posted after the switch to MainActivity has been requested, so other
                            // subscribers can react to the new login.
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResultV2> call, Throwable t) {
                    hideProgress();
                }
            });
            Log.i("zgy", "用户信息" + allUserInfo);
            Log.i("zgy", "screen_name:" + SPUtils.getString(mContext, "screen_name") + "  openid:" + SPUtils.getString(mContext, "openid") + "  profile_image_url:" + SPUtils.getString(mContext, "profile_image_url") + "  platform:" + SPUtils.getString(mContext, "platform"));
        }

        //授权失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Falls back to a fixed text when the throwable has no message. The error is only
            // logged, and nothing on this path hides the progress bar.
            String message = t.getMessage() == null ? "t.getMessage() == null" : t.getMessage();
            Log.i(TAG, message);
        }

        //授权取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };


    /**
     * Handles QQ login results. BaseUiListener drops null or empty results; doComplete applies the
     * token and openid to mTencent, then requests the QQ profile, which ends in postToServer.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }
    };

    //登陆
    private void login(SHARE_MEDIA platform) {
        // Asks UMShare for authorisation plus profile data on the given platform; the result
        // arrives in authListener2.
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login request codes
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private String getLanguage() {
        Locale locale;
        // API 24 and later expose a locale list, whose first entry is the primary locale.
        // Resources.getSystem reads the device setting, not the app's own configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        // Locale.getLanguage returns the lowercase language code, for example "zh" or "en".
        return locale.getLanguage();

    }

    private void showProgress() {
        Log.i(TAG, "showProgress...");
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bar one second later through a Handler on the calling thread's looper. The null
     * check covers the case where onDestroy has cleared the injected view in the meantime.
     */
    private void hideProgress() {
        Log.i(TAG, "hideProgress...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.setVisibility(View.INVISIBLE);
                }
            }
        }, 1000);
    }

    /**
     * One handler for all seven buttons wired in the view injector, dispatching on the clicked
     * view's id.
     */
    @OnClick({R.id.register, R.id.tv_thrid_login, R.id.tv_enter, R.id.privacy, R.id.agreement, R.id.forget_pwd, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_thrid_login:
                // Builds a fresh popup with a grid of the platform keys in list; grid positions
                // map directly to list indices.
                final View thridLogin = LayoutInflater.from(mContext).inflate(R.layout.pop_window, null);
                GridView popu_gridview = thridLogin.findViewById(R.id.popu_gridview);
                popu_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Dismisses the popup and shows progress before starting the chosen flow.
                        // The bar is hidden again only in the server login callbacks.
                        popu.dismiss();
                        showProgress();
                        String item = list.get(position);
                        if (item.equals("wechat")) {
                            loginPlatform = "weixin";
                            loginWeChat();
                        } else if (item.equals("qq")) {
                            loginPlatform = "QQ";
                            loginQQ();
                        } else if (item.equals("twitter")) {
                            login(SHARE_MEDIA.TWITTER);
                            loginPlatform = "twitter";
                        } else if (item.equals("facebook")) {
                            login(SHARE_MEDIA.FACEBOOK);
                            loginPlatform = "facebook";
                        } else if (item.equals("linkedin")) {
                            Log.i(TAG, "linkedin");
                            login(SHARE_MEDIA.LINKEDIN);
                            loginPlatform = "linkedin";
                        }
                    }
                });
                popu_gridview.setAdapter(new LoginAdapter(list));
                // Passing true makes the popup focusable. The background drawable wrapping a null
                // bitmap, set together with outside touchability, lets PopupWindow close on taps
                // outside the grid.
                popu = new PopupWindow(thridLogin, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popu.setTouchable(true);
                popu.setOutsideTouchable(true);
                popu.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                // Anchored to the injected root view at the bottom edge, with no offset.
                popu.showAtLocation(loginRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_enter:
                // Enters the app without logging in and removes the login screen from the back
                // stack.
                startTargetActivity(this, MainActivity.class);
                finish();
                break;
            case R.id.register:
                startActivity(new Intent(this, EmailRegisterActivity.class));

                break;
            case R.id.forget_pwd:

                startActivity(new Intent(this, EmailForgetPwdActivity.class));
                break;
            case R.id.privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.agreement:
                startActivity(new Intent(this, UserAgreement.class));
                break;
            case R.id.login:
                // Checks run in order: email format, then emptiness of either field, then password
                // rules. The first failure shows its message and returns before any request is
                // made.
                String emailStr = emailEt.getText().toString();
                String password = passwordEt.getText().toString();
                if (!CommonUtils.isValidEmail(emailStr)) {
                    showMessage(getString(R.string.pls_correct_phone));
                    return;
                }
                if ("".equals(emailStr) || "".equals(password)) {
                    showMessage(getString(R.string.pls_finish));
                    return;
                }
                if (!CommonUtils.isValidPassword(password)) {
                    Toast.makeText(this, getString(R.string.valid_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgress();
                // Creates its own service instance; the rest of this branch builds the JSON body
                // with the same timezone, whole-second timestamp and locale fields as the platform
                // logins.
                RetrofitService retrofitService = AppApplication.retrofit2_2.create(RetrofitService.class);
                String timeZone = TimeZone.getDefault().getID();
                String locale = CommonUtils.getLocale();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email", emailStr);
                    jsonObject.put("password", password);
                    jsonObject.put("loginType", 4);
                    jsonObject.put("timeZone", timeZone);
                    long tsLong = System.currentTimeMillis() / 1000;
                    jsonObject.put("timestamp", (int) tsLong);
                    jsonObject.put("locale", locale);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = jsonObject.toString();

                Call<LoginResultV2> loginCall = retrofitService.loginV2(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
                loginCall.enqueue(new Callback<LoginResultV2>() {
                    @Override
                    public void onResponse(Call<LoginResultV2> call, Response<LoginResultV2> response) {
                        Log.i(TAG, "onResponse");
                        hideProgress();
                        if (response.isSuccessful()) {
                            Log.i(TAG, "isSuccessful");

                            LoginResultV2 loginResultV2 = response.body();
                            Log.i(TAG, loginResultV2.toString());
                            int code = loginResultV2.getCode();
                            // On 200 the typed email is saved as the username first; the queued
                            // profile request may later replace it with the server's username.
                            if (code == 200) {
                                SPUtils.putString(EmailLoginActivity3.this, "username", emailStr);
                                String uid = loginResultV2.getData().getUid();
                                SPUtils.putString(EmailLoginActivity3.this, "uid", uid);
                                Log.i(TAG, "UID: " + uid);
                                String token = loginResultV2.getData().getToken();
                                // Without a token, no token is stored and no profile is fetched,
                                // but the user is still sent to MainActivity below.
                                if (token != null) {
                                    SPUtils.putString(mContext, "token", token);
                                    Call<UserInfoModel> call1 = retrofitService.userInfo(token);
                                    call1.enqueue(new Callback<UserInfoModel>() {
                                        @Override
                                        public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                                            UserInfoModel body = response.body();
                                            if (body != null) {
                                                Log.i(TAG, body.toString());
                                                UserInfoModel.DataBean data = body.getData();
                                                if (data != null) {
                                                    String avatar = data.getAvatar();
                                                    String username = data.getUsername();
                                                    if (avatar != null) {
                                                        SPUtils.putString(EmailLoginActivity3.this, "profile_image_url", avatar);
                                                    }

                                                    if (username != null) {
                                                        SPUtils.putString(EmailLoginActivity3.this, "username", username);

                                                    }
                                                }
                                            }


                                        }

                                        @Override
                                        public void onFailure(Call<UserInfoModel> call, Throwable t) {

                                        }
                                    });

                                }

                                startActivity(new Intent(EmailLoginActivity3.this, MainActivity.class));
                                finish();
                                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));

                            } else if (code == 10002) {
                                showMessage(getString(R.string.phone_error));
                            } else if (code == 10003) {
                                showMessage(getString(R.string.account_pwd_error));
                            } else if (code == 10006) {
                                showMessage(getString(R.string.denglu_zhanghaoweizhuce));
                            }

                        } else {
                            // error response
                            try {
                                // Non-2xx responses only log the error body; the user sees no
                                // message.
                                String string = response.errorBody().string();
                                Log.e(TAG, string);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResultV2> call, Throwable t) {
                        Log.i(TAG, "onFailure:");
                        hideProgress();
                        // Network or conversion failures show the server error toast after
                        // starting the delayed hide of the progress bar.
                        Toast.makeText(EmailLoginActivity3.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Creates and registers the WeChat API once, then sends an auth request for the
     * snsapi_userinfo scope. Nothing here waits for the answer; the handled WeChat path starts
     * from the "code" extra read in onCreate.
     */
    private void loginWeChat() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_微信登录";
        api.sendReq(req);
    }

    /**
     * Exchanges the WeChat auth code for an access token and openid through SysNet, then fetches
     * the profile. Failures are ignored, so the user stays on this screen.
     */
    private void getWechatToken(String code) {
        new SysNet().getWechatToken(code, new SysNet.OnGetWechatTokenCallBack() {

            @Override
            public void onSuccess(WeChatTokenModel m) {

                Log.i(TAG, "getWechatToken onSuccess" + m.toString());
                getWechatUserInfo(m);
            }

            @Override
            public void onFail(int error, String msg) {

            }
        });


    }

    /**
     * Fetches the WeChat profile with the token's access token and openid, sends it to
     * postToServer, and stores the same name, openid, avatar and platform in SPUtils.
     */
    private void getWechatUserInfo(final WeChatTokenModel m) {
        new SysNet().getWechatUserInfo(m.getAccess_token(), m.getOpenid(), new SysNet.OnGetWechatUserInfoCallBack() {

            @Override
            public void onSuccess(final WeChatUserInfoModel m) {
                Log.i(TAG, "getWechatUserInfo onSuccess" + m.toString());
                String headimgurl = m.getHeadimgurl();
                String openid = m.getOpenid();
                String nickname = m.getNickname();
                String timeZone = TimeZone.getDefault().getID();
                // Whole seconds since the epoch, cast to int to match postToServer's timestamp
                // parameter.
                long tsLong = System.currentTimeMillis() / 1000;


                String locale = CommonUtils.getLocale();

                postToServer(headimgurl, openid, loginPlatform, nickname, timeZone, (int) tsLong, locale);

                SPUtils.putString(mContext, "username", nickname);
                SPUtils.putString(mContext, "openid", openid);
                SPUtils.putString(mContext, "profile_image_url", headimgurl);
                SPUtils.putString(mContext, "platform", loginPlatform);


            }

            @Override
            public void onFail(int error, String msg) {

            }
        });
    }

    /**
     * Creates the shared Tencent instance once, then starts login with scope "all". The result
     * reaches loginListener through onActivityResult.
     */
    private void loginQQ() {
        Log.i(TAG, "登录qq");
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        mTencent.login(this, "all", loginListener);

    }

    /**
     * Shared by the WeChat and QQ paths. It sends the profile fields as JSON to the platform login
     * endpoint; on code 200 it stores uid and token, queues the profile request, opens
     * MainActivity, finishes and posts LOGIN_CHANGE.
     */
    private void postToServer(String avatarUrl, String openId, String platform, String username, String timeZone, int timestamp, String locale) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatarUrl", avatarUrl);
            jsonObject.put("openId", openId);
            jsonObject.put("platform", platform);
            jsonObject.put("username", username);
            jsonObject.put("timeZone", timeZone);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("locale", locale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Log.i(TAG, "json:" + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<LoginResultV2> platformCall = retrofitService.platformLoginV2(body);
        platformCall.enqueue(new Callback<LoginResultV2>() {

            @Override
            public void onResponse(Call<LoginResultV2> call, Response<LoginResultV2> response) {
                hideProgress();

                if (response.isSuccessful()) {
                    Log.i(TAG, "isSuccessful");
                    LoginResultV2 loginResult = response.body();
                    // A null body or a non-200 code ends here without any message to the user.
                    if (loginResult != null) {
                        Log.i(TAG, loginResult.toString());
                        int code = loginResult.getCode();
                        if (code == 200) {
                            String uid = loginResult.getData().getUid();
                            SPUtils.putString(EmailLoginActivity3.this, "uid", uid);
                            Log.i(TAG, "UID: " + uid);

                            String token = loginResult.getData().getToken();
                            // Without a token, no token is stored and no profile is fetched, but
                            // MainActivity is still opened below.
                            if (token != null) {
                                SPUtils.putString(mContext, "token", token);
                                Call<UserInfoModel> call1 = retrofitService.userInfo(token);
                                call1.enqueue(new Callback<UserInfoModel>() {
                                    @Override
                                    public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                                        UserInfoModel body = response.body();
                                        if (body != null) {
                                            Log.i(TAG, body.toString());
                                            UserInfoModel.DataBean data = body.getData();
                                            if (data != null) {
                                                String avatar = data.getAvatar();
                                                String username = data.getUsername();
                                                if (avatar != null) {
                                                    SPUtils.putString(EmailLoginActivity3.this, "profile_image_url", avatar);
                                                }

                                                if (username != null) {
                                                    SPUtils.putString(EmailLoginActivity3.this, "username", username);
                                                }
                                            }
                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<UserInfoModel> call, Throwable t) {

                                    }
                                });

                            }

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
        // Logs the values stored in SPUtils at the time of the call; "screen_name" is written only
        // by authListener2.
        Log.i("zgy", "screen_name:" + SPUtils.getString(mContext, "screen_name") + "  openid:" + SPUtils.getString(mContext, "openid") + "  profile_image_url:" + SPUtils.getString(mContext, "profile_image_url") + "  platform:" + SPUtils.getString(mContext, "platform"));

    }

    /**
     * Base QQ listener. onComplete drops null results and empty JSON objects and hands any other
     * object to doComplete, which subclasses override. Errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object values) {
            if (values == null) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) values;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) values);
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

    /**
     * Reads access_token, expires_in and openid from the QQ login result. A missing key throws and
     * is swallowed, so openId changes only when all three keys exist. The token and openid reach
     * mTencent only when all three values are non-empty.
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

    /**
     * Runs only once mTencent reports a valid session, which initOpenidAndToken provides. It then
     * asks QQ for the profile and posts the avatar, nickname and static openId through
     * postToServer.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    String s = response.toString();
                    Log.i(TAG, "onComplete: " + s);
                    JSONObject obj = (JSONObject) response;
                    // The presence of "figureurl" gates reading "figureurl_qq_2". If the latter is
                    // missing, getString throws, and figureurl_qq_2 keeps the value from an
                    // earlier response, or null on the first.
                    if (obj.has("figureurl")) {
                        try {
                            figureurl_qq_2 = obj.getString("figureurl_qq_2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A response without "nickname" leaves the previous nickname, or null, to be
                    // sent.
                    if (obj.has("nickname")) {
                        try {
                            nickname = obj.getString("nickname");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    String timeZone = TimeZone.getDefault().getID();
                    long tsLong = System.currentTimeMillis() / 1000;
                    String locale = CommonUtils.getLocale();
                    // loginPlatform is "QQ" here, because the popup handler set it before calling
                    // loginQQ.
                    postToServer(figureurl_qq_2, openId, loginPlatform, nickname, timeZone, (int) tsLong, locale);


                }

                @Override
                public void onCancel() {

                }
            };
            // Built from the session token that initOpenidAndToken placed on mTencent; getUserInfo
            // answers through the listener above.
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }

}
