/*
 * Fragment with a six-page pager and six indicator buttons, where button i+1 marks page i. The
 * selected page's button is 40 by 40 and the rest are 20 by 20. onCreateView sets the sizes for
 * page 0, which the pager shows first, and onPageSelected calls btnAction to resize them on every
 * page change. MyPagerAdapter supplies one fragment per page.
 */
package com.dratato;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ccapp.myheartrate.pro.R;

public class Info extends Fragment implements View.OnClickListener {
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
		// The viewpager layout must hold btn1 to btn6 and viewPager, or the lookups below return
		// null.
		V = inflater.inflate(R.layout.viewpager, container, false);
		
		_btn1 = (Button) V.findViewById(R.id.btn1);
		_btn2 = (Button) V.findViewById(R.id.btn2);
		_btn3 = (Button) V.findViewById(R.id.btn3);
		_btn4 = (Button) V.findViewById(R.id.btn4);
		_btn5 = (Button) V.findViewById(R.id.btn5);
		_btn6 = (Button) V.findViewById(R.id.btn6);
		
		setButtonSize(_btn1, 40,40);
		setButtonSize(_btn2, 20,20);
		setButtonSize(_btn3, 20, 20);
		setButtonSize(_btn4, 20,20);
		setButtonSize(_btn5, 20,20);
		setButtonSize(_btn6, 20,20);
		ViewPager pager = (ViewPager) V.findViewById(R.id.viewPager);
		// Only onPageSelected acts; scroll progress does not change the buttons.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				btnAction(arg0);
			}

		});
		// A child fragment manager ties the page fragments to this fragment's lifecycle.
		pager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

		return V;
	}

	// enlarge the page indicator button of the selected page
	private void btnAction(int pos) {
		// Each case resizes all six buttons so the previous page's button shrinks back; for
		// example, pos 3 makes _btn4 40 by 40. Other values leave the sizes unchanged.
		switch (pos) {
		
		case 0:
			setButtonSize(_btn1, 40,40);
			setButtonSize(_btn2, 20,20);
			setButtonSize(_btn3, 20, 20);
			setButtonSize(_btn4, 20,20);
			setButtonSize(_btn5, 20,20);
			setButtonSize(_btn6, 20,20);
			break;
			
		case 1:
			setButtonSize(_btn1, 20,20);
			setButtonSize(_btn2, 40,40);
			setButtonSize(_btn3, 20, 20);
			setButtonSize(_btn4, 20,20);
			setButtonSize(_btn5, 20,20);
			setButtonSize(_btn6, 20,20);
			break;
		
		case 2:
			setButtonSize(_btn1, 20,20);
			setButtonSize(_btn2, 20,20);
			setButtonSize(_btn3, 40, 40);
			setButtonSize(_btn4, 20,20);
			setButtonSize(_btn5, 20,20);
			setButtonSize(_btn6, 20,20);
			break;
		case 3:
			setButtonSize(_btn1, 20,20);
			setButtonSize(_btn2, 20,20);
			setButtonSize(_btn3, 20, 20);
			setButtonSize(_btn4, 40,40);
			setButtonSize(_btn5, 20,20);
			setButtonSize(_btn6, 20,20);
			break;
		case 4:
			setButtonSize(_btn1, 20,20);
			setButtonSize(_btn2, 20,20);
			setButtonSize(_btn3, 20, 20);
			setButtonSize(_btn4, 20,20);
			setButtonSize(_btn5, 40,40);
			setButtonSize(_btn6, 20,20);
			break;
		case 5:
			setButtonSize(_btn1, 20,20);
			setButtonSize(_btn2, 20,20);
			setButtonSize(_btn3, 20, 20);
			setButtonSize(_btn4, 20,20);
			setButtonSize(_btn5, 20,20);
			setButtonSize(_btn6, 40,40);
			break;
			
		default:
			break;
		}
	}

	private void setButtonColor(Button btn) {
		btn.setBackgroundColor(Color.CYAN);
	}

	/**
	 * a is applied as the height and b as the width.
	 */
	private void setButton(Button btn, String s, int a, int b) {
		btn.setWidth(b);
		btn.setHeight(a);
		btn.setText(s);
	}
	
	/**
	 * TextView.setWidth and setHeight take exact pixel sizes, so 40 and 20 look smaller on denser
	 * screens.
	 */
	private void setButtonSize(Button btn, int height, int width) {
		btn.setWidth(width);
		btn.setHeight(height);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	
	/**
	 * FragmentPagerAdapter calls getItem only for a position whose fragment its manager does not
	 * already hold.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Must match the six cases in getItem and btnAction and the six buttons.
			return 6;
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;

			switch (pos) {
			case 0:
				fragment = FirstFragment.newInstance("");
				break;
			case 1:
				fragment = SecondFragment.newInstance("");
				break;
			case 2:
				fragment = ThirdFragment.newInstance("");
				break;
			case 3:
				fragment = ForthFragment.newInstance("");
				break;
			case 4:
				fragment = FifthFragment.newInstance("");
				break;
			case 5:
				fragment = SixthFragment.newInstance("");
				break;
			// Unreachable while getCount returns 6, since positions run from 0 to 5.
			default:
				fragment = FirstFragment.newInstance("");
				break;
			}
			return fragment;
		}

	}
}
