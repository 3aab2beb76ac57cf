/*
 * Tests the news-feed tab of NavigationMenuActivity under Robolectric, against an EventServer that
 * setUp starts and tearDown stops. openFeed writes the login preferences, SessionManager flags and
 * cached Realm event rows, builds home and clicks into the feed, so every test starts on a loaded
 * list. Tests read rows through feedList and text. They read or edit the server's posts through
 * post, which returns the JsonObject held inside server.data, so an edit made before openFeed
 * changes what the app loads. Posting tests leave home for FeedActionActivity and then bring home
 * back through restart, start and resume.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.activity.FeedActionActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.models.realmPojo.EventFeatureSettingsModel;
import com.selvelor.selvelor_new.models.response.EventsInfoResponse;
import com.selvelor.selvelor_new.models.response.FeedResponse;
import com.selvelor.selvelor_new.utils.SessionManager;

import eventserver.EventServer;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The feed tab of the news feed page and posting to it, against the event server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class FeedTest {
    private EventServer mServer;
    /**
     * Kept in a field, not a local, because openPostScreen and the lambdas given to
     * TestSupport.waitFor read it.
     */
    private ActivityController<NavigationMenuActivity> mHome;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        TestSupport.grantMandatoryPermissions();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * asha (attending event 101, its event info cached) opens the news feed from the bottom bar
     * and waits for the server's posts.
     */
    static ActivityController<NavigationMenuActivity> openFeed(boolean guest) throws Exception {
        // Everything home reads at setup is written first: the stored login, the session flags for
        // conference 101 and membership, and the cached event with one feature, ID 4, marked as a
        // shown menu feature. Only the guest flag is set later, after setup and before the feed
        // tab is clicked.
        TestSupport.app().getSharedPreferences("LoginResponseDetailsPreference", 0).edit()
                .putString("UserName", "asha").putString("Password", "rain-47").putInt("PersonId", 1).commit();
        SessionManager session = SessionManager.getInstance();
        session.setIsUserLoggedIn(true, TestSupport.app());
        session.setConferenceId(101, TestSupport.app());
        session.setMyEventOrCommunity(true, TestSupport.app());
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.createOrUpdateObjectFromJson(EventsInfoResponse.class, "{\"ConferenceId\":101,\"ConferenceName\":\"Harbour Days\",\"ConferenceBanner\":\"\"}");
            realm.createOrUpdateAllFromJson(EventFeatureSettingsModel.class, "[{\"EventFeatureMasterID\":4,\"FeatureText\":\"News Feed\",\"MenuFeature\":true,\"Show\":true}]");
        });
        ActivityController<NavigationMenuActivity> home = Robolectric.buildActivity(NavigationMenuActivity.class).setup();
        session.setIsGuestLogin(guest, TestSupport.app());
        TestSupport.click(home.get().findViewById(R.id.newsFeed_bottom_text_icon_id));
        // feedList is null until the feed page inflates, so the null check comes first. Returning
        // once a row is laid out lets callers index rows directly.
        TestSupport.waitFor(() -> feedList(home.get()) != null && feedList(home.get()).getChildCount() > 0);
        return home;
    }

    /**
     * Searches the whole activity for common_recycler_id, so it finds the first view with that ID,
     * or null before the feed page exists.
     */
    static RecyclerView feedList(Activity home) {
        return (RecyclerView) home.findViewById(R.id.common_recycler_id);
    }

    /** The text of a view inside a post row. */
    static String text(Activity home, int row, int id) {
        // row is an index among laid-out child views, not an adapter position. A row that is not
        // laid out makes getChildAt return null, and the call then throws.
        return ((TextView) feedList(home).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The server's row of a post. */
    static JsonObject post(EventServer server, int statusId) {
        // Scans the server's feeds array in order. The object returned is the one inside
        // server.data, so adding a property to it changes what the server sends. Returns null when
        // no row has that StatusId.
        for (JsonElement row : server.data.getAsJsonArray("feeds")) {
            if (row.getAsJsonObject().get("StatusId").getAsInt() == statusId) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject post(int statusId) {
        return post(mServer, statusId);
    }

    @Test
    public void feedShowsTheEventsPostsNewestFirst() throws Exception {
        mHome = openFeed(false);
        RecyclerView list = feedList(mHome.get());

        // Only laid-out rows count as children, and the h3000dp screen set on the class is tall
        // enough for both posts. The server holds three feed rows, as the empty-post test counts,
        // yet two show here. Row 0 is StatusId 3, the post the other tests edit.
        assertEquals(2, list.getChildCount());
        assertEquals("Tomas Berg", text(mHome.get(), 0, R.id.feed_person_name));
        assertEquals("My sensor talk moved to hall B, 2 pm.", text(mHome.get(), 0, R.id.feed_post_text));
        assertEquals("1 likes", text(mHome.get(), 0, R.id.feed_post_likes_text));
        assertEquals("Welcome to the conference! Badges are at the north entrance.", text(mHome.get(), 1, R.id.feed_post_text));
        assertEquals("3 likes", text(mHome.get(), 1, R.id.feed_post_likes_text));
        assertEquals("6 comments", text(mHome.get(), 1, R.id.feed_post_comments_text));
        // The exact age depends on the real clock, so only the suffix is checked.
        assertTrue(text(mHome.get(), 1, R.id.feed_posted_time).endsWith(" ago"));
        assertEquals(2, Realm.getDefaultInstance().where(FeedResponse.class).findAll().size());
    }

    @Test
    public void anAfternoonPostWithATSeparatorShowsItsAge() throws Exception {
        // The default zone is global to the JVM, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // The phone's clock shows 3 pm; the post is five minutes old.
        TimeZone.setDefault(new SimpleTimeZone((int) (15 - now / 3600000 % 24) * 3600000, "PM"));
        try {
            // The date is formatted in the new zone, five minutes before now. At a local 15:40 it
            // writes 15:35, an afternoon hour in the HH field of the T-separated pattern.
            post(3).addProperty("Date", new SimpleDateFormat("dd-MM-yyyy'T'HH:mm:ss SSS", Locale.ENGLISH).format(new Date(now - 300000)));
            mHome = openFeed(false);
            assertEquals("5m ago", text(mHome.get(), 0, R.id.feed_posted_time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aCommentWithAnUnreadableDateStillShowsWhoWroteIt() throws Exception {
        // Gives the first comment of post 3 a date with a space instead of the T and no seconds or
        // milliseconds.
        post(3).getAsJsonArray("Comments").get(0).getAsJsonObject().addProperty("Date", "02-03-2026 10:20");
        mHome = openFeed(false);
        RecyclerView comments = feedList(mHome.get()).getChildAt(0).findViewById(R.id.feed_comments_recyclerview);
        // The name part still shows while the age part comes out empty. That leaves the double
        // space and the trailing space in the expected label.
        assertEquals("by Priya Das  before ", ((TextView) comments.getChildAt(0).findViewById(R.id.feed_comment_person_name)).getText().toString());
    }

    @Test
    public void aPostShowsAtMostFourOfItsComments() throws Exception {
        mHome = openFeed(false);
        RecyclerView list = feedList(mHome.get());

        RecyclerView comments = list.getChildAt(1).findViewById(R.id.feed_comments_recyclerview);
        // The counter of this post says six comments, but only four comment rows lay out. The
        // array fixes their expected order.
        assertEquals(4, comments.getChildCount());
        String[] byFirstName = {"Is there coffee there too?", "The queue is short now.", "Front rows are free.", "Yes, next to the badges."};
        for (int row = 0; row < 4; row++) {
            assertEquals(byFirstName[row], ((TextView) comments.getChildAt(row).findViewById(R.id.feed_comment_message)).getText().toString());
        }
        RecyclerView fewComments = list.getChildAt(0).findViewById(R.id.feed_comments_recyclerview);
        assertEquals(1, fewComments.getChildCount());
    }

    @Test
    public void likeLikesThePostAndAgainTakesTheLikeBack() throws Exception {
        mHome = openFeed(false);

        // The label changes only after the server answers. Post 3's LikedBy array on the server
        // grows from one entry to two.
        TestSupport.click(feedList(mHome.get()).getChildAt(0).findViewById(R.id.feed_like_layout));
        TestSupport.waitFor(() -> text(mHome.get(), 0, R.id.feed_post_likes_text).equals("2 likes"));
        assertEquals(2, post(3).getAsJsonArray("LikedBy").size());

        TestSupport.click(feedList(mHome.get()).getChildAt(0).findViewById(R.id.feed_like_layout));
        TestSupport.waitFor(() -> text(mHome.get(), 0, R.id.feed_post_likes_text).equals("1 likes"));
    }

    /** Opens the post screen from the feed's action button. */
    private FeedActionActivity openPostScreen() {
        // Robolectric records a started activity without launching it, so the intent is captured,
        // checked and used to build FeedActionActivity by hand. Home is paused and stopped first,
        // as it is when covered, so callers can bring it back with restart, start and resume.
        TestSupport.click(mHome.get().findViewById(R.id.floatingButton_feed_main_id));
        Intent next = shadowOf(mHome.get()).getNextStartedActivity();
        assertEquals(FeedActionActivity.class.getName(), next.getComponent().getClassName());
        mHome.pause().stop();
        return Robolectric.buildActivity(FeedActionActivity.class, next).setup().get();
    }

    @Test
    public void aPostedTextShowsFirstInTheFeed() throws Exception {
        mHome = openFeed(false);
        FeedActionActivity post = openPostScreen();

        ((EditText) post.findViewById(R.id.editText_post_feed_id)).setText("Lunch is served on deck 2.");
        TestSupport.click(post.findViewById(R.id.button_feed_action_submit_id));
        TestSupport.waitFor(post::isFinishing);
        // Restarting home stands for the return from the post screen. The new text is waited for
        // because it arrives after the resume.
        mHome.restart().start().resume();

        TestSupport.waitFor(() -> text(mHome.get(), 0, R.id.feed_post_text).equals("Lunch is served on deck 2."));
        assertEquals("Asha Menon", text(mHome.get(), 0, R.id.feed_person_name));
        // The server stores the new post as StatusId 4, the next after the seeded rows, under the
        // conference set in openFeed.
        assertEquals(101, post(4).get("ConferenceId").getAsInt());
    }

    /** Posts a camera photo from the post screen and comes back to the feed; the JPEG the app sends of it. */
    private byte[] postCameraPhoto(Bitmap photo) throws Exception {
        // The capture intent is answered with RESULT_OK and the bitmap in the data extra, and the
        // preview layout must show before submit. The returned bytes come from compressing the
        // same bitmap as JPEG at quality 80. Callers compare them byte for byte with what the
        // server stored, so the check holds only while the app encodes the photo the same way.
        FeedActionActivity post = openPostScreen();
        TestSupport.click(post.findViewById(R.id.textView_feed_action_camera_id));
        Intent camera = shadowOf(post).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_feed_photo_layout_id).getVisibility());
        TestSupport.click(post.findViewById(R.id.button_feed_action_submit_id));
        TestSupport.waitFor(post::isFinishing);
        mHome.restart().start().resume();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        return jpeg.toByteArray();
    }

    /** A GET of the image path: its status, and its JPEG when there is one. */
    private static byte[] get(String imagePath, int status) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("http://" + imagePath).build()).execute()) {
            assertEquals(status, response.code());
            if (status != 200) {
                return null;
            }
            assertEquals("image/jpeg", response.header("Content-Type"));
            return response.body().bytes();
        }
    }

    @Test
    public void aCameraPhotoGoesWithThePost() throws Exception {
        mHome = openFeed(false);
        byte[] square = postCameraPhoto(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        byte[] wide = postCameraPhoto(Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888));

        // The two sizes give different JPEGs, so each image path must serve its own post's photo:
        // StatusId 4 is square and 5 is wide.
        assertFalse(Arrays.equals(square, wide));
        assertArrayEquals(square, get(post(4).get("ImagePath").getAsString(), 200));
        assertArrayEquals(wide, get(post(5).get("ImagePath").getAsString(), 200));
        get(post(4).get("ImagePath").getAsString().replace("4.jpg", "9.jpg"), 404);
        // The feed's first row draws the newest post's photo, twice as wide as it is high.
        TestSupport.waitFor(() -> {
            // Glide loads asynchronously, so the wait lasts until the view holds a
            // GlideBitmapDrawable sized like post 5's 16 by 8 bitmap.
            Drawable photo = ((ImageView) feedList(mHome.get()).getChildAt(0).findViewById(R.id.feed_post_image)).getDrawable();
            return photo instanceof GlideBitmapDrawable && photo.getIntrinsicWidth() == 2 * photo.getIntrinsicHeight();
        });
    }

    @Test
    public void anEmptyPostIsRefusedAndCancelCloses() throws Exception {
        mHome = openFeed(false);
        FeedActionActivity post = openPostScreen();

        // Submitting with no text and no photo only shows a toast. idleFor lets the toast post.
        TestSupport.click(post.findViewById(R.id.button_feed_action_submit_id));
        TestSupport.idleFor(500);
        assertEquals(post.getString(R.string.empty_post_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        // Still three seeded rows, so nothing was sent.
        assertEquals(3, mServer.data.getAsJsonArray("feeds").size());

        TestSupport.click(post.findViewById(R.id.button_feed_action_cancel_id));
        assertTrue(post.isFinishing());
    }

    @Test
    public void guestsGetNoPostButton() throws Exception {
        mHome = openFeed(true);

        assertEquals(View.GONE, mHome.get().findViewById(R.id.floatingButton_feed_main_id).getVisibility());
        assertEquals(mHome.get().getString(R.string.guest_login_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonMembersAreAskedToRegister() throws Exception {
        mHome = openFeed(false);
        // Membership is turned off only after the feed has opened, so the change is seen when the
        // pager moves to its third page.
        SessionManager.getInstance().setMyEventOrCommunity(false, TestSupport.app());

        ((ViewPager) mHome.get().findViewById(R.id.newsFeed_viewpager)).setCurrentItem(2);
        assertEquals(mHome.get().getString(R.string.please_registered), ShadowToast.getTextOfLatestToast());
    }
}
