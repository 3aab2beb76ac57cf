/*
 * Robolectric tests of the rules home relies on: the event cache when switching events, rebinding
 * of event rows, a single event opening by itself, chat and booking for non-members and guests,
 * notification codes opening pages, event info refresh and its offline cache, asking once for an
 * event's features, and refused refreshes keeping cached data. Tests build home through HomeTest
 * helpers and read Realm directly with cached(), while editing the server's JSON tables to set up
 * each case.
 */
package com.selvelor.selvelor_new;

import static com.selvelor.selvelor_new.HomeTest.eventList;
import static com.selvelor.selvelor_new.HomeTest.home;
import static com.selvelor.selvelor_new.HomeTest.menu;
import static com.selvelor.selvelor_new.HomeTest.page;
import static com.selvelor.selvelor_new.HomeTest.row;
import static com.selvelor.selvelor_new.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.fragment.AgendaMainFragment;
import com.selvelor.selvelor_new.fragment.AllEvents;
import com.selvelor.selvelor_new.fragment.EventInfoFragment;
import com.selvelor.selvelor_new.fragment.MeetingFragment;
import com.selvelor.selvelor_new.fragment.MyEvents;
import com.selvelor.selvelor_new.fragment.NewsFeedMainFragment;
import com.selvelor.selvelor_new.fragment.SwitchAnEventFragment;
import com.selvelor.selvelor_new.models.realmPojo.EventFeatureSettingsModel;
import com.selvelor.selvelor_new.models.response.EventsInfoResponse;
import com.selvelor.selvelor_new.utils.SessionManager;
import com.selvelor.selvelor_new.utils.TabUpdateListener;

import eventserver.EventServer;

import io.qualator.sdk.providers.QualaTorProvider;
import io.realm.Realm;
import io.realm.RealmModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The rules the home jobs rest on: the event cache, single events, chat, notification features. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Started fresh for every test and stopped in tearDown.
     */
    private EventServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        TestSupport.grantMandatoryPermissions();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static int cached(Class<? extends RealmModel> table) {
        // Row count of a Realm table in the default instance.
        return Realm.getDefaultInstance().where(table).findAll().size();
    }

    @Test
    public void pickingAnotherEventClearsTheCacheOfThePreviousOneAndTheSameEventKeepsIt() throws Exception {
        NavigationMenuActivity home = home("asha", "rain-47", 101);
        menu(home).performIdentifierAction(R.id.nav_switch_event, 0);
        // Picking the event already open, Harbour Tech Summit (101), keeps its cached info.
        row(eventList(home, MyEvents.class, 2), R.id.all_events_name_text, "Harbour Tech Summit").performClick();
        assertEquals(1, cached(EventsInfoResponse.class));

        TestSupport.idle();
        menu(home).performIdentifierAction(R.id.nav_switch_event, 0);
        // Picking Monsoon Data Forum empties both cached tables at once.
        row(eventList(home, MyEvents.class, 2), R.id.all_events_name_text, "Monsoon Data Forum").performClick();
        assertEquals(0, cached(EventsInfoResponse.class));
        assertEquals(0, cached(EventFeatureSettingsModel.class));

        // The new event's three features arrive later from the server; feature 2, Agenda of event
        // 101, must not survive among them.
        TestSupport.waitFor(() -> cached(EventFeatureSettingsModel.class) == 3);
        assertNull("the first event's agenda", Realm.getDefaultInstance().where(EventFeatureSettingsModel.class)
                .equalTo("EventFeatureMasterID", 2).findFirst());
    }

    @Test
    public void aRowOfAnEventWithoutLocationReusedForOneWithALocationShowsIt() throws Exception {
        // Strips the location from the second event, Monsoon Data Forum.
        mServer.data.getAsJsonArray("events").get(1).getAsJsonObject().remove("Location");
        NavigationMenuActivity home = Robolectric.buildActivity(NavigationMenuActivity.class, HomeTest.signIn("asha", "rain-47")).setup().get();
        // Both event lists share the row layout, so each is checked.
        for (Class<?> tab : new Class<?>[]{MyEvents.class, AllEvents.class}) {
            RecyclerView list = eventList(home, tab, 2);
            RecyclerView.ViewHolder noPlace = list.getChildViewHolder(row(list, R.id.all_events_name_text, "Monsoon Data Forum"));
            assertEquals(View.GONE, noPlace.itemView.findViewById(R.id.events_place_layout_id).getVisibility());
            // With two rows, binding position 1 - p onto the Monsoon row gives the other event, 0
            // to 1 or 1 to 0; its location must show again.
            list.getAdapter().bindViewHolder(noPlace, 1 - noPlace.getAdapterPosition()); // as a recycled row is
            assertEquals(View.VISIBLE, noPlace.itemView.findViewById(R.id.events_place_layout_id).getVisibility());
        }
    }

    @Test
    public void aUserWithOneEventGetsItOpenedByItself() throws Exception {
        // tomas has a single event, so home opens its info by itself and stores 101 as the chosen
        // event.
        NavigationMenuActivity tomas = Robolectric.buildActivity(NavigationMenuActivity.class, HomeTest.signIn("tomas", "kite-93")).setup().get();
        TestSupport.waitFor(() -> page(tomas) instanceof EventInfoFragment);
        assertEquals(101, SessionManager.getInstance().getConferenceId(tomas));
    }

    @Test
    public void chatIsForMembersOnlyAndNonMembersAreOfferedToBook() throws Exception {
        // tomas opens event 102, where chat is refused with a toast and nothing started.
        NavigationMenuActivity visitor = home("tomas", "kite-93", 102);
        View info = page(visitor).getView();
        TestSupport.click(visitor.findViewById(R.id.partners_bottom_text_icon_id));
        assertEquals(TestSupport.app().getString(R.string.please_registered), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(visitor).getNextStartedActivity());
        assertEquals(View.VISIBLE, info.findViewById(R.id.book_nw_content_id).getVisibility());
        // Book now is offered to him; its tap records a push with the event id the test expects.
        TestSupport.click(info.findViewById(R.id.eventInfo_book_now_id));
        assertEquals("5102", QualaTorProvider.getInstance().getPushes().get(0).data.getString("eventId"));

        // A guest on event 101 lands on the event switcher's upcoming tab, index 1, and chat is
        // refused too.
        HomeTest.guest().setConferenceId(101, TestSupport.app());
        NavigationMenuActivity guest = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
        assertTrue(page(guest) instanceof SwitchAnEventFragment);
        assertEquals("upcoming events", 1, ((ViewPager) guest.findViewById(R.id.events_all_screen)).getCurrentItem());
        TestSupport.click(guest.findViewById(R.id.partners_bottom_text_icon_id));
        assertEquals(TestSupport.app().getString(R.string.please_registered), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guest).getNextStartedActivity());
    }

    @Test
    public void notificationFeaturesOpenTheirPages() throws Exception {
        NavigationMenuActivity home = home("asha", "rain-47", 101);
        TabUpdateListener listener = home;

        // Codes 2, 3 and 6 open meetings, feed and agenda; 5 and 1 come after the agenda so their
        // switch back to meetings is visible.
        listener.notificationLaunch(2);
        assertTrue(page(home) instanceof MeetingFragment);
        listener.notificationLaunch(3);
        assertTrue(page(home) instanceof NewsFeedMainFragment);
        listener.notificationLaunch(6);
        assertTrue(page(home) instanceof AgendaMainFragment);
        listener.notificationLaunch(5);
        assertTrue(page(home) instanceof MeetingFragment);
        listener.notificationLaunch(1);
        assertTrue(page(home) instanceof MeetingFragment);
    }

    @Test
    public void eventInfoRefreshesFromTheServerAndShowsTheCacheOffline() throws Exception {
        NavigationMenuActivity home = home("asha", "rain-47", 101);
        // Renames event 101 on the server only, so the new name can come from refresh alone.
        mServer.data.getAsJsonArray("events").get(0).getAsJsonObject().addProperty("ConferenceName", "Harbour Tech Summit 2027");

        ((EventInfoFragment) page(home)).onRefresh();
        TestSupport.waitFor(() -> "Harbour Tech Summit 2027".equals(text(page(home).getView(), R.id.event_name_text_view)));

        shadowOf(TestSupport.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A new home built offline must show the name that refresh cached.
        NavigationMenuActivity offline = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
        assertEquals("Harbour Tech Summit 2027", text(page(offline).getView(), R.id.event_name_text_view));
    }

    /** asha signed in, with event 101 chosen and nothing of it cached yet. */
    private static Intent signedInTo101() throws Exception {
        // The signed-in intent is built first, then event 101 chosen, so no event info is cached
        // yet.
        Intent intent = HomeTest.signIn("asha", "rain-47");
        SessionManager.getInstance().setConferenceId(101, TestSupport.app());
        return intent;
    }

    @Test
    public void eventInfoOpensOfflineWithNothingCached() throws Exception {
        Intent intent = signedInTo101();
        shadowOf(TestSupport.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // Offline with an empty cache, home still opens on event info.
        assertTrue(page(Robolectric.buildActivity(NavigationMenuActivity.class, intent).setup().get()) instanceof EventInfoFragment);
    }

    @Test
    public void anEventWithoutFeaturesIsAskedForOnce() throws Exception {
        // Event 101 now has an empty feature list.
        mServer.data.getAsJsonArray("events").get(0).getAsJsonObject().add("EventFeatureSettings", new JsonArray());
        NavigationMenuActivity home = Robolectric.buildActivity(NavigationMenuActivity.class, signedInTo101()).setup().get();

        TestSupport.waitFor(() -> "Harbour Tech Summit".equals(text(page(home).getView(), R.id.event_name_text_view)));
        // Extra time lets any repeated request happen before counting.
        TestSupport.idleFor(300);
        // Each request logs this message under the AllEvents tag, so one entry means one request.
        assertEquals(1, ShadowLog.getLogsForTag("AllEvents").stream().filter(log -> log.msg.equals("getConferenceById method")).count());
    }

    @Test
    public void aRefusedRefreshKeepsTheCachedEvent() throws Exception {
        NavigationMenuActivity home = home("asha", "rain-47", 101);
        // Changed under the lock so no request reads the users table mid-change; the server then
        // refuses asha.
        synchronized (mServer) {
            mServer.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("Password", "changed");
        }

        ((EventInfoFragment) page(home)).onRefresh();
        // The content showing again marks that the refused refresh has ended.
        TestSupport.waitFor(() -> page(home).getView().findViewById(R.id.event_info_content_id).getVisibility() == View.VISIBLE);
        assertEquals(1, cached(EventsInfoResponse.class));
        // Drawer item 2 keeps its Agenda title, so the cached features are kept too.
        assertEquals("Agenda", menu(home).findItem(2).getTitle().toString());
    }

    @Test
    public void aRefusedRefreshKeepsMyEvents() throws Exception {
        NavigationMenuActivity home = Robolectric.buildActivity(NavigationMenuActivity.class, HomeTest.signIn("asha", "rain-47")).setup().get();
        RecyclerView mine = eventList(home, MyEvents.class, 2);
        synchronized (mServer) {
            mServer.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("Password", "changed");
        }

        // Refresh is refused because the password changed.
        PeopleSupport.pullToRefresh((View) mine.getParent());
        // The progress view hidden again marks the end of the refresh.
        TestSupport.waitFor(() -> ((View) mine.getParent().getParent()).findViewById(R.id.common_progress_id).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, mine.getVisibility());
        // Both of asha's events stay listed.
        assertEquals(2, mine.getAdapter().getItemCount());
    }
}
