package com.dratato;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes one heart table row from the public fields; value, descript and img_loc must be set before
 * record() runs. The framework creates the activity before any field can be set, so onCreate
 * records only a value that is already set.
 */
public class Database extends Activity {
	private DBHelper dbhelper = null;
	public int value = -1;
	public String descript = null;
	public String img_loc = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openDatabase();
		if (value != -1)
			record();	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeDatabase();
	}
	
	public int getValue(){
		return this.value;
	}
	
	public void setValue(int i){
		this.value = i;
	}
	
	public String getDes(){
		return this.descript;
	}
	
	public void setDes(String i){
		this.descript = i;
	}
	
	public String getImg_loc(){
		return this.img_loc;
	}
	
	public void setImg_loc(String path){
		this.img_loc = path;
	}
	
	private void openDatabase(){
		dbhelper =  new DBHelper(this);		
	}
	
	private void closeDatabase(){
		dbhelper.close();
	}
	public void record(){
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		// Zero-padded fields make the stored text sort in time order, so string comparison matches
		// chronology.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		
		// An unset value stores -1; unset descript and img_loc store null.
		values.put(DbConstants.HEARTBEAT,value);
		values.put(DbConstants.DATE,str);
		values.put(DbConstants.DESCRIPTION,descript);
		values.put(DbConstants.IMAGE_LOCATIION,img_loc);
		db.insert(DbConstants.TABLE_NAME, null, values);
	}
	
}
