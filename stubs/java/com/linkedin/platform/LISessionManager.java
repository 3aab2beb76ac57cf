/*
 * Stand-in for the LinkedIn Mobile SDK's session manager (sign-in): the SDK is not served by a
 * registry and its sign-in goes through the LinkedIn app, which is not there. init(..) starts no
 * real sign-in: it signs in with the token a run or a test has handed in (setAccessToken) and
 * reports onAuthSuccess, or onAuthError when none was handed in.
 */
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {

    private static LISessionManager sessionManager;
    private static String handedAccessToken;

    private final LISession session = new LISession();
    private AuthListener pendingListener;

    private LISessionManager() {
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (sessionManager == null) {
            sessionManager = new LISessionManager();
        }
        return sessionManager;
    }

    /** For a run or a test: the token the LinkedIn sign-in hands back; null makes it fail. */
    public static void setAccessToken(String accessToken) {
        handedAccessToken = accessToken;
    }

    public LISession getSession() {
        return session;
    }

    public void init(Activity activity, Scope scope, AuthListener callback, boolean showGoToAppStoreDialog) {
        pendingListener = callback;
        reportSignIn();
    }

    /** Reports a sign-in still waiting for its result, as init(..) does; otherwise nothing. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (pendingListener != null) {
            reportSignIn();
        }
    }

    public void clearSession() {
        session.setAccessToken(null);
    }

    private void reportSignIn() {
        AuthListener listener = pendingListener;
        pendingListener = null;
        if (handedAccessToken != null) {
            session.setAccessToken(new AccessToken(handedAccessToken));
            listener.onAuthSuccess();
        } else {
            listener.onAuthError(new LIAuthError("no LinkedIn access token was handed in"));
        }
    }
}
