/*
 * Player holds a single player's saved state and maps it to and from row id 1 of the SQLite
 * "player" table through the DatabaseHandler passed in at construction. refresh and
 * setValuesFromCursor load the row, and updateDatabase writes it back. updateStats applies a Stats
 * delta, saves it, and then compares levels from DefaultsOverall before and after the XP change.
 * For each level gained, it records a WorkStatus and calls afterLevelUpBoostStats, which raises
 * skills and saves again. toJson builds a JSON string with the same keys plus the derived rscSong
 * value.
 */
package com.mibenex.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.Expose;
import com.mibenex.DatabaseHandler;
import com.mibenex.defaults.DefaultsOverall;
import com.mibenex.destination.BaseDestination;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Player {
	@Expose public int id;
	@Expose public int valid;
	@Expose public String stageName;
	@Expose public int maxSkillPoints;
	@Expose public int skillFlow;
	@Expose public int skillLyricism;
	@Expose public int skillSongwriting;
	@Expose public int skillFreestyling;
	@Expose public int skillAggression;
	@Expose public int skillConfidence;
	@Expose public int styleId;
	/**
	 * DefaultsOverall converts an XP total into a level. Every level comparison in this class goes
	 * through it.
	 */
	public DefaultsOverall defaultsOverall = new DefaultsOverall();
	@Expose public int influenceId;
	@Expose public int overall;
	@Expose public int xp;
	@Expose public int image;
	@Expose public int money;
	@Expose public int gigCount;
	@Expose public int fans;
	@Expose public int beef;
	@Expose public int recordLabelId;
	@Expose public int signed;
	@Expose public int albumCountWithLabel;
	@Expose public int rehearsala;
	@Expose public int rehearsalb;
	@Expose public int boostAlbumChartPositionPercentage;
	@Expose public int boostProducerSelection;
	@Expose public int lastChartCheck;
	@Expose public int settingsNotification;
	@Expose public int settingsVibrate;
	@Expose public int settingsPlaySound;
	@Expose public int settingsLightLED;
	@Expose public int settingsClearNotifications;
	@Expose public int endGameCommercial;
	@Expose public int endGameCritical;
	@Expose public int endGameLongevity;
	
	/**
	 * Stays null when the no-argument constructor is used. updateDatabase, refresh, getBackpack,
	 * updateStats and afterLevelUpBoostStats all dereference it and would throw a
	 * NullPointerException in that case.
	 */
	private DatabaseHandler dbHandler;
	
	public Player() {
		
	}
	
	public Player(DatabaseHandler db) {
		this();
		dbHandler = db;
	}
	
	public Player(DatabaseHandler db, Cursor res) {
		this();
		dbHandler = db;
		setValuesFromCursor(res);
	}
	
	/**
	 * Reads the cursor's current row, so the caller must already have moved the cursor onto a row.
	 * id is not read here.
	 */
	public void setValuesFromCursor(Cursor res) {
		stageName = res.getString(res.getColumnIndex("stageName"));
		valid = res.getInt(res.getColumnIndex("valid"));
		signed = res.getInt(res.getColumnIndex("signed"));
		maxSkillPoints = res.getInt(res.getColumnIndex("maxSkillPoints"));
		skillFlow = res.getInt(res.getColumnIndex("skillFlow"));
		skillLyricism = res.getInt(res.getColumnIndex("skillLyricism"));
		skillSongwriting = res.getInt(res.getColumnIndex("skillSongwriting"));
		skillFreestyling = res.getInt(res.getColumnIndex("skillFreestyling"));
		skillAggression = res.getInt(res.getColumnIndex("skillAggression"));
		skillConfidence = res.getInt(res.getColumnIndex("skillConfidence"));
		styleId = res.getInt(res.getColumnIndex("styleId"));
		influenceId = res.getInt(res.getColumnIndex("influenceId"));
		overall = res.getInt(res.getColumnIndex("overall"));
		xp = res.getInt(res.getColumnIndex("xp"));
		image = res.getInt(res.getColumnIndex("image"));
		money = res.getInt(res.getColumnIndex("money"));
		fans = res.getInt(res.getColumnIndex("fans"));
		// fans is capped at 1,000,000,000 on load, and updateDatabase applies the same cap before
		// saving.
		if (fans > 1000000000) {
			fans = 1000000000;
		}
		beef = res.getInt(res.getColumnIndex("beef"));
		gigCount = res.getInt(res.getColumnIndex("gigCount"));
		recordLabelId = res.getInt(res.getColumnIndex("recordLabelId"));
		albumCountWithLabel = res.getInt(res.getColumnIndex("albumCountWithLabel"));
		rehearsala = res.getInt(res.getColumnIndex("rehearsala"));
		rehearsalb = res.getInt(res.getColumnIndex("rehearsalb"));
		boostAlbumChartPositionPercentage = res.getInt(res.getColumnIndex("boostAlbumChartPositionPercentage"));
		boostProducerSelection = res.getInt(res.getColumnIndex("boostProducerSelection"));
		lastChartCheck = res.getInt(res.getColumnIndex("lastChartCheck"));
		settingsNotification = res.getInt(res.getColumnIndex("settingsNotification"));
		settingsVibrate = res.getInt(res.getColumnIndex("settingsVibrate"));
		settingsPlaySound = res.getInt(res.getColumnIndex("settingsPlaySound"));
		settingsLightLED = res.getInt(res.getColumnIndex("settingsLightLED"));
		settingsClearNotifications = res.getInt(res.getColumnIndex("settingsClearNotifications"));
		endGameCommercial = res.getInt(res.getColumnIndex("endGameCommercial"));
		endGameCritical = res.getInt(res.getColumnIndex("endGameCritical"));
		endGameLongevity = res.getInt(res.getColumnIndex("endGameLongevity"));
	}
	
	public int getCurrentLevel() {
		return defaultsOverall.levelForXP(xp);
	}
	
	/**
	 * Maps styleId to a multiplier, defaulting to 1.0 when styleId is 0 or anything outside 1–4.
	 * For example, styleId 2 gives 1.3 and styleId 3 gives 0.85.
	 */
	public double rscSong() {
		double rsc = 1.0;
		if (styleId != 0) {
			if (styleId == 1) {
				rsc = 0.8;
			} else if (styleId == 2) {
				rsc = 1.3;
			} else if (styleId == 3) {
				rsc = 0.85;
			} else if (styleId == 4) {
				rsc = 1.1;
			}
		}
		return rsc;
	}
	
	/**
	 * Always writes to the row with id 1, so only one player row is kept. Returns false when the
	 * update changes no rows, for example when that row does not exist yet. The fans cap below
	 * also changes the field itself, not just the stored value.
	 */
	public boolean updateDatabase() {
		boolean ret = true;
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("valid", valid);
		values.put("stageName", stageName);
		values.put("maxSkillPoints", maxSkillPoints);
		values.put("skillFlow", skillFlow);
		values.put("skillLyricism", skillLyricism);
		values.put("skillSongwriting", skillSongwriting);
		values.put("skillFreestyling", skillFreestyling);
		values.put("skillAggression", skillAggression);
		values.put("skillConfidence", skillConfidence);
		values.put("styleId", styleId);
		values.put("influenceId", influenceId);
		values.put("overall", overall);
		values.put("xp", xp);
		values.put("image", image);
		values.put("money", money);
		if (fans > 1000000000) {
			fans = 1000000000;
		}
		values.put("fans", fans);
		values.put("beef", beef);
		values.put("gigCount", gigCount);
		values.put("signed", signed);
		values.put("recordLabelId", recordLabelId);
		values.put("albumCountWithLabel", albumCountWithLabel);
		values.put("rehearsala", rehearsala);
		values.put("rehearsalb", rehearsalb);
		values.put("boostAlbumChartPositionPercentage", boostAlbumChartPositionPercentage);
		values.put("boostProducerSelection", boostProducerSelection);
		values.put("lastChartCheck", lastChartCheck);
		values.put("settingsNotification", settingsNotification);
		values.put("settingsVibrate", settingsVibrate);
		values.put("settingsPlaySound", settingsPlaySound);
		values.put("settingsLightLED", settingsLightLED);
		values.put("settingsClearNotifications", settingsClearNotifications);
		values.put("endGameCommercial", endGameCommercial);
		values.put("endGameCritical", endGameCritical);
		values.put("endGameLongevity", endGameLongevity);
		if (db.update("player", values, "id=1", null) < 1) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * True only when the level reached at endingXP is strictly higher than the level at
	 * startingXP. Equal levels or lower XP return false.
	 */
	public boolean willLevelUp(int startingXP, int endingXP) {
		boolean ret = false;
		int oldOvr = defaultsOverall.levelForXP(startingXP);
		int newOvr = defaultsOverall.levelForXP(endingXP);
		
		if (newOvr > oldOvr) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * The level is computed before any field changes so that the XP gain can be compared
	 * afterwards. Returns one WorkStatus per level gained, each stamped with stageTime, or an
	 * empty list when no level is gained.
	 */
	public ArrayList<WorkStatus> updateStats(Stats stats, int stageTime) {
		ArrayList<WorkStatus> statusItems = new ArrayList<WorkStatus>();
		
		int oldOvr = defaultsOverall.levelForXP(xp);
		
		maxSkillPoints += stats.maxSkillPoints;
		skillFlow += stats.skillFlow;
		skillLyricism += stats.skillLyricism;
		skillSongwriting += stats.skillSongwriting;
		skillFreestyling += stats.skillFreestyling;
		skillAggression += stats.skillAggression;
		skillConfidence += stats.skillConfidence;
		overall += stats.overall;
		xp += stats.xp;
		// Unlike the other stats, image is kept between 1 and 100. For example, 98 plus a delta of
		// 5 gives 100.
		image = addValueWithFloorCeiling(image, stats.image, 1, 100);
		money += stats.money;
		gigCount += stats.gigCount;
		fans += stats.fans;
		// Negative fan deltas cannot take the total below zero.
		if (fans < 0) {
			fans = 0;
		}
		// beef is replaced outright rather than added to. A negative stats.beef leaves the current
		// value unchanged.
		if (stats.beef >= 0) {
			beef = stats.beef;
		}
		
		// Saves the applied delta before the level-up loop. Each boost inside the loop saves
		// again.
		updateDatabase();
		
		int newOvr = defaultsOverall.levelForXP(xp);
		int difference = newOvr - oldOvr;
		if (difference > 0) {	
			// Several levels can be gained at once. For example, a move from level 3 to level 5
			// gives a difference of 2, which produces two statuses and two boosts. Each status
			// captures the stats as they are before that iteration's boost, so the second status
			// already shows the first boost.
			for (int x = 0; x < difference; x++) {
				WorkStatus status = new WorkStatus();
				status.title = "%RapperName% leveled up!";
				status.time = stageTime;
				status.type = BaseDestination.STATUS_TYPE_LEVELUP;
				status.ovr = overall;
				status.xp = xp;
				status.money = money;
				status.confidence = skillConfidence;
				status.image = image;
				status.fans = fans;
				status.custom = "";
				statusItems.add(status);
				afterLevelUpBoostStats();
			}
		}
		
		return statusItems;
	}
	
	/**
	 * Adds 1 to every skill, capped at 100. It then adds style-specific extras: with styleId 3,
	 * confidence gains 3 and flow gains 2 in total. A skill at 99 reaches 100 and stays there. Any
	 * other styleId gets only the base increase. overall gains 1, kept between 1 and 100, and the
	 * result is written straight to the database.
	 */
	public void afterLevelUpBoostStats() {
		skillFlow = addValueWithFloorCeiling(skillFlow, 1, 0, 100);
		skillLyricism = addValueWithFloorCeiling(skillLyricism, 1, 0, 100);
		skillSongwriting = addValueWithFloorCeiling(skillSongwriting, 1, 0, 100);
		skillFreestyling = addValueWithFloorCeiling(skillFreestyling, 1, 0, 100);
		skillAggression = addValueWithFloorCeiling(skillAggression, 1, 0, 100);
		skillConfidence = addValueWithFloorCeiling(skillConfidence, 1, 0, 100);
		if (styleId == 0) {
			skillSongwriting = addValueWithFloorCeiling(skillSongwriting, 1, 0, 100);
			skillFreestyling = addValueWithFloorCeiling(skillFreestyling, 1, 0, 100);
		} else if (styleId == 1) {
			skillAggression = addValueWithFloorCeiling(skillAggression, 1, 0, 100);
			skillConfidence = addValueWithFloorCeiling(skillConfidence, 1, 0, 100);
		} else if (styleId == 2) {
			skillLyricism = addValueWithFloorCeiling(skillLyricism, 1, 0, 100);
			skillSongwriting = addValueWithFloorCeiling(skillSongwriting, 1, 0, 100);
		} else if (styleId == 3) {
			skillConfidence = addValueWithFloorCeiling(skillConfidence, 1, 0, 100);
			skillConfidence = addValueWithFloorCeiling(skillConfidence, 1, 0, 100);
			skillFlow = addValueWithFloorCeiling(skillFlow, 1, 0, 100);
		} else if (styleId == 4) {
			skillSongwriting = addValueWithFloorCeiling(skillSongwriting, 1, 0, 100);
			skillSongwriting = addValueWithFloorCeiling(skillSongwriting, 1, 0, 100);
			skillLyricism = addValueWithFloorCeiling(skillLyricism, 1, 0, 100);
		}
		overall = addValueWithFloorCeiling(overall, 1, 1, 100);
		
		updateDatabase();
	}
	
	/**
	 * Adds first and then clamps. For example, value 99, add 5, floor 0 and ceiling 100 gives 104,
	 * which becomes 100.
	 */
	public int addValueWithFloorCeiling(int value, int add, int floor, int ceiling) {
		value += add;
		return floorCeiling(value, floor, ceiling);
	}
	
	/**
	 * Values below floor become floor, values above ceiling become ceiling, and values in between
	 * pass through unchanged.
	 */
	public int floorCeiling(int value, int floor, int ceiling) {
		if (value < floor) {
			value = floor;
		} else if (value > ceiling) {
			value = ceiling;
		}
		return value;
	}
	
	public ArrayList<Media> getBackpack() {
		// Delegates entirely to DatabaseHandler.getMediaArray with fixed arguments (1, -1, -1).
		return dbHandler.getMediaArray(1, -1, -1);
	}
	
	/**
	 * id is left out, while the computed rscSong is added. If JSONObject throws JSONException, the
	 * exception is swallowed and the initial empty value of ret is returned.
	 */
	public String toJson() {
		String ret = "";
		
		try {
			JSONObject json = new JSONObject();
			json.put("valid", valid);
			json.put("stageName", stageName);
			json.put("maxSkillPoints", maxSkillPoints);
			json.put("skillFlow", skillFlow);
			json.put("skillLyricism", skillLyricism);
			json.put("skillSongwriting", skillSongwriting);
			json.put("skillFreestyling", skillFreestyling);
			json.put("skillAggression", skillAggression);
			json.put("skillConfidence", skillConfidence);
			json.put("styleId", styleId);
			json.put("influenceId", influenceId);
			json.put("overall", overall);
			json.put("xp", xp);
			json.put("image", image);
			json.put("money", money);
			json.put("fans", fans);
			json.put("beef", beef);
			json.put("gigCount", gigCount);
			json.put("signed", signed);
			json.put("recordLabelId", recordLabelId);
			json.put("albumCountWithLabel", albumCountWithLabel);
			json.put("rscSong", rscSong());
			json.put("rehearsala", rehearsala);
			json.put("rehearsalb", rehearsalb);
			json.put("boostAlbumChartPositionPercentage", boostAlbumChartPositionPercentage);
			json.put("boostProducerSelection", boostProducerSelection);
			json.put("lastChartCheck", lastChartCheck);
			json.put("settingsNotification", settingsNotification);
			json.put("settingsVibrate", settingsVibrate);
			json.put("settingsPlaySound", settingsPlaySound);
			json.put("settingsLightLED", settingsLightLED);
			json.put("settingsClearNotifications", settingsClearNotifications);
			json.put("endGameCommercial", endGameCommercial);
			json.put("endGameCritical", endGameCritical);
			json.put("endGameLongevity", endGameLongevity);
			ret = json.toString();
		} catch (JSONException e) {
			
		}
		
		return ret;
	}
	
	public void refresh() {
		SQLiteDatabase db = dbHandler.getReadableDatabase();
		// Reads the same fixed row that updateDatabase writes.
		String selectQuery = "SELECT * FROM " + "player" + " WHERE id = 1";
		Cursor res = db.rawQuery(selectQuery, null);
		try {
			res.moveToFirst();
			// When no row with id 1 exists, the cursor is past its end and every field keeps its
			// current value.
			if (res.isAfterLast() == false) {
				setValuesFromCursor(res);
			}
		}
		finally {
			if (res != null) {
				res.close();
			}
		}
	}
}
