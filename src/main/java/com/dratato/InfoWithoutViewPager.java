/*
 * Fragment for the info tab that inflates info_layout and returns it as its view.
 */
package com.dratato;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ccapp.myheartrate.pro.R;

public class InfoWithoutViewPager extends Fragment implements View.OnClickListener {
	private View V;
	private Button _btn1;
	private Button _btn2;
	private Button _btn3;
	private Button _btn4;
	private Button _btn5;
	private Button _btn6;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container is passed only for layout parameters; attachToRoot false lets the fragment
		// manager attach the view.
		V = inflater.inflate(R.layout.info_layout, container, false);
		

		return V;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

}
