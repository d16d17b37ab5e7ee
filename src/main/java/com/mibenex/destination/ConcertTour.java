package com.mibenex.destination;

import android.util.Log;

import com.mibenex.DatabaseHandler;
import com.mibenex.helpers.Time;
import com.mibenex.models.NPCRapper;
import com.mibenex.models.PerformanceSet;
import com.mibenex.models.Player;
import com.mibenex.models.Work;

/**
 * Chains up to 12 concerts in one work item. Stage numbers keep counting across loop iterations,
 * so every iteration must consume the same number of stages for the same inputs.
 */
public class ConcertTour extends Concert {

	public static final int TYPE_ID = 8;
	public static String TAG = "ConcertTourDestination";
	
	public ConcertTour() {
	}

	public ConcertTour(DatabaseHandler dbHandler, Player player, Work work) {
		super(dbHandler, player, work);
	}
	
	@Override
	public boolean updateStatus() { 
		Log.v(TAG, "updating status");
		
		// The tour runs for 24 hours.
		hardEndTime = work.startTime + (Time.workMinToEpoch(work, 1440)); // 24h long tour
		
		int now = Time.epochTime();
		
		PerformanceSet ps = this.dbHandler.getConcertTourPS();
		
		int stage = 0;
		int startTimeAll = work.startTime;
		int startTime = startTimeAll;
		startAndEndWork = false; // Set to false when using one worker for Tour Bus concert tour / loop
		boolean isHeadlining = getIsHeadlining();
		
		
		// Each stop loads the bus, goes to the green room at the same time, drives 30 minutes,
		// soundchecks 10 minutes, then plays its 90-minute concert.
		for(int i=0; i<12; i++) {
			boolean endWork = false;
			if(startTime >= work.startTime + Time.workMinToEpoch(work, 1320)) {
				endWork = true;
			}
			// A stop due after 22 hours is not played: the tour ends there once the stops before
			// it are done.
			if(endWork) {
				if(work.stage == stage && now >= startTime) {
					WorkHistory wh = new WorkHistory();
					wh.endTime = startTime;
					updateWorkHistory(wh);
					this.stopWorking();
				}
				break;
			}
			// Load on Tour Bus
			if(work.stage == stage && now >= startTime) {
				// Only the first stop creates the work history and puts the custom value on the
				// first status row, which later steps parse as the headliner id.
				if(i == 0) {
					NPCRapper headliner = new NPCRapper();
					headliner.setToRandomHeadliningRapper(this.dbHandler);
					createWorkHistory(ConcertTour.TYPE_ID, work.startTime);
					this.pushWorkStatus("%RapperName% heads out on Tour Bus", startTime, STATUS_TYPE_LEAVEDOOR, ""+headliner.id);
				} else {
					this.pushWorkStatus("%RapperName% heads out on Tour Bus", startTime, STATUS_TYPE_LEAVEDOOR);
				}
				
				incrementStage();
			}
			stage++;
			
			// Arrive in green room
			if(work.stage == stage && now >= startTime) {
				if(isHeadlining) {
					this.pushWorkStatus("%RapperName% is headlining!", startTime, STATUS_TYPE_HEADLINING);
				} else {
					NPCRapper headliner = this.npcRappers.getRapper(Integer.parseInt(work.statusRowsObjects.get(0).custom));
					this.pushWorkStatus("%RapperName% is opening for "+headliner.name, startTime, STATUS_TYPE_PAPERWITHDOTS);
				}
				incrementStage();
			}
			stage++;
			// 30min on Tour Bus driving to concert
			startTime += (Time.workMinToEpoch(work, 30));
			if(work.stage == stage && now >= startTime) {
				this.pushWorkStatus("%RapperName% arrived at Concert venue "+(i+1), startTime, STATUS_TYPE_ARRIVE);
				incrementStage();
			}
			stage++;
			// Soundcheck 10min
			startTime += (Time.workMinToEpoch(work, 10));
			if(work.stage == stage && now >= startTime) {
				this.pushWorkStatus("Soundcheck", startTime, STATUS_TYPE_SOUNDCHECK);
				incrementStage();
			}
			stage++;
			// Move to updateConcertStatus since this status looks like the others based upon headlining or not
			
			stage = updateConcertStatus(ps, isHeadlining, startTime, stage, startTime);
			// The concert takes 90 minutes from the soundcheck.
			startTime += (Time.workMinToEpoch(work, 90));
		}

		return true;
	}
}
