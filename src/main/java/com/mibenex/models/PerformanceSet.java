/*
 * Treats a performance set as collection media whose members come from joining the media table
 * with the performancesetitems pivot table on performanceSetId. toJson reuses getItems to add an
 * items array, and falls back to the base JSON when no handler is attached, since getItems needs
 * one.
 */
package com.mibenex.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.DatabaseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A performance set: media whose items are linked through the performance set pivot table.
 */
public class PerformanceSet extends Media {
    /**
     * Checked by Media.createJsonObject to decide whether this media lists its item titles.
     */
    public static final int TYPE_ID = 4;

    public PerformanceSet() {
          super();
    }

    public PerformanceSet(DatabaseHandler dbHandler) {
        super(dbHandler);
    }

    public PerformanceSet(Cursor res) {
        super(res);
    }

    public PerformanceSet(DatabaseHandler dbHandler, Cursor res){
        super(dbHandler,res);
    }

    @Override
    public String toJson() {
        if (this.dbHandler == null) {
            return super.toJson();
        }

        JSONObject obj = createJsonObject();

        ArrayList<Media> items = this.getItems();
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

        SQLiteDatabase db = this.dbHandler.getReadableDatabase();
        // There is no ORDER BY, so member order is whatever SQLite returns; only each joined row's
        // id is used, and getMediaObject loads the full object for ids above zero.
        String selectPivotQuerySql = "SELECT m.* FROM " + "media" + " m JOIN " + "performancesetitems" + " p ON m.id = p.itemId WHERE p.performanceSetId = " + this.id;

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
