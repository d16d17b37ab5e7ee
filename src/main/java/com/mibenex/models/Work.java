/*
 * Holds the single work record kept as the row with id 1 of the work table, and turns it into
 * JSON. An instance built from a cursor keeps the DatabaseHandler for later writes; startWork and
 * stopWorking change fields and then write them back through updateDatabase. toJson walks
 * statusRowsObjects, so that list must first be set by startWork or updateWorkStatus.
 */
package com.mibenex.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.mibenex.DatabaseHandler;

import java.util.ArrayList;

public class Work {

	private DatabaseHandler db;
	@Expose
	public int id;
	@Expose
	public int working;
	@Expose
	public int fastWork;
	@Expose
	public int destinationId;
	@Expose
	public int startTime;
	@Expose
	public int endTime;
	@Expose
	public int stage;
	// used for building
	public ArrayList<WorkStatus> statusRowsObjects;

	@Expose
	public ArrayList<String> statusRows;
	public static String TAG = "Work";

	public Work() {

	}

	/**
	 * The cursor must already sit on a row with these seven columns. The no-argument constructor
	 * leaves db null, so only instances made here can use the database methods.
	 */
	public Work(DatabaseHandler db, Cursor res) {
		this();
		this.db = db;
		this.id = res.getInt(res.getColumnIndex("id"));
		this.working = res.getInt(res.getColumnIndex("working"));
		this.fastWork = res.getInt(res.getColumnIndex("fastWork"));
		this.destinationId = res.getInt(res.getColumnIndex("destinationId"));
		this.startTime = res.getInt(res.getColumnIndex("startTime"));
		this.endTime = res.getInt(res.getColumnIndex("endTime"));
		this.stage = res.getInt(res.getColumnIndex("stage"));
	}

	public boolean startWork(int destinationId, int start, int end) {
		this.working = 1;
		this.destinationId = destinationId;
		this.startTime = start;
		this.endTime = end;
		this.stage = 0;

		// The list is cleared in memory before the table is emptied, so both start the new work
		// with no status rows.
		this.statusRowsObjects = new ArrayList<WorkStatus>();
		this.emptyWorkStatus();
		this.updateDatabase();
		return true;
	}

	public void stopWorking() {
		this.working = 0;
		this.updateDatabase();
	}
	
	/**
	 * Deletes all rows from the workstatus table
	 */
	protected void emptyWorkStatus() {
		// Removes every row in workstatus, not only the rows tied to this work.
		SQLiteDatabase test = db.getWritableDatabase();
		test.execSQL("DELETE FROM " + "workstatus");
	}

	public void updateWorkStatus() {
		this.statusRowsObjects = db.getWorkStatusArray();
	}

	public boolean updateDatabase() {
		SQLiteDatabase test = db.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("working", this.working);
		cv.put("fastWork", this.fastWork);
		cv.put("destinationId", this.destinationId);
		cv.put("startTime", this.startTime);
		cv.put("endTime", this.endTime);
		cv.put("stage", this.stage);

		// Any positive id counts as an existing row, and the update always targets id 1. For
		// example, id 0 inserts a row with id 1 and sets id to 1, so the next call updates that
		// row.
		if (this.id > 0) {
			Log.v(TAG, "updating work table");
			test.update("work", cv, "id=1", null);
		} else {
			this.id = 1;
			cv.put("id", 1);
			test.insert("work", null, cv);
		}
		return true;
	}

	public String toJson() {
		// Rebuilt on each call, so each element holds a status as an embedded JSON string. Only
		// @Expose fields are written, so db and statusRowsObjects stay out.
		this.statusRows = new ArrayList<String>();
		for (WorkStatus ws : this.statusRowsObjects) {
			String wsJson = ws.toJson();
			this.statusRows.add(wsJson);
		}
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.create();
		String json = gson.toJson(this);
		return json;
	}

}
