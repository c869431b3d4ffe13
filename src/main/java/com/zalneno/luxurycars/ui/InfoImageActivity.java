/*
 * Shows one picture in a zoomable PhotoView. The address comes from the ImageUrl intent extra and
 * is passed through MyStringUtils.picTo900. The image is then downloaded on a worker thread and
 * decoded into a Bitmap that is set on the UI thread, after which the PhotoViewAttacher is
 * updated. Turning to landscape sets the fullscreen and no-limits window flags; turning back to
 * portrait clears both.
 */
package com.zalneno.luxurycars.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.alvenix.ui.BaseActivity;
import com.zalneno.luxurycars.R;
import com.zalneno.luxurycars.util.MyLog;
import com.zalneno.luxurycars.util.MyStringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class InfoImageActivity extends BaseActivity {

    private PhotoView photoView;
    private String ImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_info);
        initUI();
        try {
            initValue();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        photoView = (PhotoView) findViewById(R.id.photoView);
    }

    @Override
    public void initValue() throws IOException, JSONException {
        super.initValue();
        initPhotoView();
    }
    private void initPhotoView() throws IOException {
        ImageUrl = getIntent().getStringExtra("ImageUrl");
        // A malformed address throws here, before any thread starts, and is caught and printed in
        // onCreate.
        final URL url = new URL(MyStringUtils.picTo900(ImageUrl));
        // The attacher is made on the main thread up front and captured by the worker so it can be
        // refreshed once the bitmap arrives.
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Bounds only the connection attempt to 5 seconds; reading the body has no
                    // timeout set here.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    InputStream inputStream = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoView.setImageBitmap(bitmap);
                            // Refreshes the attacher for the newly set image so zooming works
                            // against its size.
                            mAttacher.update();
                        }
                    });

                } catch (Exception e) {
                    // On any failure only a log line is written and the view stays empty.
                    MyLog.e("获取图片失败");
                }
            }
        }).start();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//重写这个方法定制手机横竖屏切换效果
        // Android calls this only for configuration changes the activity is declared to handle;
        // otherwise it recreates the activity.
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Clears just the fullscreen bit with AND-NOT so the other window flags are kept.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {

            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
