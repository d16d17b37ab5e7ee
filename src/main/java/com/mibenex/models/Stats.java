/*
 * A set of player stat values, all zero on construction except beef, which starts at -1; callers
 * set just the fields that should change and pass it to Player.updateStats.
 */
package com.mibenex.models;

public class Stats {

	public int maxSkillPoints;
	public int skillFlow;
	public int skillLyricism;
	public int skillSongwriting;
	public int skillFreestyling;
	public int skillAggression;
	public int skillConfidence;
	public int overall;
	public int xp;
	public int image;
	public int money;
	public int fans;
	public int beef;
	public int gigCount;

	public Stats() {
		this.maxSkillPoints = 0;
		this.skillFlow = 0;
		this.skillLyricism = 0;
		this.skillSongwriting = 0;
		this.skillFreestyling = 0;
		this.skillAggression = 0;
		this.skillConfidence = 0;
		this.overall = 0;
		this.xp = 0;
		this.image = 0;
		this.money = 0;
		this.fans = 0;
		this.beef = -1;
		this.gigCount = 0;
	}
}
