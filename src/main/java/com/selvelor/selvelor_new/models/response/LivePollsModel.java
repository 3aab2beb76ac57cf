/*
 * A live poll with its question, poll type and voted flag, and its answer options as
 * PollOptionsModel rows. getLivePolls returns a list of these, and submitItems returns one.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LivePollsModel extends RealmObject {
    @PrimaryKey
    private int PollId;
    private String Question;
    private String PollType;
    private boolean IsVoted;
    /**
     * Starts empty, so a poll without options gives an empty list, not null.
     */
    private RealmList<PollOptionsModel> PollOptions = new RealmList<>();

    public int getPollId() {
        return PollId;
    }

    public String getQuestion() {
        return Question;
    }

    public String getPollType() {
        return PollType;
    }

    public boolean isIsVoted() {
        return IsVoted;
    }

    public RealmList<PollOptionsModel> getPollOptions() {
        return PollOptions;
    }
}
