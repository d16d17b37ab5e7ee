/*
 * Plays out a festival appearance as a timed script that runs step by step against the clock. Each
 * call to updateStatus reads the current time and runs every step whose stage number matches
 * work.stage and whose scheduled time has passed. Because each step advances the stage, one late
 * call can catch up through several steps. The run goes from leaving home, through arriving,
 * watching another act, the festival performance set, its songs, a closing freestyle and the merch
 * booth, to a final step at work minute 120 that pays out rewards based on performanceGrade.
 */
package com.mibenex.destination;

import android.util.Log;

import com.mibenex.DatabaseHandler;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.Media;
import com.mibenex.models.NPCRapper;
import com.mibenex.models.PerformanceSet;
import com.mibenex.models.Player;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;

import java.util.ArrayList;

public class Festival extends BaseDestination{

    public static String TAG = "FestivalDestination";
    public static final int TYPE_ID = 7;

    public Festival(){

    }

    public Festival(DatabaseHandler db, Player p, Work w){
        super(db, p, w);
    }

    @Override
    public boolean updateStatus(){
        Log.v(TAG, "updating status");

        // The work ends 120 work minutes after it starts; the same offset is used again below to
        // cap the song loop and to schedule the final step.
        hardEndTime = work.startTime + Time.workMinToEpoch(work, 120);

        int now = Time.epochTime();

        // The set and its grade are rebuilt on every call, although the grade only matters at the
        // final step. The confidence boost at stage 2 therefore raises any grade worked out on a
        // later call.
        PerformanceSet performanceSet = dbHandler.getFestivalPS();
        ArrayList<Media> setItems = performanceSet.getItems();

        int performanceGrade = performanceGrade(setItems);

        int stageTime = work.startTime;
        // This is the only createWorkHistory call in the class, so it comes before every
        // updateWorkHistory in the run.
        if (work.stage == 0 && now >= stageTime) {
            createWorkHistory(TYPE_ID, work.startTime);
            pushWorkStatus("%RapperName% heads out to a Festival", stageTime, STATUS_TYPE_LEAVEDOOR);
            incrementStage();
        }

        stageTime = work.startTime + Time.workMinToEpoch(work, 15);
        if (work.stage == 1 && now >= stageTime) {
            pushWorkStatus("%RapperName% arrived at Festival venue", stageTime, STATUS_TYPE_VIP);
            incrementStage();
        }

        stageTime = work.startTime + Time.workMinToEpoch(work, 20);
        if (work.stage == 2 && now >= stageTime) {
            // Every festival gives +10 confidence at minute 20, before any song is rated. Songs
            // use confidence to choose the performSong tier.
            Stats stats = new Stats();
            stats.skillConfidence = 10;
            player.updateStats(stats, stageTime);

            NPCRapper npcRapper = new NPCRapper();
            npcRapper.setToRandomRapper(dbHandler);

            pushWorkStatus("%RapperName% watches " + npcRapper.name + " perform", stageTime, STATUS_TYPE_ARRIVE);
            incrementStage();
        }

        stageTime = work.startTime + Time.workMinToEpoch(work, 40);
        if (work.stage == 3 && now >= stageTime) {
            pushWorkStatus("%RapperName% goes backstage to get ready", stageTime, STATUS_TYPE_ARRIVE);
            incrementStage();
        }

        stageTime = work.startTime + Time.workMinToEpoch(work, 45);
        if (work.stage == 4 && now >= stageTime) {
            pushWorkStatus("%RapperName% performs "+ performanceSet.title, stageTime, STATUS_TYPE_PERFORMANCESET);
            performanceSet.incrementPerformances();
            incrementStage();
        }

        // Each song takes one stage, starting at stage 5, and the songs are spaced 4 work minutes
        // apart from minute 49. With three songs, the stages are 5, 6 and 7, at minutes 49, 53 and
        // 57. The loop walks the whole set on every call so that currentStage and stageTime come
        // out the same each time.
        int currentStage = 5;
        int songCounter = 0;
        stageTime = work.startTime + Time.workMinToEpoch(work, 49);
        for (Media song : setItems) {
            int stopTime = work.startTime + Time.workMinToEpoch(work, 120);
            // Songs due at or after minute 120 get no stage, so at most 18 songs play (minutes 49
            // to 117).
            if (stageTime >= stopTime)
                break;

            // There is no incrementStage here because performSong advances the stage itself.
            if (work.stage == currentStage && now >= stageTime) {
                WorkHistory wh = new WorkHistory();
                wh.songs = 1;
                updateWorkHistory(wh);

                song.incrementPerformances();
                performSong(song.title, stageTime, player.skillConfidence,
                        player.skillSongwriting * 100);
            }

            currentStage++;
            songCounter++;
            stageTime += Time.workMinToEpoch(work, 4);
        }

        // This winds back the spacing step added after the last song, so the freestyle
        // announcement shares the last song's time. With three songs it falls at minute 57. With
        // an empty set it falls at minute 45.
        stageTime -= Time.workMinToEpoch(work, 4);

        if (work.stage == currentStage && now >= stageTime) {
            pushWorkStatus("%RapperName% kicks a Freestyle to end the set", stageTime, STATUS_TYPE_FREESTYLE);
            incrementStage();
        }

        currentStage++;
        stageTime += Time.workMinToEpoch(work, 4);
        // The freestyle is graded with the freestyling skill both as the tier and as the bonus
        // base. performSong advances the stage.
        if (work.stage == currentStage && now >= stageTime) {
            WorkHistory wh = new WorkHistory();
            wh.freestyles = 1;
            updateWorkHistory(wh);

            performSong("Freestyle", stageTime, player.skillFreestyling,
                    player.skillFreestyling * 100);
        }

        currentStage++;
        stageTime += Time.workMinToEpoch(work, 5);
        if (work.stage == currentStage && now >= stageTime) {
            pushWorkStatus("%RapperName% head over to merch booth", stageTime, STATUS_TYPE_LEAVEDOOR);
            incrementStage();
        }

        currentStage++;
        stageTime += Time.workMinToEpoch(work, 2);
        if (work.stage == currentStage && now >= stageTime) {
            pushWorkStatus("%RapperName% signs autographs", stageTime, STATUS_TYPE_AUTOGRAPH);
            incrementStage();
        }

        currentStage++;
        // The closing steps can run past minute 120. With 18 songs the freestyle falls at 117, its
        // result at 121, the merch booth at 126 and the autographs at 128. In that case the reward
        // time is taken as the later of the two times, so it never comes before the autographs.
        int lastStageTime = stageTime;
        stageTime = work.startTime + Time.workMinToEpoch(work, 120);
        if (work.stage == currentStage && now >= stageTime) {
            stopWorking();

            stageTime = (lastStageTime > stageTime) ? lastStageTime : stageTime;
            checkMixtapeEquipped(stageTime, performanceGrade);

            // A grade of 41 or more is a success. For overall 5 with a four-song set, this gives
            // 18000 XP and 2700 money. Fans are a random draw scaled by overall/10.
            if (performanceGrade >= 41) {

                Stats stats = new Stats();
                stats.xp = (player.overall + setItems.size()) * 2000;
                stats.fans = Math.round(Random.between(350, 1501) * (player.overall / 10f));
                stats.image = 3;
                stats.money = (player.overall + setItems.size()) * 300;
                ArrayList<WorkStatus> ws = player.updateStats(stats, stageTime);

                WorkHistory wh = new WorkHistory();
                wh.success = 1;
                wh.experienceGained = stats.xp;
                wh.fansGained = stats.fans;
                wh.moneyGained = stats.money;
                wh.endTime = stageTime;
                wh.performanceGrade = performanceGrade;
                updateWorkHistory(wh);
                pushWorkStatus("%RapperName% succeeded at this Festival", stageTime, STATUS_TYPE_SUCCESS);
                pushLevelUpStatus(ws, stageTime);
            } else {

                // On a failure, fans and money still rise and only the image falls. With overall
                // 5, the player gets 1800 XP and 500 fans.
                Stats stats = new Stats();
                stats.xp = (player.overall + 1) * 300;
                stats.fans = player.overall * 100;
                stats.image = -3;
                stats.money = (player.overall + setItems.size()) * 300;
                ArrayList<WorkStatus> ws = player.updateStats(stats, stageTime);

                WorkHistory wh = new WorkHistory();
                wh.success = 0;
                wh.experienceGained = stats.xp;
                wh.fansGained = stats.fans;
                wh.moneyGained = stats.money;
                wh.endTime = stageTime;
                wh.performanceGrade = performanceGrade;
                updateWorkHistory(wh);
                pushWorkStatus("%RapperName% failed at this Festival", stageTime, STATUS_TYPE_FAILURE);
                pushLevelUpStatus(ws, stageTime);

            }

            // The album chart boost is applied whatever the outcome.
            boostAlbumChartPosition(20);
        }

        return true;
    }

    /**
     * The grade is the average song rating, taken with integer division before the rounding, plus
     * half the confidence (also integer division), passed through floorCeiling with bounds 1 and
     * 100. Ratings 60, 70 and 75 give 205/3 = 68, and confidence 15 adds 7, for 75. An empty set,
     * or one whose ratings sum to 0 or less, starts from 1.
     */
    public int performanceGrade(ArrayList<Media> performanceSetItems) {
        int sum = 0;
        for (Media song : performanceSetItems) {
            sum += song.rating;
        }
        int grade = 1;
        if (sum > 0) {
            grade = Math.round(sum / performanceSetItems.size());
        }

        if (player.skillConfidence > 0) {
            grade += Math.round(player.skillConfidence / 2);
        }

        grade = com.mibenex.helpers.Number.floorCeiling(grade, 1, 100);

        return grade;
    }

    /**
     * Songs pass confidence as the tier and songwriting×100 as the bonus. The freestyle passes
     * freestyling for both. Every result ends by advancing the stage.
     */
    public void performSong(String songTitle, int stageTime, int
            compareSkill, int dopeBonus){
        int rand = Random.between(0, 100);

        // compareSkill picks the tier, and the tests run in order: dope first, then good, else
        // wack. The dope cut-off is 20, 35, 50 or 80 by tier, the good one 50, 70, 90 or 97. Only
        // a dope result grants dopeBonus XP, which is also recorded in work history.
        if ((compareSkill < 10 && rand <= 20) ||
                (compareSkill >= 10 && compareSkill < 20 && rand <= 35) ||
                (compareSkill >= 20 && compareSkill < 50 && rand <= 50) ||
                (compareSkill >= 50 && rand <= 80)) {
            Stats stats = new Stats();
            stats.xp = dopeBonus;
            ArrayList<WorkStatus> ws = player.updateStats(stats, stageTime);

            WorkHistory wh = new WorkHistory();
            wh.experienceGained = stats.xp;
            updateWorkHistory(wh);

            pushWorkStatus("'" + songTitle + "' was dope!", stageTime, STATUS_TYPE_DOPE);
            pushLevelUpStatus(ws, stageTime);
        } else if ((compareSkill < 10 && rand <= 50) ||
                (compareSkill >= 10 && compareSkill < 20 && rand <= 70) ||
                (compareSkill >= 20 && compareSkill < 50 && rand <= 90) ||
                (compareSkill >= 50 && rand <= 97)) {
            pushWorkStatus("'" + songTitle + "' was good", stageTime, STATUS_TYPE_GOOD);
        } else {
            pushWorkStatus("'" + songTitle + "' was wack!", stageTime, STATUS_TYPE_WACK);
        }

        incrementStage();
    }

}
