/*
 * Names of the two tables and their columns, shared by the schema in DBHelper, the insert in
 * Database and the queries in History.
 */
package com.dratato;

import android.provider.BaseColumns;

/**
 * Extending BaseColumns supplies _ID, which matches the _id key column that DBHelper creates.
 */
public interface DbConstants extends BaseColumns {
	String TABLE_NAME = "heart";
	String TABLE_NAME2 = "user";
	String HEARTBEAT = "HeartRate";
	String DESCRIPTION = "description";
	String IMAGE_LOCATIION = "img_loc";
	String DATE = "date";
	
	String NAME = "name";
	String GENDER = "gender";
	String TEL = "tel";
	String EMAIL = "email";
	String TIME = "time";
	String EXERCISE_TYPE = "type";
	String AGE = "age";
	String WEIGHT = "weight";
	String HEIGHT = "height";
	String AUTO_MODE_ENABLE = "auto_mode_enable";
	String SOUND_ENABLE = "sound_enable";
	String ACHIEVED_TARGET_HEARTRATE = "achievedthr";
	String SEARCH_HR = "search_hr";
	
	
}
