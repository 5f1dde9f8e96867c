/*
 * Edits the user name. The screen prefills the input from the stored "username" preference, using
 * an empty string if none is stored. Both the top bar's back arrow and the system back key trim
 * and validate the text. An empty name or one over 50 characters shows a toast and keeps the
 * screen open. A valid name is handed back with result code 110 under "user_name". The caller is
 * responsible for storing it.
 */
package com.tormeria.somatik.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.SPUtils;

/**
 * Description:修改用户名界面
 */
public class ChangeUserNameActivity extends BaseActivity {
    @InjectView(R.id.commonTopbar)
    CommonTopBar mCommonTopbar;
    @InjectView(R.id.edit_userName)
    EditText editUserName;
    /**
     * Overwritten with the trimmed input on every exit attempt, so after prefill it no longer
     * holds the stored value.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        ButterKnife.inject(this);
        userName = SPUtils.getString(this, "username", "");
        editUserName.setText(userName);
        mCommonTopbar.setTitle(getString(R.string.geren_xiugaiyonghuming));
        mCommonTopbar.setUpLeftImgOption(R.drawable.arrow_back, v ->{
            // Trimming makes "  ab " become "ab", and input that is only spaces becomes empty, so
            // it is rejected.
            userName = editUserName.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(ChangeUserNameActivity.this, R.string.gerenxinxi_yonghumingbukeweikong, Toast.LENGTH_SHORT).show();
            } else {
                // A 50-character name is accepted and a 51-character name is rejected.
                if (userName.length()>50){
                    Toast.makeText(ChangeUserNameActivity.this,R.string.yonghumingtaichang, Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("user_name", userName);
                    // 110 is a custom result code, so the calling screen must check for 110 rather
                    // than RESULT_OK.
                    setResult(110, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Repeats the top-bar checks. super.onBackPressed is only reached for a valid name, so an
        // invalid name blocks back navigation as well.
        userName = editUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, R.string.gerenxinxi_yonghumingbukeweikong, Toast.LENGTH_SHORT).show();
        } else {
            if (userName.length()>50){
                Toast.makeText(ChangeUserNameActivity.this,R.string.yonghumingtaichang, Toast.LENGTH_SHORT).show();
            }else {

                Intent intent = new Intent();
                intent.putExtra("user_name", userName);
                setResult(110, intent);
                // The result is set before the base back handling closes the screen, so it reaches
                // the caller.
                super.onBackPressed();
            }
        }
    }
}
