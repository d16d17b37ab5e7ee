/*
 * Holds a fixed catalog of sponsor records built at construction: the constructor feeds each entry
 * through addSponsor, which gives it a sequential id and appends it to the public list.
 */
package com.mibenex.defaults;

import com.mibenex.models.Sponsor;

import java.util.ArrayList;

public class DefaultsSponsors {
	/**
	 * Public and mutable; ids are derived from its size, so removing entries and then adding more
	 * can produce ids that repeat existing ones.
	 */
	public ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
	
	/**
	 * Entries are added in a fixed order, so the first gets id 1 and the last id 22; reordering
	 * these calls changes which sponsor holds which id.
	 */
	public DefaultsSponsors() {
		addSponsor("Xyte NRG", "Energy Drink", 68, 5000, 3);
		addSponsor("Road Life", "Auto Manufacturer", 85, 15000, 3);
		addSponsor("Blingy Dan", "Jewelry Store", 50, 4000, 3);
		addSponsor("Hotfits", "Clothing Line", 80, 15000, 3);
		addSponsor("Fruit Bubz", "Beverage Company", 63, 999, 3);
		addSponsor("Green Action", "Non-Profit", 90, 250, 3);
		addSponsor("oSammiches", "Fast Food Chain", 30, 10000, 3);
		addSponsor("BeatBoxes, Inc.", "Musical Electronics Maker", 55, 850, 3);
		addSponsor("SinnerG Hardware", "Computer Manufacturer", 80, 8000, 3);
		addSponsor("Made-Off Bank", "Fanancial Institution", 49, 200, 3);
		addSponsor("HypeStudio.example", "Website", 95, 20000, 3);
		addSponsor("Burger Emporer", "Fast Food Chain", 63, 1000, 3);
		addSponsor("MagnaCar", "Auto Manufacturer", 75, 5000, 3);
		addSponsor("Serene T", "Beverage Company", 64, 2500, 3);
		addSponsor("Hyper-Ade", "Energy Drink", 70, 12500, 3);
		addSponsor("Abstract Jungle", "Clothing Line", 63, 2200, 3);
		addSponsor("Pets-n-Vets", "Non-Profit", 90, 400, 3);
		addSponsor("Dr. Sounds Good", "Musical Electronics Maker", 30, 10000, 3);
		addSponsor("High-End Die-Mens", "Jewelry Store", 35, 8000, 3);
		addSponsor("PowerComp, LLC", "Computer Manufacturer", 76, 6000, 3);
		addSponsor("Grinch & Sons Insurance", "Fanancial Institution", 58, 12000, 3);
		addSponsor("TwitFace.com", "Website", 85, 7000, 3);
	}
	/**
	 * The id is one more than the current list size, so an empty list yields 1 and a list of five
	 * yields 6; ids equal list position plus one only as long as nothing is removed.
	 */
	public void addSponsor(String name, String type, int image, int payment, int totalDays) {
		Sponsor newSponsor = new Sponsor();
		newSponsor.id = sponsors.size() + 1;
		newSponsor.name = name;
		newSponsor.type = type;
		newSponsor.image = image;
		newSponsor.payment = payment;
		
		sponsors.add(newSponsor);
	}
}
