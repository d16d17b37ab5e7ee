/*
 * Holds one sponsor's fields, filled by column name from the current cursor row, and writes them
 * back with updateDatabase.
 */
package com.mibenex.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.DatabaseHandler;

public class Sponsor {
	
	public int id;
	public String name;
	public String type;
	public int image;
	public int payment;
	public int lastSponsorshipTime;
	
	public Sponsor() {
		
	}
	
	public Sponsor(Cursor curSponsor) {
		this();

		this.id = curSponsor.getInt(curSponsor.getColumnIndex("id"));
		this.name = curSponsor.getString(curSponsor.getColumnIndex("name"));
		this.type = curSponsor.getString(curSponsor.getColumnIndex("type"));
		this.image = curSponsor.getInt(curSponsor.getColumnIndex("image"));
		this.payment = curSponsor.getInt(curSponsor.getColumnIndex("payment"));
		this.lastSponsorshipTime = curSponsor.getInt(curSponsor.getColumnIndex("lastSponsorshipTime"));
	}
	
	/**
	 * Updates the sponsor row whose id matches this object, writing every field but id; returns
	 * true when at least one row changed and false when none matched.
	 */
	public boolean updateDatabase(DatabaseHandler dbHandler) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("type", type);
		values.put("image", image);
		values.put("payment", payment);
		values.put("lastSponsorshipTime", lastSponsorshipTime);
		int updateFlag = db.update("sponsor", values, "id" + "=" + id, null);
		
		return updateFlag > 0;
	}
	
}
