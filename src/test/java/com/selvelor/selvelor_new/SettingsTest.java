/*
 * Opens the settings screen as Asha. It checks that the notification switches mirror the server's
 * notification settings, and that change password updates the server, the stored login and the
 * next login. setUp waits for the preference fragment to attach to its container before keeping
 * it. tap clicks a row of the fragment's list by position and then idles, so each test follows a
 * tap with checks on the preferences or on the dialog the tap opened.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.selvelor.selvelor_new.activity.LogInActivity;
import com.selvelor.selvelor_new.activity.SettingsActivity;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.utils.AppConstants;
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

/** Settings of Asha: notification preferences from and to the server, and change password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private EventServer mServer;
    private SettingsActivity mSettings;
    private PreferenceFragment mPreferences;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
        EventPages.home(mServer, "asha");
        // The Title extra becomes the action bar title, which the end of setUp checks.
        mSettings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(TestSupport.app(), SettingsActivity.class).putExtra("Title", "Settings")).setup().get();
        // The fragment is added only after setup returns, so it is looked up once it exists.
        TestSupport.waitFor(() -> mSettings.getFragmentManager().findFragmentById(R.id.settings_container_id) != null);
        mPreferences = (PreferenceFragment) mSettings.getFragmentManager().findFragmentById(R.id.settings_container_id);
        assertEquals("Settings", mSettings.getSupportActionBar().getTitle());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Taps the row of the settings list. */
    private void tap(int position) {
        ((ListView) mPreferences.getView().findViewById(android.R.id.list)).performItemClick(null, position, position);
        // Idling lets the click's handlers run, along with any dialog they open, before the test
        // reads them.
        TestSupport.idle();
    }

    private boolean checked(String key) {
        return ((SwitchPreference) mPreferences.findPreference(key)).isChecked();
    }

    @Test
    public void notificationPreferencesShowAndSaveTheServersSettings() throws Exception {
        // The switches start from the server's values: meeting requests on, meeting emails off.
        assertTrue(checked(AppConstants.MEETINGS_REQUEST_KEY));
        assertFalse(checked(AppConstants.MEETINGS_MEETING_EMAIL_KEY));
        // Row 2 is the meeting email switch, and tapping it turns the switch on.
        tap(2);
        assertTrue(checked(AppConstants.MEETINGS_MEETING_EMAIL_KEY));
        // The change is saved to the server row for PersonId 1. Message emails stay off in that
        // saved row, so the save sends the other switches' values unchanged.
        TestSupport.waitFor(() -> EventPages.row(mServer, "notificationSettings", "PersonId", "1").get("ReceiveMeetingEmails").getAsBoolean());
        assertFalse(EventPages.row(mServer, "notificationSettings", "PersonId", "1").get("ReceiveMessageEmails").getAsBoolean());
    }

    /** Opens change password, types the passwords and waits for the server's answer. */
    private void changePassword(String oldPassword, String newPassword) throws Exception {
        // Row 5 opens the change password dialog.
        tap(5);
        AlertDialog dialog = TestSupport.latestDialog(AlertDialog.class);
        ((EditText) dialog.findViewById(R.id.editText_old_password_id)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.editText_new_password_id)).setText(newPassword);
        // Clearing earlier toasts makes the wait below end only on this attempt's answer.
        ShadowToast.reset();
        TestSupport.click(dialog.findViewById(R.id.button_change_password_id));
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void changePasswordNeedsTheOldOneAndIsUsedByTheNextLogin() throws Exception {
        changePassword("rain-48", "sun-12");
        // A wrong old password gets the server's refusal and leaves the stored password rain-47
        // untouched.
        assertEquals("The old password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertEquals("rain-47", EventPages.row(mServer, "users", "UserName", "asha").get("Password").getAsString());

        changePassword("rain-47", "sun-12");
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // After a successful change, the new password is kept both in shared data and in the Realm
        // login record.
        assertEquals("sun-12", SessionManager.getInstance().getSharedData("Password", mSettings));
        assertEquals("sun-12", Realm.getDefaultInstance().where(LoginResponse.class).findFirst().getPassword());

        // A fresh login with the new password succeeds, which shows as the login screen finishing.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name_id)).setText("asha");
        ((EditText) login.findViewById(R.id.login_password_id)).setText("sun-12");
        TestSupport.click(login.findViewById(R.id.login_button));
        TestSupport.waitFor(login::isFinishing);
    }
}
