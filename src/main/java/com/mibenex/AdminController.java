/*
 * Puts the save into a state where a chosen work type can be played, and writes edited admin
 * values into the player and work records. setStateToPlayableWorkType picks the setup for a type.
 * The setups raise fans, image or XP to a minimum, mark the player signed or give them a beef
 * rapper, and clear work history of a type. They also build playlists or battle rhymes through
 * DatabaseHandler and put them in the backpack. Player and Work are shared objects, and each
 * change to them is persisted with updateDatabase.
 */
package com.mibenex;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.mibenex.defaults.DefaultsNPCRappers;
import com.mibenex.destination.Concert;
import com.mibenex.destination.ConcertTour;
import com.mibenex.destination.Festival;
import com.mibenex.destination.Gig;
import com.mibenex.destination.LabelMeeting;
import com.mibenex.destination.LiveBattle;
import com.mibenex.destination.PRTour;
import com.mibenex.destination.Stadium;
import com.mibenex.helpers.Time;
import com.mibenex.models.AvailableTrack;
import com.mibenex.models.Media;
import com.mibenex.models.NPCRapper;
import com.mibenex.models.Player;
import com.mibenex.models.Work;

import java.util.ArrayList;

public class AdminController {
    public static String TAG = "AdminController";
    private DatabaseHandler dbHandler;
    private Player player;
    private Work work;

    public AdminController() {}

    public AdminController (DatabaseHandler database, Player currentPlayer, Work currentWork) {
        dbHandler = database;
        player = currentPlayer;
        work = currentWork;
    }

    /**
     * Maps an admin binding key to one field and saves the record it belongs to. Unknown keys are
     * ignored. Numeric keys go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException and nothing is saved.
     */
    public void saveBinding (String key, String value) {
        if (key.equals("player.stageName")) {
            player.stageName = value;
            player.updateDatabase();
        } else if (key.equals("player.money")) {
            player.money = Integer.parseInt(value);
            player.updateDatabase();
        } else if (key.equals("player.fans")) {
            player.fans = Integer.parseInt(value);
            player.updateDatabase();
        } else if (key.equals("work.fastWork")) {
            work.fastWork = Integer.parseInt(value);
            work.updateDatabase();
        } else if (key.equals("player.xp")) {
            player.xp = Integer.parseInt(value);
            player.updateDatabase();
        } else if (key.equals("player.overall")) {
            player.overall = Integer.parseInt(value);
            player.updateDatabase();
        }
    }


    /**
     * A type matching none of the listed TYPE_ID constants changes nothing.
     */
    public void setStateToPlayableWorkType(int type) {
        if (type == Gig.TYPE_ID) {
            setStateToPlayableGig();
        } else if (type == Concert.TYPE_ID) {
            setStateToPlayableConcert();
        } else if (type == LiveBattle.TYPE_ID) {
            setStateToPlayableLiveBattle();
        } else if (type == LabelMeeting.TYPE_ID) {
            setStateToPlayableLabelMeeting();
        } else if (type == PRTour.TYPE_ID) {
            setStateToPlayablePRTour();
        } else if (type == Festival.TYPE_ID) {
            setStateToPlayableFestival();
        } else if (type == ConcertTour.TYPE_ID) {
            setStateToPlayableConcertTour();
        } else if (type == Stadium.TYPE_ID) {
            setStateToPlayableStadium();
        }
    }

    /**
     * Resets backpack to 0 on every media row before a setup equips its own media.
     */
    private void clearBackpack() {
        SQLiteDatabase db = dbHandler.getReadableDatabase();
        String sql = "UPDATE media SET backpack=0";
        db.execSQL(sql);
    }
    /**
     * Raises fans to the given floor but never lowers them, and writes to the database only when
     * the value changes. The image and XP helpers below follow the same rule.
     */
    private void increaseFansTo (int fans) {
        if (player.fans < fans) {
            player.fans = fans;
            player.updateDatabase();
        }
    }

    private void increaseImageTo (int image) {
        if (player.image < image) {
            player.image = image;
            player.updateDatabase();
        }
    }

    private void increaseXPTo (int xp) {
        if (player.xp < xp) {
            player.xp = xp;
            player.updateDatabase();
        }
    }

    /**
     * Buys the first track of producer 1 and turns it into a song, returning the new media id. It
     * returns 0 when there is no track or the purchase returns no id. If the track costs more than
     * the player has, the price is added to the player's money first; for example, price 500 with
     * money 200 leaves money at 700 before the purchase.
     */
    private int createSong (String desc) {
        int id = 0;
        ArrayList<AvailableTrack> tracks = dbHandler.getTracksByProducerObjects(1);
        if (tracks.size() > 0) {
            AvailableTrack track = tracks.get(0);
            if (track.price > player.money) {
                player.money += track.price;
                player.updateDatabase();
            }
            int purchasedTrackId = dbHandler.purchaseTrack(track.id, Time.epochTime());
            if (purchasedTrackId > 0) {
                id = dbHandler.createSongObject(desc, Time.epochTime(), purchasedTrackId);
            }
        }
        return id;
    }
    /**
     * Builds count items in a fixed rotation of song, call-and-response and written rhyme, joins
     * their non-zero ids with commas and wraps them in one performance set. With count 6,
     * positions 0 and 3 are songs, 1 and 4 are call-and-responses, and 2 and 5 are written rhymes,
     * giving a list like "11,12,13,14,15,16" when all succeed.
     */
    private Media createNewPlaylist (int count, String desc) {
        String mediaIds = "";
        for (int i = 0; i < count; i++) {
            if (i % 3 == 0) {
                int mediaId = createSong(desc + " Gen Song " + i);
                if (mediaId != 0) {
                    if (mediaIds.length() > 0) {
                        mediaIds += ",";
                    }
                    mediaIds += mediaId;
                }
            } else if (i % 3 == 1) {
                int mediaId = dbHandler.createCallResponseObject(desc + " Gen CandR " + i, Time.epochTime());
                if (mediaId != 0) {
                    if (mediaIds.length() > 0) {
                        mediaIds += ",";
                    }
                    mediaIds += mediaId;
                }
            } else if (i % 3 == 2) {
                int mediaId = dbHandler.createWrittenRhymeObject(desc + " Gen WR " + i, Time.epochTime());
                if (mediaId != 0) {
                    if (mediaIds.length() > 0) {
                        mediaIds += ",";
                    }
                    mediaIds += mediaId;
                }
            }
        }
        return dbHandler.createPerformanceSetObject(desc + " Gen PS", Time.epochTime(), mediaIds);
    }

    /**
     * Inserts one successful workhistory row of the given type with fixed result values. Start and
     * end are the same time, so the row adds no worked time.
     */
    private void createWorkHistory (int type, int time) {
        SQLiteDatabase db = dbHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type",type);
        values.put("startTime",time);
        values.put("endTime",time);
        values.put("success",1);
        values.put("performanceGrade",20);
        values.put("fansGained",10);
        values.put("experienceGained",10);
        values.put("moneyGained",100);
        values.put("albumRevenue",1);
        values.put("writtenRhymes",1);
        values.put("freestyles",1);
        values.put("songs",1);
        values.put("callResponses",1);
        db.insert("workhistory", null, values);
    }

    private Media createNewBattleRhyme () {
        int mediaId = dbHandler.createBattleRhymeObject("Generated BR", Time.epochTime());
        return dbHandler.getMediaObject(mediaId);
    }
    /**
     * Picks a random default NPC rapper as the beef only when the player has none yet.
     */
    private void setPlayerBeef () {
        if (player.beef == 0) {
            DefaultsNPCRappers defaultsNPCRappers = new DefaultsNPCRappers(dbHandler);
            NPCRapper npcRapper = defaultsNPCRappers.getRandomRapper();
            player.beef = npcRapper.id;
            player.updateDatabase();
        }
    }

    private void setPlayerSigned () {
        if (player.signed == 0) {
            player.signed = 1;
            player.updateDatabase();
        }
    }

    private void removeWorkHistory (int workType) {
        SQLiteDatabase db = dbHandler.getReadableDatabase();
        String sql = "DELETE FROM workhistory WHERE type=" + workType;
        db.execSQL(sql);
    }

    /**
     * Marks the media as equipped by storing the current epoch time in its backpack field and
     * saving it.
     */
    private void equipMedia (Media media) {
        media.backpack = Time.epochTime();
        media.updateDatabase();
    }
    private void setStateToPlayableGig() {
        increaseFansTo(3000);
        clearBackpack();
        Media media = createNewPlaylist(6, "Gig");
        equipMedia(media);
    }

    private void setStateToPlayableConcert() {
        setPlayerSigned();
        clearBackpack();
        Media media = createNewPlaylist(8, "Concert");
        equipMedia(media);
    }

    private void setStateToPlayableLiveBattle () {
        setPlayerBeef();
        clearBackpack();
        Media media = createNewBattleRhyme();
        equipMedia(media);
        media = createNewBattleRhyme();
        equipMedia(media);
        media = createNewBattleRhyme();
        equipMedia(media);
    }

    /**
     * Adds 15 gig history rows at time 0 and buys 10 songs, then lifts fans to at least 25000 and
     * image to at least 55. The backpack is left as it is.
     */
    private void setStateToPlayableLabelMeeting () {
        for (int i =0; i < 15; i++) {
            createWorkHistory(Gig.TYPE_ID, 0);
        }

        for (int i =0; i < 10; i++) {
            createSong("Label Gen Song");
        }
        increaseFansTo(25000);
        increaseImageTo(55);
    }

    private void setStateToPlayablePRTour () {
        removeWorkHistory(6);
        setPlayerSigned();

    }

    private void setStateToPlayableFestival () {
        removeWorkHistory(7);
        setPlayerSigned();
        clearBackpack();
        Media media = createNewPlaylist(6, "Festival");
        equipMedia(media);
    }

    /**
     * Only the first playlist of 15 items is equipped. The two one-item playlists are created but
     * stay out of the backpack.
     */
    private void setStateToPlayableConcertTour () {
        setPlayerSigned();
        clearBackpack();
        Media media = createNewPlaylist(15, "CTour 1");
        equipMedia(media);
        createNewPlaylist(1, "CTour 2");
        createNewPlaylist(1, "CTour 3");
        increaseFansTo(100000);
    }

    private void setStateToPlayableStadium () {
        clearBackpack();
        Media media = createNewPlaylist(17, "Stadium");
        equipMedia(media);
        setPlayerSigned();
    }
}
