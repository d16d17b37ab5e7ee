/*
 * Runs checkAdVisibility for each passed AdController, in order, on AsyncTask's worker thread and
 * returns 0. The progress and post-execute callbacks do nothing.
 */
package com.mibenex;

import android.os.AsyncTask;

public class CheckAdController extends AsyncTask<AdController, Integer, Long> {


    @Override
    protected Long doInBackground(AdController... acs) {
        int count = acs.length;
        for (int i = 0; i < count; i++) {
            AdController ac = acs[i];
            ac.checkAdVisibility();
        }
        return 0L;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(Long result) {

    }
}
