/*
 * Places newly published media on the pop, rB and hH chart fields and pays hourly fan gains from
 * the chart positions of the published album and song. publishMedia sets the positions once, from
 * the player's fans, the media's rating and the player's influence. checkChart is run from
 * CheckChartController; it calls hourlyIncrementFans at most once per interval and records the
 * check time on the player. incrementFans turns one chart position into a fan count.
 */
package com.mibenex;

import com.mibenex.destination.BaseDestination;
import com.mibenex.helpers.Number;
import com.mibenex.helpers.Time;
import com.mibenex.models.Album;
import com.mibenex.models.Media;
import com.mibenex.models.Player;
import com.mibenex.models.Song;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;

public class ChartController {
    public static String TAG = "ChartController";
    private DatabaseHandler dbHandler;
    private Player player;
    private Work work;
    private boolean sentinel = false;
    private BaseDestination destination;


    public ChartController() {}

    public ChartController (DatabaseHandler database, Player currentPlayer, Work currentWork) {
        dbHandler = database;
        player = currentPlayer;
        work = currentWork;
        sentinel = false;
    }

    /**
     * Returns false and changes nothing for media that is already published. Otherwise it stamps
     * the publish time, computes a chart reading and saves the media.
     */
    public boolean publishMedia (Media media) {
        boolean returnBool = true;
        if (media.publishedTime > 0) {
            // can't publish it if it's already published
            returnBool = false;
        } else {
            media.publishedTime = Time.epochTime();

            int maxTop = 200;
            int minTop = 1;

            // the more fans you have, the higher you start on the charts
            if (player.fans < 5000) {
                minTop = 150;
                maxTop = 200;
            } else if (player.fans < 25000) {
                minTop = 100;
                maxTop = 149;
            } else if (player.fans < 50000) {
                minTop = 50;
                maxTop = 99;
            } else if (player.fans < 100000) {
                minTop = 25;
                maxTop = 49;
            } else if (player.fans < 1000000) {
                minTop = 1;
                maxTop = 25;
            } else if (player.fans < 5000000) {
                minTop = 1;
                maxTop = 15;
            } else {
                minTop = 1;
                maxTop = 10;
            }

            // The band is inclusive at both ends, so 150 to 200 has a spread of 51 and 1 to 10 has
            // a spread of 10. For example, 30000 fans selects 50 to 99, a spread of 50.
            double topSpread = maxTop - minTop + 1;
            double topReading = 0;

            // Within each band a higher rating gives a lower (better) position. With a spread of
            // 51, rating 45 gives 200 - 25.5 * 0.5 = 187.25, rating 65 gives 150 + 34 - 17 * 0.5 =
            // 175.5, and rating 90 gives 150 + 25.5 - 25.5 * 0.5 = 162.75. A rating below 40
            // leaves topReading at 0, which places nothing.
            if (media.rating >= 40 && media.rating < 50) {
                double topChartSpread = topSpread / 2;
                double ratingSpread = 10;
                double thisRating = media.rating - 40;
                double thisPercentage = thisRating / ratingSpread;
                topReading = topChartSpread * thisPercentage;
                topReading = maxTop - topReading;
            } else if (media.rating >= 50 && media.rating < 80) {
                double topChartSpread = topSpread / 3;
                double ratingSpread = 30;
                double thisRating = media.rating - 50;
                double thisPercentage = thisRating / ratingSpread;
                topReading = topChartSpread * thisPercentage;
                topReading = minTop + 2 * topChartSpread - topReading;
            } else if (media.rating >= 80) {
                double topChartSpread = topSpread / 2;
                double ratingSpread = 20;
                double thisRating = media.rating - 80;
                double thisPercentage = thisRating / ratingSpread;
                topReading = topChartSpread * thisPercentage;
                topReading = minTop + topChartSpread - topReading;
            }

            int popChartPosition = (int) Math.round(topReading);
            int rbChartPosition = (int) Math.round(topReading);
            int hhChartPosition = (int) Math.round(topReading);


            // Each influence scales some charts from the same reading. A factor of 0.75 moves a
            // chart up and 1.25 moves it down, so a reading of 100 becomes 75 or 125. Influence
            // ids outside 0 to 6 keep all three charts equal.
            if (player.influenceId == 0) {
                // lower positions are better: lags behind in pop and is ahead in hip hop
                hhChartPosition = (int) Math.round(topReading * .75);
                popChartPosition = (int) Math.round(topReading * 1.25);
            } else if (player.influenceId == 1) {
                popChartPosition = (int) Math.round(topReading * .75);
            } else if (player.influenceId == 2) {
                popChartPosition = (int) Math.round(topReading * .75);
                hhChartPosition = (int) Math.round(topReading * 1.25);
                rbChartPosition = (int) Math.round(topReading * 1.25);
            } else if (player.influenceId == 3) {
                popChartPosition = (int) Math.round(topReading * .75);
            } else if (player.influenceId == 4) {
                rbChartPosition = (int) Math.round(topReading * .75);
            } else if (player.influenceId == 5) {
                popChartPosition = (int) Math.round(topReading * .75);
                rbChartPosition = (int) Math.round(topReading * .75);
            } else if (player.influenceId == 6) {
                hhChartPosition = (int) Math.round(topReading * 1.25);
            }


            // A position of 0, which comes from a rating under 40, leaves that chart field
            // unchanged. Other positions go through Number.floorCeiling with bounds 1 and 200
            // before being stored.
            if (popChartPosition > 0) {
                popChartPosition = Number.floorCeiling(popChartPosition, 1, 200);
                media.popChart = popChartPosition;
            }

            if (rbChartPosition > 0) {
                rbChartPosition = Number.floorCeiling(rbChartPosition, 1, 200);
                media.rBChart = rbChartPosition;
            }

            if (hhChartPosition > 0) {
                hhChartPosition = Number.floorCeiling(hhChartPosition, 1, 200);
                media.hHChart = hhChartPosition;
            }

            // updateTopChartReading runs after all three fields are set and before the save, so
            // the saved row includes its result.
            media.updateTopChartReading();
            media.updateDatabase();

        }

        return returnBool;
    }

    /**
     * Runs the hourly fan gain only once the interval has passed since lastChartCheck; the
     * interval is 60 work minutes converted by Time.workMinToEpoch. The sentinel flag skips the
     * body while another call on this instance is inside it. lastChartCheck is set after the gain,
     * so the next gain waits a full interval.
     */
    public void checkChart () {
        int time = Time.epochTime();
        int interval = Time.workMinToEpoch(work, 60);
        int nextInterval = player.lastChartCheck + interval;
        if (time >= nextInterval) {

            if (!sentinel) {
                sentinel = true;

                hourlyIncrementFans();
                player.lastChartCheck = Time.epochTime();
                player.updateDatabase();

                sentinel = false;
            }
        }
    }

    /**
     * Album and song are handled separately: each sums its three chart gains into a fresh Stats
     * and applies it with updateStats. An album at pop 20, hH 60 and rB 0 gives 10000 + 2500 + 0 =
     * 12500 fans.
     */
    public void hourlyIncrementFans () {
        Stats hourlyStats;
        Album album = dbHandler.getPublishedAlbumObject();
        if (album != null) {
            hourlyStats = new Stats();

            hourlyStats.fans = incrementFans(album.popChart);
            hourlyStats.fans += incrementFans(album.hHChart);
            hourlyStats.fans += incrementFans(album.rBChart);

            player.updateStats(hourlyStats, Time.epochTime());
        }
        Song song = dbHandler.getPublishedSongObject();
        if (song != null) {
            hourlyStats = new Stats();

            hourlyStats.fans = incrementFans(song.popChart);
            hourlyStats.fans += incrementFans(song.hHChart);
            hourlyStats.fans += incrementFans(song.rBChart);

            player.updateStats(hourlyStats, Time.epochTime());
        }
    }

    /**
     * Position 0 means not charted and gives nothing, as does any position above 200. Positions 1
     * to 25 give the most.
     */
    public int incrementFans(int chart) {
        int fansGained = 0;
        if (chart != 0) {
            if (chart <= 25) {
                fansGained = 10000;
            } else if (chart <= 50) {
                fansGained = 5000;
            } else if (chart <= 100) {
                fansGained = 2500;
            } else if (chart <= 150) {
                fansGained = 1000;
            } else if (chart <= 200) {
                fansGained = 500;
            }
        }
        return fansGained;
    }

}
