/*
 * Runs a 30-minute live battle against the opponent from getBeefRapper as a stage machine driven
 * by repeated updateStatus calls. Stage 0 leaves home, then checkRound plays three rounds of four
 * stages each (bell, player rhyme, opponent rhyme, result), starting at stages 1, 5 and 9.
 * winsRound decides each result, which is stored as "1" or "0" in the result row. Stage 13, at the
 * 30-minute mark, totals the round results, applies win or loss stats and closes the work history.
 */
package com.mibenex.destination;

import android.util.Log;

import com.google.gson.Gson;
import com.mibenex.DatabaseHandler;
import com.mibenex.defaults.DefaultsNPCRappers;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.BattleRhyme;
import com.mibenex.models.Media;
import com.mibenex.models.NPCRapper;
import com.mibenex.models.Player;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;

import java.util.ArrayList;

public class LiveBattle extends BaseDestination {
    public static final int TYPE_ID = 4;
    public static String TAG = "LiveBattleDestination";

    public LiveBattle() {}

    public LiveBattle(DatabaseHandler dbHandler, Player player, Work work) {
        super(dbHandler, player, work);
    }

    @Override
    public boolean updateStatus() {
        Log.v(TAG, "updating status");
        // The hard end matches the 30 work-minute offset used by stage 13.
        this.hardEndTime = this.work.startTime + Time.workMinToEpoch(this.work, 30);

        int currentTime = Time.epochTime();
        // The opponent and the battle rhymes are looked up on every call, even when no stage is
        // due.
        DefaultsNPCRappers defaultsNPCRappers = new DefaultsNPCRappers(this.dbHandler);
        NPCRapper beefRapper = defaultsNPCRappers.getBeefRapper(this.player);
        ArrayList<Media> battleRhymes = this.dbHandler.getMediaArray(1, BattleRhyme.TYPE_ID, -1);
        Gson gson = new Gson();

        int checkTime = this.work.startTime;
        if (this.work.stage == 0 && currentTime >= checkTime) {
            this.createWorkHistory(LiveBattle.TYPE_ID, this.work.startTime);

            this.pushWorkStatus("%RapperName% heads to battle with " + beefRapper.name, checkTime, STATUS_TYPE_LEAVEDOOR);
            this.incrementStage();
        }

        // Schedule: round 1 starts at start time with its result at minute 8, round 2 at minute 11
        // with its result at 19, and round 3 at minute 20 with its result at 28, leaving the final
        // tally at 30.
        this.checkRound(this.work.startTime, 1, "1", 1, battleRhymes, beefRapper, currentTime);
        this.checkRound(this.work.startTime + Time.workMinToEpoch(this.work, 11), 5, "2", 2, battleRhymes, beefRapper, currentTime);
        this.checkRound(this.work.startTime + Time.workMinToEpoch(this.work, 20), 9, "3", 3, battleRhymes, beefRapper, currentTime);

        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 30);
        if (this.work.stage == 13 && currentTime >= checkTime) {
            this.stopWorking();

            // Rows 4, 8 and 12 hold each round's result ("1" won, "0" lost)
            int roundsWon = 0;
            roundsWon += Integer.parseInt(this.work.statusRowsObjects.get(4).custom);
            roundsWon += Integer.parseInt(this.work.statusRowsObjects.get(8).custom);
            roundsWon += Integer.parseInt(this.work.statusRowsObjects.get(12).custom);

            boolean winsBattle = true;
            Stats statsData = new Stats();
            // Two of three rounds win the battle. Example: overall 5 and a roll of 100 give 100 *
            // 0.5 = 50 fans, and a win also sets beef to 0.
            if (roundsWon >= 2) {
                statsData.xp = (beefRapper.overall + 1) * 200;
                statsData.fans = Math.round((Random.between(60, 301) * ((float)this.player.overall / 10)));
                statsData.image = 10;
                statsData.beef = 0;
            } else {
                winsBattle = false;
                // A loss still gives xp, but fans fall by 20 per overall point, so overall 5 loses
                // 100 fans.
                statsData.xp = (this.player.overall + 1) * 100;
                statsData.fans = this.player.overall * -20;
                statsData.image = -20;
            }
            ArrayList<WorkStatus> ws = this.player.updateStats(statsData, checkTime);

            WorkHistory workHistory = new WorkHistory();
            workHistory.experienceGained = statsData.xp;
            workHistory.fansGained = statsData.fans;
            workHistory.endTime = checkTime;
            this.updateWorkHistory(workHistory);

            if (winsBattle) {
                this.pushWorkStatus("%RapperName% won this Battle with " + beefRapper.name, checkTime, STATUS_TYPE_SUCCESS);
            } else {
                this.pushWorkStatus("%RapperName% lost this Battle with " + beefRapper.name, checkTime, STATUS_TYPE_FAILURE);
            }
            this.pushLevelUpStatus(ws, checkTime);
        }

        return true;
    }

    /**
     * Handles the four stages of one round from roundStartStage: the bell and the player's rhyme
     * share roundStartTime, the opponent follows 4 work minutes later, and the result comes at 8.
     */
    public void checkRound(int roundStartTime, int roundStartStage, String roundString, int roundInt, ArrayList<Media> battleRhymes, NPCRapper beefRapper, int currentTime) {
        int checkTime = roundStartTime;
        int currentStage = roundStartStage;
        if (this.work.stage == currentStage && currentTime >= checkTime) {
            this.pushWorkStatus("Round " + roundString + "!", checkTime, STATUS_TYPE_BATTLEBELL);
            this.incrementStage();
        }

        checkTime = roundStartTime;
        currentStage = roundStartStage + 1;
        if (this.work.stage == currentStage && currentTime >= checkTime) {
            Media song = new Media(this.dbHandler);
            // With at least 3 battle rhymes, round N uses list entry N-1; otherwise a new
            // Media(dbHandler) is used instead of a list entry.
            if (battleRhymes.size() >= 3) {
                song = battleRhymes.get(roundInt - 1);
            }
            song.incrementPerformances();
            this.pushWorkStatus("%RapperName% kicks the first rhyme, " + song.title, checkTime, STATUS_TYPE_BATTLERHYMEA);
            this.incrementStage();
        }

        checkTime = roundStartTime + Time.workMinToEpoch(this.work, 4);
        currentStage = roundStartStage + 2;
        if (this.work.stage == currentStage && currentTime >= checkTime) {
            this.pushWorkStatus(beefRapper.name + " kicks the second rhyme", checkTime, STATUS_TYPE_BATTLERHYMEB);
            this.incrementStage();
        }

        checkTime = roundStartTime + Time.workMinToEpoch(this.work, 8);
        currentStage = roundStartStage + 3;
        if (this.work.stage == currentStage && currentTime >= checkTime) {
            Media song = new Media(this.dbHandler);
            if (battleRhymes.size() >= 3) {
                song = battleRhymes.get(roundInt - 1);
            }
            // Selects the rhyme the same way as the earlier stage, so the rhyme performed is the
            // one judged.
            boolean winsRound = this.winsRound(beefRapper, this.player, song);
            if (winsRound == true) {
                // The custom "1" or "0" is the value stage 13 sums.
                this.pushWorkStatus("%RapperName% wins Round " + roundString, checkTime, STATUS_TYPE_BATTLEROUNDWIN, "1");
            } else {
                this.pushWorkStatus("%RapperName% loses Round " + roundString, checkTime, STATUS_TYPE_BATTLEROUNDWIN, "0");
            }
            this.incrementStage();
        }
    }

    /**
     * Wins when at least two of three checks pass: player overall above the opponent's, an
     * aggression-tiered roll and a rating-tiered roll. Example: aggression 15 passes on rolls up
     * to 55, and rating 60 on rolls up to 90.
     */
    public boolean winsRound(NPCRapper beefRapper, Player player, Media battleRhyme) {
        boolean result = false;
        int metricWin = 0;

        if (player.overall > beefRapper.overall) {
            metricWin += 1;
        }

        int rand = Random.between(0, 100);
        if (player.skillAggression < 10 && rand <= 30) {
            metricWin += 1;
        } else if (player.skillAggression >= 10 && player.skillAggression < 20 && rand <= 55) {
            metricWin += 1;
        } else if (player.skillAggression >= 20 && player.skillAggression < 50 && rand <= 70) {
            metricWin += 1;
        } else if (player.skillAggression >= 50 && rand <= 90) {
            metricWin += 1;
        }

        rand = Random.between(0, 100);
        if (battleRhyme.rating < 10 && rand <= 30) {
            metricWin += 1;
        } else if (battleRhyme.rating >= 10 && battleRhyme.rating < 20 && rand <= 55) {
            metricWin += 1;
        } else if (battleRhyme.rating >= 20 && battleRhyme.rating < 50 && rand <= 70) {
            metricWin += 1;
        } else if (battleRhyme.rating >= 50 && rand <= 90) {
            metricWin += 1;
        }

        if (metricWin >= 2) {
            result = true;
        }
        return result;
    }
}
