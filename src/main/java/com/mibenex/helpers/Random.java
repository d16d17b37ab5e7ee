/*
 * Static random-int helpers built on Math.random, with both bounds included.
 */
package com.mibenex.helpers;

public class Random {

    public static int between(int min, int max) {
        // Scales [0,1) to max-min+1 slots and truncates, so between(0,100) yields 0 through 100.
        return (int) (Math.random() * ((max - min) + 1)) + min;
    }

    /**
     * Draws again recursively until the result differs from notThis.
     */
    public static int betweenButNot(int min, int max, int notThis) {
        int rand = between(min, max);
        if (rand == notThis) {
            rand = betweenButNot(min, max, notThis);
        }
        return rand;
    }

    // generate a random number plus/minus deviation around starting
    public static int plusMinus(int starting, int deviation) {
        int min = starting - deviation;
        int max = starting + deviation;
        // Only the lower bound is clamped, so plusMinus(3,5) draws from 0 to 8.
        if (min < 0) { min = 0; }
        return Random.between(min, max);
    }
}
