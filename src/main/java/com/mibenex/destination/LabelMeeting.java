/*
 * Runs a timed label-meeting work session as a stage machine: each updateStatus call compares the
 * clock with offsets from work.startTime and, once the current stage's time has passed, pushes a
 * status row and advances the stage. The first row carries the chosen record label id, and later
 * meeting rows carry a "0" or "1" grade in their custom field. Each meeting only takes place when
 * the earlier grades are positive, and getRapperPerformanceAvg supplies the first grade from past
 * gig history. The final stage decides signing from the stored grades, updates and saves the
 * player, and closes the work history.
 */
package com.mibenex.destination;

import android.text.TextUtils;
import android.util.Log;

import com.mibenex.DatabaseHandler;
import com.mibenex.helpers.Random;
import com.mibenex.helpers.Time;
import com.mibenex.models.Media;
import com.mibenex.models.Player;
import com.mibenex.models.RecordLabel;
import com.mibenex.models.Song;
import com.mibenex.models.Stats;
import com.mibenex.models.Work;
import com.mibenex.models.WorkStatus;

import java.util.ArrayList;

public class LabelMeeting extends BaseDestination {
    /**
     * Identifies this destination in work history; stage 0 passes it to createWorkHistory.
     */
    public static final int TYPE_ID = 5;
    public static String TAG = "LabelMeetingDestination";

    public LabelMeeting() {}

    public LabelMeeting(DatabaseHandler dbHandler, Player player, Work work) {
        super(dbHandler, player, work);
    }

    @Override
    public boolean updateStatus() {
        Log.v(TAG, "updating status");
        // Fixed end 60 work minutes after start; the final stage uses the same offset, so a run
        // that does not break off ends here.
        this.hardEndTime = this.work.startTime + Time.workMinToEpoch(this.work, 60);

        int currentTime = Time.epochTime();
        int checkTime = this.work.startTime;
        if (this.work.stage == 0 && currentTime >= checkTime) {
            // Opens the history record that the final stage completes through updateWorkHistory.
            this.createWorkHistory(LabelMeeting.TYPE_ID, this.work.startTime);

            // The label id travels as a string in the custom field of this first status row; later
            // stages read it back with Integer.parseInt on statusRowsObjects.get(0).
            String recordLabelId = Integer.toString(Random.between(1, 9));
            this.dbHandler.getRecordLabel(Integer.parseInt(recordLabelId));
            this.pushWorkStatus("%RapperName% heads out to a Label Meeting", checkTime, STATUS_TYPE_LEAVEDOOR, recordLabelId);
            this.incrementStage();
        }

        // Each block tests both stage and time, so stages run strictly in order; a single call
        // made long after startTime runs every overdue block in turn, and each row is stamped with
        // its own scheduled checkTime rather than the current time.
        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 5);
        if (this.work.stage == 1 && currentTime >= checkTime) {
            RecordLabel recordLabel = this.dbHandler.getRecordLabel(Integer.parseInt(this.work.statusRowsObjects.get(0).custom));
            this.pushWorkStatus("%RapperName% arrived at "+recordLabel.name+" ("+recordLabel.image+") HQ", checkTime, STATUS_TYPE_CORPORATEBUILDING);
            this.incrementStage();
        }

        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 7);
        if (this.work.stage == 2 && currentTime >= checkTime) {
            int grade = 0;
            // Example: gig grades 40 and 70 average 55, giving grade 1; with no graded gigs the
            // average is 0, so the grade is 0 and every later meeting is closed off.
            if (this.getRapperPerformanceAvg() < 50) {
                grade = 0;
            }
            else {
                grade = 1;
            }
            this.pushWorkStatus("Meeting with A&R", checkTime, STATUS_TYPE_BUSINESSMAN, Integer.toString(grade));
            this.incrementStage();
        }

        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 15);
        if (this.work.stage == 3 && currentTime >= checkTime) {
            int arGrade = Integer.parseInt(this.work.statusRowsObjects.get(2).custom);
            // The A&R grade decides whether a Brand Manager row is added; when it is not, the
            // stage still advances with fewer rows, which the later size checks and the final
            // stage detect.
            if (this.work.statusRowsObjects.size() > 2 && arGrade > 0) {
                int grade = 1;
                // Roll from Random.between(1, 100) against a per-style threshold: styleId 4 fails
                // on any roll below 55 and styleId 3 below 29, while a styleId outside 0 to 4
                // always passes.
                int rand = Random.between(1, 100);
                if (this.player.styleId == 0 && rand < 30) {
                    grade = 0;
                }
                else if (this.player.styleId == 2 && rand < 45) {
                    grade = 0;
                }
                else if (this.player.styleId == 1 && rand < 35) {
                    grade = 0;
                }
                else if (this.player.styleId == 3 && rand < 29) {
                    grade = 0;
                }
                else if (this.player.styleId == 4 && rand < 55) {
                    grade = 0;
                }
                this.pushWorkStatus("Meeting with Brand Manager", checkTime, STATUS_TYPE_BUSINESSMAN, Integer.toString(grade));
            }
            this.incrementStage();
        }

        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 23);
        if (this.work.stage == 4 && currentTime >= checkTime) {
            int brandManagerGrade = 0;
            int publicRelationsGrade = 0;

            // An empty custom value leaves this grade at 0, which skips the meeting.
            if (!TextUtils.isEmpty(this.work.statusRowsObjects.get(2).custom)) {
                brandManagerGrade = Integer.parseInt(this.work.statusRowsObjects.get(2).custom);
            }

            // The row-count check makes sure the previous meeting's row exists before index 3 is
            // read.
            if (this.work.statusRowsObjects.size() > 3) {
                if (brandManagerGrade > 0) {
                    publicRelationsGrade = Integer.parseInt(this.work.statusRowsObjects.get(3).custom);
                    if (publicRelationsGrade > 0) {
                        int grade = 1;
                        int rand = Random.between(1, 100);
                        // Only players with 25,000 or more fans can fail here: 60,000 fans fails
                        // on rolls below 30, while 10,000 fans always passes because no branch
                        // matches.
                        if (this.player.fans >= 100000 && rand < 10) {
                            grade = 0;
                        } else if (this.player.fans >= 50000 && this.player.fans < 100000 && rand < 30) {
                            grade = 0;
                        } else if (this.player.fans >= 25000 && this.player.fans < 50000 && rand < 60) {
                            grade = 0;
                        }
                        this.pushWorkStatus("Meeting with Public Relations", checkTime, STATUS_TYPE_BUSINESSMAN, Integer.toString(grade));
                    }
                }
            }
            this.incrementStage();
        }

        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 31);
        if (this.work.stage == 5 && currentTime >= checkTime) {
            int publicRelationsGrade = Integer.parseInt(this.work.statusRowsObjects.get(2).custom);
            // The Label Manager meeting needs the previous meeting's row (size above 4) and
            // positive grades in rows 2 to 4.
            if (this.work.statusRowsObjects.size() > 4) {
                if (publicRelationsGrade > 0) {
                    int brandManagerGrade = Integer.parseInt(this.work.statusRowsObjects.get(3).custom);
                    if (brandManagerGrade > 0) {
                        int rhymesGrade = Integer.parseInt(this.work.statusRowsObjects.get(4).custom);
                        if (rhymesGrade > 0) {
                            // Songs come from getMediaArray(-1, Song.TYPE_ID, 0); with fewer than
                            // 20 of them, a roll below 50 gives a failing grade, while 20 or more
                            // always passes.
                            ArrayList<Media> songs = this.dbHandler.getMediaArray(-1, Song.TYPE_ID, 0);
                            int grade = 1;
                            int rand = Random.between(1, 100);
                            if (songs.size() < 20 && rand < 50) {
                                grade = 0;
                            }
                            this.pushWorkStatus("Meeting with Label Manager", checkTime, STATUS_TYPE_BUSINESSMAN, Integer.toString(grade));
                        }
                    }
                }
            }
            this.incrementStage();
        }

        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 40);
        if (this.work.stage == 6 && currentTime >= checkTime) {
            int publicRelationsGrade = Integer.parseInt(this.work.statusRowsObjects.get(2).custom);
            // The legal and paperwork rows carry no grade and appear only when rows 2 to 5 are all
            // positive, so on the full path they occupy rows 6 and 7 and the CEO grade lands in
            // row 8.
            if (this.work.statusRowsObjects.size() > 5) {
                if (publicRelationsGrade > 0) {
                    int brandManagerGrade = Integer.parseInt(this.work.statusRowsObjects.get(3).custom);
                    if (brandManagerGrade > 0) {
                        int rhymesGrade = Integer.parseInt(this.work.statusRowsObjects.get(4).custom);
                        if (rhymesGrade > 0) {
                            int labelManagerGrade = Integer.parseInt(this.work.statusRowsObjects.get(5).custom);
                            if (labelManagerGrade > 0) {
                                this.pushWorkStatus("Meeting with Legal Consultant", checkTime, STATUS_TYPE_BUSINESSMAN);
                            }
                        }
                    }
                }
            }
            this.incrementStage();
        }

        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 41);
        if (this.work.stage == 7 && currentTime >= checkTime) {
            int publicRelationsGrade = Integer.parseInt(this.work.statusRowsObjects.get(2).custom);
            if (this.work.statusRowsObjects.size() > 5) {
                if (publicRelationsGrade > 0) {
                    int brandManagerGrade = Integer.parseInt(this.work.statusRowsObjects.get(3).custom);
                    if (brandManagerGrade > 0) {
                        int rhymesGrade = Integer.parseInt(this.work.statusRowsObjects.get(4).custom);
                        if (rhymesGrade > 0) {
                            int labelManagerGrade = Integer.parseInt(this.work.statusRowsObjects.get(5).custom);
                            if (labelManagerGrade > 0) {
                                this.pushWorkStatus("%RapperName% looks over paperwork", checkTime, STATUS_TYPE_BUSINESSMAN);
                            }
                        }
                    }
                }
            }
            this.incrementStage();
        }

        checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 50);
        if (this.work.stage == 8 && currentTime >= checkTime) {
            int publicRelationsGrade = Integer.parseInt(this.work.statusRowsObjects.get(2).custom);
            if (this.work.statusRowsObjects.size() > 5) {
                if (publicRelationsGrade > 0) {
                    int brandManagerGrade = Integer.parseInt(this.work.statusRowsObjects.get(3).custom);
                    if (brandManagerGrade > 0) {
                        int rhymesGrade = Integer.parseInt(this.work.statusRowsObjects.get(4).custom);
                        if (rhymesGrade > 0) {
                            int labelManagerGrade = Integer.parseInt(this.work.statusRowsObjects.get(5).custom);
                            if (labelManagerGrade > 0) {
                                int grade = 1;
                                RecordLabel recordLabel = this.dbHandler.getRecordLabel(Integer.parseInt(this.work.statusRowsObjects.get(0).custom));
                                // The CEO fails the meeting only when hasWorkTactic(0) is true and
                                // the chosen label's image is below 50; otherwise the grade is 1.
                                if (this.dbHandler.hasWorkTactic(0) && recordLabel.image < 50) {
                                    grade = 0;
                                }
                                this.pushWorkStatus("Meeting with Label CEO", checkTime, STATUS_TYPE_BUSINESSMAN, Integer.toString(grade));
                            }
                        }
                    }
                }
            }
            this.incrementStage();
        }

        if (this.work.stage == 9) {
            checkTime = this.work.startTime + Time.workMinToEpoch(this.work, 60);
            // Fewer than 9 rows means some meeting was skipped, so the session ends at once
            // instead of waiting for the 60-minute mark.
            if (this.work.statusRowsObjects.size() < 9 || currentTime >= checkTime) {
                this.stopWorking();

                WorkHistory workHistory = new WorkHistory();

                boolean signed = false;
                // An early end is stamped now, not at the 60-minute mark.
                if (currentTime < checkTime) {
                    checkTime = currentTime;
                }
                // Signing needs the full row set and a positive grade in rows 2, 3, 4, 5 and 8;
                // any zero falls through to the not-signed branch.
                if (this.work.statusRowsObjects.size() >= 9) {
                    int grade = Integer.parseInt(this.work.statusRowsObjects.get(2).custom);
                    if (grade > 0) {
                        grade = Integer.parseInt(this.work.statusRowsObjects.get(3).custom);
                        if (grade > 0) {
                            grade = Integer.parseInt(this.work.statusRowsObjects.get(4).custom);
                            if (grade > 0) {
                                grade = Integer.parseInt(this.work.statusRowsObjects.get(5).custom);
                                if (grade > 0) {
                                    grade = Integer.parseInt(this.work.statusRowsObjects.get(5).custom);
                                    if (grade > 0) {
                                        grade = Integer.parseInt(this.work.statusRowsObjects.get(8).custom);
                                        if (grade > 0) {
                                            signed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                ArrayList<WorkStatus> ws = null;
                // The label is loaded from the first row in both outcomes because its name appears
                // in the final status.
                RecordLabel recordLabel = this.dbHandler.getRecordLabel(Integer.parseInt(this.work.statusRowsObjects.get(0).custom));
                Stats statsData = new Stats();
                if (signed) {
                    // Example: overall 3 gives 15,000 xp and 3,000 fans; image moves 10 toward the
                    // label's image and stays unchanged when the two are equal.
                    statsData.xp = (this.player.overall * 5000);
                    statsData.fans = (this.player.overall * 1000);
                    if (recordLabel.image > this.player.image) {
                        statsData.image = 10;
                    } else if (recordLabel.image < this.player.image) {
                        statsData.image = -10;
                    }
                    statsData.money = recordLabel.payment;

                    // The signing fields are set and saved before updateStats applies the rewards
                    // at checkTime.
                    this.player.signed = 1;
                    this.player.recordLabelId = recordLabel.id;
                    this.player.albumCountWithLabel = 0;
                    this.player.updateDatabase();

                    ws = this.player.updateStats(statsData, checkTime);
                    this.pushWorkStatus("%RapperName% signed with " + recordLabel.name, checkTime, STATUS_TYPE_AUTOGRAPH);
                } else {
                    // A failed meeting resets signed and recordLabelId to 0 and applies an empty
                    // Stats, so the history records zero gains.
                    this.player.signed = 0;
                    this.player.recordLabelId = 0;
                    this.player.albumCountWithLabel = 0;
                    this.player.updateDatabase();

                    ws = this.player.updateStats(statsData, checkTime);
                    this.pushWorkStatus("%RapperName% did not sign with " + recordLabel.name, checkTime, STATUS_TYPE_DONE);
                }


                workHistory.experienceGained = statsData.xp;
                workHistory.fansGained = statsData.fans;
                workHistory.moneyGained = statsData.money;
                workHistory.endTime = checkTime;
                this.updateWorkHistory(workHistory);
                // Level-up rows returned by updateStats are pushed after the outcome status, so
                // they follow it in the status list.
                this.pushLevelUpStatus(ws, checkTime);
            }
        }

        return true;
    }

    /**
     * Averages performanceGrade over Gig work history, skipping grades of 0 or below, and returns
     * 0 when none qualify, so a player with no graded gigs fails the A&R meeting.
     */
    public double getRapperPerformanceAvg() {
        double total = 0;
        int count = 0;
        ArrayList<WorkHistory> workHistory = this.dbHandler.getWorkHistoryArray(Gig.TYPE_ID);
        for (WorkHistory workHistoryInstance : workHistory) {
            if (workHistoryInstance.performanceGrade > 0) {
                total += workHistoryInstance.performanceGrade;
                count++;
            }
        }
        return count > 0 ? total / count : 0;
    }
}
