/*
 * Opens the profile page for a given person id while signed in as tomas, and checks what it shows
 * from the event server and where its buttons lead. open builds the activity from an intent
 * carrying PersonId and MyProfile, then waits until the name is filled in, the sign that the
 * server's answer arrived. clicked taps a view and returns the intent of the activity that the tap
 * started. The feedback test also reads the server's stored data directly to confirm the comment
 * was saved.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.selvelor.selvelor_new.activity.ImageDisplayActivity;
import com.selvelor.selvelor_new.activity.MeetingRequestActivity;
import com.selvelor.selvelor_new.activity.UserProfileActivity2;
import com.selvelor.selvelor_new.activity.WebViewInfoActivity;
import com.selvelor.selvelor_new.utils.SessionManager;

import eventserver.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profiles in event 101 as tomas (PersonId 2); Priya Nair (PersonId 3) was rated 4 once. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private EventServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        PeopleSupport.signIn("tomas", "kite-93");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private UserProfileActivity2 open(String personId, boolean myProfile) throws Exception {
        // PersonId travels as a string extra, and MyProfile selects the layout for the user's own
        // profile.
        Intent intent = new Intent(TestSupport.app(), UserProfileActivity2.class).putExtra("PersonId", personId).putExtra("MyProfile", myProfile);
        UserProfileActivity2 profile = Robolectric.buildActivity(UserProfileActivity2.class, intent).setup().get();
        // An empty name means the profile request has not answered yet.
        TestSupport.waitFor(() -> text(profile, R.id.profile_user_name_id).length() > 0);
        return profile;
    }

    private static String text(UserProfileActivity2 profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static Intent clicked(UserProfileActivity2 profile, int id) {
        TestSupport.click(profile.findViewById(id));
        // Robolectric removes each recorded start as it is read, so every call sees only what this
        // tap started, and gets null if the tap started nothing.
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void showsThePersonsDetailsFromTheServer() throws Exception {
        UserProfileActivity2 profile = open("3", false);
        assertEquals("Priya Nair", text(profile, R.id.profile_user_name_id));
        assertEquals("Research Director", text(profile, R.id.user_designation_id));
        assertEquals("Tidewater Labs", text(profile, R.id.user_company_id));
        assertEquals("Works on coastal sensing networks.", text(profile, R.id.user_profile_contentDescription_id));
        // The single stored rating of 4 is shown as it is; the comparison uses a small tolerance
        // because the bar holds a float.
        assertEquals(4f, ((RatingBar) profile.findViewById(R.id.ratting_bar_id)).getRating(), 0.01f);

        // The user's own profile: no rating yet, and no chat, meeting or feedback with oneself.
        UserProfileActivity2 mine = open("2", true);
        assertEquals("Tomas Berg", text(mine, R.id.profile_user_name_id));
        assertEquals(View.GONE, mine.findViewById(R.id.ratting_layout_id).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_features_id).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.floatingButton_main_id).getVisibility());
    }

    @Test
    public void linksAndPhotoOpenTheirPages() throws Exception {
        UserProfileActivity2 profile = open("3", false);
        Intent linkedIn = clicked(profile, R.id.user_profile_linkedIn_id);
        assertEquals(WebViewInfoActivity.class.getName(), linkedIn.getComponent().getClassName());
        // The LinkedIn address goes to the web page in the SocialKey extra, and the photo's full
        // image URL goes to the image viewer in imgfull.
        assertEquals("https://www.linkedin.com/in/priya-nair", linkedIn.getStringExtra("SocialKey"));
        Intent photo = clicked(profile, R.id.circular_user_image);
        assertEquals(ImageDisplayActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://photos.example.org/priya-nair.jpg", photo.getStringExtra("imgfull"));

        // Priya has no Twitter link: the web page shows its no-data text.
        Intent twitter = clicked(profile, R.id.user_profile_twitter_id);
        // The Twitter tap still opens the web page, which then has no link to load.
        WebViewInfoActivity page = Robolectric.buildActivity(WebViewInfoActivity.class, twitter).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.webview_nodata_text_id).getVisibility());
        // So does the page started with no extras.
        page = Robolectric.buildActivity(WebViewInfoActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.webview_nodata_text_id).getVisibility());
    }

    @Test
    public void chatIsForMembersOnly() throws Exception {
        // The member flag is kept in SessionManager's shared state; chat opens the conversation
        // screen with the person's id and display name only while the flag is true.
        SessionManager.getInstance().setMyEventOrCommunity(true, TestSupport.app());
        UserProfileActivity2 profile = open("3", false);
        Intent chat = clicked(profile, R.id.linearLayout_chat_id);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("userId"));
        assertEquals("Priya Nair", chat.getStringExtra("displayName"));

        SessionManager.getInstance().setMyEventOrCommunity(false, TestSupport.app());
        // Once the flag is false, the same tap starts nothing and a toast asks the user to
        // register instead.
        assertNull(clicked(profile, R.id.linearLayout_chat_id));
        assertEquals(profile.getString(R.string.please_registered), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meetingAndFeedbackButtons() throws Exception {
        UserProfileActivity2 profile = open("3", false);
        // The main floating button reveals the meeting button, which starts a meeting request for
        // the person shown.
        TestSupport.click(profile.findViewById(R.id.floatingButton_main_id));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.floatingButton_meeting_id).getVisibility());
        Intent meeting = clicked(profile, R.id.floatingButton_meeting_id);
        assertEquals(MeetingRequestActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("3", meeting.getStringExtra("PersonId"));

        TestSupport.click(profile.findViewById(R.id.floatingButton_feedback_id));
        // The feedback dialog's views are reached through the root view of its comment field.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.editTextFeedBack).getRootView();
        EditText comment = dialog.findViewById(R.id.editTextFeedBack);
        TestSupport.click(dialog.findViewById(R.id.button_event_feedback_submit_id));
        // Submitting with an empty comment sets an error message on the comment field.
        assertEquals(profile.getString(R.string.empty_feedbackMessage), comment.getError().toString());
        ((RatingBar) dialog.findViewById(R.id.event_info_ratting_id)).setRating(2);
        comment.setText("Good answers.");
        TestSupport.click(dialog.findViewById(R.id.button_event_feedback_submit_id));
        RatingBar rating = profile.findViewById(R.id.ratting_bar_id);
        // The profile rating becomes the average of the earlier rating 4 and the new 2, (4 + 2) /
        // 2 = 3, so waiting for 3 shows that the server took this feedback.
        TestSupport.waitFor(() -> rating.getRating() == 3f);
        assertEquals(profile.getString(R.string.person_feedback_sent), ShadowToast.getTextOfLatestToast());
        // The comment itself is stored in the server's personFeedback table.
        assertTrue(mServer.data.getAsJsonArray("personFeedback").toString().contains("\"Comment\":\"Good answers.\""));
    }
}
