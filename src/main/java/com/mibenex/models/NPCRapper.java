/*
 * Holds one row of the npcrapper table and keeps it in step with the database. The Cursor
 * constructor and updateAttributes copy a row in, updateDatabase writes name, style and overall
 * back by id, and the two random pickers load a row chosen by SQLite. The handler is passed to
 * each database method and never stored.
 */
package com.mibenex.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.DatabaseHandler;

public class NPCRapper {

    public int id = 0;
    public String name = "";
    public String style = "";
    public int overall = 0;

    public NPCRapper() {
    }

    public NPCRapper(Cursor res) {
        this();
        updateAttributes(res);
    }

    /**
     * Reads the cursor's current row by column name; the constructor and both random pickers share
     * it, so all three fill the same four fields.
     */
    public void updateAttributes(Cursor res) {
        this.id = res.getInt(res.getColumnIndex("id"));
        this.name = res.getString(res.getColumnIndex("name"));
        this.style = res.getString(res.getColumnIndex("style"));
        this.overall = res.getInt(res.getColumnIndex("overall"));
    }

    /**
     * The id only selects the row and is never written; returns true when at least one row
     * changed.
     */
    public boolean updateDatabase(DatabaseHandler dbHandler) {
        SQLiteDatabase db = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", this.name);
        contentValues.put("style", this.style);
        contentValues.put("overall", this.overall);

        int result = db.update("npcrapper", contentValues, "id=" + this.id, null);

        if (result < 1) return false;
        else return true;
    }

    public void setToRandomRapper(DatabaseHandler dbHandler) {
        SQLiteDatabase db = dbHandler.getReadableDatabase();
        // ORDER BY RANDOM() LIMIT 1 returns a single row picked at random; with an empty table the
        // cursor is already after the last row and every field keeps its old value.
        String selectQuerySql = "SELECT * FROM " + "npcrapper" + " " + " ORDER BY RANDOM() LIMIT 1";
        Cursor res =  db.rawQuery( selectQuerySql, null );
        try {
            res.moveToFirst();

            if (res.isAfterLast() == false) {
                this.updateAttributes(res);
            }
        }
        finally {
            if (res != null) {
                res.close();
            }
        }
    }

    public void setToRandomHeadliningRapper(DatabaseHandler dbHandler) {
        SQLiteDatabase db = dbHandler.getReadableDatabase();
        // overall > 69 admits only rappers rated 70 or higher; if none qualify, the object is left
        // unchanged as in setToRandomRapper.
        String selectQuerySql = "SELECT * FROM " + "npcrapper" + " WHERE overall > 69 ORDER BY RANDOM() LIMIT 1";
        Cursor res =  db.rawQuery( selectQuerySql, null );
        try {
            res.moveToFirst();

            if (res.isAfterLast() == false) {
                this.updateAttributes(res);
            }
        }
        finally {
            if (res != null) {
                res.close();
            }
        }
    }
}
