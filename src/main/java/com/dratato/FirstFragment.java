/*
 * Keeps its page text in the argument Bundle under "msg"; newInstance stores it and onCreateView
 * copies it into the TextView of the freshly inflated layout.
 */
package com.dratato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;

/**
 * Static Info page; tvFragFirst shows the text given to newInstance.
 */
public class FirstFragment extends Fragment {

	public static FirstFragment newInstance(String text) {
		FirstFragment f = new FirstFragment();
		Bundle b = new Bundle();
		// Kept in arguments because the system rebuilds fragments with the empty constructor,
		// which would lose a plain field.
		b.putString("msg", text);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.first_frag, container, false);
		TextView tv = (TextView) v.findViewById(R.id.tvFragFirst);
		// getArguments is null unless newInstance built this fragment.
		tv.setText(getArguments().getString("msg"));
		return v;
	}
}
