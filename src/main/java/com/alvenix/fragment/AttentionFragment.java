/*
 * Switches between two child fragments inside attentionContentLayout, driven by two tab TextViews.
 * Once the activity exists, it looks up children restored under the tags attention and findCar,
 * then opens the attention tab. Each switch disables the tapped tab's view, enables the other,
 * hides whichever children exist and then adds or shows the chosen one in a single transaction.
 * Only one child is visible at a time, and each is added at most once while this fragment instance
 * lives.
 */
package com.alvenix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.data.TypeData;

public class AttentionFragment extends Fragment implements
        View.OnClickListener {

	private View view;
	TextView attentionTextView, findCarTextView;
	Fragment myAttentionFragment, findCarFragment;
	TypeData typeData;
	
	public AttentionFragment() {
		super();
	}

	public AttentionFragment(TypeData typeData) {
		super();
		this.typeData = typeData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_attention, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before attention(), which enables and disables these views.
		initUI();
		// Children that the system restored with this fragment are reused, not added again.
		myAttentionFragment = getChildFragmentManager().findFragmentByTag("attention");
		findCarFragment = getChildFragmentManager().findFragmentByTag("findCar");
		attention();
	}

	private void initUI() {
		attentionTextView = (TextView) view
				.findViewById(R.id.attentionTextView);
		attentionTextView.setOnClickListener(this);
		findCarTextView = (TextView) view.findViewById(R.id.findCarTextView);
		findCarTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attentionTextView:
			attention();
			break;
		case R.id.findCarTextView:
			findCar();
			break;
		}
	}

	private void attention() {
		// The disabled view marks the open tab and ignores taps, so a tab that is already shown
		// cannot be opened again.
		attentionTextView.setEnabled(false);
		findCarTextView.setEnabled(true);
		// 获取管理子fragment的getChildFragmentManager管理者
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		// Hiding first and then showing one child leaves only the chosen child visible.
		hideFragments(fragmentTransaction);
		if (myAttentionFragment == null) {
			/**
			 * 如果没有关注Fragment则实例化一个，提交事务。
			 */
			myAttentionFragment = new MyAttentionFragment();
			
			// 将fragment添加到attentionContentLayout中
			fragmentTransaction.add(R.id.attentionContentLayout,
					myAttentionFragment, "attention");
			fragmentTransaction.commit();
		} else {
			fragmentTransaction.show(myAttentionFragment);
			fragmentTransaction.commit();
		}
	}

	private void findCar() {
		attentionTextView.setEnabled(true);
		findCarTextView.setEnabled(false);
		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();
		hideFragments(fragmentTransaction);
		if (findCarFragment == null) {
			findCarFragment = new FindCarFragment();
			fragmentTransaction
					.add(R.id.attentionContentLayout, findCarFragment, "findCar");
			fragmentTransaction.commit();
		} else {
			fragmentTransaction.show(findCarFragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Children not yet created are null and are skipped.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (myAttentionFragment != null) {
			fragmentTransaction.hide(myAttentionFragment);
		}
		if (findCarFragment != null) {
			fragmentTransaction.hide(findCarFragment);
		}
	}
}
