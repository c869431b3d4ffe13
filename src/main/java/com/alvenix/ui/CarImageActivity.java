/*
 * Full-screen pager over car image URLs passed in the "images" extra, opening at the "position"
 * extra. initUI measures the screen width, and initValue uses it to rewrite each URL's "/220/"
 * segment to a size that suits the screen before handing the list to CarImageAdapter.
 * onConfigurationChanged hides the title bar in landscape and shows it again in portrait.
 */
package com.alvenix.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.adapter.CarImageAdapter;
import com.alvenix.utils.L;
import com.alvenix.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CarImageActivity extends BaseActivity implements View.OnClickListener {

    ViewPager carImageViewPager;
    List<String> images = new ArrayList<>();
    private RelativeLayout titleLayout;
    int width = 720;//屏幕宽度
    /**
     * Image size picked in initValue from width and put into each URL.
     */
    int mWidth = 450;//插图的size
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_image);
        initUI();
        initValue();
    }

    @Override
    public void initUI() {
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        ImageView logoImageView = (ImageView) findViewById(R.id.logoImageView);
        logoImageView.setVisibility(View.GONE);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(R.string.akd);
        titleTextView.setTextColor(Color.rgb(228, 103, 19));
        carImageViewPager = (ViewPager) findViewById(R.id.carImageViewPager);


        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);

        width = ScreenUtils.getScreenWidth(this);
    }


    @Override
    public void initValue() {
        // 根据屏幕宽度选择图片尺寸
        if (width <= 480) {
            mWidth = 450;
        } else if (width > 480 && width <= 720) {
            mWidth = 900;
        } else if (width > 720 && width < 1080) {
            mWidth = 1200;
        } else if (width >= 1080) {
            mWidth = 1920;
        }

        images = getIntent().getStringArrayListExtra("images");
        position = getIntent().getIntExtra("position", 0);
        for (int i = 0; i < images.size(); i++) {
            images.get(i);

            // replaceAll reads "/220/" as a regex, but it has no special characters. With mWidth
            // 900, ".../220/a.jpg" becomes ".../900/a.jpg", and URLs without that segment are left
            // unchanged. The list is rewritten in place.
            images.set(i, images.get(i).replaceAll("/220/", "/" + mWidth + "/"));
            L.e("test", "str--- " + images.get(i));
        }
        carImageViewPager.setAdapter(new CarImageAdapter(this, images));
        // Keeps up to five pages on each side of the current one alive, spending memory for
        // smoother swiping.
        carImageViewPager.setOffscreenPageLimit(5);
        carImageViewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                this.finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleLayout.setVisibility(View.VISIBLE);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
        }

    }
}
