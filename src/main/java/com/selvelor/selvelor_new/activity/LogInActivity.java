/*
 * Drives the sign-in screen: it picks one of two layouts by build flags, then sends the entered
 * user name and password to the server through the base class's client, or without network checks
 * them against the last LoginResponse saved in Realm. A successful online login stores the
 * response in the session manager and in Realm, registers the user with Applozic chat and its push
 * notifications in the background, and opens the home screen. The screen also offers a
 * forgot-password dialog, a guest entry and a help slider. One Realm instance is opened in
 * onCreate and closed in onDestroy, and the guest and home-screen paths call finish so this screen
 * leaves the back stack.
 */
package com.selvelor.selvelor_new.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.account.user.UserLoginTask;
import com.selvelor.selvelor_new.BuildConfig;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.APIError;
import com.selvelor.selvelor_new.models.response.ForgotPasswordModel;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login Screen.
 */
public class LogInActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private static final String TAG = "LoginActivity";
    @BindView(R.id.login_image)
    ImageView mLoginImage;
    @BindView(R.id.login_button)
    Button mLoginButton;
    @BindView(R.id.text_view_help_id)
    TextView mTextViewHelp;
    @BindView(R.id.login_password_id)
    EditText mLoginPassword;
    @BindView(R.id.login_user_name_id)
    EditText mLoginUserName;
    @BindView(R.id.guest_user_text_id)
    TextView mGuestUserText;
    @BindView(R.id.imageView_meraevents_logo)
    ImageView mImageViewMeraEventsLogo;
    /**
     * Used both by the offline credential lookup and to save a fresh login response.
     */
    private Realm mRealm;
    /**
     * Created on the first call to launchHomeActivity and reused afterwards.
     */
    private Intent mIntent;
    private InternetStatus mInternetStatus;
    private ForgotPasswordModel mForgotPasswordModel;
    private SessionManager mSessionManager;
    private RealmDBUtility mRealmDBUtility;
    private RealmChangeListener<LoginResponse> mRealmChangeListener;
    /**
     * Sent as DeviceInfo in the login request; set once in onCreate from the phone-state
     * permission check.
     */
    private String deviceId;
    private TelephonyManager mTelephonyManager;

    @BindView(R.id.login_page_main_container)
    ViewGroup mViewGroupContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The build flag picks the layout; the background variant hides both logo image views and
        // paints the container with the login drawable, while the other shows both logos.
        if (BuildConfig.IS_BACKGROUND_IMAGE) {
            setContentView(R.layout.login_screen);
            // bind must run after setContentView, because ButterKnife looks the ids up in the
            // layout just set.
            ButterKnife.bind(this);

            mLoginImage.setVisibility(View.INVISIBLE);
            mImageViewMeraEventsLogo.setVisibility(View.GONE);
            mViewGroupContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.login_bg));
        } else {
            setContentView(R.layout.login_screen_no_bg);
            ButterKnife.bind(this);
            mLoginImage.setVisibility(View.VISIBLE);
            mImageViewMeraEventsLogo.setVisibility(View.VISIBLE);
        }

        // Lay the content out behind the status bar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Only layout flags are set, so the status bar stays visible while the content extends
            // under it.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Runs after both layout branches, so it overrides the logo visibility either branch
        // chose.
        if (BuildConfig.IS_HIDE_BRAND_LOGO) {
            mImageViewMeraEventsLogo.setVisibility(View.INVISIBLE);
        }

        mRealmDBUtility = RealmDBUtility.getInstance();
        mSessionManager = SessionManager.getInstance();
        mInternetStatus = InternetStatus.getInstance();
        // This default instance stays open for the activity's life and is released in onDestroy.
        mRealm = Realm.getDefaultInstance();

        // Without READ_PHONE_STATE the fixed text "deviceId" is sent as device info; with it, a
        // null device id becomes an empty string, so doLogin never puts null into the request map.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            deviceId = "deviceId";
        } else {
            mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = mTelephonyManager.getDeviceId() != null ? mTelephonyManager.getDeviceId() : "";
        }
        // The guest_user string holds HTML markup; API 24 and later take the mode flag, older
        // versions only have the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // for 24 api and more
            mGuestUserText.setText(Html.fromHtml(getString(R.string.guest_user), Html.FROM_HTML_MODE_LEGACY));

        } else {
            // or for older api
            mGuestUserText.setText(Html.fromHtml(getString(R.string.guest_user)));
        }

        // Pressing the keyboard's done action in the password field routes to onEditorAction.
        mLoginPassword.setOnEditorActionListener(this);
    }

    @Override
    protected void onDestroy() {
        mRealm.close();
        super.onDestroy();
    }

    /**
     * One handler serves four bound views; the login button chooses between the server login and
     * the stored-credential check by the current network state.
     */
    @OnClick({R.id.textView_forgot_password, R.id.login_button, R.id.text_view_help_id, R.id.guest_user_text_id})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.text_view_help_id:
                // The help screen is started without finish, so back returns here.
                startActivity(new Intent(this, WelcomeSliderIntroActivity.class));
                break;
            case R.id.login_button:
                Logger.d(TAG, "login_button");
                if (InternetStatus.isNetworkAvailable(this)) {
                    doLogin();
                } else {
                    offLineLogin();
                }
                break;
            case R.id.textView_forgot_password:
                forgotPassword();
                break;
            case R.id.guest_user_text_id:
                guestUserLogIn();
                break;
            default:
                break;
        }

    }

    /**
     * The dialog uses its own submit and cancel buttons from the inflated layout rather than
     * AlertDialog buttons, so a submit click does not dismiss it by itself and the dialog stays
     * open on empty input or while the request runs.
     */
    private void forgotPassword() {
        Logger.d(TAG, "forgotPassword");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LogInActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.forgot_password_layout, null);

        alertDialog.setView(dialogView);
        final EditText editText = (EditText) dialogView.findViewById(R.id.editTextForgotPassword);
        final Button submitButton = (Button) dialogView.findViewById(R.id.button_forgot_submit_id);
        final Button cancelButton = (Button) dialogView.findViewById(R.id.button_forgot_cancel_id);

        alertDialog.setTitle(R.string.forgot_password);
        final AlertDialog alert = alertDialog.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected here; any other text is sent to the server as
                // the email.
                if (!editText.getText().toString().isEmpty()) {
                    forgotPasswordServerResponse(editText.getText().toString(), alert);
                } else {
                    editText.setError(getResourcesString(R.string.forgot_password_empty_text_error_msg));
                }

            }
        });
        alert.show();

        Logger.d(TAG, "show");
    }

    /**
     * Posts the email and app name; the dialog is dismissed only when the body reports status code
     * 200, otherwise it stays open for another try.
     */
    private void forgotPasswordServerResponse(final String email, final AlertDialog alert) {

        Map<String, String> map = new HashMap();
        map.put("Email", email);
        map.put("AppName", getResourcesString(R.string.appName));

        Call<ForgotPasswordModel> forgotPassword = client.forgotPasswordRequest(map);
        forgotPassword.enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {

                mForgotPasswordModel = response.body();
                // Error responses carry no body
                if (mForgotPasswordModel == null) {
                    LogInActivity.this.showToast(getResourcesString(R.string.incorrect_email));
                    Logger.d(TAG, "incorrect_email else");
                    return;
                }
                Logger.d(TAG, "password_sent" + mForgotPasswordModel.getStatusCode());

                // The status code checked is the one carried inside the response body, not the
                // HTTP status.
                if (200 == mForgotPasswordModel.getStatusCode()) {
                    alert.dismiss();
                    LogInActivity.this.showToast(getResourcesString(R.string.password_sent));
                    Logger.d(TAG, "password_sent");
                } else {
                    LogInActivity.this.showToast(getResourcesString(R.string.incorrect_email));
                    Logger.d(TAG, "incorrect_email else");
                }

            }

            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                // A transport failure shows the same incorrect-email message as a rejected
                // address.
                LogInActivity.this.showToast(getResourcesString(R.string.incorrect_email));
                Logger.e(TAG, "incorrect_email failure", t);
            }
        });
    }

    /**
     * Runs synchronously on the calling thread inside a Realm write transaction.
     */
    private void offLineLogin() {
        Logger.d(TAG, "offLineLogin");
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // The loop keeps the last row in result order, so with several saved logins only
                // that one is compared; with none, the first-time-offline alert is shown.
                RealmResults<LoginResponse> result = mRealm.where(LoginResponse.class).findAll();
                LoginResponse loginResponse = null;
                for (LoginResponse loginResponseItem : result) {
                    loginResponse = loginResponseItem;
                }

                if (loginResponse != null) {
                    // Both fields must match exactly, case included, the values saved by the last
                    // successful online login.
                    if (loginResponse.getUserName().equals(mLoginUserName.getText().toString()) &&
                            loginResponse.getPassword().equals(mLoginPassword.getText().toString())) {
                        launchHomeActivity(false);
                    } else {
                        showToast(getResourcesString(R.string.login_invalid));
                    }
                } else {
                    showAlertDialog(getResourcesString(R.string.dialog_message_no_Internet_first_time));
                }
            }
        });
    }

    private void guestUserLogIn() {

        // The guest flag is stored before the guest screen starts, and finish removes this screen
        // from the back stack.
        mSessionManager.setIsGuestLogin(true, LogInActivity.this);
        startActivity(new Intent(LogInActivity.this, GuestLoginActivity.class));
        finish();
    }

    private void launchHomeActivity(boolean isGuestUser) {
        // The intent is built once and reused on any later call.
        if (mIntent == null) {
            mIntent = new Intent(LogInActivity.this, NavigationMenuActivity.class);
        }
        // The guest flag is written before the home screen starts, so that screen reads the right
        // mode.
        mSessionManager.setIsGuestLogin(isGuestUser, LogInActivity.this);
        startActivity(mIntent);
        // Dismisses the progress dialog that doLogin shows before sending the request.
        closeDialog();
        finish();
    }

    /**
     * Checks run in order: empty user name, then empty password, then network; only the first
     * failing check reports, and the request is sent only when all pass.
     */
    private void doLogin() {
        // If userName is empty
        if ((mLoginUserName.getText().toString()).isEmpty()) {
            mLoginUserName.setError(getResources().getString(R.string.userName_field_error_msg));

        } else if ((mLoginPassword.getText().toString()).isEmpty()) {
            mLoginPassword.setError(getResources().getString(R.string.password_field_error_msg));
            // If User turn on Internet
        } else if (InternetStatus.isNetworkAvailable(this)) {

            // Besides the credentials, the map carries the device info, the app name and the
            // platform flags as the strings "true" and "false".
            Map<String, String> map = new HashMap();
            map.put("UserName", mLoginUserName.getText().toString());
            map.put("Password", mLoginPassword.getText().toString());
            map.put("DeviceInfo", deviceId);
            map.put("AppName", getResourcesString(R.string.appName));

            map.put("Isandroid", "true");
            map.put("Isios", "false");

            Call<LoginResponse> doLogin = client.doLogin(map);
            // The progress dialog is shown before enqueueing, and every callback branch closes it.
            showDialog();
            doLogin.enqueue(new Callback<LoginResponse>() {

                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response.isSuccessful()) {
                        final LoginResponse loginResponse = response.body();
                        // Session flags are set before the Realm copy and the chat task, so the
                        // home screen launched below sees a logged-in, first-time session.
                        mSessionManager.storeLoginDetails(loginResponse, LogInActivity.this);
                        mSessionManager.setIsUserLoggedIn(true, LogInActivity.this);
                        mSessionManager.setIsFirstTimeLogIn(true, LogInActivity.this);
                        mRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // copyToRealmOrUpdate replaces the row with the same primary key
                                // rather than adding another; this saved row is what offLineLogin
                                // later compares against.
                                realm.copyToRealmOrUpdate(loginResponse);
                            }
                        });

                        //chat task

                        UserLoginTask.TaskListener listener = new UserLoginTask.TaskListener() {
                            @Override
                            public void onSuccess(RegistrationResponse registrationResponse, Context context) {

                                // Once the chat login succeeds, the device's push registration id
                                // is sent so chat notifications can arrive; a failure there only
                                // shows a toast.
                                PushNotificationTask.TaskListener listener = new PushNotificationTask.TaskListener() {
                                    @Override
                                    public void onSuccess(RegistrationResponse registrationResponse) {

                                    }

                                    @Override
                                    public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                                        showToast("you may not receive notifications");
                                    }
                                };
                                PushNotificationTask pushNotificationTask = new PushNotificationTask(
                                        Applozic.getInstance(context).getDeviceRegistrationId(),
                                        listener, context);
                                pushNotificationTask.execute((Void) null);
                            }

                            @Override
                            public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                                showToast(" registration Failed to receive messages please try again ");
                            }
                        };

                        User user = new User();
                        user.setUserId(String.valueOf(loginResponse.getPersonId()));
                        user.setDisplayName(loginResponse.getFirstName()+" "+loginResponse.getLastName());
                        user.setEmail(loginResponse.getEmail());
                        user.setImageLink("http://" + loginResponse.getPhotoPath());

                        UserLoginTask task = new UserLoginTask(user, listener, LogInActivity.this);
                        // The chat login runs in the background and the home screen is launched
                        // right away without waiting, so the listeners' toasts can appear after
                        // this screen has finished.
                        task.execute((Void) null);
                        closeDialog();
                        Log.i(TAG, "userdata :" + loginResponse.getFirstName());
                        launchHomeActivity(false);
                    } else {

                        // For a non-2xx response, ErrorUtils turns the error body into an APIError
                        // whose message is shown as a toast.
                        APIError error = ErrorUtils.parseError(response);
                        LogInActivity.this.showToast(error.message());
                        closeDialog();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Every transport failure shows the no-internet message, whatever the cause.
                    Log.e(TAG, "Failure :" + t.getMessage());
                    closeDialog();
                    showToast(getResourcesString(R.string.internet_not_available));
                }
            });
        } else {
            // Reached when the network drops between the click and this check.
            showAlertDialog(getResources().getString(R.string.internet_not_available));
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the done action triggers login; without network it shows the alert instead of the
        // offline credential check the login button uses.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (InternetStatus.isNetworkAvailable(LogInActivity.this)) {
                doLogin();
            } else {
                showAlertDialog(getResources().getString(R.string.internet_not_available));
            }
        }
        // Returning false lets the text view also apply its default handling of the action, such
        // as hiding the soft keyboard.
        return false;
    }
}
