/*
 * Simulates a PR tour as a radio interview. It is a stage machine of twenty steps, from 0 to 19,
 * spread over 75 work-minutes after work.startTime. Each call advances through every stage whose
 * time has passed. At several steps, the first matching work tactic from dbHandler.hasWorkTactic
 * picks the answer and its reward. Rewards go through pushStatsBoost, which updates the player's
 * stats and the work history and returns statuses that are then passed to pushLevelUpStatus. Stage
 * 9 stores a random rival's id in its status row, and stage 10 reads it back to judge the answer
 * about that rival.
 */
package com.mibenex.destination;

import android.util.Log;

import com.mibenex.DatabaseHandler;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.Media;
import com.mibenex.models.NPCRapper;
import com.mibenex.models.Player;
import com.mibenex.models.Song;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;

import java.util.ArrayList;

public class PRTour extends BaseDestination {
	public static String TAG = "PRTourDestination";
	public static final int TYPE_ID = 6;
	
	public PRTour() { super(); }
	
	public PRTour(DatabaseHandler dbHandler, Player player, Work work) {
		super(dbHandler, player, work);
	}
	
	public boolean updateStatus() {
		Log.v(TAG, "updating status");
		
		// Set on every call to the same 75-minute mark used by the final stage.
		hardEndTime = work.startTime + Time.workMinToEpoch(work, 75);
		int currentTime = Time.epochTime();
		
		int targetTime = work.startTime;
		if(work.stage == 0 && currentTime >= targetTime) {
			createWorkHistory(TYPE_ID, work.startTime);
			pushWorkStatus("%RapperName% heads out to do some press", targetTime, STATUS_TYPE_LEAVEDOOR);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 15);
		if(work.stage == 1 && currentTime >= targetTime) {
			pushWorkStatus("%RapperName% arrived at radio station", targetTime, STATUS_TYPE_RADIOTOWER);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 16);
		if(work.stage == 2 && currentTime >= targetTime) {
			pushWorkStatus("%RapperName% talks to radio hosts", targetTime, STATUS_TYPE_RADIOCONVO);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 17);
		if(work.stage == 3 && currentTime >= targetTime) {
			pushWorkStatus("Radio host asks about your music", targetTime, STATUS_TYPE_RADIOCONVO);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 18);
		if(work.stage == 4 && currentTime >= targetTime) {
			// The branches are checked in order, so only the first tactic held takes effect. At
			// this stage tactics 17 and 18 only push text. Their lasting effects come at stage 16.
			if(dbHandler.hasWorkTactic(16)) {
				// Fan gains are a share of current fans, rounded. With 2000 fans, 5% gives 100.
				int fans = (int) Math.round(player.fans * 0.05);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% promotes next performance", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			else if(dbHandler.hasWorkTactic(17)) {
				pushWorkStatus("%RapperName% talks about upcoming projects", targetTime, STATUS_TYPE_RADIOCONVO);
			}
			else if(dbHandler.hasWorkTactic(18)) {
				pushWorkStatus("%RapperName% puts an APB out for some fresh new beats", targetTime, STATUS_TYPE_RADIOCONVO);
			}
			else {
				int fans = (int) Math.round(player.fans * 0.01);
	
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% explains musical influence", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 22);
		if(work.stage == 5 && currentTime >= targetTime) {
			pushWorkStatus("Radio host asks about social media trends", targetTime, STATUS_TYPE_RADIOCONVO);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 23);
		if(work.stage == 6 && currentTime >= targetTime) {
			// Tactics 11 and 12 give 5% and 1% of fans. Tactic 13 gives 3 image. With none of
			// these, the answer costs 2 image.
			if(dbHandler.hasWorkTactic(11)) {
				int fans = (int) Math.round(player.fans * 0.05);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% shows interest in trends", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			else if(dbHandler.hasWorkTactic(12)) {
				int fans = (int) Math.round(player.fans * 0.01);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% is ambivalent about social media trends", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			else if(dbHandler.hasWorkTactic(13)) {
				ArrayList<WorkStatus> ws = pushStatsBoost(0, 3, 0, targetTime);
	
				pushWorkStatus("%RapperName% speaks on social media trends with wisdom", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			else {
				ArrayList<WorkStatus> ws = pushStatsBoost(0, -2, 0, targetTime);
	
				pushWorkStatus("%RapperName% gives vague reply regarding trends", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 28);
		if(work.stage == 7 && currentTime >= targetTime) {
			pushWorkStatus("Radio host goes to commercial", targetTime, STATUS_TYPE_RADIOCONVO);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 32);
		if(work.stage == 8 && currentTime >= targetTime) {
			// 2% of current fans. For example, 1234 fans gives round(24.68) = 25.
			int fans = (int) Math.round(player.fans * 0.02);
			
			ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);

			pushWorkStatus("Radio host plays a %RapperName% song", targetTime, STATUS_TYPE_SONGICON);
			incrementStage();
			pushLevelUpStatus(ws, targetTime);
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 37);
		if(work.stage == 9 && currentTime >= targetTime) {
			NPCRapper npc = npcRappers.getRandomRapper();

			// The rival's id is stored as this row's custom string so the next stage can look up
			// the same rapper.
			pushWorkStatus("Radio host asks about your feelings on " + npc.name, targetTime, STATUS_TYPE_RADIOCONVO, "" + npc.id);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 38);
		if(work.stage == 10 && currentTime >= targetTime) {
			// Relies on the stage-9 row still being the last status row, because nothing is pushed
			// between stages 9 and 10.
			int npcId = Integer.parseInt(work.statusRowsObjects.get(work.statusRowsObjects.size()-1).custom);
			NPCRapper npc = npcRappers.getRapper(npcId);
			
			int logicRand = Random.between(0, 100);
			
			// The first three branches apply when the rival's overall is above the player's, the
			// next three when it is equal or below. Any tactic outside the matching trio falls
			// through to the last branch, which costs 2 image.
			if(npc.overall > player.overall && dbHandler.hasWorkTactic(5)) {
				// Dismissive
				if(player.beef == 0 && logicRand < 60){ // 60/40 split on causing beef w/ dismissive
					// A beef is set only while none exists, so an earlier rival is never replaced.
					// It is saved at once through updateDatabase.
					player.beef = npc.id;
					player.updateDatabase();
				}
				
				int fans = (int) Math.round(player.fans * 0.02);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% Is Dismissive", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			} else if(npc.overall > player.overall && dbHandler.hasWorkTactic(6)) {
				// Diplomatic
				int fans = (int) Math.round(player.fans * 0.035);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% Is Diplomatic", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			} else if(npc.overall > player.overall && dbHandler.hasWorkTactic(7)) {
				// Is A Fan
				int fans = (int) Math.round(player.fans * 0.025);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% Is A Fan", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			} else if(npc.overall <= player.overall && dbHandler.hasWorkTactic(8)) {
				// Dismissive
				if(player.beef == 0 && logicRand < 20){ // smaller chance of beefing with dismissive if they have less overall than you
					player.beef = npc.id;
					player.updateDatabase();
				}				

				// Being dismissive toward a weaker rival gives no stats boost.
				pushWorkStatus("%RapperName% Is Dismissive", targetTime, STATUS_TYPE_RADIOCONVO);
			} else if(npc.overall <= player.overall && dbHandler.hasWorkTactic(9)) {
				// Diplomatic
				int fans = (int) Math.round(player.fans * 0.025);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% Is Diplomatic", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			} else if(npc.overall <= player.overall && dbHandler.hasWorkTactic(10)) {
				// Is A Fan
				int fans = (int) Math.round(player.fans * 0.01);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% Is A Fan", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			} else {
				// claims not to know
				
				ArrayList<WorkStatus> ws = pushStatsBoost(0, -2, 0, targetTime);
	
				pushWorkStatus("%RapperName% claims to be unaware of " + npc.name, targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			
			incrementStage();
		}
			
		targetTime = work.startTime + Time.workMinToEpoch(work, 43);
		if(work.stage == 11 && currentTime >= targetTime) {
			pushWorkStatus("Radio host plays a Top 40 song", targetTime, STATUS_TYPE_SONGICON);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 48);
		if(work.stage == 12 && currentTime >= targetTime) {
			pushWorkStatus("Radio host goes to commercial", targetTime, STATUS_TYPE_RADIOCONVO);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 54);
		if(work.stage == 13 && currentTime >= targetTime) {
			pushWorkStatus("Radio host asks if you want to kick a rhyme", targetTime, STATUS_TYPE_RADIOCONVO);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 55);
		if(work.stage == 14 && currentTime >= targetTime) {
			// Tactics 2, 3 and 4 give the same reward of 10% of fans and 5 image. They differ only
			// in text and icon.
			if(dbHandler.hasWorkTactic(2)) {
				int fans = (int) Math.round(player.fans * 0.1);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 5, 0, targetTime);
	
				pushWorkStatus("%RapperName% Uses Freestyle Skill", targetTime, STATUS_TYPE_FREESTYLE);
				pushLevelUpStatus(ws, targetTime);
			}
			else if(dbHandler.hasWorkTactic(3)) {
				int fans = (int) Math.round(player.fans * 0.1);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 5, 0, targetTime);
	
				pushWorkStatus("%RapperName% Uses Written Rhyme", targetTime, STATUS_TYPE_WRITTENICON);
				pushLevelUpStatus(ws, targetTime);
			}
			else if(dbHandler.hasWorkTactic(4)) {
				int fans = (int) Math.round(player.fans * 0.1);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 5, 0, targetTime);
	
				pushWorkStatus("%RapperName% Uses Song", targetTime, STATUS_TYPE_SONGICON);
				pushLevelUpStatus(ws, targetTime);
			}
			else {
				// Declining loses 1% of fans and 4 image. For example, 1234 fans gives
				// round(-12.34) = -12 fans.
				int fans = (int) Math.round(player.fans * -0.01);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, -4, 0, targetTime);
	
				pushWorkStatus("%RapperName% declines", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 61);
		if(work.stage == 15 && currentTime >= targetTime) {
			pushWorkStatus("Radio host asks again about your music", targetTime, STATUS_TYPE_RADIOCONVO);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 62);
		if(work.stage == 16 && currentTime >= targetTime) {
			if(dbHandler.hasWorkTactic(16)) {
				int fans = (int) Math.round(player.fans * 0.05);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% promotes next performance", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			else if(dbHandler.hasWorkTactic(17)) {
				// Raises the player's stored album chart boost by 10 and saves it at once. No
				// status for a level-up is pushed in this branch.
				player.boostAlbumChartPositionPercentage = player.boostAlbumChartPositionPercentage + 10;
				player.updateDatabase();

				pushWorkStatus("%RapperName% talks about upcoming projects", targetTime, STATUS_TYPE_ALBUM);
			}
			else if(dbHandler.hasWorkTactic(18)) {
				player.boostProducerSelection = player.boostProducerSelection + 5;
				player.updateDatabase();

				pushWorkStatus("%RapperName% puts an APB out for some fresh new beats", targetTime, STATUS_TYPE_RADIOCONVO);
			}
			else {
				int fans = (int) Math.round(player.fans * 0.01);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 0, 0, targetTime);
	
				pushWorkStatus("%RapperName% explains musical influence", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			}
			
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 69);
		if(work.stage == 17 && currentTime >= targetTime) {
			pushWorkStatus("Radio host asks if you have any new music", targetTime, STATUS_TYPE_RADIOCONVO);
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 70);
		if(work.stage == 18 && currentTime >= targetTime) {
			// A song found by getSong earns 10% of fans and 5 image. If no song is found, nothing
			// is given.
			Media song = getSong();
			if(song.id > 0) {
				int fans = (int) Math.round(player.fans * 0.1);
				
				ArrayList<WorkStatus> ws = pushStatsBoost(fans, 5, 0, targetTime);
	
				pushWorkStatus("%RapperName% gives '" + song.title + "'", targetTime, STATUS_TYPE_RADIOCONVO);
				pushLevelUpStatus(ws, targetTime);
			} else {
				pushWorkStatus("%RapperName% replies, \"Next time, for sure...\"", targetTime, STATUS_TYPE_RADIOCONVO);
			}
			
			incrementStage();
		}
		
		targetTime = work.startTime + Time.workMinToEpoch(work, 75);
		if(work.stage == 19 && currentTime >= targetTime) {
			stopWorking();
			
			WorkHistory wh = new WorkHistory();
			
			Stats stats = new Stats();
			// The tour's XP is overall times 1000, so a player with overall 0 gets none.
			stats.xp = player.overall * 1000;
			ArrayList<WorkStatus> ws = player.updateStats(stats, targetTime);
			
			wh.experienceGained = stats.xp;
			wh.endTime = targetTime;
			updateWorkHistory(wh);
			
			pushWorkStatus("%RapperName% finishes PR Tour", targetTime, STATUS_TYPE_PRTOURDONE);
			pushLevelUpStatus(ws, targetTime);
		}
		
		return true;
	}
	
	/**
	 * Returns the first entry of the media list from getMediaArray. If the list is empty, it
	 * returns a new Media tied to dbHandler, which stage 18 tells apart by its id.
	 */
	public Media getSong() {		
		Media song = new Media(dbHandler);
		
		ArrayList<Media> songs = dbHandler.getMediaArray(1, Song.TYPE_ID, -1);
		
		// take the first result, if any
		for(Media item : songs) {
			song = item;
			break;
		}
		
		return song;
	}
	
	
	/**
	 * Applies fan, image and XP changes in one player.updateStats call and records the change in
	 * the work history. It returns the resulting statuses so the caller can pass them to
	 * pushLevelUpStatus.
	 */
	public ArrayList<WorkStatus> pushStatsBoost(int fans, int image, int xp, int targetTime) {
		Stats stats = new Stats();
		
		// Zero arguments leave the Stats fields at their defaults instead of writing a zero.
		if(fans != 0) stats.fans = fans;
		if(image != 0) stats.image = image;
		if(xp != 0) stats.xp = xp;
		
		ArrayList<WorkStatus> ws = player.updateStats(stats, targetTime);
		
		WorkHistory wh = new WorkHistory();
		// Only fans and XP are recorded in the work history. Image changes affect only the player.
		if(fans != 0) wh.fansGained = fans;
		if(xp != 0) wh.experienceGained = xp;
		
		updateWorkHistory(wh);
		
		return ws;
	}
	
}
