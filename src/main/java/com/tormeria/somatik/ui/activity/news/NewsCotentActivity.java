/*
 * Shows one article in a WebView, loaded from a fixed path under the Retrofit base URL plus the id
 * from the "articalId" extra. The title follows classid in the same way as the list screen.
 * Focusing the edit box enters input mode: the comment, collection and share icons are hidden and
 * send is shown. Losing focus reverses this, and onKeyDown treats a visible send view as input
 * mode. The comment icon opens NewsCommentActivity for the same article. Send posts through
 * commentt with the stored token, and onPostCommentSuccess resets the input after one second. The
 * two data-load callbacks stay empty because the page itself comes through the WebView.
 */
package com.tormeria.somatik.ui.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.WakeupService;
import com.tormeria.somatik.callback.OnDataCompletedListener;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import retrofit2.Response;

/**
 * 新闻内容页面
 */
public class NewsCotentActivity extends Activity implements OnDataCompletedListener {


    @InjectView(R.id.news_editText)
    EditText newsEditText;
    @InjectView(R.id.news_comment)
    ImageView newsComment;
    @InjectView(R.id.news_collection)
    ImageView newsCollection;
    @InjectView(R.id.news_send)
    TextView newsSend;
    @InjectView(R.id.news_share)
    ImageView newsShare;
    @InjectView(R.id.news_content_webView)
    WebView webView;
    @InjectView(R.id.common_topbar)
    CommonTopBar common_topbar;

    private Context context;
    private String articalId;
    private String content;
    private boolean flag;
    private Handler handler=new Handler();
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Bound to the same view as newsComment; the focus listener toggles the icon through this
     * field.
     */
    @InjectView(R.id.news_comment)
    ImageView news_comment;
    private int classid;//0 不显示新闻类型  1健康   2运动  3生活

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        context=this;
        ButterKnife.inject(this);
        // The capital-I key matches the extra that NewsActivity puts when a row is tapped.
        articalId = getIntent().getStringExtra("articalId");
        classid=getIntent().getIntExtra("classid",0);
        Log.i("zgy",classid+"laal");
        Log.i("zgy",articalId+"articalId");
        // Because the path starts with "/", resolve keeps only the base URL's scheme and host and
        // drops its own path. A missing extra appends the text "null" as the id.
        webView.loadUrl(AppApplication.retrofit2_2.baseUrl().resolve("/app.php/Discover/articledetail/aid/" + articalId).toString());
        initTopbar();
        newsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("zgy", hasFocus + "");
                // Two spaces are preloaded. Send trims them, so sending without typing only shows
                // the comment_empty toast.
                if (hasFocus) {
                    news_comment.setVisibility(View.GONE);
                    newsCollection.setVisibility(View.GONE);
                    newsShare.setVisibility(View.GONE);
                    newsSend.setVisibility(View.VISIBLE);
                    newsEditText.setText("  ");
                }else{
                    news_comment.setVisibility(View.VISIBLE);
                    newsCollection.setVisibility(View.VISIBLE);
                    newsShare.setVisibility(View.VISIBLE);
                    newsSend.setVisibility(View.GONE);
                }
            }
        });
        newsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Same mapping as the list screen: only 1, 2 and 3 set a title.
     */
    private void initTopbar() {
        if(classid==1){
            common_topbar.setTitle(getResources().getString(R.string.un_health));
        }else if(classid==2){
            common_topbar.setTitle(getResources().getString(R.string.sport));
        }else if(classid==3){
            common_topbar.setTitle(getResources().getString(R.string.life));
        }
        common_topbar.setBackgroundColor(0xff52a3b5);
        common_topbar.setUpLeftImgNavigateMode();
    }


    @OnClick({R.id.news_collection, R.id.news_send, R.id.news_share, R.id.news_comment})
    public void onClick(View view) {
        // Clicks on collection and share do nothing.
        switch (view.getId()) {
            case R.id.news_comment://查看新闻评论
                Intent intent = new Intent(context,NewsCommentActivity.class);
                // The lowercase key is the one NewsCommentActivity reads.
                intent.putExtra("articalid",articalId);
                startActivity(intent);
                break;
            case R.id.news_send:
                // Trimmed before the check, so text made only of spaces is refused with a toast
                // and nothing is sent.
                content = newsEditText.getText().toString().trim();
                if (content.isEmpty()) {
                    Toast.makeText(context, R.string.comment_empty, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The token is read from preferences at send time rather than stored in a field.
                AppApplication.retrofit2_2.create(WakeupService.class).commentt(articalId, content, SPUtils.getString(context, "token", "")).enqueue(OnDataCompletedListener.posted(this));
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("zgy","onbackpressed");
    }

    /**
     * 评论成功
     */
    @Override
    public void onPostCommentSuccess() {
        // Unlike the comment screen, no reload follows, since this screen lists no comments.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showSafeToast(NewsCotentActivity.this,getResources().getString(R.string.sending_success));
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(newsEditText.getWindowToken(), 0);
                newsEditText.clearFocus();
                newsEditText.setText("  ");
            }
        },1000);
        Log.i("zgy","completed");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only to Back in input mode. Returning without super keeps Back from closing
        // the screen while typing.
        if (keyCode == KeyEvent.KEYCODE_BACK && newsSend.getVisibility()==View.VISIBLE){
            // clearFocus fires the focus listener, which hides send, so the next Back press goes
            // to super and closes the screen.
            newsEditText.clearFocus();
            newsEditText.setText("");
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Nothing on this screen requests data through the listener, so there is nothing to handle
     * here.
     */
    @Override
    public void OnDataCompleted(Response response) {

    }

    @Override
    public void onLoadMoreDataCompleted(Response response) {

    }
}
