/*
 * Tests GuestLoginActivity's Facebook, Google and LinkedIn sign-ins under Robolectric. Each test
 * opens the screen and clicks a provider button. It then answers the started sign-in activity with
 * a token, waits for the screen to finish, and checks three things: home was started, the session
 * is flagged as a guest, and the Realm LoginResponse holds the last name the server matched to
 * that token. Two more tests follow paths that never reach home: Facebook-only mode and a token
 * the server does not know.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.FacebookActivityResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.linkedin.platform.LISessionManager;
import com.selvelor.selvelor_new.activity.GuestLoginActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.utils.SessionManager;

import eventserver.EventServer;

import io.realm.Realm;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Guest login: each sign-in hands back a token, which the server's guest login checks. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    private EventServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        TestSupport.grantMandatoryPermissions();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // The LinkedIn access token is set through a static call, so it is cleared here to keep it
        // out of later tests.
        LISessionManager.setAccessToken(null);
    }

    private GuestLoginActivity open(boolean facebookOnly) {
        Intent intent = new Intent(TestSupport.app(), GuestLoginActivity.class);
        if (facebookOnly) {
            // The fblogin extra switches the screen to Facebook-only mode, which starts the
            // sign-in at setup without a click.
            intent.putExtra("fblogin", true);
        }
        return Robolectric.buildActivity(GuestLoginActivity.class, intent).setup().get();
    }

    /** Answers the sign-in activity the guest screen started, then waits for the screen to close. */
    private void signInWith(GuestLoginActivity activity, Intent result) throws Exception {
        // Takes the pending sign-in intent off the queue and answers it with RESULT_OK. If no
        // sign-in activity was started, started is null and this throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        TestSupport.waitFor(activity::isFinishing);
    }

    private void assertGuestAtHome(GuestLoginActivity activity, String lastName) {
        // getNextStartedActivity returns null when nothing was started, so a login that never
        // opens home fails here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SessionManager.getInstance().isGuestLogin(activity));
        assertEquals(lastName, Realm.getDefaultInstance().where(LoginResponse.class).findFirst().getLastName());
    }

    @Test
    public void facebookTokenLogsInAsGuest() throws Exception {
        GuestLoginActivity activity = open(false);
        TestSupport.click(activity.findViewById(R.id.guest_fb_id));
        // Peeking leaves the intent queued for signInWith, while its content is used to build the
        // Facebook result.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        signInWith(activity, FacebookActivityResult.signedIn(started, "fb-token-lena"));

        assertGuestAtHome(activity, "Fox");
        assertEquals(3, SessionManager.getInstance().getLogInSocialType(activity));
    }

    @Test
    public void googleTokenLogsInAsGuest() throws Exception {
        GuestLoginActivity activity = open(false);
        TestSupport.click(activity.findViewById(R.id.guest_google_id));
        signInWith(activity, new Intent().putExtra("googleSignInAccount", googleAccount("google-token-ravi")));

        assertGuestAtHome(activity, "Iyer");
    }

    @Test
    public void linkedInTokenLogsInAsGuest() throws Exception {
        // The token is set before the screen opens, so the LinkedIn click needs no answered
        // activity and the test just waits for the finish.
        LISessionManager.setAccessToken("linkedin-token-mia");
        GuestLoginActivity activity = open(false);
        TestSupport.click(activity.findViewById(R.id.guest_linkedIn_id));
        TestSupport.waitFor(activity::isFinishing);

        assertGuestAtHome(activity, "Chen");
    }

    @Test
    public void facebookOnlyModeClosesAfterItsLoginWithoutTheServer() throws Exception {
        GuestLoginActivity activity = open(true);
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        signInWith(activity, FacebookActivityResult.signedIn(started, "fb-token-lena"));

        // Home was never started, and the users table still has its two seeded rows, so no guest
        // was registered.
        assertFalse(TestSupport.started(activity).contains(NavigationMenuActivity.class.getName()));
        assertEquals("no guest was registered", 2, mServer.table("users").size());
    }

    @Test
    public void unknownTokenKeepsTheGuestOnTheScreen() throws Exception {
        GuestLoginActivity activity = open(false);
        TestSupport.click(activity.findViewById(R.id.guest_google_id));
        // Answers the sign-in like signInWith but without waiting for a finish, since the screen
        // should stay. idleFor gives the server's reply time to arrive.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", googleAccount("forged-token")));
        TestSupport.idleFor(1000);

        assertFalse(activity.isFinishing());
        assertFalse(SessionManager.getInstance().getIsUserLoggedInStatus(activity));
    }

    /** The account Google's sign-in activity hands back, carrying an id token. */
    private static GoogleSignInAccount googleAccount(String idToken) throws Exception {
        // Builds the account through its non-public twelve-argument constructor, made reachable
        // with setAccessible.
        Constructor<GoogleSignInAccount> constructor = GoogleSignInAccount.class.getDeclaredConstructor(int.class,
                String.class, String.class, String.class, String.class, android.net.Uri.class, String.class,
                long.class, String.class, List.class, String.class, String.class);
        constructor.setAccessible(true);
        GoogleSignInAccount account = constructor.newInstance(3, "4711", idToken, null, null, null, null,
                Long.MAX_VALUE / 1000, "obfuscated", Collections.<Scope>emptyList(), null, null);
        // Confirms that the argument order puts the token where getIdToken reads it.
        assertEquals(idToken, account.getIdToken());
        return account;
    }
}
