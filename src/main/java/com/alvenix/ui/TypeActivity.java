/*
 * Builds a list of twelve letters and shows the same list in two grids, each through its own
 * MyTypeAdatper. initUI creates both adapters on the list while it is still empty, and initValue
 * fills it afterwards.
 */
package com.alvenix.ui;

import android.os.Bundle;
import android.widget.GridView;

import com.zalneno.luxurycars.R;
import com.alvenix.adapter.MyTypeAdatper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系分类
 */
public class TypeActivity extends BaseActivity {

	MyTypeAdatper myTypeAdatper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type);
		initUI();
		initValue();
	}

	@Override
	public void initUI() {
		GridView myGridView = (GridView) findViewById(R.id.myGridView);
		myTypeAdatper = new MyTypeAdatper(this, typeDatas);
		myGridView.setAdapter(myTypeAdatper);

		GridView moreGridView = (GridView) findViewById(R.id.moreGridView);
		// The field is reassigned here, so after initUI it refers to the adapter of moreGridView.
		myTypeAdatper = new MyTypeAdatper(this, typeDatas);
		moreGridView.setAdapter(myTypeAdatper);
	}

	@Override
	public void initValue() {
		getTestData();
	}

	List<String> typeDatas = new ArrayList<String>();

	// 定义好A-L
	private void getTestData() {
		// Codes 65 to 76 cast to char give 'A' to 'L', twelve entries.
		for (int i = 65; i < 77; i++) {
			typeDatas.add(String.valueOf((char) i));
		}
	}
}
