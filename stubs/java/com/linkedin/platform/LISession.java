/*
 * Stand-in for the LinkedIn Mobile SDK's session: the SDK is not served by a registry; only the
 * members the app calls. There is one session object, which takes the token of each sign-in.
 */
package com.linkedin.platform;

public class LISession {

    private AccessToken accessToken;

    LISession() {
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isValid() {
        return accessToken != null;
    }
}
