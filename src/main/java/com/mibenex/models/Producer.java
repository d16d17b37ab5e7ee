/*
 * Producer maps a row of the "producer" table to an object with id, name and rating. From those,
 * it derives a display string and a title. initializeDatabase seeds the table with a fixed list of
 * names and ratings through insertProducer, which writes one row per call.
 */
package com.mibenex.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Producer {
	public int id;
	public String title;
	public String name;
	public int rating;
	public String displayValue;
	
	public Producer() {
		
	}
	
	/**
	 * Reads the cursor's current row, so the caller must position the cursor first. displayValue
	 * is built from name and rating: a producer with rating 40 becomes "Producer: " + name + "
	 * (40)". title simply repeats name.
	 */
	public Producer(Cursor sqlResponse) {
		this();
		id = sqlResponse.getInt(sqlResponse.getColumnIndex("id"));
		name = sqlResponse.getString(sqlResponse.getColumnIndex("name"));
		rating = sqlResponse.getInt(sqlResponse.getColumnIndex("rating"));
		displayValue = "Producer: " + name + " (" + rating + ")";
		title = name;
	}
	
	/**
	 * The ratings run in non-decreasing order from 10 to 99, and several values repeat, such as
	 * 40, 55 and 95. Calling this again on the same database inserts the whole list a second time,
	 * unless the table's schema rejects duplicates.
	 */
	public void initializeDatabase(SQLiteDatabase db) {
		insertProducer(db, "Da Homey", 10);
		insertProducer(db, "Ellz Beatz", 13);
		insertProducer(db, "Moe Betta", 15);
		insertProducer(db, "DJ Scraps", 17);
		insertProducer(db, "DJ5X", 20);
		insertProducer(db, "Scrabl", 25);
		insertProducer(db, "Vanillo", 28);
		insertProducer(db, "Hitmon", 30);
		insertProducer(db, "Rodney B", 33);
		insertProducer(db, "DJ Cassle", 35);
		insertProducer(db, "Trunk Man", 37);
		insertProducer(db, "Scot Torch", 38);
		insertProducer(db, "Nockolay", 40);
		insertProducer(db, "DJ Cmon", 40);
		insertProducer(db, "Paul Purple", 45);
		insertProducer(db, "Row Ave", 48);
		insertProducer(db, "Diz Challenger", 49);
		insertProducer(db, "VOLT Live", 49);
		insertProducer(db, "The Rizzo", 50);
		insertProducer(db, "Ear Sugar", 50);
		insertProducer(db, "Protopipes", 51);
		insertProducer(db, "The Beatmaker", 53);
		insertProducer(db, "Tough Kix", 55);
		insertProducer(db, "Yung Simba", 55);
		insertProducer(db, "NPC 4000", 55);
		insertProducer(db, "Soundtraqz", 58);
		insertProducer(db, "Epic Poetry", 58);
		insertProducer(db, "Speed Knotz", 59);
		insertProducer(db, "Minneapolis", 60);
		insertProducer(db, "DJ Slippers", 61);
		insertProducer(db, "Kev Green", 62);
		insertProducer(db, "Dopemind", 64);
		insertProducer(db, "Uh Oh", 65);
		insertProducer(db, "Madlab", 68);
		insertProducer(db, "Soundsmasha", 68);
		insertProducer(db, "DJ Payola", 70);
		insertProducer(db, "Rayon Leslie", 70);
		insertProducer(db, "DJ Wax Luthor", 71);
		insertProducer(db, "The Chemistry", 74);
		insertProducer(db, "Mr. Port", 74);
		insertProducer(db, "Pete Rack", 75);
		insertProducer(db, "The Beatmajors", 77);
		insertProducer(db, "Statistics Xtra", 78);
		insertProducer(db, "Powa Girl", 80);
		insertProducer(db, "No Papers", 85);
		insertProducer(db, "DJ Best", 85);
		insertProducer(db, "Just Blitz", 89);
		insertProducer(db, "Swiss Beads", 89);
		insertProducer(db, "Lumbaland", 90);
		insertProducer(db, "Conway West", 95);
		insertProducer(db, "Choc Milk", 95);
		insertProducer(db, "The Jupiterz", 95);
		insertProducer(db, "Dr. Day", 96);
		insertProducer(db, "J Scrilla", 99);
	}
	
	/**
	 * Supplies only name and rating, with no id column, so the row's id is left to the table.
	 */
	protected void insertProducer(SQLiteDatabase db, String name, int rating) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("rating", rating);
		
		db.insert("producer", null, values);
	}
}
