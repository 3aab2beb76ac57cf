/*
 * One option of a LivePollsModel, with its text in PollOptions and an int Percentage, stored in
 * Realm with PollOptionId as primary key.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PollOptionsModel extends RealmObject {
    @PrimaryKey
    private int PollOptionId;
    private String PollOptions;
    private int Percentage;

    public int getPollOptionId() {
        return PollOptionId;
    }

    public String getPollOptions() {
        return PollOptions;
    }

    public int getPercentage() {
        return Percentage;
    }
}
