/*
 * Describes a beat that a producer offers. It is either loaded from a database row, which also
 * builds its display strings, or generated from a Producer. Generation gives it a file name made
 * from a random number, a rating within five points of the producer's, and a price tier picked
 * from the producer's rating.
 */
package com.mibenex.models;

import android.database.Cursor;

import java.util.Random;

public class AvailableTrack {

	public int id;
	public int producerId;
	public String name;
	public int price;
	public int rating;
	
	public String displayValue;
	public String title;
	public String customTitle;

	public AvailableTrack() {
		// do nothing
	}

	public AvailableTrack(Cursor res) {
		this();
		
		this.id = res.getInt(res.getColumnIndex("id"));
		this.producerId = res.getInt(res.getColumnIndex("producerId"));
		this.name = res.getString(res.getColumnIndex("name"));
		this.price = res.getInt(res.getColumnIndex("price"));
		this.rating = res.getInt(res.getColumnIndex("rating"));
		
		this.displayValue = name;
		// Gets the same text as customTitle, for example name beat, rating 42 and price 1000 give
		// "Track: beat (42)<br>Price: $1000".
		this.title = "Track: " + name + " (" + this.rating + ")<br>Price: $" + this.price;
		this.customTitle = "Track: " + name + " (" + this.rating + ")<br>Price: $" + this.price;		
	}
	
	// generate values based on producer
	public void generateValues(Producer producer) {
		
		this.producerId = producer.id;
		// The number runs from 0 to 999 with no padding, so 7 gives a name ending in "_7.wav".
		this.name = producer.name + "_" + randomDigits() + ".wav";
		this.rating = randomRating(producer.rating);
		this.price = randomPrice(producer.rating);		
	}
	
	protected int randomDigits() {
		
		int randomNum = new Random().nextInt(1000) + 0;
		return randomNum;
	}
	
	// rating of producer +/- 5 points, as long as number is not negative
	protected int randomRating(int producerRating) {
		Random rand = new Random();
		
		int max = producerRating + 5;
		int min = producerRating - 5;
				
		// avoid a negative number to be min
		if (min < 0) { min = 0; }

		// nextInt(max-min+1) includes both ends: producer rating 50 gives 45 to 55, and rating 3
		// gives 0 to 8.
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}
	
	protected int randomPrice(int producerRating) {

		// Each tier is checked against its upper bound in turn, so 45 costs 1000, 89 costs 20000,
		// and 90 or more costs 30000.
		return (producerRating < 30) ? 100 :
				(producerRating < 40) ? 500 :
					(producerRating < 50) ? 1000 :
						(producerRating < 60) ? 5000 :
							(producerRating < 70) ? 10000 :
								(producerRating < 80) ? 15000 :
									(producerRating < 90) ? 20000 :
										30000;
	}
}
