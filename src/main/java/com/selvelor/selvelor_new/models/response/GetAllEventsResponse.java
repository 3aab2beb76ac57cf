/*
 * One conference from the getAllMyEvents list, stored in Realm with ConferenceId as primary key.
 * It has the fields of GetMyEventsResponse plus MeraEventId. Dates and location stay the strings
 * the server sent and are not parsed.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GetAllEventsResponse extends RealmObject {
    /**
     * Realm allows one stored event per ConferenceId.
     */
    @PrimaryKey
    private int ConferenceId;
    private String ConferenceName;
    private String ConferenceBanner;
    private String Location;
    private String StartDate;
    private String EndDate;
    private String MeraEventId;

    public int getConferenceId() {
        return ConferenceId;
    }

    public String getConferenceName() {
        return ConferenceName;
    }

    public String getConferenceBanner() {
        return ConferenceBanner;
    }

    public String getLocation() {
        return Location;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getMeraEventId() {
        return MeraEventId;
    }
}
