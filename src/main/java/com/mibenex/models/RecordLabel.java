/*
 * RecordLabel maps a row of the "recordlabel" table to an object with id, name, image and payment.
 * initializeDatabase seeds that table with a fixed list of labels, inserting one row per call
 * through insertRecordLabel.
 */
package com.mibenex.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RecordLabel {
	public static String TAG = "RecordLabel";
	
	/**
	 * The defaults mean an instance built with the no-argument constructor has zero numbers and an
	 * empty name instead of a null name.
	 */
	public int id = 0;
	public String name = "";
	public int image = 0;
	public int payment = 0;
	
	public RecordLabel() {
		
	}
	
	/**
	 * Reads the cursor's current row, so the caller must have positioned it on a row.
	 */
	public RecordLabel(Cursor sqlResponse) {
		this();
		
		id = sqlResponse.getInt(sqlResponse.getColumnIndex("id"));
		name = sqlResponse.getString(sqlResponse.getColumnIndex("name"));
		image = sqlResponse.getInt(sqlResponse.getColumnIndex("image"));
		payment = sqlResponse.getInt(sqlResponse.getColumnIndex("payment"));
	}
	
	/**
	 * Every call inserts the full list again, with image and payment given for each label.
	 */
	public void initializeDatabase(SQLiteDatabase db) {
		insertRecordLabel(db, "Naughty Boy Ent.", 58, 10000);
		insertRecordLabel(db, "Macroscope Records", 60, 500);
		insertRecordLabel(db, "Fresh Trak Records", 90, 5000);
		insertRecordLabel(db, "Warn A Brotha Records", 36, 2000);
		insertRecordLabel(db, "Death Penalty Ent.", 46, 3500);
		insertRecordLabel(db, "Galactic Music Group", 80, 25000);
		insertRecordLabel(db, "TMI", 68, 200);
		insertRecordLabel(db, "Polymath", 70, 1000);
		insertRecordLabel(db, "DownTown Records", 75, 500);
	}
	
	/**
	 * No id column is supplied, so the row's id is left to the table.
	 */
	protected void insertRecordLabel(SQLiteDatabase db, String name, int image, int payment) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("image", image);
		values.put("payment", payment);
		
		db.insert("recordlabel", null, values);
	}
}
