/*
 * A Media subtype with type id 3; each constructor hands off to the matching Media constructor for
 * handler and cursor loading.
 */
package com.mibenex.models;

import android.database.Cursor;

import com.mibenex.DatabaseHandler;

public class CallResponse extends Media {
	
	public static final int TYPE_ID = 3;

	public CallResponse() {
		super();
	}
	
	public CallResponse(DatabaseHandler dbHandler) {
		super(dbHandler);
	}
	
	public CallResponse(Cursor res) {
		super(res);
	}

	public CallResponse(DatabaseHandler dbHandler, Cursor res) {
		super(dbHandler, res);
	}
}
