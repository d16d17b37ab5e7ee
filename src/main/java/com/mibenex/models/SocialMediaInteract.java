/*
 * Picks a random social-media message for the player and applies the stat effects of the player's
 * reply to it. getInteractQuestion widens the range of message ids according to what the player
 * has unlocked, and getQuestionString turns the drawn id into a prefixed text ending in "|id",
 * sometimes with a further "|id" of a rapper or sponsor. A caller then passes that id, the chosen
 * reply and the extra id to executeInterraction. That method adjusts fans, image, money or beef on
 * the shared Player, may insert a sponsor row, and logs a socialinteraction row. Both steps read
 * the DatabaseHandler and Player given to the two-argument constructor.
 */
package com.mibenex.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.DatabaseHandler;
import com.mibenex.defaults.DefaultsNPCRappers;
import com.mibenex.defaults.DefaultsSponsors;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;

import java.util.ArrayList;

public class SocialMediaInteract {

	public static String TAG = "ChartController";

	private DatabaseHandler dbHandler;
	/**
	 * Shared, mutable game state: executeInterraction changes it through updateStats, or sets beef
	 * and calls its updateDatabase.
	 */
	private Player player;

	public SocialMediaInteract() {
		
	}
	
	/**
	 * The constructor that sets both fields every method reads; the no-argument one leaves them
	 * unset.
	 */
	public SocialMediaInteract(DatabaseHandler dbHandlerNew, Player playerNew) {
		this();

		dbHandler = dbHandlerNew;
		player = playerNew;
	}

	/**
	 * Each unlock raises the upper bound of the id range, and the id is drawn from that range.
	 * 50,000 fans and two published albums without a signing raise the bound from 21 to 22 only,
	 * and getQuestionString reads that 22 as the sponsor question 31.
	 */
	public String getInteractQuestion() {
		// The fan ids 1 to 21 are in range for every player; the media ids 22 to 30 join only
		// after the signing unlock below.
		int minQuestionRand = 1;
		int maxQuestionRand = 21;

		//Get published album
		Album publishedAlbum = dbHandler.getPublishedAlbumObject();
		
		//Unlock - Media questions
		if (player.signed > 0 && publishedAlbum != null) {
			// 21 + 9 = 30, so ids 22 to 30 become media questions only when the player is signed
			// and has a published album.
			maxQuestionRand += 9;
		}

		//Unlock - Sponsor question
		int publishedAlbumCount = dbHandler.getPublishedAlbumCount();
		// Adds one id above the current bound: 31 after the media unlock, else 22, which stands
		// for 31.
		if (player.fans >= 50000 && publishedAlbumCount >= 2) {
			maxQuestionRand += 1;
		}
		
		// Example: a signed player with a published album but under 50,000 fans draws between 1
		// and 30.
		int randomQuestion = Random.between(minQuestionRand, maxQuestionRand);

		// The bounds are passed along so a retry inside getQuestionString can draw again from the
		// same range.
		return this.getQuestionString(publishedAlbum, randomQuestion, minQuestionRand, maxQuestionRand);
	}

	//Result format: prefix + "question text|question id", optionally followed by "|additional id"
	private String getQuestionString(Album publishedAlbum, int randomQuestion, int minQuestionRand, int maxQuestionRand) {
		String socialMediaString = "";
		String questionString = "";
		// With the bound at 22 the only id above 21 is the sponsor unlock, so 22 becomes 31; with
		// the bound at 30 or 31, 22 stays the media question about a rapper's album.
		if (maxQuestionRand == 22 && randomQuestion == 22) {
			randomQuestion = 31;
		}

		// The prefix follows the id after that remap: 1 to 21 give "Fan: ", 22 to 30 give "Media:
		// ", and 31 gives "Sponsor: ".
		if (randomQuestion <= 21) {
			socialMediaString = "Fan: ";
		} else if (randomQuestion <= 30) {
			socialMediaString = "Media: ";
		} else {
			socialMediaString = "Sponsor: ";
		}

		if (randomQuestion == 1) {
			// Each branch ends the text with "|" and the id, which is the questionSwitch that
			// executeInterraction later receives.
			questionString = "\"Yo, " + player.stageName + ", I\u2019m a big fan! I just wanted to say keep doing ur thing, homie!\"|" + randomQuestion;
		} else if (randomQuestion == 2) {
			questionString = "\"I checked out your performance the other night, you killed it! When\u2019s the next show?\"|" + randomQuestion;
		} else if (randomQuestion == 3) {
			questionString = "\"My friend told me about you, so I peeped one of your joints. Now I\u2019m hooked! SO ILL.\"|" + randomQuestion;
		} else if (randomQuestion == 4) {
			// Uses the first album of the list the handler returns for these arguments.
			ArrayList<Media> randomMedia = dbHandler.getMediaArray(-1, Album.TYPE_ID, 2);
			// With no album to name, the question is dropped and a fresh id is drawn from the same
			// bounds; the recursion repeats until a draw lands on a question that can be built.
			if (randomMedia.size() == 0) {
				//Call again
				return this.getQuestionString(publishedAlbum, Random.between(minQuestionRand, maxQuestionRand), minQuestionRand, maxQuestionRand);
			}
			Media album = randomMedia.get(0);
			questionString = "\"Just copped that '" + album.title + "', joint is a classic, yo. CLASSIC.\"|" + randomQuestion;
		} else if (randomQuestion == 5) {
			questionString = "\"" + player.stageName + ", please check the link in my profile to hear all my songs! Let me know if you wanna collab.\"|" + randomQuestion;
		} else if (randomQuestion == 6) {
			questionString = "\"Every time I talk about music with my friends, I bring up " + player.stageName + ". Everybody I know knows about you now :)\"|" + randomQuestion;
		} else if (randomQuestion == 7) {
			// Same as id 4 but for songs: an empty list sends the call back for another draw.
			ArrayList<Media> randomMedia = dbHandler.getMediaArray(-1, Song.TYPE_ID, 2);
			if (randomMedia.size() == 0) {
				//Call again
				return this.getQuestionString(publishedAlbum, Random.between(minQuestionRand, maxQuestionRand), minQuestionRand, maxQuestionRand);
			}
			Media song = randomMedia.get(0);
			questionString = "\"That last track you put out, '" + song.title + "'? That\u2019s my jaaaaaaaaaaammmm, sun!!\"|" + randomQuestion;
		} else if (randomQuestion == 8) {
			questionString = "\"I make sure to crank up your jamz when I do my weekend cleaning sessions. Holla!\"|" + randomQuestion;
		} else if (randomQuestion == 9) {
			questionString = "\"I want to have your bayyyyybeeee! I don\u2019t care if that doesn\u2019t make sense!\"|" + randomQuestion;
		} else if (randomQuestion == 10) {
			questionString = "\"You\u2019re definitely in my \u2018Top 5\u2019 right now. Do. Not. Stop. Spittin\u2019.\"|" + randomQuestion;
		} else if (randomQuestion == 11) {
			questionString = "\"" + player.stageName + "! I got beats for days, fam! Come get laced with that KNOCK!!!!11\"|" + randomQuestion;
		} else if (randomQuestion == 12) {
			questionString = "\"UR WACK, don\u2019t quit your day job. Unless u do THIS for a living.\"|" + randomQuestion;
		} else if (randomQuestion == 13) {
			questionString = "\"I\u2019m not sure why everybody is talking about you. I don\u2019t see anything special here.\"|" + randomQuestion;
		} else if (randomQuestion == 14) {
			// The hater compares the player with a random NPC rapper from DefaultsNPCRappers.
			DefaultsNPCRappers defaultsNPCRappers = new DefaultsNPCRappers(dbHandler);
			NPCRapper rapper = defaultsNPCRappers.getRandomRapper();
			questionString = "\"" + rapper.name + " is WAAAY iller than you on the mic. Heck, I\u2019m iller than you on the mic, and I don\u2019t even rap.\"|" + randomQuestion;
		} else if (randomQuestion == 15) {
			questionString = "\"You\u2019re who? What\u2019s a " + player.stageName + "?\"|" + randomQuestion;
		} else if (randomQuestion == 16) {
			questionString = "\"Your selection of beats is garbage, yo. Straight GAH-BAJJJ. Tired ears much?\"|" + randomQuestion;
		} else if (randomQuestion == 17) {
			questionString = "\"I heard you got your face handed to you in a cypher the other day. HA!\"|" + randomQuestion;
		} else if (randomQuestion == 18) {
			questionString = "\"Your no Dylan. And that outta tell you sumthin.\"|" + randomQuestion;
		} else if (randomQuestion == 19) {
			questionString = "\"FOCKS News said you\u2019re what\u2019s wrong with the world. Not people liek you, but YOU.\"|" + randomQuestion;
		} else if (randomQuestion == 20) {
			questionString = "\"Dog, you act like you hip-hop, but you ain\u2019t really hip-hop. Stop frontin\u2019.\"|" + randomQuestion;
		} else if (randomQuestion == 21) {
			questionString = "\"HATE HATE HATE HATE. No specific reason, I just feel crappy today, and I\u2019m taking it out on you and your crappy music. #hatehatehatehate\"|" + randomQuestion;
		} else if (randomQuestion == 22) {
			// Only name, style and overall are shown; unlike id 30, no rapper id is appended, so
			// the reply's effect does not depend on which rapper was named.
			DefaultsNPCRappers defaultsNPCRappers = new DefaultsNPCRappers(dbHandler);
			NPCRapper rapper = defaultsNPCRappers.getRandomRapper();
			questionString = "\"Do you like the latest album from rapper " + rapper.name + " (" + rapper.style + ", " + rapper.overall + ")?\"|" + randomQuestion;
		} else if (randomQuestion == 23) {
			questionString = "\"We\u2019ve gotten reports that you and your Label are on the outs. Can you comment?\"|" + randomQuestion;
		} else if (randomQuestion == 24) {
			// Example: no published album gives "unranked", hHChart 0 gives "N/A", and hHChart 7
			// gives "7".
			String position = "unranked";
			if (publishedAlbum != null) {
				if (publishedAlbum.hHChart == 0) {
					position = "N/A";
				} else {
					position = "" + publishedAlbum.hHChart;
				}
			}
			questionString = "\"Your latest album is " + position + " on the TunesRankings Hip-Hop chart right now. Do you feel it\u2019s performing well based on your expectations?\"|" + randomQuestion;
		} else if (randomQuestion == 25) {
			questionString = "\"Would you say that you\u2019re a platinum-level artist right now?\"|" + randomQuestion;
		} else if (randomQuestion == 26) {
			// Name and rating come from a random producer row; the reply, handled as id 26,
			// changes only image and fans.
			Producer producer = dbHandler.getRandomProducerObject();
			questionString = "\"" + producer.name + " (Producer, " + producer.rating + ") says that working with you would be a great decision. Would you like to work on a project with that producer?\"|" + randomQuestion;
		} else if (randomQuestion == 27) {
			questionString = "\"Would you consider yourself to be a Mixtape Maven?\"|" + randomQuestion;
		} else if (randomQuestion == 28) {
			questionString = "\"Do you feel that you follow in the footsteps of previous Hip-Hop legends?\"|" + randomQuestion;
		} else if (randomQuestion == 29) {
			questionString = "\"Do you enjoy finding other rappers to battle?\"|" + randomQuestion;
		} else if (randomQuestion == 30) {
			DefaultsNPCRappers defaultsNPCRappers = new DefaultsNPCRappers(dbHandler);
			NPCRapper rapper = defaultsNPCRappers.getRandomRapper();
			// The rapper id is the third field so that reply 2 in executeInterraction can make
			// this rapper the player's beef.
			questionString = "\"Rapper " + rapper.name + " (" + rapper.style + ", " + rapper.overall + ") had some negative things to say about you last week. Are you okay with those statements?\"|" + randomQuestion + "|" + rapper.id;
		} else if (randomQuestion == 31) {
			DefaultsSponsors defaultsSponsors = new DefaultsSponsors();
			// The draw starts at 1, and the lookup subtracts one to turn it into a list index.
			int randomSponsor = Random.between(1, defaultsSponsors.sponsors.size());
			Sponsor sponsor = defaultsSponsors.sponsors.get(randomSponsor - 1);
			// The third field carries sponsor.id. executeInterraction looks it up again on a fresh
			// DefaultsSponsors.
			questionString = "\"Hi " + player.stageName + ", I represent a " + sponsor.type + " business called " + sponsor.name + ", and we\u2019d like to invite you to be our next spokesperson! There\u2019s a signing bonus of " + sponsor.payment + " if you\u2019re interested. (Sponsor Image Rating: " + sponsor.image + ")\"|" + randomQuestion + "|" + sponsor.id;
		} else {
			//Safety - Error
			return "error|0";
		}

		// The prefix is joined only here, so the retry and error returns skip it in this frame; a
		// retried call adds its own prefix.
		return socialMediaString + questionString;
	}

	/**
	 * Applies a reply: questionSwitch is the id from the question string, questionResponse the
	 * chosen reply (1 to 3, varying by question), and additionalId the optional third field. A
	 * reply number a block does not handle changes no stats, but the interaction row at the end is
	 * still written.
	 */
	public void executeInterraction(int questionSwitch,	int questionResponse, int additionalId) {
		
		// Ids 1 to 11 are the friendly fan messages. Example with 10,000 fans: reply 1 gives +1
		// image and +100 fans, reply 2 gives -5 image and -200 fans, reply 3 gives -10 image only.
		if (questionSwitch > 0 && questionSwitch <= 11) {
			if (questionResponse == 1) {
				// Each branch builds a fresh Stats, whose fields start at zero (beef at -1), sets
				// only the fields that change, and passes it to updateStats with the current epoch
				// time.
				Stats updateStats = new Stats();
				updateStats.image = 1;
				// Math.round on a double returns a long, so the cast to int is needed; 1,250 fans
				// give 12.5, rounded to 13.
				updateStats.fans = (int) Math.round(player.fans * 0.01);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.image = -5;
				// Negated before scaling: 1,250 fans give -25. Math.round rounds halves upward, so
				// -12.5 would become -12.
				updateStats.fans = (int) Math.round((player.fans * -1) * 0.02);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 3) {
				Stats updateStats = new Stats();
				updateStats.image = -10;
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		// Ids 12 to 21 are the hater messages; reply 1 trades 1 image for 1% more fans, reply 2
		// costs 2% of fans, and a third reply has no effect here.
		if (questionSwitch > 11 && questionSwitch <= 21) {
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.image = -1;
				updateStats.fans = (int) Math.round(player.fans * 0.01);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.fans = (int) Math.round((player.fans * -1) * 0.02);
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		// Only the media question reaches this branch, because a sponsor question drawn as 22
		// carries 31 in its string.
		if (questionSwitch == 22) {
			//Media
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.image = -1;
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.image = 1;
				updateStats.fans = (int) Math.round(player.fans * 0.02);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 3) {
				Stats updateStats = new Stats();
				updateStats.image = -1;
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		// Example with 10,000 fans: reply 1 costs 10 image and 100 fans, reply 2 gains 300 fans,
		// reply 3 adds 1 image.
		if (questionSwitch == 23) {
			//Media
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.image = -10;
				updateStats.fans = (int) Math.round((player.fans * -1) * 0.01);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.fans = (int) Math.round(player.fans * 0.03);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 3) {
				Stats updateStats = new Stats();
				updateStats.image = 1;
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		if (questionSwitch == 24) {
			//Media
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.image = 1;
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.image = -1;
				updateStats.fans = (int) Math.round(player.fans * 0.02);
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		// Reply 1 is the only fan gain in this block: 5%, so 10,000 fans gain 500.
		if (questionSwitch == 25) {
			//Media
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.fans = (int) Math.round(player.fans * 0.05);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.image = 1;
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 3) {
				Stats updateStats = new Stats();
				updateStats.image = 5;
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		if (questionSwitch == 26) {
			//Media
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.image = 3;
				updateStats.fans = (int) Math.round(player.fans * 0.02);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.image = -5;
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		// Reply 1 gives 10% more fans, 1,000 for a player with 10,000; reply 2 costs 1%.
		if (questionSwitch == 27) {
			//Media
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.fans = (int) Math.round(player.fans * 0.1);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.fans = (int) Math.round((player.fans * -1) * 0.01);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 3) {
				Stats updateStats = new Stats();
				updateStats.image = -2;
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		// Reply 2 raises both image and fans; 10,000 fans gain 1,000, while reply 3 loses 300.
		if (questionSwitch == 28) {
			//Media
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.image = -2;
				updateStats.fans = (int) Math.round(player.fans * 0.05);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.image = 2;
				updateStats.fans = (int) Math.round(player.fans * 0.1);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 3) {
				Stats updateStats = new Stats();
				updateStats.fans = (int) Math.round((player.fans * -1) * 0.03);
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		// Replies 1 and 2 both cost 5 image; only reply 2 pairs that with a 3% fan gain.
		if (questionSwitch == 29) {
			//Media
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.image = -5;
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				Stats updateStats = new Stats();
				updateStats.image = -5;
				updateStats.fans = (int) Math.round(player.fans * 0.03);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 3) {
				Stats updateStats = new Stats();
				updateStats.fans = (int) Math.round(player.fans * 0.01);
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		// Replies 1 and 3 scale fans by 15% and 10%; reply 2 changes no stats and records the beef
		// instead.
		if (questionSwitch == 30) {
			//Media - Beef
			
			if (questionResponse == 1) {
				Stats updateStats = new Stats();
				updateStats.image = 4;
				updateStats.fans = (int) Math.round(player.fans * 0.15);
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				//Set player's beef target
				DefaultsNPCRappers defaultsNPCRappers = new DefaultsNPCRappers(dbHandler);
				// additionalId is the rapper id carried in question 30's third field.
				NPCRapper npcRapper = defaultsNPCRappers.getRapper(additionalId);
				player.beef = npcRapper.id;
				// Persists the new beef through the player's own updateDatabase, as no Stats
				// change is applied in this branch.
				player.updateDatabase();
				
			} else if (questionResponse == 3) {
				Stats updateStats = new Stats();
				updateStats.image = 1;
				updateStats.fans = (int) Math.round(player.fans * 0.10);
				player.updateStats(updateStats, Time.epochTime());
			}
		}

		if (questionSwitch == 31) {
			//Sponsorship - Get sponsor details
			DefaultsSponsors defaultsSponsors = new DefaultsSponsors();
			// additionalId is the third field of question 31's string, the sponsor's 1-based id.
			Sponsor sponsor = defaultsSponsors.sponsors.get(additionalId - 1);
			// Compatibility is worked out once, before the reply is read, because both replies
			// depend on it.
			boolean canSponsor = sponsorshipCompatability(sponsor);
			Stats updateStats = new Stats();
			
			if (questionResponse == 1) {
				//Sign sponsorship
				// The payment is the signing bonus. Declining an incompatible sponsor gains 5,000
				// fans and no payment.
				updateStats.money = sponsor.payment;
				if (canSponsor && sponsor.image >= 50) {
					// Example with 10,000 fans: a compatible sponsor with image 50 or more adds
					// 2,000 fans, a compatible one below 50 adds a flat 1,000, and an incompatible
					// one removes 500.
					updateStats.fans = (int) Math.round(player.fans * 0.2);
				} else if (canSponsor) {
					updateStats.fans = 1000;
				} else {
					updateStats.fans = (int) Math.round((player.fans * -1) * 0.05);
				}

				// Records the signing as a new sponsor row holding type, image, payment and the
				// time; name and id are not stored.
				SQLiteDatabase db = dbHandler.getWritableDatabase();
				ContentValues addValues = new ContentValues();
				addValues.put("type", sponsor.type);
				addValues.put("image", sponsor.image);
				addValues.put("payment", sponsor.payment);
				addValues.put("lastSponsorshipTime", Time.epochTime());
				db.insert("sponsor", null, addValues);

				// Stats are applied after the insert, in one updateStats call carrying money and
				// fans together.
				player.updateStats(updateStats, Time.epochTime());
			} else if (questionResponse == 2) {
				//Decline sponsorship
				if (!canSponsor) {
					updateStats.fans = 5000;
					player.updateStats(updateStats, Time.epochTime());
				}
			}
		}

		// Runs after every branch, matched or not, so each call that returns normally adds one
		// socialinteraction row stamped with the current epoch time.
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		ContentValues addValuesInteraction = new ContentValues();
		addValuesInteraction.put("runTime", Time.epochTime());
		db.insert("socialinteraction", null, addValuesInteraction);
	}

	/**
	 * Decides whether a sponsor's type suits the player's styleId by exact string match against a
	 * fixed table. Example: styleId 3 matches "Fast Food Chain" but styleId 4 does not; an
	 * unlisted type, or a style outside a type's set, returns false.
	 */
	private boolean sponsorshipCompatability(Sponsor sponsor) {

		//Energy Drink
		if ( sponsor.type.equals("Energy Drink") && (player.styleId == 2 || player.styleId == 3) ) {
			return true;
		}
		
		//Beverage Company
		if (sponsor.type.equals("Beverage Company") && (player.styleId == 1 || player.styleId == 3) ) {
			return true;
		}
		
		//Clothing Line
		if (sponsor.type.equals("Clothing Line") && (player.styleId == 0 || player.styleId == 1 || player.styleId == 3 || player.styleId == 2) ) {
			return true;
		}
		
		//Jewelry Store
		if (sponsor.type.equals("Jewelry Store") && (player.styleId == 1 || player.styleId == 3) ) {
			return true;
		}
		
		//Non-Profit
		if (sponsor.type.equals("Non-Profit") && (player.styleId == 0 || player.styleId == 2 || player.styleId == 4) ) {
			return true;
		}
		
		//Auto Manufacturer
		if (sponsor.type.equals("Auto Manufacturer") && (player.styleId == 0 || player.styleId == 1 || player.styleId == 2 || player.styleId == 3) ) {
			return true;
		}
		
		//Fast Food Chain
		if (sponsor.type.equals("Fast Food Chain") && player.styleId == 3) {
			return true;
		}
		
		//Musical Electronics Maker
		if (sponsor.type.equals("Musical Electronics Maker") && (player.styleId == 0 || player.styleId == 2) ) {
			return true;
		}
		
		//Computer Manufacturer
		if (sponsor.type.equals("Computer Manufacturer") && (player.styleId == 0 || player.styleId == 2 || player.styleId == 4) ) {
			return true;
		}
		
		//Fanancial Institution
		if (sponsor.type.equals("Fanancial Institution") && player.styleId == 1) {
			return true;
		}
		
		//Website
		if (sponsor.type.equals("Website") && (player.styleId == 2 || player.styleId == 4) ) {
			return true;
		}
		
		//Sponsorship Incompatible
		return false;
	}

}
