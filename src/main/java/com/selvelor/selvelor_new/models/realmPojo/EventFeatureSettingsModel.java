/*
 * Realm row for one event feature, keyed by EventFeatureMasterID. NotificationFragment passes
 * every stored row to the drawer builder. The MenuFeature and Show flags are read through
 * isMenuFeature and isShow.
 */
package com.selvelor.selvelor_new.models.realmPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EventFeatureSettingsModel extends RealmObject {
    @PrimaryKey
    private int EventFeatureMasterID;
    private String FeatureText;
    private String FeatureIcon;
    private boolean MenuFeature;
    private boolean Show;

    public int getEventFeatureMasterID() {
        return EventFeatureMasterID;
    }

    public String getFeatureText() {
        return FeatureText;
    }

    public String getFeatureIcon() {
        return FeatureIcon;
    }

    public boolean isMenuFeature() {
        return MenuFeature;
    }

    public boolean isShow() {
        return Show;
    }
}
