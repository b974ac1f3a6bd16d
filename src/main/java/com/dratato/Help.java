/*
 * Fragment for the help tab that only inflates help_layout and returns it as its view.
 */
package com.dratato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ccapp.myheartrate.pro.R;

public class Help extends Fragment implements View.OnClickListener {

	private View V;
	private ImageView imageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		V = inflater.inflate(R.layout.help_layout, container, false);
		
		return V;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
}
