/*
 * Search screen for friends: the user types a query into mGet and taps the find text, which opens
 * FindListActivity with that query, while tapping the action bar image closes the screen. Views
 * are injected in onCreate before initView wires the click handlers, so the injected fields the
 * listeners read are already set.
 */
package com.tormeria.somatik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;

public class AddFriendsActivity extends Activity {

    @InjectView(R.id.actionbar_img)
    ImageView mActionbarImg;
    @InjectView(R.id.actionbar_tv)
    TextView mActionbarTv;
    @InjectView(R.id.actionbar_title)
    TextView mActionbarTitle;
    @InjectView(R.id.qingyouquan_title)
    TextView mQingyouquanTitle;
    @InjectView(R.id.textview_right)
    TextView mTextviewRight;
    @InjectView(R.id.imageview_add)
    ImageView mImageviewAdd;
    @InjectView(R.id.textview_find)
    TextView mTextviewFind;
    @InjectView(R.id.tilte_linearlayout)
    RelativeLayout mTilteLinearlayout;
    @InjectView(R.id.get)
    EditText mGet;
    @InjectView(R.id.show_discover_name)
    TextView mShowDiscoverName;
    /**
     * Second references to the views behind mTextviewFind and mShowDiscoverName, filled by
     * findViewById in initView.
     */
    TextView textView_find, tv_show_discover_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friends_activity_layout);
        ButterKnife.inject(this);

        initView();
    }


    public void initView() {

        // Looked up again rather than using mTextviewFind; it is given its label and forced
        // visible here.
        textView_find = (TextView) findViewById(R.id.textview_find);
        textView_find.setText("搜索");
        textView_find.setVisibility(View.VISIBLE);
        tv_show_discover_name = (TextView) findViewById(R.id.show_discover_name);
        textView_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected, and the text is not trimmed, so a query of only
                // spaces is still sent; for example " " has length 1 and opens the result list.
                if (mGet.getText().toString().length() != 0) {
                    Intent intent = new Intent(AddFriendsActivity.this, FindListActivity.class);
                    // FindListActivity reads this under the same "key" name and uses it as the
                    // search term.
                    intent.putExtra("key", mGet.getText().toString().toString());
                    startActivity(intent);
                } else {

                    Toast.makeText(AddFriendsActivity.this, R.string.condition_find, Toast.LENGTH_SHORT).show();

                }
            }
        });
        mActionbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
