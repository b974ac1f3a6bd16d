/*
 * Drives the Measure tab end to end: start writes age, auto mode and sound into the user row,
 * launches Main and takes its HeartRateMonitor fragment, and the tests then press its buttons and
 * push synthetic NV21 preview frames into the shadow camera. Private fields of the monitor are
 * read by reflection. A strong red frame stands for a covered lens, grey for a missing finger, and
 * pulse varies the red over real time so a beat can be found. The checks cover the shown rate,
 * progress bar, reminder, countdown, torch, saved row and share intents.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
	/**
	 * Set by start, which every test calls before any other helper.
	 */
	private Main main;
	private HeartRateMonitor monitor;

	/** Stores the user's settings the way Setting does, then starts the app on its Measure tab. */
	private void start(String age, String autoMode, String sound) {
		ContentValues user = new ContentValues();
		user.put(DbConstants.AGE, age);
		user.put(DbConstants.AUTO_MODE_ENABLE, autoMode);
		user.put(DbConstants.SOUND_ENABLE, sound);
		new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.update(DbConstants.TABLE_NAME2, user, "_id=1", null);
		main = TestApp.startMain();
		// The Measure tab is current on launch, so the tab content container holds the monitor.
		monitor = (HeartRateMonitor) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private Object field(String name) throws Exception {
		// getDeclaredField finds only fields declared on HeartRateMonitor itself, and throws
		// NoSuchFieldException if a name no longer matches.
		Field f = HeartRateMonitor.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(monitor);
	}

	/** One 320 x 240 NV21 preview frame of a single colour. */
	private static byte[] frame(double r, double g, double b) {
		// A full-size Y plane followed by interleaved chroma at quarter resolution: 320 x 240 =
		// 76800 luma bytes plus 38400 chroma bytes, 115200 in all.
		byte[] nv21 = new byte[320 * 240 * 3 / 2];
		int y = (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
		int u = (int) Math.round(-0.169 * r - 0.331 * g + 0.5 * b + 128);
		// Example: r 200, g 20, b 20 gives y = 59.8 + 11.74 + 2.28 = 73.82, rounded to 74; u 98; v
		// 218.
		int v = (int) Math.round(0.5 * r - 0.419 * g - 0.081 * b + 128);
		java.util.Arrays.fill(nv21, 0, 320 * 240, (byte) y);
		for (int i = 320 * 240; i < nv21.length; i += 2) {
			// V comes before U in each pair, the NV21 order.
			nv21[i] = (byte) v;
			nv21[i + 1] = (byte) u;
		}
		return nv21;
	}

	private void feed(byte[] frame) throws Exception {
		// The camera exists only after the monitor has opened it, so feeding must follow start.
		shadowOf((Camera) field("mCamera")).invokePreviewCallback(frame);
	}

	private void covered() throws Exception {
		// A steady red frame: a covered lens with no pulse in it.
		feed(frame(200, 20, 20));
	}

	/** Feeds frames of a fingertip pulsing at bpm for ms of wall-clock time, at the camera's pace. */
	private void pulse(int bpm, long ms) throws Exception {
		long t0 = System.currentTimeMillis();
		for (long t = 0; t < ms; t = System.currentTimeMillis() - t0) {
			for (int i = 0; i < 3; i++) {
				// Phase uses wall-clock time, so it follows the real gap between frames. Example:
				// at 72 bpm one period is 60000 / 72, about 833 ms, and red swings between 155 and
				// 205.
				double phase = 2 * Math.PI * (System.currentTimeMillis() - t0) * bpm / 60000.0;
				feed(frame(180 - 25 * Math.sin(phase), 20, 20));
				// Three frames about 33 ms apart, near 30 a second, then an idle so work posted by
				// the monitor can run.
				Thread.sleep(33);
			}
			idle(100);
		}
	}

	private static void idle(long ms) {
		TestApp.idle(ms);
	}

	private View view(int id) {
		return monitor.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private String flashMode() throws Exception {
		return ((Camera) field("mCamera")).getParameters().getFlashMode();
	}

	private String result(int hr, int age) {
		// Example: age 40 gives a maximum of 180, and hr 72 gives round(7200 / 180) = 40, shown as
		// "40%".
		int max = 220 - age;
		return hr + main.getString(R.string.result_text1) + " " + Math.round(hr * 100f / max) + "%"
				+ main.getString(R.string.result_text2) + max + main.getString(R.string.result_text3);
	}

	@Test
	public void manualMeasurementReadsThePulse() throws Exception {
		start("40", "false", "false");
		view(R.id.button_heart).performClick();
		assertEquals("torch", flashMode());
		pulse(72, 6000);
		Thread.sleep(500);
		idle(100);

		int hr = Integer.parseInt(text(R.id.H_dis));
		assertTrue("rate " + hr, Math.abs(hr - 72) <= 3);
		// The bar moves in 2.5 bpm steps: 72 bpm gives round(28.8) = 29.
		assertEquals(Math.round(hr / 2.5f), ((ProgressBar) view(R.id.progressBar1)).getProgress());
		// textView4 changes with each progress step, so it holds the rate of the last step.
		String shown = text(R.id.textView4);
		// Cuts the rate out of text shaped as percent, "%", newline, rate, "bpm": from after the
		// newline up to the three letters of "bpm".
		int stepHr = Integer.parseInt(shown.substring(shown.indexOf('\n') + 1, shown.length() - 3));
		assertEquals(Math.round(hr / 2.5f), Math.round(stepHr / 2.5f));
		// The percentage uses 180, the maximum for age 40; a step rate of 72 reads "40%\n72bpm".
		assertEquals(Math.round(stepHr * 100f / 180) + "%\n" + stepHr + "bpm", shown);
		assertTrue(((Animation) field("animBlink")).hasStarted());
		Bitmap wave = ((BitmapDrawable) ((ImageView) view(R.id.ppgwaveform)).getDrawable()).getBitmap();
		int red = 0;
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 100; y++) {
				// Counts pixels of exactly the waveform colour in the 300 x 100 image; over 300
				// means a trace, not a stray dot.
				red += wave.getPixel(x, y) == 0xFFDC1E1E ? 1 : 0;
			}
		}
		assertTrue("waveform pixels " + red, red > 300);

		// The second press stops the measurement: torch off, result line shown and Save offered.
		view(R.id.button_heart).performClick();
		assertEquals("off", flashMode());
		assertEquals(result(hr, 40), text(R.id.countdown_textview));
		assertEquals(View.VISIBLE, view(R.id.button_save).getVisibility());
	}

	@Test
	public void timedMeasurementPausesWithoutTheFinger() throws Exception {
		start("40", "true", "false");
		View timed = view(R.id.button_heart2);
		assertEquals(View.VISIBLE, timed.getVisibility());
		timed.performClick();
		covered();
		idle(10000);
		// About 10 s into the countdown, 14 or 15 seconds remain; the pattern allows either so one
		// tick of drift does not fail it.
		assertTrue(text(R.id.countdown_textview), text(R.id.countdown_textview).matches(main.getString(R.string.Time) + " 1[45] "
				+ main.getString(R.string.secs)));

		// A grey frame means no finger: the countdown hides and the reminder shows, and 30 s later
		// Save is still hidden, so the countdown does not run out while paused.
		feed(frame(90, 90, 90));
		idle(1000);
		assertEquals(View.VISIBLE, view(R.id.reminder).getVisibility());
		assertEquals(View.GONE, view(R.id.countdown_textview).getVisibility());
		idle(30000);
		assertEquals(View.GONE, view(R.id.button_save).getVisibility());

		// Covering the lens resumes the countdown; it then finishes, and with no pulse in the
		// frames the result is 0 bpm and 0%.
		covered();
		idle(1000);
		assertEquals(View.GONE, view(R.id.reminder).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.countdown_textview).getVisibility());
		idle(25000);
		assertEquals(result(0, 40), text(R.id.countdown_textview));
		assertEquals(View.VISIBLE, view(R.id.button_save).getVisibility());
		assertEquals("off", flashMode());
	}

	@Test
	public void manualModeRemindsWhenTheFingerIsLost() throws Exception {
		// Age "--" means no age is set.
		start("--", "false", "false");
		view(R.id.button_heart).performClick();
		feed(frame(90, 90, 90));
		idle(600);
		assertEquals(View.VISIBLE, view(R.id.reminder).getVisibility());
		// The reminder text ends in a single space.
		assertEquals(main.getString(R.string.remind) + " ", text(R.id.reminder));
		assertTrue("" + view(R.id.reminder).getAnimation(), view(R.id.reminder).getAnimation() instanceof AlphaAnimation);
	}

	@Test
	public void maximumLineFollowsTheAge() throws Exception {
		start("40", "false", "false");
		idle(100);
		assertEquals("180bpm\n" + main.getString(R.string.max), text(R.id.textView2));
		assertEquals(View.VISIBLE, view(R.id.maxline).getVisibility());

		// A second start launches a new Main, and main and monitor now refer to it.
		start("--", "false", "false");
		idle(100);
		// With no age the maximum shows 250 and the max line is hidden; age 40 gives 220 - 40 =
		// 180 above.
		assertEquals("250bpm\n" + main.getString(R.string.max), text(R.id.textView2));
		assertEquals(View.GONE, view(R.id.maxline).getVisibility());
	}

	@Test
	public void beepsOnBeatsWhenSoundIsOn() throws Exception {
		start("--", "false", "true");
		SoundPool pool = (SoundPool) field("soundPool");
		// SoundPool loads asynchronously; marking beep as loaded lets a later play succeed in the
		// shadow.
		shadowOf(pool).notifyResourceLoaded(R.raw.beep, true);
		view(R.id.button_heart).performClick();
		covered();
		// A single covered frame and 200 ms are expected to be enough for a beep.
		idle(200);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.beep));
	}

	@Test
	public void saveStoresTheReadingAndItsWaveform() throws Exception {
		start("40", "false", "false");
		view(R.id.button_heart).performClick();
		covered();
		// Start, one covered frame, stop, save: the stored rate is 0, so the row holds "0" and
		// "(0%)".
		idle(300);
		view(R.id.button_heart).performClick();
		view(R.id.button_save).performClick();

		assertEquals(main.getString(R.string.saved), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(View.VISIBLE, view(R.id.button_share).getVisibility());
		Cursor c = new DBHelper(main).getReadableDatabase().rawQuery("select * from heart", null);
		assertTrue(c.moveToFirst());
		assertEquals("0", c.getString(c.getColumnIndex(DbConstants.HEARTBEAT)));
		assertEquals("(0%)", c.getString(c.getColumnIndex(DbConstants.DESCRIPTION)));
		// Minutes and AM/PM, a different shape from the one DatabaseTest checks after record().
		assertTrue(c.getString(c.getColumnIndex(DbConstants.DATE)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d [AP]M"));
		File image = new File(Uri.parse(c.getString(c.getColumnIndex(DbConstants.IMAGE_LOCATIION))).getPath());
		try (FileInputStream in = new FileInputStream(image)) {
			// 0xFF 0xD8 open every JPEG file, so the waveform is saved as JPEG.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
	}

	@Test
	public void shareOffersMailMessagesAndAnImage() throws Exception {
		// Each package gets a fake Share activity taking ACTION_SEND of text/plain, so the package
		// manager offers exactly four targets.
		String[] apps = { "com.android.mms", "com.twitter.android", "com.facebook.orca", "com.facebook.katana" };
		for (String app : apps) {
			ComponentName share = new ComponentName(app, app + ".Share");
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataType("text/plain");
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
		}
		start("40", "false", "false");
		view(R.id.button_heart).performClick();
		// Start and stop with no frames, so the shared result is 0 bpm and 0%.
		view(R.id.button_heart).performClick();
		view(R.id.button_save).performClick();
		view(R.id.button_share).performClick();

		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(main.getString(R.string.result_share_text1)));
		assertTrue(text, text.endsWith(main.getString(R.string.result_share_text2) + "0"
				+ main.getString(R.string.result_share_text3) + "0%" + main.getString(R.string.result_share_text4)));
		// One intent per registered app; the com.facebook.katana one carries the image as
		// EXTRA_STREAM, all others the same text as the mail.
		Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(apps.length, extra.length);
		for (Parcelable p : extra) {
			Intent app = (Intent) p;
			if (app.getComponent().getPackageName().equals("com.facebook.katana")) {
				assertEquals("image/jpeg", app.getType());
				Uri stream = app.getParcelableExtra(Intent.EXTRA_STREAM);
				assertTrue(new File(stream.getPath()).length() > 0);
			} else {
				assertEquals(text, app.getStringExtra(Intent.EXTRA_TEXT));
			}
		}
	}

	@Test
	public void leavingTheTabStopsTheMeasurement() throws Exception {
		start("--", "false", "false");
		view(R.id.button_heart).performClick();
		Handler handler = (Handler) field("mHandler");
		Runnable update = (Runnable) field("mUpdate");
		TestApp.openTab(main, 3);
		idle(200);
		// hasCallbacks looks for the exact Runnable read before the tab switch.
		assertFalse("the 100 ms update outlives its view", handler.hasCallbacks(update));
		TestApp.openTab(main, 2);
		idle(100);
		assertEquals("off", flashMode());
		// Back on Measure the page is new: torch off and the shown rate back to 0.
		assertEquals("0", text(R.id.H_dis));
	}

	@Test
	public void theCountdownRunsOnlyWithItsOwnMeasurement() throws Exception {
		start("40", "true", "false");
		view(R.id.button_heart).performClick();
		// Pressing the timed button during a manual run leaves the torch off.
		view(R.id.button_heart2).performClick();
		assertEquals("off", flashMode());

		// Timed first, then manual: letting a full countdown pass must not leave the torch on.
		view(R.id.button_heart2).performClick();
		view(R.id.button_heart).performClick();
		idle(26000);
		assertEquals("off", flashMode());

		// A countdown left running while History is shown must not leave the torch on after coming
		// back.
		view(R.id.button_heart2).performClick();
		TestApp.openTab(main, 3);
		idle(26000);
		TestApp.openTab(main, 2);
		idle(100);
		assertEquals("off", flashMode());

		// Pause and resume do not break the countdown: it ends with the torch off and Save shown.
		view(R.id.button_heart2).performClick();
		Instrumentation host = new Instrumentation();
		host.callActivityOnPause(main);
		host.callActivityOnResume(main);
		idle(26000);
		assertEquals("off", flashMode());
		assertEquals(View.VISIBLE, view(R.id.button_save).getVisibility());
	}
}
