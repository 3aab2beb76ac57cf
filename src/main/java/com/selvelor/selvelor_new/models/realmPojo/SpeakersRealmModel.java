/*
 * Realm row for a speaker, keyed by Id and linked from AgendaRealmModel's Speakers list. Only the
 * first and last names are readable.
 */
package com.selvelor.selvelor_new.models.realmPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SpeakersRealmModel extends RealmObject {
    @PrimaryKey
    private int Id;
    private String FirstName;
    private String LastName;

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }
}
