/*
 * Two NPC ids, a freestyle value and a wack flag, all zero or false by default.
 */
package com.mibenex.destination.models;

public class CypherCustom {

    public int npcID1 = 0;
    public int npcID2 = 0;
    public int freestyle = 0;
    public boolean isWack = false;

}
