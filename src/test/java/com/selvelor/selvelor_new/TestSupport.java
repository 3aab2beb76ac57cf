package com.selvelor.selvelor_new;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;

import eventserver.EventServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for Robolectric's paused looper with ButterKnife and Retrofit. */
public final class TestSupport {
    private TestSupport() {}

    /** The permissions PermissionManagerActivity asks for. */
    public static final String[] MANDATORY = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * ButterKnife's DebouncingOnClickListener keeps a static 'enabled' flag that it re-sets with
     * view.post(); Robolectric drops pending runnables between tests while the flag survives.
     */
    public static void resetButterKnifeDebounce() {
        try {
            Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the mandatory permissions; the phone then reports its device id, as a device does. */
    public static void grantMandatoryPermissions() {
        shadowOf(app()).grantPermissions(MANDATORY);
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
    }

    /** Click, then run what the click posted. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Retrofit 2.9 picks its platform from System.getProperty("java.vm.name") ("Dalvik" = Android).
     * Initialise retrofit2.Platform (once per sandbox) while the property says Dalvik, so callbacks
     * run on the main looper as on a device, then put it back.
     */
    public static void retrofitCallbacksOnMainLooper() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * What every screen test needs: the event server stand-in on loopback (the app's base URL
     * setting points at it), Retrofit calling back on the main looper, the Facebook SDK started
     * by its init provider as the merged manifest would on a device, a signed package, and
     * ButterKnife's clicks on.
     */
    public static EventServer startApp() throws Exception {
        resetButterKnifeDebounce();
        retrofitCallbacksOnMainLooper();
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // An installed package is signed, as on a device.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("3082012f")};
        return EventServer.start();
    }

    /** Runs the main looper until the condition holds (server calls and async Realm writes run on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            idleFor(20);
            Thread.sleep(10);
        }
    }

    /** The dialog of this type shown last (Google Play services' error dialog may come after it). */
    public static <T extends Dialog> T latestDialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getName() + " shown");
    }

    /** The message of the support-library alert dialog shown last. */
    public static String latestDialogMessage() {
        TextView message = latestDialog(AlertDialog.class).findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** The classes of the activities this activity started, the latest first (consumes them). */
    public static List<String> started(Activity activity) {
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return started;
    }

    /** The manager's fragments, each followed by those of its child manager. */
    public static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            fragments.add(fragment);
            if (fragment.isAdded()) {
                fragments.addAll(fragments(fragment.getChildFragmentManager()));
            }
        }
        return fragments;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
