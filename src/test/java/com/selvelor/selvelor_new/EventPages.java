/*
 * Test helpers for pages of event 101. home() sets up a signed-in user without running login: it
 * stores the user's server record as the login details in SessionManager, marks the session logged
 * in on event 101, caches the event info and a fixed set of drawer features in Realm in one
 * transaction, then builds the home activity. open() taps a drawer item and returns the page it
 * shows; row() looks a record up in the server's tables.
 */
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

/** A seed user in event 101 with its event info and drawer features cached, as login and home leave them. */
final class EventPages {
    private EventPages() {}

    /**
     * Permissions are granted before the activity is built so home starts without asking for them.
     */
    static NavigationMenuActivity home(EventServer server, String userName) {
        TestSupport.grantMandatoryPermissions();
        SessionManager session = SessionManager.getInstance();
        // The server's users row with this UserName is read as the login response, as a sign-in
        // would store it.
        session.storeLoginDetails(new Gson().fromJson(row(server, "users", "UserName", userName), LoginResponse.class), TestSupport.app());
        session.setIsUserLoggedIn(true, TestSupport.app());
        session.setConferenceId(101, TestSupport.app());
        StringBuilder features = new StringBuilder();
        // Each entry is an EventFeatureMasterID and the feature's text, separated by the first
        // space.
        for (String feature : new String[]{"5 Directory", "6 Partners", "7 Q and A", "10 Meetings", "21 FAQ", "22 Venue Map", "31 Live Polls",
                "42 Add People", "43 Admin Notification", "44 Admin Email"}) {
            // Limit 2 keeps spaces in the text: "7 Q and A" gives "7" and "Q and A".
            String[] idAndText = feature.split(" ", 2);
            // The first feature opens the array and each later one is prefixed with a comma, e.g.
            // "[{...5...},{...6...}"; the closing bracket is added when the string is used.
            features.append(features.length() == 0 ? "[" : ",").append("{'EventFeatureMasterID':").append(idAndText[0])
                    .append(",'FeatureText':'").append(idAndText[1]).append("','MenuFeature':true,'Show':true}");
        }
        // Event info and features are written in one transaction, before the activity is built, so
        // home reads them from the cache.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.createOrUpdateObjectFromJson(EventsInfoResponse.class, "{'ConferenceId':101,'ConferenceName':'Harbour Summit','ConferenceBanner':''}");
            realm.createOrUpdateAllFromJson(EventFeatureSettingsModel.class, features + "]");
        });
        return Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
    }

    /** Taps the feature's drawer item: its page shows with the item's title. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(NavigationMenuActivity home, int featureId) {
        NavigationView navigationView = (NavigationView) home.findViewById(R.id.nav_view);
        // Acts as a tap on the drawer item whose id is the feature id.
        navigationView.getMenu().performIdentifierAction(featureId, 0);
        TestSupport.idle();
        // The item's title must become the action bar title, showing the tap switched pages.
        assertEquals(navigationView.getMenu().findItem(featureId).getTitle(), home.getSupportActionBar().getTitle());
        // Unchecked cast: the caller's T must match the page shown, or the assignment at the call
        // site throws ClassCastException.
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.content_navigation_menu);
    }

    /** The server's first row of the table whose field has the value. */
    static JsonObject row(EventServer server, String table, String field, String value) {
        // Rows without the field are skipped; the value is compared as a string, so numbers match
        // their text.
        for (JsonElement row : server.data.getAsJsonArray(table)) {
            if (row.getAsJsonObject().has(field) && row.getAsJsonObject().get(field).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        // No row matches.
        return null;
    }
}
