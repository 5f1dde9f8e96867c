/*
 * Lists stored ExceptionModel rows for the current AppApplication.device_address in a
 * pinned-header list, or shows an empty-state image when there are none. It then marks each listed
 * row as read in the LitePal database. getData runs a new query on every call and replaces mAll,
 * so the empty check, setData and the update loop each read the database again.
 */
package com.tormeria.somatik.ui.activity.health;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.ExceptionModel;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;

import org.litepal.LitePal;

public class ExceptionDetialActivity extends BaseActivity {
    @InjectView(R.id.listView)
    PinnedHeaderListView mListView;
    @InjectView(R.id.tv_topbar)
    CommonTopBar mCommonTopbar;
    @InjectView(R.id.iv_no_data)
    ImageView mIvNoData;

    /**
     * Holds the result of the latest getData call; it is replaced, not appended to, on each call.
     */
    private ArrayList<ExceptionModel> mAll;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_detail);
        ButterKnife.inject(this);
        initTar();

        if (getData() == null || getData().size() == 0) {

            mIvNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mIvNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setData(getData());
        }
        // Mark every shown record as read
        ContentValues values = new ContentValues();
        values.put("isRead", true);
        // A record is matched by the current device address, its timeInMillis and its type.
        for (ExceptionModel model : getData()) {
            // LitePal takes its placeholder arguments as strings, so the time and type are
            // converted first; one update runs per listed row, and with no rows the loop does
            // nothing.
            LitePal.updateAll(ExceptionModel.class, values, "asc = ? and timeInMillis = ?and type = ?", AppApplication.device_address, String.valueOf(model.getTimeInMillis()),String.valueOf(model.getType()));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initTar() {
        mCommonTopbar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopbar.setTitle(getResources().getString(R.string.setting));
        mCommonTopbar.setTitle(getResources().getString(R.string.detail_exception));
        mCommonTopbar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private ArrayList<ExceptionModel> getData() {
        // Keeps rows whose asc column equals the device address and whose type is not 4, 5 or 6,
        // then reverses the list in place so the last row returned comes first.
        mAll = (ArrayList<ExceptionModel>) LitePal.where("asc = ? and type != ? and type != ? and type != ?", AppApplication.device_address,"4","5","6").find(ExceptionModel.class);
        Collections.reverse(mAll);
        return mAll;
    }
}
