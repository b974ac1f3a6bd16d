/*
 * Robolectric tests of the SQLite store. One checks that the Database activity writes a row into
 * heart only when record() runs after its value, description and image fields are set; the other
 * checks that a fresh DBHelper creates one default user row and that onUpgrade empties heart and
 * returns the user row to its defaults.
 */
package com.dratato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void databaseActivityStoresAReadingOnlyOnceItsFieldsAreSet() {
		Database activity = Robolectric.buildActivity(Database.class).create().get();
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Creating the activity with no fields set leaves heart empty.
		assertEquals(0, db.rawQuery("select * from heart", null).getCount());

		activity.setValue(72);
		activity.setDes("(40%)");
		activity.setImg_loc("file:///sdcard/wave.png");
		activity.record();
		Cursor c = db.rawQuery("select * from heart", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// getString reads any column as text, so the stored 72 compares as "72".
		assertEquals("72", c.getString(c.getColumnIndex(DbConstants.HEARTBEAT)));
		assertEquals("(40%)", c.getString(c.getColumnIndex(DbConstants.DESCRIPTION)));
		assertEquals("file:///sdcard/wave.png", c.getString(c.getColumnIndex(DbConstants.IMAGE_LOCATIION)));
		// Expects a 24-hour timestamp with seconds; Measure's own saves produce a different shape,
		// checked in MeasureTest.
		assertTrue(c.getString(c.getColumnIndex(DbConstants.DATE)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void freshDatabaseHoldsTheDefaultUserAndUpgradeStartsAfresh() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor user = db.rawQuery("select age, gender, weight, height, auto_mode_enable, sound_enable from user", null);
		assertEquals(1, user.getCount());
		user.moveToFirst();
		// In the select's column order: age, gender, weight, height, auto mode, sound; the two
		// flags are the strings "true" and "false".
		String[] defaults = { "--", "Male", "--", "--", "true", "false" };
		for (int i = 0; i < defaults.length; i++) {
			assertEquals(defaults[i], user.getString(i));
		}

		ContentValues reading = new ContentValues();
		reading.put(DbConstants.HEARTBEAT, 72);
		db.insert(DbConstants.TABLE_NAME, null, reading);
		db.execSQL("update user set age = '40'");
		// The old and new version numbers are only passed in; the assertions that follow show the
		// stored reading gone and age '40' back to "--".
		helper.onUpgrade(db, 7, 8);
		assertEquals(0, db.rawQuery("select * from heart", null).getCount());
		Cursor after = db.rawQuery("select age from user", null);
		assertEquals(1, after.getCount());
		after.moveToFirst();
		assertEquals("--", after.getString(0));
	}
}
