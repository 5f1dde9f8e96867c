/*
 * Shows the user's message list: onCreate inflates the layout, fills the three annotated view
 * fields through ButterKnife, then initView wires the back image to close the screen and attaches
 * a MineMsgAdapter to the list.
 */
package com.tormeria.somatik.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.MineMsgAdapter;
import com.tormeria.somatik.ui.view.xlistview.XListView;

public class MyMessageActivity extends BaseActivity {
    @InjectView(R.id.actionbar_img)
    ImageView mActionbarImg;
    @InjectView(R.id.actionbar_title)
    TextView mActionbarTitle;
    @InjectView(R.id.lv_msg)
    XListView mLvMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // Injection must come after setContentView, because the views are looked up in the
        // inflated layout; called earlier, the lookups would find nothing.
        ButterKnife.inject(this);
        initView();
    }

    private void initView(){
        // The action-bar image works as a back button, and finish() ends only this activity.
        mActionbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter gets the activity as its context, and the list reads all of its rows from
        // it.
        MineMsgAdapter mineMsgAdapter = new MineMsgAdapter(this);
        mLvMsg.setAdapter(mineMsgAdapter);
    }
}
