/*
 * The start: runs the event server stand-in and the app's launcher activity under Robolectric (the
 * app's host here), as a user starts it on a new phone, and prints which screen shows and what it
 * shows. Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package eventserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvelor.selvelor_new.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        EventServer server = TestSupport.startApp();
        System.out.println("Event server stand-in: " + server.baseUrl());
        PackageManager packageManager = TestSupport.app().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(TestSupport.app().getPackageName());
        // The splash asks for the permissions first; the user grants them on that screen.
        for (int screen = 0; intent != null && screen < 4; screen++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            Activity activity = controller.get();
            // As on a device, an activity that finishes in onCreate is not resumed.
            if (!activity.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            TestSupport.idleFor(1500);
            show(activity);
            if (activity.getClass().getSimpleName().equals("PermissionManagerActivity")) {
                System.out.println("  (the user grants the permissions)");
                TestSupport.grantMandatoryPermissions();
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                activity.onRequestPermissionsResult(1, asked, new int[asked.length]);
            }
            View next = activity.findViewById(com.selvelor.selvelor_new.R.id.welcome_slider_next_button_id);
            while (next != null && !activity.isFinishing()) {
                System.out.println("  (the user taps " + ((TextView) next).getText() + ")");
                TestSupport.click(next);
            }
            intent = activity.isFinishing() ? next(activity) : null;
        }
        server.stop();
    }

    private static Intent next(Activity activity) {
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), activity.getResources());
    }

    private static void print(View view, Resources resources) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String name = view.getId() > 0 ? resources.getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.trim().isEmpty()) {
                System.out.println("  " + name + ": " + shown.trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), resources);
            }
        }
    }
}
