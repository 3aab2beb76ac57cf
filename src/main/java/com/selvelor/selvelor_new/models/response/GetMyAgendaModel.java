/*
 * A Realm object with only a primary key, SessionId, and no accessors.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GetMyAgendaModel extends RealmObject {
    @PrimaryKey
    private int SessionId;
}
