package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.activity.PartnersInformationPage;
import com.selvelor.selvelor_new.fragment.PartnersMainPge;
import com.selvelor.selvelor_new.models.response.PartnersResponseModel;

import eventserver.EventServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Partners, Q and A, add people, the admin pages and FAQ / venue map, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private EventServer mServer;
    private NavigationMenuActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        mHome = EventPages.home(mServer, "asha");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void partnersOfTheEventOpenTheirInformationPage() throws Exception {
        PartnersMainPge page = EventPages.open(mHome, 6);
        ListView list = (ListView) page.getView().findViewById(R.id.list_page_list_id);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, Realm.getDefaultInstance().where(PartnersResponseModel.class).findAll().size());
        assertEquals("Nordlys", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(mHome).getNextStartedActivity();
        assertEquals(502, next.getIntExtra("companyId", 0));
        PartnersInformationPage info = Robolectric.buildActivity(PartnersInformationPage.class, next).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.textView_desc_id)).getText().toString().contains("sensors for cold places"));
    }

    private static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    /** Sends with the button and waits for the server's answer. */
    private static void send(Fragment page, int button) throws Exception {
        ShadowToast.reset();
        TestSupport.click(page.getView().findViewById(button));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void askedQuestionIsKeptAndListed() throws Exception {
        Fragment page = EventPages.open(mHome, 7);
        ListView list = (ListView) page.getView().findViewById(R.id.list_page_list_id);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("Will the talks be recorded?\nYes, on the event page.", list.getAdapter().getItem(0));

        TestSupport.click(page.getView().findViewById(R.id.button_ask_id));
        assertEquals("This field is required", ((EditText) page.getView().findViewById(R.id.editText_question_id)).getError().toString());
        type(page, R.id.editText_question_id, "Is there parking?");
        TestSupport.click(page.getView().findViewById(R.id.button_ask_id));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Is there parking?", list.getAdapter().getItem(1));
        assertEquals(1, EventPages.row(mServer, "questions", "Question", "Is there parking?").get("PersonId").getAsInt());
    }

    @Test
    public void addedPersonJoinsTheEventsDirectory() throws Exception {
        Fragment page = EventPages.open(mHome, 42);
        String[] values = {"Dr", "Lena", "Fox", "lena.fox@", "+47 555 0101", "Tidewater Labs", "Researcher"};
        int[] ids = {R.id.editText_salutation_id, R.id.editText_first_name_id, R.id.editText_last_name_id, R.id.editText_email_id,
                R.id.editText_mobile_id, R.id.editText_company_id, R.id.editText_designation_id};
        for (int index = 0; index < ids.length; index++) {
            type(page, ids[index], values[index]);
        }
        TestSupport.click(page.getView().findViewById(R.id.button_add_people_id));
        assertEquals("Please enter a valid e-mail address", ((EditText) page.getView().findViewById(R.id.editText_email_id)).getError().toString());
        type(page, R.id.editText_email_id, "lena.fox@example.org");
        send(page, R.id.button_add_people_id);

        assertEquals("The person has been added", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject person = EventPages.row(mServer, "directory", "Email", "lena.fox@example.org");
        assertEquals("Lena Fox", person.get("FullName").getAsString());
        assertEquals(101, person.get("ConferenceId").getAsInt());
        assertEquals("Attendees", person.get("ParticiPationType").getAsString());
        assertEquals("", ((EditText) page.getView().findViewById(R.id.editText_first_name_id)).getText().toString());
    }

    @Test
    public void adminNotificationAndEmailAreSent() throws Exception {
        Fragment page = EventPages.open(mHome, 43);
        type(page, R.id.editText_admin_message_id, "Doors open at nine.");
        TestSupport.click(page.getView().findViewById(R.id.button_admin_send_id));
        assertEquals("This field is required", ((EditText) page.getView().findViewById(R.id.editText_admin_title_id)).getError().toString());
        type(page, R.id.editText_admin_title_id, "Day two");
        send(page, R.id.button_admin_send_id);
        assertEquals("The notification has been sent", ShadowToast.getTextOfLatestToast());
        assertEquals("Doors open at nine.", EventPages.row(mServer, "notifications", "Title", "Day two").get("Message").getAsString());
        assertEquals(101, EventPages.row(mServer, "notifications", "Title", "Day two").get("ConferenceId").getAsInt());

        page = EventPages.open(mHome, 44);
        assertEquals("Subject", ((EditText) page.getView().findViewById(R.id.editText_admin_title_id)).getHint().toString());
        type(page, R.id.editText_admin_title_id, "Slides");
        type(page, R.id.editText_admin_message_id, "The slides are online.");
        send(page, R.id.button_admin_send_id);
        assertEquals("The e-mail has been sent", ShadowToast.getTextOfLatestToast());
        assertEquals("The slides are online.", EventPages.row(mServer, "adminEmails", "Subject", "Slides").get("Message").getAsString());
    }

    @Test
    public void faqAndVenueMapShowTheEventsPages() throws Exception {
        for (String[] page : new String[][]{{"21", "https://events.example.org/101/faq"}, {"22", "https://events.example.org/101/venue-map"}}) {
            WebView webView = (WebView) EventPages.open(mHome, Integer.parseInt(page[0])).getView().findViewById(R.id.common_web_view_id);
            TestSupport.waitFor(() -> page[1].equals(shadowOf(webView).getLastLoadedUrl()));
        }
    }
}
