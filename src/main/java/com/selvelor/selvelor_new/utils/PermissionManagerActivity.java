/*
 * Gate activity that checks three runtime permissions (phone state, and reading and writing
 * external storage) each time it resumes. It requests only the missing ones, and only once, and
 * forwards to LogInActivity when all are granted. A denied or cancelled request shows a dialog
 * whose OK button finishes the activity. A static callback registered through
 * setPermissionCallback is told the outcome, and while one is set the activity also finishes right
 * after notifying it.
 */
package com.selvelor.selvelor_new.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.selvelor.selvelor_new.activity.LogInActivity;

import java.util.ArrayList;

public class PermissionManagerActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results arriving with any other code are
     * ignored.
     */
    private static final int ID_MANDATORY_REQUEST = 1;

    private static final String[] MANDATORY_PERMISSIONS = new String[]
            {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    public interface PermissionCallback {

        void onPermissionGranted(boolean grant);

    }

    /**
     * Static, so it outlives each activity instance and stays registered until replaced; nothing
     * here clears it.
     */
    private static PermissionCallback sPermissionCallback;

    // Set once the permissions are asked for, so closing the system prompt does not ask again.
    private boolean mIsPermissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // nothing to do if it has all the mandatory permissions
        if (hasMandatoryPermissions(this)) {
            startMainActivity();
        } else if (!mIsPermissionRequested) {
            // otherwise, request the missing mandatory permissions, once
            mIsPermissionRequested = true;
            // Only the permissions still missing are requested, so ones already granted are not
            // prompted again.
            ActivityCompat.requestPermissions(this, getPendingMandatoryPermissions(), ID_MANDATORY_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {

            case ID_MANDATORY_REQUEST: {
                boolean granted = true;

                // An empty result array, which the platform delivers when the request is
                // cancelled, counts as denied; otherwise a single entry that is not granted is
                // enough to deny.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                } else {
                    granted = false;
                }

                // With a callback registered, finish is called here, but the branch below still
                // runs, so LogInActivity may still be started or the dialog shown.
                if (null != sPermissionCallback) {
                    sPermissionCallback.onPermissionGranted(granted);
                    finish();
                }

                if (granted) {
                    startMainActivity();
                } else {
                    showPermissionDialog();
                }
            }
        }

    }

    /**
     * Filters MANDATORY_PERMISSIONS down to those not yet granted, keeping their order; the array
     * is empty when all are granted.
     */
    private String[] getPendingMandatoryPermissions() {
        ArrayList<String> perms = new ArrayList<>();

        for (String perm : MANDATORY_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                perms.add(perm);
            }
        }

        return perms.toArray(new String[0]);
    }

    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Pressing OK dismisses the dialog and finishes this activity.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setMessage("Missing permissions. Please grant permission to use this application. Closing the app");
        alertDialog.show();
    }

    /**
     * Static check usable from any activity; true only when every mandatory permission is granted,
     * stopping at the first one that is not.
     */
    public static boolean hasMandatoryPermissions(Activity context) {
        boolean ret = true;

        for (String perm : MANDATORY_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, LogInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing here keeps back navigation from LogInActivity from returning to the permission
        // screen.
        finish();
    }

    public static void setPermissionCallback(PermissionCallback permissionCallback) {
        sPermissionCallback = permissionCallback;
    }

}
