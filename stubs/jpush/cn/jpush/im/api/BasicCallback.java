// Part of the JMessage stand-in (cn.jpush.im, not served; not the real library): the answer to a
// request that returns nothing but its code (0: done).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
