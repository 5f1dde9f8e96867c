/*
 * Makes three asynchronous HTTP calls to the app's server through OkHttpUtils: uploading sport
 * records, fetching one month of records, and querying version data for a band. Each method
 * reports back only through its own callback interface. Every response is parsed as JSON with a
 * code field: 200 means success, any other code goes to onFail with the server's msg, transport
 * errors arrive as code 0 and parse errors as code -100. The two movement calls send the token
 * saved in shared preferences as a header.
 */
package com.tormeria.somatik.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mzhy.http.okhttp.OkHttpUtils;
import com.mzhy.http.okhttp.callback.StringCallback;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.bean.BandSportModel;
import com.tormeria.somatik.model.HtxUpDataModel;
import com.tormeria.somatik.model.MovementModel;
import com.tormeria.somatik.model.UserModel;
import com.tormeria.somatik.util.DateSupport;
import com.tormeria.somatik.util.Is;
import com.tormeria.somatik.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class CommitNet {

    /*
     * 上传运动数据
     */
    public void setMovementList(List<BandSportModel> list, final OnSetMovementListCallBack callBack) {
        // Default stride of 0.7 metres, kept when there is no user record or no stored step
        // length; each record's distance below is steps times this value.
        float stepLength = 0.7f;
        UserModel userModel = LitePal.findFirst(UserModel.class);
        // A stored step length is read as centimetres, or as inches when the height unit is "in",
        // then turned into metres: 28 in gives 28 × 2.54 = 71.12 cm, then 0.7112 m. A non-numeric
        // value makes Float.valueOf throw here, before any request.
        if (userModel != null && !Is.isEmpty(userModel.getStepLength())) {
            String str_step_length = userModel.getStepLength();
            stepLength = Float.valueOf(str_step_length);
            String ht_uint = userModel.getHeightUint();
            // A missing unit counts as centimetres, so only "in" triggers the inch conversion.
            if (Is.isEmpty(ht_uint)) ht_uint = "cm";
            if (ht_uint.equals("in")) {
                stepLength = stepLength * 2.54f;
            }
            stepLength = stepLength / 100;
        }
        // A null or empty list counts as success without any request, and the callback then runs
        // before this method returns.
        if (null == list || list.isEmpty()) {
            callBack.onSuccess();
            return;
        }
        // If building the JSON fails, postContent stays empty and that empty body is still posted.
        String postContent = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            for (BandSportModel model : list) {
                jsonObject = new JSONObject();
                // Timestamps are held in milliseconds and sent as whole seconds, e.g. 12345 ms
                // becomes 12.
                jsonObject.put("appTime", model.getTimestamp() / 1000L);
                jsonObject.put("calorie", model.getKcal());
                // Distance is steps times stride in metres, e.g. 1000 steps × 0.7 = 700.
                jsonObject.put("distance", model.getStep() * stepLength);
                jsonObject.put("duration", model.getSportDuration());
                jsonObject.put("heartbeat", model.getHr());
                jsonObject.put("movementType", model.getSportType());
                jsonObject.put("sourceType", "2");
                jsonArray.put(jsonObject);
            }
            postContent = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty token is sent when none has been saved.
        Context mContext = AppApplication.getAppContext();
        String token = SPUtils.getString(mContext, "token", "");
        // The request runs asynchronously, so this method returns before onError or onResponse is
        // called.
        OkHttpUtils
                .postString()
                .url(AppApplication.retrofit2_2.baseUrl() + "run/auth/setMovementList")
                .addHeader("token", token)
                .content(postContent)
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network and HTTP failures map to code 0 with the exception's message.
                        callBack.onFail(0, e.getMessage());
                    }

                    @Override
                    public void onResponse(String postString, int id) {
                        try {
                            JSONObject a_jsonObject = new JSONObject(postString);
                            // A missing or non-integer code makes getInt throw, which ends in the
                            // catch and is reported as -100.
                            int code = a_jsonObject.getInt("code");
                            if (code != 200) {
                                callBack.onFail(code, a_jsonObject.getString("msg"));
                                return;
                            }
                            callBack.onSuccess();
                        } catch (Exception ex) {
                            callBack.onFail(-100, "发生错误：" + ex.getMessage());
                        }

                    }
                });
    }

    /**
     * Receives the setMovementList outcome: onSuccess with no data, or onFail with a server code,
     * 0 for transport errors or -100 for parse errors.
     */
    public interface OnSetMovementListCallBack {
        void onFail(int code, String msg);

        void onSuccess();
    }

    /*
     * 获取运动数据
     */
    public void getMovementList(final long timestamp, final OnGetMovementListCallBack callBack) {
        Context mContext = AppApplication.getAppContext();
        String token = SPUtils.getString(mContext, "token", "");
        // createTime carries only year and month, so every timestamp in the same month yields the
        // same query.
        OkHttpUtils
                .get()
                .url(AppApplication.retrofit2_2.baseUrl() + "run/auth/getMovementList")
                .addHeader("token", token)
                .addParams("createTime", DateSupport.toString(timestamp, "yyyy-MM"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFail(0, e.getMessage());
                    }

                    @Override
                    public void onResponse(String postString, int id) {
                        try {
                            JSONObject a_jsonObject = new JSONObject(postString);
                            int code = a_jsonObject.getInt("code");
                            if (code != 200) {
                                callBack.onFail(code, a_jsonObject.getString("msg"));
                                return;
                            }
                            // The data array is mapped to MovementModel objects with Gson; a
                            // missing or non-array data field throws and is reported as -100.
                            List<MovementModel> list = new Gson().fromJson(a_jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<MovementModel>>() {
                            }.getType());
                            callBack.onSuccess(list);
                        } catch (Exception ex) {
                            callBack.onFail(-100, "发生错误：" + ex.getMessage());
                        }

                    }
                });
    }

    public interface OnGetMovementListCallBack {
        void onFail(int code, String msg);

        void onSuccess(List<MovementModel> list);
    }


    /*
     * 查询htx版本更新信息
     */
    public void upHtx(String bandType, String version, String bluetoothName, final OnUpHtxCallBack callBack) {
        // Unlike the movement calls, this request sends no token header; the three arguments go as
        // query parameters.
        OkHttpUtils
                .get()
                .url(AppApplication.retrofit2_2.baseUrl() + "sys/upHtx")
                .addParams("bandType", bandType)
                .addParams("version", version)
                .addParams("bluetoothName", bluetoothName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFail(0, e.getMessage());
                    }

                    @Override
                    public void onResponse(String postString, int id) {
                        try {
                            JSONObject a_jsonObject = new JSONObject(postString);
                            int code = a_jsonObject.getInt("code");
                            if (code != 200) {
                                callBack.onFail(code, a_jsonObject.getString("msg"));
                                return;
                            }
                            // data must be a JSON object here; null or an array makes
                            // getJSONObject throw, which yields -100.
                            HtxUpDataModel model = new Gson().fromJson(a_jsonObject.getJSONObject("data").toString(), HtxUpDataModel.class);
                            callBack.onSuccess(model);
                        } catch (Exception ex) {
                            callBack.onFail(-100, "发生错误：" + ex.getMessage());
                        }

                    }
                });
    }

    public interface OnUpHtxCallBack {
        void onFail(int code, String msg);

        void onSuccess(HtxUpDataModel model);
    }

}
