/*
 * Checks work tactics and rehearsals through the bridge: at most one tactic per condition and five
 * in all, tactics that change the events a work run reports, and rehearsal slots that end after a
 * day.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TacticsAndRehearsalsTest extends GameHarness {

    @Test
    public void atMostFiveTacticsOnePerCondition() throws Exception {
        // A second tactic for condition 1 replaces the first, so only tactic 17 remains.
        app.addWorkTactic(1, 16);
        app.addWorkTactic(1, 17);
        JSONArray tactics = new JSONArray(app.getWorkTactics());
        assertEquals(1, tactics.length());
        assertEquals(17, tactics.getJSONObject(0).getInt("tacticId"));
        // Adding five more conditions would make six, but the list stays at five.
        for (int condition = 2; condition <= 6; condition++) {
            app.addWorkTactic(condition, condition);
        }
        assertEquals(5, new JSONArray(app.getWorkTactics()).length());
        // Deletion uses the row id, not the tactic id.
        app.deleteWorkTactic(tactics.getJSONObject(0).getInt("id"));
        assertEquals(4, new JSONArray(app.getWorkTactics()).length());
    }

    @Test
    public void tacticsChangeWhatHappensAtWork() throws Exception {
        career();
        app.setStateToPlayableWorkType(2);
        // Creates a mixtape holding one song and equips it; with work type 2 playable and tactic
        // 19 set, a work run reports handing out copies of it.
        int tape = new JSONObject(app.createMixtape("Tape", now(), String.valueOf(song("Hit")))).getInt("id");
        app.equipBackupItem(tape);
        app.addWorkTactic(1, 19);
        assertTrue(titles(runWork(3)).contains("%RapperName% gives out copies of Tape after performance"));
        app.setStateToPlayableWorkType(6);
        app.addWorkTactic(2, 17);
        assertTrue(titles(runWork(7)).contains("%RapperName% talks about upcoming projects"));
    }

    @Test
    public void twoRehearsalSlotsLastADay() throws Exception {
        career();
        // Three calls are made, but confidence is still 20 after 30 minutes; once 1441 minutes
        // have passed it drops to 10 and both slots are empty.
        app.addRehearsal();
        app.addRehearsal();
        app.addRehearsal();
        assertEquals(20, player().getInt("skillConfidence"));
        advanceMinutes(30);
        call(app.checkWork());
        assertEquals(20, player().getInt("skillConfidence"));
        advanceMinutes(1411);
        call(app.checkWork());
        assertEquals(10, player().getInt("skillConfidence"));
        assertEquals(0, player().getInt("rehearsala") + player().getInt("rehearsalb"));
    }
}
