/*
 * Realm row for one agenda session, keyed by SessionId, with its speakers held as linked
 * SpeakersRealmModel rows. The field names become Realm column names, so renaming one changes the
 * stored schema.
 */
package com.selvelor.selvelor_new.models.realmPojo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AgendaRealmModel extends RealmObject {
    @PrimaryKey
    private int SessionId;
    private String SessionTitle;
    private String SessionDate;
    private String StartTime;
    private String EndTime;
    private boolean IsInPersonalAgenda;
    /**
     * Starting with an empty list means an object not yet stored returns an empty list rather than
     * null.
     */
    private RealmList<SpeakersRealmModel> Speakers = new RealmList<>();

    public String getSessionTitle() {
        return SessionTitle;
    }

    public String getSessionDate() {
        return SessionDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public RealmList<SpeakersRealmModel> getSpeakers() {
        return Speakers;
    }
}
