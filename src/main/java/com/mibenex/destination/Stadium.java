package com.mibenex.destination;

import android.util.Log;

import com.mibenex.DatabaseHandler;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.Media;
import com.mibenex.models.PerformanceSet;
import com.mibenex.models.Player;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;

import java.util.ArrayList;

/**
 * Stadium show: a fixed three-hour run of timed stages, then rewards graded on the stadium
 * performance set.
 */
public class Stadium extends BaseDestination {

	public static final int TYPE_ID = 9;
	public static String TAG = "StadiumDestination";
	
	
	public Stadium() {
		super();
	}	
	
	public Stadium(DatabaseHandler dbHandler, Player player, Work work) {
		super(dbHandler, player, work);
	}

	/**
	 * Called repeatedly. Each stage block fires only when work.stage equals its stageCount and now
	 * has reached its time, so stage numbers must stay in step with the order of the blocks below.
	 */
	@Override
	public boolean updateStatus() {
		
		Log.v(TAG, "updating status");
		
		// calculate and store end time
		// stadium show runs at 180 minutes
		this.hardEndTime = work.startTime + Time.workMinToEpoch(work, 180);
		int now = Time.epochTime();
		
		// get performance set and count
		PerformanceSet performanceSet = dbHandler.getStadiumPS();
		ArrayList<Media> setItems = performanceSet.getItems();		
		
		// get grade from performance set
		int performanceGrade = performanceGrade(setItems);

		// deals with showing work status message for each work stage
		int stageTime;
		int stageCount = 0;
		
		// start show
		// 0
		stageTime = work.startTime;
		if (work.stage == stageCount && now >= stageTime) {
			
			createWorkHistory(Stadium.TYPE_ID, work.startTime);
			
			pushWorkStatus("%RapperName% heads out to a Stadium Show", stageTime, STATUS_TYPE_LEAVEDOOR);
			
			incrementStage();
		}
		
		// 15 minutes in 'travel time'
		// 1
		stageCount++;
		stageTime = work.startTime + Time.workMinToEpoch(work, 15);
		if (work.stage == stageCount && now >= stageTime) {
			
			pushWorkStatus("%RapperName% arrived at Stadium venue", stageTime, STATUS_TYPE_ARRIVE);
			
			incrementStage();
		}
		
		// 2 minutes soundcheck
		// 2
		stageCount++;
		stageTime = work.startTime + Time.workMinToEpoch(work, 17);
		if (work.stage == stageCount && now >= stageTime) {
			
			pushWorkStatus("Soundcheck", stageTime, STATUS_TYPE_SOUNDCHECK);
			
			incrementStage();
		}
		
		// delay then start the performance set
		// 3
		stageCount++;
		stageTime = work.startTime + Time.workMinToEpoch(work, 45);
		if (work.stage == stageCount && now >= stageTime) {
			
			// increment performance count
			performanceSet.incrementPerformances();
			
			pushWorkStatus("%RapperName% performs " + performanceSet.title, stageTime, STATUS_TYPE_PERFORMANCESET);
			
			incrementStage();
		}
		
		// 4 minute perform set
		stageCount++;
		stageTime = work.startTime + Time.workMinToEpoch(work, 49);
		int songCounter = 0;
		// Songs run 4 apart from offset 49, so song 6 is at 69. After every sixth song four extra
		// stages come first: announce at 70, freestyle 74, intermission 79, continue 94, then song
		// 7 at 98.
		for (Media song : setItems) {

			// after every sixth song, freestyle and take an intermission
			// never freestyle before first song!
			if (songCounter != 0 && ( songCounter % 6 == 0 ) ) {
				
				// announce freestyle
				stageTime -= Time.workMinToEpoch(work, 3);
				if (work.stage == stageCount && now >= stageTime) {
					
					pushWorkStatus("%RapperName% kicks a Freestyle", stageTime, STATUS_TYPE_FREESTYLE);
					
					incrementStage();
				}
				
				// freestyle at 4 minute mark
				stageCount++;
				stageTime += Time.workMinToEpoch(work, 4);
				if (work.stage == stageCount && now >= stageTime) {
					
				    // Freestyle is judged and paid on the freestyling skill alone.
				    performSong("Freestyle", stageTime, player.skillFreestyling, player.skillFreestyling*100);
					
					incrementStage();
				}
				
				// break
				stageCount++;
				stageTime += Time.workMinToEpoch(work, 5);
				if (work.stage == stageCount && now >= stageTime) {
					
					pushWorkStatus("Intermission", stageTime, STATUS_TYPE_ARRIVE);
					
					incrementStage();
				}
				
				// continue the set
				stageCount++;
				stageTime += Time.workMinToEpoch(work, 15);
				if (work.stage == stageCount && now >= stageTime) {
					
					pushWorkStatus("%RapperName% continues " + performanceSet.title, stageTime, STATUS_TYPE_PERFORMANCESET);
					
			 		incrementStage();
				}
				
				// wait before continuing
				stageCount++;
				stageTime += Time.workMinToEpoch(work, 4);
			}
			
			// perform song
			if (work.stage == stageCount && now >= stageTime) {

				// increment performance count
				song.incrementPerformances();				

				// Songs are judged on confidence, but a dope result pays songwriting times 100 xp.
				performSong(song.title, stageTime, player.skillConfidence, player.skillSongwriting*100);
					
				// increment work stage
				incrementStage();
			}

			// each song plays 4 minutes
			songCounter++;
			stageCount++;
			stageTime += Time.workMinToEpoch(work, 4);			
		}

		// after the set give thanks/ shout-outs
		if (work.stage == stageCount && now >= stageTime) {
			
			// Uses the stageCount left by the loop. With an empty set this fires at offset 49 and
			// the show ends at 52.
			pushWorkStatus("%RapperName% thanks crowd and gives shout-outs", stageTime, STATUS_TYPE_THANKS);
			
			incrementStage();
		}
		
		// finish the show
		stageCount++;
		stageTime += Time.workMinToEpoch(work, 3);
		if (work.stage == stageCount && now >= stageTime) {
			
			// stop working
			stopWorking();		
			
			// 61 and above is a success; the grade is already clamped to 1–100.
			if (performanceGrade >= 61) {
				
				// check for and equip mixtape
				checkMixtapeEquipped(stageTime, performanceGrade);				
				
				Stats stats = new Stats();
				// E.g. overall 20 with 10 songs gives 1,500,000 xp and 45,000 money. The product
				// stays within int only while overall plus set size is at most 42949.
				stats.xp = 50000 * (player.overall + setItems.size()); 
				// between is inclusive, so this is 1000–2001 times half of overall; overall 20
				// gives 10,000–20,010 fans.
				stats.fans = Math.round(Random.between(1000, 2001) * (player.overall / 2.0F));
				stats.image = 15;
				stats.money = (player.overall + setItems.size()) * 1500;
				ArrayList<WorkStatus> ws = player.updateStats(stats, stageTime);

				// update work rec
				WorkHistory wh = new WorkHistory();			
				wh.success = 1;
				wh.experienceGained = stats.xp;
				wh.fansGained = stats.fans;
				wh.moneyGained = stats.money;
				wh.endTime = stageTime;
				wh.performanceGrade = performanceGrade;
				updateWorkHistory(wh);				
				
				// display message
				pushWorkStatus("%RapperName% succeeded at this Stadium show", stageTime, STATUS_TYPE_SUCCESS);
				pushLevelUpStatus(ws, stageTime);
			}
			else {
				
				// check for and equip mixtape
				checkMixtapeEquipped(stageTime, performanceGrade);				
				
				// give decent amount of exp and some money
				Stats stats = new Stats();
				// Failure pays far less xp and fans and costs image, but money uses the same
				// formula as success.
				stats.xp = 3000 * (player.overall + 1); 
				stats.fans = 25 * player.overall;
				stats.image = -10;
				stats.money = (player.overall + setItems.size()) * 1500;
				ArrayList<WorkStatus> ws = player.updateStats(stats, stageTime);

				// update work rec
				WorkHistory wh = new WorkHistory();			
				wh.success = 0;
				wh.experienceGained = stats.xp;
				wh.fansGained = stats.fans;
				wh.moneyGained = stats.money;
				wh.endTime = stageTime;
				wh.performanceGrade = performanceGrade;
				updateWorkHistory(wh);
				
				// display message
				pushWorkStatus("%RapperName% failed at this Stadium show", stageTime, STATUS_TYPE_FAILURE);	
				pushLevelUpStatus(ws, stageTime);
			}
			
			// boost your album chart position
			this.boostAlbumChartPosition(50);


		}
		
		return true;
	}
	
	/**
	 * Average item rating plus half the confidence skill, clamped to 1–100.
	 */
	public int performanceGrade(ArrayList<Media> performanceSetItems) {

		// calculate overall rating
		int cumRating = 0;
		for (Media i : performanceSetItems) {
			cumRating += i.rating;
		}
		int avgRating = 1;
		if (cumRating > 0) {
			// Integer division truncates before rounding: ratings 70 and 75 average to 72. An
			// empty list or a non-positive total keeps 1, so there is no division by zero.
			avgRating = Math.round(cumRating / performanceSetItems.size());
		}		
		
		// your confidence skill adds half its value
		if (player.skillConfidence > 0) {
			// Integer halving: confidence 45 adds 22.
			avgRating += Math.round(player.skillConfidence/2);
		}
		
		// floor ceiling 1 to 100
		return com.mibenex.helpers.Number.floorCeiling(avgRating, 1, 100);		
	}	
    
    public void performSong(String songTitle, int stageTime, int compareSkill, int dopeBonus) {
    	
    	// Inclusive, so there are 101 possible rolls.
    	int rand = Random.between(0 , 100);
    	
    	// based on the compared skill this performance may be dope, good or wack		
		if ((compareSkill < 10 && rand <= 20) || (compareSkill >= 10 && compareSkill < 20 && rand <= 35) || (compareSkill >= 20 && compareSkill < 50 && rand <= 50) || (compareSkill >= 50 && rand <= 80)) {
			
			Stats stats = new Stats();
	    	stats.xp = dopeBonus;
			ArrayList<WorkStatus> ws = player.updateStats(stats, stageTime);			
			
			// update work rec
            WorkHistory wh = new WorkHistory();			
            wh.experienceGained = stats.xp;
            updateWorkHistory(wh);            
			
	    	pushWorkStatus("'" + songTitle + "' was dope!", stageTime, STATUS_TYPE_DOPE);
	    	pushLevelUpStatus(ws, stageTime);
	    }	    	
		else if ((compareSkill < 10 && rand <= 50) || (compareSkill >= 10 && compareSkill < 20 && rand <= 70) || (compareSkill >= 20 && compareSkill < 50 && rand <= 90) || (compareSkill >= 50 && rand <= 97)) {

	    	pushWorkStatus("'" + songTitle + "' was good", stageTime, STATUS_TYPE_GOOD);
	    }
	    else {
	    	pushWorkStatus("'" + songTitle + "' was wack!", stageTime, STATUS_TYPE_WACK);
	    }
    }
 
	
	
}
