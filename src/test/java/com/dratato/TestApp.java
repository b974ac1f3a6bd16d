package com.dratato;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.ccapp.myheartrate.pro.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: starting Main, opening its tabs, the clock and finding views. */
final class TestApp {

	private TestApp() {
	}

	/** Pauses Robolectric's Choreographer (see idle), starts Main and lets its Measure tab open. */
	static Main startMain() {
		ShadowChoreographer.setPaused(true);
		Main main = Robolectric.setupActivity(Main.class);
		idle(100);
		return main;
	}

	static void openTab(Main main, int index) {
		((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(index);
		idle(100);
	}

	/**
	 * Runs the main looper for ms of its clock, 10 ms at a time. The tests pause Robolectric's
	 * Choreographer, which otherwise moves the clock on by itself for each frame that an animation
	 * asks for; paused, a frame that is due holds the looper's later tasks back until the step ends.
	 */
	static void idle(long ms) {
		for (long t = 0; t < ms; t += 10) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}

	/** The TextView under root that shows text, or null. */
	static TextView findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
