/*
 * Shows the integer passed to newInstance as text in a TextView.
 */
package com.alvenix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.luxurycars.R;
import com.alvenix.utils.L;

public class TestFragment extends Fragment
{
	View	view;
	int		i;

	public static TestFragment newInstance(int i)
	{
		TestFragment newFragment = new TestFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("i", i);
		newFragment.setArguments(bundle);
		L.d("传入 i = " + i);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_test, container, false);
		// newInstance stores the value as an Integer through putSerializable, which getInt reads
		// back; a missing key gives 0.
		i = getArguments().getInt("i", 0);
		L.d("接受 i = " + i);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
		nameTextView.setText(i + "");
	}
}
