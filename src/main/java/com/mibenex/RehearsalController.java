/*
 * Keeps up to two rehearsal timestamps on the shared Player, rehearsala and rehearsalb, where zero
 * marks a free slot. addRehearsal fills a free slot and raises skillConfidence by 5.
 * checkRehearsal frees each slot whose time has run out and takes those 5 back. Each change is
 * written with player.updateDatabase.
 */
package com.mibenex;

import com.mibenex.helpers.Time;
import com.mibenex.models.Player;
import com.mibenex.models.Work;

public class RehearsalController {
    public Player player;
    public Work work;

    public RehearsalController(){
        
    }
    
    /**
     * Both objects are kept by reference, so every change these methods make lands on the caller's
     * Player.
     */
    public RehearsalController(Player parameterPlayer, Work parameterWork){
        player = parameterPlayer;
        work   = parameterWork;
    }
    
    public void checkRehearsal() {
        int now = Time.epochTime();
        
        // A slot runs out once its stamp plus Time.workMinToEpoch(work, 1440) is earlier than now;
        // a zero slot is skipped, so an empty slot never costs confidence.
        if (player.rehearsala > 0 && player.rehearsala + Time.workMinToEpoch(work, 1440) < now) {
            player.rehearsala = 0;
            // Example: a confidence of 3 drops to -2 here, then passes through Number.floorCeiling
            // with bounds 0 and 100 before it is saved.
            player.skillConfidence -= 5;
            player.skillConfidence = com.mibenex.helpers.Number.floorCeiling(player.skillConfidence, 0, 100);
            player.updateDatabase();
        }

        if (player.rehearsalb > 0 && player.rehearsalb + Time.workMinToEpoch(work, 1440) < now) {
            player.rehearsalb = 0;
            player.skillConfidence -= 5;
            player.skillConfidence = com.mibenex.helpers.Number.floorCeiling(player.skillConfidence, 0, 100);
            player.updateDatabase();
        }
    }
    
    public void addRehearsal() {
        int now = Time.epochTime();

        // Only one slot is filled per call, a before b; with both slots taken the call changes
        // nothing and writes nothing.
        if (player.rehearsala == 0) {
            player.rehearsala = now;
            player.skillConfidence += 5;
            player.skillConfidence = com.mibenex.helpers.Number.floorCeiling(player.skillConfidence, 0, 100);
            player.updateDatabase();
        }
        else if (player.rehearsalb == 0) {
            player.rehearsalb = now;
            player.skillConfidence += 5;
            player.skillConfidence = com.mibenex.helpers.Number.floorCeiling(player.skillConfidence, 0, 100);
            player.updateDatabase();
        }
    }
}
