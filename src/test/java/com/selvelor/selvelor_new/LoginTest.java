package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selvelor.selvelor_new.activity.LogInActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.utils.SessionManager;

import eventserver.EventServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login with user name and password against the event server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private EventServer mServer;
    private LogInActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        TestSupport.grantMandatoryPermissions();
        mActivity = Robolectric.buildActivity(LogInActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void login(String userName, String password) {
        ((EditText) mActivity.findViewById(R.id.login_user_name_id)).setText(userName);
        ((EditText) mActivity.findViewById(R.id.login_password_id)).setText(password);
        TestSupport.click(mActivity.findViewById(R.id.login_button));
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensHome() throws Exception {
        login("tomas", "kite-93");
        TestSupport.waitFor(() -> mActivity.isFinishing());

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(NavigationMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SessionManager.getInstance().getIsUserLoggedInStatus(mActivity));
        assertEquals(2, SessionManager.getInstance().getPersonId(mActivity));
        LoginResponse stored = Realm.getDefaultInstance().where(LoginResponse.class).findFirst();
        assertEquals("Berg", stored.getLastName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("tomas", "kite-94");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
