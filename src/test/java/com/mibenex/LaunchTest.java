/*
 * Starts the game through the shared harness and checks what a first launch produces: the start
 * page in the WebView, a visible ad view, and the rows seeded into a fresh database. A second case
 * shows that a go_to_page extra changes the first page loaded.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class LaunchTest extends GameHarness {

    @Test
    public void launchShowsTheStartPageOverASeededDatabase() throws Exception {
        assertEquals("file:///android_asset/www/index.html#/start", shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.adView instanceof AdView);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(0, player().getInt("valid"));
        assertEquals(1, count("SELECT * FROM player"));
        assertEquals(1, count("SELECT * FROM work"));
        assertEquals(54, count("SELECT * FROM producer"));
        assertEquals(50, count("SELECT * FROM npcrapper"));
        assertEquals(9, count("SELECT * FROM recordlabel"));
    }

    @Test
    public void theWorkDoneNotificationOpensTheWorkStatusPage() {
        // A go_to_page extra of 1 loads the work status page instead of the start page.
        start(new Intent().putExtra("go_to_page", 1));
        assertEquals("file:///android_asset/www/index.html#/work/status", shadowOf(webView).getLastLoadedUrl());
    }
}
