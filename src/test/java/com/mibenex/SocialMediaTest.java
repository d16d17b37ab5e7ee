/*
 * Exercises the fan-question flow. getSocialInteractionQuestion returns either "false" or a
 * "text|id" string, which can carry a sponsor id as a third field. answerSocialInteraction takes
 * the question id, the answer and a sponsor id, and changes player stats or signs a sponsor. The
 * tests cover the stat changes, the five-answer limit and when it reopens, which ids unlock, and
 * whether the sponsor offered matches the one signed.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibenex.defaults.DefaultsSponsors;
import com.mibenex.models.Sponsor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SocialMediaTest extends GameHarness {

    /**
     * Returns the second pipe-separated field as the question id; a "false" reply has no such
     * field and would throw here.
     */
    private int questionId(String question) {
        return Integer.parseInt(question.split("\\|")[1]);
    }

    @Test
    public void answersChangeStatsUntilFiveFillTheWindow() throws Exception {
        career();
        app.saveBinding("player.fans", "1000");
        String question = app.getSocialInteractionQuestion();
        // Before anything unlocks, the pattern allows only ids 1 to 21.
        assertTrue(question, question.matches("Fan: \".*\"\\|([1-9]|1[0-9]|2[01])"));
        // Answer 1 to question 1 takes fans from 1000 to 1010 and image to 51.
        app.answerSocialInteraction(1, 1, 0);
        assertEquals(1010, player().getInt("fans"));
        assertEquals(51, player().getInt("image"));
        // Four answers of 3 to question 3 lower image by 10 each, from 51 to 11, and bring the
        // total to five answers, after which no question is offered.
        for (int i = 0; i < 4; i++) {
            app.answerSocialInteraction(3, 3, 0);
        }
        assertEquals(11, player().getInt("image"));
        assertEquals("false", app.getSocialInteractionQuestion());
        // Still closed after 30 minutes, but a question returns once 901 minutes have passed.
        advanceMinutes(30);
        assertEquals("false", app.getSocialInteractionQuestion());
        advanceMinutes(871);
        assertTrue(questionId(app.getSocialInteractionQuestion()) > 0);
    }

    @Test
    public void mediaAndSponsorQuestionsUnlock() throws Exception {
        career();
        int highest = 0;
        // Keeps the highest id seen over 300 draws: 21 at first, then 31 once the player is
        // signed, has 50000 fans and two albums.
        for (int i = 0; i < 300; i++) {
            highest = Math.max(highest, questionId(app.getSocialInteractionQuestion()));
        }
        assertEquals(21, highest);
        app.adminSignPlayer();
        app.saveBinding("player.fans", "50000");
        insert("media", "type", 6, "title", "LP", "publishedTime", now());
        insert("media", "type", 6, "title", "LP 2", "publishedTime", now());
        for (int i = 0; i < 300; i++) {
            highest = Math.max(highest, questionId(app.getSocialInteractionQuestion()));
        }
        assertEquals(31, highest);
    }

    @Test
    public void theOfferedSponsorIsTheOneSigned() throws Exception {
        app.saveCareer("Ace", 3, 2, 10, 10, 10, 10, 10, 10);
        app.adminSignPlayer();
        app.saveBinding("player.fans", "50000");
        insert("media", "type", 6, "title", "LP", "publishedTime", now());
        insert("media", "type", 6, "title", "LP 2", "publishedTime", now());
        String question = app.getSocialInteractionQuestion();
        // Draws up to 3000 times until id 31, the sponsor offer, whose third field is the sponsor
        // id.
        for (int i = 0; i < 3000 && questionId(question) != 31; i++) {
            question = app.getSocialInteractionQuestion();
        }
        String[] parts = question.split("\\|");
        assertEquals(3, parts.length);
        // Answering 1 with that id signs the sponsor, and the offer text must name its payment as
        // the signing bonus and its type as the business.
        app.answerSocialInteraction(31, 1, Integer.parseInt(parts[2]));
        JSONObject signed = new JSONArray(app.getMySponsors()).getJSONObject(0);
        assertTrue(question, question.contains("signing bonus of " + signed.getInt("payment") + " "));
        assertTrue(question, question.contains("a " + signed.getString("type") + " business"));

        // Signing every default sponsor lists 23 in all.
        for (Sponsor sponsor : new DefaultsSponsors().sponsors) {
            app.answerSocialInteraction(31, 1, sponsor.id);
        }
        JSONArray all = new JSONArray(app.getAllSponsors());
        assertEquals(23, all.length());
        assertEquals("Energy Drink", all.getJSONObject(1).getString("type"));
        assertEquals(5000, all.getJSONObject(1).getInt("payment"));
        // The signed sponsors are still listed after 30 minutes and gone after 4321.
        advanceMinutes(30);
        assertEquals(23, new JSONArray(app.getMySponsors()).length());
        advanceMinutes(4291);
        assertEquals("[]", app.getMySponsors());
    }
}
