/*
 * Shared base for work destinations. update sets a hard end time, runs the subclass's
 * updateStatus, and forces a stop once that end time has passed; it credits album revenue only
 * when a stop happened during that same call. Helper methods write progress rows to the workstatus
 * table and fold gains into the newest workhistory row, adding to its counters rather than
 * replacing them. The player, work and database handler are shared state set by the three-argument
 * constructor, and every method that touches the database relies on it.
 */
package com.mibenex.destination;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.DatabaseHandler;
import com.mibenex.defaults.DefaultsNPCRappers;
import com.mibenex.helpers.Number;
import com.mibenex.helpers.Time;
import com.mibenex.models.Album;
import com.mibenex.models.Media;
import com.mibenex.models.Mixtape;
import com.mibenex.models.Player;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;

import java.util.ArrayList;

public class BaseDestination {
	protected DatabaseHandler dbHandler;
	protected Player player;
	protected Work work;
	public static String TAG = "BaseDestination";
	/**
	 * Set by update to work.startTime plus the span Time.workMinToEpoch gives for 1440 work
	 * minutes, then extended by preventInfinitLoop by another 15.
	 */
	public int hardEndTime;
	/**
	 * Cleared at the start of each update and set by stopWorking, so album revenue is paid once,
	 * in the update that stops the work.
	 */
	protected boolean shouldAlbumRevenue;
	
	public static final int TYPE_ID = 0;
	
	public DefaultsNPCRappers npcRappers;
	
	public static final int STATUS_TYPE_DONE = 0;
	public static final int STATUS_TYPE_PERFORMANCESET = 1;
	public static final int STATUS_TYPE_LEVELUP = 2;
	public static final int STATUS_TYPE_ALBUM = 3;
	public static final int STATUS_TYPE_MIXTAPE = 4;
	public static final int STATUS_TYPE_SUCCESS = 5;
	public static final int STATUS_TYPE_FAILURE = 6;
	public static final int STATUS_TYPE_CYPHER = 7;
	public static final int STATUS_TYPE_FREESTYLE = 8;
	public static final int STATUS_TYPE_DOPE = 9;
	public static final int STATUS_TYPE_GOOD = 10;
	public static final int STATUS_TYPE_WACK = 11;
	public static final int STATUS_TYPE_BATTLEBELL = 12;
	public static final int STATUS_TYPE_BATTLERHYMEA = 13;
	public static final int STATUS_TYPE_BATTLERHYMEB = 14;
	public static final int STATUS_TYPE_BATTLEROUNDWIN = 15;
	public static final int STATUS_TYPE_BUSINESSMAN = 16;
	public static final int STATUS_TYPE_CORPORATEBUILDING = 17;
	public static final int STATUS_TYPE_INTERRUPT = 18;
	public static final int STATUS_TYPE_RADIOCONVO = 19;
	public static final int STATUS_TYPE_RADIOTOWER = 20;
	public static final int STATUS_TYPE_SONGICON = 21;
	public static final int STATUS_TYPE_WRITTENICON = 22;
	public static final int STATUS_TYPE_LEAVEDOOR = 23;
	public static final int STATUS_TYPE_ARRIVE = 24;
	public static final int STATUS_TYPE_VIP = 25;
	public static final int STATUS_TYPE_AUTOGRAPH = 26;
	public static final int STATUS_TYPE_THANKS = 27;
	public static final int STATUS_TYPE_UPNEXT = 28;
	public static final int STATUS_TYPE_PAPERWITHDOTS = 29;
	public static final int STATUS_TYPE_CHOKE = 30;
	public static final int STATUS_TYPE_SOUNDCHECK = 31;
	public static final int STATUS_TYPE_MONEY = 32;
	public static final int STATUS_TYPE_HEADLINING = 33;
	public static final int STATUS_TYPE_CALLRESPONSE = 34;
	public static final int STATUS_TYPE_OPENINGFINISHED = 35;
	public static final int STATUS_TYPE_PRTOURDONE = 36;
	
	/**
	 * Lies outside the 0 to 36 range used by the other status types.
	 */
	public static final int STATUS_TYPE_NONE = 6969;
	
	public BaseDestination() {
		//Do nothing constructor
	}
	/**
	 * Leaves dbHandler, player and npcRappers null, so any method that reaches the database or the
	 * player would throw a NullPointerException on instances built this way.
	 */
	public BaseDestination(Work w) {
		this();
		work = w;
	}
	public BaseDestination(DatabaseHandler dbh, Player p, Work w) {
		this();
		dbHandler = dbh;
		player = p;
		work = w;
		npcRappers = new DefaultsNPCRappers(dbHandler);
	}
	/**
	 * Order matters: hardEndTime must be set before preventInfinitLoop adds to it, and the flag
	 * must be cleared before updateStatus or the forced stop can set it. Returns whatever
	 * updateStatus returned.
	 */
	public boolean update() {
		hardEndTime = work.startTime + Time.workMinToEpoch(work, 1440);
		shouldAlbumRevenue = false;
		
		boolean status = this.updateStatus();
		this.preventInfinitLoop();
		if(shouldAlbumRevenue)
			updateAlbumRevenue();
		
		return status;
	}
	/**
	 * The default changes nothing and returns true; subclasses override it to advance the work.
	 */
	public boolean updateStatus() {
		return true;
	}
	public void updateAlbumRevenue() {
		// Nothing happens when no album is published.
		Album album = dbHandler.getPublishedAlbumObject();
		
		if(album != null) {
			// Charts the album is not on count as position 201
			double fans = player.fans;
			double pop = album.popChart > 0 ? album.popChart : 201;
			double hh = album.hHChart > 0 ? album.hHChart : 201;
			double rhythmB = album.rBChart > 0 ? album.rBChart : 201;
			
			// Example: with 9600 fans and the album at 10 and 50 and off the third chart, first is
			// 9600 / (48 * 261) ≈ 0.77. A start-to-end span of 7200 gives second = 120, so revenue
			// rounds to 92. Better chart positions (smaller numbers) raise the result.
			double first = fans / (48 * (pop + hh + rhythmB));
			double second = (work.endTime - work.startTime) / 60;
			double revenue = first * second;
			
			Stats stats = new Stats();
			stats.money = (int)Math.round(revenue);
			// Credited at the current time; the same amount is then added to the latest work
			// history row's album revenue.
			player.updateStats(stats, Time.epochTime());
			
			WorkHistory wh = new WorkHistory();
			wh.albumRevenue = stats.money;
			
			updateWorkHistory(wh);
		}
	}
	/**
	 * Flags revenue for the current update and sends a notification only when the player's
	 * notification setting is positive. Destination ids outside 1 to 10 leave the name empty.
	 */
	public void stopWorking(){
		work.stopWorking();
		shouldAlbumRevenue = true;
		String destination = "";
		if(work.destinationId == 1)
			destination = "Cypher";
		else if(work.destinationId == 2)
			destination = "Open Mic";
		else if(work.destinationId == 3)
			destination = "Gig";
		else if(work.destinationId == 4)
			destination = "Concert";
		else if(work.destinationId == 5)
			destination = "Live Battle";
		else if(work.destinationId == 6)
			destination = "Label Meeting";
		else if(work.destinationId == 7)
			destination = "PR Tour";
		else if(work.destinationId == 8)
			destination = "Festival";
		else if(work.destinationId == 9)
			destination = "Concert Tour";
		else if(work.destinationId == 10)
			destination = "Stadium";
		
		if(player.settingsNotification > 0)
			dbHandler.myActivity.createWorkDoneNotification(player.stageName + " finished work at " + destination, 
					player.settingsVibrate > 0 ? true : false, player.settingsPlaySound > 0 ? true : false, player.settingsLightLED > 0 ? true : false);
	}
	/**
	 * hardEndTime grows by 15 work minutes on every call, so update must reset it before each
	 * call. The forced stop only happens while work.working is positive, and it records
	 * hardEndTime as the end time, not the current time.
	 */
	public void preventInfinitLoop() {
		int now = Time.epochTime();
		int stageAdded = Time.workMinToEpoch(work, 15);
		hardEndTime += stageAdded;
		// If current time is 15 minutes after hard end time, then automatically stop working
		// in order to prevent infinite game loops
		if(now > hardEndTime && work.working > 0) {
			stopWorking();
			WorkHistory wh = new WorkHistory();
			wh.endTime = hardEndTime;
			updateWorkHistory(wh);
		}
	}
	/**
	 * Delegates with an empty custom field.
	 */
	public void pushWorkStatus(String title, int time, int type) {
		pushWorkStatus(title, time, type, "");
	}
	/**
	 * Snapshots the player's current stats into the row, so callers must apply stat changes first
	 * if the row is to show them. work.updateWorkStatus runs after each insert.
	 */
	public void pushWorkStatus(String title, int time, int type, String custom) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("time", time);
		values.put("type", type);
		values.put("ovr", player.overall);
		values.put("xp", player.xp);
		values.put("money", player.money);
		values.put("confidence", player.skillConfidence);
		values.put("image", player.image);
		values.put("fans", player.fans);
		values.put("custom", custom);
		
		db.insert("workstatus", null, values);
		work.updateWorkStatus();
	}
	/**
	 * Performs the same insert as pushWorkStatus, but the values come from a prepared WorkStatus
	 * instead of the live player.
	 */
	public void pushLevelUpStatusCustom(WorkStatus ws) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("title", ws.title);
		values.put("time", ws.time);
		values.put("type", ws.type);
		values.put("ovr", ws.ovr);
		values.put("xp", ws.xp);
		values.put("money", ws.money);
		values.put("confidence", ws.confidence);
		values.put("image", ws.image);
		values.put("fans", ws.fans);
		values.put("custom", ws.custom);
		
		db.insert("workstatus", null, values);
		work.updateWorkStatus();
	}
	/**
	 * Only the list's size matters: any non-empty list pushes a single level-up row, whatever it
	 * contains.
	 */
	public void pushLevelUpStatus(ArrayList<WorkStatus> workStatus, int stageTime) {
		if(workStatus.size() > 0)
			pushWorkStatus("%RapperName% leveled up!", stageTime, STATUS_TYPE_LEVELUP);
	}
	public void incrementStage() {
		// The new stage is persisted immediately through work.updateDatabase.
		work.stage += 1;
		work.updateDatabase();
	}
	/**
	 * Opens a new history row holding only the type and start time; later updateWorkHistory calls
	 * target whichever row getLastWorkHistory returns.
	 */
	public void createWorkHistory(int type, int startTime) {
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("startTime", startTime);
		db.insert("workhistory", null, values);
	}
	/**
	 * A zero field means "leave alone", so a real zero cannot be written. endTime, success and
	 * performanceGrade overwrite the stored values, while the counters are added to the last row's
	 * stored values; for example, a stored fansGained of 40 plus a wh.fansGained of 15 writes 55.
	 * Nothing is written when every field is zero.
	 */
	public void updateWorkHistory(WorkHistory wh) {
		WorkHistory oldWh = dbHandler.getLastWorkHistory();
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		boolean saveIt = false;
		if(wh.endTime != 0) {
			saveIt = true;
			values.put("endTime", wh.endTime);
		}
		if(wh.success != 0) {
			saveIt = true;
			values.put("success", wh.success);
		}
		if(wh.performanceGrade != 0) {
			saveIt = true;
			values.put("performanceGrade", wh.performanceGrade);
		}
		if(wh.fansGained != 0) {
			saveIt = true;
			values.put("fansGained", oldWh.fansGained + wh.fansGained);
		}
		if(wh.experienceGained != 0) {
			saveIt = true;
			values.put("experienceGained", oldWh.experienceGained + wh.experienceGained);
		}
		if(wh.moneyGained != 0) {
			saveIt = true;
			values.put("moneyGained", oldWh.moneyGained + wh.moneyGained);
		}
		if(wh.albumRevenue != 0) {
			saveIt = true;
			values.put("albumRevenue", oldWh.albumRevenue + wh.albumRevenue);
		}
		if(wh.writtenRhymes != 0) {
			saveIt = true;
			values.put("writtenRhymes", oldWh.writtenRhymes + wh.writtenRhymes);
		}
		if(wh.freestyles != 0) {
			saveIt = true;
			values.put("freestyles", oldWh.freestyles + wh.freestyles);
		}
		if(wh.songs != 0) {
			saveIt = true;
			values.put("songs", oldWh.songs + wh.songs);
		}
		if(wh.callResponses != 0) {
			saveIt = true;
			values.put("callResponses", oldWh.callResponses + wh.callResponses);
		}
		
		if(saveIt)
			db.update("workhistory", values, "id=" + oldWh.id, null);
	}
	/**
	 * Each charting position is scaled by one minus the percent and passed through
	 * Number.floorCeiling with bounds 1 and 200, while a position of 0 (not charting) is left
	 * alone. Example: 20 gives a factor of 0.8, so 50 becomes 40 and 1 rounds back to 1.
	 */
	public void boostAlbumChartPosition(int percentageInt) {
		if(percentageInt != 0) {
			double percentage = 1 - (percentageInt / 100.0);
			Album album = dbHandler.getPublishedAlbumObject();
			
			if(album != null) {
				if(album.popChart > 0) {
					album.popChart = (int)Math.round(album.popChart * percentage);
					album.popChart = Number.floorCeiling(album.popChart, 1, 200);
				}
				if(album.hHChart > 0){ 
					album.hHChart = (int)Math.round(album.hHChart * percentage);
					album.hHChart = Number.floorCeiling(album.hHChart, 1, 200);
				}
				if(album.rBChart > 0){ 
					album.rBChart = (int)Math.round(album.rBChart * percentage);
					album.rBChart = Number.floorCeiling(album.rBChart, 1, 200);
				}
				
				// Runs only after all three charts have changed, so it reads the new positions
				// before the album is saved.
				album.updateTopChartReading();
				album.updateDatabase();
			}
		}
	}
	/**
	 * Uses the first mixtape returned by getMediaArray(1, Mixtape.TYPE_ID, -1). Tactic 19 is
	 * checked first, so when both 19 and 20 are present only the image gain applies. Tactic 20
	 * pays performanceGrade times 5, so a grade of 80 yields 400 money, which is also added to the
	 * work history.
	 */
	public void checkMixtapeEquipped(int stageTime, int performanceGrade) {
		ArrayList<Media> all = dbHandler.getMediaArray(1, Mixtape.TYPE_ID, -1);
		if(all.size() > 0 && dbHandler.hasWorkTactic(19)) {
			Media tape = all.get(0);
			Stats stats = new Stats();
			stats.image = 2;
			player.updateStats(stats, stageTime);
			pushWorkStatus("%RapperName% gives out copies of " + tape.title + " after performance", stageTime, STATUS_TYPE_MIXTAPE);
		}
		else if(all.size() > 0 && dbHandler.hasWorkTactic(20)) {
			Media tape = all.get(0);
			Stats stats = new Stats();
			stats.money = performanceGrade * 5;
			player.updateStats(stats, stageTime);
			WorkHistory wh = new WorkHistory();
			wh.moneyGained = stats.money;
			updateWorkHistory(wh);
			pushWorkStatus("%RapperName% sells copies of " + tape.title + " after performance", stageTime, STATUS_TYPE_MONEY);
		}
	}
}
