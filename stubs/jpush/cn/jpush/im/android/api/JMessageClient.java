// Stand-in for JMessage (cn.jpush.im, Jiguang's IM SDK), which no registry serves; not the real
// library. It keeps the signed-in IM user in memory; only the members the app calls are here.
package cn.jpush.im.android.api;

public class JMessageClient {

    /** The IM user signed in on this phone, or null. */
    static String myUserName;

    /** Ends this phone's IM session. */
    public static void logout() {
        myUserName = null;
    }
}
