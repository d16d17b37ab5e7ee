/*
 * Summarises the player's chart results from the media lists and serialises them to JSON. The
 * constructor makes one pass over songs and one over albums, counting items with a Pop, Hip Hop or
 * R&B chart position above zero. Each pass also keeps a display string for the single best
 * position it saw. toJson then hands the instance fields to Gson.
 */
package com.mibenex.models;

import com.google.gson.Gson;
import com.mibenex.DatabaseHandler;

import java.util.ArrayList;

public class TuneRankings {

    public int albumChartTally;
    public int albumTopTens;
    public int songChartTally;
    public int songPopChartTally;
    public int songHHChartTally;
    public int songRBChartTally;
    public String topSongTitle;
    public int albumPopChartTally;
    public int albumHHChartTally;
    public int albumRBChartTally;
    public String topAlbumTitle;

    public TuneRankings() {

    }

    public TuneRankings(DatabaseHandler dbModelsHandler, Player player) {
        //Count charting songs, and determine the song with the best chart position
        this.songPopChartTally = 0;
        this.songHHChartTally = 0;
        this.songRBChartTally = 0;
        this.topSongTitle = "";
        // 201 is a sentinel, so the first chart position from 1 to 200 replaces it; positions of
        // 201 or more are never picked as best.
        int tempTopChart = 201;
        // Songs are fetched with the same arguments as in the social-media questions; only the
        // three chart positions and the title are read.
        ArrayList<Media> mediaSongList = dbModelsHandler.getMediaArray(-1, Song.TYPE_ID, 2);

        for (Media songItem : mediaSongList) {

            //Charting?
            if (songItem.topPopChart > 0) {
                this.songPopChartTally++;
            }
            if (songItem.topHHChart > 0) {
                this.songHHChartTally++;
            }
            if (songItem.topRBChart > 0) {
                this.songRBChartTally++;
            }

            //Filter by top chart among pop, hh, rb
            //Pop Chart
            if (songItem.topPopChart > 0 && songItem.topPopChart < tempTopChart) {
                tempTopChart = songItem.topPopChart;
                this.topSongTitle = "'" + songItem.title + "' (Pop, #" + tempTopChart + ")";
            }
            //HH Chart
            if (songItem.topHHChart > 0 && songItem.topHHChart < tempTopChart) {
                tempTopChart = songItem.topHHChart;
                this.topSongTitle = "'" + songItem.title + "' (Hip Hop, #" + tempTopChart + ")";
            }
            //RB Chart
            if (songItem.topRBChart > 0 && songItem.topRBChart < tempTopChart) {
                tempTopChart = songItem.topRBChart;
                this.topSongTitle = "'" + songItem.title + "' (R&ampB, #" + tempTopChart + ")";
            }
        }

        //Count charting albums, and determine the album with the best chart position
        this.albumPopChartTally = 0;
        this.albumHHChartTally = 0;
        this.albumRBChartTally = 0;
        this.topAlbumTitle = "";
        // Reset so the best song position does not hide album positions that are worse than it.
        tempTopChart = 201;
        ArrayList<Media> mediaAlbumList = dbModelsHandler.getMediaArray(-1, Album.TYPE_ID, 2);

        for (Media albumItem : mediaAlbumList) {

            //Charting?
            if (albumItem.topPopChart > 0) {
                this.albumPopChartTally++;
            }
            if (albumItem.topHHChart > 0) {
                this.albumHHChartTally++;
            }
            if (albumItem.topRBChart > 0) {
                this.albumRBChartTally++;
            }

            //Filter by top chart among pop, hh, rb
            //Pop Chart
            if (albumItem.topPopChart > 0 && albumItem.topPopChart < tempTopChart) {
                tempTopChart = albumItem.topPopChart;
                this.topAlbumTitle = "'" + albumItem.title + "' (Pop, #" + tempTopChart + ")";
            }
            //HH Chart
            if (albumItem.topHHChart > 0 && albumItem.topHHChart < tempTopChart) {
                tempTopChart = albumItem.topHHChart;
                this.topAlbumTitle = "'" + albumItem.title + "' (Hip Hop, #" + tempTopChart + ")";
            }
            //RB Chart
            if (albumItem.topRBChart > 0 && albumItem.topRBChart < tempTopChart) {
                tempTopChart = albumItem.topRBChart;
                this.topAlbumTitle = "'" + albumItem.title + "' (R&ampB, #" + tempTopChart + ")";
            }
        }
    }

    /**
     * Gson serialises the instance fields, so empty media lists yield zero tallies and empty title
     * strings.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
