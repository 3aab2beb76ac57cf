/*
 * Opens drawer pages by number through EventPages.open on the home screen of the user with
 * PersonId 1, and checks each page against the server and Realm. mPage holds the fragment of the
 * current page, so view, type and error always look inside it. Validation is checked by clicking
 * without waiting, because a refused form only sets an EditText error. Sent forms go through send,
 * which waits for the server's toast, and are then found as rows of the server's tables. The
 * notification and directory tests follow the data on to the page that shows it.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.onesignal.OneSignal;
import com.selvelor.selvelor_new.activity.PartnersInformationPage;
import com.selvelor.selvelor_new.models.response.DirectoryDataModel;
import com.selvelor.selvelor_new.models.response.PartnersResponseModel;

import eventserver.EventServer;

import io.realm.Realm;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Partners, Q and A, add people (then in the directory), the admin pages (a notification then on
 * the notification page) and FAQ / venue map, opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private EventServer mServer;
    private NavigationMenuActivity mHome;
    /**
     * Set by each test to the page it opened last; the helpers dereference it, so they throw if no
     * page was opened.
     */
    private Fragment mPage;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        mHome = EventPages.home(mServer, "asha");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Looks only inside the current page's view, so an id from another page or the activity
     * returns null.
     */
    private View view(int id) {
        return mPage.getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * String.valueOf turns a missing error into the text null, so comparing against a message
     * fails as a mismatch instead of throwing.
     */
    private String error(int id) {
        return String.valueOf(((EditText) view(id)).getError());
    }

    /** Sends with the button and waits for the server's answer. */
    private void send(int button) throws Exception {
        // Reset first, so a toast left from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        TestSupport.click(view(button));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void partnersOfTheEventOpenTheirInformationPage() throws Exception {
        // Drawer page 6 lists two partners and also saves both to Realm; each list item is the
        // partner's name as a string.
        mPage = EventPages.open(mHome, 6);
        ListView list = (ListView) view(R.id.list_page_list_id);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, Realm.getDefaultInstance().where(PartnersResponseModel.class).findAll().size());
        assertEquals("Nordlys", list.getAdapter().getItem(1));

        // Clicking the second partner starts an intent with companyId 502; the default of 0 would
        // show the extra was missing.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(mHome).getNextStartedActivity();
        assertEquals(502, next.getIntExtra("companyId", 0));
        PartnersInformationPage info = Robolectric.buildActivity(PartnersInformationPage.class, next).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.textView_desc_id)).getText().toString().contains("sensors for cold places"));
    }

    @Test
    public void askedQuestionIsKeptAndListed() throws Exception {
        // On the question page, drawer page 7, each item joins the question and its answer with a
        // newline.
        mPage = EventPages.open(mHome, 7);
        ListView list = (ListView) view(R.id.list_page_list_id);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("Will the talks be recorded?\nYes, on the event page.", list.getAdapter().getItem(0));

        // An empty question gets the required error; once filled, the question appears as the
        // second item without an answer line and is stored with PersonId 1.
        TestSupport.click(view(R.id.button_ask_id));
        assertEquals("This field is required", error(R.id.editText_question_id));
        type(R.id.editText_question_id, "Is there parking?");
        TestSupport.click(view(R.id.button_ask_id));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Is there parking?", list.getAdapter().getItem(1));
        assertEquals(1, EventPages.row(mServer, "questions", "Question", "Is there parking?").get("PersonId").getAsInt());
    }

    @Test
    public void addedPersonJoinsTheEventsDirectory() throws Exception {
        // Drawer page 42: with the last name empty that field gets the required error, then a
        // cut-off address gets the e-mail error, and only the complete form is sent.
        mPage = EventPages.open(mHome, 42);
        type(R.id.editText_first_name_id, "Lena");
        type(R.id.editText_email_id, "lena.fox@example.org");
        type(R.id.editText_company_id, "Tidewater Labs");
        TestSupport.click(view(R.id.button_add_people_id));
        assertEquals("This field is required", error(R.id.editText_last_name_id));
        type(R.id.editText_last_name_id, "Fox");
        type(R.id.editText_email_id, "lena.fox@");
        TestSupport.click(view(R.id.button_add_people_id));
        assertEquals("Please enter a valid e-mail address", error(R.id.editText_email_id));
        type(R.id.editText_email_id, "lena.fox@example.org");
        send(R.id.button_add_people_id);

        assertEquals("The person has been added", ShadowToast.getTextOfLatestToast());
        JsonObject person = EventPages.row(mServer, "people", "Email", "lena.fox@example.org");
        // Joining four columns checks them in one assertion: last name, company, participation
        // type Attendees and event 101.
        assertEquals("Fox Tidewater Labs Attendees 101", person.get("LastName").getAsString() + " " + person.get("CompanyName").getAsString()
                + " " + person.get("ParticiPationType").getAsString() + " " + person.get("ConferenceId").getAsInt());
        // The directory icon loads the directory into Realm; the wait ends once the added person
        // is stored there.
        TestSupport.click(mHome.findViewById(R.id.directory_bottom_text_icon_id));
        TestSupport.waitFor(() -> Realm.getDefaultInstance().where(DirectoryDataModel.class).equalTo("FirstName", "Lena").findFirst() != null);
    }

    @Test
    public void adminNotificationAndEmailAreSent() throws Exception {
        // Drawer page 43 sends a notification and refuses a missing title before anything is sent.
        mPage = EventPages.open(mHome, 43);
        type(R.id.editText_admin_message_id, "Doors open at nine.");
        TestSupport.click(view(R.id.button_admin_send_id));
        assertEquals("This field is required", error(R.id.editText_admin_title_id));
        type(R.id.editText_admin_title_id, "Day two");
        send(R.id.button_admin_send_id);
        assertEquals("The notification has been sent", ShadowToast.getTextOfLatestToast());
        JsonObject notification = EventPages.row(mServer, "notifications", "Title", "Day two");
        // The stored notification carries the message and event 101, joined in one string for a
        // single check.
        assertEquals("Doors open at nine. 101", notification.get("Message").getAsString() + " " + notification.get("ConferenceId").getAsInt());
        // Opening a push with FeatureId 0 starts the home screen; that screen is built from the
        // started intent, and the wait passes when its recycler lists four items.
        OneSignal.openNotification("Doors open at nine.", new JSONObject("{\"FeatureId\":0}"));
        NavigationMenuActivity fromPush = Robolectric.buildActivity(NavigationMenuActivity.class, shadowOf(mHome).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) fromPush.findViewById(R.id.common_page_recycler_id);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        // Drawer page 44 reuses the title and message fields for an e-mail, with the hint Subject,
        // and the server stores it in adminEmails by subject.
        mPage = EventPages.open(mHome, 44);
        assertEquals("Subject", ((EditText) view(R.id.editText_admin_title_id)).getHint());
        type(R.id.editText_admin_title_id, "Slides");
        type(R.id.editText_admin_message_id, "The slides are online.");
        send(R.id.button_admin_send_id);
        assertEquals("The e-mail has been sent", ShadowToast.getTextOfLatestToast());
        assertEquals("The slides are online.", EventPages.row(mServer, "adminEmails", "Subject", "Slides").get("Message").getAsString());
    }

    @Test
    public void faqAndVenueMapShowTheEventsPages() throws Exception {
        // Drawer pages 21 and 22 each show a web page of event 101; each wait passes once the
        // WebView's last loaded URL equals the page's expected address.
        for (String[] page : new String[][]{{"21", "https://events.example.org/101/faq"}, {"22", "https://events.example.org/101/venue-map"}}) {
            mPage = EventPages.open(mHome, Integer.parseInt(page[0]));
            WebView webView = (WebView) view(R.id.common_web_view_id);
            TestSupport.waitFor(() -> page[1].equals(shadowOf(webView).getLastLoadedUrl()));
        }
    }
}
