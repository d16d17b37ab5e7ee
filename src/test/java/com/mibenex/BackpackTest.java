/*
 * Checks that equipping a rhyme moves it from the non-backpack list into the backpack, and that
 * unequipping it moves it back.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BackpackTest extends GameHarness {

    @Test
    public void equippedItemsMoveIntoTheBackpackAndBack() throws Exception {
        career();
        int rhyme = new JSONObject(app.createWrittenRhyme("Verse", now())).getInt("id");
        app.createWrittenRhyme("Other", now());
        app.equipBackupItem(rhyme);
        JSONArray backpack = new JSONArray(app.getBackpackItems());
        assertEquals(1, backpack.length());
        assertEquals(rhyme, new JSONObject(backpack.getString(0)).getInt("id"));
        // Of the two rhymes, only the one left unequipped is still listed outside the backpack.
        assertEquals(1, new JSONArray(app.getNonBackpackItems(-1, 0)).length());
        app.unequipBackupItem(rhyme);
        assertEquals("[]", app.getBackpackItems());
        assertEquals(2, new JSONArray(app.getNonBackpackItems(1, 1)).length());
    }
}
