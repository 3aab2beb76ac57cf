package com.selvelor.selvelor_new.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class InternetStatus {

    private static InternetStatus mInternetStatus;

    private InternetStatus() {
    }

    /**
     * @return Singleton instance
     */
    public static InternetStatus getInstance() {
        if (null == mInternetStatus) {
            mInternetStatus = new InternetStatus();
        }
        return mInternetStatus;
    }

    /**
     * @param context any context
     * @return true when the active network is connected, false when there is none
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
