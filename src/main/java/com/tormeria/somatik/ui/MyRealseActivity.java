/*
 * Shows the user's own posts in a grid: initView finds the grid and the title by id, sets the
 * title text, fills the grid from a MyPicGridAdapter and opens the post detail screen when an item
 * is tapped.
 */
package com.tormeria.somatik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.MyPicGridAdapter;

/**
 * 我的发布
 */

public class MyRealseActivity extends Activity {

    GridView gridView;
    TextView textview_myrealse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_realse_actiivty_layout);
        initView();
    }

    public void initView() {
       // Views here are found by plain findViewById with no injection, so these lookups must
       // follow setContentView in onCreate.
       gridView = (GridView)findViewById(R.id.gridview);
        textview_myrealse = (TextView)findViewById(R.id.actionbar_title);
        // The shared action-bar title view is reused here and given this screen's fixed caption.
        textview_myrealse.setText("我的发布");
        MyPicGridAdapter adapter = new MyPicGridAdapter(this);
        gridView.setAdapter(adapter);
        // Every item opens the same QingyouItemActivity; the intent carries no position or id, so
        // the detail screen cannot tell which item was tapped.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyRealseActivity.this, QingyouItemActivity.class);
                startActivity(intent);
            }
        });
    }

}
