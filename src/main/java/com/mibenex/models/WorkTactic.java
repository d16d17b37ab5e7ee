/*
 * Holds one row pairing a condition id with a tactic id, read from a cursor and serialized with
 * plain Gson.
 */
package com.mibenex.models;

import android.database.Cursor;

import com.google.gson.Gson;

public class WorkTactic {

	public int id;
	public int conditionId;
	public int tacticId;

	
	public WorkTactic() {
		// blank constructor for GSON
	}
		
	/**
	 * The row needs id, conditionId and tacticId columns.
	 */
	public WorkTactic(Cursor res) {
		this();
		this.id = res.getInt(res.getColumnIndex("id"));
		this.conditionId = res.getInt(res.getColumnIndex("conditionId"));
		this.tacticId = res.getInt(res.getColumnIndex("tacticId"));
	}
	
	public String toJson() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}
	

}
