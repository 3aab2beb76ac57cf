/*
 * Stand-in for the Applozic chat SDK's user service: not served by a registry and there is no chat
 * server; logout() forgets the locally registered chat user.
 */
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

import com.applozic.mobicomkit.Applozic;

public class UserClientService {

    private final Context context;

    public UserClientService(Context context) {
        this.context = context;
    }

    public void logout() {
        Applozic.getInstance(context).setUser(null);
    }
}
