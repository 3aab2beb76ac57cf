/*
 * Stand-in for the OneSignal push SDK (2.x API form): it cannot run on the JVM, so this holds only
 * the members the app calls. It has no push service: the ids and the opened notifications are
 * handed in by a run or a test (setIds, openNotification).
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class OneSignal {

    /** Called when the user opens a notification. */
    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    /** Called with the device's push ids once they are known. */
    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    /** Collects the settings of startInit(..) and registers them on init(). */
    public static final class Builder {
        private NotificationOpenedHandler mOpenedHandler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mOpenedHandler = handler;
            return this;
        }

        /**
         * Registers the opened handler. The ids-handlers still waiting belong to an earlier start
         * of the app and are dropped; the ids, which belong to the device, are kept.
         */
        public void init() {
            sOpenedHandler = mOpenedHandler;
            synchronized (sPendingIdsHandlers) {
                sPendingIdsHandlers.clear();
            }
        }
    }

    private static NotificationOpenedHandler sOpenedHandler;
    private static String sUserId;
    private static String sRegistrationId;
    private static final List<IdsAvailableHandler> sPendingIdsHandlers = new ArrayList<>();

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Calls the handler with the ids handed in through setIds; when none have been handed in yet,
     * the handler is called once they are.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (sUserId != null) {
            handler.idsAvailable(sUserId, sRegistrationId);
        } else {
            synchronized (sPendingIdsHandlers) {
                sPendingIdsHandlers.add(handler);
            }
        }
    }

    /** The stand-in shows no notifications, so there is nothing in a tray to clear. */
    public static void clearOneSignalNotifications() {
    }

    /** For a run or a test: the ids the push service would give; calls every waiting handler. */
    public static void setIds(String userId, String registrationId) {
        sUserId = userId;
        sRegistrationId = registrationId;
        if (userId == null) {
            return;
        }
        List<IdsAvailableHandler> handlers;
        synchronized (sPendingIdsHandlers) {
            handlers = new ArrayList<>(sPendingIdsHandlers);
            sPendingIdsHandlers.clear();
        }
        for (IdsAvailableHandler handler : handlers) {
            handler.idsAvailable(userId, registrationId);
        }
    }

    /**
     * For a run or a test: the user opens a notification (from the tray, so isActive is false).
     * Nothing happens when init() has registered no handler.
     */
    public static void openNotification(String message, JSONObject additionalData) {
        if (sOpenedHandler != null) {
            sOpenedHandler.notificationOpened(message, additionalData, false);
        }
    }
}
