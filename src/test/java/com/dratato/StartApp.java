package com.dratato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start: plays the host's part under Robolectric. It launches the manifest's launcher
 * activity, lets its 2 s start screen pass, follows the intent it starts and prints what Main
 * shows. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowChoreographer.setPaused(true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> startClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity start = Robolectric.buildActivity(startClass, launcher).setup().get();
		System.out.println("Launched " + startClass.getSimpleName());
		TestApp.idle(2000);

		Intent next = shadowOf(start).getNextStartedActivity();
		Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
		TestApp.idle(100);
		System.out.println("After 2 s it opened " + nextClass.getSimpleName() + ", which shows:");
		FragmentTabHost host = main.findViewById(com.ccapp.myheartrate.pro.R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			String label = ((TextView) tabs.getChildAt(i)).getText().toString();
			System.out.println("  tab " + (i + 1) + ": " + label + (i == host.getCurrentTab() ? "   <- current" : ""));
		}
	}
}
