/*
 * Holds one news feed post, stored in Realm with StatusId as primary key. It carries the author's
 * names and photo, the text, an optional image or video, like and comment counts, and the comments
 * shown beneath it as FeedComments rows. Only the comment count can be set after loading.
 */
package com.selvelor.selvelor_new.models.response;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FeedResponse extends RealmObject {
    @PrimaryKey
    private int StatusId;
    private String FirstName;
    private String LastName;
    private String PhotoPath;
    private String Message;
    private String Date;
    private String ImagePath;
    private String VideoUrl;
    private int LikesCount;
    private boolean IsLiked;
    private int CommentsCount;
    /**
     * Starts empty, so a post built through the no-argument constructor from JSON without
     * LstInnerComments gives an empty list, not null.
     */
    private RealmList<FeedComments> LstInnerComments = new RealmList<>();

    public int getStatusId() {
        return StatusId;
    }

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

    public String getImagePath() {
        return ImagePath;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public int getLikesCount() {
        return LikesCount;
    }

    public boolean isIsLiked() {
        return IsLiked;
    }

    public int getCommentsCount() {
        return CommentsCount;
    }

    /**
     * Changes only the count and leaves LstInnerComments alone, so the two can differ. On a
     * managed object this must run inside a Realm write transaction.
     */
    public void setCommentsCount(int CommentsCount) {
        this.CommentsCount = CommentsCount;
    }

    public RealmList<FeedComments> getLstInnerComments() {
        return LstInnerComments;
    }
}
