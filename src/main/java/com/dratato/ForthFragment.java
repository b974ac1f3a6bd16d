/*
 * Stores its page text in the argument Bundle under "msg"; newInstance puts it in and onCreateView
 * sets it on the TextView of the layout it inflates.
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
 * Static Info page; tvFragForth shows the text given to newInstance.
 */
public class ForthFragment extends Fragment {

	public static ForthFragment newInstance(String text) {
		ForthFragment f = new ForthFragment();
		Bundle b = new Bundle();
		// Arguments survive recreation of the fragment by the system, which goes through the
		// no-argument constructor.
		b.putString("msg", text);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.forth_frag, container, false);
		TextView tv = (TextView) v.findViewById(R.id.tvFragForth);
		// Valid only for instances made by newInstance, since otherwise there are no arguments.
		tv.setText(getArguments().getString("msg"));
		return v;
	}
}
