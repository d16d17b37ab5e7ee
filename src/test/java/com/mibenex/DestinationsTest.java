/*
 * Runs each work destination, ids 1 to 10, end to end through the bridge. It checks the status
 * rows the destination writes, the history row and reward it leaves, and the finish notification.
 * The work helper ties each id to a history type, a closing-row pattern and a place name, and
 * later destinations first need setStateToPlayableWorkType. Further tests cover rapper names,
 * round results, the order of tour stops and the stadium set, good performances, the hard end for
 * stuck work, and album revenue.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibenex.destination.Concert;
import com.mibenex.destination.Festival;
import com.mibenex.destination.Stadium;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.regex.Pattern;

public class DestinationsTest extends GameHarness {

    /** Runs the work to its end and checks its closing row, history row, reward and notification. */
    private List<JSONObject> work(int destinationId, int historyType, String closing, String place) throws Exception {
        List<JSONObject> rows = runWork(destinationId);
        assertEquals(0, work().getInt("working"));
        String last = titles(rows).get(rows.size() - 1);
        // A level-up row can follow the result row, so in that case the row before it is the
        // closing row.
        if (last.equals("%RapperName% leveled up!")) {
            last = titles(rows).get(rows.size() - 2);
        }
        assertTrue(last, last.matches(closing));
        JSONObject history = lastHistory();
        assertEquals(historyType, history.getInt("type"));
        assertTrue(history.getInt("endTime") > history.getInt("startTime"));
        assertEquals("Ace finished work at " + place, text(notifications().get(0)));
        return rows;
    }

    @Test
    public void cypher() throws Exception {
        career();
        List<JSONObject> rows = work(1, 0, "%RapperName% (succeeded|failed) at this Cypher", "Cypher");
        // getWorkStatus lists as many rows as the work's statusRows, and a cypher spans 600
        // seconds.
        assertEquals(rows.size(), new JSONArray(app.getWorkStatus()).length());
        assertEquals(600, lastHistory().getInt("endTime") - lastHistory().getInt("startTime"));
        assertTrue(lastHistory().getInt("experienceGained") > 0);
    }

    @Test
    public void everyCypherRapperHasAName() throws Exception {
        career();
        // Repeats the cypher 250 times and requires that no title begins with a space, as one
        // would if an empty name led the row.
        for (int i = 0; i < 250; i++) {
            app.startWork(1, now(), now() + 600);
            advanceMinutes(11);
            call(app.checkWork());
            for (String title : titles(statusRows())) {
                assertFalse(title, title.startsWith(" "));
            }
        }
    }

    @Test
    public void openMic() throws Exception {
        career();
        work(2, 1, "%RapperName% (succeeded|failed) at this Open Mic", "Open Mic");
        assertTrue(lastHistory().getInt("experienceGained") > 0);
    }

    @Test
    public void gig() throws Exception {
        career();
        app.setStateToPlayableWorkType(2);
        work(3, 2, "%RapperName% (succeeded|failed) at this Gig", "Gig");
        assertTrue(lastHistory().getInt("moneyGained") > 0);
    }

    @Test
    public void concert() throws Exception {
        career();
        app.setStateToPlayableWorkType(3);
        List<JSONObject> rows = work(4, 3, "%RapperName% (succeeded|failed) at this Concert", "Concert");
        // In a concert, the third row names the act the player opens for.
        assertTrue(titles(rows).get(2).matches("%RapperName% is opening for \\S.*"));
        assertEquals(90 * 60, lastHistory().getInt("endTime") - lastHistory().getInt("startTime"));
        assertTrue(lastHistory().getInt("moneyGained") > 0);
    }

    @Test
    public void liveBattleRoundsReadAsTheyWereScored() throws Exception {
        // With every skill at 1, the test expects at least one lost round. A row of type 15 is a
        // round, and its custom field is "1" for a win.
        app.saveCareer("Ace", 1, 2, 1, 1, 1, 1, 1, 1);
        app.setStateToPlayableWorkType(4);
        List<JSONObject> rows = work(5, 4, "%RapperName% (won|lost) this Battle with .+", "Live Battle");
        int lost = 0;
        for (JSONObject row : rows) {
            if (row.getInt("type") == 15) {
                boolean won = row.getString("custom").equals("1");
                lost += won ? 0 : 1;
                assertTrue(row.getString("title"), row.getString("title").matches("%RapperName% " + (won ? "wins" : "loses") + " Round \\d"));
            }
        }
        assertTrue(lost > 0);
        assertTrue(lastHistory().getInt("experienceGained") > 0);
    }

    @Test
    public void labelMeeting() throws Exception {
        career();
        app.setStateToPlayableWorkType(5);
        work(6, 5, "%RapperName% (signed|did not sign) with .+", "Label Meeting");
        // The signed flag is set exactly when some row says "signed with".
        assertEquals(player().getInt("signed") > 0, titles(statusRows()).toString().contains("signed with"));
    }

    @Test
    public void aLabelMeetingThatFailsEarlyEndsWhenItFails() throws Exception {
        career();
        // For a fresh career, the meeting ends at its fourth row with a refusal, and the history
        // spans 50 minutes rather than the hour passed to startWork.
        List<JSONObject> rows = runWork(6);
        assertTrue(titles(rows).get(3).startsWith("%RapperName% did not sign with "));
        assertEquals(50 * 60, lastHistory().getInt("endTime") - lastHistory().getInt("startTime"));
    }

    @Test
    public void prTour() throws Exception {
        career();
        app.setStateToPlayableWorkType(6);
        work(7, 6, "%RapperName% finishes PR Tour", "PR Tour");
        assertEquals(75 * 60, lastHistory().getInt("endTime") - lastHistory().getInt("startTime"));
        assertTrue(lastHistory().getInt("experienceGained") > 0);
    }

    @Test
    public void festival() throws Exception {
        career();
        app.setStateToPlayableWorkType(7);
        work(8, 7, "%RapperName% (succeeded|failed) at this Festival", "Festival");
        assertEquals(120 * 60, lastHistory().getInt("endTime") - lastHistory().getInt("startTime"));
        assertTrue(lastHistory().getInt("moneyGained") > 0);
    }

    @Test
    public void concertTourPlaysItsStopsOneAfterAnother() throws Exception {
        career();
        app.setStateToPlayableWorkType(8);
        assertEquals(1, app.isConcertTourAvailable());
        List<JSONObject> rows = work(9, 8, "%RapperName% (succeeded|failed) at this Concert", "Concert Tour");
        List<String> titles = titles(rows);
        assertTrue(titles.get(1).matches("%RapperName% is opening for \\S.*"));
        // Each stop starts with the tour bus row; two rows later come the arrival at venue n and
        // then the soundcheck. Row times never go backwards.
        int stops = 0;
        int results = 0;
        int time = 0;
        for (int i = 0; i < rows.size(); i++) {
            String title = titles.get(i);
            assertTrue(rows.get(i).getInt("time") >= time);
            time = rows.get(i).getInt("time");
            if (title.equals("%RapperName% heads out on Tour Bus")) {
                stops++;
                assertEquals("%RapperName% arrived at Concert venue " + stops, titles.get(i + 2));
                assertEquals("Soundcheck", titles.get(i + 3));
            }
            results += title.matches("%RapperName% (succeeded|failed) at this Concert") ? 1 : 0;
        }
        // 11 stops and 11 results make up a tour of 1430 minutes.
        assertEquals(11, stops);
        assertEquals(11, results);
        assertEquals(1430 * 60, lastHistory().getInt("endTime") - lastHistory().getInt("startTime"));
    }

    @Test
    public void stadiumPerformsEveryItemOfItsSet() throws Exception {
        career();
        app.setStateToPlayableWorkType(9);
        List<JSONObject> rows = work(10, 9, "%RapperName% (succeeded|failed) at this Stadium show", "Stadium");
        StringBuilder show = new StringBuilder();
        // Keeps the quoted song names, intermissions, the shout-out and the result, joined by
        // bars, to compare with the expected running order.
        for (String title : titles(rows)) {
            if (title.startsWith("'")) {
                show.append(title.replaceAll("^'(.*)' was .*$", "$1")).append('|');
            } else if (title.matches("Intermission|%RapperName% thanks crowd and gives shout-outs|%RapperName% (succeeded|failed) at.*")) {
                show.append(title).append('|');
            }
        }
        // Seventeen generated items cycle song, call and response and written rhyme. After each
        // group of six come a freestyle and an intermission, and the last five lead into the
        // shout-out.
        String set = "Stadium Gen Song 0|Stadium Gen CandR 1|Stadium Gen WR 2|Stadium Gen Song 3|Stadium Gen CandR 4|Stadium Gen WR 5|Freestyle|Intermission|"
                + "Stadium Gen Song 6|Stadium Gen CandR 7|Stadium Gen WR 8|Stadium Gen Song 9|Stadium Gen CandR 10|Stadium Gen WR 11|Freestyle|Intermission|"
                + "Stadium Gen Song 12|Stadium Gen CandR 13|Stadium Gen WR 14|Stadium Gen Song 15|Stadium Gen CandR 16|"
                + "%RapperName% thanks crowd and gives shout-outs|";
        assertTrue(show.toString(), show.toString().matches(Pattern.quote(set) + "%RapperName% (succeeded|failed) at this Stadium show\\|"));
    }

    @Test
    public void skilledPerformancesAtConcertsFestivalsAndStadiumsCanBeGood() throws Exception {
        career();
        app.startWork(1, now(), now() + 600);
        Concert concert = new Concert(app, app.player, app.work);
        Festival festival = new Festival(app, app.player, app.work);
        Stadium stadium = new Stadium(app, app.player, app.work);
        // Each venue performs 100 songs at skill 15, 30 and 60, and every skill must yield at
        // least one "was good" row at every venue.
        for (int skill : new int[] {15, 30, 60}) {
            for (int i = 0; i < 100; i++) {
                concert.performSong("Concert " + skill, now(), skill, 0);
                festival.performSong("Festival " + skill, now(), skill, 0);
                stadium.performSong("Stadium " + skill, now(), skill, 0);
            }
        }
        List<String> titles = titles(statusRows());
        for (String place : new String[] {"Concert", "Festival", "Stadium"}) {
            for (int skill : new int[] {15, 30, 60}) {
                assertTrue(place + " " + skill, titles.contains("'" + place + " " + skill + "' was good"));
            }
        }
    }

    @Test
    public void workThatNeverFinishesStopsAtTheHardEnd() throws Exception {
        career();
        app.startWork(1, now(), now() + 600);
        int start = now();
        // Stage 99 keeps the work from ending normally. It is still running after 1454 minutes and
        // stopped after 1456, with endTime at start plus 1455 minutes.
        app.work.stage = 99;
        advanceMinutes(1454);
        call(app.checkWork());
        assertEquals(1, work().getInt("working"));
        advanceMinutes(2);
        call(app.checkWork());
        assertEquals(0, work().getInt("working"));
        assertEquals(start + 1455 * 60, lastHistory().getInt("endTime"));
    }

    @Test
    public void aPublishedAlbumPaysRevenueWhenWorkEnds() throws Exception {
        career();
        app.saveBinding("player.fans", "9600");
        insert("media", "type", 6, "title", "LP", "publishedTime", now(), "popChart", 10);
        runWork(1);
        // Revenue is fans / (48 × sum of the three positions) × 60, with the two uncharted
        // positions counted as 201 and fans read after the work. For 9600 fans this gives 9600 /
        // 19776 × 60 ≈ 29.
        double expected = player().getInt("fans") / (48.0 * (10 + 201 + 201)) * 60;
        assertEquals(Math.round(expected), lastHistory().getInt("albumRevenue"));
    }
}
