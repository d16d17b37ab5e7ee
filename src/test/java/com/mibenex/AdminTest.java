/*
 * Exercises the bridge's admin calls: bindings that write a number into a table.column, a wipe of
 * all player data, and the rate-the-game link. Bindings parse their value as a number, and the
 * wipe must remove the player's media while keeping the producer rows.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.mibenex.helpers.Time;

import org.junit.Test;

public class AdminTest extends GameHarness {

    @Test
    public void bindingsSetValuesAndFastWorkShortensWorkMinutes() throws Exception {
        app.saveBinding("player.money", "500");
        assertEquals(500, player().getInt("money"));
        // With fastWork off, 60 work minutes map to 3600 seconds; once fastWork is bound to 1, the
        // same 60 minutes map to 60 seconds.
        assertEquals(3600, Time.workMinToEpoch(app.work, 60));
        app.saveBinding("work.fastWork", "1");
        assertEquals(60, Time.workMinToEpoch(app.work, 60));
        assertEquals(1, work().getInt("fastWork"));
    }

    @Test(expected = NumberFormatException.class)
    public void aNonNumericBindingThrows() {
        app.saveBinding("player.fans", "many");
    }

    @Test
    public void clearingPlayerDataStartsOver() throws Exception {
        career();
        app.createWrittenRhyme("Verse", now());
        app.clearAllPlayerData();
        assertEquals(0, player().getInt("valid"));
        assertEquals("[]", app.getAllMedia(-1, 0));
        assertEquals(54, count("SELECT * FROM producer"));
        assertEquals(0, app.isDebugVersion());
    }

    @Test
    public void rateTheGameOpensTheStoreOrItsWebPage() {
        String web = "http://play.google.com/store/apps/details?id=com.mibenex";
        String store = "market://details?id=com.mibenex";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        // With activity checking on, a start fails unless the intent resolves, so the first call
        // can only open the web page; once the market URI also resolves, it is the one chosen.
        shadowOf(activity.getApplication()).checkActivities(true);
        app.goToPlayStore();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(store)), new ResolveInfo());
        app.goToPlayStore();
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
