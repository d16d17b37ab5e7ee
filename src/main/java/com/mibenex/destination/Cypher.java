/*
 * Runs a ten-minute freestyle cypher as seven numbered stages, each due at a fixed minute offset
 * from the work's start and fired only when work.stage matches and that time has passed. Stages
 * pass data to later calls as JSON in the status rows' custom field: the first NPC's id and level
 * at index 2, and the player's wack result at index 4. Stage 5 branches on that wack result, and
 * stage 6 reads it again to settle XP, fans and image.
 */
package com.mibenex.destination;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mibenex.DatabaseHandler;
import com.mibenex.destination.models.CypherCustom;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.NPCRapper;
import com.mibenex.models.Player;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;

import java.util.ArrayList;

public class Cypher extends BaseDestination {
	
	public static final int TYPE_ID = 0;
	public static String TAG = "CypherDestination";
	
	public Cypher() {}

	public Cypher(DatabaseHandler dbHandler, Player player, Work work) {
		super(dbHandler, player, work);
	}
	
	@Override
	public boolean updateStatus() {
		Log.v(TAG, "updating status");
		
		int now = Time.epochTime();
		
		// Freestyling skill drives the wack odds and the dope comparison, and every NPC level is
		// drawn around it.
		int skillLevel = player.skillFreestyling;
		
		Gson gson = new Gson();
		CypherCustom c = new CypherCustom();
		int startTime = work.startTime;
		
		// Look for a cypher
		if(work.stage == 0 && now >= startTime) {
			createWorkHistory(Cypher.TYPE_ID, work.startTime);
			this.pushWorkStatus("%RapperName% looks for a Cypher", startTime, STATUS_TYPE_LEAVEDOOR);
			incrementStage();
		}
		
		// Spend 1min finding the cypher
		startTime = work.startTime + (Time.workMinToEpoch(work, 1));
		if(work.stage == 1 && now >= startTime) {
			// The cypher level is drawn around the player's overall and is only displayed.
			int level = Random.plusMinus(player.overall, 2);
			this.pushWorkStatus("%RapperName% jumps in a Level "+level+" Cypher", startTime, STATUS_TYPE_CYPHER);
			incrementStage();
		}
		
		// First NPC freestyle in the cypher
		startTime = work.startTime + (Time.workMinToEpoch(work, 1));
		// This step shares the 1-minute time with the previous one and follows it only by stage
		// order.
		if(work.stage == 2 && now >= startTime) {
			int level = Random.plusMinus(skillLevel, 5);
			
			// Load random NPC
			NPCRapper r = this.npcRappers.getRandomRapper();
			int npcID = r.id;
			String npcName = r.name;
			
			c = new CypherCustom();
			c.npcID1 = npcID;
			c.freestyle = level;
			// This JSON goes into this row's custom field; stage 5 reads npcID1 and freestyle back
			// from index 2.
			String status = gson.toJson(c);
			
			this.pushWorkStatus(npcName+" spits a Freestyle with a Skill Level of "+level, startTime, STATUS_TYPE_FREESTYLE, status);
			incrementStage();
		}
		
		startTime = work.startTime + (Time.workMinToEpoch(work, 4));
		if(work.stage == 3 && now >= startTime) {
			this.pushWorkStatus("%RapperName% spits a Freestyle with a Skill Level of "+skillLevel, startTime, STATUS_TYPE_FREESTYLE);
			
			// Update the work history table with lines rapped info
			WorkHistory wh = new WorkHistory();
			wh.freestyles = 1;
			updateWorkHistory(wh);
			
			incrementStage();
		}
		
		startTime = work.startTime + (Time.workMinToEpoch(work, 5));
		if(work.stage == 4 && now >= startTime) {
			
			boolean isWack = false;
			
			// Wack Freestyle Calculation
			int rand = Random.between(0, 100);

			// The first matching band wins: below 10 skill a roll under 50 is wack, below 25 under
			// 33, below 50 under 20, below 75 under 10, and otherwise under 5. With skill 30, a
			// roll of 15 is wack and 25 is not.
			if(skillLevel < 10 && rand < 50) {
				isWack = true;
			} else if(skillLevel < 25 && rand < 33) {
				isWack = true;
			} else if(skillLevel < 50 && rand < 20) {
				isWack = true;
			} else if(skillLevel < 75 && rand < 10) {
				isWack = true;
			} else if(rand < 5) { // Always wack 5% even at 100 freestyling skill
				isWack = true;
			}
			
			c = new CypherCustom();
			if(isWack) {
				c.isWack = true;
				String status = gson.toJson(c);
				this.pushWorkStatus("%RapperName%'s Freestyle was wack", startTime, STATUS_TYPE_WACK, status); // only use custom on item 2 and 4
			} else {
				c.isWack = false;
				String status = gson.toJson(c);
				// The status has no text but is still pushed, so that index 4 carries isWack =
				// false for the later stages.
				this.pushWorkStatus("", startTime, STATUS_TYPE_DONE, status);
			}
			
			incrementStage();
		}
		
		startTime = work.startTime + (Time.workMinToEpoch(work, 5));
		// Check if Actions after it were wack
		CypherCustom cWackCheck = new CypherCustom();
		// The default object stays in place when index 4 doesn't exist yet or holds empty text or
		// the literal "null", for which Gson would return null.
		if(this.work.statusRowsObjects.size() > 4 && !TextUtils.isEmpty(this.work.statusRowsObjects.get(4).custom) && !this.work.statusRowsObjects.get(4).custom.equals("null")) {
			cWackCheck = gson.fromJson(this.work.statusRowsObjects.get(4).custom, CypherCustom.class);
		}
		// In the wack branch at minute 5, an NPC interrupts; two status rows are pushed but only
		// one stage is used.
		if(work.stage == 5 && now >= startTime && cWackCheck != null && cWackCheck.isWack) {
			int level = Random.plusMinus(skillLevel, 5);
			
			// Load random NPC
			NPCRapper r = this.npcRappers.getRandomRapper();
			int npcID = r.id;
			String npcName = r.name;
			
			cWackCheck = new CypherCustom();
			cWackCheck.npcID2 = npcID;
			String status = gson.toJson(cWackCheck);
			
			this.pushWorkStatus("%RapperName% interrupted by "+npcName, startTime, STATUS_TYPE_INTERRUPT, status);
			this.pushWorkStatus(npcName+" spits a Freestyle with a Skill Level of "+level, startTime, STATUS_TYPE_FREESTYLE);
			incrementStage();
		}
		
		startTime = work.startTime + (Time.workMinToEpoch(work, 7));
		// In the non-wack branch at minute 7, beating the first NPC's level from index 2 is dope
		// and grants 500 XP; an equal or lower skill is only good.
		if(work.stage == 5 && now >= startTime && cWackCheck != null && !cWackCheck.isWack) {
			// Check if Actions after it were dope
			CypherCustom cDopeCheck = gson.fromJson(this.work.statusRowsObjects.get(2).custom, CypherCustom.class);
			if(skillLevel > cDopeCheck.freestyle) {
				Stats stats = new Stats();
				stats.xp = 500;
				
				WorkHistory wh = new WorkHistory();
				wh.experienceGained = 500;
				updateWorkHistory(wh);
				
				ArrayList<WorkStatus> levelupStatuses = player.updateStats(stats, startTime);
				
				this.pushWorkStatus("%RapperName%'s Freestyle was dope", startTime, STATUS_TYPE_DOPE);
				this.pushLevelUpStatus(levelupStatuses, startTime);
			} else {
				this.pushWorkStatus("%RapperName%'s Freestyle was good", startTime, STATUS_TYPE_GOOD);
			}
			
			int level = Random.plusMinus(skillLevel, 5);
			// Chooses an id in 1..count other than the first NPC's.
			int npcID = Random.betweenButNot(1, this.npcRappers.getRappersCount(), cDopeCheck.npcID1);
			NPCRapper r = this.npcRappers.getRapper(npcID);
			String npcName = r.name;
			this.pushWorkStatus(npcName+" spits a Freestyle with a Skill Level of "+level, startTime, STATUS_TYPE_FREESTYLE);
			incrementStage();
		}
		
		startTime = work.startTime + (Time.workMinToEpoch(work, 10));
		if(work.stage == 6 && now >= startTime) {
			this.stopWorking();
			
			// Get stats for the cypher
			c = gson.fromJson(work.statusRowsObjects.get(4).custom, CypherCustom.class);
			Stats s = new Stats();
			if(!c.isWack) {
				s.xp = (player.overall + 1) * 200;
				s.fans = Math.round(Random.between(5, 21) * (player.overall / 10.f));
				s.image = 1;
			} else {
				s.xp = (player.overall + 1) * 50;
				s.fans = 0;
				s.image = -1;
			}
			ArrayList<WorkStatus> levelupStatuses = player.updateStats(s, startTime);
			
			// Update the work history table with lines rapped info
			WorkHistory wh = new WorkHistory();
			wh.experienceGained = s.xp;
			wh.fansGained = s.fans;
			wh.endTime = startTime;
			updateWorkHistory(wh);
			
			if(!c.isWack) {
				this.pushWorkStatus("%RapperName% succeeded at this Cypher", startTime, STATUS_TYPE_SUCCESS);
			} else {
				this.pushWorkStatus("%RapperName% failed at this Cypher", startTime, STATUS_TYPE_FAILURE);
			}
			
			pushLevelUpStatus(levelupStatuses, startTime);
		}
		return true;
	}
	
}
