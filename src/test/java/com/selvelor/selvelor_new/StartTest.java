/*
 * Starts the app the way the launcher would and checks which screen the start screen opens for
 * each stored session state, network state and permission grant. It also covers the permission
 * screen and the update dialog on home. launch resolves the launcher activity from the manifest,
 * drives it through its lifecycle, lets 1.5 seconds of scheduled work run and returns the intent
 * it started, or null when it started none. mSplash keeps that activity so later checks can read
 * its toasts, dialogs and finishing state. Session flags live in SessionManager, so tests set them
 * before launch.
 */
package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.activity.LogInActivity;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.activity.SplashScreenActivity;
import com.selvelor.selvelor_new.activity.WelcomeSliderIntroActivity;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.utils.PermissionManagerActivity;
import com.selvelor.selvelor_new.utils.SessionManager;

import eventserver.EventServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher activity, as the manifest declares it, and where it routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private EventServer mServer;
    private Activity mSplash;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startApp();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Starts the manifest's launcher activity and returns the activity it opens next. */
    private Intent launch() throws Exception {
        Intent launcher = TestSupport.app().getPackageManager()
                .getLaunchIntentForPackage(TestSupport.app().getPackageName());
        assertNotNull("the manifest declares a launcher activity", launcher);
        // The class comes from the resolved intent, so the test follows whichever activity the
        // manifest declares.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(splash, launcher).create();
        mSplash = controller.get();
        // As on a device, an activity that finishes in onCreate is not resumed.
        if (!mSplash.isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // Routing can happen in delayed work, so 1.5 seconds of main-thread time pass before the
        // test reads what was started.
        TestSupport.idleFor(1500);
        return shadowOf(mSplash).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> expected, Intent next) {
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutReturningUserReachesTheLoginScreen() throws Exception {
        TestSupport.grantMandatoryPermissions();
        // Setting the first-time flag to true is what marks a returning user here; without it the
        // welcome slider opens instead, as the next test shows.
        SessionManager.getInstance().setIsFirstTimeLogIn(true, TestSupport.app());

        Intent next = launch();
        assertOpens(LogInActivity.class, next);

        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_user_name_id).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_password_id).getVisibility());
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }

    @Test
    public void firstLaunchShowsTheWelcomeSliderOnceThenLogin() throws Exception {
        TestSupport.grantMandatoryPermissions();
        Intent next = launch();
        assertOpens(WelcomeSliderIntroActivity.class, next);

        WelcomeSliderIntroActivity slider = Robolectric.buildActivity(WelcomeSliderIntroActivity.class, next).setup().get();
        Button button = slider.findViewById(R.id.welcome_slider_next_button_id);
        // Each click advances the slider, and the loop ends when it finishes after its last page,
        // however many pages there are.
        while (!slider.isFinishing()) {
            TestSupport.click(button);
        }
        assertOpens(LogInActivity.class, shadowOf(slider).getNextStartedActivity());
        // A second launch goes straight to login, so finishing the slider records that it was
        // shown.
        assertOpens(LogInActivity.class, launch());
    }

    @Test
    public void loggedInUserLogsInAgainAndGoesHome() throws Exception {
        TestSupport.grantMandatoryPermissions();
        // Stored credentials for tomas let the start screen log in again for the user.
        LoginResponse stored = new Gson().fromJson("{'UserName':'tomas','Password':'kite-93'}", LoginResponse.class);
        SessionManager.getInstance().storeLoginDetails(stored, TestSupport.app());
        SessionManager.getInstance().setIsUserLoggedIn(true, TestSupport.app());
        SessionManager.getInstance().setIsFirstTimeLogIn(true, TestSupport.app());

        assertOpens(NavigationMenuActivity.class, launch());
        // The answer to that login sets the session's PersonId to tomas's 2.
        TestSupport.waitFor(() -> SessionManager.getInstance().getPersonId(TestSupport.app()) == 2);
    }

    @Test
    public void offlineLoggedInUserWithNoStoredLoginIsTold() throws Exception {
        TestSupport.grantMandatoryPermissions();
        SessionManager.getInstance().setIsUserLoggedIn(true, TestSupport.app());
        SessionManager.getInstance().setIsFirstTimeLogIn(true, TestSupport.app());
        // With no active network and no stored login, nothing starts and a toast reports the
        // error.
        shadowOf(TestSupport.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        assertNull(launch());
        assertEquals(mSplash.getString(R.string.error_message_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSplashRoutesOnceAndOnlyWhileShown() throws Exception {
        TestSupport.grantMandatoryPermissions();
        SessionManager.getInstance().setIsFirstTimeLogIn(true, TestSupport.app());
        // Pausing right after setup leaves the splash not shown, so the delayed routing starts
        // nothing.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.pause();
        TestSupport.idleFor(1500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Even after two resumes, the started list holds a single login start, so routing happens
        // once.
        splash.resume().pause().resume();
        TestSupport.idleFor(1500);
        assertEquals(Collections.singletonList(LogInActivity.class.getName()), TestSupport.started(splash.get()));
    }

    @Test
    public void offlineLoggedOutUserGetsTheNoInternetDialog() throws Exception {
        TestSupport.grantMandatoryPermissions();
        SessionManager.getInstance().setIsFirstTimeLogIn(true, TestSupport.app());
        ConnectivityManager connectivity = TestSupport.app().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored before the second retry.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertEquals(null, launch());
        AlertDialog dialog = TestSupport.latestDialog(AlertDialog.class);
        assertEquals(mSplash.getString(R.string.dialog_message_no_Internet_first_time), TestSupport.latestDialogMessage());

        // Retry while still offline asks again; once online it goes on to login.
        TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AlertDialog again = TestSupport.latestDialog(AlertDialog.class);
        // A retry while still offline replaces the dialog with a new one that is showing.
        assertTrue(again != dialog && again.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        TestSupport.click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.idleFor(1500);
        assertOpens(LogInActivity.class, shadowOf(mSplash).getNextStartedActivity());
    }

    @Test
    public void cancelOnTheNoInternetDialogCloses() throws Exception {
        TestSupport.grantMandatoryPermissions();
        shadowOf(TestSupport.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        // The negative button closes the start screen.
        TestSupport.click((TestSupport.latestDialog(AlertDialog.class)).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(mSplash.isFinishing());
    }

    @Test
    public void missingPermissionsOpenThePermissionScreen() throws Exception {
        // No permissions were granted, so the permission screen opens first.
        Intent next = launch();
        assertOpens(PermissionManagerActivity.class, next);

        PermissionManagerActivity screen = Robolectric.buildActivity(PermissionManagerActivity.class, next).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // The screen requests three permissions together.
        assertEquals(3, asked.length);
        TestSupport.grantMandatoryPermissions();
        // All three results are 0, which is PackageManager.PERMISSION_GRANTED, so the screen goes
        // on to login.
        screen.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0});
        assertOpens(LogInActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionsExplainThenClose() throws Exception {
        ActivityController<PermissionManagerActivity> controller = Robolectric.buildActivity(PermissionManagerActivity.class).setup();
        PermissionManagerActivity screen = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        // A single denial keeps the screen open so it can explain.
        screen.onRequestPermissionsResult(1, asked, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertFalse(screen.isFinishing());
        // The screen resumes as the system prompt closes, and does not ask again.
        controller.pause().resume();
        // The request object is unchanged, so resuming made no new request.
        assertSame(request, shadowOf(screen).getLastRequestedPermission());

        AlertDialog dialog = TestSupport.latestDialog(AlertDialog.class);
        // Confirming the explanation closes the screen, and login is never started.
        TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
        assertFalse(TestSupport.started(screen).contains(LogInActivity.class.getName()));
    }

    @Test
    public void aNewerAndroidVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        TestSupport.grantMandatoryPermissions();
        SessionManager.getInstance().setIsUserLoggedIn(true, TestSupport.app());
        // The server's seeded version is not newer than the installed one, so no dialog appears.
        assertFalse(homeShowsTheUpdateDialog());
        ((JsonObject) mServer.table("apps").get(0)).addProperty("AndroidVersion", "1.17");
        // 1.17 is newer than the installed 1.16, so home shows the update dialog.
        assertTrue(homeShowsTheUpdateDialog());
    }

    @Test
    public void anOlderAndroidVersionWithFewerDigitsShowsNoUpdateDialog() throws Exception {
        TestSupport.grantMandatoryPermissions();
        SessionManager.getInstance().setIsUserLoggedIn(true, TestSupport.app());
        // The installed 1.16 is newer than 1.9.
        ((JsonObject) mServer.table("apps").get(0)).addProperty("AndroidVersion", "1.9");
        // Read as a decimal or as a string, 1.9 would come out ahead of 1.16. No dialog here
        // therefore shows the check compares the parts after the dot as whole numbers, 16 against
        // 9.
        assertFalse(homeShowsTheUpdateDialog());
    }

    /** Opens home, where the version check runs, and waits a while for the update dialog. */
    private boolean homeShowsTheUpdateDialog() throws Exception {
        // Resetting drops dialogs from earlier home activities, so only this one's dialogs are
        // searched.
        ShadowDialog.reset();
        Robolectric.buildActivity(NavigationMenuActivity.class).setup();
        String update = TestSupport.app().getString(R.string.app_update_msg);
        // Polls for up to 3 seconds of wall time, letting 20 ms of main-thread work run on each
        // turn, so a false answer always costs the full 3 seconds.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            TestSupport.idleFor(20);
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a framework alert dialog whose message is the update text counts, so other
                // dialogs on home are ignored.
                if (dialog instanceof android.app.AlertDialog && update.contentEquals(
                        ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText())) {
                    return true;
                }
            }
        }
        return false;
    }
}
