/*
 * Runs the feedback and help screen. The user picks an issue type with radio buttons, writes a
 * description and optional contact, and post sends them as JSON, with the stored login token, to a
 * feedback endpoint. An uploading dialog stays up during the request. On a 200 reply the shared
 * handler swaps it for a confirmation dialog one second later; any other outcome closes it and
 * shows a toast. Five help items open a reusable prompt dialog with a matching solution text, and
 * onDestroy drops pending handler work and the uploading dialog.
 */
package com.tormeria.somatik.ui.activity.about;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.kotlin.RetrofitService;
import com.tormeria.somatik.kotlin.bean.CommonResponse;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.dialog.CommPrompDialog;
import com.tormeria.somatik.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionActivity extends BaseActivity {

    private static final String TAG = "SuggestionActivity";


    @InjectView(R.id.appcompat_toolbar)
    CommonTopBar commonTopBar;

    @InjectView(R.id.radio_Bracelet)
    RadioButton radioBracelet;
    @InjectView(R.id.radio_app_suggestion)
    RadioButton radioAppSuggestion;
    @InjectView(R.id.radio_app_error)
    RadioButton radioAppError;
    @InjectView(R.id.button2)
    Button button2;
    @InjectView(R.id.radio_group)
    RadioGroup radioGroup;
    @InjectView(R.id.suggest_editext)
    EditText suggestEditext;
    @InjectView(R.id.content_empty)
    TextView contentEmpty;
    @InjectView(R.id.contact_edit)
    EditText contactEdit;
    /**
     * Sent as issueType: "1" bracelet, "2" app suggestion, "3" app error. It starts at "1" to
     * match radioBracelet, which onCreate checks before the listener exists, so that check never
     * reaches the listener.
     */
    private String type = "1";
    private String content;
    private String contact;
    /**
     * Only appears in post's log line; it is not put into the JSON body.
     */
    private String sid = "0";
    /**
     * builder and dialog are replaced on each post. dialog is the uploading dialog that the token
     * check, the response callbacks, the delayed runnable and onDestroy all dismiss.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Built during field initialisation, so it is bound to the looper of the thread creating the
     * activity. The delayed success step runs there, and onDestroy cancels it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        // Must follow setContentView, because the injector requires every bound view to exist in
        // the inflated layout. initTopBar and the listeners below dereference those fields.
        ButterKnife.inject(this);
        initTopBar();


        // 初始化对话框。
        mBuilder = new CommPrompDialog.Builder(this);

        // 刚进去，1被选中。
        radioBracelet.setChecked(true);
        // 监听RadioGroup的变化。
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // i is the id of the newly checked button. An id matching none of the three leaves
            // type as it was. For example, tapping radioAppError sets "3", and the next post sends
            // issueType "3".
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                if (i == radioBracelet.getId()) {
                    type = "1";
                }
                if (i == radioAppSuggestion.getId()){
                    type="2";
                }
                if (i == radioAppError.getId()){
                    type="3";
                }
            }
        });

        // 监听输入框的变化。
        suggestEditext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // beforeTextChanged and afterTextChanged only log.
                Log.i("test", "beforeTextChanged");

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                Log.i("test", "onTextChanged");

                // Any edit, including deleting back to empty, hides the warning. INVISIBLE keeps
                // its layout space, and post shows it again if the text is empty when sent.
                contentEmpty.setVisibility(View.INVISIBLE); // 设置关不可见。
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("test", "afterTextChanged");
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The pending success dialog is dropped with the screen, and the uploading dialog closed.
        handler.removeCallbacksAndMessages(null);
        // dialog is null until post has run past the empty check at least once, hence the null
        // test.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    public void initTopBar() {
        // Uses the step colour, the suggestion title and the left-image navigation mode of the top
        // bar.
        commonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        commonTopBar.setTitle(getResources().getString(R.string.suggestion_back));
        commonTopBar.setUpLeftImgNavigateMode();
    }

    
    /**
     * Reads both fields at call time. An empty description only reveals the warning and sends
     * nothing; otherwise the order is: show the uploading dialog, read the version, build the
     * JSON, check the token, enqueue. For example, content "strap broke" with the default type
     * produces issue "strap broke" and issueType "1". An empty contact is still sent as an empty
     * string.
     */
    public void post(View view) {

        // 输入的内容。
        content = suggestEditext.getText().toString();
        // 联系方式
        contact = contactEdit.getText().toString();

        // 如果输入框的内容为空。
        if (TextUtils.isEmpty(content)) {
            // 显示输入框为空
            contentEmpty.setVisibility(View.VISIBLE);
        } else {

            Log.i("zgy", "type:" + type + " content:" + content + " contact:" + contact + " sid:" + sid);

            // 从LayoutInflater中把自定义View加载出来。
            LayoutInflater inflater = getLayoutInflater();
            // item_comment is the uploading view, inflated without a parent because the dialog
            // sets it as its content.
            View inflateView = inflater.inflate(R.layout.item_comment, null);
            builder = new AlertDialog.Builder(SuggestionActivity.this);
            builder.setView(inflateView);
            dialog = builder.create();
            dialog.show();

            // 获取当前版本号。
            PackageManager packageManager = getPackageManager();
            PackageInfo info = null;
            try {
                // Looks up this app's own package; flags 0 asks for no extra data beyond
                // versionName.
                info = packageManager.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = info.versionName;

            // 创建json
            JSONObject js = new JSONObject();
            // The band type and device name come from AppApplication statics, and system is fixed
            // to "Android". A JSONException is only printed, and the partly filled object is still
            // sent.
            try {
                js.put("bandInfo", AppApplication.band_type);
                js.put("handringName", AppApplication.device_name);
                js.put("contactInfo", contact);
                js.put("issue", content);
                js.put("issueType", type);
                js.put("system", "Android");
                js.put("versionName", versionName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, js.toString());

            // 获取token
            String token = SPUtils.getString(SuggestionActivity.this, "token", "");
            // 如果token为空。
            if (TextUtils.isEmpty(token)){
                // The uploading dialog is already showing at this point, so it is closed here. The
                // empty-string default means a missing preference and a stored empty token both
                // land here, and no request is made.
                dialog.dismiss();
                Toast.makeText(this,R.string.please_login,Toast.LENGTH_SHORT).show();
                return;
            }

            // 上传反馈
            AppApplication.retrofit2_2.create(RetrofitService.class)
                    .feedback(token
                            ,RequestBody.create(MediaType.parse("application/json; charset=utf-8"), js.toString()))
                    .enqueue(new Callback<CommonResponse>() {
                        @Override
                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                            Log.i(TAG, "onResponse");
                            // isSuccessful covers HTTP 2xx only. The 200 test below is a separate
                            // code inside the body.
                            if (response.isSuccessful()) {
                                CommonResponse commonResponse = response.body();
                                Log.i(TAG, commonResponse.toString());
                                // Needs both an HTTP 2xx status and a body code of 200. Any other
                                // code closes the uploading dialog and shows the server's message.
                                if (commonResponse.getCode() == 200) {
                                    // 显示化对画框，一秒后消失。
                                    handler.postDelayed(new Runnable() {
                                        // Runs one second after a 200 reply. It closes the
                                        // uploading dialog and shows the item_comment2
                                        // confirmation, which is not stored in a field. If the
                                        // activity is destroyed within that second, onDestroy
                                        // removes this runnable and neither step runs.
                                        @Override
                                        public void run() {
                                            // 关闭上传中
                                            dialog.dismiss();
                                            // 显示反馈成功的对话框。
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(SuggestionActivity.this);
                                            View inflateView = getLayoutInflater().inflate(R.layout.item_comment2, null);
                                            builder2.setView(inflateView);
                                            builder2.create().show();
                                        }
                                    },1000);

                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(SuggestionActivity.this, commonResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // Non-2xx status: the uploading dialog is closed and a
                                // server-error toast shown, as in onFailure.
                                dialog.dismiss();
                                Toast.makeText(SuggestionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                                try {
                                    // The error body is only logged.
                                    String errorBody = response.errorBody().string();
                                    Log.i(TAG, "errorBody:" + errorBody);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Reached when no HTTP response was handled, such as a network error. The
                        // null check on t only guards the log text.
                        @Override
                        public void onFailure(Call<CommonResponse> call, Throwable t) {
                            Log.i(TAG, "onFailure:" + (t == null ? "" : t.getMessage()));
                            dialog.dismiss();
                            Toast.makeText(SuggestionActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }

    /**
     * mBuilder is created once in onCreate and reused for every help click. prompDialog is
     * replaced by each new dialog.
     */
    private CommPrompDialog.Builder mBuilder;
    private CommPrompDialog prompDialog;
    /**
     * The injector's five listeners call this with the clicked view, and its id picks one solution
     * string, e.g. help_solve_no_data gives help_tip3_solution. An id outside the five leaves
     * message empty, and the dialog still shows.
     */
    @OnClick(value = {R.id.help_solve_how_charged, R.id.help_solve_how_updated, R.id.help_solve_no_data,
            R.id.help_solve_ble_disconnected, R.id.help_solve_connect_failure})
    @Override
    public void onClick(View view) {


        String message = "";
        switch (view.getId()) {
            case R.id.help_solve_connect_failure:
                message = getString(R.string.help_tip1_solution);
                break;
            case R.id.help_solve_ble_disconnected:
                message = getString(R.string.help_tip2_solution);
                break;
            case R.id.help_solve_no_data:
                message = getString(R.string.help_tip3_solution);
                break;
            case R.id.help_solve_how_charged:
                message = getString(R.string.help_tip4_solution);
                break;
            case R.id.help_solve_how_updated:
                message = getString(R.string.help_tip5_solution);
                break;
        }
        // The shared builder keeps earlier settings, so message and both buttons are set again
        // before every create.
        mBuilder.setMessage(message);
        // Both buttons only dismiss the dialog; neither triggers any other action.
        mBuilder.setPositiveButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        prompDialog = mBuilder.create();
        prompDialog.show();
    }
}
