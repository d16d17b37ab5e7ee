/*
 * Decides whether the player has reached one of three end-game outcomes and records it as a flag
 * on the player. checkEndGame tries the commercial, critical and longevity checks in that order
 * and stops at the first that succeeds. It does nothing once any flag is set. Each check counts
 * rows in the media and workhistory tables through raw queries and saves the player only on
 * success.
 */
package com.mibenex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.models.Player;
import com.mibenex.models.Work;

public class EndGameController {
    public static String TAG = "EndGameController";
    private DatabaseHandler dbHandler;
    private Player player;
    private Work work;
    private boolean sentinel = false;


    public EndGameController() {}

    public EndGameController (DatabaseHandler database, Player currentPlayer, Work currentWork) {
        dbHandler = database;
        player = currentPlayer;
        work = currentWork;
        sentinel = false;
    }

    /**
     * The sentinel flag keeps the body from running again while a call on this instance is still
     * inside it. A successful check sets its flag, so later calls skip all checks and at most one
     * outcome is recorded here.
     */
    public void checkEndGame () {
        if (!sentinel) {
            sentinel = true;
            if (player.endGameCommercial == 0 && player.endGameCritical == 0 && player.endGameLongevity == 0) {
                boolean keepGoing = true;
                if (checkCommercialSuccess()) {
                    keepGoing = false;
                }
                if (keepGoing && checkCriticalSuccess()) {
                    keepGoing = false;
                }
                if (keepGoing) {
                    checkLongevitySuccess();
                }
            }
            sentinel = false;
        }

    }

    /**
     * Needs more than 5000000 fans, so exactly 5000000 fails. It then needs, in turn, at least 10
     * published type 2 media and 10 published type 6 media matched by the top-10 chart filter.
     * Last, it needs at least 5 successful workhistory rows of type 8 and at least 5 of type 9.
     * Each query runs only if the one before reached its count.
     */
    public boolean checkCommercialSuccess () {
        boolean success = false;

        if (player.fans > 5000000) {
            SQLiteDatabase db = dbHandler.getReadableDatabase();
            Cursor res = db.rawQuery("SELECT * FROM media WHERE type = 2 AND publishedTime > 0 AND ((topPopChart > 0 AND topPopChart <= 10) || (topRBChart > 0 AND topRBChart <= 10) || (topHHChart > 0 AND topHHChart <= 10))", null);
            try {
                res.moveToFirst();
                if (res.getCount() >= 10) {
                    res.close();
                    res = db.rawQuery("SELECT * FROM media WHERE type = 6 AND publishedTime > 0 AND ((topPopChart > 0 AND topPopChart <= 10) || (topRBChart > 0 AND topRBChart <= 10) || (topHHChart > 0 AND topHHChart <= 10))", null);
                    res.moveToFirst();
                    if (res.getCount() >= 10) {
                        res.close();
                        res = db.rawQuery("SELECT * FROM workhistory WHERE type = 8 AND success > 0", null);
                        res.moveToFirst();
                        if (res.getCount() >= 5) {
                            res.close();
                            res = db.rawQuery("SELECT * FROM workhistory WHERE type = 9 AND success > 0", null);
                            res.moveToFirst();
                            if (res.getCount() >= 5) {
                                success = true;
                            }
                        }
                    }
                }
            } finally {
                // The finally block closes whichever cursor is current when a count falls short or
                // a query throws.
                if (res != null) {
                    res.close();
                }
            }
        }
        if (success) {
            player.endGameCommercial = 1;
            player.updateDatabase();
        }
        return success;
    }

    /**
     * Counts media with any platHeadAwards and media with any goldenMicAwards, so one row holding
     * both is counted twice; their sum must reach 20. Then published type 2 and type 6 media
     * matched by the multi-chart filter must reach 3 together, for example 2 songs and 1 album.
     */
    public boolean checkCriticalSuccess () {
        boolean success = false;

        SQLiteDatabase db = dbHandler.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM media WHERE platHeadAwards > 0", null);
        try {
            res.moveToFirst();
            int platHeadAwards = res.getCount();
            res.close();
            res = db.rawQuery("SELECT * FROM media WHERE goldenMicAwards > 0", null);
            res.moveToFirst();
            int goldenMicAwards = res.getCount();
            if (platHeadAwards + goldenMicAwards >= 20) {
                res.close();
                res = db.rawQuery("SELECT * FROM media WHERE type = 2 AND publishedTime > 0 AND (((topPopChart > 0 AND topPopChart <= 10) AND (topRBChart > 0 AND topRBChart <= 10)) || ((topRBChart > 0 AND topRBChart <= 10) AND (topHHChart > 0 AND topHHChart <= 10)) || ((topPopChart > 0 AND topPopChart <= 10) AND (topHHChart > 0 AND topHHChart <= 10)) || ((topPopChart > 0 AND topPopChart <= 10) AND (topRBChart > 0 AND topRBChart <= 10) AND (topHHChart > 0 AND topHHChart <= 10)) )", null);
                res.moveToFirst();
                int songs = res.getCount();
                res.close();
                res = db.rawQuery("SELECT * FROM media WHERE type = 6 AND publishedTime > 0 AND (((topPopChart > 0 AND topPopChart <= 10) AND (topRBChart > 0 AND topRBChart <= 10)) || ((topRBChart > 0 AND topRBChart <= 10) AND (topHHChart > 0 AND topHHChart <= 10)) || ((topPopChart > 0 AND topPopChart <= 10) AND (topHHChart > 0 AND topHHChart <= 10)) || ((topPopChart > 0 AND topPopChart <= 10) AND (topRBChart > 0 AND topRBChart <= 10) AND (topHHChart > 0 AND topHHChart <= 10)) )", null);
                res.moveToFirst();
                int albums = res.getCount();
                if (songs + albums >= 3) {
                    success = true;
                }
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        if (success) {
            player.endGameCritical = 1;
            player.updateDatabase();
        }
        return success;
    }

    /**
     * Takes the 10 most recently published type 6 media. Fewer than 10 fails, and every one must
     * have a rating of at least 61, so a single 60 fails. Only then is endTime minus startTime
     * summed over every workhistory row, and the total must exceed 360000; exactly 360000 fails.
     */
    public boolean checkLongevitySuccess () {
        boolean success = false;

        SQLiteDatabase db = dbHandler.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM media WHERE type = 6 AND publishedTime > 0 ORDER BY publishedTime DESC LIMIT 10", null);
        try {
            res.moveToFirst();
            if (res.getCount() >= 10) {
                success = true;
                while (!res.isAfterLast()) {
                    // The loop stops at the first low rating, leaving success false.
                    int rating = res.getInt(res.getColumnIndex("rating"));
                    if (rating < 61) {
                        success = false;
                        break;
                    }
                    res.moveToNext();
                }
            }
            if (success) {
                res.close();
                res = db.rawQuery("SELECT * FROM workhistory", null);
                res.moveToFirst();
                int timeWorked = 0;
                while (!res.isAfterLast()) {
                    int start = res.getInt(res.getColumnIndex("startTime"));
                    int end = res.getInt(res.getColumnIndex("endTime"));
                    int _totalWorkTime = (end - start);
                    timeWorked += _totalWorkTime;
                    res.moveToNext();
                }
                if (timeWorked > 360000) {
                    success = true;
                } else {
                    success = false;
                }
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        if (success) {
            player.endGameLongevity = 1;
            player.updateDatabase();
        }
        return success;
    }
}
