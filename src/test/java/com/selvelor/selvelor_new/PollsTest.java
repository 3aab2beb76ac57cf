/*
 * Drives the live polls page as Asha against a local event server and checks both the results
 * drawn on screen and the votes the server stores. setUp starts the app, opens home and then the
 * polls page. Tests that first edit the server's poll rows call openPolls again so the page
 * reloads them. options and results read the rows of one poll's list item, tick checks one
 * option's button, and voted reads a poll's voted flag from Realm, which tests wait on before
 * reading results. tearDown stops the server after every test.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.fragment.LivePollsFragment;
import com.selvelor.selvelor_new.models.response.LivePollsModel;

import eventserver.EventServer;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Live polls: the event's polls, a vote in a single and in a multiple choice poll, and the results
 * in percent of the poll's voters (the seed has Tomas' votes: Tuesday; Sensors and Harbours).
 */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {
    private EventServer mServer;
    private NavigationMenuActivity mHome;
    private ListView mList;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        mHome = EventPages.home(mServer, "asha");
        openPolls();
    }

    private void openPolls() throws Exception {
        LivePollsFragment page = EventPages.open(mHome, 31);
        mList = (ListView) page.getView().findViewById(R.id.list_page_list_id);
        // Both seeded polls must be laid out as list rows before any test indexes them as
        // positions 0 and 1; waiting for the adapter alone could leave getChildAt returning null.
        TestSupport.waitFor(() -> mList.getAdapter() != null && mList.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The option rows of a poll on the screen. */
    private ViewGroup options(int poll) {
        // The poll index is the list row's child position, which matches the adapter position only
        // while both rows are on screen.
        return (ViewGroup) mList.getChildAt(poll).findViewById(R.id.live_poll_options_layout_container_id);
    }

    /** Each option's text and percentage, as the results show them. */
    private List<String> results(int poll, int nameId, int percentId) {
        List<String> results = new ArrayList<>();
        // Single and multiple choice rows use different text view ids, so the caller passes them;
        // each entry is the option name, a space and its percentage, in row order.
        for (int row = 0; row < options(poll).getChildCount(); row++) {
            View option = options(poll).getChildAt(row);
            results.add(((TextView) option.findViewById(nameId)).getText() + " " + ((TextView) option.findViewById(percentId)).getText());
        }
        return results;
    }

    @Test
    public void singleChoiceVoteShowsEachOptionsShareOfTheVoters() throws Exception {
        // Before voting, Realm holds exactly the two seeded polls.
        assertEquals(2, Realm.getDefaultInstance().where(LivePollsModel.class).findAll().size());
        ((CompoundButton) options(0).getChildAt(0).findViewById(R.id.live_poll_radioButton_id)).setChecked(true);
        // Checking a radio button alone sends the vote, with no submit step; the test waits until
        // Realm marks poll 1 as voted, then idles so the results are drawn.
        TestSupport.waitFor(() -> Realm.getDefaultInstance().where(LivePollsModel.class).equalTo("PollId", 1).findFirst().isIsVoted());
        TestSupport.idle();

        // Shares are of the poll's voters: Tomas chose Tuesday and Asha now chose Monday, so 2
        // voters give Monday 1/2 = 50%, Tuesday 1/2 = 50% and Wednesday 0/2 = 0%.
        assertEquals("[Monday 50%, Tuesday 50%, Wednesday 0%]",
                results(0, R.id.textView_progress_item_Id, R.id.textView_progress_precentage_Id).toString());
        // The stored vote for the first option, id 11, carries PersonId 1, the signed-in voter.
        assertEquals(1, EventPages.row(mServer, "pollVotes", "PollOptionId", "11").get("PersonId").getAsInt());
    }

    @Test
    public void multipleChoiceVoteCountsEveryTickedOption() throws Exception {
        View submit = mList.getChildAt(1).findViewById(R.id.button_submit_id);
        // Submit stays disabled until at least one box is ticked.
        assertFalse(submit.isEnabled());
        ((CompoundButton) options(1).getChildAt(0).findViewById(R.id.live_poll_checkbox_id)).setChecked(true);
        ((CompoundButton) options(1).getChildAt(2).findViewById(R.id.live_poll_checkbox_id)).setChecked(true);
        assertTrue(submit.isEnabled());
        TestSupport.click(submit);
        TestSupport.waitFor(() -> Realm.getDefaultInstance().where(LivePollsModel.class).equalTo("PollId", 2).findFirst().isIsVoted());
        TestSupport.idle();

        // Asha ticked Sensors and Tides, so there are 2 voters: Sensors has both (2/2 = 100%),
        // while Harbours has only Tomas and Tides only Asha (1/2 = 50% each). The shares add up to
        // more than 100% because they are of voters, not of the 4 votes.
        assertEquals("[Sensors 100%, Harbours 50%, Tides 50%]",
                results(1, R.id.textView_check_progress_item_Id, R.id.textView_check_progress_percentage_Id).toString());
        // A voted multiple choice poll hides its submit button.
        assertEquals(View.GONE, mList.getChildAt(1).findViewById(R.id.button_submit_id).getVisibility());
    }

    private void tick(int poll, int option, int buttonId) {
        ((CompoundButton) options(poll).getChildAt(option).findViewById(buttonId)).setChecked(true);
    }

    private static boolean voted(int pollId) {
        return Realm.getDefaultInstance().where(LivePollsModel.class).equalTo("PollId", pollId).findFirst().isIsVoted();
    }

    @Test
    public void eachMultipleChoicePollSendsOnlyTheOptionsTickedInIt() throws Exception {
        // The first poll becomes multiple choice on the server, and reopening loads the change.
        // Only the second poll's submit is clicked, so only the option ticked in it (id 23) may
        // reach the server, and the option ticked in the first poll (id 11) must not.
        EventPages.row(mServer, "polls", "PollId", "1").addProperty("PollType", "multiple");
        openPolls();
        tick(0, 0, R.id.live_poll_checkbox_id);
        tick(1, 2, R.id.live_poll_checkbox_id);
        TestSupport.click(mList.getChildAt(1).findViewById(R.id.button_submit_id));
        TestSupport.waitFor(() -> voted(2));

        assertEquals(2, EventPages.row(mServer, "pollVotes", "PollOptionId", "23").get("PollId").getAsInt());
        assertNull(EventPages.row(mServer, "pollVotes", "PollOptionId", "11"));
    }

    @Test
    public void aPhoneWithoutDeviceIdVotesInAPollOfOneOption() throws Exception {
        // Removing index 2 before index 1 keeps the remaining index valid, which leaves poll 1
        // with only its first option.
        JsonArray options = EventPages.row(mServer, "polls", "PollId", "1").getAsJsonArray("PollOptions");
        options.remove(2);
        options.remove(1);
        openPolls();
        // The telephony shadow now reports no device id, yet the vote must still be sent and
        // stored for PersonId 1.
        shadowOf(TestSupport.app().getSystemService(TelephonyManager.class)).setDeviceId(null);
        tick(0, 0, R.id.live_poll_radioButton_id);
        TestSupport.waitFor(() -> voted(1));
        TestSupport.idle();

        assertEquals(1, EventPages.row(mServer, "pollVotes", "PollOptionId", "11").get("PersonId").getAsInt());
    }

    @Test
    public void aVoteThatCannotBeSentSaysSo() throws Exception {
        // With the server stopped before the tick, sending fails: the page shows the no-internet
        // toast and Realm keeps poll 1 unvoted.
        mServer.stop();
        tick(0, 0, R.id.live_poll_radioButton_id);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(mHome.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(voted(1));
    }
}
