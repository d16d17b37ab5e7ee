/*
 * A Media subtype with type id 7; each of its four constructors only passes through to Media.
 */
package com.mibenex.models;

import android.database.Cursor;

import com.mibenex.DatabaseHandler;

public class BattleRhyme extends Media {

	public static final int TYPE_ID = 7;

	public BattleRhyme() {
		super();
	}

	public BattleRhyme(DatabaseHandler dbHandler) {
		super(dbHandler);		
	}

	public BattleRhyme(Cursor res) {
		super(res);		
	}

	public BattleRhyme(DatabaseHandler dbHandler, Cursor res) {
		super(dbHandler, res);
	}
}
