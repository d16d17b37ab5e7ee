package com.mibenex.helpers;

import com.mibenex.models.Work;

public class Time {

    // static function to return present time as a unix timestamp epoch
    public static int epochTime() {

        // Whole seconds, narrowed from long to int.
        long t = System.currentTimeMillis()/1000;
        return (int)t;

    }

    // static function which converts a int presented as minutes to the number of seconds for an epoch task
    public static int convertMinutesToEpoch(int minutes) {
        // E.g. 3 minutes gives 180.
        return minutes * 60;
    }

    // work time offset: a work minute is a minute, or one second while fastWork is on
    public static int workMinToEpoch(Work work, int minutes) {
        return work.fastWork > 0 ? minutes : convertMinutesToEpoch(minutes);
    }

}
