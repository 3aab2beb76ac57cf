package com.selvelor.selvelor_new.utils;

/**
 * Implemented by the navigation activity, so that its pages can ask it to rebuild their tabs or
 * to open the page of a notification's feature.
 */
public interface TabUpdateListener {

    /**
     * Rebuilds the current tabbed page (agenda or directory) and reopens the tab at index.
     */
    void updateTabs(int index, String itemName);

    /**
     * Opens the page of the feature a notification was about.
     */
    void notificationLaunch(int featureId);
}
