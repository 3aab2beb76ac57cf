package com.selvelor.selvelor_new.utils;

import android.content.Intent;

import com.onesignal.OneSignal;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;

import org.json.JSONObject;

/**
 * Opens the app when the user taps a push notification: the navigation activity is started with
 * {@link AppConstants#IsNotificationLaunch} and the notification's feature id
 * ({@link AppConstants#FEATURE_ID} in its data, 0 when it has none). The activity opens on the
 * notification list, whose rows open the page of their feature.
 */
public class NotificationOpenHelper implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        int featureId = AppConstants.DEFAULT_INT_VALUE;
        if (additionalData != null) {
            featureId = additionalData.optInt(AppConstants.FEATURE_ID, AppConstants.DEFAULT_INT_VALUE);
        }
        Logger.d("NotificationOpenHelper", "notificationOpened featureId :" + featureId);

        Parent application = Parent.getApplication();
        Intent intent = new Intent(application, NavigationMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppConstants.IsNotificationLaunch, true);
        intent.putExtra(AppConstants.FEATURE_ID, featureId);
        application.startActivity(intent);
    }
}
