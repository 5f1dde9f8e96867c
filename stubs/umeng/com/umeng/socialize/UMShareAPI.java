// Stand-in for Umeng's share and sign-in SDK (not served): a sign-in answers "cancelled" unless a
// test's own call of signIn gave the platform a signed-in identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> identities = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        com.umeng.socialize.utils.DeviceConfig.context = context.getApplicationContext();
        return instance;
    }

    /** For tests: the platform signs this user in (keys such as "uid", "name", "iconurl"); null signs out. */
    public static void signIn(SHARE_MEDIA platform, Map<String, String> identity) {
        if (identity == null) identities.remove(platform); else identities.put(platform, identity);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> identity = identities.get(platform);
        if (identity == null) {
            listener.onCancel(platform, 2);
        } else {
            listener.onComplete(platform, 2, identity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
