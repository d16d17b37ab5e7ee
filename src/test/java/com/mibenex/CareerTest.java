/*
 * Tests career saving and player progression. saveCareer marks the player valid, while
 * quickSaveCareer stores a draft that stays invalid. DefaultsOverall maps XP to levels in steps of
 * 5000. The player's updateStats applies a Stats delta, levels the player up and keeps values
 * within their bounds.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;

import com.mibenex.defaults.DefaultsOverall;
import com.mibenex.models.Stats;

import org.json.JSONObject;
import org.junit.Test;

public class CareerTest extends GameHarness {

    @Test
    public void savedCareerIsValidWhileAQuickSaveIsNot() throws Exception {
        app.quickSaveCareer("Draft", 2, 3, 5, 6, 7, 8, 9, 4);
        assertEquals(0, player().getInt("valid"));
        assertEquals("Draft", player().getString("stageName"));
        app.saveCareer("Ace", 1, 2, 10, 11, 12, 13, 14, 15);
        JSONObject player = player();
        assertEquals(1, player.getInt("valid"));
        assertEquals("Ace", player.getString("stageName"));
        // The integer arguments are stored in order: influenceId takes the second and
        // skillConfidence the last.
        assertEquals(2, player.getInt("influenceId"));
        assertEquals(15, player.getInt("skillConfidence"));
    }

    @Test
    public void levelThresholds() {
        DefaultsOverall levels = new DefaultsOverall();
        assertEquals(0, levels.levelForXP(-1));
        assertEquals(1, levels.levelForXP(0));
        assertEquals(1, levels.levelForXP(4999));
        assertEquals(2, levels.levelForXP(5000));
        assertEquals(3, levels.levelForXP(10000));
    }

    @Test
    public void levelUpBoostsSkillsByStyleAndStatsKeepTheirBounds() throws Exception {
        career();
        app.player.xp = 4990;
        app.player.image = 99;
        app.player.fans = 10;
        Stats stats = new Stats();
        stats.xp = 10;
        stats.image = 5;
        stats.fans = -50;
        // XP 4990 + 10 reaches 5000, which is level 2, and yields one entry; image 99 + 5 is
        // capped at 100, and fans 10 − 50 is floored at 0.
        assertEquals(1, app.player.updateStats(stats, now()).size());
        JSONObject player = player();
        assertEquals(2, player.getInt("overall"));
        assertEquals(11, player.getInt("skillFlow"));
        assertEquals(12, player.getInt("skillAggression"));
        assertEquals(12, player.getInt("skillConfidence"));
        assertEquals(100, player.getInt("image"));
        assertEquals(0, player.getInt("fans"));
        // An empty Stats crosses no threshold, so the returned list is empty.
        assertEquals(0, app.player.updateStats(new Stats(), now()).size());
    }
}
