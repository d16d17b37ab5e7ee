/*
 * Plays out a timed concert as a chain of numbered stages. On each call, updateStatus compares the
 * work's saved stage and the current epoch time against fixed minute offsets from the work's
 * start. A step fires only when its stage is the current one and its time has passed; it then
 * pushes status rows and advances the stage. updateStatus covers leaving, arrival, green room and
 * soundcheck, then hands the running stage number to updateConcertStatus, which runs the sets, the
 * per-song rolls in performSong and the payout at minute 90. The first status row carries the
 * headliner's id, which later steps parse back, so it must be written before them.
 */
package com.mibenex.destination;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mibenex.DatabaseHandler;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.CallResponse;
import com.mibenex.models.Media;
import com.mibenex.models.NPCRapper;
import com.mibenex.models.PerformanceSet;
import com.mibenex.models.Player;
import com.mibenex.models.Song;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;
import com.mibenex.models.WrittenRhyme;

import java.util.ArrayList;

public class Concert extends BaseDestination {
	
	public static final int TYPE_ID = 3;
	public static String TAG = "ConcertDestination";
	
	// Used extending class ConcertTour
	public boolean startAndEndWork;
	
	public Concert() {}
	
	public Concert(DatabaseHandler dbHandler, Player player, Work work) {
		super(dbHandler, player, work);
	}

	@Override
	public boolean updateStatus() {
		Log.v(TAG, "updating status");
		
		// The hard end time is 90 work-minutes after the start, the same offset the finish step in
		// updateConcertStatus uses.
		hardEndTime = work.startTime + (Time.workMinToEpoch(work, 90));
		// stage counts the position of each block below. It advances after every block whether or
		// not the block fired, so each step keeps a fixed number that work.stage is compared
		// against.
		int stage = 0;
		
		PerformanceSet ps = this.dbHandler.getConcertPS();
		
		int stageStartTime = work.startTime;
		// Because this is true here, the first stage creates the work history and the finish stops
		// working; ConcertTour sets it to false before reusing updateConcertStatus.
		startAndEndWork = true; // Set to false when using one worker for Tour Bus concert tour / loop
		// This is decided on every call from the media table rather than saved, so a chart change
		// mid-concert can switch branches and shift the later stage numbers.
		boolean isHeadlining = getIsHeadlining();
		
		int now = Time.epochTime();
		
		// Head out to the concert
		if (work.stage == stage && now >= stageStartTime) {
			NPCRapper headliner = new NPCRapper();
			headliner.setToRandomHeadliningRapper(this.dbHandler);
			
			if(startAndEndWork) {
				createWorkHistory(Concert.TYPE_ID, work.startTime);
			}
			// The headliner's id is stored in the custom field of this first status row. The
			// green-room step and updateConcertStatus parse it back from statusRowsObjects.get(0).
			this.pushWorkStatus("%RapperName% heads out to a Concert", stageStartTime, STATUS_TYPE_LEAVEDOOR, ""+headliner.id);
			incrementStage();
		}
		stage++;
		
		// Spend 10min driving to concert
		stageStartTime = work.startTime + (Time.workMinToEpoch(work, 10));
		if(work.stage == stage && now >= stageStartTime) {
			this.pushWorkStatus("%RapperName% arrived at Concert venue", stageStartTime, STATUS_TYPE_ARRIVE);
			incrementStage();
		}
		stage++;
		
		// Arrive in green room
		stageStartTime = work.startTime + (Time.workMinToEpoch(work, 10));
		if(work.stage == stage && now >= stageStartTime) {
			if(isHeadlining) {
				this.pushWorkStatus("%RapperName% is headlining!", stageStartTime, STATUS_TYPE_HEADLINING);
			} else {
				NPCRapper headliner = this.npcRappers.getRapper(Integer.parseInt(work.statusRowsObjects.get(0).custom));
				this.pushWorkStatus("%RapperName% is opening for "+headliner.name, stageStartTime, STATUS_TYPE_PAPERWITHDOTS);
			}
			incrementStage();
		}
		stage++;
		
		// Soundcheck at 12min
		stageStartTime = work.startTime + (Time.workMinToEpoch(work, 12));
		if(work.stage == stage && now >= stageStartTime) {
			this.pushWorkStatus("Soundcheck", stageStartTime, STATUS_TYPE_SOUNDCHECK);
			incrementStage();
		}
		// After this increment, stage is 4 and stageStartTime is minute 12; updateConcertStatus
		// continues from both.
		stage++;
		// Move to updateConcertStatus since this status looks like the others based upon headlining or not
		
		updateConcertStatus(ps, isHeadlining, work.startTime, stage, stageStartTime);
		
		return true;
	}
	
	/**
	 * stage is the next stage number to check. currentStartTime is the time of the last step
	 * already scheduled. Returns the stage number after the concert's finish.
	 */
	public int updateConcertStatus(PerformanceSet ps, boolean isHeadlining, int workStartTime, int stage, int currentStartTime) {
		int stageStartTime = currentStartTime;
		int now = Time.epochTime();
		
		ArrayList<Media> items = ps.getItems();
		// The grade is computed up front from the whole set but is used only at the finish, where
		// 51 or more counts as success.
		int performanceGrade = this.performanceGrade(items);
			
		// Headlining Sets - First start opening set on stage (25min)
		if(isHeadlining) {
			// This is read only when headlining, because the NPC picked at stage 0 then plays the
			// opening set before the player.
			NPCRapper headliner = this.npcRappers.getRapper(Integer.parseInt(work.statusRowsObjects.get(0).custom));
			// Set offsets are measured from workStartTime, not currentStartTime. When headlining,
			// the opening set starts at 25 and the player's set at 45; as opener, the player
			// starts at 25.
			stageStartTime = workStartTime + (Time.workMinToEpoch(work, 25));
			if(work.stage == stage && now >= stageStartTime) {
				this.pushWorkStatus(headliner.name + " performs opening set", stageStartTime, STATUS_TYPE_PAPERWITHDOTS);
				incrementStage();
			}
			stage++;
			
			// Spend 20min performing opening set
			stageStartTime = workStartTime + (Time.workMinToEpoch(work, 45));
			if(work.stage == stage && now >= stageStartTime) {
				this.pushWorkStatus(headliner.name + " finishes opening set", stageStartTime, STATUS_TYPE_UPNEXT);
				incrementStage();
			}
			stage++;
			
			// Headliner takes the stage after the opening set
			stageStartTime = workStartTime + (Time.workMinToEpoch(work, 45));
			if(work.stage == stage && now >= stageStartTime) {
				this.pushWorkStatus("%RapperName% performs " + ps.title, stageStartTime, STATUS_TYPE_PERFORMANCESET);
				ps.incrementPerformances();
				incrementStage();
			}
			stage++;
		}
		
		if(!isHeadlining) {
			// Go up for opening Act
			stageStartTime = workStartTime + (Time.workMinToEpoch(work, 25));
			if(work.stage == stage && now >= stageStartTime) {
				this.pushWorkStatus("%RapperName% performs " + ps.title, stageStartTime, STATUS_TYPE_PERFORMANCESET);
				ps.incrementPerformances();
				incrementStage();
			}
			stage++;
		}
		
		// Opening Act / Headline a set to the crowd
		int songCount = 0;
		// Each item takes two stages: its start status at stageStartTime and its performSong roll
		// 4 minutes later. songCount counts minutes at 4 per item: the first pass adds 4 through
		// the songCount == 0 branch and later passes add 4 through the songCount != 4 branch.
		// Headliners stop after 12 items (48 >= 45) and openers after 5 (20 >= 20). The stage
		// count therefore depends on the set's size, so the set must not change between calls.
		for (Media mediaItem : items) {
			if(work.stage == stage && now >= stageStartTime) {
				// Item types other than the three checked keep the song icon.
				int imageId = STATUS_TYPE_SONGICON;
				if(mediaItem.type == WrittenRhyme.TYPE_ID) {
					imageId = STATUS_TYPE_WRITTENICON;
				} else if(mediaItem.type == Song.TYPE_ID) {
					imageId = STATUS_TYPE_SONGICON;
				} else if(mediaItem.type == CallResponse.TYPE_ID) {
					imageId = STATUS_TYPE_CALLRESPONSE;
				}
				this.pushWorkStatus("%RapperName% starts to perform '"+mediaItem.title+"'", stageStartTime, imageId);
				incrementStage();
			}
			stage++;
			
			if(songCount == 0) {
				stageStartTime += (Time.workMinToEpoch(work, 4)); // 4min
			}
			songCount = songCount + 4;
			
			if(songCount != 4) {
				stageStartTime += (Time.workMinToEpoch(work, 4)); // 4min
			}
			if(work.stage == stage && now >= stageStartTime) {
				mediaItem.incrementPerformances();
				// Songs roll against confidence, with songwriting × 100 as the XP for a dope
				// result; performSong advances the stage itself.
				performSong(mediaItem.title, stageStartTime, player.skillConfidence, player.skillSongwriting*100);
			}
			stage++;
			if(isHeadlining && songCount >= 45 || (!isHeadlining && songCount >= 20)) {
				break;
			}
		}
		
		// If set is shorter than 45min in headlining mode then add a freestyle
		if(isHeadlining && songCount < 45) {
			if(work.stage == stage && now >= stageStartTime) {
				this.pushWorkStatus("%RapperName% kicks a Freestyle", stageStartTime, STATUS_TYPE_FREESTYLE);
				incrementStage();
			}
			stage++;
			
			// Spend 4 minutes Freestyling
			stageStartTime += (Time.workMinToEpoch(work, 4));
			if(work.stage == stage && now >= stageStartTime) {
				performSong("Freestyle", stageStartTime, player.skillFreestyling, player.skillFreestyling*100);
			}
			stage++;
		}
		
		
		
		// Opener - Finish Set
		if(!isHeadlining) {
			// Finish Opening Act Set
			if(work.stage == stage && now >= stageStartTime) {
				// The finish step and the watching step below both use the time of the last song's
				// roll, because stageStartTime is not moved between them.
				this.pushWorkStatus("%RapperName% finishes opening set", stageStartTime, STATUS_TYPE_OPENINGFINISHED);
				incrementStage();
			}
			stage++;
			
			// Watch Headliner set
			if(work.stage == stage && now >= stageStartTime) {
				NPCRapper headliner = this.npcRappers.getRapper(Integer.parseInt(work.statusRowsObjects.get(0).custom));
				this.pushWorkStatus(headliner.name + " performs headlining set", stageStartTime, STATUS_TYPE_PAPERWITHDOTS);
				incrementStage();
			}
			stage++;
		}

		// The finish time is fixed at minute 90 from workStartTime however far stageStartTime ran;
		// this step still waits until the stage counter reaches it.
		stageStartTime = workStartTime + (Time.workMinToEpoch(work, 90)); // Currently set to 90 minutes concerts
		if(work.stage == stage && now >= stageStartTime) {
			// Only a single concert ends the work here; a tour keeps the same work running into
			// its next stop.
			if(startAndEndWork) {
				this.stopWorking();
			}
			
			if(performanceGrade >= 51) {
				checkMixtapeEquipped(stageStartTime, performanceGrade);
				// Get stats for successful concert
				Stats stats = new Stats();
				if(isHeadlining) {
					// With overall 20 and a 5-item set, XP is 25 × 1000 = 25000 when headlining or
					// 25 × 600 = 15000 when opening, and money is 25 × 750 = 18750.
					stats.xp = (player.overall + items.size()) * 1000;
				} else {
					stats.xp = (player.overall + items.size()) * 600;
				}
				// Fans scale a Random.between(60, 151) roll by overall/10; with overall 20 and a
				// roll of 100, that is 200.
				stats.fans = Math.round(Random.between(60, 151) * (player.overall / 10.f));
				stats.image = 3;
				stats.money = (player.overall + items.size()) * 750;
				ArrayList<WorkStatus> levelupStatuses = player.updateStats(stats, stageStartTime);
				
				// Update WorkHistory with the successful concert
				WorkHistory wh = new WorkHistory();
				wh.success = 1;
				wh.experienceGained = stats.xp;
				wh.fansGained = stats.fans;
				wh.moneyGained = stats.money;
				wh.endTime = stageStartTime;
				wh.performanceGrade = performanceGrade;
				updateWorkHistory(wh);
				// A tour keeps working, so it moves past the finish here.
				if(!startAndEndWork) {
					incrementStage();
				}
				
				this.pushWorkStatus("%RapperName% succeeded at this Concert", stageStartTime, STATUS_TYPE_SUCCESS);
				pushLevelUpStatus(levelupStatuses, stageStartTime);
			} else {
				checkMixtapeEquipped(stageStartTime, performanceGrade);
				// Unsuccessful Concert
				Stats failStats = new Stats();
				// A failed concert pays the same money as a success, grants (overall + 1) × 200 XP
				// and costs 10 fans per overall point; overall 20 gives 4200 XP and −200 fans.
				failStats.xp = (player.overall + 1) * 200;
				failStats.fans = (player.overall * -10);
				failStats.image = -3;
				failStats.money = (player.overall + items.size()) * 750;
				ArrayList<WorkStatus> levelupStatuses = player.updateStats(failStats, stageStartTime);
				
				// Update WorkHistory with the failed concert
				WorkHistory wh = new WorkHistory();
				wh.success = 0;
				wh.experienceGained = failStats.xp;
				wh.fansGained = failStats.fans;
				wh.moneyGained = failStats.money;
				wh.performanceGrade = performanceGrade;
				// A single concert records its end time here; a tour advances the stage instead so
				// the next stop's stages can begin.
				if(startAndEndWork) {
					wh.endTime = stageStartTime;
				} else {
					incrementStage();
				}
				updateWorkHistory(wh);
				
				this.pushWorkStatus("%RapperName% failed at this Concert", stageStartTime, STATUS_TYPE_FAILURE);
				pushLevelUpStatus(levelupStatuses, stageStartTime);
			}
			// The chart boost is applied on both success and failure, and is larger when
			// headlining.
			if(isHeadlining) {
				this.boostAlbumChartPosition(30);
			} else {
				this.boostAlbumChartPosition(10);
			}
		}
		// The finish owns one stage number; returning the number after it lets ConcertTour chain
		// the next stop's stages on from it.
		stage++;
		return stage;
	}
	
	/**
	 * Averages item ratings with integer division: ratings 60, 70 and 81 give 211 / 3 = 70. It
	 * then adds half the confidence, rounded down, so confidence 15 adds 7 for 77. The total > 0
	 * check keeps an empty set from dividing by zero and leaves the base at 1. The sum is then
	 * passed to Number.floorCeiling with 1 and 100.
	 */
	public int performanceGrade(ArrayList<Media> items) {
		int totalGrades = 0;
		for (Media mediaItem : items) {
			totalGrades += mediaItem.rating;
		}
		int grade = 1;
		if(totalGrades > 0) {
			int itemCount = items.size();
			grade = Math.round(totalGrades/itemCount);
		}
		if(player.skillConfidence > 0) {
			grade += Math.round(player.skillConfidence / 2);
		}
		
		return com.mibenex.helpers.Number.floorCeiling(grade, 1, 100);
	}

	/**
	 * Compares a Random.between(0, 100) roll against one of four skill bands, each with a dope
	 * limit and a higher good limit; anything above both is wack. With skill 30 the limits are 50
	 * and 90, so a roll of 60 is good. Only a dope result grants bonusExp as XP and records it in
	 * the work history. Every call uses up one stage through the final incrementStage.
	 */
	public void performSong(String songTitle, int stageStartTime, int compareSkill, int bonusExp) {
		int rand = Random.between(0, 100);
		
		// Song was dope
		if((compareSkill < 10 && rand <= 20) || 
			(compareSkill >= 10 && compareSkill < 20 && rand <= 35) || 
			(compareSkill >= 20 && compareSkill < 50 && rand <= 50) || 
			(compareSkill >= 50 && rand <= 80)
		) {
			// Success
			Stats stats = new Stats();
			stats.xp = bonusExp;
			ArrayList<WorkStatus> levelupStatuses = player.updateStats(stats, stageStartTime);
			
			// Update WorkHistory with Successful rapping
			WorkHistory wh = new WorkHistory();
			wh.experienceGained = stats.xp;
			updateWorkHistory(wh);
			
			this.pushWorkStatus("'"+songTitle+"' was dope!", stageStartTime, STATUS_TYPE_DOPE);
			this.pushLevelUpStatus(levelupStatuses, stageStartTime);
		} else if(
			(compareSkill < 10 && rand <= 50) || 
			(compareSkill >= 10 && compareSkill < 20 && rand <= 70) || 
			(compareSkill >= 20 && compareSkill < 50 && rand <= 90) || 
			(compareSkill >= 50 && rand <= 97)
		) {
			// Song was good
			this.pushWorkStatus("'"+songTitle+"' was good", stageStartTime, STATUS_TYPE_GOOD);
		} else {
			// Song was wack
			this.pushWorkStatus("'"+songTitle+"' was wack!", stageStartTime, STATUS_TYPE_WACK);
		}
		incrementStage();
	}
	
	/**
	 * Counts media rows of type 6 whose popChart, rBChart or hHChart position is from 1 to 20. The
	 * player headlines only when more than one such row exists, so a single charting item is not
	 * enough.
	 */
	public boolean getIsHeadlining() {
		SQLiteDatabase db = dbHandler.getReadableDatabase();
		String query = "SELECT * FROM "+"media"+" WHERE type = "+6+" AND (";
			query += "(popChart > 0 AND popChart <= 20) OR";
			query += "(rBChart > 0 AND rBChart <= 20) OR";
			query += "(hHChart > 0 AND hHChart <= 20)";
		query += ")";
		
		Cursor res = db.rawQuery(query, null);
		boolean isHeadlining = false;
		try {
			res.moveToFirst();
			if(res.getCount() > 1) { // multiple rows mean we have more than 1 media item on chart
				isHeadlining = true;
			}
		} finally {
			if(res != null) {
				res.close();
			}
		}
		
		return isHeadlining;
	}
}
