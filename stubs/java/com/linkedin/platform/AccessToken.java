/*
 * Stand-in for the LinkedIn Mobile SDK's access token: the SDK is not served by a registry; only
 * the members the app calls. Holds the token value handed back by a run or a test.
 */
package com.linkedin.platform;

public class AccessToken {

    private final String value;

    public AccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
