/*
 * Checks that the Settings tab (index 4) writes each age and switch change to row 1 of the user
 * table at once and shows the heart-rate targets. Each test reads the database back through a new
 * DBHelper, so it sees what Main wrote rather than what the views show.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private Main main;

	@Before
	public void startOnSettings() {
		main = TestApp.startMain();
		TestApp.openTab(main, 4);
	}

	/**
	 * Reads one column of the row with _id 1 as text. It assumes that row exists, since
	 * moveToFirst is not checked.
	 */
	private String user(String column) {
		Cursor c = new DBHelper(main).getReadableDatabase()
				.query(DbConstants.TABLE_NAME2, new String[] { column }, "_id=1", null, null, null, null);
		c.moveToFirst();
		return c.getString(0);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void ageIsStoredOnEachChangeAndGivesTheTargets() {
		EditText age = main.findViewById(R.id.editAge);
		age.setText("40");
		assertEquals("40", user(DbConstants.AGE));
		// The expected values fit 220 minus the age: 40 gives 180, and 85% of 180 gives 153. An
		// empty field stores "--".
		assertEquals("180 BPM", text(R.id.maxhearrate));
		assertEquals("153 BPM", text(R.id.tg85));
		assertEquals("126 BPM", text(R.id.tg75));
		assertEquals("90 BPM", text(R.id.tg50));

		age.setText("");
		assertEquals("--", user(DbConstants.AGE));
		assertEquals("-- BPM", text(R.id.maxhearrate));
		assertEquals("-- BPM", text(R.id.tg50));
	}

	@Test
	public void doneAndLeavingTheFieldStoreTheAge() {
		EditText age = main.findViewById(R.id.editAge);
		age.setText("30");
		// Storing 50 behind the screen's back means the later 30 can only come from the Done
		// action or the focus loss writing the field again.
		ContentValues other = new ContentValues();
		other.put(DbConstants.AGE, "50");
		new DBHelper(main).getWritableDatabase().update(DbConstants.TABLE_NAME2, other, "_id=1", null);
		age.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("30", user(DbConstants.AGE));

		// The 50 is reset before the focus check so that check does not depend on the Done step.
		new DBHelper(main).getWritableDatabase().update(DbConstants.TABLE_NAME2, other, "_id=1", null);
		age.getOnFocusChangeListener().onFocusChange(age, false);
		assertEquals("30", user(DbConstants.AGE));
		assertEquals("190 BPM", text(R.id.maxhearrate));
	}

	@Test
	public void switchesAreStoredReloadedAndFollowedByMeasure() {
		((Switch) main.findViewById(R.id.mode_switch)).setChecked(false);
		((Switch) main.findViewById(R.id.sound_switch)).setChecked(true);
		assertEquals("false", user(DbConstants.AUTO_MODE_ENABLE));
		assertEquals("true", user(DbConstants.SOUND_ENABLE));

		// Index 2 is the Measure tab. Its button_heart2 is hidden while auto mode is off.
		// Reopening tab 4 shows that the switches are reloaded from the stored values.
		TestApp.openTab(main, 2);
		assertEquals(View.GONE, main.findViewById(R.id.button_heart2).getVisibility());
		TestApp.openTab(main, 4);
		assertFalse(((Switch) main.findViewById(R.id.mode_switch)).isChecked());
		assertTrue(((Switch) main.findViewById(R.id.sound_switch)).isChecked());
		((Switch) main.findViewById(R.id.mode_switch)).setChecked(true);
		TestApp.openTab(main, 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_heart2).getVisibility());
	}
}
