/*
 * A meeting with one invitee: location, date, start and end time, message and status, all kept as
 * the server's strings. getMeetings returns a list of these, and sendMeetingRequest and
 * declineMeeting each return one. Realm keys it by MeetingId.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MeetingsListModel extends RealmObject {
    @PrimaryKey
    private int MeetingId;
    private int InviteeId;
    private String InviteeName;
    private String Location;
    private String MeetingDate;
    private String StartTime;
    private String EndTime;
    private String Message;
    /**
     * A free string that nothing here checks against fixed values.
     */
    private String Status;

    public int getMeetingId() {
        return MeetingId;
    }

    public int getInviteeId() {
        return InviteeId;
    }

    public String getInviteeName() {
        return InviteeName;
    }

    public String getLocation() {
        return Location;
    }

    public String getMeetingDate() {
        return MeetingDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getMessage() {
        return Message;
    }

    public String getStatus() {
        return Status;
    }
}
