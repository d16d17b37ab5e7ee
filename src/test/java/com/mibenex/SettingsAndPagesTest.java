/*
 * Drives the five settings toggles and page changes through the bridge. It checks their effect on
 * the stored player flags, on the work-done notification, and on whether the ad view is shown.
 */
package com.mibenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

public class SettingsAndPagesTest extends GameHarness {

    @Test
    public void togglesFlipEachSetting() throws Exception {
        // Every setting starts at 1: toggling indexes 1 to 5 once leaves each at 0, and toggling 5
        // a second time returns it to 1.
        for (int index = 1; index <= 5; index++) {
            app.toggleSettings(index);
        }
        app.toggleSettings(5);
        JSONObject player = player();
        assertEquals(0, player.getInt("settingsNotification"));
        assertEquals(0, player.getInt("settingsVibrate"));
        assertEquals(0, player.getInt("settingsPlaySound"));
        assertEquals(0, player.getInt("settingsLightLED"));
        assertEquals(1, player.getInt("settingsClearNotifications"));
    }

    @Test
    public void settingsShapeTheWorkDoneNotification() throws Exception {
        career();
        // Toggles 2 and 3 turn off vibrate and sound, so the notification has neither, but it
        // keeps the LED colour 0xFF0000FF.
        app.toggleSettings(2);
        app.toggleSettings(3);
        runWork(1);
        Notification notification = notifications().get(0);
        assertNull(notification.vibrate);
        assertNull(notification.sound);
        assertEquals(0xFF0000FF, notification.ledARGB);
        // With clearing on, moving to another page removes the notification.
        app.setCurrentPage("home");
        assertEquals(0, notifications().size());

        // Toggle 1 turns notifications off, so a further work run posts none.
        app.toggleSettings(1);
        runWork(1);
        assertEquals(0, notifications().size());
    }

    @Test
    public void notificationsStayOnPageChangesWhenClearingIsOff() throws Exception {
        career();
        // Turning clearing off keeps the notification through the page change.
        app.toggleSettings(5);
        runWork(1);
        app.setCurrentPage("home");
        assertEquals(1, notifications().size());
    }

    @Test
    public void theAdHidesOnListedPagesAndUnderTheKeyboard() {
        // The catalog page hides the ad, home shows it again, and the keyboard hides it while up.
        app.setCurrentPage("catalog");
        assertEquals(View.GONE, activity.adView.getVisibility());
        app.setCurrentPage("home");
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        app.keyboardUp();
        assertEquals(View.GONE, activity.adView.getVisibility());
        app.keyboardDown();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
    }
}
