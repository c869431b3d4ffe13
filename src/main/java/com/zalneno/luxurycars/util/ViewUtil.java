/*
 * Glide image loading that resizes its ImageView to fit the loaded picture, plus the status bar's
 * height read from the system dimension resource.
 */
package com.zalneno.luxurycars.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * View helpers.
 */
public class ViewUtil {

    /** Loads the picture into the view and makes the view as high as the picture at the view's width. */
    public static void loadIntoUseFitWidth(Context context, String url, int errorImageId, final ImageView imageView) {
        Glide.with(context).load(url).error(errorImageId).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide show the error image in its usual way.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                int padding = imageView.getPaddingLeft() + imageView.getPaddingRight();
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The height keeps the picture's aspect ratio across the width inside the padding,
                // then adds the vertical padding. A 1080 px wide view with no padding and a 400 by
                // 300 picture gets a height of 810 px. Before layout getWidth is 0, so the height
                // would be the padding alone.
                params.height = Math.round((imageView.getWidth() - padding) * (float) resource.getIntrinsicHeight()
                        / resource.getIntrinsicWidth()) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                imageView.setLayoutParams(params);
                return false;
            }
        }).into(imageView);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and the method then returns 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
