/*
 * Media subtype tagged with TYPE_ID 0; each of its constructors only forwards its arguments to the
 * matching Media constructor.
 */
package com.mibenex.models;

import android.database.Cursor;

import com.mibenex.DatabaseHandler;

public class Track extends Media {
    public static final int TYPE_ID = 0;

    public Track() {
        super();
    }

    public Track(DatabaseHandler dbHandlerNew) {
        super(dbHandlerNew);
    }

    public Track(Cursor curMedia) {
        super(curMedia);
    }

    public Track(DatabaseHandler dbHandlerNew, Cursor curMedia) {
        super(dbHandlerNew, curMedia);
    }
}
