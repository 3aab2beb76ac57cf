/*
 * Robolectric tests of the screen listing a feed post's comments. Each test starts the app with
 * its event server, opens the feed, taps a post's Comment link and builds AllCommentsActivity from
 * the intent that tap started. Assertions read both the screen's widgets and the server's stored
 * post through FeedTest.post, so a sent comment is checked on the server and again in the feed's
 * comment count.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selvelor.selvelor_new.activity.AllCommentsActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;

import eventserver.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** All comments of a feed post, opened from the feed, against the event server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class CommentsTest {
    /**
     * Started fresh for every test and stopped in tearDown.
     */
    private EventServer mServer;
    /**
     * Controller of the home activity showing the feed; openComments reads the activity it starts
     * and FeedTest.text reads its rows.
     */
    private ActivityController<NavigationMenuActivity> mHome;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        TestSupport.grantMandatoryPermissions();
        mHome = FeedTest.openFeed(false);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Taps "Comment" on a post of the feed and opens the screen it asks for. */
    private AllCommentsActivity openComments(int row) {
        TestSupport.click(FeedTest.feedList(mHome.get()).getChildAt(row).findViewById(R.id.feed_comments_id));
        // Takes the intent the tap started; checking its component makes a tap on the wrong view
        // fail here rather than later.
        Intent next = shadowOf(mHome.get()).getNextStartedActivity();
        assertEquals(AllCommentsActivity.class.getName(), next.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views exist and its
        // comment load has begun.
        return Robolectric.buildActivity(AllCommentsActivity.class, next).setup().get();
    }

    private JsonArray serverComments(int statusId) {
        // The Comments array of the server's post with this status id.
        return FeedTest.post(mServer, statusId).getAsJsonArray("Comments");
    }

    @Test
    public void allCommentsListsThePostsCommentsAndAddsOne() throws Exception {
        // Feed row 1 holds status 1, which starts with six comments, so the list waits for 6 rows
        // and the sent comment becomes the seventh, at index 6 on the server.
        AllCommentsActivity comments = openComments(1);
        RecyclerView list = comments.findViewById(R.id.my_recycler_view);
        assertEquals("3 likes", ((TextView) comments.findViewById(R.id.textView_like_box_id)).getText().toString());
        // Comments arrive from the server in the background, so the count is polled.
        TestSupport.waitFor(() -> list.getChildCount() == 6);

        EditText box = comments.findViewById(R.id.editTextCommentId);
        box.setText("Is the keynote recorded?");
        TestSupport.click(comments.findViewById(R.id.send_icon_id));
        TestSupport.waitFor(() -> list.getChildCount() == 7);

        // A sent comment empties the input box.
        assertEquals("", box.getText().toString());
        assertEquals("Is the keynote recorded?", serverComments(1).get(6).getAsJsonObject().get("Message").getAsString());
        // The feed behind this screen updates its own count to match, from 6 to "7 comments".
        TestSupport.waitFor(() -> FeedTest.text(mHome.get(), 1, R.id.feed_post_comments_text).equals("7 comments"));
    }

    @Test
    public void theListShowsOnceLoadedAndAFailedLoadIsTold() throws Exception {
        AllCommentsActivity comments;
        // The server answers each request under its own lock: holding it keeps the comments loading.
        synchronized (mServer) {
            comments = openComments(1);
            // Hidden while the server is held, so the list must stay gone until its data arrives.
            assertEquals(View.GONE, comments.findViewById(R.id.my_recycler_view).getVisibility());
        }
        RecyclerView list = comments.findViewById(R.id.my_recycler_view);
        TestSupport.waitFor(() -> list.isShown() && list.getChildCount() == 6);

        // With the server stopped, a second comments screen, for feed row 0, fails to load and
        // must show the no-internet toast.
        mServer.stop();
        openComments(0);
        TestSupport.waitFor(() -> comments.getString(R.string.internet_not_available).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        AllCommentsActivity comments = openComments(0);

        // The box is still empty, so send must refuse instead of posting.
        TestSupport.click(comments.findViewById(R.id.send_icon_id));
        // Leaves time for any request the tap might have sent, so the server check below is
        // meaningful.
        TestSupport.idleFor(500);

        EditText box = comments.findViewById(R.id.editTextCommentId);
        assertEquals(comments.getString(R.string.commments_error_msg), box.getError().toString());
        // Feed row 0 is status 3, which holds one comment; it must still be one.
        assertEquals(1, serverComments(3).size());
    }
}
