/*
 * Builds performance sets, albums and mixtapes from comma-separated media ids. It checks which
 * media each kind may hold, that items come back in list order, and how the rating is derived.
 * Each collection is read back both on its own and in its kind's list.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.mibenex.models.Mixtape;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CollectionsTest extends GameHarness {

    @Test
    public void performanceSetsHoldSongsRhymesAndCallResponses() throws Exception {
        career();
        int song = song("Hit");
        int rhyme = new JSONObject(app.createWrittenRhyme("Verse", now())).getInt("id");
        int call = new JSONObject(app.createCallResponse("Hey Ho", now())).getInt("id");
        app.createBattleRhyme("Diss", now());
        // Of a song, a written rhyme, a call and response and a battle rhyme, only the battle
        // rhyme is unavailable for a performance set.
        assertEquals(3, new JSONArray(app.getPerformanceSetAvailableMedia()).length());
        int id = new JSONObject(app.createPerformanceSet("Set", now(), song + "," + rhyme + "," + call)).getInt("id");
        JSONArray items = new JSONObject(app.getPerformanceSet(id)).getJSONArray("items");
        assertEquals(3, items.length());
        assertEquals("Hey Ho", items.getJSONObject(2).getString("title"));
        assertEquals(id, new JSONArray(app.getPerformanceSets()).getJSONObject(0).getInt("id"));
    }

    @Test
    public void albumsHoldSongsRatedByTheirSongsAndImage() throws Exception {
        career();
        // After signing the player, the new album counts toward albumCountWithLabel.
        app.adminSignPlayer();
        int first = song("One");
        int second = song("Two");
        app.createWrittenRhyme("Verse", now());
        assertEquals(2, new JSONArray(app.getAlbumAvailableMedia()).length());
        int average = (new JSONObject(app.getSong(first)).getInt("rating") + new JSONObject(app.getSong(second)).getInt("rating")) / 2;
        JSONObject album = new JSONObject(app.createAlbum("LP", now(), first + "," + second));
        // The album rating is half the average song rating, at least 1: songs rated 40 and 50
        // average 45, and 45 / 2 gives 22.
        assertEquals(Math.max(1, average / 2), album.getInt("rating"));
        JSONArray items = new JSONObject(app.getAlbum(album.getInt("id"))).getJSONArray("items");
        assertEquals("Two", items.getJSONObject(1).getString("title"));
        assertEquals(1, new JSONArray(app.getAlbums()).length());
        assertEquals(1, player().getInt("albumCountWithLabel"));
    }

    @Test
    public void mixtapesHoldSongsAndRhymesRatedByBothAverages() throws Exception {
        app.saveCareer("Ace", 0, 0, 10, 60, 60, 10, 10, 10);
        int song = song("Hit");
        int rhyme = new JSONObject(app.createWrittenRhyme("Verse", now())).getInt("id");
        assertEquals(2, new JSONArray(app.getMixtapeAvailableMedia()).length());
        // The expected mixtape rating averages the song's rating with 60, the rhyme rating the
        // test expects for this career: a song of 70 gives 65.
        int expected = (new JSONObject(app.getSong(song)).getInt("rating") + 60) / 2;
        JSONObject mixtape = new JSONObject(app.createMixtape("Tape", now(), song + "," + rhyme));
        assertEquals(expected, mixtape.getInt("rating"));
        JSONArray items = new JSONObject(app.getMixtape(mixtape.getInt("id"))).getJSONArray("items");
        assertEquals("Verse", items.getJSONObject(1).getString("title"));
        assertEquals(1, new JSONArray(app.getMixtapes()).length());
        // A Mixtape built from a raw media row also serializes its stored title.
        Cursor row = app.getReadableDatabase().rawQuery("SELECT * FROM media WHERE id = ?", new String[] {mixtape.getString("id")});
        row.moveToFirst();
        assertEquals("Tape", new JSONObject(new Mixtape(row).toJson()).getString("title"));
        row.close();
    }
}
