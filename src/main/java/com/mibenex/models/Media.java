/*
 * Holds one row of the media table in public fields, loads it from a Cursor, writes it back by id,
 * and turns it into JSON. Only objects built with a handler can reach the database:
 * updateDatabase, incrementPerformances and the producer lookup in createJsonObject all go through
 * it, while the empty and Cursor-only constructors leave it null. createJsonObject builds the
 * shared key set and toJson wraps it; the collection subclasses override toJson and getItems to
 * add items read from their pivot tables, which itemsJsonArray turns into an array. Chart values
 * change in memory through updateTopChartReading and are stored only when updateDatabase runs.
 */
package com.mibenex.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.mibenex.DatabaseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Media {
    @Expose public int id;
    @Expose public int type;
    @Expose public int createdTime;
    @Expose public String title;
    @Expose public String displayValue;
    @Expose public int backpack;
    @Expose public int producerId;
    @Expose public int trackRating;
    @Expose public int rating;
    @Expose public int uses;
    @Expose public int performances = 0;
    @Expose public int familiarity;
    @Expose public int flow;
    @Expose public int lyricism;
    @Expose public int aggression;
    @Expose public int songwriting;
    @Expose public int influenceId;
    @Expose public int copiesSold;
    @Expose public int popChart;
    @Expose public int rBChart;
    @Expose public int hHChart;
    @Expose public int popChartTally;
    @Expose public int rBChartTally;
    @Expose public int hHChartTally;
    @Expose public int topTen;
    @Expose public int topPopChart;
    @Expose public int topRBChart;
    @Expose public int topHHChart;
    @Expose public int goldenMicNoms;
    @Expose public int goldenMicAwards;
    @Expose public int platHeadNoms;
    @Expose public int platHeadAwards;
    @Expose public int publishedTime;
    @Expose public int createdAtLevel;

	/**
	 * Null unless a handler constructor ran; the database methods dereference it, and
	 * createJsonObject does too when producerId is positive, though it checks for null before
	 * listing item titles.
	 */
	protected DatabaseHandler dbHandler;

	public Media() {
    }

    public Media(DatabaseHandler dbHandler) {
        this();
        this.dbHandler = dbHandler;
    }
	
	/**
	 * Copies each column by name from the cursor's current row, so the caller must first move the
	 * cursor onto a media row; the handler stays null, so use the two-argument form when the
	 * object must save itself.
	 */
	public Media(Cursor res) {
        this();
        this.id = res.getInt(res.getColumnIndex("id"));
        this.type = res.getInt(res.getColumnIndex("type"));
        this.createdTime = res.getInt(res.getColumnIndex("createdTime"));
        this.title = res.getString(res.getColumnIndex("title"));
        this.displayValue = res.getString(res.getColumnIndex("displayValue"));
        this.backpack = res.getInt(res.getColumnIndex("backpack"));
        this.producerId = res.getInt(res.getColumnIndex("producerId"));
        this.trackRating = res.getInt(res.getColumnIndex("trackRating"));
        this.rating = res.getInt(res.getColumnIndex("rating"));
        this.uses = res.getInt(res.getColumnIndex("uses"));
        this.performances = res.getInt(res.getColumnIndex("performances"));
        this.familiarity = res.getInt(res.getColumnIndex("familiarity"));
        this.flow = res.getInt(res.getColumnIndex("flow"));
        this.lyricism = res.getInt(res.getColumnIndex("lyricism"));
        this.aggression = res.getInt(res.getColumnIndex("aggression"));
        this.songwriting = res.getInt(res.getColumnIndex("songwriting"));
        this.influenceId = res.getInt(res.getColumnIndex("influenceId"));

        this.copiesSold = res.getInt(res.getColumnIndex("copiesSold"));
        this.popChart = res.getInt(res.getColumnIndex("popChart"));
        this.rBChart = res.getInt(res.getColumnIndex("rBChart"));
        this.hHChart = res.getInt(res.getColumnIndex("hHChart"));
        this.popChartTally = res.getInt(res.getColumnIndex("popChartTally"));
        this.rBChartTally = res.getInt(res.getColumnIndex("rBChartTally"));
        this.hHChartTally = res.getInt(res.getColumnIndex("hHChartTally"));
        this.topTen = res.getInt(res.getColumnIndex("topTen"));
        this.topPopChart = res.getInt(res.getColumnIndex("topPopChart"));
        this.topRBChart = res.getInt(res.getColumnIndex("topRBChart"));
        this.topHHChart = res.getInt(res.getColumnIndex("topHHChart"));
        this.goldenMicNoms = res.getInt(res.getColumnIndex("goldenMicNoms"));
        this.goldenMicAwards = res.getInt(res.getColumnIndex("goldenMicAwards"));
        this.platHeadNoms = res.getInt(res.getColumnIndex("platHeadNoms"));
        this.platHeadAwards = res.getInt(res.getColumnIndex("platHeadAwards"));
        this.publishedTime = res.getInt(res.getColumnIndex("publishedTime"));
        this.createdAtLevel = res.getInt(res.getColumnIndex("createdAtLevel"));
	}

    /**
     * Chains to the Cursor constructor and then attaches the handler, giving an object that can
     * both read its items and write itself back.
     */
    public Media(DatabaseHandler dbHandler, Cursor res){
        this(res);
        this.dbHandler = dbHandler;
    }

    /**
     * Puts one key per field plus the derived producerName and itemsAsStrings keys; Android's
     * JSONObject.put removes the key for a null value, so a null title or displayValue leaves that
     * key out.
     */
    public JSONObject createJsonObject() {
        JSONObject obj = new JSONObject();
        // A JSONException from any put ends the filling early, and the object is returned with
        // only the keys added before it.
        try {
            obj.put("id", this.id);
            obj.put("type", this.type);
            obj.put("createdTime", this.createdTime);
            obj.put("title", this.title);
            obj.put("displayValue", this.displayValue);
            obj.put("backpack", this.backpack);
            obj.put("producerId", this.producerId);
            obj.put("trackRating", this.trackRating);
            obj.put("rating", this.rating);
            obj.put("uses", this.uses);
            obj.put("performances", this.performances);
            obj.put("familiarity", this.familiarity);

            obj.put("flow", this.flow);
            obj.put("lyricism", this.lyricism);
            obj.put("aggression", this.aggression);
            obj.put("songwriting", this.songwriting);
            obj.put("influenceId", this.influenceId);

            obj.put("copiesSold", this.copiesSold);
            obj.put("popChart", this.popChart);
            obj.put("rBChart", this.rBChart);
            obj.put("hHChart", this.hHChart);
            // The three tally fields go under keys with a top prefix, while updateDatabase uses
            // the column names without it, so readers of this JSON must use these keys.
            obj.put("topPopChartTally", this.popChartTally);
            obj.put("topRBChartTally", this.rBChartTally);
            obj.put("topHHChartTally", this.hHChartTally);
            obj.put("topTen", this.topTen);
            obj.put("topPopChart", this.topPopChart);
            obj.put("topRBChart", this.topRBChart);
            obj.put("topHHChart", this.topHHChart);

            obj.put("goldenMicNoms", this.goldenMicNoms);
            obj.put("goldenMicAwards", this.goldenMicAwards);
            obj.put("platHeadNoms", this.platHeadNoms);
            obj.put("platHeadAwards", this.platHeadAwards);
            obj.put("publishedTime", this.publishedTime);
            obj.put("createdAtLevel", this.createdAtLevel);

            // A positive producerId looks up the producer through dbHandler, so this path needs a
            // handler; zero or negative ids give an empty producerName.
            if (this.producerId > 0) {
                Producer producer = dbHandler.getProducerObject(this.producerId);
                obj.put("producerName", producer.name);
            }
            else {
                obj.put("producerName", "");
            }

            // Collection types (4, 5, 6) also list their item titles as a JSON string
            String stringItems = "";
            if (this.type == PerformanceSet.TYPE_ID || this.type == Mixtape.TYPE_ID || this.type == Album.TYPE_ID) {
                ArrayList<String> stringArray = new ArrayList<String>();

                // The base getItems returns null, so this check keeps plain media from failing
                // here. Subclasses return a list read from their pivot table, which needs the
                // handler: without one no titles are listed.
                ArrayList<Media> items = this.dbHandler == null ? null : this.getItems();
                if (items != null) {
                    for (Media item : items) {
                        stringArray.add(item.title);
                    }
                }

                // With no titles the value stays an empty string rather than an empty array; with
                // titles A and B it becomes the string ["A","B"].
                if (stringArray.size() > 0) {
                    Gson gson = new Gson();
                    stringItems = gson.toJson(stringArray);
                }
            }
            obj.put("itemsAsStrings", stringItems);
        }
        catch (org.json.JSONException e) {
        }

        return obj;
    }

    /**
     * Overwrites every column, id included, of the row whose id equals this.id and returns true
     * when at least one row changed; with no matching row it returns false and inserts nothing.
     */
    public boolean updateDatabase() {
        SQLiteDatabase db = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.id);
        contentValues.put("type", this.type);
        contentValues.put("createdTime", this.createdTime);
        contentValues.put("title", this.title);
        contentValues.put("displayValue", this.displayValue);
        contentValues.put("backpack", this.backpack);
        contentValues.put("producerId", this.producerId);
        contentValues.put("trackRating", this.trackRating);
        contentValues.put("rating", this.rating);
        contentValues.put("uses", this.uses);
        contentValues.put("performances", this.performances);
        contentValues.put("familiarity", this.familiarity);
        contentValues.put("flow", this.flow);
        contentValues.put("lyricism", this.lyricism);
        contentValues.put("aggression", this.aggression);
        contentValues.put("songwriting", this.songwriting);
        contentValues.put("influenceId", this.influenceId);
        contentValues.put("copiesSold", this.copiesSold);
        contentValues.put("popChart", this.popChart);
        contentValues.put("rBChart", this.rBChart);
        contentValues.put("hHChart", this.hHChart);
        contentValues.put("popChartTally", this.popChartTally);
        contentValues.put("rBChartTally", this.rBChartTally);
        contentValues.put("hHChartTally", this.hHChartTally);
        contentValues.put("topTen", this.topTen);
        contentValues.put("topPopChart", this.topPopChart);
        contentValues.put("topRBChart", this.topRBChart);
        contentValues.put("topHHChart", this.topHHChart);
        contentValues.put("goldenMicNoms", this.goldenMicNoms);
        contentValues.put("goldenMicAwards", this.goldenMicAwards);
        contentValues.put("platHeadNoms", this.platHeadNoms);
        contentValues.put("platHeadAwards", this.platHeadAwards);
        contentValues.put("publishedTime", this.publishedTime);
        contentValues.put("createdAtLevel", this.createdAtLevel);

        int result = db.update("media", contentValues, "id=" + this.id, null);

        if (result < 1) return false;
        else return true;
    }

    /**
     * Base media have no items: null tells createJsonObject to list no titles, while the
     * collection subclasses override this with a pivot-table query.
     */
    public ArrayList<Media> getItems() {
        return null;
    }

    /**
     * Gives only the shared keys; collection subclasses add an items array on top when they have a
     * handler.
     */
    public String toJson() {
        JSONObject obj = createJsonObject();
        return obj.toString();
    }

    /**
     * The items key of a collection: a JSON array of the items' JSON objects.
     */
    protected static JSONArray itemsJsonArray(ArrayList<Media> items) {
        // Each item contributes its full createJsonObject output, so nested items carry their own
        // producerName and itemsAsStrings; an empty list gives [].
        JSONArray array = new JSONArray();
        for (Media item : items) {
            array.put(item.createJsonObject());
        }
        return array;
    }

    /**
     * Adds one and saves the whole row; the result of updateDatabase is dropped, so when no row
     * matches, the new count exists only in memory.
     */
    public void incrementPerformances() {
        this.performances += 1;
        this.updateDatabase();
    }

    // Keeps the best (lowest non-zero) position reached on each chart
    public void updateTopChartReading() {
        // A zero current value is skipped and a zero best value is always replaced: best 0 and
        // current 12 gives 12, then current 5 lowers it to 5, current 20 keeps 5.
        if (this.popChart > 0 && (this.popChart < this.topPopChart || this.topPopChart == 0)) {
            this.topPopChart = this.popChart;
        }
        if (this.hHChart > 0 && (this.hHChart < this.topHHChart || this.topHHChart == 0)) {
            this.topHHChart = this.hHChart;
        }
        if (this.rBChart > 0 && (this.rBChart < this.topRBChart || this.topRBChart == 0)) {
            this.topRBChart = this.rBChart;
        }
    }
}
