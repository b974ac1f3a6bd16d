/*
 * Checks that the start screen shows the loading text and opens Main by itself after two seconds.
 * A tap on its button opens Main again.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.ccapp.myheartrate.pro.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void opensMainAfterTwoSecondsAndOnTap() {
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		Button button = activity.findViewById(R.id.startButton);
		assertEquals(activity.getString(R.string.loading_text), button.getText().toString());

		// Moving the main looper on by 2 s runs the delayed start. The button then shows the start
		// text.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		assertEquals(activity.getString(R.string.start_text), button.getText().toString());

		// Each started intent is consumed when read, so this one can only come from the click.
		button.performClick();
		assertEquals(Main.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
