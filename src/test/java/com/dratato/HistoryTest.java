/*
 * Fills heart with two readings, each with its own small image file, then opens Main's History tab
 * and works its ListView: rows come newest first, a tap paints one row yellow and clears the one
 * painted before, and a right swipe removes a row along with its image file.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/** Stores a reading through the Database activity, with an image file of its own. */
	private File store(int rate) throws Exception {
		// A name per rate keeps the two stored readings from sharing one file.
		File image = new File(Environment.getExternalStorageDirectory(), "wave" + rate + ".png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// JPEG bytes under a .png name; decoding goes by the bytes.
			Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ActivityController<Database> controller = Robolectric.buildActivity(Database.class);
		// Set before create() because the activity stores the reading while it is created.
		controller.get().value = rate;
		controller.get().descript = "(" + rate + "%)";
		controller.get().img_loc = "file://" + image.getPath();
		controller.create();
		return image;
	}

	private static void touch(ListView list, int action, float x, float y) {
		// Down time and meta state are 0; the swipe listener reads only the action and
		// coordinates.
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private static int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void listsNewestFirstSelectsByTapAndDeletesBySwipe() throws Exception {
		File older = store(60);
		File newer = store(80);
		Main main = TestApp.startMain();
		TestApp.openTab(main, 3);
		ListView list = main.findViewById(R.id.listData);
		// store(80) ran second, so it is the newer reading and must be listed first.
		assertEquals(2, list.getCount());
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals("80", ((TextView) first.findViewById(R.id.txtHR)).getText().toString());
		assertEquals("(60%)", ((TextView) second.findViewById(R.id.achievedPercent)).getText().toString());

		list.performItemClick(first, 0, list.getItemIdAtPosition(0));
		assertEquals(Color.YELLOW, background(first));
		assertEquals(1, ShadowToast.shownToastCount());
		list.performItemClick(second, 1, list.getItemIdAtPosition(1));
		assertEquals(Color.WHITE, background(first));
		assertEquals(Color.YELLOW, background(second));
		// The second tap moves the highlight but shows no further toast.
		assertEquals(1, ShadowToast.shownToastCount());

		// Vertical centre of the second row; x runs 100 to 260, a 160 px drag to the right, with
		// the first 80 px move already past the touch slop. It counts as a swipe only while the
		// row is narrower than 480 px.
		float y = second.getTop() + second.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 100, y);
		touch(list, MotionEvent.ACTION_MOVE, 180, y);
		touch(list, MotionEvent.ACTION_MOVE, 260, y);
		touch(list, MotionEvent.ACTION_UP, 260, y);
		TestApp.idle(100);
		assertEquals(1, list.getCount());
		// The swiped row was the older reading, so only its file is gone.
		assertFalse(older.exists());
		assertTrue(newer.exists());
		assertEquals("80", ((TextView) list.getChildAt(0).findViewById(R.id.txtHR)).getText().toString());
	}
}
