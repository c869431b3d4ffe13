/*
 * Application entry point that records itself in a static field and sets up the global ImageLoader
 * with a default configuration once at startup.
 */
package com.alvenix.ui;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePalApplication;

/**
 * Description: App入口
 */
public class AppApplication extends LitePalApplication {
    public static AppApplication instance = null;

    public boolean isAttention = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;

        //初始化图片加载
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());

    }

    public static AppApplication getInstance() {
        return instance;
    }
}
