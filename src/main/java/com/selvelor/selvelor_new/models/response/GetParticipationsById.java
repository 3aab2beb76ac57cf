/*
 * A participation type and its count, returned as a list by getParticipationTypes and stored in
 * Realm by ParticiPationId.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GetParticipationsById extends RealmObject {
    @PrimaryKey
    private int ParticiPationId;
    private String ParticiPationType;
    private int Count;

    public String getParticiPationType() {
        return ParticiPationType;
    }

    public int getCount() {
        return Count;
    }
}
