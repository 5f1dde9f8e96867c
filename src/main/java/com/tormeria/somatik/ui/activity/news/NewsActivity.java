/*
 * Shows a paged list of news articles for one category, taken from the "classid" intent extra.
 * onCreate wires up the list and sends the first request, and its response arrives in
 * OnDataCompleted, which replaces news_list and builds the adapter. Each pull-up calls onLoadMore,
 * which asks for the next page. onLoadMoreDataCompleted appends that page and records the page
 * count. The two callbacks share page and totalPage, and the first load-more always asks for page
 * 2 before totalPage is known. Tapping a row opens NewsCotentActivity with that article's id and
 * the same classid.
 */
package com.tormeria.somatik.ui.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.WakeupService;
import com.tormeria.somatik.adapter.MyNewsListAdapter2;
import com.tormeria.somatik.bean.NewsBean;
import com.tormeria.somatik.callback.OnDataCompletedListener;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.xlistview.XListView;
import com.tormeria.somatik.ui.widge.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 新闻界面
 */
public class NewsActivity extends BaseActivity implements OnDataCompletedListener, XListView.IXListViewListener {
    private static final int ONDATACOMPLETED = 1;
    @InjectView(R.id.common_topbar)
    CommonTopBar common_topbar;
    @InjectView(R.id.find_progress)
    ProgressBar findProgress;

    private Context context;
    private Handler mhandler;
    private XListView news_listView;
    private MyNewsListAdapter2 mAdapter;
    private List<NewsBean.InfoBean> news_list;

    /**
     * The last page requested. It starts at 1 because the first request, getClassNews, counts as
     * page 1.
     */
    private int page = 1;

    /**
     * Set only in onLoadMoreDataCompleted from getNum, so it stays 0 until the first extra page
     * has arrived.
     */
    private int totalPage;
    private int classid;//0 不显示新闻类型  1健康   2运动  3生活

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        context = this;
        mhandler=new Handler();
        classid=getIntent().getIntExtra("classid",0);
        news_list = new ArrayList<>();
        news_listView = (XListView) findViewById(R.id.news_listView);
        news_listView.setPullLoadEnable(true);
        news_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, NewsCotentActivity.class);
                // Positions are shifted by one before indexing news_list, so the row at position 1
                // opens item 0.
                intent.putExtra("articalId", news_list.get(position-1).getArticleid());
                intent.putExtra("classid",classid);
                startActivity(intent);
            }
        });
        news_listView.setXListViewListener(this);
        initTopbar();
        // The request is asynchronous. The response comes back through the completed wrapper to
        // OnDataCompleted, and the progress bar stays visible until then.
        AppApplication.retrofit2_2.create(WakeupService.class).getClassNews(classid).enqueue(OnDataCompletedListener.completed(this));
    }


    /**
     * Only classid 1, 2 and 3 set a title. Any other value, including the default 0, leaves the
     * bar's own title in place.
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

    @Override
    public void OnDataCompleted(Response response) {
        Log.i("zgy","newsActivity"+response.body().toString());
        // This list object replaces the one made in onCreate, and later pages are added into it by
        // onLoadMoreDataCompleted.
        news_list = ((NewsBean) response.body()).getInfo();
        news_listView.setAdapter(mAdapter = new MyNewsListAdapter2(news_list, context));
        findProgress.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onLoadMoreDataCompleted(Response response) {
        NewsBean loadNews=(NewsBean) response.body();
        // Read again on every extra page, so onLoadMore always compares against the latest count
        // the server sent.
        totalPage=loadNews.getNum();
        news_list.addAll(loadNews.getInfo());
        mAdapter.notifyDataSetChanged();
        // Stops the footer's loading state that the pull-up started.
        onLoad();
        Log.i("page","totalpage:"+totalPage);
    }

    @Override
    public void onPostCommentSuccess() {

    }

    @Override
    public void onRefresh() {
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        },2000);
    }

    @Override
    public void onLoadMore() {

        // Trace with a server count of 5: page 1 asks for 2; pages 2, 3 and 4 pass page<=4 and ask
        // for 3, 4 and 5; at page 5 the test 5<=4 fails, so a toast shows, the indicators stop and
        // the footer is hidden.
        if (page==1) {
            page++;
            AppApplication.retrofit2_2.create(WakeupService.class).getMoreNews(page, classid).enqueue(OnDataCompletedListener.moreCompleted(this));
        }else if(page<=totalPage-1){
            page++;
            AppApplication.retrofit2_2.create(WakeupService.class).getMoreNews(page, classid).enqueue(OnDataCompletedListener.moreCompleted(this));
        }else{
            Toast.makeText(this, R.string.no_more,Toast.LENGTH_SHORT).show();
            onLoad();
            news_listView.hideFooterView();
        }
        Log.i("page","page"+page);
    }

    /**
     * Ends both the refresh and the load-more indicators and sets a fixed refresh-time label.
     */
    private void onLoad() {
        news_listView.stopRefresh();
        news_listView.stopLoadMore();
        news_listView.setRefreshTime("刚刚");

    }
}
