package com.mibenex.helpers;

public class Number {

	// clamp value between min and max
	public static int floorCeiling(int val, int min, int max) {
		// E.g. (150, 1, 100) gives 100 and (-3, 1, 100) gives 1. Assumes min is not above max.
		return (val < min) ? min : ((val > max) ? max : val);		
	}
}
