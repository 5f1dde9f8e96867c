// Part of the JPush stand-in (cn.jpush.android, not served; a push service is not rebuilt): the
// service JPush's SDK asks the app to extend so its push connection has a process to live in.
// Not the real library: a plain service that binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
