/*
 * Shows the user's collection list. After the layout is set and the views are bound, the header
 * image closes the screen and the list is given a CollectionAdapter built with this activity. No
 * data is loaded here beyond what the adapter itself supplies.
 */
package com.tormeria.somatik.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.CollectionAdapter;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.view.xlistview.XListView;

public class MyCollectionActivity extends BaseActivity {

    @InjectView(R.id.actionbar_img)
    ImageView mActionbarImg;
    @InjectView(R.id.actionbar_title)
    TextView mActionbarTitle;
    @InjectView(R.id.lv_collection)
    XListView mLvCollection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Injection must follow setContentView, since initView uses mActionbarImg and
        // mLvCollection immediately.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // The action bar image acts as a back button that simply finishes this activity.
        mActionbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CollectionAdapter collectionAdapter = new CollectionAdapter(this);
        mLvCollection.setAdapter(collectionAdapter);
    }

}
