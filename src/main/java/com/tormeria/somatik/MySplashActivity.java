/*
 * Chooses the first login screen by locale: when CommonUtils.is_zh_CN() returns true it starts
 * LoginActivity3, otherwise EmailLoginActivity3. It does this directly from onCreate and never
 * sets a layout of its own.
 */
package com.tormeria.somatik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;
import com.tormeria.somatik.util.CommonUtils;

public class MySplashActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = null;
        if (CommonUtils.is_zh_CN()){
            intent=new Intent(this, LoginActivity3.class);
        }else {
            intent=new Intent(this, EmailLoginActivity3.class);
        }
        startActivity(intent);

    }
}
