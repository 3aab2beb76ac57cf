/*
 * Splash screen that decides, after a fixed delay, which screen opens next. onCreate hands over to
 * PermissionManagerActivity when mandatory permissions are missing and gets the singleton helpers.
 * onResume starts the delay each time and onPause cancels any pending run, so leaving and
 * returning restarts the wait. With no network and no logged-in user, a dialog offers to try again
 * or close instead. When the delay ends, SessionManager flags, network state and the stored
 * LoginResponse choose between the intro slider, the main navigation screen and the login screen.
 */
package com.selvelor.selvelor_new.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.PermissionManagerActivity;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.RealmResults;

public class SplashScreenActivity extends BaseActivity {

    private InternetStatus mInternetStatus;
    private RealmDBUtility mRealmDBUtility;
    private SessionManager mSessionManager;
    private RealmResults<LoginResponse> mRealmResults;
    private Handler mHandler;
    private AlertDialog mAlterDialog;
    @BindView(R.id.splash_root_layout_id)
    LinearLayout mLinearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ButterKnife.bind(this);
        // From Lollipop on, the layout draws behind the status bar while keeping stable insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        checkPermissions();
        mInternetStatus = InternetStatus.getInstance();
        mSessionManager = SessionManager.getInstance();
        mRealmDBUtility = RealmDBUtility.getInstance();

    }

    @Override
    protected void onResume() {
        super.onResume();
        startSplashTimer();
    }

    private void checkPermissions() {
        if (!PermissionManagerActivity.hasMandatoryPermissions(this)) {
            Intent intent = new Intent(this, PermissionManagerActivity.class);
            // The splash finishes so the user is not returned to it, and PermissionManagerActivity
            // takes over.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void startSplashTimer() {
        // Only the case of no network and no login blocks here; a logged-in user continues offline
        // and is checked against stored data when the delay ends.
        if (!InternetStatus.isNetworkAvailable(this) && !mSessionManager.getIsUserLoggedInStatus(this)) {
            showDialogView();
        } else {
            startTimer();
        }
    }

    private void startTimer() {
        // Dismisses the no-internet dialog when its Try again button leads here.
        if (mAlterDialog != null) {
            mAlterDialog.dismiss();
        }
        // The Handler is created once and reused, so onPause can cancel everything it posted.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first launch is recorded before the intro opens, so the next launch skips
                // the intro.
                if (!mSessionManager.getIsFirstTimeLogin(SplashScreenActivity.this)) {
                    mSessionManager.setIsFirstTimeLogIn(true, SplashScreenActivity.this);
                    startActivity(new Intent(SplashScreenActivity.this, WelcomeSliderIntroActivity.class));
                } else if (mSessionManager.getIsUserLoggedInStatus(SplashScreenActivity.this)) {

                    // Online non-guest users are logged in again through RealmDBUtility before
                    // entering. Online guests enter only with a nonzero social login type.
                    if (InternetStatus.isNetworkAvailable(SplashScreenActivity.this) && !mSessionManager.isGuestLogin(SplashScreenActivity.this)) {
                        mRealmDBUtility.doLogin(SplashScreenActivity.this);
                        startActivity(new Intent(SplashScreenActivity.this,NavigationMenuActivity.class));
                    }
                    else if (InternetStatus.isNetworkAvailable(SplashScreenActivity.this) && mSessionManager.isGuestLogin(SplashScreenActivity.this) && mSessionManager.getLogInSocialType(SplashScreenActivity.this) != 0){
                        startActivity(new Intent(SplashScreenActivity.this, NavigationMenuActivity.class));
                    }
                    else {
                        // Otherwise the last stored LoginResponse must carry the session's person
                        // id to enter. A mismatch, or no stored login, shows an error toast instead.
                        LoginResponse loginResponseObj = null;
                        try {
                            mRealmResults = mRealmDBUtility.getAllFields(LoginResponse.class);
                            // The loop keeps the last stored LoginResponse.
                            if ((mRealmResults != null) && (mRealmResults.size() > 0)) {
                                for (LoginResponse loginResponse : mRealmResults) {
                                    loginResponseObj = loginResponse;
                                }
                            }
                            if (loginResponseObj != null && loginResponseObj.getPersonId() == mSessionManager.getPersonId(SplashScreenActivity.this)) {
                                startActivity(new Intent(SplashScreenActivity.this,NavigationMenuActivity.class));
                            } else {
                                showToast(getResourcesString(R.string.error_message_wrong));
                            }
                        } catch (NullPointerException exception) {
                            exception.printStackTrace();
                        }
                    }

                } else {
                    startActivity(new Intent(SplashScreenActivity.this, LogInActivity.class));
                }
                // Every branch, including the error toast, ends by finishing the splash.
                finish();
            }
        }, AppConstants.SPLASH_SCREEN_TIME_OUT);
    }


    /**
     * Try again reruns the network and login check, which either shows a new dialog or starts the
     * timer. Cancel closes the splash.
     */
    private void showDialogView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_no_Internet));
        builder.setMessage(getString(R.string.dialog_message_no_Internet_first_time));
        String positiveText = getString(R.string.try_again);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startSplashTimer();
            }
        });
        String negativeText = getString(android.R.string.cancel);
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Kept so startTimer can dismiss it once the check passes.
        mAlterDialog = builder.create();
        mAlterDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts the timer again.
        if (mHandler != null) {
            // Passing null removes every callback and message on this handler, which includes the
            // pending navigation.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
