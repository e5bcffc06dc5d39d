/*
 * Fragment that shows one centred line of 18sp text, built in code rather than inflated from a
 * layout. newInstance stores the text in the arguments bundle under "text", and onCreateView reads
 * it back; because it lives in the arguments, the text is still there when the system recreates
 * the fragment.
 */
package com.prisatec.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 无数据时显示一行提示
 */
public class NodataFragment extends Fragment {

	public static NodataFragment newInstance(String text) {
		NodataFragment f = new NodataFragment();
		Bundle args = new Bundle();
		args.putString("text", text);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setText(getArguments().getString("text"));
		return tv;
	}
}
