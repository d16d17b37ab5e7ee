/*
 * Runs one open-mic outing as a time-driven state machine: each call of updateStatus compares the
 * current epoch time with fixed offsets from work.startTime and moves work.stage forward one step
 * at a time. It pushes a status row at each step. Data passes between steps through the custom
 * JSON stored on earlier status rows. Row 2 carries the randomly chosen performance time, row 3
 * the song id, and row 4 the choke flag. The last step grades the performance, applies XP, fans
 * and image through the player, and closes the work history.
 */
package com.mibenex.destination;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mibenex.DatabaseHandler;
import com.mibenex.destination.models.OpenMicCustom;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.Media;
import com.mibenex.models.Player;
import com.mibenex.models.Song;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;
import com.mibenex.models.WrittenRhyme;

import java.util.ArrayList;

public class OpenMic extends BaseDestination {

	public static String TAG = "OpenMicDestination";
	/**
	 * Passed to createWorkHistory at stage 0 to tag the history record with this destination type.
	 */
	public static final int TYPE_ID = 1;
	
	public OpenMic() { super(); }
	
	public OpenMic(DatabaseHandler dbHandler, Player player, Work work) {
		super(dbHandler, player, work);
	}
	
	/**
	 * Each block runs only when work.stage matches and its target time has passed. Every block
	 * increments the stage and they run in order, so one call made after a long gap can run
	 * several stages back to back, each stamped with its own target time. Returns true on every
	 * path.
	 */
	public boolean updateStatus() {
		Log.v(TAG, "updating status");
		
		int currentTime = Time.epochTime();
		int playerConfidence = player.skillConfidence;
		
		Gson gson = new Gson();
		OpenMicCustom customObj = new OpenMicCustom();
		String customString;
	
		int targetTime = work.startTime;
		if(work.stage == 0 && currentTime >= targetTime) {
			createWorkHistory(TYPE_ID, work.startTime);
			pushWorkStatus("%RapperName% heads out to an Open Mic", targetTime, STATUS_TYPE_LEAVEDOOR);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 5);
		if(work.stage == 1 && currentTime >= targetTime) {
			pushWorkStatus("%RapperName% arrived at Open Mic venue", targetTime, STATUS_TYPE_ARRIVE);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 6);
		if(work.stage == 2 && currentTime >= targetTime) {
			
			// The performance slot is a random time between 7 and 24 work-minutes after start. It
			// is kept in this row's custom JSON so that later calls, possibly in a new session,
			// get the same slot.
			int deltaStart = work.startTime + Time.workMinToEpoch(work, 7);
			int deltaEnd = work.startTime + Time.workMinToEpoch(work, 24);
			int nextStartTime = Random.between(deltaStart, deltaEnd);
			
			customObj = new OpenMicCustom();
			customObj.nextStartTime = nextStartTime;
			customString = customObj.toJson();
			
			pushWorkStatus("%RapperName% gets on the list", targetTime, STATUS_TYPE_NONE, customString);
			incrementStage();
		}
		
		// Reset before the fallback check so a leftover object from stage 2 is not reused.
		customObj = new OpenMicCustom();
		
		// Performance time is nextStartTime plus 4 work-minutes. If row 2 has no usable custom
		// JSON, it falls back to 4 minutes after start. At most this is 24 + 4 = 28 minutes, which
		// always comes before the 30-minute wrap-up.
		targetTime = work.startTime + Time.workMinToEpoch(work, 4);
		if(work.statusRowsObjects.size() > 2 && !TextUtils.isEmpty(work.statusRowsObjects.get(2).custom) && !work.statusRowsObjects.get(2).custom.equals("null")) {
			customObj = new OpenMicCustom(work.statusRowsObjects.get(2).custom);
			targetTime = customObj.nextStartTime + Time.workMinToEpoch(work, 4);
		}
		
		if(work.stage == 3 && currentTime >= targetTime) {
			Media song = getSong();
			customObj = new OpenMicCustom();
			// The song id is saved even when no song was found, so stages 4 and 5 can read it back
			// from row 3 and see the same freestyle-or-song choice.
			customObj.songId = song.id;
			customString = customObj.toJson();
			
			if(song.id > 0) {
				WorkHistory wh = new WorkHistory();
				wh.songs = 1;
				updateWorkHistory(wh);
				
				song.incrementPerformances();
				pushWorkStatus("%RapperName% performs '" + song.title + "'", targetTime, (song.type == WrittenRhyme.TYPE_ID) ? STATUS_TYPE_WRITTENICON : STATUS_TYPE_SONGICON, customString);
			} else {
				WorkHistory wh = new WorkHistory();
				wh.freestyles = 1;
				updateWorkHistory(wh);

				pushWorkStatus("%RapperName% performs a Freestyle", targetTime, STATUS_TYPE_FREESTYLE, customString);
			}
			
			incrementStage();
		}
		
		// Recomputed exactly as for stage 3, so the crowd reaction shares the performance
		// timestamp and can run in the same call.
		targetTime = work.startTime + Time.workMinToEpoch(work, 4);
		if(work.statusRowsObjects.size() > 2 && !TextUtils.isEmpty(work.statusRowsObjects.get(2).custom) && !work.statusRowsObjects.get(2).custom.equals("null")) {
			customObj = new OpenMicCustom(work.statusRowsObjects.get(2).custom);
			targetTime = customObj.nextStartTime + Time.workMinToEpoch(work, 4);
		}
		
		if(work.stage == 4 && currentTime >= targetTime) {
			// Relies on status row 3 being the stage-3 performance row that holds songId.
			customObj = new OpenMicCustom(work.statusRowsObjects.get(3).custom);			
			Media song = getSong(customObj.songId);
			
			// Choke chance depends on confidence. At 10 or below it chokes on a roll under 10;
			// from 11 to 20 on a roll under 5; from 21 to 50 on a roll under 1. Above 50 the
			// player never chokes.
			int chokeRand = Random.between(0, 100);
			
			if(
				(playerConfidence <= 10 && chokeRand < 10) ||
				(playerConfidence > 10 && playerConfidence <= 20 && chokeRand < 5) ||
				(playerConfidence > 20 && playerConfidence <= 50 && chokeRand < 1)
			) {
				OpenMicCustom customObjChoke = new OpenMicCustom();
				customObjChoke.choked = true;
				customString = customObjChoke.toJson();
				pushWorkStatus("%RapperName% choked on stage!", targetTime, STATUS_TYPE_CHOKE, customString);
			} else if(song.id > 0 && song.rating > 75) {
				int xp = playerConfidence * 50;
				Stats stats = new Stats();
				stats.xp = xp;
				ArrayList<WorkStatus> ws = player.updateStats(stats, targetTime);
				
				WorkHistory wh = new WorkHistory();
				wh.experienceGained = stats.xp;
				updateWorkHistory(wh);
				
				OpenMicCustom customObjChoke = new OpenMicCustom();
				customObjChoke.choked = false;
				customString = customObjChoke.toJson();
				pushWorkStatus("%RapperName% got an ovation for '" + song.title + "'", targetTime, STATUS_TYPE_DOPE, customString);
				
				pushLevelUpStatus(ws, targetTime);
			} else {
				OpenMicCustom customObjChoke = new OpenMicCustom();
				customObjChoke.choked = false;
				customString = customObjChoke.toJson();
				
				// The neutral outcome still writes choked=false, so stage 5 finds parseable JSON
				// in row 4.
				pushWorkStatus("", targetTime, STATUS_TYPE_NONE, customString);
			}
			
			incrementStage();
		}
				
		// The wrap-up comes at a fixed 30 work-minutes, whatever performance slot was drawn.
		targetTime = work.startTime + Time.workMinToEpoch(work, 30);
		if(work.stage == 5 && currentTime >= targetTime) {
			stopWorking();
			
			customObj = new OpenMicCustom(work.statusRowsObjects.get(3).custom);
			Media song = getSong(customObj.songId);
			
			WorkHistory wh = new WorkHistory();
			
			boolean success = true;
			double performanceGrade = -1;
			
			if(song.id > 0) {
				// Row 4 is the stage-4 reaction row, which carries the choke flag.
				customObj = new OpenMicCustom(work.statusRowsObjects.get(4).custom);

				// Example: overall 30, flow 40, rating 70 gives 110 / 165 * 100 = 66.7. That is
				// cut to 66, and a choke turns it into 46.2. The divisor grows with overall, so
				// the same song grades lower for a stronger player.
				if(player.overall < 10) {
					performanceGrade = (((double) player.skillFlow + (double) song.rating) / 50) * 100; // "flow" is the only skill used (not rap) for this.
				} else if(player.overall < 25) {
					performanceGrade = (((double) player.skillFlow + (double) song.rating) / 120) * 100; // A good song and good flow WILL up the performance grade
				} else if(player.overall < 50) {
					performanceGrade = (((double) player.skillFlow + (double) song.rating) / 165) * 100; // A good song and good flow WILL up the performance grade
				} else if(player.overall < 75) {
					performanceGrade = (((double) player.skillFlow + (double) song.rating) / 190) * 100; // A good song and good flow WILL definitely up the performance grade
				} else {
					performanceGrade = (((double) player.skillFlow + (double) song.rating) / 200) * 100; // A good song and good flow WILL definitely up the performance grade
				}
				
				performanceGrade = com.mibenex.helpers.Number.floorCeiling((int) performanceGrade, 1, 100); // make sure it's on a percentage range
				if(customObj.choked) performanceGrade *= 0.7; // If you choked, the grade is worse
				
				// A song performance fails only when its grade ends below 21. In practice this
				// happens after a choke or with low flow plus a low rating.
				if(performanceGrade < 21) {
					success = false;
				}
				
				wh.performanceGrade = (int) Math.round(performanceGrade);
			} else {
				// A freestyle has no grade. It fails on a roll under 40, 25, 15, 8 or 2, depending
				// on the freestyling skill band.
				int skill = player.skillFreestyling;
				int chanceRand = Random.between(0, 100);
				
				if((skill < 10 && chanceRand < 40) || // for less than 10
						(skill >= 10 && skill < 25 && chanceRand < 25) || // for 10 - 25
						(skill >= 25 && skill < 50 && chanceRand < 15) || // for 25 - 50
						(skill >= 50 && skill < 75 && chanceRand < 8) || // for 50 - 75
						(skill >= 75 && chanceRand < 2) // for > 75
				) {
					success = false;
				}
			}
			
			// For a freestyle, performanceGrade is still -1 here.
			checkMixtapeEquipped(targetTime, (int) Math.round(performanceGrade));
			
			Stats stats = new Stats();
			
			if(success) {
				// Example: overall 20 with a fan roll of 60 gives 9450 XP and 60 * 2.0 = 120 fans.
				// At overall 0, success gives 450 XP and no fans.
				stats.xp = (player.overall + 1) * 450;
				stats.fans = Math.round(Random.between(40, 101) * ((float) player.overall / 10));
				stats.image = 3;
			} else {
				stats.xp = (player.overall + 1) * 70;
				stats.fans = 0;
				stats.image = -3;
			}
			
			ArrayList<WorkStatus> ws = player.updateStats(stats, targetTime);
			
			wh.experienceGained = stats.xp;
			wh.fansGained = stats.fans;
			wh.endTime = targetTime;
			updateWorkHistory(wh);
			
			if(success) {
				pushWorkStatus("%RapperName% succeeded at this Open Mic", targetTime, STATUS_TYPE_SUCCESS);
			} else {
				pushWorkStatus("%RapperName% failed at this Open Mic", targetTime, STATUS_TYPE_FAILURE);
			}
			
			pushLevelUpStatus(ws, targetTime);
		}
		
		return true;
	}
	
	public Media getSong() {
		Media song = new Media(dbHandler);
		
		ArrayList<Media> rapperBackpack = player.getBackpack();
		
		for(int i = 0; i < rapperBackpack.size(); i++) {
			Media item = rapperBackpack.get(i);
			if(item.type == Song.TYPE_ID || item.type == WrittenRhyme.TYPE_ID) {
				song = item;
				break;
			}
		}
		
		return song;
	}
	
	public Media getSong(int id) {
		return dbHandler.getMediaObject(id);
	}
	
}
