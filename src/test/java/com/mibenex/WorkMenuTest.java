/*
 * Checks the eight destination flags, which return 1 or 0, as setStateToPlayableWorkType moves
 * through states 2 to 9. Work-history rows control how soon the PR tour and the festival open
 * again.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WorkMenuTest extends GameHarness {

    /**
     * Array order matches the assertion string: gig, concert, live battle, label meeting, PR tour,
     * festival, concert tour, stadium.
     */
    private int[] menu() {
        return new int[] {app.isGigAvailable(), app.isConcertAvailable(), app.isLiveBattleAvailable(),
                app.isLabelMeetingAvailable(), app.isPRTourAvailable(), app.isFestivalAvailable(),
                app.isConcertTourAvailable(), app.isStadiumAvailable()};
    }

    @Test
    public void eachDestinationOpensOnceItsConditionsHold() {
        career();
        // A new career opens nothing.
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(menu()));
        app.setStateToPlayableWorkType(5);
        assertEquals(1, app.isLabelMeetingAvailable());
        app.setStateToPlayableWorkType(2);
        assertEquals(1, app.isGigAvailable());
        app.setStateToPlayableWorkType(3);
        assertEquals(1, app.isConcertAvailable());
        // Moving to state 3 closes the label meeting that state 5 opened, so that flag follows the
        // current state rather than the highest one reached.
        assertEquals(0, app.isLabelMeetingAvailable());
        app.setStateToPlayableWorkType(4);
        assertEquals(1, app.isLiveBattleAvailable());
        app.setStateToPlayableWorkType(6);
        assertEquals(1, app.isPRTourAvailable());
        app.setStateToPlayableWorkType(7);
        assertEquals(1, app.isFestivalAvailable());
        app.setStateToPlayableWorkType(8);
        assertEquals(1, app.isConcertTourAvailable());
        app.setStateToPlayableWorkType(9);
        assertEquals(1, app.isStadiumAvailable());
    }

    @Test
    public void prTourOpensOnceADayAndFestivalOnceAWeek() {
        career();
        app.adminSignPlayer();
        app.setStateToPlayableWorkType(7);
        // Zero-length type 6 and type 7 runs ending now start both cooldowns.
        insert("workhistory", "type", 6, "startTime", now(), "endTime", now());
        insert("workhistory", "type", 7, "startTime", now(), "endTime", now());
        advanceMinutes(30);
        assertEquals(0, app.isPRTourAvailable());
        assertEquals(0, app.isFestivalAvailable());
        // At 1441 minutes the PR tour is open again but the festival is not; at 10081 minutes the
        // festival opens too.
        advanceMinutes(1411);
        assertEquals(1, app.isPRTourAvailable());
        assertEquals(0, app.isFestivalAvailable());
        advanceMinutes(10080 - 1440);
        assertEquals(1, app.isFestivalAvailable());
    }
}
