/*
 * Starts MyActivity under Robolectric before each test, with a fixed device clock and background
 * tasks run inline. It then takes the DatabaseHandler that the WebView registered as its
 * JavaScript interface. Tests call that bridge as the page would, move time with advanceMinutes
 * and flush posted main-thread work through call. They read state back as JSON through the player,
 * work, history and notification helpers, or straight from the database.
 */
package com.mibenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.WebView;

import com.mibenex.helpers.Time;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as MyActivity under Robolectric and plays the page's part through the bridge
 * registered as "AndroidApp", with the game clock (Time.epochTime) on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mibenex.helpers")
public abstract class GameHarness {

    protected ActivityController<MyActivity> controller;
    protected MyActivity activity;
    protected WebView webView;
    protected DatabaseHandler app;

    @Before
    public void startGame() {
        // Every test starts from the same clock value, so time-based results repeat from run to
        // run.
        startAt(1_800_000_000_000L, new Intent());
    }

    /** Sets the game clock, runs background tasks inline and starts MyActivity with the intent. */
    protected void startAt(long clockMillis, Intent intent) {
        SystemClock.setCurrentTimeMillis(clockMillis);
        // With AsyncTasks run on the calling thread, background work a bridge call starts has
        // finished by the time the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(intent);
    }

    protected void start(Intent intent) {
        intent.setClassName("com.mibenex", MyActivity.class.getName());
        controller = Robolectric.buildActivity(MyActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.activity_main_webview);
        // The bridge is taken from the WebView, so tests use the same instance the activity
        // registered.
        app = (DatabaseHandler) shadowOf(webView).getJavascriptInterface("AndroidApp");
    }

    protected void career() {
        app.saveCareer("Ace", 1, 2, 10, 10, 10, 10, 10, 10);
    }

    protected static int now() {
        return Time.epochTime();
    }

    /** Moves the game clock, as the device's clock moves while the page waits. */
    protected static void advanceMinutes(int minutes) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
    }

    protected String call(String result) {
        // Runs whatever the bridge call posted to the main looper before the caller inspects
        // state, and passes the result string through unchanged.
        ShadowLooper.idleMainLooper();
        return result;
    }

    protected JSONObject player() throws JSONException {
        return new JSONObject(app.getPlayer());
    }

    protected JSONObject work() throws JSONException {
        return new JSONObject(app.getWork());
    }

    /** Starts work at a destination now and checks it every five minutes until it ends. */
    protected List<JSONObject> runWork(int destinationId) throws JSONException {
        app.startWork(destinationId, now(), now() + 3600);
        // Checks every five minutes for at most 400 rounds, which covers 2000 minutes, beyond the
        // 1455-minute hard end.
        for (int i = 0; i < 400 && work().getInt("working") > 0; i++) {
            advanceMinutes(5);
            call(app.checkWork());
        }
        return statusRows();
    }

    protected List<JSONObject> statusRows() throws JSONException {
        JSONArray rows = work().getJSONArray("statusRows");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // Each status row is held as a JSON string inside the array, so it is parsed a second
            // time.
            list.add(new JSONObject(rows.getString(i)));
        }
        return list;
    }

    protected static List<String> titles(List<JSONObject> rows) throws JSONException {
        List<String> titles = new ArrayList<>();
        for (JSONObject row : rows) {
            titles.add(row.getString("title"));
        }
        return titles;
    }

    protected JSONObject lastHistory() throws JSONException {
        JSONArray history = new JSONArray(app.getWorkHistory());
        // The first entry is taken as the most recent work.
        return history.getJSONObject(0);
    }

    protected List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    protected static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Writes a row straight into the game's database, as earlier play would have left it. */
    protected long insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Values are stored as strings, taken as name/value pairs; an odd number of arguments
            // throws ArrayIndexOutOfBoundsException on the last name.
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return app.getWritableDatabase().insert(table, null, values);
    }

    /** Buys the first beat of the first producer on offer and returns the owned track's id. */
    protected int buyTrack() throws JSONException {
        int producerId = new JSONArray(app.getProducers()).getJSONObject(0).getInt("id");
        JSONObject track = new JSONArray(app.getTracksByProducer(producerId)).getJSONObject(0);
        // Returns 0 when the purchase is refused, for example for lack of money.
        return app.purchaseTrack(track.getInt("id"), now());
    }

    protected int song(String title) throws JSONException {
        return new JSONObject(app.createSong(title, now(), buyTrack())).getInt("id");
    }

    protected int count(String sql) {
        android.database.Cursor cursor = app.getReadableDatabase().rawQuery(sql, null);
        try {
            // Only the number of matching rows matters, and the cursor is closed even if counting
            // throws.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
