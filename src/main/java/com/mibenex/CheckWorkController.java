/*
 * Calls checkWork on each passed WorkController, in order, on AsyncTask's worker thread and
 * returns 0. Its progress and completion callbacks are empty.
 */
package com.mibenex;

import android.os.AsyncTask;

public class CheckWorkController extends AsyncTask<WorkController, Integer, Long> {



    @Override
    protected Long doInBackground(WorkController... wcs) {
        int count = wcs.length;

        for (int i = 0; i < count; i++) {
            WorkController wc = wcs[i];
            wc.checkWork();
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
