/*
 * Checks that signing gives the player a label, and that each end-game check passes only once all
 * of its conditions hold. The test inserts database rows directly and reads results back through
 * the app's bridge methods. The longevity case also shows that success is recorded while the
 * activity is paused, but its message is only handed out after resume, and only once.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LabelAndEndGameTest extends GameHarness {

    @Test
    public void signingGivesThePlayerALabel() throws Exception {
        assertEquals("N/A", app.getMyLabel());
        app.adminSignPlayer();
        assertEquals("Macroscope Records", app.getMyLabel());
        assertEquals(1, player().getInt("signed"));
    }

    /**
     * Inserts ten albums (media type 6) published one second apart. Each is rated 80 except the
     * tenth, which gets lowestRating, and each has the named chart column set to 5, so a caller
     * can shift one value across a threshold.
     */
    private void tenAlbums(int lowestRating, String chart) {
        for (int i = 0; i < 10; i++) {
            insert("media", "type", 6, "title", "LP " + i, "publishedTime", now() - i, "rating", i == 9 ? lowestRating : 80, chart, 5);
        }
    }

    @Test
    public void theLongevityMessageShowsOnceAndOnlyInTheForeground() throws Exception {
        career();
        tenAlbums(61, "topPopChart");
        insert("workhistory", "type", 2, "startTime", 0, "endTime", 360001);
        // While paused, checkEndGameMessage returns an empty string even though endGameLongevity
        // is already 1, so the success is stored but its message waits for the foreground.
        controller.pause();
        assertEquals("", app.checkEndGameMessage());
        assertEquals(1, player().getInt("endGameLongevity"));
        controller.resume();
        // After resume, the first check returns the message and the flag moves to 2, so the next
        // check returns empty.
        assertTrue(app.checkEndGameMessage().startsWith("Longevity Success|"));
        assertTrue(app.checkEndGameMessage().isEmpty());
        assertEquals(2, player().getInt("endGameLongevity"));
    }

    @Test
    public void endGameChecksNeedEveryCondition() {
        EndGameController endGame = app.endGameController;
        tenAlbums(60, "topHHChart");
        insert("workhistory", "type", 2, "startTime", 0, "endTime", 360001);
        // This repeats the longevity setup but with the lowest rating at 60 and topHHChart as the
        // chart column, and the check fails.
        assertFalse(endGame.checkLongevitySuccess());

        app.player.fans = 5000001;
        for (int i = 0; i < 10; i++) {
            insert("media", "type", 2, "title", "Song " + i, "publishedTime", now(), "topRBChart", 3, "topHHChart", 4);
        }
        for (int i = 0; i < 5; i++) {
            insert("workhistory", "type", 8, "success", 1);
            insert("workhistory", "type", i == 4 ? 3 : 9, "success", 1);
        }
        // Five type-8 successes plus four type-9 and one type-3 successes are not enough; one more
        // type-9 success makes commercial success pass.
        assertFalse(endGame.checkCommercialSuccess());
        insert("workhistory", "type", 9, "success", 1);
        assertTrue(endGame.checkCommercialSuccess());

        for (int i = 0; i < 19; i++) {
            insert("media", "type", 1, "title", "Award " + i, "goldenMicAwards", 1);
        }
        // Nineteen goldenMicAwards rows fail critical success; one platHeadAwards row added to
        // them makes it pass.
        assertFalse(endGame.checkCriticalSuccess());
        insert("media", "type", 1, "title", "Award", "platHeadAwards", 1);
        assertTrue(endGame.checkCriticalSuccess());
    }
}
