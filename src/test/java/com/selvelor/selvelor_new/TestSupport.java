package com.selvelor.selvelor_new;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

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

    public static void grantMandatoryPermissions() {
        shadowOf(app()).grantPermissions(MANDATORY);
    }

    /** Click, then run what the click posted. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
