/*
 * Stores the game's state in a local SQLite database and exposes it to a WebView's JavaScript
 * through methods that return JSON strings, booleans or ints. The helper creates fifteen tables,
 * drops and recreates all of them on any version change, and seeds default rows through
 * initializeDatabase. That call also caches one Player and one Work object and hands them to the
 * work, chart, ad, end-game, admin and rehearsal controllers, so the controllers and this class
 * share the same instances. Many methods follow one pattern: build a SQL string, read rows through
 * a Cursor closed in a finally block, wrap each row in a model class chosen by its type column,
 * then serialize with Gson or the model's own toJson. initializeDatabase must run before any
 * bridge method that touches the cached player, work or controllers, since those fields start out
 * null.
 */
package com.mibenex;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibenex.defaults.DefaultsNPCRappers;
import com.mibenex.destination.Concert;
import com.mibenex.destination.ConcertTour;
import com.mibenex.destination.Cypher;
import com.mibenex.destination.Festival;
import com.mibenex.destination.Gig;
import com.mibenex.destination.LiveBattle;
import com.mibenex.destination.OpenMic;
import com.mibenex.destination.Stadium;
import com.mibenex.destination.WorkHistory;
import com.mibenex.helpers.Time;
import com.mibenex.models.Album;
import com.mibenex.models.AvailableTrack;
import com.mibenex.models.BattleRhyme;
import com.mibenex.models.CallResponse;
import com.mibenex.models.Media;
import com.mibenex.models.Mixtape;
import com.mibenex.models.PerformanceSet;
import com.mibenex.models.Player;
import com.mibenex.models.Producer;
import com.mibenex.models.RecordLabel;
import com.mibenex.models.SocialMediaInteract;
import com.mibenex.models.Song;
import com.mibenex.models.Sponsor;
import com.mibenex.models.Track;
import com.mibenex.models.TuneRankings;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;
import com.mibenex.models.WorkTactic;
import com.mibenex.models.WrittenRhyme;

import java.util.ArrayList;

/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate the first time the file is opened
 * and onUpgrade or onDowngrade when DATABASE_VERSION differs from the version stored in the file;
 * these callbacks run lazily, on the first getReadableDatabase or getWritableDatabase call.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHandler";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 40;
    /**
     * Changing the file name makes SQLiteOpenHelper open a new, empty database file rather than
     * upgrade the old one, so the old file is left on disk instead of being dropped by onUpgrade.
     */
    public static final String DATABASE_NAME = "productiondb40.db";

    /**
     * Only records the activity; no database is opened here, and player, work and every controller
     * field stay null until initializeDatabase runs.
     */
    public DatabaseHandler(Context context, MyActivity myActivity) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myActivity = myActivity;
    }

    /**
     * Supplies the ad view for AdController, the foreground check in checkEndGameMessage, the
     * analytics tracker through its application context, notification clearing and the package
     * name used by goToPlayStore.
     */
    public MyActivity myActivity;

    // controllers and cached state
    public AdController adController;
    /**
     * Built in initializeAdmin and used by saveBinding and setStateToPlayableWorkType.
     */
    public AdminController adminController;
    /**
     * Built in initializeWork with the shared player and work; publishMedia and checkWork delegate
     * to it.
     */
    public ChartController chartController;
    /**
     * Cached copy of player row 1, loaded in initializeWork. Bridge methods change its fields and
     * persist them with player.updateDatabase, and the same instance is passed to the controllers,
     * so replacing it means rebuilding them the way initializeDatabase does.
     */
    public Player player;
    /**
     * Last page name received by setCurrentPage; it is forwarded to adController before each ad
     * check.
     */
    public String currentPage;
    /**
     * Takes player and work in its constructor, so it can only be built after initializeWork has
     * set both fields.
     */
    public RehearsalController rehearsalController;
    /**
     * Built in initializeWork and run in the background by checkEndGameMessage.
     */
    public EndGameController endGameController;
    /**
     * Cached work row with its status rows attached by getWorkObject; several queries also pass it
     * to Time.workMinToEpoch to turn work minutes into an epoch offset.
     */
    public Work work;
    /**
     * Built in initializeWork; startWork and checkWork delegate to it.
     */
    public WorkController workController;

    /**
     * The table names are public so other classes can build queries against them; the CREATE and
     * DROP strings below and the queries in this class are built by concatenating these constants.
     */
    public static final String SQL_TABLE_PLAYER = "player";
    public static final String SQL_TABLE_MEDIA = "media";
    public static final String SQL_TABLE_PRODUCER = "producer";
    public static final String SQL_TABLE_TRACK = "track";
    public static final String SQL_TABLE_WORK = "work";
    public static final String SQL_TABLE_WORKSTATUS = "workstatus";
    public static final String SQL_TABLE_WORKHISTORY = "workhistory";
    public static final String SQL_TABLE_PERFORMANCESETITEMS = "performancesetitems";
    public static final String SQL_TABLE_ALBUMITEMS = "albumitems";
    public static final String SQL_TABLE_MIXTAPEITEMS = "mixtapeitems";
    public static final String SQL_TABLE_WORKTACTIC = "worktactic";
    public static final String SQL_TABLE_RECORDLABEL = "recordlabel";
    public static final String SQL_TABLE_NPCRAPPER = "npcrapper";
    public static final String SQL_TABLE_SPONSOR = "sponsor";
    public static final String SQL_TABLE_SOCIALINTERACTION = "socialinteraction";

    /**
     * Holds a single row with id 1, inserted by initializePlayer with only stageName set, so every
     * other column starts from these defaults: each of the six skills at 5, money 1000, image 50
     * and all five settings flags at 1. For the three endGame columns, checkEndGameMessage treats
     * 1 as a pending message and writes 2 once it has been shown.
     */
    private static final String SQL_CREATE_PLAYER =
        "CREATE TABLE " + SQL_TABLE_PLAYER + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "valid INTEGER DEFAULT 0, " +
            "stageName TEXT, " +
            "maxSkillPoints INTEGER DEFAULT 38, " +
            "skillFlow INTEGER DEFAULT 5, " +
            "skillLyricism INTEGER DEFAULT 5, " +
            "skillSongwriting INTEGER DEFAULT 5, " +
            "skillFreestyling INTEGER DEFAULT 5, " +
            "skillAggression INTEGER DEFAULT 5, " +
            "skillConfidence INTEGER DEFAULT 5, " +
            "styleId INTEGER DEFAULT 0, " +
            "influenceId INTEGER DEFAULT 0, " +
            "overall INTEGER DEFAULT 1, " +
            "xp INTEGER DEFAULT 0, " +
            "image INTEGER DEFAULT 50, " +
            "money INTEGER DEFAULT 1000, " +
            "fans INTEGER DEFAULT 0, " +
            "beef INTEGER DEFAULT 0, " +
            "gigCount INTEGER DEFAULT 0, " +
            "signed INTEGER DEFAULT 0, " +
            "recordLabelId INTEGER DEFAULT 0, " +
            "rehearsala INTEGER DEFAULT 0, " +
            "rehearsalb INTEGER DEFAULT 0, " +
            "boostAlbumChartPositionPercentage INTEGER DEFAULT 0, " +
            "boostProducerSelection INTEGER DEFAULT 0, " +
            "albumCountWithLabel INTEGER DEFAULT 0, " +
            "lastChartCheck INTEGER DEFAULT 0, " +
            "settingsNotification INTEGER DEFAULT 1, " +
            "settingsVibrate INTEGER DEFAULT 1, " +
            "settingsPlaySound INTEGER DEFAULT 1, " +
            "settingsLightLED INTEGER DEFAULT 1, " +
            "settingsClearNotifications INTEGER DEFAULT 1, " +
            // end game tracking
            "endGameCommercial INTEGER DEFAULT 0, " +
            "endGameCritical INTEGER DEFAULT 0, " +
            "endGameLongevity INTEGER DEFAULT 0 " +
            ")";
    /**
     * Paired with SQL_CREATE_PLAYER; onUpgrade and clearAllPlayerData must list the same tables in
     * their drop and create steps so that every table is rebuilt.
     */
    private static final String SQL_DELETE_PLAYER =
        "DROP TABLE " + SQL_TABLE_PLAYER;

    /**
     * One table holds every kind of created item, told apart by the type column. The typed getters
     * below add "AND type = n", so an id of the wrong kind returns the blank default object
     * instead of another kind's row. publishedTime > 0 marks a published album or song. backpack >
     * 0 marks an equipped item; equipBackupItem writes the epoch time there, so ordering by
     * backpack gives the equip order.
     */
    private static final String SQL_CREATE_MEDIA =
        "CREATE TABLE " + SQL_TABLE_MEDIA + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "type INTEGER DEFAULT 0, " + // track (0), written rhyme (1), song (2), call response (3), performance set (4), mixtape (5), album (6), battle rhyme (7)
            "createdTime INTEGER DEFAULT 0, " +
            "title TEXT, " +
            "displayValue TEXT, " +
            "backpack INTEGER DEFAULT 0, " + // also doubles as a position field when ordering backpack items
            "producerId INTEGER DEFAULT 0, " + // producer reference
            "trackRating INTEGER DEFAULT 0, " +
            "rating INTEGER DEFAULT 0, " +
            "uses INTEGER DEFAULT 0, " +
            "performances INTEGER DEFAULT 0, " +
            "familiarity INTEGER DEFAULT 0, " +

            "flow INTEGER DEFAULT 0, " +
            "lyricism INTEGER DEFAULT 0, " +
            "aggression INTEGER DEFAULT 0, " +
            "songwriting INTEGER DEFAULT 0, " +

            "influenceId INTEGER DEFAULT 0, " +

            "copiesSold INTEGER DEFAULT 0, " +

            "popChart INTEGER DEFAULT 0, " +
            "rBChart INTEGER DEFAULT 0, " +
            "hHChart INTEGER DEFAULT 0, " +

            "popChartTally INTEGER DEFAULT 0, " +
            "rBChartTally INTEGER DEFAULT 0, " +
            "hHChartTally INTEGER DEFAULT 0, " +

            "topTen INTEGER DEFAULT 0, " +
            "topPopChart INTEGER DEFAULT 0, " +
            "topRBChart INTEGER DEFAULT 0, " +
            "topHHChart INTEGER DEFAULT 0, " +

            "goldenMicNoms INTEGER DEFAULT 0, " +
            "goldenMicAwards INTEGER DEFAULT 0, " +
            "platHeadNoms INTEGER DEFAULT 0, " +
            "platHeadAwards INTEGER DEFAULT 0, " +

            "publishedTime INTEGER DEFAULT 0, " +

            "createdAtLevel INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_MEDIA =
        "DROP TABLE " + SQL_TABLE_MEDIA;

    /**
     * Seeded by Producer.initializeDatabase on first run; getProducers filters it on rating and
     * getTracksByProducerObjects reads one row by id.
     */
    private static final String SQL_CREATE_PRODUCER =
        "CREATE TABLE " + SQL_TABLE_PRODUCER + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT, " +
            "rating INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_PRODUCER =
        "DROP TABLE " + SQL_TABLE_PRODUCER;

    /**
     * Store inventory of tracks for sale, separate from owned tracks, which live in media with
     * type 0. getTracksByProducerObjects tops each producer up to five rows and purchaseTrack
     * deletes the row that was bought.
     */
    private static final String SQL_CREATE_TRACK =
        "CREATE TABLE " + SQL_TABLE_TRACK + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "producerId INTEGER DEFAULT 0, " + // REFERENCE producer
            "name TEXT, " +
            "price INTEGER DEFAULT 0, " +
            "rating INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_TRACK =
        "DROP TABLE " + SQL_TABLE_TRACK;

    /**
     * Kept to one row with id 1 by initializeWork; getWorkObject reads whichever row comes first
     * with LIMIT 1.
     */
    private static final String SQL_CREATE_WORK =
        "CREATE TABLE " + SQL_TABLE_WORK + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "working INTEGER DEFAULT 0, " +
            "fastWork INTEGER DEFAULT 0, " +
            "destinationId INTEGER DEFAULT 0, " +
            "startTime INTEGER DEFAULT 0, " +
            "endTime INTEGER DEFAULT 0, " +
            "stage INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_WORK =
        "DROP TABLE " + SQL_TABLE_WORK;

    /**
     * Read in ascending id order by getWorkStatusArray and attached to work.statusRowsObjects when
     * the work object is loaded.
     */
    private static final String SQL_CREATE_WORKSTATUS =
        "CREATE TABLE " + SQL_TABLE_WORKSTATUS + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "title TEXT, " +
            "time INTEGER DEFAULT 0, " +
            "type INTEGER DEFAULT 0, " +
            "ovr INTEGER DEFAULT 0, " + // overall (rating)
            "xp INTEGER DEFAULT 0, " + // xp
            "money INTEGER DEFAULT 0, " + // money
            "confidence INTEGER DEFAULT 0, " + // confidence
            "image INTEGER DEFAULT 0, " + // image
            "fans INTEGER DEFAULT 0, " + // fans
            "custom TEXT " +
        ")";
    private static final String SQL_DELETE_WORKSTATUS =
        "DROP TABLE " + SQL_TABLE_WORKSTATUS;

    /**
     * Holds one row per finished destination, with type holding the destination code used by
     * getWorkHistoryArray and by the availability checks: for example, code 2 is counted by
     * isLabelMeetingAvailable, 6 by isPRTourAvailable and 7 by isFestivalAvailable.
     */
    private static final String SQL_CREATE_WORKHISTORY =
        "CREATE TABLE " + SQL_TABLE_WORKHISTORY + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "type INTEGER DEFAULT 0, " +
            "startTime INTEGER DEFAULT 0, " +
            "endTime INTEGER DEFAULT 0, " +
            "success INTEGER DEFAULT 0, " +
            "performanceGrade INTEGER DEFAULT 0, " +
            "fansGained INTEGER DEFAULT 0, " +
            "experienceGained INTEGER DEFAULT 0, " +
            "moneyGained INTEGER DEFAULT 0, " +
            "albumRevenue INTEGER DEFAULT 0, " +
            "writtenRhymes INTEGER DEFAULT 0, " +
            "freestyles INTEGER DEFAULT 0, " +
            "songs INTEGER DEFAULT 0, " +
            "callResponses INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_WORKHISTORY =
        "DROP TABLE " + SQL_TABLE_WORKHISTORY;

    /**
     * Links a performance set's media id to each item's media id. There is no uniqueness
     * constraint, so the same item can be linked twice, and the number of rows per set is what
     * isGigAvailable and the other checks compare against their thresholds.
     */
    private static final String SQL_CREATE_PERFORMANCESETITEMS =
        "CREATE TABLE " + SQL_TABLE_PERFORMANCESETITEMS + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "performanceSetId INTEGER DEFAULT 0, " +
            "itemId INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_PERFORMANCESETITEMS =
            "DROP TABLE " + SQL_TABLE_PERFORMANCESETITEMS;

    /**
     * Links an album's media id to each song's media id, written by createAlbum; like the other
     * link tables it allows duplicate pairs.
     */
    private static final String SQL_CREATE_ALBUMITEMS =
        "CREATE TABLE " + SQL_TABLE_ALBUMITEMS + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "albumId INTEGER DEFAULT 0, " +
            "itemId INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_ALBUMITEMS =
            "DROP TABLE " + SQL_TABLE_ALBUMITEMS;

    /**
     * Links a mixtape's media id to each song or written rhyme media id, written by createMixtape.
     */
    private static final String SQL_CREATE_MIXTAPEITEMS =
        "CREATE TABLE " + SQL_TABLE_MIXTAPEITEMS + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "mixtapeId INTEGER DEFAULT 0, " +
            "itemId INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_MIXTAPEITEMS =
            "DROP TABLE " + SQL_TABLE_MIXTAPEITEMS;

    /**
     * Pairs a conditionId with a tacticId. addWorkTactic inserts only while fewer than five rows
     * exist and replaces the tactic for a conditionId that is already present.
     */
    private static final String SQL_CREATE_WORKTACTIC =
        "CREATE TABLE " + SQL_TABLE_WORKTACTIC + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "conditionId INTEGER DEFAULT 0, " +
            "tacticId INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_WORKTACTIC =
        "DROP TABLE " + SQL_TABLE_WORKTACTIC;

    /**
     * Seeded by RecordLabel.initializeDatabase when empty; getRecordLabel and getMyLabel read it
     * by id.
     */
    private static final String SQL_CREATE_RECORDLABEL =
        "CREATE TABLE " + SQL_TABLE_RECORDLABEL + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT, " +
            "image INTEGER DEFAULT 0, " +
            "payment INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_RECORDLABEL =
            "DROP TABLE " + SQL_TABLE_RECORDLABEL;

    /**
     * Seeded by DefaultsNPCRappers.initializeDatabase when the table is empty.
     */
    private static final String SQL_CREATE_NPCRAPPER =
        "CREATE TABLE " + SQL_TABLE_NPCRAPPER + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT, " +
            "style TEXT, " +
            "overall INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_NPCRAPPER =
            "DROP TABLE " + SQL_TABLE_NPCRAPPER;

    /**
     * lastSponsorshipTime is compared by getMySponsorsObjects against the time 4320 work minutes
     * ago to decide which sponsors are current.
     */
    private static final String SQL_CREATE_SPONSOR =
        "CREATE TABLE " + SQL_TABLE_SPONSOR + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT, " +
            "type TEXT, " +
            "image INTEGER DEFAULT 0, " +
            "payment INTEGER DEFAULT 0, " +
            "lastSponsorshipTime INTEGER DEFAULT 0 " +
        ")";
    private static final String SQL_DELETE_SPONSOR =
        "DROP TABLE " + SQL_TABLE_SPONSOR;

    // this is used to protect social media questions from being spammed
    private static final String SQL_CREATE_SOCIALINTERACTION =
        "CREATE TABLE " + SQL_TABLE_SOCIALINTERACTION + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "runTime INTEGER DEFAULT 0 " + // epoch time
        ")";
    private static final String SQL_DELETE_SOCIALINTERACTION =
        "DROP TABLE " + SQL_TABLE_SOCIALINTERACTION;

    /**
     * SQLiteOpenHelper calls this inside a transaction when the file has no schema yet. It only
     * creates empty tables; the seed rows come later from initializeDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_PLAYER);
        db.execSQL(SQL_CREATE_MEDIA);
        db.execSQL(SQL_CREATE_PRODUCER);
        db.execSQL(SQL_CREATE_TRACK);
        db.execSQL(SQL_CREATE_WORK);
        db.execSQL(SQL_CREATE_WORKSTATUS);
        db.execSQL(SQL_CREATE_WORKHISTORY);
        db.execSQL(SQL_CREATE_PERFORMANCESETITEMS);
        db.execSQL(SQL_CREATE_ALBUMITEMS);
        db.execSQL(SQL_CREATE_MIXTAPEITEMS);
        db.execSQL(SQL_CREATE_WORKTACTIC);
        db.execSQL(SQL_CREATE_RECORDLABEL);
        db.execSQL(SQL_CREATE_NPCRAPPER);
        db.execSQL(SQL_CREATE_SPONSOR);
        db.execSQL(SQL_CREATE_SOCIALINTERACTION);
    }

    /**
     * Drops all fifteen tables and calls onCreate, so raising DATABASE_VERSION erases all player
     * progress, and the tables stay unseeded until initializeDatabase runs again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // upgrade policy is to simply discard the data and start over
        db.execSQL(SQL_DELETE_PLAYER);
        db.execSQL(SQL_DELETE_MEDIA);
        db.execSQL(SQL_DELETE_PRODUCER);
        db.execSQL(SQL_DELETE_TRACK);
        db.execSQL(SQL_DELETE_WORK);
        db.execSQL(SQL_DELETE_WORKSTATUS);
        db.execSQL(SQL_DELETE_WORKHISTORY);
        db.execSQL(SQL_DELETE_PERFORMANCESETITEMS);
        db.execSQL(SQL_DELETE_ALBUMITEMS);
        db.execSQL(SQL_DELETE_MIXTAPEITEMS);
        db.execSQL(SQL_DELETE_WORKTACTIC);
        db.execSQL(SQL_DELETE_RECORDLABEL);
        db.execSQL(SQL_DELETE_NPCRAPPER);
        db.execSQL(SQL_DELETE_SPONSOR);
        db.execSQL(SQL_DELETE_SOCIALINTERACTION);
        onCreate(db);
    }

    /**
     * Delegating to onUpgrade makes a downgrade wipe the data as well, instead of the default
     * SQLiteOpenHelper behaviour of throwing an exception.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * DATABASE CODE
     */

    public boolean initializeDatabase() {
        // The order matters: initializeWork loads the player row that initializePlayer guarantees,
        // and initializeAdmin and initializeRehearsalController read this.player and this.work,
        // which initializeWork sets. The seeding steps skip tables that already have rows, so a
        // repeated call reseeds nothing and only rebuilds the controllers; the method returns true
        // in every case.
        this.initializePlayer();
        this.initializeProducers();
        this.initializeNPCRappers();
        this.initializeWork(); // in this method I will also set up my controller objects
        this.initializeAdmin();
        this.initializeRecordLabel();
        this.initializeRehearsalController(); // do this after initializeWork

        return true;
    }

    /**
     * Returns false when row 1 already exists and true after inserting. The insert sets only
     * stageName, to an empty string, so every other column takes its schema default.
     */
    public boolean initializePlayer() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM "+DatabaseHandler.SQL_TABLE_PLAYER+" WHERE id = 1", null);
        try {
            if (res.getCount() == 1) {
                Log.v(TAG, "initializePlayer() - a row already exists so we are skipping");
                return false;
            }

            Log.v(TAG, "initializePlayer() - Inserting new row");
            ContentValues contentValues = new ContentValues();
            contentValues.put("stageName", "");
            db.insert(DatabaseHandler.SQL_TABLE_PLAYER, null, contentValues);

            return true;
        } finally {
            if (res != null) {
                res.close();
            }
        }
    }

    /**
     * Seeds only when the producer table is empty; a single existing row is enough to skip seeding
     * and return false.
     */
    public boolean initializeProducers() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM "+DatabaseHandler.SQL_TABLE_PRODUCER, null);

        try {
            if (res.getCount() >= 1)
            {
                Log.v(TAG, "insertProducers() - producers already exists so we are skipping");
                return false;
            }

            Log.v(TAG, "initializeProducer() - Initializing Database");
            Producer p = new Producer();
            p.initializeDatabase(db);

            return true;
        } finally {
            if (res != null) {
                res.close();
            }
        }
    }

    /**
     * Follows the same rule as initializeProducers: any existing NPC rapper row skips seeding and
     * returns false.
     */
    public boolean initializeNPCRappers() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM "+DatabaseHandler.SQL_TABLE_NPCRAPPER, null);

        try {
            if (res.getCount() >= 1)
            {
                Log.v(TAG, "insertNPCRappers() - npcrappers already exists so we are skipping");
                return false;
            }

            Log.v(TAG, "initializeNPCRappers() - Initializing Database");
            DefaultsNPCRappers npcRappers = new DefaultsNPCRappers();
            npcRappers.initializeDatabase(db);

            return true;
        } finally {
            if (res != null) {
                res.close();
            }
        }
    }

    /**
     * Ensures a work row with id 1 exists, then loads player and work from the database and builds
     * the work, ad, chart and end-game controllers around those two objects. The controllers are
     * rebuilt on every call, even when the row already existed, and AdController reads
     * myActivity.adView, so the activity must have set it before this runs.
     */
    public boolean initializeWork() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORK+" WHERE id = 1", null);

        try {
            if (res.getCount() == 0) {
                Log.v(TAG, "initializeWork() - Inserting new row");
                ContentValues contentValues = new ContentValues();
                // Setting the id explicitly places the row at 1 whatever ids AUTOINCREMENT handed
                // out earlier in this table.
                contentValues.put("id", 1);
                contentValues.put("startTime", 0);
                db.insert(DatabaseHandler.SQL_TABLE_WORK, null, contentValues);
            }
            else
                Log.v(TAG, "initializeWork() - a row already exists so we are skipping");

            // Initialized this last with some other common controllers
            this.player = this.getPlayerObject();
            // The player is loaded just before this; both objects must be in place before the
            // controllers below are constructed, since each one receives them.
            this.work = this.getWorkObject();
            this.workController = new WorkController(this, this.player, this.work);
            this.adController = new AdController(this, myActivity.adView);
            this.chartController = new ChartController(this, this.player, this.work);
            this.endGameController = new EndGameController(this, this.player, this.work);

            return true;
        } finally {
            if (res != null) {
                res.close();
            }
        }
    }

    /**
     * Reads this.player and this.work, so it must follow initializeWork; called earlier, the
     * controller would receive nulls.
     */
    public boolean initializeAdmin() {
        this.adminController = new AdminController(this, this.player, this.work);
        return true;
    }

    /**
     * Follows the same seeding rule as producers: any existing label row skips seeding and returns
     * false.
     */
    public boolean initializeRecordLabel() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM "+DatabaseHandler.SQL_TABLE_RECORDLABEL, null);

        try {
            if (res.getCount() >= 1)
            {
                Log.v(TAG, "insertRecordLabel() - record labels already exists so we are skipping");
                return false;
            }

            Log.v(TAG, "initializeRecordLabel() - Initializing Database");
            RecordLabel rl = new RecordLabel();
            rl.initializeDatabase(db);

            return true;
        } finally {
            if (res != null) {
                res.close();
            }
        }
    }

    /**
     * Must follow initializeWork for the same reason as initializeAdmin.
     */
    public boolean initializeRehearsalController() {
        this.rehearsalController = new RehearsalController(this.player, this.work);
        return true;
    }

    /**
     * COMBINED CODE
     */

    @JavascriptInterface
    public String getPlayer() {
        // Serializes the cached player rather than rereading the table, so the JSON includes
        // in-memory changes that have not yet been saved; a call before initializeDatabase
        // dereferences a null player.
        return this.player.toJson();
    }

    /**
     * Returns a blank Player built from this handler alone when row 1 is missing. The while loop
     * with a break acts as a single if, reading only the first row.
     */
    protected Player getPlayerObject() {
        Player player = new Player(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_PLAYER+" WHERE id = 1";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                player = new Player(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return player;
    }

    /**
     * Loads any media row by id with no type filter: first as a plain Media to read its type, then
     * rebuilt as a PerformanceSet, Mixtape or Album for those three types. Tracks, rhymes, songs
     * and call responses come back as plain Media, and a missing id returns the blank Media(this).
     * createAlbum, createMixtape and createPerformanceSetObject cast the result and depend on this
     * dispatch.
     */
    public Media getMediaObject(int id) {
        Media media = new Media(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = " + id;

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                media = new Media(this, res);

                if (media.type == PerformanceSet.TYPE_ID) {
                    media = new PerformanceSet(this, res);
                } else if (media.type == Mixtape.TYPE_ID) {
                    media = new Mixtape(this, res);
                } else if (media.type == Album.TYPE_ID) {
                    media = new Album(this, res);
                }

                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return media;
    }

    /**
     * Reads an owned track from media with type 0, not from the store table; a missing id, or an
     * id of another type, returns the blank Track(this).
     */
    protected Track getTrackObject(int id) {
        Track track = new Track(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = " + id + " AND type = 0";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                track = new Track(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return track;
    }

    /**
     * Reads media type 1 only; any other id returns the blank WrittenRhyme(this).
     */
    protected WrittenRhyme getWrittenRhymeObject(int id) {
        WrittenRhyme writtenRhyme = new WrittenRhyme(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = " + id + " AND type = 1";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                writtenRhyme = new WrittenRhyme(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return writtenRhyme;
    }

    /**
     * Reads media type 7 only; any other id returns the blank BattleRhyme(this).
     */
    protected BattleRhyme getBattleRhymeObject(int id) {
        BattleRhyme battleRhyme = new BattleRhyme(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = " + id + " AND type = 7";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                battleRhyme = new BattleRhyme(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return battleRhyme;
    }

    /**
     * Returns the blank Producer() when no row has this id.
     */
    public Producer getProducerObject(int id) {
        Producer producer = new Producer();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_PRODUCER+" WHERE id = "+id;

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                producer = new Producer(res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return producer;
    }

    /**
     * ORDER BY RANDOM() LIMIT 1 has SQLite shuffle the whole table and keep one row; an empty
     * table yields the blank Producer().
     */
    public Producer getRandomProducerObject() {
        Producer producer = new Producer();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_PRODUCER+" ORDER BY RANDOM() LIMIT 1";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                producer = new Producer(res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return producer;
    }

    /**
     * Reads media type 2 only; a missing or mismatched id returns the blank Song(this).
     */
    protected Song getSongObject(int id) {
        Song song = new Song(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = " + id + " AND type = 2";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                song = new Song(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return song;
    }

    /**
     * Reads media type 6 only; a missing or mismatched id returns the blank Album(this).
     */
    protected Album getAlbumObject(int id) {
        Album album = new Album(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = " + id + " AND type = 6";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                album = new Album(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return album;
    }

    /**
     * Reads media type 5 only; a missing or mismatched id returns the blank Mixtape(this).
     */
    protected Mixtape getMixtapeObject(int id) {
        Mixtape mixtape = new Mixtape(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = " + id + " AND type = 5";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                mixtape = new Mixtape(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return mixtape;
    }

    /**
     * Reads media type 4 only; a missing or mismatched id returns the blank PerformanceSet(this).
     */
    public PerformanceSet getPerformanceSetObject(int id) {
        PerformanceSet ps = new PerformanceSet(this);
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = " + id + " AND type = 4";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                ps = new PerformanceSet(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return ps;
    }

    /**
     * Reads from the store table, unlike getTrackObject, which reads owned tracks from media.
     */
    protected AvailableTrack getAvailableTrackObject(int id) {
        AvailableTrack availableTrack = new AvailableTrack();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_TRACK+" WHERE id = " + id;

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                availableTrack = new AvailableTrack(res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return availableTrack;
    }

    /**
     * Removes a store row once it has been bought; an id with no row deletes nothing.
     */
    protected void deleteAvailableTrack(int id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+DatabaseHandler.SQL_TABLE_TRACK+" WHERE id = " + id);
    }

    /**
     * SAVING CAREER INFO
     * @return Boolean
     */

    @JavascriptInterface
    public boolean saveCareer(String stageName, int styleId, int influenceId, int skillFlow, int skillLyricism, int skillSongwriting, int skillFreestyling, int skillAggression, int skillConfidence) {
        // Marks the career as valid before saving, which quickSaveCareer does not do; otherwise
        // both write the same fields, and the returned boolean is the result of
        // player.updateDatabase.
        player.valid = 1;

        return quickSaveCareer(stageName, styleId, influenceId, skillFlow, skillLyricism, skillSongwriting, skillFreestyling, skillAggression, skillConfidence);
    }

    @JavascriptInterface
    public boolean quickSaveCareer(String stageName, int styleId, int influenceId, int skillFlow, int skillLyricism, int skillSongwriting, int skillFreestyling, int skillAggression, int skillConfidence) {
        // The cached player is changed in memory first, so it already holds the new values even if
        // updateDatabase then reports failure.
        player.stageName = stageName;
        player.styleId = styleId;
        player.influenceId = influenceId;
        player.skillFlow = skillFlow;
        player.skillLyricism = skillLyricism;
        player.skillSongwriting = skillSongwriting;
        player.skillFreestyling = skillFreestyling;
        player.skillAggression = skillAggression;
        player.skillConfidence = skillConfidence;

        boolean didUpdate = player.updateDatabase();

        return didUpdate;
    }

    /**
     * Turns an owned track into a song: it loads the track from media, inserts a type-2 row rated
     * from the player's skills, copies the track's producerId, then deletes the track row, so each
     * owned track yields one song. Returns the new row id, or -1 cast to int when SQLite's insert
     * fails.
     */
    public int createSongObject(String title, int createdTime, int trackId)
    {
        Track track = this.getTrackObject(trackId);

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", Song.TYPE_ID);
        contentValues.put("title", title);
        contentValues.put("createdTime", createdTime);
        // store the level the player was at when the song was created
        contentValues.put("createdAtLevel", player.getCurrentLevel());

        // rating is calculated using a mix of my songwriting, lyricism and the track's rating * relative skill composition cost (RSC)
        double rating = ((player.skillSongwriting + player.skillLyricism + track.rating) / 3.0) * player.rscSong();
        // clamp to a min of 1 and max of 100
        if (rating < 1)
            rating = 1;
        else if (rating > 100)
            rating = 100;
        // Example: songwriting 20, lyricism 30 and a track rating of 40 average to 30.0. If
        // rscSong() returned 1.5, the rating would be 45.0 and be stored as 45; a product of 0.4
        // is clamped up to 1 and one of 130 down to 100, and 45.7 truncates to 45.
        contentValues.put("rating", (int)rating); // truncate off value (rounded down)
        contentValues.put("flow", player.skillFlow);
        contentValues.put("lyricism", player.skillLyricism);
        contentValues.put("aggression", player.skillAggression);
        contentValues.put("songwriting", player.skillSongwriting);
        contentValues.put("influenceId", player.influenceId);
        contentValues.put("producerId", track.producerId);

        int insertedRow = (int)db.insert(DatabaseHandler.SQL_TABLE_MEDIA, null, contentValues);
        // Removes the consumed track from the owned media, so it no longer appears in getTracks or
        // the backpack lists.
        db.execSQL("DELETE FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE id = "+track.id+" AND type = 0");

        return insertedRow;
    }

    /**
     * Returns getSong for the new id; when the insert failed, the id is -1 and the JSON is that of
     * the blank Song.
     */
    @JavascriptInterface
    public String createSong(String title, int createdTime, int trackId) {
        int songId = this.createSongObject(title, createdTime, trackId);
        return getSong(songId);
    }

    /**
     * The rating is the plain average of songwriting and lyricism, clamped to 1..100; for example,
     * 20 and 31 give 25.5. Unlike songs, no track or rsc multiplier is involved, and the double
     * goes into ContentValues without truncation.
     */
    public int createWrittenRhymeObject(String title, int createdTime) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", WrittenRhyme.TYPE_ID);
        contentValues.put("title", title);
        contentValues.put("createdTime", createdTime);
        // store the level the player was at when the rhyme was created
        contentValues.put("createdAtLevel", player.getCurrentLevel());

        // rating is calculated using a mix of my songwriting and lyricism
        double rating = (player.skillSongwriting + player.skillLyricism) / 2.0;
        // clamp to a min of 1 and max of 100
        if (rating < 1)
            rating = 1;
        else if (rating > 100)
            rating = 100;
        contentValues.put("rating", rating);
        contentValues.put("flow", player.skillFlow);
        contentValues.put("lyricism", player.skillLyricism);
        contentValues.put("aggression", player.skillAggression);
        contentValues.put("songwriting", player.skillSongwriting);
        contentValues.put("influenceId", player.influenceId);

        int insertedRow = (int)db.insert(DatabaseHandler.SQL_TABLE_MEDIA, null, contentValues);

        return insertedRow;
    }

    @JavascriptInterface
    public String createWrittenRhyme(String title, int createdTime)
    {
        int insertedRow = this.createWrittenRhymeObject(title, createdTime);
        return this.getWrittenRhyme(insertedRow);
    }

    /**
     * Uses the same rating formula and column set as createWrittenRhymeObject; the two differ only
     * in the type code written to the row.
     */
    public int createBattleRhymeObject(String title, int createdTime) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", BattleRhyme.TYPE_ID);
        contentValues.put("title", title);
        contentValues.put("createdTime", createdTime);
        // store the level the player was at when the rhyme was created
        contentValues.put("createdAtLevel", player.getCurrentLevel());

        // rating is calculated using a mix of my songwriting and lyricism
        double rating = (player.skillSongwriting + player.skillLyricism) / 2.0;
        // clamp to a min of 1 and max of 100
        if (rating < 1)
            rating = 1;
        else if (rating > 100)
            rating = 100;
        contentValues.put("rating", rating);
        contentValues.put("flow", player.skillFlow);
        contentValues.put("lyricism", player.skillLyricism);
        contentValues.put("aggression", player.skillAggression);
        contentValues.put("songwriting", player.skillSongwriting);
        contentValues.put("influenceId", player.influenceId);

        int insertedRow = (int)db.insert(DatabaseHandler.SQL_TABLE_MEDIA, null, contentValues);

        return insertedRow;
    }

    @JavascriptInterface
    public String createBattleRhyme(String title, int createdTime)
    {
        int insertedRow = this.createBattleRhymeObject(title, createdTime);
        return this.getBattleRhyme(insertedRow);
    }

    /**
     * Copies a store track into media as an owned track when the player can afford it, deducts the
     * price from the cached player, saves the player and deletes the store row. Returns the new
     * media id, or 0 when money is short; a price equal to the player's money is accepted and
     * leaves money at 0.
     */
    @JavascriptInterface
    public int purchaseTrack(int trackId, int createdTime) {
        int insertedRow = 0;
        AvailableTrack track = this.getAvailableTrackObject(trackId);

        if (track.price <= player.money) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("type", Track.TYPE_ID);
            contentValues.put("title", track.name);
            contentValues.put("producerId", track.producerId);
            contentValues.put("rating", track.rating);
            contentValues.put("createdTime", createdTime);
            contentValues.put("createdAtLevel", player.getCurrentLevel());

            insertedRow = (int)db.insert(DatabaseHandler.SQL_TABLE_MEDIA, null, contentValues);

            // delete the track at this point from the store and subtract money from player
            player.money -= track.price;
            player.updateDatabase();

            // Deleting the store row lets the next getTracksByProducerObjects call generate a
            // replacement, keeping that producer at five offers.
            this.deleteAvailableTrack(track.id);
        }

        return insertedRow;
    }

    /**
     * The rating uses integer division and no clamp, unlike the rhyme and song ratings: confidence
     * 7 and flow 8 give 15 / 2 = 7.
     */
    public int createCallResponseObject(String title, int createdTime) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", CallResponse.TYPE_ID);
        contentValues.put("title", title);
        // treat confidence and flow as the rating
        contentValues.put("rating", (player.skillConfidence + player.skillFlow) / 2);
        contentValues.put("createdTime", createdTime);
        contentValues.put("createdAtLevel", player.getCurrentLevel());

        int insertedRow = (int)db.insert(DatabaseHandler.SQL_TABLE_MEDIA, null, contentValues);

        return insertedRow;
    }

    @JavascriptInterface
    public String createCallResponse(String title, int createdTime) {
        int insertedRow = this.createCallResponseObject(title, createdTime);
        Media callResponse = this.getMediaObject(insertedRow);
        return callResponse.toJson();
    }

    @JavascriptInterface
    public String getBackpackItems() {
        // Passes 1 for backpack, which filters on backpack > 0, and -1 for sort, which orders by
        // backpack ascending, that is, by equip time. Type -1 reaches the unfiltered branch of
        // getMediaArray unless some TYPE_ID equals -1.
        return getMediaStringArray(1, -1, -1);
    }

    @JavascriptInterface
    public String getNonBackpackItems(int type, int sort) {
        // Lists unequipped items (backpack = 0), with type and sort interpreted as in
        // getMediaArray.
        return getMediaStringArray(0, type, sort);
    }

    @JavascriptInterface
    public String getProducers()
    {
        // Builds a shortlist of regular producers near the player's rating, plus one high-rated
        // pick, and returns them as a JSON array.
        SQLiteDatabase db = this.getReadableDatabase();

        // The window is overall plus or minus 10, widened on both sides by boostProducerSelection;
        // for example, overall 40 with a boost of 5 gives ratings 25..55.
        int minRating = player.overall - 10 - player.boostProducerSelection;
        int maxRating = player.overall + 10 + player.boostProducerSelection;

        // calculate number of producers normal selection
        int limit = 0;
        // The limit grows with fans (1, 2 or 3) and image (1 or 2), so it ranges from 2 to 5; for
        // example, 5,000 fans and image 60 give 1 + 2 = 3.
        if (player.fans < 10000) {
            limit += 1;
        } else if (player.fans < 1000000) {
            limit += 2;
        } else {
            limit += 3;
        }

        if (player.image < 50) {
            limit += 1;
        } else {
            limit += 2;
        }

        // (limit - 1) regular producers plus one 'luxury' slot
        ArrayList<Producer> producers = new ArrayList<>();
        // LIMIT limit - 1 leaves room for the extra slot below, so at most limit producers are
        // returned. The query has no ORDER BY, so SQLite decides which matching producers fill the
        // slots.
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_PRODUCER+" WHERE rating >= " + minRating + " AND rating <= " + maxRating + " LIMIT " + (limit - 1);
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                Producer p = new Producer(res);
                producers.add(p);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        // Picks one random producer rated 75..90 regardless of the player's window; it can repeat
        // a producer already added above, and adds nothing when no producer falls in that range.
        String query2 = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_PRODUCER+" WHERE rating >= 75 AND rating <= 90 ORDER BY RANDOM()  LIMIT 1";
        res = db.rawQuery(query2, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                Producer p = new Producer(res);
                producers.add(p);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        Gson gson = new Gson();
        return gson.toJson(producers);
    }

    /**
     * Returns null for an unknown producer. Otherwise it tops the store up to five tracks for that
     * producer, using AvailableTrack.generateValues for each new one, and returns all of that
     * producer's store tracks, which can be more than five if more rows already existed. Example:
     * with 2 stored tracks, the loop runs for i = 2, 3 and 4 and inserts three.
     */
    public ArrayList<AvailableTrack> getTracksByProducerObjects(int producerId)
    {
        SQLiteDatabase db = this.getWritableDatabase(); // write access needed to insert new tracks

        ArrayList<AvailableTrack> tracks = new ArrayList<>();

        // check if I have enough tracks in record, otherwise populate with new tracks
        String queryProd = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_PRODUCER+" WHERE id = " + producerId;
        Cursor resProd = db.rawQuery(queryProd, null);
        Producer producer = new Producer();
        try {
            resProd.moveToFirst();
            while (!resProd.isAfterLast()) {
                producer = new Producer(resProd);
                break;
            }
        } finally {
            if (resProd != null) {
                resProd.close();
            }
        }

        // An id of 0 is treated as "no producer row found"; AUTOINCREMENT ids start at 1, so a
        // real row never has id 0.
        if (producer.id == 0) {
            // unknown producer
            tracks = null;
        } else {
            String query1 = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_TRACK+" WHERE producerId = "+producerId;
            Cursor res1 = db.rawQuery(query1, null);
            try {
                // The first cursor is used only for its count; at five or more rows nothing is
                // generated.
                if (res1.getCount() < 5) {
                    for (int i = res1.getCount(); i < 5; i++) {
                        AvailableTrack track = new AvailableTrack();
                        track.generateValues(producer);

                        // insert value
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("producerId", track.producerId);
                        contentValues.put("name", track.name);
                        contentValues.put("rating", track.rating);
                        contentValues.put("price", track.price);
                        db.insert(DatabaseHandler.SQL_TABLE_TRACK, null, contentValues);
                    }
                }
            } finally {
                if (res1 != null) {
                    res1.close();
                }
            }

            // Reruns the same query after the inserts so that the returned list includes the newly
            // generated tracks.
            Cursor res = this.getReadableDatabase().rawQuery(query1, null);
            try {
                res.moveToFirst();
                while (!res.isAfterLast()) {
                    AvailableTrack track = new AvailableTrack(res);
                    tracks.add(track);
                    res.moveToNext();
                }
            } finally {
                if (res != null) {
                    res.close();
                }
            }
        }

        return tracks;
    }

    @JavascriptInterface
    public String getTracksByProducer(int producerId) {
        ArrayList<AvailableTrack> tracks;
        tracks = this.getTracksByProducerObjects(producerId);

        // An unknown producer produces an empty string rather than "[]", so callers receive ""
        // instead of a JSON array.
        if (tracks == null) {
            return "";
        } else {
            Gson gson = new Gson();
            return gson.toJson(tracks);
        }
    }

    @JavascriptInterface
    public String getWrittenRhyme(int id) {
        WrittenRhyme writtenRhyme = this.getWrittenRhymeObject(id);
        return writtenRhyme.toJson();
    }

    @JavascriptInterface
    public String getBattleRhyme(int id) {
        BattleRhyme battleRhyme = this.getBattleRhymeObject(id);
        return battleRhyme.toJson();
    }

    @JavascriptInterface
    public String getSong(int id) {
        Song song = this.getSongObject(id);
        return song.toJson();
    }

    @JavascriptInterface
    public String getSongs() {
        // Sort 0 orders by type, which is constant within one type, so songs come in whatever
        // order SQLite returns the ties; backpack -1 includes equipped and unequipped rows alike.
        return getMedia(-1, Song.TYPE_ID, 0);
    }

    @JavascriptInterface
    public String getAlbum(int id) {
        Album album = this.getAlbumObject(id);
        return album.toJson();
    }

    @JavascriptInterface
    public String getAlbums() {
        return getMedia(-1, Album.TYPE_ID, 0);
    }

    @JavascriptInterface
    public String getPerformanceSet(int id) {
        PerformanceSet ps = this.getPerformanceSetObject(id);
        return ps.toJson();
    }

    @JavascriptInterface
    public String getPerformanceSets() {
        return getMedia(-1, PerformanceSet.TYPE_ID, 0);
    }

    @JavascriptInterface
    public String getMixtape(int id) {
        Mixtape mixtape = this.getMixtapeObject(id);
        return mixtape.toJson();
    }

    @JavascriptInterface
    public String getMixtapes() {
        return getMedia(-1, Mixtape.TYPE_ID, 0);
    }

    @JavascriptInterface
    public String getTrack(int id) {
        Track track = this.getTrackObject(id);
        return track.toJson();
    }

    @JavascriptInterface
    public String getTracks() {
        return getMedia(-1, Track.TYPE_ID, 0);
    }

    @JavascriptInterface
    public String getAllMedia(int type, int sort) {
        // Backpack -1 applies no equip filter; type and sort follow getMediaArray's rules.
        return getMedia(-1, type, sort);
    }

    /**
     * Each item is serialized with its own toJson and the strings are then serialized again as a
     * list, so the result is a JSON array of JSON-encoded strings that have to be parsed a second
     * time, for example ["{...}", "{...}"].
     */
    public String getMediaStringArray(int backpack, int type, int sort) {
        ArrayList<Media> collection = getMediaArray(backpack, type, sort);
        ArrayList<String> strings = new ArrayList<>();

        for(Media item : collection) {
            strings.add(item.toJson());
        }

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(strings);
    }

    public String getMedia(int backpack, int type, int sort) {
        ArrayList<Media> collection = getMediaArray(backpack, type, sort);

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(collection);
    }

    /**
     * backpack is 1 or more for equipped items, 0 for unequipped, and negative for both; type
     * selects one media code, or none for an unmatched value; sort is 2 or more for newest first,
     * 1 for by title, -1 or less for equip order, and 0 for by type. A row whose type matches no
     * branch is added as a blank Media(this) without its column values.
     */
    public ArrayList<Media> getMediaArray(int backpack, int type, int sort)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean whereExists = true;

        String query;
        // 5 is mixtape
        // 6 is album
        if (type == Track.TYPE_ID) {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 0";
        } else if (type == WrittenRhyme.TYPE_ID) {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 1";
        } else if (type == BattleRhyme.TYPE_ID) {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 7";
        } else if (type == Song.TYPE_ID) {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 2";
        } else if (type == CallResponse.TYPE_ID) {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 3";
        } else if (type == PerformanceSet.TYPE_ID) {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 4";
        } else if (type == Album.TYPE_ID) {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 6";
        } else if (type == Mixtape.TYPE_ID) {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 5";
        } else {
            query = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA;
            whereExists = false;
        }

        // whereExists records whether the type branch already opened a WHERE clause, so the
        // backpack filter is joined with AND or begins a new WHERE.
        if (backpack >= 1) {
            if (!whereExists) {
                query += " WHERE backpack > 0";
            } else {
                query += " AND backpack > 0";
            }
        } else if (backpack == 0) {
            if (!whereExists) {
                query += " WHERE backpack = 0";
            } else {
                query += " AND backpack = 0";
            }
        }

        // Example: sort 2 or higher appends ORDER BY createdTime DESC, while sort -1 orders by the
        // backpack epoch, so the earliest-equipped items come first.
        if (sort >= 2) {
            query += " ORDER BY createdTime DESC";
        } else if (sort == 1) {
            query += " ORDER BY title ASC";
        } else if (sort <= -1) {
            query += " ORDER BY backpack ASC";
        } else {
            query += " ORDER BY type ASC";
        }

        ArrayList<Media> collection = new ArrayList<>();
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                int resType = res.getInt(res.getColumnIndex("type"));
                Media media = new Media(this);
                if (resType == Track.TYPE_ID) {
                    media = new Track(this, res);
                } else if (resType == WrittenRhyme.TYPE_ID) {
                    media = new WrittenRhyme(this, res);
                } else if (resType == BattleRhyme.TYPE_ID) {
                    media = new BattleRhyme(this, res);
                } else if (resType == Song.TYPE_ID) {
                    media = new Song(this, res);
                } else if (resType == CallResponse.TYPE_ID) {
                    media = new CallResponse(this, res);
                } else if (resType == PerformanceSet.TYPE_ID) {
                    media = new PerformanceSet(this, res);
                } else if (resType == Album.TYPE_ID) {
                    media = new Album(this, res);
                } else if (resType == Mixtape.TYPE_ID) {
                    media = new Mixtape(this, res);
                }
                collection.add(media);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return collection;
    }

    /**
     * Counts albums with publishedTime > 0 by fetching every matching row and taking the cursor's
     * row count.
     */
    public int getPublishedAlbumCount()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type = 6";

        query += " AND publishedTime > 0";

        Cursor res = db.rawQuery(query, null);
        int count;

        try {
            res.moveToFirst();
            count = res.getCount();
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return count;
    }

    /**
     * Returns the most recently published album, ordered by publishedTime, or null when none has
     * been published; getPublishedAlbum turns that null into an empty string.
     */
    public Album getPublishedAlbumObject()
    {
        Album album = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type = 6";

        query += " AND publishedTime > 0";

        query += " ORDER BY publishedTime DESC";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            if (res.isAfterLast()) {
                return album;
            }

            album = new Album(this, res);
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return album;
    }

    @JavascriptInterface
    public String getSocialInteractionQuestion()
    {
        // Rate-limits social questions: it prunes rows older than 900 work minutes, returns the
        // string "false" when five or more rows remain in that window, and otherwise asks
        // SocialMediaInteract for a question. This method inserts no socialinteraction row itself.
        SQLiteDatabase db = this.getWritableDatabase();

        // delete records older than 900 work minutes that don't matter
        int cutOffTime = Time.epochTime() - Time.workMinToEpoch(this.work, 900);
        String query = "DELETE FROM "+DatabaseHandler.SQL_TABLE_SOCIALINTERACTION+" WHERE runTime < "+ cutOffTime;
        db.execSQL(query);

        // count records within the same window
        query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_SOCIALINTERACTION+" WHERE runTime >= "+ cutOffTime;

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            // The string "false" is returned instead of a question JSON, so callers distinguish
            // the two by content.
            if (res.getCount() >= 5) {
                return "false";
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        SocialMediaInteract sm = new SocialMediaInteract(this, this.player);
        return sm.getInteractQuestion();
    }

    @JavascriptInterface
    public void answerSocialInteraction(int questionId, int responseId, int additionalId)
    {
        // A fresh SocialMediaInteract is built on each call; nothing is kept between the question
        // and the answer apart from the ids the caller passes back.
        SocialMediaInteract sm = new SocialMediaInteract(this, this.player);
        sm.executeInterraction(questionId, responseId, additionalId);
    }

    @JavascriptInterface
    public String getPublishedAlbum()
    {
        Album album = this.getPublishedAlbumObject();
        return (album == null) ? "" : album.toJson();
    }

    /**
     * Mirrors getPublishedAlbumObject for songs: the latest published song, or null.
     */
    public Song getPublishedSongObject()
    {
        Song song = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type = 2";

        query += " AND publishedTime > 0";

        query += " ORDER BY publishedTime DESC";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            if (res.isAfterLast()) {
                return song;
            }

            song = new Song(this, res);
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return song;
    }

    @JavascriptInterface
    public String getPublishedSong()
    {
        Song song = this.getPublishedSongObject();
        return (song == null) ? "" : song.toJson();
    }

    /**
     * Scans equipped performance sets in equip order and returns the first with at least 6 items.
     * When none qualifies, it returns the last set scanned, or a blank PerformanceSet when none
     * are equipped, so callers cannot assume the threshold was met. The threshold 6 matches
     * isGigAvailable and isFestivalAvailable.
     */
    public PerformanceSet getFestivalPS()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type = 4";

        query += " AND backpack > 0";

        query += " ORDER BY backpack ASC"; // position in the backpack

        PerformanceSet ps = new PerformanceSet(this);
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                ps = new PerformanceSet(this, res);

                // check here if PS has the required amount of items
                if (ps.getItems().size() >= 6) {
                    return ps;
                }

                res.moveToNext();
            }

        } finally {
            if (res != null) {
                res.close();
            }
        }

        return ps;
    }

    /**
     * Follows the same scan as getFestivalPS with a threshold of 17 items, matching
     * isStadiumAvailable.
     */
    public PerformanceSet getStadiumPS() {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type = 4";

        query += " AND backpack > 0";

        query += " ORDER BY backpack ASC"; // position in the backpack

        PerformanceSet ps = new PerformanceSet(this);
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                ps = new PerformanceSet(this, res);

                // check here if PS has the required amount of items
                if (ps.getItems().size() >= 17) {
                    return ps;
                }

                res.moveToNext();
            }

        } finally {
            if (res != null) {
                res.close();
            }
        }

        return ps;
    }

    /**
     * Follows the same scan as getFestivalPS with a threshold of 8 items, matching
     * isConcertAvailable.
     */
    public PerformanceSet getConcertPS()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type = 4";

        query += " AND backpack > 0";

        query += " ORDER BY backpack ASC"; // position in the backpack

        PerformanceSet ps = new PerformanceSet(this);
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                ps = new PerformanceSet(this, res);

                // check here if PS has the required amount of items
                if (ps.getItems().size() >= 8) {
                    return ps;
                }

                res.moveToNext();
            }

        } finally {
            if (res != null) {
                res.close();
            }
        }

        return ps;
    }

    /**
     * Follows the same scan as getFestivalPS with a threshold of 15 items, matching
     * isConcertTourAvailable.
     */
    public PerformanceSet getConcertTourPS()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type = 4";

        query += " AND backpack > 0";

        query += " ORDER BY backpack ASC"; // position in the backpack

        PerformanceSet ps = new PerformanceSet(this);
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                ps = new PerformanceSet(this, res);

                // check here if PS has the required amount of items
                if (ps.getItems().size() >= 15) {
                    return ps;
                }

                res.moveToNext();
            }

        } finally {
            if (res != null) {
                res.close();
            }
        }

        return ps;
    }

    /**
     * Returns the row with the latest startTime, or the blank WorkHistory() when the table is
     * empty.
     */
    public WorkHistory getLastWorkHistory()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY;

        query += " ORDER BY startTime DESC";

        WorkHistory wh = new WorkHistory();
        Cursor res = db.rawQuery(query, null);

        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                wh = new WorkHistory(res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return wh;
    }

    /**
     * Maps each destination's TYPE_ID to the literal code stored in workhistory.type: Cypher 0,
     * OpenMic 1, Gig 2, Concert 3, LiveBattle 4, Festival 7, ConcertTour 8, Stadium 9. Any other
     * value, such as the -1 passed by getWorkHistory, returns every row; results are newest first
     * by startTime.
     */
    public ArrayList<WorkHistory> getWorkHistoryArray(int type)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String query;
        if (type == Cypher.TYPE_ID) {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 0";
        } else if (type == OpenMic.TYPE_ID) {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 1";
        } else if (type == Gig.TYPE_ID) {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 2";
        } else if (type == LiveBattle.TYPE_ID) {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 4";
        } else if (type == Festival.TYPE_ID) {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 7";
        } else if (type == Stadium.TYPE_ID) {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 9";
        } else if (type == Concert.TYPE_ID) {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 3";
        } else if (type == ConcertTour.TYPE_ID) {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 8";
        } else {
            query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY;
        }

        query += " ORDER BY startTime DESC";

        ArrayList<WorkHistory> collection = new ArrayList<>();
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                WorkHistory wh = new WorkHistory(res);
                collection.add(wh);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return collection;
    }

    /**
     * Returns all tactic rows in SQLite's default order, with no sorting applied.
     */
    public ArrayList<WorkTactic> getWorkTacticArray()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKTACTIC;

        ArrayList<WorkTactic> collection = new ArrayList<>();
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                WorkTactic wh = new WorkTactic(res);
                collection.add(wh);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return collection;
    }

    /**
     * Rereads the table on each call, in ascending id order, and logs the query text each time.
     */
    public ArrayList<WorkStatus> getWorkStatusArray()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<WorkStatus> rows = new ArrayList<>();

        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKSTATUS+" ORDER BY id ASC";

        Log.v(TAG, "query="+query);

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                WorkStatus row = new WorkStatus(res);
                rows.add(row);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return rows;
    }

    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric id, before any query runs; a
     * missing row returns the blank WorkStatus().
     */
    public WorkStatus getWorkStatusObject(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        WorkStatus row = new WorkStatus();

        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKSTATUS+" WHERE id="+Integer.parseInt(id);
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                row = new WorkStatus(res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return row;
    }

    /**
     * Reads the first work row; when the table is empty, the blank Work() is returned but still
     * receives the current status rows.
     */
    protected Work getWorkObject()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Work work = new Work();

        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORK+" LIMIT 1";
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();

            while (!res.isAfterLast()) {
                work = new Work(this, res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        work.statusRowsObjects = this.getWorkStatusArray();

        return work;
    }

    /**
     * CONTROLLER
     */
    @JavascriptInterface
    public boolean publishMedia(int mediaId)
    {
        // Loads the media through getMediaObject, so albums and mixtapes arrive as their own
        // types, and returns the chart controller's boolean.
        Media media = this.getMediaObject(mediaId);
        return this.chartController.publishMedia(media);
    }

    @JavascriptInterface
    public String checkWork()
    {
        // utilize threading to ensure UI thread is not blocked

        new CheckWorkController().execute(this.workController);
        // The rehearsal check runs synchronously on the calling thread between the two background
        // tasks, and "done" is returned without waiting for either task, so updated work state has
        // to be read later through getWork or getWorkStatus.
        this.rehearsalController.checkRehearsal();
        new CheckChartController().execute(this.chartController);

        return "done";
    }

    @JavascriptInterface
    public String checkEndGameMessage()
    {
        // The end-game check is started in the background before the flags are read below.
        new CheckEndGameController().execute(this.endGameController);

        String result = "";
        // Messages are handed out only while the activity is in the foreground. A flag at 1 is
        // shown once and then set to 2 and saved, so later calls skip it, and at most one message
        // is returned per call, in the order commercial, critical, longevity. The result is a
        // title and text joined by a pipe, or an empty string.
        if (myActivity.checkIsForeground()) {
            if (player.endGameCommercial == 1) {
                result  = "Commercial Success|" +
                "Congratulations! You've become a True Rap Legend in Rap Quest! " +
                "You've sold a ton of albums, rocked countless stages, and gained over 5 Million fans. " +
                "Enjoy your victory, and if you'd like, continue carving out your legacy for future generations to behold.";
                player.endGameCommercial = 2;
                player.updateDatabase();
            } else if (player.endGameCritical == 1) {
                result = "Critical Success|" +
                "Congratulations! You've become a True Rap Legend in Rap Quest! " +
                "You've proven that you can have chart-topping music across genres, and you have the awards to show how much the critics absolutely love you. " +
                "Enjoy your victory, and if you'd like, continue carving out your legacy for future generations to behold.";
                player.endGameCritical = 2;
                player.updateDatabase();
            } else if (player.endGameLongevity == 1) {

                result = "Longevity Success|" +
                "Congratulations! You've put your heart and soul into making your Rap career a fruitful one, and the fans have spoken. " +
                "'"+player.stageName+" is a True Rap Legend!' " +
                "Consistent, high quality output has made you a staple of Hip-Hop culture the world round. " +
                "Enjoy your victory, and if you'd like, continue carving out your legacy for future generations to behold.";
                player.endGameLongevity = 2;
                player.updateDatabase();
            }
        }

        return result;
    }

    @JavascriptInterface
    public String getWork()
    {
        // Serializes the cached work object, which the controllers update in place.
        return this.work.toJson();
    }

    @JavascriptInterface
    public boolean startWork(int destinationId, int startTime, int endTime) {
        // checkWork runs after the controller has started the work so that the status rows reload.
        boolean success = this.workController.startWork(destinationId, startTime, endTime);
        this.checkWork(); // check work so that work status reloads

        // track work event
        String destinationName = "";

        // Reads the cached work object after startWork and checkWork have run, so the label
        // reflects whatever destination it then holds; ids outside 1..10 send an empty label.
        if (work.destinationId == 1) {
            destinationName = "Cypher";
        } else if (work.destinationId == 2) {
            destinationName = "OpenMic";
        } else if (work.destinationId == 3) {
            destinationName = "Gig";
        } else if (work.destinationId == 4) {
            destinationName = "Concert";
        } else if (work.destinationId == 5) {
            destinationName = "LiveBattle";
        } else if (work.destinationId == 6) {
            destinationName = "LabelMeeting";
        } else if (work.destinationId == 7) {
            destinationName = "PRTour";
        } else if (work.destinationId == 8) {
            destinationName = "Festival";
        } else if (work.destinationId == 9) {
            destinationName = "ConcertTour";
        } else if (work.destinationId == 10) {
            destinationName = "Stadium";
        }

        // The application context must be a MyApplication for this cast; the event is sent with a
        // fixed category and action and the destination name as its label.
        Tracker t = ((MyApplication) this.myActivity.getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
            .setCategory("Work")
            .setAction("Start Work")
            .setLabel(destinationName)
            .build());

        return success;
    }

    // WORK STATUS

    @JavascriptInterface
    public String getWorkStatusRows()
    {
        // Rereads rows from the table rather than using work.statusRowsObjects, so the result
        // includes rows added since the work object was loaded.
        ArrayList<WorkStatus> collection = this.getWorkStatusArray();
        Gson gson = new Gson();
        return gson.toJson(collection);
    }

    @JavascriptInterface
    public String getWorkHistory()
    {
        // -1 selects every history row, newest first.
        ArrayList<WorkHistory> collection = this.getWorkHistoryArray(-1);
        Gson gson = new Gson();
        return gson.toJson(collection);
    }

    @JavascriptInterface
    public String getWorkStatus() {
        // Returns the same JSON as getWorkStatusRows, read fresh from the table.
        ArrayList<WorkStatus> collection = this.getWorkStatusArray();
        Gson gson = new Gson();
        return gson.toJson(collection);
    }

    @JavascriptInterface
    public void saveBinding(String binding, String value) {
        // Delegates to the admin controller without validating binding or value.
        this.adminController.saveBinding(binding, value);
    }

    /**
     * Stamps backpack with the current epoch time, so an equipped item is any row with backpack >
     * 0 and ordering by backpack ascending lists items from the earliest to the latest equipped.
     * Re-equipping moves an item to the end, and an id with no row updates nothing.
     */
    @JavascriptInterface
    public void equipBackupItem(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("backpack", Time.epochTime());
        db.update(DatabaseHandler.SQL_TABLE_MEDIA, contentValues, "id="+id, null);
    }

    /**
     * Writing 0 removes the item from every backpack > 0 query, including the set checks behind
     * the destination availability methods.
     */
    @JavascriptInterface
    public void unequipBackupItem(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("backpack", 0);
        db.update(DatabaseHandler.SQL_TABLE_MEDIA, contentValues, "id="+id, null);
    }

    @JavascriptInterface
    public void setCurrentPage(String page)
    {
        // The page is set on the ad controller before its check starts, so the background check
        // sees the new page.
        this.currentPage = page;

        this.adController.setCurrentPage(this.currentPage);
        new CheckAdController().execute(this.adController);

        // track page loads in Google Analytics
        Tracker t = ((MyApplication) this.myActivity.getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // The screen name stays set on the tracker, so later hits from this tracker carry it too.
        t.setScreenName(page);
        t.send(new HitBuilders.AppViewBuilder().build());

        // if setting to clear notifications, clear when changing pages
        if (player.settingsClearNotifications > 0) {
            myActivity.clearNotifications();
        }
    }

    /**
     * REHEARSALS
     */

    @JavascriptInterface
    public void addRehearsal()
    {
        // Delegates to the rehearsal controller built in initializeRehearsalController.
        this.rehearsalController.addRehearsal();
    }

    /**
     * RECORD LABEL
     */
    public RecordLabel getRecordLabel(int id) {
        // Returns the blank RecordLabel() when no row has this id.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_RECORDLABEL+" WHERE id = " + id;

        RecordLabel rl = new RecordLabel();
        Cursor res = db.rawQuery(query, null);

        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                rl = new RecordLabel(res);
                break;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return rl;
    }

    /**
     * PERFORMANCE SETS
     */
    @JavascriptInterface
    public String getPerformanceSetAvailableMedia()
    {
        // Collects written rhymes, songs and call responses, codes 1, 2 and 3, whether equipped or
        // not, as candidates for a new performance set, serialized with the Expose-only Gson.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type IN (1, 2, 3)"; // we only want songs, written rhymes, and call responses

        ArrayList<Media> collection = new ArrayList<Media>();
        Cursor res = db.rawQuery(query, null);

        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                int resType = res.getInt(res.getColumnIndex("type"));
                Media media = new Media(this);

                if (resType == WrittenRhyme.TYPE_ID) {
                    media = new WrittenRhyme(this, res);
                } else if (resType == Song.TYPE_ID) {
                    media = new Song(this, res);
                } else if (resType == CallResponse.TYPE_ID) {
                    media = new CallResponse(this, res);
                }

                collection.add(media);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        return gson.toJson(collection);
    }

    /**
     * Inserts the set row, reloads it through getMediaObject, then links each comma-separated id
     * that is greater than 0; for example, "5,0,9" links items 5 and 9. An empty or non-numeric
     * token makes parseInt throw after the set row was inserted, leaving the set with only the
     * items linked so far. The returned Media is the PerformanceSet built before the links were
     * written.
     */
    public Media createPerformanceSetObject(String title, int createdTime, String idString)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", PerformanceSet.TYPE_ID);
        contentValues.put("title", title);
        contentValues.put("createdTime", createdTime);
        contentValues.put("createdAtLevel", player.getCurrentLevel());
        long newId = db.insert(DatabaseHandler.SQL_TABLE_MEDIA, null, contentValues);

        // The cast depends on getMediaObject returning a PerformanceSet for type 4; if the insert
        // failed, newId is -1 and the blank Media would not cast.
        PerformanceSet performanceSet = (PerformanceSet)this.getMediaObject((int)newId);

        String[] ids = idString.split(",");
        for (String id : ids) {
            int intId = Integer.parseInt(id);
            if (intId > 0) {
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("performanceSetId", performanceSet.id);
                contentValues1.put("itemId", intId);
                db.insert(DatabaseHandler.SQL_TABLE_PERFORMANCESETITEMS, null, contentValues1);
            }
        }

        return performanceSet;
    }

    @JavascriptInterface
    public String createPerformanceSet(String title, int createdTime, String idString)
    {
        // Serializes through the object's own toJson, not the Expose-only Gson used by the list
        // methods.
        Media performanceSet = this.createPerformanceSetObject(title, createdTime, idString);
        return performanceSet.toJson();
    }

    @JavascriptInterface
    public String getAlbumAvailableMedia() {
        // Lists every song, equipped or not, as candidates for an album.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type = 2"; // we only want songs

        ArrayList<Media> collection = new ArrayList<Media>();
        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                int resType = res.getInt(res.getColumnIndex("type"));
                Media media = new Media(this);

                if (resType == Song.TYPE_ID) {
                    media = new Song(this, res);
                }

                collection.add(media);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        return gson.toJson(collection);
    }

    @JavascriptInterface
    public String createAlbum(String title, int createdTime, String idString) {
        // Inserts the album with a provisional rating of 1, links every id in idString without
        // skipping 0 or duplicates, recomputes the rating from the linked songs, and saves it.
        // Non-song ids are linked but add nothing to the rating, and a non-numeric token throws
        // after the album row exists.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", Album.TYPE_ID);
        contentValues.put("title", title);
        contentValues.put("createdTime", createdTime);
        contentValues.put("createdAtLevel", player.getCurrentLevel());
        contentValues.put("rating", 1);
        long newId = db.insert(DatabaseHandler.SQL_TABLE_MEDIA, null, contentValues);

        Album album = (Album)this.getMediaObject((int)newId);

        int sumSongRatings = 0;
        int songCount = 0;

        String[] ids = idString.split(",");

        for (String id : ids) {
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("albumId", album.id);
            contentValues1.put("itemId", Integer.parseInt(id));

            // add ratings in
            Media item = this.getMediaObject(Integer.parseInt(id));
            if (item.type == Song.TYPE_ID) {
                sumSongRatings += item.rating;
                songCount++;
            }

            db.insert(DatabaseHandler.SQL_TABLE_ALBUMITEMS, null, contentValues1);
        }

        // album rating is determined by the songs rating
        int rating = 0;
        if (songCount > 0) {
            rating = sumSongRatings / songCount;
        }

        rating = rating / 2;

        // image affects the album rating
        rating = rating * (player.image / 50);

        album.rating = com.mibenex.helpers.Number.floorCeiling(rating, 1, 100);
        album.updateDatabase();

        // Only albums created while signed count towards albumCountWithLabel.
        if (player.signed > 0) {
            player.albumCountWithLabel += 1;
            player.updateDatabase();
        }

        return album.toJson();
    }

    // Mixtapes - written rhymes and songs
    @JavascriptInterface
    public String getMixtapeAvailableMedia() {
        // Lists every written rhyme and song, equipped or not, as candidates for a mixtape.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_MEDIA+" WHERE type IN (1, 2)"; // we only want songs and written rhymes

        ArrayList<Media> collection = new ArrayList<Media>();
        Cursor res = db.rawQuery(query, null);

        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                int resType = res.getInt(res.getColumnIndex("type"));
                Media media = new Media(this);

                if (resType == WrittenRhyme.TYPE_ID) {
                    media = new WrittenRhyme(this, res);
                } else if (resType == Song.TYPE_ID) {
                    media = new Song(this, res);
                }

                collection.add(media);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        return gson.toJson(collection);
    }

    @JavascriptInterface
    public String createMixtape(String title, int createdTime, String idString) {
        // Follows the same steps as createAlbum, except that written rhymes also count towards the
        // rating and no label count is updated.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("type", Mixtape.TYPE_ID);
        contentValues.put("title", title);
        contentValues.put("createdTime", createdTime);
        contentValues.put("createdAtLevel", player.getCurrentLevel());
        contentValues.put("rating", 1);
        long newId = db.insert(DatabaseHandler.SQL_TABLE_MEDIA, null, contentValues);

        Mixtape mixtape = (Mixtape)this.getMediaObject((int)newId);

        int sumSongRatings = 0;
        int songCount = 0;
        int sumWrittenRhymeRatings = 0;
        int writtenRhymesCount = 0;

        String[] ids = idString.split(",");

        for (String id : ids) {
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("mixtapeId", mixtape.id);
            contentValues1.put("itemId", Integer.parseInt(id));

            // add ratings in
            Media item = this.getMediaObject(Integer.parseInt(id));
            if (item.type == Song.TYPE_ID) {
                sumSongRatings += item.rating;
                songCount++;
            } else if (item.type == WrittenRhyme.TYPE_ID) {
                sumWrittenRhymeRatings += item.rating;
                writtenRhymesCount++;
            }

            db.insert(DatabaseHandler.SQL_TABLE_MIXTAPEITEMS, null, contentValues1);
        }

        // The song average and the rhyme average are added and the sum is halved; for example,
        // songs averaging 60 and rhymes averaging 40 give 100 / 2 = 50, while songs alone
        // averaging 60 give only 30.
        int rating = 0;
        // mixtape rating is determined by the songs and written rhymes ratings
        if (songCount > 0) {
            rating = sumSongRatings / songCount;
        }

        if (writtenRhymesCount > 0) {
            rating += sumWrittenRhymeRatings / writtenRhymesCount;
        }

        rating = rating / 2;

        // image affects the mixtape rating
        rating = (rating * (player.image / 50));

        mixtape.rating = com.mibenex.helpers.Number.floorCeiling(rating, 1, 100);
        mixtape.updateDatabase();

        return mixtape.toJson();
    }

    /**
     * menu options processing
     * @return int
     */

    @JavascriptInterface
    public int isGigAvailable() {
        // The join counts link rows for each set whose media row is equipped; HAVING keeps sets
        // with at least 6 items, so the cursor's row count is the number of qualifying sets, not
        // the count(*) value. A gig also needs at least 250 fans.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT count(*) c FROM "+ DatabaseHandler.SQL_TABLE_MEDIA +" m JOIN "+ DatabaseHandler.SQL_TABLE_PERFORMANCESETITEMS +" ps ON m.id = ps.performanceSetId WHERE m.backpack > 0 GROUP BY ps.performanceSetId HAVING count(ps.performanceSetId) >= 6";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            if (player.fans >= 250 && res.getCount() > 0) {
                return 1;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }


        return 0;
    }

    @JavascriptInterface
    public int isConcertAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Needs a signed player and an equipped set of at least 8 items, the same threshold that
        // getConcertPS uses.
        String query = "SELECT count(*) c FROM "+ DatabaseHandler.SQL_TABLE_MEDIA +" m JOIN "+ DatabaseHandler.SQL_TABLE_PERFORMANCESETITEMS +" ps ON m.id = ps.performanceSetId WHERE m.backpack > 0 GROUP BY ps.performanceSetId HAVING count(ps.performanceSetId) >= 8";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            if (player.signed > 0 && res.getCount() > 0) {
                return 1;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return 0;
    }

    @JavascriptInterface
    public int isConcertTourAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Needs a signed player, at least 100,000 fans, an equipped set of at least 15 items and
        // at least 3 performance sets in total, equipped or not.
        String query = "SELECT count(*) c FROM "+ DatabaseHandler.SQL_TABLE_MEDIA +" m JOIN "+ DatabaseHandler.SQL_TABLE_PERFORMANCESETITEMS +" ps ON m.id = ps.performanceSetId WHERE m.backpack > 0 GROUP BY ps.performanceSetId HAVING count(ps.performanceSetId) >= 15";

        String getSetCount = "SELECT * FROM " + DatabaseHandler.SQL_TABLE_MEDIA + " WHERE type = 4";

        Cursor res = db.rawQuery(query, null);
        Cursor setCount = db.rawQuery(getSetCount, null);
        try {
            res.moveToFirst();
            setCount.moveToFirst();
            if (player.signed > 0 && player.fans >= 100000 && res.getCount() > 0 && setCount.getCount() >= 3)
                return 1;
        } finally {
            if (res != null) {
                res.close();
            }

            if (setCount != null) {
                setCount.close();
            }
        }

        return 0;
    }

    @JavascriptInterface
    public int isLiveBattleAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Needs beef above 0 and at least 3 equipped battle rhymes, media type 7.
        String query = "SELECT * FROM "+ DatabaseHandler.SQL_TABLE_MEDIA +" WHERE backpack > 0 AND type = 7";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            if (player.beef > 0 && res.getCount() >= 3) {
                return 1;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return 0;
    }

    @JavascriptInterface
    public int isLabelMeetingAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Needs an unsigned player with at least 25,000 fans, image 55 or more, at least 10 songs
        // and at least 15 work-history rows of type 2.
        String query1 = "SELECT * FROM "+ DatabaseHandler.SQL_TABLE_MEDIA +" WHERE type = 2";
        String query2 = "SELECT * FROM "+ DatabaseHandler.SQL_TABLE_WORKHISTORY +" WHERE type = 2";

        Cursor res1 = db.rawQuery(query1, null);
        Cursor res2 = db.rawQuery(query2, null);

        try {
            res1.moveToFirst();
            res2.moveToFirst();
            if (player.signed == 0 && player.fans >= 25000 && player.image >= 55 && res1.getCount() >= 10 && res2.getCount() >= 15) {
                return 1;
            }
        } finally {
            if (res1 != null) {
                res1.close();
            }

            if (res2 != null) {
                res2.close();
            }
        }

        return 0;
    }

    @JavascriptInterface
    public int isPRTourAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Offered to a signed player when no type-6 history row ended within the last 1440 work
        // minutes, which makes it a cooldown between runs.
        String query = "SELECT * FROM "+ DatabaseHandler.SQL_TABLE_WORKHISTORY +" WHERE type = 6 AND endTime > "+(Time.epochTime() - Time.workMinToEpoch(this.work, 1440));

        Cursor res = db.rawQuery(query, null);

        try {
            res.moveToFirst();
            if (player.signed > 0 && res.getCount() == 0) {
                return 1;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return 0;
    }

    @JavascriptInterface
    public int isFestivalAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Needs a signed player, an equipped set of at least 6 items, and no type-7 history row
        // ending within the last 10080 work minutes.
        String query = "SELECT count(*) c FROM "+ DatabaseHandler.SQL_TABLE_MEDIA +" m JOIN "+ DatabaseHandler.SQL_TABLE_PERFORMANCESETITEMS +" ps ON m.id = ps.performanceSetId WHERE m.backpack > 0 GROUP BY ps.performanceSetId HAVING count(ps.performanceSetId) >= 6";

        String query2 = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKHISTORY+" WHERE type = 7 AND endTime > "+(Time.epochTime() - Time.workMinToEpoch(this.work, 10080));

        Cursor res = db.rawQuery(query, null);
        Cursor res2 = db.rawQuery(query2, null);
        try {
            res.moveToFirst();
            res2.moveToFirst();

            if (player.signed > 0 && res.getCount() > 0 && res2.getCount() == 0) {
                return 1;
            }
        } finally {
            if (res != null) {
                res.close();
            }

            if (res2 != null) {
                res2.close();
            }
        }


        return 0;
    }

    @JavascriptInterface
    public int isStadiumAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Needs a signed player and an equipped set of at least 17 items, matching getStadiumPS.
        String query = "SELECT count(*) c FROM "+ DatabaseHandler.SQL_TABLE_MEDIA +" m JOIN "+ DatabaseHandler.SQL_TABLE_PERFORMANCESETITEMS +" ps ON m.id = ps.performanceSetId WHERE m.backpack > 0 GROUP BY ps.performanceSetId HAVING count(ps.performanceSetId) >= 17";

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            if (player.signed > 0 && res.getCount() > 0) {
                return 1;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return 0;
    }

    /**
     * WORK TACTICS
     */
    @JavascriptInterface
    public void addWorkTactic(int conditionId, int tacticId)
    {
        // Works only while fewer than five tactics exist; with five rows, even a replacement for
        // an existing condition is refused. If a row already has this conditionId, every row with
        // that conditionId is updated to the new tactic; otherwise a new row is inserted.
        ArrayList<WorkTactic> collection = this.getWorkTacticArray();

        // if I have fewer than 5 tactics, allow a new tactic
        if (collection.size() < 5) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("conditionId", conditionId);
            contentValues.put("tacticId", tacticId);

            boolean replaced = false;

            for(WorkTactic tactic : collection) {
                if (tactic.conditionId == conditionId) {
                    if (!replaced) {
                        replaced = true;
                        // update what is already there and quit out of saving
                        db.update(DatabaseHandler.SQL_TABLE_WORKTACTIC, contentValues, "conditionId="+tactic.conditionId, null);
                        break;
                    }
                }
            }

            if (!replaced) {
                db.insert(DatabaseHandler.SQL_TABLE_WORKTACTIC, null, contentValues);
            }
        }
    }

    @JavascriptInterface
    public String getWorkTactics()
    {
        ArrayList<WorkTactic> collection = this.getWorkTacticArray();
        Gson gson = new Gson();
        return gson.toJson(collection);
    }

    @JavascriptInterface
    public void deleteWorkTactic(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by row id, whereas hasWorkTactic looks rows up by tacticId.
        db.execSQL("DELETE FROM "+DatabaseHandler.SQL_TABLE_WORKTACTIC+" WHERE id = " + id);
    }

    public boolean hasWorkTactic(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches on tacticId, so it reports whether any condition has this tactic assigned.
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_WORKTACTIC+" WHERE tacticId = " + id;

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            return (res.getCount() > 0);
        } finally {
            if (res != null) {
                res.close();
            }
        }
    }

    // TUNE RANKING
    @JavascriptInterface
    public String getTuneRankings()
    {
        // A new TuneRankings is built on every call, so the result reflects the current tables and
        // player.
        TuneRankings tr = new TuneRankings(this, this.player);
        return tr.toJson();
    }

    @JavascriptInterface
    public String getTopSongChartPosition()
    {
        TuneRankings tr = new TuneRankings(this, this.player);
        // Returns "N/A" when the song tallies for all three charts are 0; otherwise it returns the
        // title of the top song.
        return (tr.songPopChartTally == 0 && tr.songHHChartTally == 0 && tr.songRBChartTally == 0) ? "N/A" : tr.topSongTitle;
    }

    @JavascriptInterface
    public void keyboardUp() {
        // The flag is set before the background ad check starts, so that check sees the keyboard
        // state.
        this.adController.keyboardUp = true;
        new CheckAdController().execute(this.adController);
    }

    @JavascriptInterface
    public void keyboardDown() {
        this.adController.keyboardUp = false;
        new CheckAdController().execute(this.adController);
    }

    @JavascriptInterface
    public String getTopAlbumChartPosition()
    {
        TuneRankings tr = new TuneRankings(this, this.player);
        // Follows the same rule as getTopSongChartPosition, applied to the album tallies.
        return (tr.albumPopChartTally == 0 && tr.albumHHChartTally == 0 && tr.albumRBChartTally == 0) ? "N/A" : tr.topAlbumTitle;
    }

    public ArrayList<Sponsor> getMySponsorsObjects()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Sponsor> sponsors = new ArrayList<>();
        // A sponsor counts as current when its lastSponsorshipTime falls within the last 4320 work
        // minutes.
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_SPONSOR+" WHERE lastSponsorshipTime >= "+(Time.epochTime() - Time.workMinToEpoch(this.work, 4320));

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                Sponsor sponsor = new Sponsor(res);
                sponsors.add(sponsor);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return sponsors;
    }

    public ArrayList<Sponsor> getAllSponsorsObjects() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Sponsor> sponsors = new ArrayList<>();
        // Returns every sponsor row, current or not.
        String query = "SELECT * FROM "+DatabaseHandler.SQL_TABLE_SPONSOR;

        Cursor res = db.rawQuery(query, null);
        try {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                Sponsor sponsor = new Sponsor(res);
                sponsors.add(sponsor);
                res.moveToNext();
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return sponsors;
    }

    @JavascriptInterface
    public String getMySponsors()
    {
        ArrayList<Sponsor> collection = this.getMySponsorsObjects();
        Gson gson = new Gson();
        return gson.toJson(collection);

    }

    @JavascriptInterface
    public String getAllSponsors()
    {
        ArrayList<Sponsor> collection = this.getAllSponsorsObjects();
        Gson gson = new Gson();
        return gson.toJson(collection);

    }

    /**
     * developer tools
     */

    @JavascriptInterface
    public void clearAllPlayerData() {
        // Drops and recreates all fifteen tables on the open connection, then runs
        // initializeDatabase, which reseeds the default rows and replaces the cached player, work
        // and controllers. Any object that kept the old player or work keeps the stale instances.
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(SQL_DELETE_PLAYER);
        db.execSQL(SQL_DELETE_MEDIA);
        db.execSQL(SQL_DELETE_PRODUCER);
        db.execSQL(SQL_DELETE_TRACK);
        db.execSQL(SQL_DELETE_WORK);
        db.execSQL(SQL_DELETE_WORKSTATUS);
        db.execSQL(SQL_DELETE_WORKHISTORY);
        db.execSQL(SQL_DELETE_PERFORMANCESETITEMS);
        db.execSQL(SQL_DELETE_ALBUMITEMS);
        db.execSQL(SQL_DELETE_MIXTAPEITEMS);
        db.execSQL(SQL_DELETE_WORKTACTIC);
        db.execSQL(SQL_DELETE_RECORDLABEL);
        db.execSQL(SQL_DELETE_NPCRAPPER);
        db.execSQL(SQL_DELETE_SPONSOR);
        db.execSQL(SQL_DELETE_SOCIALINTERACTION);

        db.execSQL(SQL_CREATE_PLAYER);
        db.execSQL(SQL_CREATE_MEDIA);
        db.execSQL(SQL_CREATE_PRODUCER);
        db.execSQL(SQL_CREATE_TRACK);
        db.execSQL(SQL_CREATE_WORK);
        db.execSQL(SQL_CREATE_WORKSTATUS);
        db.execSQL(SQL_CREATE_WORKHISTORY);
        db.execSQL(SQL_CREATE_PERFORMANCESETITEMS);
        db.execSQL(SQL_CREATE_ALBUMITEMS);
        db.execSQL(SQL_CREATE_MIXTAPEITEMS);
        db.execSQL(SQL_CREATE_WORKTACTIC);
        db.execSQL(SQL_CREATE_RECORDLABEL);
        db.execSQL(SQL_CREATE_NPCRAPPER);
        db.execSQL(SQL_CREATE_SPONSOR);
        db.execSQL(SQL_CREATE_SOCIALINTERACTION);

        this.initializeDatabase(); // populate the fresh tables and rebuild controllers
    }

    @JavascriptInterface
    public void setStateToPlayableWorkType(int typeId) {
        // Delegates to the admin controller, which works with the shared player and work.
        this.adminController.setStateToPlayableWorkType(typeId);
    }

    @JavascriptInterface
    public void goToPlayStore() {
        // Tries the store app's market scheme first; when no activity can handle it,
        // ActivityNotFoundException leads to opening the store's web page for the same package
        // instead.
        Uri uri = Uri.parse("market://details?id=" + this.myActivity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.myActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            this.myActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.myActivity.getPackageName())));
        }
    }

    @JavascriptInterface
    public String getMyLabel() {
        // Returns "N/A" when recordLabelId is 0 or less; otherwise it returns the label's name, or
        // the name of the blank RecordLabel when no row matches.
        String name = "N/A";
        if (this.player.recordLabelId > 0) {
            RecordLabel rl = this.getRecordLabel(this.player.recordLabelId);
            name = rl.name;
        }

        return name;
    }

    /**
     * SETTINGS
     */

    @JavascriptInterface
    public void toggleSettings(int index) {
        // Each index flips one flag between 0 and 1, with any positive value counting as on; an
        // index outside 1..5 changes nothing. This method changes only the cached player and does
        // not call player.updateDatabase.
        if (index == 1) { // notifications
            if (player.settingsNotification > 0) {
                player.settingsNotification = 0;
            } else {
                player.settingsNotification = 1;
            }
        } else if (index == 2) { // vibrate
            if (player.settingsVibrate > 0) {
                player.settingsVibrate = 0;
            } else {
                player.settingsVibrate = 1;
            }
        } else if (index == 3) { // play sound
            if (player.settingsPlaySound > 0) {
                player.settingsPlaySound = 0;
            } else {
                player.settingsPlaySound = 1;
            }
        } else if (index == 4) { // light leds
            if (player.settingsLightLED > 0) {
                player.settingsLightLED = 0;
            } else {
                player.settingsLightLED = 1;
            }
        } else if (index == 5) { // clear notifications
            if (player.settingsClearNotifications > 0) {
                player.settingsClearNotifications = 0;
            } else {
                player.settingsClearNotifications = 1;
            }
        }
    }

    @JavascriptInterface
    public int isDebugVersion()
    {
        // Reads the FLAG_DEBUGGABLE bit of the installed application's flags and returns 1 or 0,
        // since the bridge passes a plain int.
        boolean isDebuggable = ( 0 != ( myActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );

        return isDebuggable ? 1 : 0;
    }

    @JavascriptInterface
    public void adminSignPlayer() {
        // Signs the player to the fixed label id 2 and saves immediately, bypassing the
        // label-meeting conditions.
        player.signed = 1;
        player.recordLabelId = 2;
        player.updateDatabase();
    }
}
