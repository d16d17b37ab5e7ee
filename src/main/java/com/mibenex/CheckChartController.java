/*
 * Calls checkChart on each passed ChartController in turn on AsyncTask's background thread, then
 * returns 0. The progress and completion callbacks are left empty.
 */
package com.mibenex;

import android.os.AsyncTask;

public class CheckChartController extends AsyncTask<ChartController, Integer, Long> {



    @Override
    protected Long doInBackground(ChartController... ccs) {
        int count = ccs.length;

        for (int i = 0; i < count; i++) {
            ChartController cc = ccs[i];
            cc.checkChart();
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
