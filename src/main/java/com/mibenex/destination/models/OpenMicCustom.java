/*
 * Open-mic state (song id, choke flag, next start time) that converts to and from a JSON string
 * with Gson.
 */
package com.mibenex.destination.models;

import com.google.gson.Gson;

public class OpenMicCustom {

    public int songId = 0;
    public boolean choked = false;
    public int nextStartTime = 0;

    public OpenMicCustom() {

    }

    public OpenMicCustom(String jsonString) {
        this();
        Gson gson = new Gson();
        // Gson builds a separate instance, whose three fields are then copied into this one.
        OpenMicCustom custom = gson.fromJson(jsonString, OpenMicCustom.class );

        this.songId = custom.songId;
        this.choked = custom.choked;
        this.nextStartTime = custom.nextStartTime;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
