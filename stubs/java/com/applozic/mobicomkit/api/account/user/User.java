/*
 * Stand-in for the Applozic chat SDK's user: not served by a registry; only the members the app
 * calls, plus their getters.
 */
package com.applozic.mobicomkit.api.account.user;

public class User {

    private String userId;
    private String displayName;
    private String email;
    private String imageLink;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }
}
