package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
}
