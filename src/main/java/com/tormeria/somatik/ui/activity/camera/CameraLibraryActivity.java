/*
 * Shows the JPEG files from one storage folder in an album grid and lets the user select and
 * delete them. onResume loads the file paths into a new adapter. A tap opens AlbumItemActivity
 * with the tapped path. A long press or the select button puts the grid in edit mode, which swaps
 * the navigation bar for a selection bar and shows a bottom delete bar. The grid reports selection
 * changes through onCheckedChanged, which enables delete only while something is selected.
 * Confirming the deletion removes the files, reloads the grid and leaves edit mode, and back or
 * cancel leaves edit mode before the screen can close.
 */
package com.tormeria.somatik.ui.activity.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.linj.FileOperateUtil;
import com.linj.album.view.AlbumGridView;
import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.dialog.PromptUtil;
import com.tormeria.somatik.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CameraLibraryActivity extends BaseActivity implements AlbumGridView.OnCheckedChangeListener {

    public static final String EXTRA_PATH = "EXTRA_PATH";
    public static final String TAG = "AlbumAty";

    @InjectView(R.id.rl_navi)
    RelativeLayout rl_navi;
    @InjectView(R.id.rl_select)
    RelativeLayout rl_select;

    @InjectView(R.id.tv_select)
    TextView tv_select;
    @InjectView(R.id.tv_selected_count)
    TextView tv_selected_count;
    @InjectView(R.id.tv_select_all)
    TextView tv_select_all;
    @InjectView(R.id.albumview)
    AlbumGridView mAlbumView;
    @InjectView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @InjectView(R.id.tv_delete)
    TextView tv_delete;
    /**
     * 地址数据
     */
    private List<String> paths;


    /**
     * 存储根目录
     */
    private String mSaveRoot;


    /**
     * Assigned in onCreate and cleared in onDestroy, so it holds the most recently created live instance.
     */
    public static CameraLibraryActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_library);
        ButterKnife.inject(this);
        instance = this;

        // The folder name handed to FileOperateUtil.getFolderPath on every load and reload.
        mSaveRoot = "test";
        mAlbumView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                /*---可编辑状态点击item时不跳转---*/
                if (mAlbumView.getEditable())
                    return;

                // The cell's tag, turned into a string, is passed on as the path extra for the
                // viewer.
                Intent intent = new Intent(CameraLibraryActivity.this, AlbumItemActivity.class);
                intent.putExtra(EXTRA_PATH, view.getTag().toString());
                startActivity(intent);
            }
        });
        mAlbumView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //点击时已进入长按状态
                if (mAlbumView.getEditable())
                    return true;

                enterEdit();

                // Returning true consumes the long press, so Android does not also deliver a
                // normal item click for it.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up photos added or removed while the screen was in the
        // background.
        loadAlbum(mSaveRoot, ".jpg");
        super.onResume();
    }

    /**
     * 加载相册
     */
    public void loadAlbum(String saveRoot, String prefix) {
        String path = FileOperateUtil.getFolderPath(this, 2, saveRoot);
        // Only files matching the ".jpg" argument are listed. A null or empty result leaves paths
        // empty, so the grid shows nothing and the select button shows a toast instead of entering
        // edit mode.
        List<File> filelist = FileOperateUtil.listFiles(path, prefix);

        paths = new ArrayList<String>();
        if (null != filelist && filelist.size() > 0) {
            for (File file : filelist) {
                paths.add(file.getAbsolutePath());
            }
        }
        // Each load builds a new adapter from the new list rather than updating the old one.
        mAlbumView.setAdapter(mAlbumView.new AlbumViewAdapter(paths));
        mAlbumView.notifyDataSetChanged();
    }

    /**
     * 点击事件响应
     *
     * @param v 视图控件
     */
    @Override
    @OnClick({R.id.tv_select, R.id.tv_delete, R.id.tv_select_all, R.id.tv_cancel, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel://取消
                leaveEdit();
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_select://选择
                if (paths != null && paths.size() > 0) {
                    enterEdit();
                } else {
                    ToastUtils.showSingleToast(this, getString(R.string.no_optional_picture));
                }
                break;
            case R.id.tv_select_all://全选
                selectAllClick();
                break;
            case R.id.tv_delete://删除
                showDeleteDialog();
                break;
        }
    }

    /**
     * 进入编辑状态
     */
    private void enterEdit() {
        /*进入长按状态，显示选择栏和底部按钮，隐藏导航栏*/
        mAlbumView.setEditable(true, this);
        // The label is reset here because selectAllClick chooses between select and unselect by
        // comparing this text.
        tv_select_all.setText(getString(R.string.select_all));
        rl_navi.setVisibility(View.GONE);
        rl_select.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        // Delete starts disabled and gray, and onCheckedChanged turns it on once at least one item
        // is selected.
        tv_delete.setEnabled(false);
        tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
    }

    /**
     * 离开编辑状态
     */
    private void leaveEdit() {
        mAlbumView.setEditable(false);
        rl_select.setVisibility(View.GONE);
        rl_navi.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
    }

    /**
     * 全选点击事件
     */
    private void selectAllClick() {
        // Worked case: the label reads select_all, so every item is selected and the label flips
        // to cancel_select_all. The next tap then takes the else branch and unselects all.
        if (tv_select_all.getText().equals(getString(R.string.select_all))) {
            //全选所有
            mAlbumView.selectAll(this);
            tv_select_all.setText(getResources().getString(R.string.cancel_select_all));
        } else {
            //取消全选
            mAlbumView.unSelectAll(this);
            tv_select_all.setText(getResources().getString(R.string.select_all));
        }
    }

    /**
     * 显示删除提示框
     */
    private void showDeleteDialog() {
        PromptUtil.showPromptDialog(this, null, getString(R.string.is_delete_picture),
                getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each selected path is deleted in turn. A failure is only logged and
                        // stops neither the loop nor the reload.
                        for (String s : mAlbumView.getSelectedItems()) {
                            boolean isDelete = FileOperateUtil.deleteThumbFile(s, CameraLibraryActivity.this);
                            if (isDelete) {
                                Log.d("lq", "照片删除成功");
                            } else {
                                Log.d("lq", "照片删除失败");
                            }
                        }
                        // The grid is reloaded from disk before edit mode ends, so deleted files
                        // are gone from the new adapter.
                        loadAlbum(mSaveRoot, ".jpg");
                        leaveEdit();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * item的选中状态改变时的回调
     */
    @Override
    public void onCheckedChanged(Set<String> selectedItems) {
        // The count text always updates. Delete is enabled in white for one or more selected items
        // and disabled in gray for zero.
        tv_selected_count.setText(String.valueOf(selectedItems.size()));
        if (selectedItems != null && selectedItems.size() > 0) {
            //设置可点击
            tv_delete.setEnabled(true);
            tv_delete.setTextColor(getResources().getColor(R.color.white));
        } else {
            //设置不可点击
            tv_delete.setEnabled(false);
            tv_delete.setTextColor(getResources().getColor(R.color.textcolor_default_gray));
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode, and a second press then closes the screen.
        if (mAlbumView.getEditable()) {
            leaveEdit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // The identity check keeps a newer instance from being wiped if an older one is destroyed
        // after the newer one was created.
        if (instance == this) {
            instance = null;
        }
    }


}
