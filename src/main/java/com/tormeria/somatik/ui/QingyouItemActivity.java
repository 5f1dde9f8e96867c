/*
 * Shows the post detail page: onCreate inflates the layout and injects the header, action icons,
 * counters and comment list, then initView makes the back image close the screen and fills the
 * comment list from a CommentAdapter.
 */
package com.tormeria.somatik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.CommentAdapter;
import com.tormeria.somatik.view.MyListView;

/**
 * 青油详细页面
 */
public class QingyouItemActivity extends Activity {

    @InjectView(R.id.actionbar_img)
    ImageView mActionbarImg;
    @InjectView(R.id.actionbar_title)
    TextView mActionbarTitle;
    @InjectView(R.id.dianzan_iamgeview)
    ImageView mDianzanIamgeview;
    @InjectView(R.id.dianzan_textview)
    TextView mDianzanTextview;
    @InjectView(R.id.iamgeview_comment)
    ImageView mIamgeviewComment;
    @InjectView(R.id.textview_comment)
    TextView mTextviewComment;
    @InjectView(R.id.collection_iamgeview)
    ImageView mCollectionIamgeview;
    @InjectView(R.id.collection_textview)
    TextView mCollectionTextview;
    @InjectView(R.id.lv_comment)
    MyListView mLvComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qingyou_activity_layout);
        // Injection has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // Only the back image gets a listener here, so the like, comment and collect views do not
        // respond to taps.
        mActionbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is built from the activity alone, and nothing about a particular post is
        // passed to it.
        CommentAdapter commentAdapter = new CommentAdapter(this);
        mLvComment.setAdapter(commentAdapter);
    }
}
