/*
 * Shows or hides the banner ad based on the keyboard flag and the current page name. Callers set
 * keyboardUp and currentPage from outside, and checkAdVisibility reads them. It changes the banner
 * through the activity's runOnUiThread, since Android views are changed on the UI thread.
 * CheckAdController calls it from a background task.
 */
package com.mibenex;

import android.view.View;

import com.google.android.gms.ads.AdView;

public class AdController {
    public static String TAG = "AdController";
    private DatabaseHandler dbHandler;
    private AdView adView;
    public boolean keyboardUp = false;
    private boolean sentinel = false;
    private String currentPage;

    public AdController () {}

    public AdController (DatabaseHandler database, AdView adBanner) {
        dbHandler = database;
        adView = adBanner;
        sentinel = false;
        keyboardUp = false;
    }

    public void setCurrentPage (String newPage) {
        currentPage = newPage;
    }

    /**
     * A raised keyboard hides the banner on every page. Otherwise the listed pages hide it and any
     * other page shows it. currentPage must be set before this runs with the keyboard down,
     * because it is compared directly. Each branch posts a change only when the visibility
     * actually differs.
     */
    public void checkAdVisibility () {
        if (keyboardUp) {
            if (adView.getVisibility() == View.VISIBLE) {
                dbHandler.myActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(View.GONE);
                    }
                });
            }

        } else if (
               currentPage.equals("initialCareer")
            || currentPage.equals("career")
            || currentPage.equals("work/status")
            || currentPage.equals("catalog")
            || currentPage.equals("settings")
            || currentPage.equals("admin")
            || currentPage.equals("admin/workhistory")
            ){
            if (adView.getVisibility() == View.VISIBLE) {
                dbHandler.myActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            if (adView.getVisibility() == View.GONE) {
                dbHandler.myActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
