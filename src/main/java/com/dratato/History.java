/*
 * Fragment that lists saved heart readings newest first and lets the user delete one. A tap
 * highlights a row, copies its id and image path into selectedId and fileLoc, and arms a swipe
 * listener on the list. A swipe then deletes that row and its image file, rebuilds the list and
 * disarms the listener. The framework runs onCreate, which makes the DBHelper, before
 * onCreateView, so the helper exists when showInList first queries.
 */
package com.dratato;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ccapp.myheartrate.pro.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class History extends Fragment implements View.OnClickListener {
	/**
	 * Root view from onCreateView; initView looks up the list inside it, so it must be inflated
	 * first.
	 */
	private View V;
	View convertview;
	private String selectedId;
	private String fileLoc;
	SwipeDetector swipeDetector;
	private int posit;
	public View row;

	public History() {
	}
	
	
	enum Direction {
		LEFT, RIGHT
	}

	boolean enableSlide = false;
	static final int DELTA = 50;

	float historicX = Float.NaN, historicY = Float.NaN;


	Context mContext;

	

	//tutorial
	boolean enableTutorial = true;
	/**
	 * Toast content inflated once in onCreateView and reused for the one-time hint on the first
	 * tap.
	 */
	private View layout_toast;

	private DBHelper dbhelper = null;
	private ListView listData = null;
	StringBuilder resultData = new StringBuilder();
	int position;

	/**
	 * Filled from the user settings row by data().
	 */
	String ageFromDB;
	String genderFromDB;
	String weightFromDB;
	String heightFromDB;
	String modeFromDB;
	String soundFromDB;
	private Button delete;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		V = inflater.inflate(R.layout.history_layout, container, false);
		convertview = inflater
				.inflate(R.layout.data_item_without_round, container, false);

		// tutorial
		layout_toast = inflater.inflate(R.layout.custom_toast, container, false);
		// initView must run before showInList, which sets the adapter on the list that initView
		// finds.
		initView();
		showInList();

		AdView mAdView = (AdView) V.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		return V;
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

	private void initView() {
		listData = (ListView) V.findViewById(R.id.listData);
		listData.setSelector(R.drawable.list_item_selector);
		swipeDetector = new SwipeDetector();
		

		// set listener
		listData = (ListView) V.findViewById(R.id.listData);
		
		// Each tap builds a new swipe listener and installs it on the whole list, replacing any
		// earlier one.
		listData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position_abs, long id) {
				// catch touch on item here

				if(enableTutorial){				
					Toast toast = new Toast(getActivity());
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout_toast);
					toast.show();
					enableTutorial = false;
				}
				
				enableSlide = true;
				// swiping the selected item in either direction deletes its record and image
				SwipeListViewTouchListener_before touchListener = 
						new SwipeListViewTouchListener_before(
								listData, 
								new SwipeListViewTouchListener_before.OnSwipeCallback() {


										@Override
										public void onSwipeLeft(
												ListView listView,
												final int[] reverseSortedPositions) {
											// selectedId and fileLoc are read at swipe time, so
											// they hold the last tapped row, not the swiped
											// position.
											deleteRecord(selectedId);
											
											File img = new File(fileLoc);
											img.delete();
											// Re-querying drops the deleted row from the list;
											// removing the listeners afterwards means another
											// swipe needs a new tap to re-arm it.
											showInList();
											listData.setOnTouchListener(null);
											listData.setOnScrollListener(null);
										}


					
										@Override
										public void onSwipeRight(
												ListView listView,
												final int[] reverseSortedPositions) {
											// Same steps as a left swipe.
											deleteRecord(selectedId);

											File img = new File(fileLoc);
											img.delete();
											
											showInList();
											listData.setOnTouchListener(null);
											listData.setOnScrollListener(null);
											
										}
							     }, 
							     true, 
							     false);
				
				
				
				listData.setOnTouchListener(touchListener);
				listData.setOnScrollListener(touchListener.makeScrollListener());

				posit = position_abs;
				// These hidden views are bound to _id and img_loc by showInList, so their text
				// identifies the tapped record.
				TextView c = (TextView) view.findViewById(R.id.txtIDhidden);
				TextView loc = (TextView) view.findViewById(R.id.txtLochidden);
				fileLoc = loc.getText().toString().replace("file://", "");
				selectedId = c.getText().toString();
	

				// change item background
				if (row != null) {
					row.setBackgroundColor(Color.WHITE);
				}
				row = view;
				// change the color
				view.setBackgroundColor(Color.YELLOW);

			}
		});
	}

	/**
	 * Rebuilds the adapter from a fresh cursor. fields and viewInLayout pair up by index: _id goes
	 * to txtIDhidden, img_loc to both txtLochidden and graphView, HeartRate to txtHR, date to
	 * txtDate and description to achievedPercent. Changing one array without the other misbinds
	 * the columns.
	 */
	private void showInList() {
		Cursor cursor = getCursor();
		int[] viewInLayout = { R.id.txtIDhidden, R.id.txtLochidden, R.id.txtHR,
				R.id.txtDate, R.id.graphView, R.id.achievedPercent };
		String[] fields = new String[] { DbConstants._ID,
				DbConstants.IMAGE_LOCATIION, DbConstants.HEARTBEAT,
				DbConstants.DATE, DbConstants.IMAGE_LOCATIION,
				DbConstants.DESCRIPTION };
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(),
				R.layout.data_item_without_round, cursor, fields, viewInLayout);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor, int column) {
				// Returning false leaves every view to the adapter's default text or image
				// binding.
				return false;
			}
		});
		listData.setAdapter(adapter);
		position = adapter.getCursor().getPosition();

	}

	void baseAdapter() {

	}

	/**
	 * The returned cursor comes from the raw query, which selects every column of heart ordered by
	 * _id descending; AUTOINCREMENT ids only grow, so the newest reading comes first.
	 */
	private Cursor getCursor() {
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		String[] resultColumns = { DbConstants._ID, DbConstants.HEARTBEAT,
				DbConstants.DESCRIPTION, DbConstants.DATE,
				DbConstants.IMAGE_LOCATIION };

		Cursor cursor = db.query(DbConstants.TABLE_NAME, resultColumns, null,
				null, null, null, null);

		final String MY_QUERY = "select * from " + DbConstants.TABLE_NAME
				+ " order by " + DbConstants._ID + " desc";
		cursor.close();
		cursor = db.rawQuery(MY_QUERY, null);

		// The activity deactivates this cursor when stopped, requeries it on restart and closes it
		// when destroyed.
		getActivity().startManagingCursor(cursor);
		return cursor;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Deletes the heart row whose _id equals recordID, passed as a bound argument; an id with no
	 * match deletes nothing.
	 */
	private void deleteRecord(String recordID) {

		// getReadableDatabase returns the same writable database as getWritableDatabase unless
		// opening for writing fails.
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		db.delete(DbConstants.TABLE_NAME, DbConstants._ID + "=?",
				new String[] { recordID });
	}

	/**
	 * Column order sets the indexes data() reads: 1 age, 2 gender, 3 weight, 4 height, 5 auto
	 * mode, 6 sound.
	 */
	private Cursor userGetCursor() {
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		String[] resultColumns = { DbConstants._ID, DbConstants.AGE,
				DbConstants.GENDER, DbConstants.WEIGHT,
				DbConstants.HEIGHT, DbConstants.AUTO_MODE_ENABLE,
				DbConstants.SOUND_ENABLE };
		Cursor cursor = db.query(DbConstants.TABLE_NAME2, resultColumns, null,
				null, null, null, null);

		getActivity().startManagingCursor(cursor);
		return cursor;
	}

	public void data() {

		Cursor cursor = userGetCursor();
		// Every row is read in turn, so with several rows the last one wins; with only the default
		// row the fields become "--", "Male", "--", "--", "true" and "false".
		while (cursor.moveToNext()) {
			ageFromDB = cursor.getString(1);
			genderFromDB = cursor.getString(2);
			weightFromDB = cursor.getString(3);
			heightFromDB = cursor.getString(4);
			modeFromDB = cursor.getString(5);
			soundFromDB = cursor.getString(6);

		}
	}
}
