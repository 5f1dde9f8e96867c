/*
 * Shows the about screen: the app version, a top bar with back navigation, and three entries
 * handled by one onClick that open feedback, run an update check or open a web help page. onCreate
 * binds the views and fills in the version text. It then stores under the "chuanyin" key whether
 * band_type is 38, and hides the feedback entry when it is. The remaining helpers append a line,
 * then every stored LogBean record, to a text file, creating the directory and the file first.
 * creatTxt drives them with fixed content and path.
 */
package com.tormeria.somatik.ui.activity.about;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.R;
import com.tormeria.somatik.bean.LogBean;
import com.tormeria.somatik.html5.HelpH5Activity;
import com.tormeria.somatik.manager.UpdateManager;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.ui.widge.ItemLinearLayout;
import com.tormeria.somatik.util.AbAppUtil;
import com.tormeria.somatik.util.SPUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.litepal.LitePal;

public class AboutActivity extends BaseActivity {
    private static final String TAG = "AboutActivity";

    @InjectView(2131296509)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.tv_versionName)
    TextView tv_versionName;
    @InjectView(R.id.tv_newVersionName)
    TextView tv_newVersionName;
    @InjectView(R.id.item_version_help)
    ItemLinearLayout itemVersionHelp;

    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        init();

        // The flag is written just before it is read, so the check below always follows the
        // current band_type: 38 hides the feedback entry, any other value leaves it visible.
        if (AppApplication.band_type == 38) {
            SPUtils.putBoolean(this, "chuanyin", true);
        } else {
            SPUtils.putBoolean(this, "chuanyin", false);
        }
        if (SPUtils.getBoolean(this, "chuanyin", false)) {
            itemVersionHelp.setVisibility(View.GONE);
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

    private void init() {
        //获取app版本信息
        PackageInfo packageInfo = AbAppUtil.getPackageInfo(this);
        //初始化主页头部的TopBar
        initTopBar();
        // If no package info is returned, the version label keeps whatever text the layout gives
        // it.
        if (packageInfo != null) {
            tv_versionName.setText(getString(R.string.current_version) + packageInfo.versionName);
        }
    }

    /**
     * 初始化主页头部的TopBar
     */
    public void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getResources().getString(R.string.about));
        mCommonTopBar.setUpLeftImgNavigateMode();
    }

    @OnClick({R.id.item_version_help, R.id.item_version_detection, R.id.help})
    @Override
    public void onClick(View v) {
        // One handler serves all three bound views, which are told apart by view id; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.item_version_help: { //用户反馈
                startActivity(new Intent(AboutActivity.this, SuggestionActivity.class));
                break;
            }
            case R.id.item_version_detection: {
                // Each click builds a new UpdateManager marked as started from the about screen.
                new UpdateManager(this, UpdateManager.COME_FROM_ABOUT).checkAppUpdate();
                break;
            }
            case R.id.help: {//web帮助页面
                startActivity(new Intent(this, HelpH5Activity.class));
                break;
            }

            default:
                break;
        }
    }


    private void creatTxt() {
        String content = "txt content";
        String filePath = "/sdcard/Test/";
        String fileName = "log.txt";
        writeTxtToFile(content, filePath, fileName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected fields through the ViewInjector reset so the destroyed views are no
        // longer referenced.
        ButterKnife.reset(this);
    }

    // 将字符串写入到文本文件中
    public void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //生成文件夹之后，再生成文件，不然会出错
        makeFilePath(filePath, fileName);
        // filePath is joined directly to fileName, so it must end with a separator.
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";

        try {
            File file = new File(strFilePath);
            // This checks existence again after makeFilePath and uses mkdirs, which also creates
            // missing parent directories.
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes file content through to storage on each write. Seeking to the
            // current length makes every call append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());

            // Every call writes all LogBean rows from the LitePal database again, each on its own
            // line after the content line.
            List<LogBean> logBeanList = LitePal.findAll(LogBean.class);
            for (LogBean logBean : logBeanList) {
                raf.write(("时间：" + logBean.getTime() + "  log:" + logBean.getContent() + "\r\n").getBytes());
            }
            raf.close();
        } catch (Exception e) {
            // Any failure, whether creating, opening or writing, is only logged; the caller gets
            // no signal.
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    // 生成文件
    public File makeFilePath(String filePath, String fileName) {
        File file = null;
        // The directory is made first because createNewFile fails when the parent directory does
        // not exist.
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null only if building the File throws; if createNewFile fails, the File is still
        // returned.
        return file;
    }

    // 生成文件夹
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path level, so nothing is created if an ancestor
                // directory is missing.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

}
