/*
 * Settings screen that reads the user's profile row from SQLite, lets the user edit age and toggle
 * two on/off flags, and writes each change straight back to the row whose _id is 1. The DBHelper
 * is opened in onCreate and closed in onDestroy, so every read and write happens between those
 * calls. onCreateView loads stored values through data(), sets the widgets from them, and only
 * then attaches listeners. Each age change re-reads the table through show(), which derives a
 * maximum heart rate of 220 minus age and three percentages of it.
 */
package com.dratato;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ccapp.myheartrate.pro.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Setting extends Fragment implements View.OnClickListener {

	private View view;
	/**
	 * Filled by data(); these stay null until it runs, and also if the table has no rows.
	 */
	String ageFromDB, genderFromDB, weightFromDB, heightFromDB, modeFromDB,soundFromDB;
	private Switch modeSwitch, soundSwitch;
	public boolean manulRecord = true;
	private boolean update = false;
	private DBHelper dbhelper = null;
	private ListView listData = null;
	private EditText editAge = null;
	String[] gender = { "Male", "Female" };
	private TextView maxhr, tg85, tg75, tg50, bodyMassIndex;
	int userAge; String userGender;
	
	/**
	 * Saves the age on every keystroke; an emptied field is stored as "--", the marker that show()
	 * and onCreateView treat as no age.
	 */
	TextWatcher watch = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String s1 = editAge.getText().toString();
			if (s1.matches("")) {
				s1 = "--";
				updateAge(s1);
				show();
			} else {

				updateAge(s1);
				show();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		view = inflater.inflate(R.layout.setting_layout, container, false);
		// Must run before the switch and age setup below, which read the fields it fills.
		data();
		
		AdView mAdView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		modeSwitch = (Switch) view.findViewById(R.id.mode_switch);
		soundSwitch = (Switch) view.findViewById(R.id.sound_switch);
		
		// Only the exact string "false" unchecks a switch; any other stored text, such as "true",
		// checks it.
		if (modeFromDB.matches("false"))
			modeSwitch.setChecked(false);
		else
			modeSwitch.setChecked(true);
		
		if (soundFromDB.matches("false"))
			soundSwitch.setChecked(false);
		else
			soundSwitch.setChecked(true);
		
		
		soundSwitch.setSwitchTextAppearance(getActivity(),R.style.SwitchTextAppearance);
		modeSwitch.setSwitchTextAppearance(getActivity(), R.style.SwitchTextAppearance);
		
		// Listeners are attached after setChecked, so the initial state loaded from the table is
		// not written back.
		modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					updateMode("true");
				} else {
					updateMode("false");
				}

			}
		});
		
		soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					updateSound("true");
				} else {
					updateSound("false");
				}

			}
		});
		
		editAge = (EditText) view.findViewById(R.id.editAge);
		// setText runs before the watcher is added, so showing the stored age does not trigger a
		// save; a stored "--" leaves the field empty.
		if (!ageFromDB.matches("--"))
			editAge.setText(ageFromDB);
		editAge.addTextChangedListener(watch);
		editAge.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// Done saves the same way as typing and returns true to consume the action; other
				// actions return false and fall through to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String s1 = editAge.getText().toString();
					if (s1.matches("")) {
						s1 = "--";
						updateAge(s1);
						show();
					} else {
						updateAge(s1);
						show();
					}
					result = true;
				}
				return result;

			}
		});

		editAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus saves once more, using the view passed in, which is editAge itself.
				if (!hasFocus) {
					EditText editText = (EditText) v;
					String s1 = editText.getText().toString();
					if (s1.matches("")) {
						s1 = "--";
						updateAge(s1);
						show();
					} else {

						updateAge(s1);
						show();
					}
				}
			}
		});
				

		maxhr = (TextView) this.view.findViewById(R.id.maxhearrate); tg85 = (TextView) this.view.findViewById(R.id.tg85);
		tg75 = (TextView) this.view.findViewById(R.id.tg75);tg50 = (TextView) this.view.findViewById(R.id.tg50);
	
		// Runs only after the four TextViews are found, since show() writes to them.
		show();
		return view;

	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		openDatabase();
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		closeDatabase();
	}

	
	private void openDatabase() {
		dbhelper = new DBHelper(getActivity());
	}
	
	private void closeDatabase() {
		dbhelper.close();
	}
	
	/**
	 * All three update methods write a single column of the row whose _id is 1; if that row is
	 * missing, nothing changes.
	 */
	private void updateMode(String modeenable) {
		update = true;
		ContentValues cv = new ContentValues();
		cv.put(DbConstants.AUTO_MODE_ENABLE, modeenable);
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.update(DbConstants.TABLE_NAME2, cv, "_id=1", null);
	}
	
	private void updateSound(String soundenable) {
		update = true;
		ContentValues cv = new ContentValues();
		cv.put(DbConstants.SOUND_ENABLE, soundenable);
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.update(DbConstants.TABLE_NAME2, cv, "_id=1", null);
	}
	
	private void updateAge(String age) {
		update = true;
		ContentValues cv = new ContentValues();
		cv.put(DbConstants.AGE, age);
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.update(DbConstants.TABLE_NAME2, cv, "_id=1", null);
	}
	
	
	private Cursor getCursor() {

		SQLiteDatabase db = dbhelper.getReadableDatabase();

		// Column order fixes the indices used by show() and data(): 1 age, 2 gender, 3 weight, 4
		// height, 5 auto mode, 6 sound.
		String[] columns = new String[] { DbConstants._ID, DbConstants.AGE, DbConstants.GENDER,
				DbConstants.WEIGHT, DbConstants.HEIGHT, DbConstants.AUTO_MODE_ENABLE,
				DbConstants.SOUND_ENABLE };

		Cursor cur = db.query(DbConstants.TABLE_NAME2, columns, null, null, null,
				null, null);

		getActivity().startManagingCursor(cur);
		return cur;
	}
	
	private void show() {
		Cursor cr = getCursor();
		String age = null, gender = null, weight = null, height = null;

		while (cr.moveToNext()) {
			age = cr.getString(1);
			gender = cr.getString(2);
			weight = cr.getString(3);
			height = cr.getString(4);
			
			String maxheartrate = "--", heartrate85 = "--", heartrate75 = "--", heartrate50 = "--"; 
			     
			// Age must be "--" or a whole number, since parseInt throws otherwise. For age 50: max
			// is 170 BPM, 0.85 gives 144.5 rounded to 145, 0.70 gives 119 and 0.50 gives 85.
			if(!age .matches("--")) { 
			int ag = Integer.parseInt(age);
			maxheartrate = "" + (220 - ag);
			heartrate85 = "" + Math.round((220 - ag) * 0.85);
			heartrate75 = "" + Math.round((220 - ag) * 0.70); 
			heartrate50 = "" + Math.round((220 - ag) * 0.50); 
			} 
									
			if(!weight.matches("--") && !height.matches("--")) { 
			float y = Float.parseFloat(weight);
			float z = Float.parseFloat(height);
			}
			
			// Each row overwrites the four labels, so with several rows the last one is what stays
			// shown.
			maxhr.setText(maxheartrate + " BPM");
			tg85.setText(heartrate85 + " BPM");
			tg75.setText(heartrate75 + " BPM");
			tg50.setText(heartrate50 + " BPM");
						
		
		}
		
		// show() runs on every keystroke, so its cursor is closed here, not with the activity.
		getActivity().stopManagingCursor(cr);
		cr.close();
	}

	
	/**
	 * Reads all six columns; with several rows each one overwrites the fields, so the last row's
	 * values are kept.
	 */
	public void data() {
		Cursor cr = getCursor();	
		while (cr.moveToNext()) {
			ageFromDB = cr.getString(1);
			genderFromDB = cr.getString(2);
			weightFromDB = cr.getString(3);
			heightFromDB = cr.getString(4);
			modeFromDB = cr.getString(5);
			soundFromDB = cr.getString(6);	
		}
					
	}
		
	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}


}
