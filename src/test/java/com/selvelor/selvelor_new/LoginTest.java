/*
 * Drives the login screen under Robolectric against an EventServer that each test starts in setUp
 * and stops in tearDown. The login helper fills both fields and clicks the button. Each test then
 * waits on a condition and checks one of: where the activity went, what SessionManager and Realm
 * hold, or which toast, field error or dialog shows. Offline cases clear the ConnectivityManager's
 * active network so the screen must decide without the server. The forgot-password and help tests
 * reach their dialog and the welcome slider from the same screen.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import com.applozic.mobicomkit.Applozic;

import com.selvelor.selvelor_new.activity.LogInActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.activity.WelcomeSliderIntroActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login with user name and password against the event server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Started by TestSupport.startApp in setUp and stopped in tearDown; one test stops it before
     * logging in to make the request fail.
     */
    private EventServer mServer;
    private LogInActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The server starts and the permissions are granted before the activity is built, because
        // setup() runs the activity through its creation callbacks.
        mServer = TestSupport.startApp();
        TestSupport.grantMandatoryPermissions();
        mActivity = Robolectric.buildActivity(LogInActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * findViewById's generic return is assigned to EditText, so the id must name an EditText or
     * the caller gets a ClassCastException.
     */
    private EditText field(int id) {
        return mActivity.findViewById(id);
    }

    /**
     * Both fields are set before the click because the click handler reads them; nothing is
     * awaited here, so callers wait for the outcome themselves.
     */
    private void login(String userName, String password) {
        field(R.id.login_user_name_id).setText(userName);
        field(R.id.login_password_id).setText(password);
        TestSupport.click(mActivity.findViewById(R.id.login_button));
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensHome() throws Exception {
        login("tomas", "kite-93");
        // The answer arrives asynchronously, so the started intent is read only once the activity
        // is finishing.
        TestSupport.waitFor(() -> mActivity.isFinishing());

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(NavigationMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SessionManager.getInstance().getIsUserLoggedInStatus(mActivity));
        // The user logged in here has PersonId 2 on the server; the session must hold that id, and
        // Realm must hold the LoginResponse with the matching last name.
        assertEquals(2, SessionManager.getInstance().getPersonId(mActivity));
        LoginResponse stored = Realm.getDefaultInstance().where(LoginResponse.class).findFirst();
        assertEquals("Berg", stored.getLastName());
    }

    @Test
    public void aPhoneWithoutDeviceIdLogsIn() throws Exception {
        // The device id is cleared on the shadow TelephonyManager, then the activity is rebuilt so
        // the new screen reads the null id while it is created; the test passes only if login
        // still finishes.
        shadowOf(mActivity.getSystemService(TelephonyManager.class)).setDeviceId(null);
        mActivity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login("tomas", "kite-93");
        TestSupport.waitFor(() -> mActivity.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeTheServer() {
        // With an empty user name the error lands on the user-name field; with a filled name and
        // an empty password it lands on the password field, and neither attempt starts an
        // activity.
        login("", "kite-93");
        assertEquals(mActivity.getString(R.string.userName_field_error_msg), field(R.id.login_user_name_id).getError().toString());
        login("tomas", "");
        assertEquals(mActivity.getString(R.string.password_field_error_msg), field(R.id.login_password_id).getError().toString());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void successRegistersTheChatUser() throws Exception {
        login("asha", "rain-47");
        // Chat registration follows the login answer, so the test waits until Applozic has a user;
        // its id is this user's PersonId, 1, as a string.
        TestSupport.waitFor(() -> Applozic.getInstance(mActivity).getUser() != null);
        assertEquals("1", Applozic.getInstance(mActivity).getUser().getUserId());
    }

    @Test
    public void offlineLoginChecksTheStoredLogin() throws Exception {
        // A first online login leaves a LoginResponse in Realm; only afterwards is the network
        // removed, so the rebuilt screen has a stored login to compare against.
        login("asha", "rain-47");
        TestSupport.waitFor(() -> mActivity.isFinishing());
        shadowOf(mActivity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        mActivity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // Offline the check answers at once without waitFor: a wrong password keeps the activity
        // open with the login_invalid toast, and the stored password finishes it and starts the
        // home screen.
        login("asha", "wrong");
        assertFalse(mActivity.isFinishing());
        assertEquals(mActivity.getString(R.string.login_invalid), ShadowToast.getTextOfLatestToast());
        login("asha", "rain-47");
        assertTrue(mActivity.isFinishing());
        assertEquals(NavigationMenuActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineLoginWithNothingStoredSaysSo() {
        // Without a network and with no stored login, the screen can only show the first-time
        // no-internet dialog.
        shadowOf(mActivity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login("asha", "rain-47");
        assertEquals(mActivity.getString(R.string.dialog_message_no_Internet_first_time), TestSupport.latestDialogMessage());
    }

    /** Opens the forgot password dialog and submits the e-mail. */
    private AlertDialog forgotPassword(String email) {
        TestSupport.click(mActivity.findViewById(R.id.textView_forgot_password));
        // Google Play services' error dialog may show after it.
        AlertDialog dialog = null;
        // Keeps the last shown dialog that holds the e-mail field and skips any other dialog; if
        // none matches, dialog stays null and the setText below throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.editTextForgotPassword) != null) {
                dialog = (AlertDialog) shown;
            }
        }
        ((EditText) dialog.findViewById(R.id.editTextForgotPassword)).setText(email);
        TestSupport.click(dialog.findViewById(R.id.button_forgot_submit_id));
        return dialog;
    }

    @Test
    public void forgotPasswordSendsItToAKnownEmail() throws Exception {
        AlertDialog dialog = forgotPassword("tomas.berg@example.org");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // A known address gets the password_sent toast, and the dialog closes.
        assertEquals(mActivity.getString(R.string.password_sent), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordRefusesAnEmptyOrUnknownEmail() throws Exception {
        // An empty address is refused locally: the field gets an error and no toast appears, so
        // nothing reached the server.
        AlertDialog dialog = forgotPassword("");
        assertEquals(mActivity.getString(R.string.forgot_password_empty_text_error_msg),
                ((EditText) dialog.findViewById(R.id.editTextForgotPassword)).getError().toString());
        assertNull(ShadowToast.getLatestToast());

        ((EditText) dialog.findViewById(R.id.editTextForgotPassword)).setText("nobody@example.org");
        TestSupport.click(dialog.findViewById(R.id.button_forgot_submit_id));
        // An unknown address goes to the server, which answers incorrect_email; the dialog stays
        // open for another try.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mActivity.getString(R.string.incorrect_email), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void helpOpensTheWelcomeSliderWhichReturnsHere() {
        TestSupport.click(mActivity.findViewById(R.id.text_view_help_id));
        Intent help = shadowOf(mActivity).getNextStartedActivity();
        // The slider is built from the intent the help link started, and it is marked as not the
        // task root before setup so it sees that it was opened over another screen.
        ActivityController<WelcomeSliderIntroActivity> slider = Robolectric.buildActivity(WelcomeSliderIntroActivity.class, help);
        shadowOf(slider.get()).setIsTaskRoot(false);
        WelcomeSliderIntroActivity activity = slider.setup().get();
        Button next = activity.findViewById(R.id.welcome_slider_next_button_id);
        // Clicking next until the slider finishes walks every slide; no started intent afterwards
        // shows it went back instead of opening a new screen.
        while (!activity.isFinishing()) {
            TestSupport.click(next);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("tomas", "kite-94");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast text is the server's own message rather than a string resource, and no screen
        // opens.
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void aLoginRequestThatFailsOnTheNetworkSaysSo() throws Exception {
        // The server is stopped while the active network stays in place, so the screen thinks it
        // is online and reports internet_not_available from the failed request.
        mServer.stop();
        login("tomas", "kite-93");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(mActivity.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
