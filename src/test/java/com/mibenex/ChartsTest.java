/*
 * Tests charting. Publishing places media on the pop, hip hop and R&B charts, and only once. Those
 * positions feed the rankings and the top-position strings. ChartController turns each position
 * into an hourly fan gain that checkWork pays out. Placement follows the media's rating and the
 * player's fans and influence, and a rating of 30 leaves the media off every chart.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibenex.models.Media;

import org.json.JSONObject;
import org.junit.Test;

public class ChartsTest extends GameHarness {

    /**
     * Saves a career, writes a song on a bought beat and publishes it, asserting that this first
     * publish succeeds.
     */
    private int publishedSong() throws Exception {
        app.saveCareer("Ace", 0, 0, 10, 60, 60, 10, 10, 10);
        int song = song("Hit");
        assertTrue(app.publishMedia(song));
        return song;
    }

    @Test
    public void publishedMediaChartOnceAndChartingBringsFansHourly() throws Exception {
        int song = publishedSong();
        assertFalse(app.publishMedia(song));
        JSONObject published = new JSONObject(app.getPublishedSong());
        assertEquals(song, published.getInt("id"));
        int album = new JSONObject(app.createAlbum("LP", now(), String.valueOf(song))).getInt("id");
        app.publishMedia(album);
        assertEquals(album, new JSONObject(app.getPublishedAlbum()).getInt("id"));
        assertTrue(new JSONObject(app.getTuneRankings()).getString("topSongTitle").startsWith("'Hit' ("));

        ChartController charts = app.chartController;
        // The expected hourly payout is the sum of the song's gains on its three charts.
        int hourly = charts.incrementFans(published.getInt("popChart")) + charts.incrementFans(published.getInt("hHChart"))
                + charts.incrementFans(published.getInt("rBChart"));
        call(app.checkWork());
        assertEquals(hourly, player().getInt("fans"));
        // Fans are paid on the first check, not again 30 minutes later, and again once 61 minutes
        // have passed, so payouts come at most hourly.
        advanceMinutes(30);
        call(app.checkWork());
        assertEquals(hourly, player().getInt("fans"));
        advanceMinutes(31);
        call(app.checkWork());
        assertEquals(2 * hourly, player().getInt("fans"));
    }

    @Test
    public void topChartPositionsNameTheBestCharting() throws Exception {
        assertEquals("N/A", app.getTopSongChartPosition());
        assertEquals("N/A", app.getTopAlbumChartPosition());
        publishedSong();
        // A media row of type 6, charted at #3 on hip hop, is what the top-album lookup reports.
        insert("media", "type", 6, "title", "Best", "publishedTime", now(), "topHHChart", 3);
        assertEquals("'Best' (Hip Hop, #3)", app.getTopAlbumChartPosition());
        JSONObject rankings = new JSONObject(app.getTuneRankings());
        assertEquals(rankings.getString("topSongTitle"), app.getTopSongChartPosition());
    }

    private Media placed(int rating, int fans, int influenceId) {
        app.player.fans = fans;
        app.player.influenceId = influenceId;
        Media media = app.getMediaObject(app.createWrittenRhymeObject("Verse", now()));
        media.rating = rating;
        app.chartController.publishMedia(media);
        return media;
    }

    @Test
    public void chartPlacementFollowsFansRatingAndInfluence() {
        Media low = placed(45, 0, 0);
        assertEquals(200, low.popChart);
        assertEquals(140, low.hHChart);
        assertEquals(187, low.rBChart);
        Media middle = placed(65, 30000, 1);
        // Rating 65, 30000 fans and influence 1 put hip hop at round(50 + 50/3 × 1.5) = 75 and pop
        // at round(75 × 0.75) = 56.
        assertEquals(Math.round((50 + 50 / 3.0 * 1.5) * .75), middle.popChart);
        assertEquals(Math.round(50 + 50 / 3.0 * 1.5), middle.hHChart);
        Media high = placed(90, 200000, 2);
        assertEquals(5, high.popChart);
        assertEquals(9, high.hHChart);
        assertEquals(9, high.rBChart);
        // Lower numbers are better places: on R&B, rating 100 places above 80, and 79 above both
        // 50 and 49.
        assertTrue(placed(100, 0, 0).rBChart < placed(80, 0, 0).rBChart);
        assertTrue(placed(79, 0, 0).rBChart < placed(50, 0, 0).rBChart);
        assertTrue(placed(79, 0, 0).rBChart < placed(49, 0, 0).rBChart);
        Media unrated = placed(30, 0, 0);
        assertEquals(0, unrated.popChart + unrated.hHChart + unrated.rBChart);
    }

    @Test
    public void hourlyFansFallWithChartPosition() {
        ChartController charts = app.chartController;
        // Hourly fans step down with position: 25 gives 10000, 26 gives 5000, 100 gives 2500, 150
        // gives 1000 and 200 gives 500, while 0 and 201 give nothing.
        assertEquals(10000, charts.incrementFans(25));
        assertEquals(5000, charts.incrementFans(26));
        assertEquals(2500, charts.incrementFans(100));
        assertEquals(1000, charts.incrementFans(150));
        assertEquals(500, charts.incrementFans(200));
        assertEquals(0, charts.incrementFans(0));
        assertEquals(0, charts.incrementFans(201));
    }
}
