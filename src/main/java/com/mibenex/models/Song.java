/*
 * Media subtype whose TYPE_ID 2 is the type passed to getMediaArray when song lists are fetched;
 * each constructor only forwards to Media.
 */
package com.mibenex.models;

import android.database.Cursor;

import com.mibenex.DatabaseHandler;

public class Song extends Media {
    public static final int TYPE_ID = 2;

    public Song() {
        super();
    }

    public Song(DatabaseHandler dbHandlerNew) {
        super(dbHandlerNew);
    }

    public Song(Cursor curMedia) {
        super(curMedia);
    }

    public Song(DatabaseHandler dbHandlerNew, Cursor curMedia) {
        super(dbHandlerNew, curMedia);
    }
}
