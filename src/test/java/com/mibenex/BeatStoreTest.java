/*
 * Covers the beat store: the producers on offer, each producer's five beats, and buying a beat
 * into the player's tracks. A purchase charges the beat's price, removes the beat from the offer
 * and refills the offer to five. An unknown producer yields an empty string, and a purchase
 * without enough money returns 0 and changes nothing.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BeatStoreTest extends GameHarness {

    @Test
    public void aBoughtBeatLeavesTheStoreAndJoinsTheTracks() throws Exception {
        career();
        int producerId = new JSONArray(app.getProducers()).getJSONObject(0).getInt("id");
        JSONArray offer = new JSONArray(app.getTracksByProducer(producerId));
        assertEquals(5, offer.length());
        JSONObject beat = offer.getJSONObject(0);
        int trackId = app.purchaseTrack(beat.getInt("id"), now());
        assertTrue(trackId > 0);
        // A new career holds 1000 money, so a beat priced 150 would leave 850.
        assertEquals(1000 - beat.getInt("price"), player().getInt("money"));
        assertEquals(beat.getString("name"), new JSONObject(app.getTrack(trackId)).getString("title"));
        assertEquals(trackId, new JSONArray(app.getTracks()).getJSONObject(0).getInt("id"));
        JSONArray toppedUp = new JSONArray(app.getTracksByProducer(producerId));
        assertEquals(5, toppedUp.length());
        for (int i = 0; i < toppedUp.length(); i++) {
            assertNotEquals(beat.getInt("id"), toppedUp.getJSONObject(i).getInt("id"));
        }
    }

    @Test
    public void producersComeFromTheRatingWindowPlusOneLuxuryPick() throws Exception {
        career();
        // With overall 40, the first two producers fall within 10 of it (30 to 50), and the third
        // comes from the 75 to 90 range.
        app.saveBinding("player.overall", "40");
        app.saveBinding("player.fans", "5000");
        JSONArray producers = new JSONArray(app.getProducers());
        assertEquals(3, producers.length());
        for (int i = 0; i < 2; i++) {
            int rating = producers.getJSONObject(i).getInt("rating");
            assertTrue(rating >= 30 && rating <= 50);
        }
        int luxury = producers.getJSONObject(2).getInt("rating");
        assertTrue(luxury >= 75 && luxury <= 90);
    }

    @Test
    public void unknownProducersAndPurchasesWithoutMoneyAreRefused() throws Exception {
        career();
        assertEquals("", app.getTracksByProducer(999));
        app.saveBinding("player.money", "0");
        int producerId = new JSONArray(app.getProducers()).getJSONObject(0).getInt("id");
        int beatId = new JSONArray(app.getTracksByProducer(producerId)).getJSONObject(0).getInt("id");
        // With money 0 the purchase returns 0, and the beat stays first in the producer's offer.
        assertEquals(0, app.purchaseTrack(beatId, now()));
        assertEquals("[]", app.getTracks());
        assertEquals(beatId, new JSONArray(app.getTracksByProducer(producerId)).getJSONObject(0).getInt("id"));
    }
}
