/*
 * A JzvdStd player whose end of playback starts the same video again from the beginning.
 */
package com.zalneno.luxurycars.util;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * A video player that starts again from the beginning when the video ends.
 */
public class LoopVideo extends JzvdStd {

    public LoopVideo(Context context) {
        super(context);
    }

    public LoopVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // The parent's end-of-video handling runs first; startVideo then plays the video anew.
        startVideo();
    }
}
