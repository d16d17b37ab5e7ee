/*
 * Seeds and reads the npcrapper table of rival rappers. initializeDatabase writes the fixed roster
 * of 50 rows through the SQLiteDatabase it is handed, so it needs no DatabaseHandler. The three
 * getters instead open the database through dbHandler, so they need the one-argument constructor.
 * Each getter runs one query and builds an NPCRapper from the first row if there is one. Otherwise
 * it returns the empty NPCRapper made by the no-argument constructor, so a getter that finishes
 * normally never returns null.
 */
package com.mibenex.defaults;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.DatabaseHandler;
import com.mibenex.models.NPCRapper;
import com.mibenex.models.Player;

public class DefaultsNPCRappers {
    public static String TAG = "DefaultsNPCRappers";

    /**
     * Null after the no-argument constructor; getRapper, getBeefRapper and getRandomRapper all
     * dereference it.
     */
    public DatabaseHandler dbHandler;

    public DefaultsNPCRappers(DatabaseHandler parameterDbHandler) {
        this();
        dbHandler = parameterDbHandler;
    }

    public DefaultsNPCRappers() {

    }

    /**
     * Writes the 50 rows in the listed order, one insert each, without looking for rows already
     * present; the third argument is the overall value stored for that rapper.
     */
    public void initializeDatabase(SQLiteDatabase db) {

        insertRapper(db, "Dirty Diggins", "Hustler", 5);
        insertRapper(db, "B-More", "Hustler", 10);
        insertRapper(db, "Lyricky", "Lyricist", 7);
        insertRapper(db, "2-Stylez", "Hustler", 8);
        insertRapper(db, "Naan Syntz", "Well-Rounded", 15);
        insertRapper(db, "Steak Knyfe", "Hustler", 16);
        insertRapper(db, "Peerson Wiley", "Well-Rounded", 20);
        insertRapper(db, "Lil Sharky", "Lyricist", 19);
        insertRapper(db, "Well Dun", "Social Commentator", 18);
        insertRapper(db, "Nicety", "Well-Rounded", 25);
        insertRapper(db, "Kenny Dij", "Party Rapper", 30);
        insertRapper(db, "Great Skott", "Lyricist", 24);
        insertRapper(db, "Patty Cake", "Hustler", 26);
        insertRapper(db, "O-Sean", "Lyricist", 31);
        insertRapper(db, "Kid Incredible", "Well-Rounded", 35);
        insertRapper(db, "Crush Da Killa", "Hustler", 40);
        insertRapper(db, "Tenso", "Social Commentator", 37);
        insertRapper(db, "X-Act", "Lyricist", 44);
        insertRapper(db, "Ike Dizzle", "Well-Rounded", 44);
        insertRapper(db, "Jets-On", "Party Rapper", 48);
        insertRapper(db, "Jeremy Biggs", "Well-Rounded", 41);
        insertRapper(db, "OMGWTFBBQ", "Party Rapper", 52);
        insertRapper(db, "Fire Drizzle", "Party Rapper", 50);
        insertRapper(db, "Poster Girl", "Well-Rounded", 55);
        insertRapper(db, "Sad Panda", "Social Commentator", 57);
        insertRapper(db, "Cyborg G", "Lyricist", 60);
        insertRapper(db, "Lady Ever", "Hustler", 63);
        insertRapper(db, "Comic Book Jones", "Lyricist", 64);
        insertRapper(db, "Trife Skilla", "Hustler", 74);
        insertRapper(db, "Red Alpha", "Well-Rounded", 71);
        insertRapper(db, "D Zaire", "Social Commentator", 75);
        insertRapper(db, "Quest 4", "Social Commentator", 78);
        insertRapper(db, "Ologist", "Lyricist", 80);
        insertRapper(db, "Caf Fiend", "Party Rapper", 80);
        insertRapper(db, "Croode", "Hustler", 82);
        insertRapper(db, "She Banks", "Well-Rounded", 86);
        insertRapper(db, "Caliph X", "Well-Rounded", 88);
        insertRapper(db, "Status Flo", "Lyricist", 89);
        insertRapper(db, "Dr. Yo", "Hustler", 84);
        insertRapper(db, "Kettle Black", "Hustler", 90);
        insertRapper(db, "Homegirl Fessa", "Well-Rounded", 91);
        insertRapper(db, "Shoq", "Party Rapper", 89);
        insertRapper(db, "Qonqrete", "Lyricist", 95);
        insertRapper(db, "Bruce Wang", "Well-Rounded", 94);
        insertRapper(db, "Hyper Sniper", "Well-Rounded", 95);
        insertRapper(db, "J-O", "Well-Rounded", 93);
        insertRapper(db, "Elementz", "Social Commentator", 90);
        insertRapper(db, "Last Soul", "Lyricist", 95);
        insertRapper(db, "Fundamental", "Well-Rounded", 95);
        insertRapper(db, "Jazz", "Lyricist", 95);

    }

    /**
     * No id value is put in the row here. db.insert reports a failed insert by returning -1, which
     * is not checked, so a failed row is simply absent and the roster goes on with the next call.
     */
    protected void insertRapper(SQLiteDatabase db, String name, String style, int overall) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("style", style);
        values.put("overall", overall);

        db.insert("npcrapper", null, values);
    }

    /**
     * A fixed number matching the 50 insertRapper calls in initializeDatabase, not a count read
     * from the table, so changing the roster means changing this number too.
     */
    public int getRappersCount() {
        return 50;
    }

    public NPCRapper getRapper(int rapperId) {
        NPCRapper rapper = new NPCRapper();

        SQLiteDatabase db = this.dbHandler.getReadableDatabase();

        // rapperId is an int, so the concatenated text can only hold a number.
        String selectQuery = "SELECT * FROM " + "npcrapper" + " WHERE id=" + rapperId;

        Cursor res = db.rawQuery(selectQuery, null);
        try {
            // When no row matches, moveToFirst leaves the cursor after the last row, isAfterLast
            // is true, and the empty NPCRapper made at the top is returned.
            res.moveToFirst();
            if (!res.isAfterLast()) {
                rapper = new NPCRapper(res);
            }
        }
        finally {
            // Closing in finally releases the cursor even if building the NPCRapper throws.
            if (res != null) {
                res.close();
            }
        }

        return rapper;
    }

    public NPCRapper getBeefRapper(Player player) {
        NPCRapper rapper = new NPCRapper();

        SQLiteDatabase db = this.dbHandler.getReadableDatabase();

        // player.beef is used as the npcrapper id; a value that matches no row gives back the
        // empty NPCRapper.
        String selectQuery = "SELECT * FROM " + "npcrapper" + "  WHERE id = " + player.beef;
        Cursor res = db.rawQuery(selectQuery, null);
        try {
            res.moveToFirst();
            if (!res.isAfterLast()) {
                rapper = new NPCRapper(res);
            }
        }
        finally {
            if (res != null) {
                res.close();
            }
        }

        return rapper;
    }

    public NPCRapper getRandomRapper() {
        NPCRapper rapper = new NPCRapper();

        SQLiteDatabase db = this.dbHandler.getReadableDatabase();

        // SQLite's ORDER BY RANDOM() LIMIT 1 orders the rows randomly and keeps one, so any row
        // can come back, and an empty table gives the empty NPCRapper.
        String selectQuery = "SELECT * FROM " + "npcrapper" + "  ORDER BY RANDOM() LIMIT 1";

        Cursor res = db.rawQuery(selectQuery, null);
        try {
            res.moveToFirst();
            if (!res.isAfterLast()) {
                rapper = new NPCRapper(res);
            }
        }
        finally {
            if (res != null) {
                res.close();
            }
        }

        return rapper;
    }
}
