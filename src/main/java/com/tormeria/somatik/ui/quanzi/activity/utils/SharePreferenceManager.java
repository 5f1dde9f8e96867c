package com.tormeria.somatik.ui.quanzi.activity.utils;

import com.tormeria.somatik.AppApplication;
import com.tormeria.somatik.util.SPUtils;

/**
 * The circle's saved counters: how many friend invitations arrived and are not seen yet.
 */
public class SharePreferenceManager {
    private static final String NEW_FRIEND_NUM = "cached_new_friend_num";

    public static int getCachedNewFriendNum() {
        return SPUtils.getInt(AppApplication.getAppContext(), NEW_FRIEND_NUM, 0);
    }

    public static void setCachedNewFriendNum(int num) {
        SPUtils.putInt(AppApplication.getAppContext(), NEW_FRIEND_NUM, num);
    }
}
