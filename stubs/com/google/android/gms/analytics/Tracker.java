// Stand-in for Google Analytics' Tracker: not the real analytics service. It keeps the hits it is
// sent, with the screen name in force at the time, and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("tid", trackingId);
        if (screenName != null) {
            kept.put("cd", screenName);
        }
        hits.add(kept);
    }
}
