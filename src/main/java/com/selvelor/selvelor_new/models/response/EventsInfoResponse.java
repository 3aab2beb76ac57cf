/*
 * Realm row for one conference, keyed by ConferenceId, so a later write of the same id through an
 * update-capable copy replaces the stored row. The dates and the location are plain strings, kept
 * unparsed. Every field except the key has a getter, and there are no setters.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EventsInfoResponse extends RealmObject {
    @PrimaryKey
    private int ConferenceId;
    private String ConferenceName;
    private String StartDate;
    private String EndDate;
    private String Location;
    private String ConferenceBanner;
    private String Description;
    private String MeraEventId;
    private boolean IsMyEventOrCommunity;

    public String getConferenceName() {
        return ConferenceName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getLocation() {
        return Location;
    }

    public String getConferenceBanner() {
        return ConferenceBanner;
    }

    public String getDescription() {
        return Description;
    }

    public String getMeraEventId() {
        return MeraEventId;
    }

    public boolean isIsMyEventOrCommunity() {
        return IsMyEventOrCommunity;
    }
}
