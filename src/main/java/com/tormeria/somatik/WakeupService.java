/*
 * Declares the app's HTTP endpoints as a Retrofit interface; Retrofit.create turns each method
 * into a Call that performs the request and converts the body into the named bean type. Most calls
 * put their arguments into URL path segments, a few use query strings or form-encoded POST bodies,
 * and the weather and sys/ calls take maps of query parameters. Nothing here holds state; each
 * method only describes one request.
 */
package com.tormeria.somatik;

import com.tormeria.somatik.bean.CommentBean;
import com.tormeria.somatik.bean.CommonBean;
import com.tormeria.somatik.bean.FindBean;
import com.tormeria.somatik.bean.GetCommentBean;
import com.tormeria.somatik.bean.HuntersunBean;
import com.tormeria.somatik.bean.LoginBean;
import com.tormeria.somatik.bean.LogoutBean;
import com.tormeria.somatik.bean.NewsBean;
import com.tormeria.somatik.bean.RunBean;
import com.tormeria.somatik.bean.RunDataBean;
import com.tormeria.somatik.bean.TotalRunBean;
import com.tormeria.somatik.bean.UploadDataBean;
import com.tormeria.somatik.bean.VersionUpdateBean;
import com.tormeria.somatik.model.FridenListModel;
import com.tormeria.somatik.model.MyFriendModbel;
import com.tormeria.somatik.model.event.CommentModel;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface WakeupService {

    /**
     * Paths without a leading slash resolve relative to the base URL's path, while those starting
     * with a slash, like login, resolve from the host root, so the two styles differ whenever the
     * base URL has a path.
     */
    @GET("app.php/Index/logout/sid/{sid}")
    Call<LogoutBean> logout(@Path("sid") String sid);

    /**
     * FormUrlEncoded sends the Field values as an application/x-www-form-urlencoded body, and
     * Retrofit requires at least one Field on such a method.
     */
    @FormUrlEncoded
    @POST("app.php/Reply/addreply")
    Call<CommentBean> commentt(@Field("aid") String aid,
                               @Field("content") String content,
                               @Field("sid") String sid);
    @FormUrlEncoded
    @POST("/app.php/Index/login")
    Call<LoginBean> login(@Field("username") String username,
                          @Field("openid") String openid,
                          @Field("headimg") String headimg,
                          @Field("platform") String platform);

    @GET("/app.php/Discover/getclasss/classid/{classid}")
    Call<NewsBean> getClassNews(@Path("classid") int classid);
    /**
     * Same endpoint as getMoreNews2; the two differ only in the bean the response body is parsed
     * into.
     */
    @GET("/app.php/Discover/appendPage/page/{page}/classid/{classid}")
    Call<NewsBean> getMoreNews(@Path("page") int page, @Path("classid") int classid);
    @GET("/app.php/Discover/appendPage/page/{page}/classid/{classid}")
    Call<FindBean.HotBean> getMoreNews2(@Path("page") int page, @Path("classid") int classid);
    @GET("/app.php/Reply/appendreply/page/{page}/sid/{sid}")
    Call<NewsBean> getMoreComments(@Path("page") int page, @Path("sid") String sid);

    @GET("/app.php/Discover/appIndex")
    Call<FindBean> getFindCotent();

    /**
     * The response body is converted into a list of GetCommentBean rather than a single wrapper
     * object.
     */
    @GET("app.php/Reply/getreply/aid/{aid}/sid/{sid}")
    Call<List<GetCommentBean>> getComment(@Path("aid") String aid, @Path("sid") String sid);

    @GET("app.php/Running/total_running/sid/{sid}")
    Call<TotalRunBean> totalRun(@Path("sid") String sid);

    @GET("app.php/Running/running_del/sid/{sid}")
    Call<RunBean> delRunData(@Path("sid") String sid);

    /**
     * Page and page size go in as strings, so callers format the numbers themselves, e.g. "1" and
     * "20".
     */
    @GET("app.php/Running/getrunning/sid/{sid}/page/{page}/pagesize/{pagesize}")
    Call<RunDataBean> getRunData(@Path("sid") String sid,
                                 @Path("page") String page,
                                 @Path("pagesize") String pagesize);

    /**
     * Every run field, pathline included, is placed in a path segment; Retrofit percent-encodes
     * Path values by default, so a slash inside a value is encoded instead of splitting the path.
     */
    @GET("app.php/Running/addrunning/sid/{sid}/startpoint/{startpoint}/endpoint/{endpoint}/pathline/{pathline}/distance/{distance}/duration/{duration}/averagespeed/{averagespeed}/date/{date}")
    Call<RunBean> uploadRundata(@Path("sid") String sid,
                            @Path("startpoint") String startpoint,
                            @Path("endpoint") String endpoint,
                            @Path("pathline") String pathline,
                            @Path("distance") String distance,
                            @Path("duration") String duration,
                            @Path("averagespeed") String averagespeed,
                            @Path("date") String date);
    /**
     * Sends the argument as the query parameter literally named package, e.g.
     * updateandroid_two?package= followed by the value.
     */
    @GET("app.php/Api/updateandroid_two")
    Call<VersionUpdateBean> getUpdateInfo(@Query("package") String packageSign);

    /**
     * Unlike the sensor uploads below, heart rate sends mac, param1 and cstime as query parameters
     * instead of path segments.
     */
    @GET("app.php/Api/heartRate")
    Call<UploadDataBean> uploadHrData(@Query("mac") String mac,
                                 @Query("param1") String arraylist,
                                 @Query("cstime") String cstime);
    @GET("app.php/Api/step/mac/{mac}/param1/{param1}/cstime/{cstime}")
    Call<UploadDataBean> uploadStepData(@Path("mac") String mac,
                                 @Path("param1") String arraylist,
                                 @Path("cstime") String cstime);
    @GET("app.php/Api/calorie/mac/{mac}/param1/{param1}/cstime/{cstime}")
    Call<UploadDataBean> uploadCaloryData(@Path("mac") String mac,
                                 @Path("param1") String arraylist,
                                 @Path("cstime") String cstime);
    /**
     * Sleep uploads carry three values, param1 to param3, besides mac and cstime.
     */
    @GET("app.php/Api/sleep/mac/{mac}/param1/{param1}/param2/{param2}/param3/{param3}/cstime/{cstime}")
    Call<UploadDataBean> uploadSleepData(@Path("mac") String mac,
                                         @Path("param1") String sleepCode,
                                         @Path("param2") String sleepCode1,
                                         @Path("param3") String timeStamp_ss,
                                         @Path("cstime") String cstime);
    @GET("app.php/Api/bloodPressure/mac/{mac}/param1/{param1}/param2/{param2}/cstime/{cstime}")
    Call<UploadDataBean> uploadBpData(@Path("mac") String mac,
                                       @Path("param1")String highBp,
                                       @Path("param2") String lowBp,
                                         @Path("cstime") String cstime);
    @GET("app.php/Api/bloodOxygen/mac/{mac}/param1/{param1}/cstime/{cstime}")
    Call<UploadDataBean> uploadBloodOxygenData(@Path("mac") String mac,
                                     @Path("param1") String highBp,
                                     @Path("cstime") String cstime);
    @GET("app.php/Api/fatigue/mac/{mac}/param1/{param1}/cstime/{cstime}")
    Call<UploadDataBean> uploadFatiguedata(@Path("mac") String mac,
                                                @Path("param1") String highBp,
                                                @Path("cstime") String cstime);

    @GET("app.php/Friends/searchfriend/key/{key}/sid/{sid}")
    Call<FridenListModel> getFindResult(@Path("key") String key, @Path("sid") String sid);

    @GET("/app.php/Friends/friendslist/sid/{sid}")
    Call<MyFriendModbel> getFriendList(@Path("sid") String sid);

    @FormUrlEncoded
    @POST("/app.php/Makefriend/addfriend")
    Call<CommentModel> addFriend(@Field("sid") String sid,
                                 @Field("touid") String touid);

    /**
     * The annotation has no path: the Url argument supplies it, resolved against the base URL
     * unless absolute, and each map entry becomes a query parameter.
     */
    @GET
    Call<ResponseBody> getWeatherFromHoutai(@Url String subUrl, @QueryMap Map<String, String> params);

    /**
     * Two overloads reach the privacy policy endpoint: this one puts the code in the path, the
     * next sends a query map to sys/privacyPolicy/ instead.
     */
    @GET("sys/privacyPolicy/{code}")
    Call<CommonBean> privacyPolicy(@Path("code")String code);

    @GET("sys/privacyPolicy/")
    Call<CommonBean> privacyPolicy(@QueryMap Map<String, String> params);

    /**
     * The leading slash resolves this from the host root, unlike the map overload below, which is
     * relative to the base URL.
     */
    @GET("/sys/userAgreement/{code}")
    Call<CommonBean> userAgreement(@Path("code")String code);

    @GET("sys/userAgreement/")
    Call<CommonBean> userAgreement(@QueryMap Map<String, String> params);

    /**
     * Retrofit rejects a null query map or a null key or value inside it.
     */
    @GET("sys/upNordic")
    Call<NordicBean> upNordic(@QueryMap Map<String, String> params);

    @GET("sys/upHtx/")
    Call<HuntersunBean> upHtx(@QueryMap Map<String, String> params);
}
