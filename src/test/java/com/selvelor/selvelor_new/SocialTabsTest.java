/*
 * Opens the news feed page, switches its pager to the Facebook or Twitter tab, and checks the
 * tab's content and the screens it opens. setUp swaps the Facebook SDK's executor for one that
 * only records tasks, so no Graph request leaves the test. Instead, the test feeds the feed answer
 * into the fragment's onCompleted and inspects the recorded requests for like and unlike calls.
 * tearDown puts the executor back and clears the access token, since both are static SDK state
 * that would otherwise carry into the next test.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.selvelor.selvelor_new.activity.GuestLoginActivity;
import com.selvelor.selvelor_new.activity.ImageDisplayActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.activity.WebViewInfoActivity;
import com.selvelor.selvelor_new.fragment.FaceBookFeedFragment;
import com.selvelor.selvelor_new.fragment.NewsFeedTwitterFragment;

import eventserver.EventServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Facebook and Twitter tabs of the news feed page, and the web and image views they open.
 * Graph requests are held back (no Facebook here); the tab gets the Graph API's answer from the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SocialTabsTest {
    private EventServer mServer;
    private Executor mSdkExecutor;
    /**
     * Each Graph request the SDK schedules is added here in order, so the list size counts
     * requests and the last entry is the latest one.
     */
    private final List<Runnable> mGraphRequests = new ArrayList<>();
    private NavigationMenuActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        TestSupport.grantMandatoryPermissions();
        // The original executor is kept so that tearDown can restore it.
        mSdkExecutor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(mGraphRequests::add);
    }

    @After
    public void tearDown() {
        AccessToken.setCurrentAccessToken(null);
        FacebookSdk.setExecutor(mSdkExecutor);
        mServer.stop();
    }

    private <T extends Fragment> T showTab(int tab, Class<T> page) throws Exception {
        // Any activity start recorded while the feed opened is consumed here, so later
        // getNextStartedActivity calls see only what the tab itself starts.
        mHome = FeedTest.openFeed(false).get();
        shadowOf(mHome).getNextStartedActivity();
        ((ViewPager) mHome.findViewById(R.id.newsFeed_viewpager)).setCurrentItem(tab, false);
        // Switching without smooth scrolling and then idling lets the pager attach the chosen
        // tab's fragment before the search below.
        TestSupport.idle();
        for (Fragment fragment : TestSupport.fragments(mHome.getSupportFragmentManager())) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        // Reaching this line means the pager attached no fragment of the requested class.
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void facebookTabWithoutFacebookSessionOpensTheFacebookOnlyLogin() throws Exception {
        showTab(1, FaceBookFeedFragment.class);

        // With no current access token, the tab starts the guest login screen in its Facebook-only
        // mode.
        Intent next = shadowOf(mHome).getNextStartedActivity();
        assertEquals(GuestLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fblogin", false));
    }

    /** The Graph API's answer to the page feed request, as the SDK hands it to the request's callback. */
    private static GraphResponse graphResponse(String json) throws Exception {
        // The response constructor is not public, so it is opened by reflection; the request and
        // the connection are passed as null, and the JSON is given both as text and parsed.
        Constructor<GraphResponse> answer = GraphResponse.class.getDeclaredConstructor(
                GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
        answer.setAccessible(true);
        return answer.newInstance(null, null, json, new JSONObject(json));
    }

    /** How the SDK describes the Graph request it was handed last (held back as its AsyncTask's future). */
    private String lastGraphRequest() throws Exception {
        Runnable future = mGraphRequests.get(mGraphRequests.size() - 1);
        // The recorded runnable belongs to the SDK task that would run the request. That task's
        // toString gives the graph path, the body and the HTTP method, which the like checks match
        // on.
        Field task = future.getClass().getDeclaredField("this$0");
        task.setAccessible(true);
        return task.get(future).toString();
    }

    private static void click(View row, int id) {
        TestSupport.click(row.findViewById(id));
    }

    @Test
    public void facebookTabListsThePagesPostsWhichOpenTheirLinkAndPicture() throws Exception {
        // With a current token, the tab requests the page feed instead of opening the login
        // screen.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-lena", FacebookSdk.getApplicationId(), "7001",
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, new Date(), null));
        int requests = mGraphRequests.size();
        FaceBookFeedFragment page = showTab(1, FaceBookFeedFragment.class);
        // Showing the tab schedules exactly one Graph request, the feed request.
        assertEquals(requests + 1, mGraphRequests.size());

        // The picture URI points at a drawable inside the app, so the full-size image can load
        // without any network.
        String picture = "android.resource://" + TestSupport.app().getPackageName() + "/drawable/user_image";
        page.onCompleted(graphResponse("{\"data\":["
                + "{\"id\":\"501_1\",\"message\":\"Doors open at nine.\",\"created_time\":\"2026-03-01T08:00:00+0000\","
                + "\"full_picture\":\"" + picture + "\",\"type\":\"photo\",\"link\":\"https://www.facebook.com/501/posts/1\","
                + "\"from\":{\"name\":\"Harbour Days\",\"id\":\"501\"},"
                + "\"likes\":{\"summary\":{\"total_count\":12,\"has_liked\":true}},\"comments\":{\"summary\":{\"total_count\":3}}},"
                + "{\"id\":\"501_2\",\"message\":\"Tickets are sold out.\",\"created_time\":\"2026-02-20T12:00:00+0000\",\"type\":\"status\","
                + "\"from\":{\"name\":\"Harbour Days\",\"id\":\"501\"},"
                + "\"likes\":{\"summary\":{\"total_count\":4}},\"comments\":{\"summary\":{\"total_count\":0}}}]}"));
        TestSupport.idle();

        RecyclerView list = page.getView().findViewById(R.id.common_recycler_id);
        // Both posts are laid out at once because the h3000dp qualifier gives the test a tall
        // screen.
        assertEquals(2, list.getChildCount());
        View photoPost = list.getChildAt(0);
        assertEquals("Harbour Days", ((TextView) photoPost.findViewById(R.id.feed_person_name)).getText().toString());
        assertEquals("Doors open at nine.", ((TextView) photoPost.findViewById(R.id.feed_post_text)).getText().toString());
        // The counts come from the summary totals in the answer: 12 likes and 3 comments.
        assertEquals("12 likes", ((TextView) photoPost.findViewById(R.id.feed_post_likes_text)).getText().toString());
        assertEquals("3 comments", ((TextView) photoPost.findViewById(R.id.feed_post_comments_text)).getText().toString());
        // The status post has no full_picture, so its image view is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.feed_post_image).getVisibility());

        // The first post has has_liked true, so its like icon sends an unlike, which is a DELETE
        // to /501_1/likes.
        click(photoPost, R.id.feed_like_icon);
        assertEquals(requests + 2, mGraphRequests.size());
        assertTrue(lastGraphRequest(), lastGraphRequest().contains("graphPath: /501_1/likes, graphObject: null, httpMethod: DELETE"));
        // The second post has no has_liked, so its icon sends a like, which is a POST to
        // /501_2/likes.
        click(list.getChildAt(1), R.id.feed_like_icon);
        assertTrue(lastGraphRequest(), lastGraphRequest().contains("graphPath: /501_2/likes, graphObject: null, httpMethod: POST"));

        // Tapping a post's text opens its link in the web page.
        click(photoPost, R.id.feed_post_text);
        WebViewInfoActivity link = Robolectric.buildActivity(WebViewInfoActivity.class, shadowOf(mHome).getNextStartedActivity()).setup().get();
        assertEquals("https://www.facebook.com/501/posts/1", shadowOf((WebView) link.findViewById(R.id.webView_id)).getLastLoadedUrl());

        // A post without a link opens the web page showing its no-data text, with the web view
        // hidden.
        click(list.getChildAt(1), R.id.feed_post_text);
        WebViewInfoActivity noLink = Robolectric.buildActivity(WebViewInfoActivity.class, shadowOf(mHome).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, noLink.findViewById(R.id.webview_nodata_text_id).getVisibility());
        assertEquals(View.GONE, noLink.findViewById(R.id.webView_id).getVisibility());

        // Tapping the photo opens the image viewer, whose drawable is set once the image has
        // loaded.
        click(photoPost, R.id.feed_post_image);
        ImageDisplayActivity image = Robolectric.buildActivity(ImageDisplayActivity.class, shadowOf(mHome).getNextStartedActivity()).setup().get();
        ImageView full = image.findViewById(R.id.image_display_image_id);
        TestSupport.waitFor(() -> full.getDrawable() != null);
        assertNotNull(full.getDrawable());
    }

    @Test
    public void twitterTabShowsTheEventsTimeline() throws Exception {
        NewsFeedTwitterFragment page = showTab(2, NewsFeedTwitterFragment.class);

        // The Twitter tab's view is itself a web view, and it loads the timeline address from
        // resources.
        assertEquals(page.getString(R.string.twitter_timeline_url), shadowOf((WebView) page.getView()).getLastLoadedUrl());
    }
}
