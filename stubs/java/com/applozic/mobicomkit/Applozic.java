/*
 * Stand-in for the Applozic chat SDK (mobicomkit): not served by a registry and it talks to a chat
 * server that cannot be had, so only the members the app calls. The chat user and the push
 * registration id are kept locally, in this app's shared preferences.
 */
package com.applozic.mobicomkit;

import android.content.Context;
import android.content.SharedPreferences;

import com.applozic.mobicomkit.api.account.user.User;

public class Applozic {

    private static final String PREFERENCES = "applozic_stand_in";

    private final SharedPreferences mPreferences;

    private Applozic(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static Applozic getInstance(Context context) {
        return new Applozic(context);
    }

    /** The push id handed to setDeviceRegistrationId (or a PushNotificationTask); null if none. */
    public String getDeviceRegistrationId() {
        return mPreferences.getString("deviceRegistrationId", null);
    }

    /** For a run or a test: the device's push registration id. */
    public void setDeviceRegistrationId(String registrationId) {
        mPreferences.edit().putString("deviceRegistrationId", registrationId).commit();
    }

    /** The chat user registered by UserLoginTask, or null when none is (or after logout). */
    public User getUser() {
        if (!mPreferences.contains("userId")) {
            return null;
        }
        User user = new User();
        user.setUserId(mPreferences.getString("userId", null));
        user.setDisplayName(mPreferences.getString("displayName", null));
        user.setEmail(mPreferences.getString("email", null));
        user.setImageLink(mPreferences.getString("imageLink", null));
        return user;
    }

    /** Stores the user as the registered chat user; null removes it. */
    public void setUser(User user) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (user == null) {
            editor.remove("userId").remove("displayName").remove("email").remove("imageLink");
        } else {
            editor.putString("userId", user.getUserId())
                    .putString("displayName", user.getDisplayName())
                    .putString("email", user.getEmail())
                    .putString("imageLink", user.getImageLink());
        }
        editor.commit();
    }
}
