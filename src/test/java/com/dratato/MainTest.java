/*
 * Starts Main through TestApp and checks its FragmentTabHost: five tabs labelled help, info,
 * measure, history and setting, the measure tab at index 2 current on launch, and each tab's
 * background taken from its selected drawable only while that tab is current, moving when another
 * tab opens.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * PLAIN and SELECTED are indexed by tab position and must stay in the same order as labels.
	 */
	private static final int[] PLAIN = { R.drawable.help, R.drawable.info, R.drawable.measure,
			R.drawable.history, R.drawable.setting };
	private static final int[] SELECTED = { R.drawable.help_selected, R.drawable.info_selected,
			R.drawable.measure_selected, R.drawable.history_selected, R.drawable.setting_selected };

	@Test
	public void fiveLabelledTabsMeasureFirstAndSelectionFollows() {
		Main main = TestApp.startMain();
		FragmentTabHost host = main.findViewById(R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		int[] labels = { R.string.help, R.string.info, R.string.measure, R.string.history,
				R.string.setting };
		assertEquals(5, tabs.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(main.getString(labels[i]), ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertEquals(2, host.getCurrentTab());
		// button_heart belongs to the Measure page, so finding it shows that page is the one
		// inflated.
		assertNotNull(main.findViewById(R.id.button_heart));
		assertBackgrounds(tabs, 2);

		TestApp.openTab(main, 3);
		assertBackgrounds(tabs, 3);
		assertNotNull(main.findViewById(R.id.listData));
	}

	@Test
	public void helpAndInfoTabsShowTheirText() {
		Main main = TestApp.startMain();
		TestApp.openTab(main, 0);
		// realtabcontent is the container holding the current tab's fragment, so the search covers
		// only the shown page.
		assertNotNull(TestApp.findText(main.findViewById(R.id.realtabcontent), main.getString(R.string.help_text)));
		TestApp.openTab(main, 1);
		assertNotNull(TestApp.findText(main.findViewById(R.id.realtabcontent), main.getString(R.string.info_third)));
	}

	private static void assertBackgrounds(TabWidget tabs, int current) {
		for (int i = 0; i < 5; i++) {
			int expected = i == current ? SELECTED[i] : PLAIN[i];
			assertEquals("tab " + i, expected,
					shadowOf(tabs.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}
}
