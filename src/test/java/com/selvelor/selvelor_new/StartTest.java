package com.selvelor.selvelor_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selvelor.selvelor_new.activity.LogInActivity;
import com.selvelor.selvelor_new.utils.PermissionManagerActivity;
import com.selvelor.selvelor_new.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher activity, as the manifest declares it, routes a returning user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.resetButterKnifeDebounce();
        TestSupport.retrofitCallbacksOnMainLooper();
    }

    /** Starts the manifest's launcher activity and returns the activity it opens next. */
    private Intent launch() throws Exception {
        Intent launcher = TestSupport.app().getPackageManager()
                .getLaunchIntentForPackage(TestSupport.app().getPackageName());
        assertNotNull("the manifest declares a launcher activity", launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(splash, launcher).create();
        // As on a device, an activity that finishes in onCreate is not resumed.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        TestSupport.idleFor(1500);
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void loggedOutReturningUserReachesTheLoginScreen() throws Exception {
        TestSupport.grantMandatoryPermissions();
        SessionManager.getInstance().setIsFirstTimeLogIn(true, TestSupport.app());

        Intent next = launch();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());

        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_user_name_id).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_password_id).getVisibility());
        assertTrue(login.findViewById(R.id.login_button).isShown());
    }

    @Test
    public void missingPermissionsOpenThePermissionScreen() throws Exception {
        Intent next = launch();
        assertEquals(PermissionManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
