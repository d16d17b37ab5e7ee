/*
 * Holds the outcome of one work session, either filled field by field, as the Stadium show does
 * with success, gains, end time and grade, or read from a database row.
 */
package com.mibenex.destination;

import android.database.Cursor;

public class WorkHistory {

	public int id;
	public int type;
	public int startTime;
	public int endTime;
	/**
	 * Stadium stores 1 here for a show graded 61 or more and 0 otherwise.
	 */
	public int success;
	public int performanceGrade;
	public int experienceGained;
	public int fansGained;
	public int moneyGained;
	public int albumRevenue;
	public int writtenRhymes;
	public int freestyles;
	public int songs;
	public int callResponses;
	
	public WorkHistory() {
		
	}
	
	/**
	 * Reads the cursor's current row by column name, so the caller must first position the cursor
	 * on a row whose result has every named column.
	 */
	public WorkHistory(Cursor res) {
		this();

		id = res.getInt(res.getColumnIndex("id"));
		type = res.getInt(res.getColumnIndex("type"));
		startTime = res.getInt(res.getColumnIndex("startTime"));
		endTime = res.getInt(res.getColumnIndex("endTime"));
		success = res.getInt(res.getColumnIndex("success"));
		performanceGrade = res.getInt(res.getColumnIndex("performanceGrade"));
		fansGained = res.getInt(res.getColumnIndex("fansGained"));
		experienceGained = res.getInt(res.getColumnIndex("experienceGained"));
		moneyGained = res.getInt(res.getColumnIndex("moneyGained"));
		albumRevenue = res.getInt(res.getColumnIndex("albumRevenue"));
		writtenRhymes = res.getInt(res.getColumnIndex("writtenRhymes"));
		freestyles = res.getInt(res.getColumnIndex("freestyles"));
		songs = res.getInt(res.getColumnIndex("songs"));
		callResponses = res.getInt(res.getColumnIndex("callResponses"));
	}
}
