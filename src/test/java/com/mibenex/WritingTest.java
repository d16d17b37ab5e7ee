/*
 * Creates songs, rhymes and call-responses through the bridge and checks that they are stored, can
 * be fetched and listed, and are rated from the career's skills and the track.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class WritingTest extends GameHarness {

    @Test
    public void writingTurnsAnOwnedTrackIntoASongAndMakesRhymes() throws Exception {
        career();
        int trackId = buyTrack();
        JSONObject song = new JSONObject(app.createSong("Hit", now(), trackId));
        assertEquals("Hit", song.getString("title"));
        // Writing a song uses up the bought track, so the track list is empty.
        assertEquals("[]", app.getTracks());
        int rhyme = new JSONObject(app.createWrittenRhyme("Verse", now())).getInt("id");
        int battle = new JSONObject(app.createBattleRhyme("Diss", now())).getInt("id");
        int call = new JSONObject(app.createCallResponse("Hey Ho", now())).getInt("id");
        assertEquals("Hit", new JSONObject(app.getSong(song.getInt("id"))).getString("title"));
        assertEquals("Verse", new JSONObject(app.getWrittenRhyme(rhyme)).getString("title"));
        assertEquals("Diss", new JSONObject(app.getBattleRhyme(battle)).getString("title"));
        assertEquals(1, new JSONArray(app.getSongs()).length());
        // getAllMedia(-1, 0) returns all four items, and type 3 narrows the list to the
        // call-response.
        assertEquals(4, new JSONArray(app.getAllMedia(-1, 0)).length());
        assertEquals(call, new JSONArray(app.getAllMedia(3, 0)).getJSONObject(0).getInt("id"));
    }

    @Test
    public void ratingsFollowSkillsTrackAndStyle() throws Exception {
        // The song rating is the average of 30, 40 and the track's rating, times 1.3 and
        // truncated; a track rated 50 would give 120 / 3 = 40, then 52. Written and battle rhymes
        // get 35, the average of 40 and 30.
        app.saveCareer("Ace", 2, 0, 20, 40, 30, 10, 10, 12);
        int trackId = buyTrack();
        int trackRating = new JSONObject(app.getTrack(trackId)).getInt("rating");
        JSONObject song = new JSONObject(app.createSong("Hit", now(), trackId));
        assertEquals((int) (((30 + 40 + trackRating) / 3.0) * 1.3), song.getInt("rating"));
        assertEquals(35, new JSONObject(app.createWrittenRhyme("Verse", now())).getInt("rating"));
        assertEquals(35, new JSONObject(app.createBattleRhyme("Diss", now())).getInt("rating"));
        assertEquals(16, new JSONObject(app.createCallResponse("Hey Ho", now())).getInt("rating"));
    }
}
