/*
 * Robolectric tests of the agenda page and of the my agenda and starred page, each run against the
 * EventServer that startApp returns. Every test signs in, opens a page from the bottom bar or the
 * navigation menu, and edits mServer.data to change what the server answers. It then reads the
 * rendered rows through PeopleSupport helpers. RecyclerView creates views only for rows that fit
 * on screen, so the tall screen qualifier leaves room for every row the assertions read.
 */
package com.selvelor.selvelor_new;

import static com.selvelor.selvelor_new.PeopleSupport.list;
import static com.selvelor.selvelor_new.PeopleSupport.row;
import static com.selvelor.selvelor_new.PeopleSupport.tabs;
import static com.selvelor.selvelor_new.PeopleSupport.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.fragment.AgendaListFragment;
import com.selvelor.selvelor_new.fragment.AgendaMainFragment;
import com.selvelor.selvelor_new.fragment.MyAgendaAndStarredMainFragment;
import com.selvelor.selvelor_new.fragment.StarredFragment;
import com.selvelor.selvelor_new.models.realmPojo.AgendaRealmModel;

import eventserver.EventServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The agenda of event 101 and asha's my agenda and starred page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AgendaTest {
    private EventServer mServer;
    private NavigationMenuActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        mHome = PeopleSupport.home("asha", "rain-47");
    }

    @After
    public void tearDown() {
        // Stopping the server after each test means the next setUp starts its own, so data edits
        // stay within one test.
        mServer.stop();
    }

    /**
     * Looked up again on each call, because a refresh replaces the fragment and a stored reference
     * would still point to the old page.
     */
    private AgendaMainFragment agenda() throws Exception {
        return PeopleSupport.tabbedPage(mHome, AgendaMainFragment.class, R.id.my_agenda_tab);
    }

    private static ViewPager pager(AgendaMainFragment agenda) {
        return agenda.getView().findViewById(R.id.my_agenda_viewpager);
    }

    private static RecyclerView dateTab(AgendaMainFragment agenda, int index) {
        // Selecting the tab and then idling lets the pager create that day's fragment before list
        // searches for the child whose FragmentIndex matches.
        pager(agenda).setCurrentItem(index);
        TestSupport.idle();
        return list(agenda.getChildFragmentManager(), fragment -> fragment.getArguments().getInt("FragmentIndex") == index);
    }

    @Test
    public void agendaHasOneTabPerSessionDate() throws Exception {
        TestSupport.click(mHome.findViewById(R.id.agenda_bottom_text_icon_id));
        AgendaMainFragment agenda = agenda();

        // One tab per distinct session date, in date order. Each row joins start and end time with
        // a dash and joins speakers with a comma.
        assertEquals(asList("2026-03-10", "2026-03-11"), tabs(agenda, R.id.my_agenda_tab));
        assertEquals("Agenda", mHome.getTitle().toString());
        RecyclerView firstDay = dateTab(agenda, 0);
        assertEquals(asList("09:00 - 10:00", "10:30 - 11:15"), texts(firstDay, R.id.agenda_session_time_id));
        assertEquals(asList("Opening keynote: ports that listen", "Sensors at sea"), texts(firstDay, R.id.agenda_session_title_id));
        assertEquals(asList("Priya Nair", "Tomas Berg, Priya Nair"), texts(firstDay, R.id.agenda_session_speakers_id));
        // A session without speakers shows no speaker line.
        assertEquals(View.GONE, row(dateTab(agenda, 1), 1).findViewById(R.id.agenda_session_speakers_id).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsOnTheSameTab() throws Exception {
        TestSupport.click(mHome.findViewById(R.id.agenda_bottom_text_icon_id));
        AgendaMainFragment agenda = agenda();
        RecyclerView secondDay = dateTab(agenda, 1);
        // The session is added after the page has loaded, so only the refresh can bring it in.
        mServer.data.getAsJsonArray("sessions").add(new JsonParser().parse("{ConferenceId: 101, SessionId: 9, SessionTitle: 'Late workshop',"
                + " SessionDate: '2026-03-11', StartTime: '17:30', EndTime: '18:30', SpeakerIds: []}"));

        PeopleSupport.pullToRefresh((View) secondDay.getParent());
        AgendaMainFragment refreshed = agenda();

        // The refresh rebuilds the page as a new fragment, yet the second tab stays selected and
        // the title is unchanged. The added session appears last on its day.
        assertNotSame(agenda, refreshed);
        assertEquals(1, pager(refreshed).getCurrentItem());
        assertEquals("Agenda", mHome.getTitle().toString());
        assertEquals(asList("Moving cargo with data", "Closing panel", "Late workshop"), texts(dateTab(refreshed, 1), R.id.agenda_session_title_id));
    }

    @Test
    public void myAgendaAndStarredListsMySessionsAndUnstars() throws Exception {
        mHome.onNavigationItemSelected(((NavigationView) mHome.findViewById(R.id.nav_view)).getMenu().findItem(40));
        MyAgendaAndStarredMainFragment page = PeopleSupport.tabbedPage(mHome, MyAgendaAndStarredMainFragment.class, R.id.my_agenda_tab);

        assertEquals(asList("My Agenda", "Starred"), tabs(page, R.id.my_agenda_tab));
        // Realm holds four sessions but the my agenda tab lists two, so the tab shows only part of
        // what is cached.
        assertEquals(4, Realm.getDefaultInstance().where(AgendaRealmModel.class).findAll().size());
        RecyclerView mine = list(page.getChildFragmentManager(), fragment -> fragment instanceof AgendaListFragment);
        assertEquals(asList("Sensors at sea", "Moving cargo with data"), texts(mine, R.id.agenda_session_title_id));

        RecyclerView starred = list(page.getChildFragmentManager(), fragment -> fragment instanceof StarredFragment);
        // The starred list fills after its server reply arrives, so the test waits for an adapter
        // before reading rows.
        TestSupport.waitFor(() -> starred.getAdapter() != null);
        assertEquals(asList("Priya Nair"), texts(starred, R.id.directory_textview_name));
        // Tapping the star on the row removes it from the list, and the server's stars no longer
        // name person 3.
        TestSupport.click(row(starred, 0).findViewById(R.id.people_addto_stared));
        TestSupport.waitFor(() -> starred.getAdapter().getItemCount() == 0);
        assertFalse(mServer.data.getAsJsonArray("stars").toString().contains("\"StaredPersonId\":3"));
    }

    /** Opens the my agenda and starred page again and waits for its starred tab's list. */
    private RecyclerView starredTab() throws Exception {
        // Selecting the menu item again rebuilds the page. Idling finishes the fragment
        // transaction before tabbedPage looks the page up.
        mHome.onNavigationItemSelected(((NavigationView) mHome.findViewById(R.id.nav_view)).getMenu().findItem(40));
        TestSupport.idle();
        MyAgendaAndStarredMainFragment page = PeopleSupport.tabbedPage(mHome, MyAgendaAndStarredMainFragment.class, R.id.my_agenda_tab);
        RecyclerView starred = list(page.getChildFragmentManager(), fragment -> fragment instanceof StarredFragment);
        TestSupport.waitFor(() -> starred.getAdapter() != null);
        return starred;
    }

    @Test
    public void pullOnTheStarredTabReloadsTheStars() throws Exception {
        RecyclerView starred = starredTab();
        synchronized (mServer) {
            // A second star is added after the tab has loaded, so only the pull to refresh can
            // show it.
            mServer.data.getAsJsonArray("stars").add(new JsonParser().parse("{ConferenceId: 101, PersonId: 1, StaredPersonId: 4}"));
        }

        PeopleSupport.pullToRefresh((View) starred.getParent());
        TestSupport.waitFor(() -> starred.getAdapter().getItemCount() == 2);
        // The item count shows the data has arrived, and the extra idle lets the new row bind its
        // views before texts reads them.
        TestSupport.idle();
        assertEquals(asList("Priya Nair", "Omar Haddad"), texts(starred, R.id.directory_textview_name));
    }

    @Test
    public void refusedOrOfflineTheStarredTabShowsTheCachedStars() throws Exception {
        starredTab();
        synchronized (mServer) {
            // Changing the stored password makes the server refuse the signed-in user's calls, yet
            // the reopened tab still shows the star cached earlier.
            mServer.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("Password", "changed");
        }
        assertEquals(asList("Priya Nair"), texts(starredTab(), R.id.directory_textview_name));

        // With no active network info, InternetStatus.isNetworkAvailable reports no network, and
        // the tab must still show the cached star.
        shadowOf(mHome.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(asList("Priya Nair"), texts(starredTab(), R.id.directory_textview_name));
    }
}
