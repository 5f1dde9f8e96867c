package com.tormeria.somatik.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormeria.somatik.login.wechat.SysNet;
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3;
import com.tormeria.somatik.ui.activity.login.LoginActivity3;
import com.tormeria.somatik.util.CommonUtils;

/**
 * Where WeChat returns a sign-in (the SDK looks for this class by name): passes the auth code as
 * the extra "code" to the login screen, chosen as MySplashActivity chooses it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, SysNet.APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent(this, CommonUtils.is_zh_CN() ? LoginActivity3.class : EmailLoginActivity3.class);
            startActivity(intent.putExtra("code", ((SendAuth.Resp) resp).code));
        }
    }
}
