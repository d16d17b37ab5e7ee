/*
 * Drives MyActivity's back, pause/resume and options-menu handlers and checks their effects
 * through the WebView's last loaded URL and the game database. Back presses depend on the page the
 * bridge last recorded through setCurrentPage. The pause/resume test needs pause to write the
 * player and resume to read it back.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

public class ActivityHandlersTest extends GameHarness {

    @Test
    public void backOnAnInnerPageGoesBackAPageInThePage() {
        app.setCurrentPage("catalog");
        activity.onBackPressed();
        assertEquals("javascript:window.b.goBackAPage()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backOnHomeLeavesThePageAlone() {
        app.setCurrentPage("home");
        activity.onBackPressed();
        // Neither home nor initialCareer sends the in-page back call, so the last load is still
        // the start page the activity opened with.
        app.setCurrentPage("initialCareer");
        activity.onBackPressed();
        assertEquals("file:///android_asset/www/index.html#/start", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pauseSavesThePlayerAndResumeReloadsIt() throws Exception {
        app.toggleSettings(1);
        controller.pause();
        assertEquals(1, count("SELECT * FROM player WHERE settingsNotification = 0"));
        app.getWritableDatabase().execSQL("UPDATE player SET money = 77");
        controller.resume();
        assertEquals(77, player().getInt("money"));
    }

    @Test
    public void optionsMenuHoldsSettings() {
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
    }
}
