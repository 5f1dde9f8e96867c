package com.tormeria.somatik.kotlin;

import com.tormeria.somatik.bean.LoginResultV2;
import com.tormeria.somatik.kotlin.bean.CommonResponse;
import com.tormeria.somatik.model.UserInfoModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's endpoints, relative to the base URL of AppApplication.retrofit2_2. JSON bodies
 * go as RequestBody; the account's token goes in the "token" header.
 */
public interface RetrofitService {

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

    @GET("user/userInfo")
    Call<UserInfoModel> userInfo(@Header("token") String token);
}
