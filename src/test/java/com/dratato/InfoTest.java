/*
 * Puts the Info fragment into a bare FragmentActivity and checks its ViewPager: six pages, the
 * first page's text on show, then, after a jump to the third page, that page's worked example and
 * six indicator buttons of which only the selected one is 40 by 40 and the rest 20 by 20.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ccapp.myheartrate.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Before
	public void pauseFrames() {
		// Frame callbacks wait for the test to advance time instead of running at once.
		ShadowChoreographer.setPaused(true);
	}

	@Test
	public void pagerShowsSixPagesWithTheSelectedIndicatorLarger() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Info()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestApp.idle(100);
		View root = host.findViewById(android.R.id.content);
		ViewPager pager = host.findViewById(R.id.viewPager);
		assertEquals(6, pager.getAdapter().getCount());
		assertNotNull(TestApp.findText(root, host.getString(R.string.info_first)));

		// Index 2 is the third page; false skips the smooth scroll.
		pager.setCurrentItem(2, false);
		TestApp.idle(100);
		// Age 50 in the example: 220 - 50 = 170, and 170 x 0.70 = 119.
		assertNotNull(TestApp.findText(root, "- 70% of Maximum Heart Rate : (220 - 50) x 0.70 = 119 BPM"));
		int[] buttons = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6 };
		for (int i = 0; i < buttons.length; i++) {
			View button = host.findViewById(buttons[i]);
			// The selected indicator, index 2, is twice the size of the others.
			int size = i == 2 ? 40 : 20;
			assertEquals(size, button.getWidth());
			assertEquals(size, button.getHeight());
		}
	}
}
