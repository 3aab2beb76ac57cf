/*
 * Stand-in for the LinkedIn Mobile SDK's sign-in error: the SDK is not served by a registry; the
 * app only receives it.
 */
package com.linkedin.platform.errors;

public class LIAuthError {

    private final String errorMessage;

    public LIAuthError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
