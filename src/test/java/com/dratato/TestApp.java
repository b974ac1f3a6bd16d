package com.dratato;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** What the tests share: the clock and finding views. */
final class TestApp {

	private TestApp() {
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
