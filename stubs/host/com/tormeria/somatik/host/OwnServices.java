// Host part (a Robolectric shadow, for every run): binding the app's own services. Robolectric
// binds only a service a test hands it; a phone creates a service the app's manifest declares and
// passes its binder to the connection a moment later. So does this, for each bind to such a service.
package com.tormeria.somatik.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class OwnServices extends ShadowContextImpl {

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = intent.getComponent();
        if (name == null || !name.getPackageName().equals(app.getPackageName())) return super.bindService(intent, connection, flags);
        try {
            app.getPackageManager().getServiceInfo(name, 0);
            ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent);
            new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, service.create().get().onBind(intent)));
            return true;
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return false; // not declared: nothing binds it, as on a phone
        }
    }
}
