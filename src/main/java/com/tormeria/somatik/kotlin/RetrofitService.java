/*
 * Declares the app server's calls for Retrofit, which builds the implementation from these
 * annotations. Each method returns a Call that the caller enqueues or executes. Paths are relative
 * to the base URL. Methods that take a token send it as the "token" header, templates such as
 * {type} are filled from an int argument, and QueryMap entries become query parameters.
 */
package com.tormeria.somatik.kotlin;

import com.tormeria.somatik.bean.DiscoverBean;
import com.tormeria.somatik.bean.LoginResultV2;
import com.tormeria.somatik.bean.NordicWatchBean;
import com.tormeria.somatik.bean.QrCodeBean;
import com.tormeria.somatik.kotlin.bean.BiaoPan;
import com.tormeria.somatik.kotlin.bean.CommonResponse;
import com.tormeria.somatik.kotlin.bean.JingqiBean;
import com.tormeria.somatik.kotlin.bean.JingqiyuceBean;
import com.tormeria.somatik.model.AvatarModel;
import com.tormeria.somatik.model.CustomAddModel;
import com.tormeria.somatik.model.CustomeModel;
import com.tormeria.somatik.model.DakaItemModel;
import com.tormeria.somatik.model.LeaderboardModel;
import com.tormeria.somatik.model.UserInfoModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app server's endpoints, relative to the base URL of AppApplication.retrofit2_2. JSON bodies
 * go as RequestBody; the account's token goes in the "token" header.
 */
public interface RetrofitService {

    /**
     * Answers with a raw ResponseBody, so the caller reads and parses the text itself; the same
     * holds for getEmailCode, friendList and save.
     */
    @GET("user/getCode")
    Call<ResponseBody> getCode(@Query("phone") String phone);

    @GET("user/getEmailCode")
    Call<ResponseBody> getEmailCode(@Query("email") String email);

    @POST("user/register")
    Call<CommonResponse> register(@Body RequestBody body);

    @POST("user/foundPWD")
    Call<CommonResponse> foundPWD(@Body RequestBody body);

    @POST("user/loginV2")
    Call<LoginResultV2> loginV2(@Body RequestBody body);

    @POST("user/platformLoginV2")
    Call<LoginResultV2> platformLoginV2(@Body RequestBody body);

    /**
     * The GET reads the profile, and the POST to the same path below sends changes; overloading
     * keeps both under one name.
     */
    @GET("user/userInfo")
    Call<UserInfoModel> userInfo(@Header("token") String token);

    @POST("user/userInfo")
    Call<CommonResponse> userInfo(@Header("token") String token, @Body RequestBody body);

    /**
     * Multipart upload: no part name is given here, so the MultipartBody.Part must already carry
     * its form name and content type.
     */
    @Multipart
    @POST("user/updateAvatar")
    Call<AvatarModel> updateAvatar(@Header("token") String token, @Part MultipartBody.Part file);

    @POST("user/feedback")
    Call<CommonResponse> feedback(@Header("token") String token, @Body RequestBody body);

    @GET("sys/biaoPan")
    Call<BiaoPan> getBiaoPan(@Query("code") String code);

    /**
     * Each map entry becomes one query parameter, so an empty map adds none.
     */
    @GET("sys/newClockDial")
    Call<NordicWatchBean> newClockDial(@QueryMap Map<String, String> params);

    @GET("sys/qrCode")
    Call<QrCodeBean> qrCode(@Query("mac") String mac);

    @GET("sys/main")
    Call<DiscoverBean> sysMain(@Header("token") String token, @Query("locale") String locale, @Query("timestamp") int timestamp);

    @POST("menstruation/merge")
    Call<JingqiBean> mergeMenstruation(@Body RequestBody body);

    /**
     * The caller decides which keys go out, since they come only from the map.
     */
    @GET("menstruation/forecast")
    Call<JingqiyuceBean> forecastMenstruation(@QueryMap Map<String, String> params);

    @GET("friend/list")
    Call<ResponseBody> friendList(@Header("token") String token);

    @GET("sign/info")
    Call<DakaItemModel> dakaInfo(@Header("token") String token, @Query("timestamp") int timestamp, @Query("locale") String locale);

    /**
     * The type fills the path, so type 2 posts the JSON body to sign/2.
     */
    @POST("sign/{type}")
    Call<CommonResponse> sign(@Header("token") String token, @Path("type") int type, @Body RequestBody body);

    @POST("sign/custom/add")
    Call<CustomAddModel> add(@Header("token") String token, @Body RequestBody body);

    @GET("sign/custom")
    Call<CustomeModel> getCustomized(@Header("token") String token);

    @POST("sign/custom/save")
    Call<ResponseBody> save(@Header("token") String token, @Body RequestBody body);

    @POST("leaderboard/praise/{type}")
    Call<CommonResponse> praise(@Header("token") String token, @Path("type") int type, @Body RequestBody body);

    /**
     * Nearby, global and country share one shape: type picks the board in the path, as in
     * leaderboard/global/1, and params add the query.
     */
    @GET("leaderboard/nearby/{type}")
    Call<LeaderboardModel> nearby(@Header("token") String token, @Path("type") int type, @QueryMap Map<String, String> params);

    @GET("leaderboard/global/{type}")
    Call<LeaderboardModel> global(@Header("token") String token, @Path("type") int type, @QueryMap Map<String, String> params);

    @GET("leaderboard/country/{type}")
    Call<LeaderboardModel> country(@Header("token") String token, @Path("type") int type, @QueryMap Map<String, String> params);
}
