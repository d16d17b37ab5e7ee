/*
 * An Album is a Media whose tracks are linked through the albumitems table. Both toJson and
 * getItems join media to albumitems on this album's id, read each row's id and load the full
 * object with getMediaObject. toJson also adds those items as an "items" array on top of the base
 * fields, and uses the plain Media JSON when no database handler is set.
 */
package com.mibenex.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.DatabaseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Album extends Media {

	public static final int TYPE_ID = 6;


	public Album() {
		super();
	}
	
	public Album(Cursor res) { 
		super(res);
	}

	public Album(DatabaseHandler dbHandler) {
		super(dbHandler);		
	}
	
	public Album(DatabaseHandler dbHandler, Cursor res) { 
		super(dbHandler, res);
	}
	
	@Override
	public String toJson() {
		
		// if we dont have a db handler then fall back to the base json
		if (this.dbHandler == null) {
			
			return super.toJson();
		}

		JSONObject obj = createJsonObject();

		ArrayList<Media> items = new ArrayList<Media>();
		
		SQLiteDatabase db = this.dbHandler.getReadableDatabase();
		
		// join along P table and get all items
		String query = "SELECT m.* FROM media m JOIN albumitems p ON m.id = p.itemId WHERE p.albumId = " + this.id; 
		
		Cursor res = db.rawQuery(query, null);
		try {
			// On an empty result, moveToFirst leaves the cursor past the end, so the loop does not
			// run and the items list stays empty.
			res.moveToFirst();
			while(res.isAfterLast() == false){
				
				int resId = res.getInt(res.getColumnIndex("id"));
				
				// Rows whose id is zero or less are skipped instead of being loaded.
				if (resId > 0) {		
					Media media = this.dbHandler.getMediaObject(resId);
					items.add(media);
				}
				
			    res.moveToNext();
			}
		} finally {
			// The finally block closes the cursor even when loading a media object throws.
			if (res != null) { res.close(); }
		}		
				
		try {			
			// A JSONException is swallowed, so the JSON is returned without the items array.
			obj.put("items", itemsJsonArray(items));
		} catch (JSONException e) {}
		
		return obj.toString();
	}
	
	@Override
	public ArrayList<Media> getItems() {
		
		ArrayList<Media> items = new ArrayList<Media>();
		
		// The database handler is used with no fallback here, so the album must have been built
		// with one.
		SQLiteDatabase db = this.dbHandler.getReadableDatabase();
		
		// join along P table and get all items
		String query = "SELECT m.* FROM media m JOIN albumitems p ON m.id = p.itemId WHERE p.albumId = " + this.id; 
		
		Cursor res = db.rawQuery(query, null);
		try {
			res.moveToFirst();
			while(res.isAfterLast() == false){
				
				int resId = res.getInt(res.getColumnIndex("id"));
				
				if (resId > 0) {
					
					Media media = this.dbHandler.getMediaObject(resId);
					
					items.add(media);
				}
				
			    res.moveToNext();
			}
		} finally {
			if (res != null) { res.close(); }
		}
				
		return items;		
	}
}
