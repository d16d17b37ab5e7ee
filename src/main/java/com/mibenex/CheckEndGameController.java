/*
 * Runs checkEndGame for each EndGameController given to execute, in argument order, on AsyncTask's
 * background thread and returns 0. The progress and completion callbacks do nothing.
 */
package com.mibenex;

import android.os.AsyncTask;

public class CheckEndGameController extends AsyncTask<EndGameController, Integer, Long> {
    @Override
    protected Long doInBackground(EndGameController... egcs) {
        int count = egcs.length;

        for (int i = 0; i < count; i++) {
            EndGameController egc = egcs[i];
            egc.checkEndGame();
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
