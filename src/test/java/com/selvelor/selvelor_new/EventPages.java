package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.models.realmPojo.EventFeatureSettingsModel;
import com.selvelor.selvelor_new.models.response.EventsInfoResponse;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.utils.SessionManager;

import eventserver.EventServer;

import io.realm.Realm;

import org.robolectric.Robolectric;

/**
 * A seed user logged in to event 101 whose event info (with its drawer features) is cached, as the
 * login and the home page leave them; and the pages opened from the drawer's items.
 */
final class EventPages {
    private EventPages() {}

    static final String FEATURES = "[{'EventFeatureMasterID':6,'FeatureText':'Partners'},{'EventFeatureMasterID':7,'FeatureText':'Q and A'},"
            + "{'EventFeatureMasterID':10,'FeatureText':'Meetings'},{'EventFeatureMasterID':21,'FeatureText':'FAQ'},"
            + "{'EventFeatureMasterID':22,'FeatureText':'Venue Map'},{'EventFeatureMasterID':31,'FeatureText':'Live Polls'},"
            + "{'EventFeatureMasterID':42,'FeatureText':'Add People'},{'EventFeatureMasterID':43,'FeatureText':'Admin Notification'},"
            + "{'EventFeatureMasterID':44,'FeatureText':'Admin Email'}]";

    static NavigationMenuActivity home(EventServer server, String userName) {
        TestSupport.grantMandatoryPermissions();
        SessionManager session = SessionManager.getInstance();
        session.storeLoginDetails(new Gson().fromJson(server.data.getAsJsonArray("users").get("asha".equals(userName) ? 0 : 1), LoginResponse.class), TestSupport.app());
        session.setIsUserLoggedIn(true, TestSupport.app());
        session.setConferenceId(101, TestSupport.app());
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.createOrUpdateObjectFromJson(EventsInfoResponse.class,
                    "{'ConferenceId':101,'ConferenceName':'Harbour Summit','ConferenceBanner':'','IsMyEventOrCommunity':true}");
            realm.createOrUpdateAllFromJson(EventFeatureSettingsModel.class, FEATURES.replace("}", ",'MenuFeature':true,'Show':true}"));
        });
        return Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
    }

    /** Taps the drawer item of the feature; the page shows with the item's title. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(NavigationMenuActivity home, int featureId) {
        NavigationView navigationView = (NavigationView) home.findViewById(R.id.nav_view);
        String title = navigationView.getMenu().findItem(featureId).getTitle().toString();
        navigationView.getMenu().performIdentifierAction(featureId, 0);
        TestSupport.idle();
        assertEquals(title, home.getSupportActionBar().getTitle());
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.content_navigation_menu);
    }

    /** The server's rows of the table whose field has the value. */
    static JsonObject row(EventServer server, String table, String field, String value) {
        for (JsonElement row : server.data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
