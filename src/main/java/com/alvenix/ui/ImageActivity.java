/*
 * Hosts a SellCarFragment for one of two service forms, chosen by the string passed in the "key"
 * extra. startImageActivity builds that intent. initValue reads the key, sets the title and adds a
 * fragment built from the key and an empty TypeData into contentLayout.
 */
package com.alvenix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.data.TypeData;
import com.alvenix.fragment.SellCarFragment;

/**
 * 预约保养和帮办理赔
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {
    String key;
    TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initUI();
        initValue();
    }

    /**
     * Callers should start the screen through this helper, because initValue needs the "key" extra
     * to be present.
     */
    public static void startImageActivity(Context context, String key) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    public void initUI() {
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);

    }

    @Override
    public void initValue() {
        key = getIntent().getStringExtra("key");
        // "Car_Appoint" selects the maintenance-appointment title and any other key the claims
        // title. A missing extra leaves key null and this call throws.
        if(key.equals("Car_Appoint")){
            titleTextView.setText("预约保养");
        }else {
            titleTextView.setText("帮办理赔");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        TypeData typeData = new TypeData();
        // The fragment is built on every start but is only added when the container is still
        // empty.
        SellCarFragment sellCarFragment = SellCarFragment.newInstance(key,typeData);
        // After a recreation the restored fragment stays and no second one is added.
        if (fragmentManager.findFragmentById(R.id.contentLayout) == null) {
            beginTransaction.add(R.id.contentLayout,sellCarFragment);
        }
        beginTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
        }
    }
}
