/*
 * Plays out a 45-minute gig as a timed script that runs step by step against the clock.
 * updateStatus runs every step whose stage number equals work.stage and whose time has passed, so
 * one late call can catch up through several steps. After leaving home, arriving and announcing
 * the set, each song in the backpack's performance set gets two stages: the start, then four
 * minutes later its counts and a random dope, good or wack rating from pushRatingStatus. A
 * freestyle closes short sets. From minute 45 on, the final step grades the set by its average
 * rating plus confidence and pays out rewards.
 */
package com.mibenex.destination;

import android.util.Log;

import com.mibenex.DatabaseHandler;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.CallResponse;
import com.mibenex.models.Media;
import com.mibenex.models.PerformanceSet;
import com.mibenex.models.Player;
import com.mibenex.models.Song;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;
import com.mibenex.models.WrittenRhyme;

import java.util.ArrayList;

public class Gig extends BaseDestination {

    public static String TAG = "GigDestination";
    public static final int TYPE_ID = 2;

    public Gig(){

    }

    public Gig(DatabaseHandler db, Player p, Work w){
        super(db, p, w);
    }

    @Override
    public boolean updateStatus(){
        Log.v(TAG, "updating status");

        // Sets the work's end at 45 work minutes, the same offset the final step waits for.
        hardEndTime = work.startTime + Time.workMinToEpoch(work, 45);

        int now = Time.epochTime();
        // The set comes from the backpack on each call, so the song list and the stage numbering
        // depend on its current items.
        Media performanceSet = getPerformanceSet();
        ArrayList<Media> performanceSetItems = performanceSet.getItems();

        int stageTime = work.startTime;
        if(work.stage == 0 && now >= stageTime){
            createWorkHistory(TYPE_ID, work.startTime);
            pushWorkStatus("%RapperName% heads out to a Gig",
                    stageTime,
                    STATUS_TYPE_LEAVEDOOR);
            incrementStage();
        }

        stageTime = work.startTime + Time.workMinToEpoch(work, 5);
        if(work.stage == 1 && now >= stageTime){
            pushWorkStatus("%RapperName% arrived at Gig venue",
                    stageTime,
                    STATUS_TYPE_ARRIVE);
            incrementStage();
        }

        // The first song's start reuses this minute-7 time, so it shares the set announcement's
        // time.
        stageTime = work.startTime + Time.workMinToEpoch(work, 7);

        int currentStage = 2;
        if(work.stage == currentStage && now >= stageTime){
            pushWorkStatus("%RapperName% performs '" + performanceSet.title + "'",
                    stageTime,
                    STATUS_TYPE_PERFORMANCESET);
            performanceSet.incrementPerformances();
            incrementStage();
        }

        // Songs use stages from 3 upward, two per song, and each song adds 4 minutes. With three
        // songs, the starts fall at minutes 7, 11 and 15, the results at 11, 15 and 19, and
        // currentStage ends at 9.
        currentStage = 3;
        int totalMinutesOnStage = 0;
        for(Media song : performanceSetItems){
            // The song list is cut off at 38 minutes, so at most ten songs (40 minutes) ever get
            // stages. The break only fires once the stage has reached the eleventh song's start
            // and that song's time has passed. Until then the loop keeps counting stages and the
            // final check cannot match. Once it breaks, currentStage is 23.
            if(work.stage == currentStage && now >= stageTime && totalMinutesOnStage >= 38) {
                break;
            }

            if(work.stage == currentStage && now >= stageTime){
                // Types other than the three listed keep the song icon.
                int icon = STATUS_TYPE_SONGICON;
                if(song.type == WrittenRhyme.TYPE_ID){
                    icon = STATUS_TYPE_WRITTENICON;
                } else if(song.type == Song.TYPE_ID){
                    icon = STATUS_TYPE_SONGICON;
                } else if(song.type == CallResponse.TYPE_ID){
                    icon = STATUS_TYPE_CALLRESPONSE;
                }
                pushWorkStatus("%RapperName% starts to perform '" + song.title + "'",
                        stageTime,
                        icon);
                incrementStage();
            }

            currentStage++;
            stageTime = stageTime + Time.workMinToEpoch(work, 4);
            totalMinutesOnStage = totalMinutesOnStage + 4;

            // The result stage records the performance counts and then rolls the rating. The dope
            // bonus is songwriting×100.
            if(work.stage == currentStage && now >= stageTime){
                pushSongWorkStatus(song);
                pushRatingStatus("'" + song.title + "'", stageTime, player.skillSongwriting * 100);
                incrementStage();
            }
            currentStage++;
        }

        // The freestyle happens only when the cap was not reached. It shares the last result's
        // time (minute 19 for three songs) or, with an empty set, minute 7.
        if(work.stage == currentStage && now >= stageTime && totalMinutesOnStage < 38) {

            WorkHistory wh = new WorkHistory();
            wh.freestyles = 1;
            updateWorkHistory(wh);
            pushWorkStatus("%RapperName% kicks a Freestyle to end the set", stageTime, STATUS_TYPE_FREESTYLE);
            incrementStage();
        }

        // The stage after the freestyle is needed only when a freestyle step exists.
        if(totalMinutesOnStage < 38) {
            currentStage++;
        }

        stageTime = work.startTime + Time.workMinToEpoch(work, 45);
        // The check uses >= so that the final step can still match when the stage counter has
        // already gone past currentStage.
        if(work.stage >= currentStage && now >= stageTime){
            stopWorking();
            WorkHistory wh = new WorkHistory();
            // The grade is the average rating plus the full confidence, rounded. Ratings 10 and 20
            // with confidence 8 give 15 + 8 = 23. An empty set leaves the grade at 0, which fails,
            // and the grade is then not written to the history.
            double performanceGrade = 0;
            if(performanceSetItems.size() > 0) {
                for (Media item : performanceSetItems) {
                    performanceGrade += item.rating;
                }

                performanceGrade = performanceGrade / performanceSetItems.size();
                performanceGrade = performanceGrade + player.skillConfidence;
                wh.performanceGrade = (int)Math.round(performanceGrade);
            }

            boolean success = true;
            // Any grade below 21 fails.
            if(performanceGrade < 21){
                success = false;
            }

            checkMixtapeEquipped(stageTime, (int)Math.round(performanceGrade));

            Stats stats = new Stats();
            if(success) {
                // With overall 5 and four songs, a success gives 4725 XP, and fans are scaled by
                // overall/10.
                stats.xp = (player.overall + performanceSetItems.size()) * 525;
                stats.fans = Math.round(Random.between(80, 101) * (player.overall / 10f));
                stats.image = 3;
            } else {
                stats.xp = (player.overall + 1) * 175;
                // A failure takes fans away: with overall 5, 100 fans are lost.
                stats.fans = player.overall * -20;
                stats.image = -3;
            }
            // Money is paid whether or not the gig succeeds. With overall 5 and four songs it
            // comes to 1935.
            stats.money = (player.overall + performanceSetItems.size()) * 215;
            ArrayList<WorkStatus> ws = player.updateStats(stats, stageTime);

            wh.experienceGained = stats.xp;
            wh.fansGained = stats.fans;
            wh.endTime = stageTime;
            wh.moneyGained = stats.money;
            updateWorkHistory(wh);
            if(success) {
                pushWorkStatus("%RapperName% succeeded at this Gig", stageTime, STATUS_TYPE_SUCCESS);
            } else {
                pushWorkStatus("%RapperName% failed at this Gig", stageTime, STATUS_TYPE_FAILURE);
            }
            pushLevelUpStatus(ws, stageTime);
        }

        return true;
    }

    /**
     * Rating 1 means dope, 2 good and 3 wack. The confidence tier sets the cut-offs on a 1–100
     * roll, with strict < comparisons: dope below 20, 35, 50 or 80, and good below 70, 70, 90 or
     * 97. Dope grants dopeGain XP through updateStats, but this method writes no work history.
     */
    public void pushRatingStatus(String songTitle, int stageTime, int dopeGain){
        int rating = 1;
        int randomResult = Random.between(1, 100);
        if(player.skillConfidence < 10){
            if(randomResult < 20){
                rating = 1;
            } else if(randomResult < 70){
                rating = 2;
            } else {
                rating = 3;
            }
        } else if(player.skillConfidence < 20){
            if(randomResult < 35){
                rating = 1;
            } else if(randomResult < 70){
                rating = 2;
            } else {
                rating = 3;
            }
        } else if(player.skillConfidence < 50){
            if(randomResult < 50){
                rating = 1;
            } else if(randomResult < 90){
                rating = 2;
            } else {
                rating = 3;
            }
        } else {
            if (randomResult < 80) {
                rating = 1;
            } else if (randomResult < 97) {
                rating = 2;
            } else {
                rating = 3;
            }
        }

        if(rating == 3){
            pushWorkStatus(songTitle + " was wack!", stageTime, STATUS_TYPE_WACK);
        } else if(rating == 2){
            pushWorkStatus(songTitle + " was good", stageTime, STATUS_TYPE_GOOD);
        } else if(rating == 1) {
            Stats stats = new Stats();
            stats.xp = dopeGain;
            ArrayList<WorkStatus> ws = player.updateStats(stats, stageTime);
            pushWorkStatus(songTitle + " was dope!", stageTime, STATUS_TYPE_DOPE);
            pushLevelUpStatus(ws, stageTime);
        }
    }

    /**
     * Returns the first performance-set item in the backpack. If there is none, it returns a new
     * Media built on the database handler.
     */
    public Media getPerformanceSet(){
        Media set = new Media(dbHandler);
        ArrayList<Media> backpack = player.getBackpack();
        for(int i = 0; i < backpack.size(); i++){
            Media item = backpack.get(i);
            if(item.type == PerformanceSet.TYPE_ID){
                set = item;
                break;
            }
        }

        return set;
    }

    /**
     * Counts one performance of the song's type in the work history. Other types record no count,
     * but the song's performance count is still incremented.
     */
    public void pushSongWorkStatus(Media song){
        WorkHistory wh = new WorkHistory();

        if(song.type == WrittenRhyme.TYPE_ID){
            wh.writtenRhymes = 1;
        } else if(song.type == Song.TYPE_ID){
            wh.songs = 1;
        } else if(song.type == CallResponse.TYPE_ID){
            wh.callResponses = 1;
        }
        song.incrementPerformances();
        updateWorkHistory(wh);
    }

}
