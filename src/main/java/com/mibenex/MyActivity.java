package com.mibenex;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hosts the game's web front end in a WebView and bridges it to the native DatabaseHandler, ads,
 * analytics and the work-done notification.
 */
public class MyActivity extends Activity {

    /*******************************************************************************************
    *
    *
    * START: APPLICATION OVERRIDES
    *
    *
    *********************************************************************************************
    *
    * onCreate actions:
    *     - Load Google Analytics.
    *     - Set the layout for the application.
    *     - Load the Google Ad Banner.
    *     - Instantiate the database handler.
    *     - Fire up the Android web view.
    *     - Configure the web view to expose the database to the front-end.
    *     - Load a starting point (splash screen or straight to gameplay).
    */

    private DatabaseHandler mDatabaseHandler;
    private WebView mWebView;

    /*
    * onCreate()
    *
    * @params Bundle savedInstanceState
    *
    * @return void
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created here before any lifecycle callback that uses it: onPause, onStop
        // and onResume all dereference mDatabaseHandler.player without a null check.
        super.onCreate(savedInstanceState);

        // Create and launch the tracker.
        GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
        ga.newTracker("UA-00000000-0");

        // Set the layout for our activity.
        setContentView(R.layout.activity_my);

        // Load the ad banner.
        adView = (AdView)findViewById(R.id.adView);
        // Emulators are registered as test devices, so they are served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);

        // Initialize the database handler.
        this.mDatabaseHandler = new DatabaseHandler(this, this);
        // The database is set up before the handler is exposed to the page, so the first script
        // calls find it ready.
        this.mDatabaseHandler.initializeDatabase();

        // Configure the webview.
        this.mWebView = (WebView) this.findViewById(R.id.activity_main_webview);
        MyAppWebViewClient mMyAppWebViewClient = new MyAppWebViewClient();
        this.mWebView.setWebViewClient(mMyAppWebViewClient);

        // This is a static switch for every WebView in the process, and it exists only from API 19
        // (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Page scripts reach the handler as window.AndroidApp. The interface is registered before
        // loadUrl so it is present on the first page load.
        this.mWebView.addJavascriptInterface(this.mDatabaseHandler, "AndroidApp");

        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Enables the Web SQL database API for the page, separate from the native SQLite database
        // behind DatabaseHandler.
        webSettings.setDatabaseEnabled(true);

        // Check if we are opening because of notification.
        int goToPage = getIntent().getIntExtra("go_to_page", 0);
        // Only the value 1, which createWorkDoneNotification puts in the intent, opens the work
        // status route. A missing extra reads as 0 and opens the start route.
        if(goToPage == 1) {
            this.mWebView.loadUrl("file:///android_asset/www/index.html#/work/status");
        }
        else {
            this.mWebView.loadUrl("file:///android_asset/www/index.html#/start");
        }
    }
    /*
    * END: APPLICATION OVERRIDES
    *******************************************************************************************/

    /*******************************************************************************************
    *
    *
    * START: ON BINDING METHODS
    *
    *********************************************************************************************
    * onStart()
    * @return void
    */
    @Override
    public void onStart() {
        super.onStart();
        // Register our activity with Google Analytics.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    /*
    * END: ON BINDING METHODS
    *******************************************************************************************/

    /*******************************************************************************************
    *
    *
    * START: ON UNBINDING METHODS
    *
    *********************************************************************************************
    * onStop()
    * @return void
    */
    @Override
    public void onStop() {
        super.onStop();
        // Report the activity stop to Google Analytics
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        // The player is saved on both onPause and onStop, so state written from the page is
        // persisted whichever of the two is reached.
        this.mDatabaseHandler.player.updateDatabase();
    }
    /*
    * END: ON UNBINDING METHODS
    *******************************************************************************************/

    /*******************************************************************************************
    *
    *
    * START: RUNTIME METHODS
    *
    *********************************************************************************************
    *   boolean mIsInForegroundMode
    *       - Application state flag.
    *
    * onPause()
    *
    * @return void
    */
    private boolean mIsInForegroundMode;

    /**
     * True only between onResume and onPause; checkIsForeground reports it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsInForegroundMode = false;
        this.mDatabaseHandler.player.updateDatabase();
    }
    /*
    * onResume()
    *
    * @return void
    */
    @Override
    protected void onResume() {
        super.onResume();
        mIsInForegroundMode = true;
        // Player state is re-read from storage each time the activity comes back to the
        // foreground.
        this.mDatabaseHandler.player.refresh();
    }
    /*
    * onBackPressed()
    *
    * @return void
    */
    @Override
    public void onBackPressed() {
        // On an empty page name, "initialCareer" or "home", back leaves the app. On any other page
        // the front end navigates back through window.b.goBackAPage().
        if(this.mDatabaseHandler != null && !TextUtils.isEmpty(this.mDatabaseHandler.currentPage) && !this.mDatabaseHandler.currentPage.equals("initialCareer") && !this.mDatabaseHandler.currentPage.equals("home")) {
            mWebView.loadUrl("javascript:window.b.goBackAPage()");
        }
        else {
            // Sends the task to the background without finishing the activity, so the WebView
            // keeps its state.
            moveTaskToBack(true);
        }
    }
    /*
    * END: RUNTIME METHODS
    *******************************************************************************************/

    /*******************************************************************************************
    *
    *
    * START: ANDROID UI TOOLS
    *
    *********************************************************************************************
    *
    *   AdView adView
    *       - Holds a reference to the ad banner.
    *
    *
    * onCreateOptionsMenu()
    *
    * @params Menu menu
    *
    * @return boolean
    */
    public AdView adView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        // Returning true shows the inflated menu.
        return true;
    }
    /*
    * onOptionsItemSelected()
    *
    * @params MenuItem item
    *
    * @return boolean
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /*
    * END: ANDROID UI TOOLS
    *******************************************************************************************/
    /*******************************************************************************************
     *
     *
     * START: UTILITY FUNCTIONS
     *
     *
     *********************************************************************************************/
    private static String md5(String in) {
        // Returns an empty string if no MD5 implementation is available.
        MessageDigest digest;
        String out = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            }
            out = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Posts or replaces notification ID 1 with the given text. The vibrate, sound and light flags
     * apply only on API 16 and up.
     */
    public void createWorkDoneNotification(String str, boolean vibrate, boolean sound, boolean light) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.mibenex_notification_icon)
                        .setContentTitle("Rap Quest")
                        .setContentText(str);

            // Creates an Intent for the Activity
            Intent notifyIntent = new Intent(this, MyActivity.class);

            // Opens the work status page when the notification is tapped
            notifyIntent.putExtra("go_to_page", 1);

            // Builds the back stack and creates the PendingIntent
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the manifest parents of MyActivity to the back stack, so back from the opened
            // page follows the declared hierarchy.
            stackBuilder.addParentStack(MyActivity.class);
            stackBuilder.addNextIntent(notifyIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, whose extras are
            // replaced with go_to_page=1 on every call.
            PendingIntent notifyPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            /*
            *  Sets the PendingIntent into the notification item. When the user clicks
            *  the notification item, the PendingIntent starts the app's main activity.
            */
            mBuilder.setContentIntent(notifyPendingIntent);

            // Optional vibration, sound and light
            if (vibrate == true) {
                // Wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
                mBuilder.setVibrate(new long[]{0, 100, 200, 300});
            }

            if (sound) {
                mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }

            if (light) {
                // Blue light, 500 ms on and 500 ms off.
                mBuilder.setLights(Color.BLUE, 500, 500);
            }

            // Because the ID remains unchanged, the existing notification is updated.
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The same ID 1 is used by the pre-16 branch and by clearNotifications; changing it in
            // one place leaves the others out of step.
            int mId = 1;
            mNotificationManager.notify(
                    mId,
                    mBuilder.build()
            );
        }
        else {
            // Below API 16 the notification has no tap intent and ignores the vibrate, sound and
            // light flags.
            Notification notification = new Notification.Builder(this)
                    .setContentTitle("Rap Quest")
                    .setContentText(str)
                    .setSmallIcon(R.drawable.mibenex_notification_icon)
                    .getNotification();
            NotificationManager mgr =
                    (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.notify(1, notification);

        }
    }

    /**
     * Removes only notification ID 1, the one posted by createWorkDoneNotification.
     */
    public void clearNotifications() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1);
    }

    public boolean checkIsForeground() {
        return this.mIsInForegroundMode;
    }
}
