/*
 * Shows another user's profile and lets the viewer send a friend request. onCreate reads the user
 * id and a display flag from the launching intent, injects the views, then initView adjusts the
 * header and add button by flag and fills the picture grid. A tap on add_friend sends an addFriend
 * call with the saved token, and the reply comes back to OnDataCompleted, which shows a toast for
 * success or the server's message.
 */
package com.tormeria.somatik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.WakeupService;
import com.tormeria.somatik.adapter.MyPicGridAdapter;
import com.tormeria.somatik.callback.OnDataCompletedListener;
import com.tormeria.somatik.model.event.CommentModel;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import retrofit2.Response;

/**
 * Description:个人详细资料
 */

public class PersionalDataActivity extends Activity implements OnDataCompletedListener{
    @InjectView(R.id.actionbar_img)
    ImageView mActionbarImg;
    @InjectView(R.id.detial_data)
    TextView mDetialData;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.add_friend)
    ImageView mAddFriend;
    @InjectView(R.id.pic_gv)
    GridView mPicGv;
    /**
     * Target user for addFriend, taken from the "id" extra; it is null when the extra is missing.
     */
    private String mId;
    /**
     * Display mode from the "flag" extra; it falls back to 0 when the extra is absent.
     */
    private int mFlag;
    /**
     * Found by findViewById on the same pic_gv id that also fills mPicGv, so both fields refer to
     * one grid.
     */
    private GridView mPicGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        mPicGrid = (GridView) findViewById(R.id.pic_gv);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        // With flag 0, the default, neither branch in initView runs: the label keeps its layout
        // text and the add button stays visible.
        mFlag = intent.getIntExtra("flag", 0);

        initView();
    }

    private void initView() {

        // Flag 1 replaces the header label with the personal_data string, and flag 2 hides the
        // add-friend button.
        if (mFlag == 1) {
            mDetialData.setText(R.string.personal_data);
        } else if (mFlag == 2) {
            mAddFriend.setVisibility(View.GONE);
        }

        MyPicGridAdapter picGridAdapter = new MyPicGridAdapter(this);
        mPicGrid.setAdapter(picGridAdapter);
    }

    /**
     * Bound to three views: back closes, add_friend asks the server to add this user; a click on
     * the icon passes through the switch with no effect.
     */
    @OnClick({R.id.actionbar_img, R.id.iv_icon, R.id.add_friend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_img:
                finish();
                break;
            case R.id.add_friend:
                // The token is read from SPUtils with "" as its default, so a missing login still
                // sends a request with an empty token; enqueue makes the call asynchronous, so
                // onClick returns at once.
                AppApplication.retrofit2_2.create(WakeupService.class).addFriend(SPUtils.getString(this, "token", ""), mId).enqueue(OnDataCompletedListener.completed(this));
                break;
        }
    }


    @Override
    public void OnDataCompleted(Response response) {

        // The body is cast to CommentModel with no null check; a getBool() value of 1 counts as
        // success, and any other value shows the server's msg text.
        CommentModel commentModel = (CommentModel) response.body();

        if (commentModel.getBool() == 1) {
            ToastUtils.showSingleToast(PersionalDataActivity.this, "添加成功");
        } else {
            ToastUtils.showSingleToast(PersionalDataActivity.this, commentModel.getMsg());
        }

    }

    /**
     * Left empty: this screen neither pages in more data nor posts comments.
     */
    @Override
    public void onLoadMoreDataCompleted(Response response) {

    }

    @Override
    public void onPostCommentSuccess() {

    }
}
