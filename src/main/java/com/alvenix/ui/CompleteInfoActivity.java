/*
 * Shows a profile form whose spinner offers the two entries in sexs. initUI must run before
 * initValue, because initValue attaches the adapter to the spinner that initUI finds. The back
 * button closes the screen.
 */
package com.alvenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalneno.luxurycars.R;

/**
 * 完善资料
 */
public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener {
    Spinner sexSpinner;
    /**
     * Array order sets the spinner positions, so the first entry is position 0 and is selected by
     * default.
     */
    String[] sexs = new String[]{"男","女"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        initUI();
        initValue();
    }

    @Override
    public void initUI() {
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("资料");

        sexSpinner = (Spinner) findViewById(R.id.sexSpinner);
    }

    @Override
    public void initValue() {
        // The first layout draws the closed spinner and the second draws each row of the open
        // dropdown.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_banben, sexs);
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        sexSpinner.setAdapter(arrayAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backImageView:
                finish();
                break;
        }
    }
}
