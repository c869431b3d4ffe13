/*
 * Builds fade and slide animations for views. showAndHiddenAnimation sets the final visibility and
 * starts its own fade. The four move methods only return a 300 ms TranslateAnimation, which the
 * caller must start, with offsets given in multiples of the view's own size.
 */
package com.zalneno.luxurycars.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide and fade animations for showing and hiding views.
 */
public class AnimationUtil {

    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN
    }

    /** Fades the view in or out over duration ms and leaves it VISIBLE or GONE. */
    public static void showAndHiddenAnimation(View view, AnimationState state, long duration) {
        boolean show = state == AnimationState.STATE_SHOW;
        Animation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        // The visibility changes before the fade runs, so a hidden view is already GONE when its
        // fade-out starts.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.startAnimation(animation);
    }

    /** From its place out to the right. */
    public static Animation moveToViewRight() {
        return move(0f, 1f, 0f, 0f);
    }

    /** From the right into its place. */
    public static Animation moveRightToLocation() {
        return move(1f, 0f, 0f, 0f);
    }

    /** From its place down out of sight. */
    public static Animation moveToViewBottom() {
        return move(0f, 0f, 0f, 1f);
    }

    /** From below back into its place. */
    public static Animation moveToViewLocation() {
        return move(0f, 0f, 1f, 0f);
    }

    private static Animation move(float fromX, float toX, float fromY, float toY) {
        // RELATIVE_TO_SELF makes 1f one full width or height of the view, so moveToViewRight ends
        // exactly one width to the right of where the view sits.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}
