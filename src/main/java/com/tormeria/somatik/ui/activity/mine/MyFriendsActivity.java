/*
 * Lists the user's friends. onCreate binds the views, sets up the top bar, then initView sends the
 * friend-list request and attaches an initially empty adapter. The request carries the token saved
 * in preferences and reports back through this activity as OnDataCompletedListener.
 * OnDataCompleted either appends the returned friends to the adapter or shows the server message
 * as a toast. The success-comment and load-more callbacks are left empty.
 */
package com.tormeria.somatik.ui.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.WakeupService;
import com.tormeria.somatik.adapter.MineFriendAdapter;
import com.tormeria.somatik.callback.OnDataCompletedListener;
import com.tormeria.somatik.model.MyFriendModbel;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.xlistview.XListView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import java.util.ArrayList;

import retrofit2.Response;

public class MyFriendsActivity extends BaseActivity implements OnDataCompletedListener {
    
    @InjectView(2131296509)
    CommonTopBar mCommonTopbar;
    @InjectView(R.id.lv_relatives)
    XListView mLvRelatives;
    
    /**
     * Created empty in initView and filled only by OnDataCompleted; there is no paging or
     * clearing, so each successful response adds to the list.
     */
    private MineFriendAdapter mMineRelativesAdapter;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriends);
        ButterKnife.inject(this);
        initBar();
        initView();
    }
    
    private void initBar() {
        mCommonTopbar.setUpLeftImgOption(R.drawable.blue_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopbar.setBackground(getResources().getColor(R.color.white));
        mCommonTopbar.setTitleColor(R.color.tab_color);
        mCommonTopbar.setTitle(getResources().getString(R.string.mine_friend));
    }
    
    private void initView() {
        // The request is enqueued before mMineRelativesAdapter is assigned, so OnDataCompleted
        // relies on the response arriving after initView has finished.
        initData();
        mMineRelativesAdapter = new MineFriendAdapter(this, new ArrayList<>());
        mLvRelatives.setAdapter(mMineRelativesAdapter);
    }
    
    private void initData() {
        // An empty string is sent when no token is stored; the result comes back through the
        // listener wrapped by OnDataCompletedListener.completed.
        AppApplication.retrofit2_2.create(WakeupService.class).getFriendList(SPUtils.getString(this, "token", "")).enqueue(OnDataCompletedListener.completed(this));
    }
    
    @Override
    public void onPostCommentSuccess() {
    
    }
    
    @Override
    public void OnDataCompleted(Response baseModel) {
        // isBool decides between appending getData to the adapter and toasting getMsg.
        MyFriendModbel friendModbel = (MyFriendModbel) baseModel.body();
        if(friendModbel.isBool())
            mMineRelativesAdapter.addAll(friendModbel.getData());
        else
            ToastUtils.showSafeToast(this,friendModbel.getMsg());
        
    }
    
    @Override
    public void onLoadMoreDataCompleted(Response response) {
    
    }
}
