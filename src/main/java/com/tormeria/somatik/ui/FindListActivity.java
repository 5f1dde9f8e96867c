/*
 * Shows friend search results. onCreate takes the query from the "key" extra, and initView sends a
 * search request with that query and the stored token, then attaches an initially empty
 * MineRelativesAdapter to the list. The activity itself is the completion listener, so the
 * response arrives in OnDataCompleted, which fills the adapter.
 */
package com.tormeria.somatik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.WakeupService;
import com.tormeria.somatik.adapter.viewPagerAdapter.MineRelativesAdapter;
import com.tormeria.somatik.callback.OnDataCompletedListener;
import com.tormeria.somatik.model.FridenListModel;
import com.tormeria.somatik.ui.view.xlistview.XListView;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FindListActivity extends Activity implements OnDataCompletedListener, XListView.IXListViewListener {
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopbar;




    private MineRelativesAdapter mMineRelativesAdapter;
    @InjectView(R.id.lv_relatives)
    XListView mLvRelatives;
    private String mKey;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriends);
        ButterKnife.inject(this);
        // Null if the starting intent left the extra out; the value is passed as is to the
        // request.
        mKey = getIntent().getStringExtra("key");
        initView();
        initBar();
    }

    private void initBar() {
        mCommonTopbar.setUpLeftImgOption(R.drawable.blue_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setBackground receives a resolved color value, while setTitleColor receives the resource
        // id itself.
        mCommonTopbar.setBackground(getResources().getColor(R.color.white));
        mCommonTopbar.setTitleColor(R.color.tab_color);

        mCommonTopbar.setTitle(getResources().getString(R.string.find_result));


    }


    private void initView() {
        initData();
        // The adapter starts empty and is only filled by OnDataCompleted through addAll, so it
        // must exist before that callback runs.
        mMineRelativesAdapter = new MineRelativesAdapter(
                FindListActivity.this, new ArrayList<FridenListModel.DataBean>());
        mLvRelatives.setAdapter(mMineRelativesAdapter);
    }
    private void initData() {
        // The token is read from SPUtils under "token", falling back to an empty string when none
        // has been saved. enqueue returns at once, and the reply comes back through the listener.
        AppApplication.retrofit2_2.create(WakeupService.class).getFindResult(mKey, SPUtils.getString(this, "token", "")).enqueue(OnDataCompletedListener.completed(this));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPostCommentSuccess() {

    }

    @Override
    public void onLoadMoreDataCompleted(Response response) {

    }

    @Override
    public void OnDataCompleted(Response data) {
        FridenListModel mFridenListModel = (FridenListModel) data.body();
        // A bool of 1 marks success and appends the returned entries to the list. Any other value
        // shows the server's msg as a toast and leaves the list as it is.
        if (mFridenListModel.getBool() == 1) {
            List<FridenListModel.DataBean> dataEntities = mFridenListModel.getData();
            mMineRelativesAdapter.addAll(dataEntities);
        } else {
            ToastUtils.showSafeToast(this, mFridenListModel.getMsg());
        }

    }
}
