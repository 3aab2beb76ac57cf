/*
 * Tests the NavigationMenuActivity shell under Robolectric against an EventServer started per
 * test. Covered: the drawer header and the menu built from the event's features, bottom-bar
 * navigation, logout, the switch-event lists with booking, the event-info actions, push
 * registration, opened notifications, and a booking that turns a guest into a user. The static
 * helpers signIn and home go through LogInActivity and feed the intent it starts into a new home
 * activity. Menu item IDs equal the event's EventFeatureMasterID values, so tests find items by
 * feature ID. Server tables are edited before sign-in to change what the app loads.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OneSignal;
import com.selvelor.selvelor_new.activity.LogInActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.activity.SettingsActivity;
import com.selvelor.selvelor_new.activity.UserProfileActivity2;
import com.selvelor.selvelor_new.fragment.AgendaMainFragment;
import com.selvelor.selvelor_new.fragment.AllEvents;
import com.selvelor.selvelor_new.fragment.DirectoryFragment;
import com.selvelor.selvelor_new.fragment.EventInfoFragment;
import com.selvelor.selvelor_new.fragment.MyAgendaAndStarredMainFragment;
import com.selvelor.selvelor_new.fragment.MyEvents;
import com.selvelor.selvelor_new.fragment.NewsFeedMainFragment;
import com.selvelor.selvelor_new.fragment.NotificationFragment;
import com.selvelor.selvelor_new.fragment.SwitchAnEventFragment;
import com.selvelor.selvelor_new.models.response.EventsInfoResponse;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.utils.Parent;
import com.selvelor.selvelor_new.utils.SessionManager;

import eventserver.EventServer;

import io.qualator.sdk.models.AppInstance;
import io.qualator.sdk.providers.QualaTorProvider;
import io.realm.Realm;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The navigation shell, event info, push and booking against the event server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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

    /** Logs in through the login screen and returns the intent it opens home with. */
    static Intent signIn(String userName, String password) throws Exception {
        // Types the credentials, submits, waits for the login screen to finish and returns the
        // next activity it started, or null if it started none.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name_id)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password_id)).setText(password);
        TestSupport.click(login.findViewById(R.id.login_button));
        TestSupport.waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Home of a user who chose the event before, with its information loaded. */
    static NavigationMenuActivity home(String userName, String password, int conferenceId) throws Exception {
        Intent intent = signIn(userName, password);
        // The conference is set after login and before home is built, so home opens that event
        // rather than the switch-event page that the switch test reaches without it.
        SessionManager.getInstance().setConferenceId(conferenceId, TestSupport.app());
        NavigationMenuActivity home = Robolectric.buildActivity(NavigationMenuActivity.class, intent).setup().get();
        // Menu item IDs are feature IDs, so item 5 showing up means the event's feature list has
        // loaded.
        TestSupport.waitFor(() -> menu(home).findItem(5) != null);
        return home;
    }

    /** The session of a guest who signed in through Facebook. */
    static SessionManager guest() {
        SessionManager session = SessionManager.getInstance();
        // Gson parses this JSON with single quotes because fromJson on a string reads leniently.
        session.storeLoginDetails(new Gson().fromJson("{'PersonId':3,'UserName':'lena.fox@example.org','Password':'',"
                + "'FirstName':'Lena','LastName':'Fox','Email':'lena.fox@example.org'}", LoginResponse.class), TestSupport.app());
        session.setIsGuestLogin(true, TestSupport.app());
        return session;
    }

    static Menu menu(NavigationMenuActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    static Fragment page(NavigationMenuActivity home) {
        // Idling first lets pending fragment transactions commit, so the lookup sees the page a
        // click just chose.
        TestSupport.idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_navigation_menu);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void shellShowsTheUserAndTheEventsFeaturesAndNavigates() throws Exception {
        NavigationMenuActivity home = home("asha", "rain-47", 101);

        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header shows the user's name and the event's name. The missing items hold the three
        // exclusion rules named in their messages.
        assertEquals("Asha Menon", text(header, R.id.textView_header));
        assertEquals("Harbour Tech Summit", text(header, R.id.textView_subheader));
        Menu menu = menu(home);
        assertEquals("Agenda", menu.findItem(2).getTitle().toString());
        assertEquals("Live Polls", menu.findItem(31).getTitle().toString());
        assertEquals("Admin Notification", menu.findItem(43).getTitle().toString());
        assertNull("hidden feature", menu.findItem(6));
        assertNull("not a menu feature", menu.findItem(9));
        assertNull("notifications open from a push only", menu.findItem(35));

        TestSupport.click(home.findViewById(R.id.agenda_bottom_text_icon_id));
        assertTrue(page(home) instanceof AgendaMainFragment);
        // The chosen bottom-bar label turns the primary colour.
        assertEquals(home.getResources().getColor(R.color.primary),
                ((TextView) home.findViewById(R.id.agenda_bottom_text_icon_id)).getCurrentTextColor());
        TestSupport.click(home.findViewById(R.id.home_bottom_text_icon_id));
        assertTrue(page(home) instanceof EventInfoFragment);
        // Opening and closing the drawer with no choice keeps the page.
        Fragment shown = page(home);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
        assertSame(shown, page(home));

        TestSupport.click(home.findViewById(R.id.partners_bottom_text_icon_id));
        // The partners button starts ConversationActivity instead of swapping a fragment.
        assertEquals(ConversationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TestSupport.click(header.findViewById(R.id.slider_profile_imageView_id));
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity2.class.getName(), profile.getComponent().getClassName());
        // The profile gets the signed-in person's ID as a string extra, not an int.
        assertEquals("1", profile.getStringExtra("PersonId"));
    }

    @Test
    public void logoutClearsChatSessionAndCacheAndReturnsToLogin() throws Exception {
        NavigationMenuActivity home = home("tomas", "kite-93", 101);

        menu(home).performIdentifierAction(R.id.nav_logout, 0);

        // Logout finishes home and opens the login screen. It also leaves the chat user, the login
        // flag, the conference ID and both Realm tables empty.
        assertEquals(LogInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(Applozic.getInstance(home).getUser());
        assertFalse(SessionManager.getInstance().getIsUserLoggedInStatus(home));
        assertEquals(0, SessionManager.getInstance().getConferenceId(home));
        assertEquals(0, Realm.getDefaultInstance().where(EventsInfoResponse.class).findAll().size());
        assertEquals(0, Realm.getDefaultInstance().where(LoginResponse.class).findAll().size());
    }

    /** The list of the tab fragment of that class on the switch-event page, once it shows rows. */
    static RecyclerView eventList(NavigationMenuActivity home, Class<?> tab, int rows) throws Exception {
        // Returns only once the adapter holds exactly rows items, so a list still loading or
        // holding a different count keeps the wait going.
        TestSupport.waitFor(() -> list(home, tab) != null && list(home, tab).getAdapter() != null
                && list(home, tab).getAdapter().getItemCount() == rows);
        return list(home, tab);
    }

    private static RecyclerView list(NavigationMenuActivity home, Class<?> tab) {
        // Takes the first fragment of that class whose view exists; returns null if none has one
        // yet.
        for (Fragment fragment : TestSupport.fragments(home.getSupportFragmentManager())) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.common_recycler_id);
            }
        }
        return null;
    }

    /** The row whose view nameId shows the given text, after laying the list out. */
    static View row(RecyclerView list, int nameId, String name) {
        // Measures the list at 1080 by 10000 px and lays it out, so rows are created as children
        // before they are searched. Only rows that fit in that height can be found. No match
        // throws AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), nameId))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void switchEventListsMyAndUpcomingEventsBooksAndOpensThePickedOne() throws Exception {
        NavigationMenuActivity home = Robolectric.buildActivity(NavigationMenuActivity.class, signIn("asha", "rain-47")).setup().get();
        // With no conference chosen, home opens on the switch-event page and hides the bottom bar.
        assertTrue(page(home) instanceof SwitchAnEventFragment);
        assertEquals(View.GONE, home.findViewById(R.id.bottom_bar_layout_id).getVisibility());

        View upcoming = row(eventList(home, AllEvents.class, 2), R.id.all_events_name_text, "Monsoon Data Forum");
        TestSupport.click(upcoming.findViewById(R.id.book_now_button_id));
        List<QualaTorProvider.PushRequest> pushes = QualaTorProvider.getInstance().getPushes();
        // Book now sends a push whose eventId is the upcoming event's ID. Only the last push
        // recorded is checked.
        assertEquals("5102", pushes.get(pushes.size() - 1).data.getString("eventId"));

        View mine = row(eventList(home, MyEvents.class, 2), R.id.all_events_name_text, "Monsoon Data Forum");
        assertTrue("two events wait for a pick", page(home) instanceof SwitchAnEventFragment);
        assertEquals("Lake View Centre, Pune", text(mine, R.id.all_events_place_text_id));
        TestSupport.click(mine);
        // Picking a row stores its conference ID, 102, and swaps to the event-info page, which
        // then loads that event's name.
        assertEquals(102, SessionManager.getInstance().getConferenceId(home));
        assertTrue(page(home) instanceof EventInfoFragment);
        TestSupport.waitFor(() -> "Monsoon Data Forum".equals(text(page(home).getView(), R.id.event_name_text_view)));
    }

    @Test
    public void aPageLeftTakesItsTabsWithIt() throws Exception {
        // Adds feature 40 to the first event's settings before sign-in, so that event's menu gains
        // item 40.
        mServer.data.getAsJsonArray("events").get(0).getAsJsonObject().getAsJsonArray("EventFeatureSettings").add(new JsonParser().parse(
                "{EventFeatureMasterID: 40, FeatureText: 'My Agenda and Starred', MenuFeature: true, Show: true}"));
        NavigationMenuActivity home = Robolectric.buildActivity(NavigationMenuActivity.class, signIn("asha", "rain-47")).setup().get();
        TestSupport.click(row(eventList(home, MyEvents.class, 2), R.id.all_events_name_text, "Harbour Tech Summit"));
        TestSupport.waitFor(() -> menu(home).findItem(40) != null);
        TestSupport.click(home.findViewById(R.id.directory_bottom_text_icon_id));
        PeopleSupport.tabbedPage(home, DirectoryFragment.class, R.id.directory_tabs);
        TestSupport.click(home.findViewById(R.id.newsFeed_bottom_text_icon_id));
        PeopleSupport.tabbedPage(home, NewsFeedMainFragment.class, R.id.newsFeed_tabs);
        home.onNavigationItemSelected(menu(home).findItem(40));
        PeopleSupport.tabbedPage(home, MyAgendaAndStarredMainFragment.class, R.id.my_agenda_tab);
        TestSupport.click(home.findViewById(R.id.home_bottom_text_icon_id));

        // Back on the home page, every fragment that still has a view must be attached to the
        // window. A detached view would be a tab page left behind by a page that was replaced.
        for (Fragment fragment : TestSupport.fragments(home.getSupportFragmentManager())) {
            assertTrue(fragment + " left behind", fragment.getView() == null || fragment.getView().isAttachedToWindow());
        }
    }

    @Test
    public void eventInfoShowsTheEventAndCountsSendsFeedbackAndOpensTheDirectoryOfAType() throws Exception {
        ((JsonObject) mServer.table("events").get(0)).addProperty("Location", "Hall #2, Pier 4, Kochi");
        NavigationMenuActivity home = home("asha", "rain-47", 101);
        View info = page(home).getView();
        assertEquals("Harbour Tech Summit", text(info, R.id.event_name_text_view));
        assertEquals("10 March 2027", text(info, R.id.event_info_date_textView));
        assertEquals("12 March 2027", text(info, R.id.event_info_end_date_textView));
        assertEquals(View.GONE, info.findViewById(R.id.book_nw_content_id).getVisibility());

        TestSupport.click(info.findViewById(R.id.event_info_location_text_view));
        assertEquals("0,0?q=Hall #2, Pier 4, Kochi", shadowOf(home).getNextStartedActivity().getData().getSchemeSpecificPart());
        // The share button is clicked before each inner button: once for the chooser, once for
        // feedback.
        TestSupport.click(info.findViewById(R.id.floatingButtonEventInfoShareId));
        TestSupport.click(info.findViewById(R.id.floatingButtonEventInfoId));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

        TestSupport.click(info.findViewById(R.id.floatingButtonEventInfoShareId));
        TestSupport.click(info.findViewById(R.id.floatingButtonEventInfoFeedBackId));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText comment = dialog.findViewById(R.id.editTextFeedBack);
        // Submitting with an empty comment sets an error on the field. The server only gets the
        // feedback after the rating and text are filled in.
        TestSupport.click(dialog.findViewById(R.id.button_event_feedback_submit_id));
        assertEquals("Please enter your feedback", comment.getError().toString());
        ((RatingBar) dialog.findViewById(R.id.event_info_ratting_id)).setRating(4);
        comment.setText("Clear talks, good rooms.");
        TestSupport.click(dialog.findViewById(R.id.button_event_feedback_submit_id));
        TestSupport.waitFor(() -> "Feedback has been shared successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject feedback = mServer.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals(4, feedback.get("Rating").getAsInt());
        assertEquals("Clear talks, good rooms.", feedback.get("Comment").getAsString());

        RecyclerView counts = info.findViewById(R.id.recycler_count_id);
        // The count list has three attendee types. Clicking the Delegate row opens the directory
        // with Participate set to that type.
        TestSupport.waitFor(() -> counts.getAdapter() != null && counts.getAdapter().getItemCount() == 3);
        View delegates = row(counts, R.id.attendees_type_text_id, "Delegate");
        assertEquals("3", text(delegates, R.id.attendees_count_text_id));
        TestSupport.click(delegates);
        assertTrue(page(home) instanceof DirectoryFragment);
        assertEquals("Delegate", page(home).getArguments().getString("Participate"));
    }

    @Test
    public void startRegistersTheDeviceForPush() throws Exception {
        // The IDs are cleared before home starts, so the device row can only come from the later
        // setIds call. That row records the signed-in user name and the player ID.
        OneSignal.setIds(null, null);
        home("tomas", "kite-93", 101);

        OneSignal.setIds("player-tomas", "registration-7");
        TestSupport.waitFor(() -> mServer.data.has("devices"));
        JsonObject device = mServer.data.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("tomas", device.get("UserName").getAsString());
        assertEquals("player-tomas", device.get("PlayerId").getAsString());
    }

    @Test
    public void openedNotificationShowsTheEventsNotificationsAndARowOpensItsFeature() throws Exception {
        home("asha", "rain-47", 101);

        OneSignal.openNotification("Tomas Berg asks to meet you.", new JSONObject("{\"FeatureId\":2}"));
        // Opening the notification starts an activity from the application context. Its intent
        // builds a new home that shows the notification page.
        Intent opened = shadowOf(TestSupport.app()).getNextStartedActivity();
        NavigationMenuActivity fromPush = Robolectric.buildActivity(NavigationMenuActivity.class, opened).setup().get();
        assertTrue(page(fromPush) instanceof NotificationFragment);
        RecyclerView list = page(fromPush).getView().findViewById(R.id.common_page_recycler_id);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The clicked row opens its feature's page, here the news feed.
        TestSupport.click(row(list, android.R.id.text1, "New post in the news feed."));
        assertTrue(page(fromPush) instanceof NewsFeedMainFragment);
    }

    @Test
    public void bookingSuccessRegistersThePersonAndTheListedGuestBecomesAUser() throws Exception {
        SessionManager session = guest();
        // Idling lets the booking configuration load; its repository URL must use the https
        // scheme.
        TestSupport.idle();
        assertTrue(QualaTorProvider.getInstance().getConfigs().get(0).getRepoUrl().startsWith("https://"));

        AppInstance booking = QualaTorProvider.getInstance().getApp(TestSupport.app().getString(R.string.microAppId), Parent.AssociationId);
        // A message without a payload is not a booking.
        booking.deliver(new JSONObject("{'type':'ready'}"));
        booking.deliver(new JSONObject("{'payload':{'type':'BookingSuccess','data':{'signupId':'7001','event_id':'5102'}}}"));

        // The BookingSuccess payload turns the guest into a user once the server stores a
        // registration. The last registration row carries the guest's email and conference 102.
        TestSupport.waitFor(() -> !session.isGuestLogin(TestSupport.app()));
        JsonArray registrations = mServer.data.getAsJsonArray("registrations");
        JsonObject lena = registrations.get(registrations.size() - 1).getAsJsonObject();
        assertEquals("lena.fox@example.org", lena.get("Email").getAsString());
        assertEquals(102, lena.get("ConferenceId").getAsInt());
    }
}
