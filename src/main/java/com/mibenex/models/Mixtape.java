/*
 * Treats a mixtape as collection media whose members come from joining the media table with the
 * mixtapeitems pivot table on the mixtape's id. getItems runs that join and reloads each member
 * through the handler; toJson runs the same join itself and adds the members as an items array,
 * falling back to the base JSON when no handler is set.
 */
package com.mibenex.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.DatabaseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mixtape: media whose items are linked through the mixtape pivot table.
 */
public class Mixtape extends Media {
    /**
     * The type value that Media.createJsonObject checks to decide whether to list item titles.
     */
    public static final int TYPE_ID = 5;

    public Mixtape() {
        super();
    }

    public Mixtape(DatabaseHandler dbHandler) {
        super(dbHandler);
    }

    public Mixtape(Cursor res){
        super(res);
    }

    public Mixtape(DatabaseHandler dbHandler, Cursor res){
        super(dbHandler,res);
    }

    @Override
    public String toJson() {
        // Without a handler there is no database to query, so the result carries no items key.
        if (this.dbHandler == null) {
            return super.toJson();
        }

        JSONObject obj = createJsonObject();

        ArrayList<Media> items = new ArrayList<Media>();

        SQLiteDatabase db = this.dbHandler.getReadableDatabase();
        // There is no ORDER BY, so items come in whatever order SQLite returns, and a member
        // listed twice in the pivot table appears twice.
        String selectPivotQuerySql = "SELECT m.* FROM " + "media" + " m JOIN " + "mixtapeitems" + " p ON m.id = p.itemId WHERE p.mixtapeId = " + this.id;
        Cursor res =  db.rawQuery( selectPivotQuerySql, null );
        try {
            res.moveToFirst();

            while(res.isAfterLast() == false) {
                int itemId = res.getInt(res.getColumnIndex("id"));
                // The joined row supplies only the id; getMediaObject loads the full object, and
                // ids of zero or below are skipped.
                if (itemId > 0){
                    Media item = dbHandler.getMediaObject(itemId);
                    items.add(item);
                }

                res.moveToNext();
            }
        }
        finally {
            if (res != null) {
                res.close();
            }
        }

        try {
            obj.put("items", itemsJsonArray(items));
        }
        catch (JSONException e) {
        }

        return obj.toString();
    }

    @Override
    public ArrayList<Media> getItems() {
        ArrayList<Media> items = new ArrayList<Media>();

        // Unlike toJson this has no null check, so call it only on a mixtape built with a handler.
        SQLiteDatabase db = this.dbHandler.getReadableDatabase();
        String selectPivotQuerySql = "SELECT m.* FROM " + "media" + " m JOIN " + "mixtapeitems" + " p ON m.id = p.itemId WHERE p.mixtapeId = " + this.id;
        Cursor res =  db.rawQuery( selectPivotQuerySql, null );
        try {
            res.moveToFirst();

            while(res.isAfterLast() == false) {
                int itemId = res.getInt(res.getColumnIndex("id"));
                if (itemId > 0){
                    Media item = dbHandler.getMediaObject(itemId);
                    items.add(item);
                }

                res.moveToNext();
            }
        }
        finally {
            if (res != null) {
                res.close();
            }
        }

        return items;
    }
}
