/*
 * Media subtype whose type id is 1; each constructor passes its arguments straight to the matching
 * Media constructor.
 */
package com.mibenex.models;

import android.database.Cursor;

import com.mibenex.DatabaseHandler;

public class WrittenRhyme extends Media {

	public static final int TYPE_ID = 1;

	/**
	 * Gson constructor
	 */
	public WrittenRhyme() {
	}
	
	public WrittenRhyme(DatabaseHandler db) {
		super(db);
	}

	public WrittenRhyme(Cursor res) {
		super(res);
	}

	public WrittenRhyme(DatabaseHandler db, Cursor res) {
		super(db, res);
	}

}
