/*
 * fullActivity returns a builder, colorOrImageRes sets a colour resource, and go lays a view of
 * that colour over the whole window. The view starts at zero size around the trigger view's centre
 * and grows to full size in 400 ms, then calls the listener. The colour resource must be set
 * before go, and the cover stays in the window after the animation ends.
 */
package com.tormeria.somatik.ui.widge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A cover of colour that grows from a view until it fills the screen, then tells the listener
 * (which usually opens the next screen).
 */
public class CircularAnim {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class FullActivityBuilder {
        private final Activity activity;
        private final View trigger;
        private int colorRes;

        FullActivityBuilder(Activity activity, View trigger) {
            this.activity = activity;
            this.trigger = trigger;
        }

        public FullActivityBuilder colorOrImageRes(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public void go(final OnAnimationEndListener listener) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View cover = new View(activity);
            cover.setBackgroundColor(activity.getResources().getColor(colorRes));
            // Added last to the decor view, so it is drawn above all the window's content.
            decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int[] at = new int[2];
            trigger.getLocationInWindow(at);
            // The trigger's centre in window coordinates becomes the pivot, so the cover grows
            // outward from the trigger.
            int cx = at[0] + trigger.getWidth() / 2, cy = at[1] + trigger.getHeight() / 2;
            cover.setPivotX(cx);
            cover.setPivotY(cy);
            cover.setScaleX(0);
            cover.setScaleY(0);
            // The end action runs once the growth ends and calls the listener with no null check,
            // so go needs a non-null listener.
            cover.animate().scaleX(1).scaleY(1).setDuration(400).withEndAction(new Runnable() {
                @Override
                public void run() {
                    listener.onAnimationEnd();
                }
            });
        }
    }
}
