/*
 * Holds one comment on a feed post as Realm stores it, with CommentId as primary key. FeedResponse
 * keeps these in its inner comment list. CommentId itself has no getter.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FeedComments extends RealmObject {
    @PrimaryKey
    private int CommentId;
    private String FirstName;
    private String LastName;
    private String PhotoPath;
    private String Message;
    private String Date;

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public String getMessage() {
        return Message;
    }

    public String getDate() {
        return Date;
    }
}
