package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.util.Collections;

/**
 * What FacebookActivity hands back to the activity that started a Facebook login, for the login
 * request in the intent that started it (the sign-in itself cannot be had here).
 */
public final class FacebookActivityResult {
    private FacebookActivityResult() {}

    public static Intent signedIn(Intent started, String token) {
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "10001",
                request.getPermissions(), Collections.<String>emptySet(), AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, null, null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
    }
}
