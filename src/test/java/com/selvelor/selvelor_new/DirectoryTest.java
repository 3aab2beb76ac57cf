/*
 * Robolectric tests of the event directory as seen by asha. The directory page holds a tab per
 * participant filter that has people, plus a Starred tab; tab() switches pages and finds that
 * page's list. Star taps go to the server, so checks poll starred(), which reads the server's
 * stars table under the server's lock, and then poll the rows until they follow. Later tests cover
 * the order of quick taps, a tap landing before the list is laid out again, pull to refresh,
 * opening on an attendee type and offline profile taps.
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.activity.UserProfileActivity2;
import com.selvelor.selvelor_new.fragment.CommonDirectoryFragment;
import com.selvelor.selvelor_new.fragment.DirectoryFragment;

import eventserver.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The directory of event 101 as asha (PersonId 1, who has starred Priya Nair, PersonId 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DirectoryTest {
    /**
     * Started fresh for every test; its data field is the JSON tables tests read and edit.
     */
    private EventServer mServer;
    private NavigationMenuActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        // Signs in asha and opens home; the directory is opened from it.
        mHome = PeopleSupport.home("asha", "rain-47");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private DirectoryFragment directory() throws Exception {
        // Looks up the directory page currently shown; after a refresh this yields the new
        // fragment.
        return PeopleSupport.tabbedPage(mHome, DirectoryFragment.class, R.id.directory_tabs);
    }

    private DirectoryFragment openDirectory() throws Exception {
        TestSupport.click(mHome.findViewById(R.id.directory_bottom_text_icon_id));
        return directory();
    }

    private RecyclerView tab(DirectoryFragment directory, int index) {
        directory.mViewPager.setCurrentItem(index);
        TestSupport.idle();
        // Switching the pager first and idling lets the page fragment be created; the list is then
        // found by the FragmentIndex argument matching the tab index.
        return list(directory.getChildFragmentManager(), fragment -> fragment instanceof CommonDirectoryFragment
                && fragment.getArguments().getInt("FragmentIndex") == index);
    }

    private static String star(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.people_addto_stared)).getText().toString();
    }

    private boolean starred(int personId) {
        synchronized (mServer) { // the server answers one request at a time, holding this lock
            // The trailing "}" makes the match need the id to end the record, so person 3 does not
            // match a star of person 30.
            return mServer.data.getAsJsonArray("stars").toString().contains("\"StaredPersonId\":" + personId + "}");
        }
    }

    @Test
    public void tabsAreAllTheFiltersWithPeopleAndStarred() throws Exception {
        DirectoryFragment directory = openDirectory();

        // The event's filter "Sponsor" has nobody, so it gets no tab.
        assertEquals(asList("All", "Speaker", "Delegate", "Starred"), tabs(directory, R.id.directory_tabs));
        assertEquals("Directory", mHome.getTitle().toString());
        RecyclerView all = tab(directory, 0);
        // Row 0 is asha herself, row 2 Priya (starred) and row 3 Omar (not starred).
        assertEquals(asList("Asha Menon", "Tomas Berg", "Priya Nair", "Omar Haddad", "Lucia Ferri"), texts(all, R.id.directory_textview_name));
        assertEquals(mHome.getString(R.string.star_selected), star(all, 2));
        assertEquals(mHome.getString(R.string.star_unselected), star(all, 3));
        // asha cannot star herself, so her row hides the star.
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.people_addto_stared).getVisibility());
        // Tab 1 is Speaker with Tomas and Priya; tab 3, Starred, holds only Priya.
        assertEquals(asList("Tomas Berg", "Priya Nair"), texts(tab(directory, 1), R.id.directory_textview_name));
        assertEquals(asList("Priya Nair"), texts(tab(directory, 3), R.id.directory_textview_name));
    }

    @Test
    public void tappingATabShowsItsPage() throws Exception {
        DirectoryFragment directory = openDirectory();

        // Child 0 of the tab layout is the strip of tab views, so its child 2 is the Delegate tab.
        TestSupport.click(((ViewGroup) directory.mTabsLayout.getChildAt(0)).getChildAt(2));
        assertEquals(2, directory.mViewPager.getCurrentItem());
    }

    @Test
    public void starToggleIsKeptByTheServerAndTheRowsFollow() throws Exception {
        DirectoryFragment directory = openDirectory();
        // The Delegate tab lists Asha, Omar (person 4) and Lucia (person 5), so row 1 is Omar and
        // row 2 Lucia.
        RecyclerView delegates = tab(directory, 2);

        TestSupport.click(row(delegates, 1).findViewById(R.id.people_addto_stared));
        TestSupport.waitFor(() -> starred(4) && star(delegates, 1).equals(mHome.getString(R.string.star_selected)));
        TestSupport.click(row(delegates, 2).findViewById(R.id.people_addto_stared));
        TestSupport.waitFor(() -> starred(5));
        // Starred now has Priya plus the two new stars, in that order.
        RecyclerView starredTab = tab(directory, 3);
        TestSupport.waitFor(() -> starredTab.getAdapter().getItemCount() == 3);
        assertEquals(asList("Priya Nair", "Omar Haddad", "Lucia Ferri"), texts(starredTab, R.id.directory_textview_name));

        // Unstarring Priya from the Starred tab drops her row there and on the server, and her
        // All-tab row, position 2, flips to unselected.
        TestSupport.click(row(starredTab, 0).findViewById(R.id.people_addto_stared));
        TestSupport.waitFor(() -> starredTab.getAdapter().getItemCount() == 2);
        assertFalse(starred(3));
        assertEquals(mHome.getString(R.string.star_unselected), star(tab(directory, 0), 2));
    }

    @Test
    public void unstarringTwoPeopleQuicklyUnstarsThoseTwo() throws Exception {
        DirectoryFragment directory = openDirectory();
        RecyclerView delegates = tab(directory, 2);
        // Stars Omar so the Starred tab holds Priya and Omar.
        TestSupport.click(row(delegates, 1).findViewById(R.id.people_addto_stared));
        TestSupport.waitFor(() -> starred(4) && star(delegates, 1).equals(mHome.getString(R.string.star_selected)));
        RecyclerView starredTab = tab(directory, 3);
        TestSupport.waitFor(() -> starredTab.getAdapter().getItemCount() == 2);

        // The second tap comes before the answer to the first is handled.
        row(starredTab, 0).findViewById(R.id.people_addto_stared).performClick();
        // Waits only until the server has dropped Priya's star, before the app handles that
        // answer.
        while (starred(3)) {
            Thread.sleep(10);
        }
        // Row 1 is still Omar because the list has not been redrawn; both stars must end up
        // removed and the tab empty.
        row(starredTab, 1).findViewById(R.id.people_addto_stared).performClick();
        TestSupport.waitFor(() -> !starred(4) && starredTab.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aRowTappedBeforeTheListIsLaidOutAgainOpensThePersonItShows() throws Exception {
        // The Starred tab shows only Priya at first.
        RecyclerView starredTab = tab(openDirectory(), 3);
        // Holding the lock keeps the server from answering until the tap's own work is done.
        synchronized (mServer) { // the server answers after the tap's own work
            TestSupport.click(row(starredTab, 0).findViewById(R.id.people_addto_stared)); // Priya is no longer starred
        }
        // The main looper runs up to the server's answer, not on to the next frame.
        for (int i = 0; i < 1000 && starredTab.getAdapter().getItemCount() == 1; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }

        // The row still on screen shows Priya, so the tap must open person 3 even though the
        // adapter now has no items.
        starredTab.getChildAt(0).performClick();
        assertEquals("3", shadowOf(mHome).getNextStartedActivity().getStringExtra("PersonId"));
    }

    @Test
    public void pullToRefreshReloadsOnTheSameTab() throws Exception {
        DirectoryFragment directory = openDirectory();
        RecyclerView delegates = tab(directory, 2);
        // Meanwhile on the server: a new delegate, and Priya unstarred.
        mServer.data.getAsJsonArray("people").add(new JsonParser().parse(
                "{ConferenceId: 101, PersonId: 7, ParticiPationType: Delegate, FirstName: Kofi, LastName: Mensah}"));
        // The first stars row is Priya's, asha's only star, so the Starred tab disappears on
        // refresh.
        mServer.data.getAsJsonArray("stars").remove(0);

        // The pull is made on the list's parent view.
        PeopleSupport.pullToRefresh((View) delegates.getParent());
        DirectoryFragment refreshed = directory();

        // Refresh replaces the directory fragment, yet it stays on the Delegate tab and lists Kofi
        // last.
        assertNotSame(directory, refreshed);
        assertEquals(asList("All", "Speaker", "Delegate"), tabs(refreshed, R.id.directory_tabs));
        assertEquals(2, refreshed.mViewPager.getCurrentItem());
        assertEquals(asList("Asha Menon", "Omar Haddad", "Lucia Ferri", "Kofi Mensah"), texts(tab(refreshed, 2), R.id.directory_textview_name));
    }

    @Test
    public void attendeeTypeOpensTheDirectoryOnItsTab() throws Exception {
        // An attendee type from the menu opens the directory on that type's tab, Delegate being
        // index 2.
        mHome.handleParticipatesClicks("Delegate");

        assertEquals(2, directory().mViewPager.getCurrentItem());
        assertEquals("Directory", mHome.getTitle().toString());
    }

    @Test
    public void aRowOpensTheProfileOnlyOnline() throws Exception {
        RecyclerView all = tab(openDirectory(), 0);

        // Row 2 is Priya, person 3, so her profile opens with PersonId "3".
        TestSupport.click(row(all, 2));
        Intent profile = shadowOf(mHome).getNextStartedActivity();
        assertEquals(UserProfileActivity2.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("PersonId"));

        // With no active network, tapping Omar starts nothing and a dialog explains why.
        shadowOf(mHome.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TestSupport.click(row(all, 3));
        assertNull(shadowOf(mHome).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(mHome.getString(R.string.profile_view_internet_not_connected), message.getText().toString());
    }
}
