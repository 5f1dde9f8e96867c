/*
 * Lists the comments on one article, named by the "articalid" intent extra, and lets the user post
 * a new one. onCreate reads uid from the stored "token" preference and requests the comments.
 * OnDataCompleted replaces newsCommentList and refreshes MyCommentListAdapter, which reads that
 * field on every call. Focusing the edit box enters input mode: collection and share are hidden.
 * onKeyDown treats a hidden collection icon as the sign of input mode. After a successful post,
 * onPostCommentSuccess waits one second, hides the keyboard, resets the box and calls initData
 * again so the new comment shows.
 */
package com.tormeria.somatik.ui.activity.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.WakeupService;
import com.tormeria.somatik.bean.GetCommentBean;
import com.tormeria.somatik.callback.OnDataCompletedListener;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 新闻评论界面
 */
public class NewsCommentActivity extends Activity implements OnDataCompletedListener {


    @InjectView(R.id.common_topbar)
    CommonTopBar commonTopbar;
    @InjectView(R.id.new_comment_listView)
    ListView listView;
    @InjectView(R.id.news_editText)
    EditText newsEditText;
    @InjectView(R.id.news_send)
    TextView newsSend;
    @InjectView(R.id.news_collection)
    ImageView newsCollection;
    @InjectView(R.id.news_share)
    ImageView newsShare;

    private String articalid;
    /**
     * Read from the "token" preference, with an empty default, and sent as the user id with both
     * getComment and commentt.
     */
    private String uid;
    private MyCommentListAdapter mAdapter;
    private Context context;
    private String content;
    private Handler handler = new Handler();
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Pattern "MM-dd  HH:mm" with two spaces between date and time, applied to each row's retime.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm");
    private List<GetCommentBean> newsCommentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        ButterKnife.inject(this);
        context = this;
        // The lowercase key matches the extra that NewsCotentActivity puts when it opens this
        // screen.
        articalid = getIntent().getStringExtra("articalid");
        uid = SPUtils.getString(this, "token", "");
        initTopbar();
        // Created before the adapter is set, so getCount returns 0 until the first response
        // replaces it.
        newsCommentList = new ArrayList<>();
        initData();
        newsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("zgy", hasFocus + "");
                // Entering input mode preloads two spaces. Send trims the text, so those spaces
                // alone count as empty and only produce the comment_empty toast.
                if (hasFocus) {
                    newsCollection.setVisibility(View.GONE);
                    newsShare.setVisibility(View.GONE);
                    newsSend.setVisibility(View.VISIBLE);
                    newsEditText.setText("  ");
                } else {
                    newsCollection.setVisibility(View.VISIBLE);
                    newsShare.setVisibility(View.VISIBLE);
                    newsSend.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setAdapter(mAdapter = new MyCommentListAdapter());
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
     * Asynchronous. The result lands in OnDataCompleted, and this is also called after a
     * successful post to reload the list.
     */
    private void initData() {
            Log.i("zgy","articalid:"+articalid+"  sid:"+uid);
        AppApplication.retrofit2_2.create(WakeupService.class).getComment(articalid, uid).enqueue(OnDataCompletedListener.completed(this));


    }

    private void initTopbar() {
        commonTopbar.setBackgroundColor(0xff52a3b5);
        commonTopbar.setUpLeftImgNavigateMode();
        commonTopbar.setTitle(getResources().getString(R.string.comment));
    }


    /**
     * Made once per inflated row and stored as that row's tag, so recycled rows reuse their
     * looked-up views.
     */
    static class ViewHolder {
        @InjectView(R.id.item_comment_pic)
        ImageView itemCommentPic;
        @InjectView(R.id.item_comment_name)
        TextView itemCommentName;
        @InjectView(R.id.item_comment_time)
        TextView itemCommentTime;
        @InjectView(R.id.item_comment_content)
        TextView itemCommentContent;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private class MyCommentListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 when the response body set the list to null, so the list view then shows
            // no rows.
            return newsCommentList == null ? 0 : newsCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // comes back from the view's tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_news_comment, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemCommentName.setText(newsCommentList.get(position).getUsername());
            holder.itemCommentContent.setText(newsCommentList.get(position).getContent());
            // Appending "000" turns a seconds value into milliseconds: "1500000000" becomes
            // 1500000000000 before formatting. A non-numeric retime makes parseLong throw.
            holder.itemCommentTime.setText(format.format((Long.parseLong(newsCommentList.get(position).getRetime() + "000"))));

            // A non-null avatar URL is trimmed and loaded with center crop and a circle crop. A
            // null one falls back to a bundled drawable.
            if (newsCommentList.get(position).getHeadimg() != null) {
                Glide.with(context).load(newsCommentList.get(position).getHeadimg().trim()).centerCrop().apply(RequestOptions.circleCropTransform()).into(holder.itemCommentPic);
            } else {
                holder.itemCommentPic.setImageResource(R.drawable.find_icon_three_test);
            }
            return convertView;
        }
    }

    @OnClick({R.id.news_send, R.id.news_collection, R.id.news_share})
    public void onClick(View view) {
        // Only news_send has a case, so clicks on collection and share do nothing.
        switch (view.getId()) {
            case R.id.news_send:
                content = newsEditText.getText().toString().trim();
                if (content.isEmpty()) {
                    Toast.makeText(context, R.string.comment_empty, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The post goes through the posted wrapper. A successful post is handled by
                // onPostCommentSuccess below.
                AppApplication.retrofit2_2.create(WakeupService.class).commentt(articalid, content, uid).enqueue(OnDataCompletedListener.posted(this));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Covers only Back while in input mode. It clears the draft and returns without
        // calling super, so Back leaves input mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && newsCollection.getVisibility()==View.GONE){
            newsEditText.clearFocus();
            newsEditText.setText("");
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void OnDataCompleted(Response response) {
        // Unchecked cast of the body to a comment list. Because the adapter reads the field,
        // notifying it is enough to show the new list.
        newsCommentList=(List<GetCommentBean>) response.body();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreDataCompleted(Response response) {

    }

    @Override
    public void onPostCommentSuccess() {
        // Runs after 1000 ms. clearFocus fires the focus listener, which shows the icons again;
        // then the box gets two spaces, and initData refetches so the posted comment appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showSafeToast(NewsCommentActivity.this, getResources().getString(R.string.sending_success));
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow only hides, so a keyboard that is already hidden stays
                // hidden.
                imm.hideSoftInputFromWindow(newsEditText.getWindowToken(), 0);
                newsEditText.clearFocus();
                newsEditText.setText("  ");
                initData();
            }
        }, 1000);
    }
}
