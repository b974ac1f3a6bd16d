/*
 * Activity hosting five tabs in a FragmentTabHost, with Help, InfoWithoutViewPager,
 * HeartRateMonitor, History and Setting as tabs 0 to 4, and HeartRateMonitor shown first. Tab
 * labels come from string resources. On every tab change, initTab resets all five tabs to their
 * plain drawables, then the current tab gets its _selected version. A static block loads the
 * native ppg library when the class loads, but only if OpenCV initialises.
 */
package com.dratato;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;

import org.opencv.android.OpenCVLoader;

public class Main extends FragmentActivity implements TabHost.OnTabChangeListener{
	
	private static String tag = "PPG";
	// load the native library only if OpenCV initialised
	static {
        if (!OpenCVLoader.initDebug()) {
        	
        } else {
        	System.loadLibrary("ppg");
        }
	}
	
	private FragmentTabHost mTabHost;

	/**
	 * Array order fixes each tab's index, which onTabChanged and initTab match to drawables by
	 * number; reordering needs those branches changed too.
	 */
	private Class<?> fragments[] = new Class<?>[]{
			Help.class,
			InfoWithoutViewPager.class,
			HeartRateMonitor.class,
			History.class,
			Setting.class,
	};

	private int imageIds[] = new int[]
	            {	R.drawable.help,
					R.drawable.info,
					R.drawable.measure,
					R.drawable.history,
					R.drawable.setting,
	            };

	/**
	 * Placeholders; onCreate replaces them with localized strings before getIndicator reads them.
	 */
	private String[] tabLabels = new String[]{
			"1","2","3","4","5",
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		// FragmentTabHost requires setup before any addTab call.
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);

		String s1 = getResources().getString(R.string.help);
		String s2 = getResources().getString(R.string.info);
		String s3 = getResources().getString(R.string.measure);
		String s4 = getResources().getString(R.string.history);
		String s5 = getResources().getString(R.string.setting);

		tabLabels = new String[]{s1,s2,s3,s4,s5};
		
		for (int i = 0; i < fragments.length; i++) {
			// The localized label also serves as the tab tag, but onTabChanged identifies tabs by
			// index, not by tag.
			mTabHost.addTab(mTabHost.newTabSpec(tabLabels[i])
					.setIndicator(getIndicator(i)), fragments[i], null);
		}

		mTabHost.setOnTabChangedListener(this);
		// set default tab
		final int defaultTab = 2;
		// Index 2 is HeartRateMonitor in fragments.
		mTabHost.setCurrentTab(defaultTab);		
		
		initTab();
		mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.drawable.measure_selected);
	}
	
	/**
	 * tab_item_view must have a TextView as its root for this cast; setTextSize(15) is in sp.
	 */
	private View getIndicator(int index) {
		TextView textView = (TextView) View.inflate(this, R.layout.tab_item_view, null);
		textView.setText(tabLabels[index]);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setTextSize(15);
		return textView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTabChanged(String tabId) {
		initTab();
		if(mTabHost.getCurrentTab() == 0){
			mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.drawable.help_selected);
		}else if(mTabHost.getCurrentTab() == 1){
			mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.drawable.info_selected);
		}else if(mTabHost.getCurrentTab() == 2){
			mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.drawable.measure_selected);
		}else if(mTabHost.getCurrentTab() == 3){
			mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.drawable.history_selected);
		}else if(mTabHost.getCurrentTab() == 4){
			mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.drawable.setting_selected);
		}
	}

	/**
	 * Gives tab i its plain drawable: help, info, measure, history and setting for 0 to 4; tabs
	 * beyond 4 are left as they are.
	 */
	public void initTab() {
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			if(i == 0){
				mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.help);
			}else if(i == 1){
				mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.info);
			}else if(i == 2){
				mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.measure);
			}else if(i == 3){
				mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.history);
			}else if(i == 4){
				mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.setting);
			}
		}
	}
}
