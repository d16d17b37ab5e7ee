/*
 * Runs one job for a Player and Work pair and hands its progress to a destination object chosen by
 * work.destinationId. The constructor and startWork both map ids 1 to 10 onto the ten destination
 * classes. startWork only begins a job when work.working is 0. checkWork then calls
 * destination.update() while work.working is positive, guarded so that update is never entered a
 * second time while it is still running.
 */
package com.mibenex;

import com.mibenex.destination.BaseDestination;
import com.mibenex.destination.Concert;
import com.mibenex.destination.ConcertTour;
import com.mibenex.destination.Cypher;
import com.mibenex.destination.Festival;
import com.mibenex.destination.Gig;
import com.mibenex.destination.LabelMeeting;
import com.mibenex.destination.LiveBattle;
import com.mibenex.destination.OpenMic;
import com.mibenex.destination.PRTour;
import com.mibenex.destination.Stadium;
import com.mibenex.models.Player;
import com.mibenex.models.Work;

public class WorkController {
    public static String TAG = "WorkController";

    private DatabaseHandler dbHandler;
    private Player player;
    private Work work;
    private BaseDestination destination;

    /**
     * True only while destination.update() runs; a checkWork call reached from inside that update
     * sees it and returns without starting a nested update.
     */
    private boolean sentinel = false;

    /**
     * Leaves dbHandler, player, work and destination null, so startWork and checkWork need the
     * three-argument constructor.
     */
    public WorkController(){

    }

    public WorkController(DatabaseHandler parameterDbHandler, Player parameterPlayer, Work parameterWork) {
        dbHandler   = parameterDbHandler;
        player      = parameterPlayer;
        work        = parameterWork;

        sentinel    = false;

        // Fallback for any destination id outside 1 to 10, such as 0, so destination is never null
        // after this constructor.
        destination = new BaseDestination();

        // Picks the destination for whatever id the Work already carries, so a job that was
        // running before this controller was built still has its handler when checkWork is called.
        if (work.destinationId == 1) {
            destination = new Cypher(dbHandler, player, work);
        }
        else if (work.destinationId == 2) {
            destination = new OpenMic(dbHandler, player, work);
        }
        else if (work.destinationId == 3) {
            destination = new Gig(dbHandler, player, work);
        }
        else if (work.destinationId == 4) {
            destination = new Concert(dbHandler, player, work);
        }
        else if (work.destinationId == 5) {
            destination = new LiveBattle(dbHandler, player, work);
        }
        else if (work.destinationId == 6) {
            destination = new LabelMeeting(dbHandler, player, work);
        }
        else if (work.destinationId == 7) {
            destination = new PRTour(dbHandler, player, work);
        }
        else if (work.destinationId == 8) {
            destination = new Festival(dbHandler, player, work);
        }
        else if (work.destinationId == 9) {
            destination = new ConcertTour(dbHandler, player, work);
        }
        else if (work.destinationId == 10) {
            destination = new Stadium(dbHandler, player, work);
        }
    }

    public boolean startWork(int destinationId, int timeToFinish, int timeMultiplier) {
        boolean success = true;

        // If a job is already running (working not 0), nothing is touched and the call reports
        // false.
        if (work.working == 0) {
            // work.startWork runs first, and the branches below read work.destinationId rather
            // than the destinationId argument, so the destination follows the Work's state after
            // the start.
            work.startWork(destinationId, timeToFinish, timeMultiplier);

            // An id outside 1 to 10 keeps whatever destination was set before; no fresh
            // BaseDestination is made here, unlike in the constructor.
            if (work.destinationId == 1) {
                destination = new Cypher(dbHandler, player, work);
            }
            else if (work.destinationId == 2) {
                destination = new OpenMic(dbHandler, player, work);
            }
            else if (work.destinationId == 3) {
                destination = new Gig(dbHandler, player, work);
            }
            else if (work.destinationId == 4) {
                destination = new Concert(dbHandler, player, work);
            }
            else if (work.destinationId == 5) {
                destination = new LiveBattle(dbHandler, player, work);
            }
            else if (work.destinationId == 6) {
                destination = new LabelMeeting(dbHandler, player, work);
            }
            else if (work.destinationId == 7) {
                destination = new PRTour(dbHandler, player, work);
            }
            else if (work.destinationId == 8) {
                destination = new Festival(dbHandler, player, work);
            }
            else if (work.destinationId == 9) {
                destination = new ConcertTour(dbHandler, player, work);
            }
            else if (work.destinationId == 10) {
                destination = new Stadium(dbHandler, player, work);
            }
        }
        else {
            success = false;
        }

        return success;
    }

    public void checkWork(){
        if (work.working > 0 && !sentinel) {

            sentinel = true;

            destination.update();

            sentinel = false;
        }
    }
}
