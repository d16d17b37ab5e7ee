/*
 * Holds one workstatus row read from a cursor and converts it to JSON. Work collects these and
 * stores each one's JSON string in its own output.
 */
package com.mibenex.models;

import android.database.Cursor;

import com.google.gson.Gson;

public class WorkStatus {

	public int id;
	public String title;
	public int time;
	public int type;
	public int confidence;
	public int ovr;
	public int xp;
	public int money;
	public int image;
	public int fans;
	public String custom;
	
	public WorkStatus() {
		
	}
	
	/**
	 * The cursor must be on a row with all eleven columns; title and custom are read as strings
	 * and the rest as ints.
	 */
	public WorkStatus(Cursor res) {
		this();
		this.id = res.getInt(res.getColumnIndex("id"));
		this.title = res.getString(res.getColumnIndex("title"));
		this.time = res.getInt(res.getColumnIndex("time"));
		this.type = res.getInt(res.getColumnIndex("type"));
		this.ovr = res.getInt(res.getColumnIndex("ovr"));
		this.xp = res.getInt(res.getColumnIndex("xp"));
		this.money = res.getInt(res.getColumnIndex("money"));
		this.confidence = res.getInt(res.getColumnIndex("confidence"));
		this.image = res.getInt(res.getColumnIndex("image"));
		this.fans = res.getInt(res.getColumnIndex("fans"));
		this.custom = res.getString(res.getColumnIndex("custom"));
	}
	
	public String toJson() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}
	

}
