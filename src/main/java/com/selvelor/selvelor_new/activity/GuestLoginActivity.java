/*
 * Runs a guest sign-in screen with Facebook, Google and LinkedIn options. Each provider's success
 * handler builds the same four-entry map (organizer flag, login source id, provider token, app
 * name) and passes it to loginService, which posts it to the backend. A successful reply is
 * written to SessionManager flags and copied into Realm on a background transaction, and the home
 * screen opens only after that transaction succeeds. onActivityResult is where all three provider
 * flows return, and it routes them by request code. When started with the "fblogin" extra, the
 * screen hides the other providers, clicks the Facebook row itself, and closes after the Facebook
 * callback instead of calling the backend.
 */
package com.selvelor.selvelor_new.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.account.user.UserLoginTask;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The Google connection callbacks at the end of the class have empty bodies, so changes in
 * connection state have no effect on this screen.
 */
public class GuestLoginActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "GuestLoginActivity";

    private AccessTokenTracker mAccessTokenTracker;
    /**
     * Created in setUpFBLogin. onActivityResult feeds it the Facebook login result, which then
     * reaches the callback registered there.
     */
    public CallbackManager mCallbackManager;

    @BindView(R.id.guest_login_id)
    Toolbar mToolbarGuestLogin;
    @BindView(R.id.linkedIn_icon_id)
    TextView mTextViewLinkedInIcon;
    @BindView(R.id.google_icon_id)
    TextView mTextViewGoogleIconId;
    @BindView(R.id.facebook_icon_id)
    TextView mTextViewFacebookIconId;
    /**
     * The three provider rows are bound to onClickEvents; setUpIcons hides the Google and LinkedIn
     * rows in Facebook-only mode.
     */
    @BindView(R.id.guest_fb_id)
    ViewGroup mViewGroupFB;
    @BindView(R.id.guest_google_id)
    ViewGroup mViewGroupGoogle;
    @BindView(R.id.guest_linkedIn_id)
    ViewGroup mViewGroupLinkedIn;

    /**
     * Created on first use in launchHomeActivity and reused if that method runs again.
     */
    private Intent mIntent;

    private Bundle mBundle;
    /**
     * Read from the "fblogin" extra and stays false when there are no extras. It selects
     * Facebook-only mode for the title, the icons and the Facebook callback.
     */
    private boolean mIsFbLogin = false;

    /**
     * Opened in onCreate and closed in onDestroy; the asynchronous transaction in loginService is
     * started from this instance.
     */
    private Realm mRealm;
    private SessionManager mSessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);
        // Binding must come before setUpIcons and setUpFBLogin, because both use the bound views.
        ButterKnife.bind(this);

        // Only logs the signing key hash; the login flow does not depend on it.
        getHashKey();

        //Lay the content out behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the content extend under the status bar while keeping layout insets stable;
            // applied on API 21 and above only.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        //Get Facebook login flag
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // mIsFbLogin must be set before the title, setUpIcons and setUpFBLogin, since all
            // three branch on it.
            mIsFbLogin = mBundle.getBoolean("fblogin");
        }

        //Set toolbar
        setSupportActionBar(mToolbarGuestLogin);
        // Enabling home-as-up makes the toolbar arrow arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (mIsFbLogin) {
            getSupportActionBar().setTitle(getResourcesString(R.string.login_facebook));
        } else {
            getSupportActionBar().setTitle(getResourcesString(R.string.guest_user));
        }

        getHashKey();

        mRealm = Realm.getDefaultInstance();
        mSessionManager = SessionManager.getInstance();

        setUpIcons();
        setUpFBLogin();

    }

    /**
     * In Facebook-only mode the Google and LinkedIn rows are set to GONE, so they take no layout
     * space, and only the Facebook icon is styled. Otherwise all three icons get the same icon
     * font, size and white colour.
     */
    private void setUpIcons() {
        if (mIsFbLogin) {
            mViewGroupGoogle.setVisibility(View.GONE);
            mViewGroupLinkedIn.setVisibility(View.GONE);

            mTextViewFacebookIconId.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
            mTextViewFacebookIconId.setText(getResourcesString(R.string.facebook_guestLogin_icon));
            // setTextSize(float) takes scaled pixels, so the icon glyph follows the user's
            // font-size setting.
            mTextViewFacebookIconId.setTextSize(15);
            mTextViewFacebookIconId.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mViewGroupGoogle.setVisibility(View.VISIBLE);
            mViewGroupLinkedIn.setVisibility(View.VISIBLE);

            mTextViewGoogleIconId.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
            mTextViewGoogleIconId.setText(getResourcesString(R.string.google_guestLogin_icon));
            mTextViewGoogleIconId.setTextSize(15);
            mTextViewGoogleIconId.setTextColor(ContextCompat.getColor(this, R.color.white));

            mTextViewLinkedInIcon.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
            mTextViewLinkedInIcon.setText(getResourcesString(R.string.linkedIn_guestLogin_icon));
            mTextViewLinkedInIcon.setTextSize(15);
            mTextViewLinkedInIcon.setTextColor(ContextCompat.getColor(this, R.color.white));

            mTextViewFacebookIconId.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
            mTextViewFacebookIconId.setText(getResourcesString(R.string.facebook_guestLogin_icon));
            mTextViewFacebookIconId.setTextSize(15);
            mTextViewFacebookIconId.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * The callback is registered before any login can start. In Facebook-only mode the
     * performClick at the end of this method launches login at once, and its result must find this
     * callback waiting.
     */
    private void setUpFBLogin() {

        mCallbackManager = CallbackManager.Factory.create();
        mSessionManager = SessionManager.getInstance();

        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Logger.d("FB Token ID received");
                        // The backend takes this same key set from all three providers; only
                        // LoginSource and Token change from one provider to the next.
                        Map<String, String> map = new HashMap<>();
                        // String.valueOf(false) sends the text "false", so every guest login is
                        // marked as not an organizer.
                        map.put("IsOrganizer", String.valueOf(false));
                        map.put("LoginSource", String.valueOf(AppConstants.FB_LOGIN_ID));
                        map.put("Token", loginResult.getAccessToken().getToken());
                        map.put("AppName", getResourcesString(R.string.appName));
                        Logger.d("GUEST", "map keys :" + map.keySet());
                        // The social type is saved before the branch, so it is stored in both
                        // modes, even when no backend call follows.
                        mSessionManager.setLogInSocialType(AppConstants.FB_LOGIN_ID, GuestLoginActivity.this);
                        // In Facebook-only mode the screen just closes after saving the social
                        // type, and the map built above is not sent.
                        if (mIsFbLogin) {
                            finish();
                        } else {
                            loginService(map);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error close the screen only in Facebook-only mode; in guest
                        // mode the user stays and can pick another provider.
                        if (mIsFbLogin)
                            finish();
                        Logger.e("FB onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Logger.e("FB  onError");
                        if (mIsFbLogin)
                            finish();
                    }
                });
        Logger.d("registerCallbackID :");

        if (mIsFbLogin) {
            // performClick goes through the debouncing listener bound to this row, so it reaches
            // onClickEvents with guest_fb_id and starts Facebook login without a tap.
            mViewGroupFB.performClick();
        }
    }


    /**
     * Fetches the Graph "me" node for the given token on a background request. The completion
     * callback only logs the email, when there is one, and shows a toast.
     */
    private void doFBLogin(LoginResult loginResult) {

        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        Logger.d("object: " + response.toString());


                        // Both checks are needed: a key that is present but holds JSON null is
                        // skipped along with a missing key, since email is not always returned.
                        if (object.has("email") && !object.isNull("email")) {
                            try {
                                object.getString("email");
                                Logger.d("object- email : " + object.getString("email"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(GuestLoginActivity.this, "FB onCompleted", Toast.LENGTH_SHORT).show();
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * The anonymous tracker's profile-change callback is empty.
     */
    private void doFBLogin() {
        new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

            }
        };
    }

    /**
     * For each signing certificate of this package, digests its bytes with the "SHA" algorithm and
     * logs the result as Base64. Base64.DEFAULT adds a trailing line break. Both lookup exceptions
     * are swallowed, so this method never throws.
     */
    private void getHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d(TAG, "***MY KEY HASH:" + sign);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Log the current Facebook profile, if the user is already signed in

        Profile profile = Profile.getCurrentProfile();
        // A null profile means no Facebook user is cached on the device.
        if (profile != null) {
            Logger.d("FB Logged, user name=" + profile.getFirstName() + " " + profile.getLastName());

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with Realm.getDefaultInstance in onCreate, so each screen instance opens and
        // closes exactly one Realm.
        mRealm.close();
        super.onDestroy();
    }


    /**
     * To disconnect fb api.
     */
    public void disconnectFromFacebook() {

        // With no current token there is nothing to revoke, so no request is sent.
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        // Sends a DELETE to the permissions edge. The local logOut runs only in the completion
        // callback, so the local session is cleared after the server answers, whatever the
        // outcome.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/",
                null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow opens LogInActivity explicitly and finishes this screen, rather than
            // relying on the back stack.
            case android.R.id.home:
                startActivity(new Intent(GuestLoginActivity.this, LogInActivity.class));
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.guest_fb_id, R.id.guest_google_id, R.id.guest_linkedIn_id})
    void onClickEvents(View view) {

        switch (view.getId()) {
            case R.id.guest_fb_id:
                // Only public_profile is requested. The result comes back through onActivityResult
                // to mCallbackManager and then to the callback set up in setUpFBLogin.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
                break;

            case R.id.guest_google_id:

                // connect() returns at once and does not wait for the connection; the sign-in
                // intent is built straight after it.
                mGoogleApiClient.connect();
                googleSignIn();

                break;
            case R.id.guest_linkedIn_id:

                linkedInLogin();

                break;
            default:
                break;

        }
    }


    /**
     * Starts LinkedIn authorization with the scope from buildScope. On success the session's
     * access token is sent to the backend in the same map shape as the other providers. On error
     * no backend call is made.
     */
    private void linkedInLogin() {

        LISessionManager.getInstance(getApplicationContext()).init(
                this, buildScope(), new AuthListener() {
                    @Override
                    public void onAuthSuccess() {
                        // Authentication was successful.

                        mLinkedInSession.getAccessToken();

                        Map<String, String> map = new HashMap<>();
                        map.put("IsOrganizer", String.valueOf(false));
                        map.put("LoginSource", String.valueOf(AppConstants.LINKED_IN_LOGIN_ID));
                        // Token here is the LinkedIn access token's string value, taken from
                        // mLinkedInSession.
                        map.put("Token", mLinkedInSession.getAccessToken().getValue());
                        map.put("AppName", getResourcesString(R.string.appName));
                        Log.d(TAG, "mLinkedInSession map keys :" + map.keySet());

                        loginService(map);
                    }

                    @Override
                    public void onAuthError(LIAuthError error) {
                        // Handle authentication errors
                        setUpLinkedInAccess();
                        showToast("onAuthError");
                    }
                }, true);

    }

    /**
     * The result comes back in onActivityResult under GOOGLE_SIGNIN_REQUEST_CODE.
     */
    private void googleSignIn() {

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, AppConstants.GOOGLE_SIGNIN_REQUEST_CODE);

    }

    /**
     * Results are routed in this order: the Google request code, then the Facebook SDK login
     * request code, then LinkedIn for everything else. Any other result started from this screen
     * falls into the LinkedIn branch unless it gets its own case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == AppConstants.GOOGLE_SIGNIN_REQUEST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            LISessionManager.getInstance(getApplicationContext()).onActivityResult(this,
                    requestCode, resultCode, data);
        }

    }

    /**
     * On success, records Google as the social type and sends the account's ID token to
     * loginService; on failure, calls socialLoginSignOut. A NullPointerException anywhere in the
     * block, for example from a null account, is printed, and the flow stops without a message to
     * the user.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        try {
            if (result.isSuccess()) {
                // Signed in successfully, show authenticated UI.
                mSessionManager.setLogInSocialType(AppConstants.GOOGLE_LOGIN_ID, GuestLoginActivity.this);
                GoogleSignInAccount acct = result.getSignInAccount();

                acct.getServerAuthCode();
                Logger.d("Google Token ID received");
                Map<String, String> map = new HashMap<>();
                map.put("IsOrganizer", String.valueOf(false));
                map.put("LoginSource", String.valueOf(AppConstants.GOOGLE_LOGIN_ID));
                // The ID token is sent, not the server auth code.
                map.put("Token", acct.getIdToken());
                map.put("AppName", getResourcesString(R.string.appName));
                Logger.d("GUEST", "map keys :" + map.keySet());
                loginService(map);
            } else {
                // Signed out, show unauthenticated UI.
                socialLoginSignOut();
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();

        }

    }

    /**
     * Sends the map to loginOrRegisterGuest asynchronously. For a 2xx reply, it stores the login
     * details, sets the guest, logged-in and first-time flags, copies the response into Realm, and
     * then opens the home screen. A non-2xx reply or a network failure is only logged, and the
     * user stays on this screen.
     */
    private void loginService(Map<String, String> map) {
        Call<LoginResponse> doLogin = client.loginOrRegisterGuest(map);
        doLogin.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                Log.d(TAG, "onResponse");
                if (response.isSuccessful()) {
                    Log.d(TAG, "isSuccessful" + response.isSuccessful());

                    final LoginResponse loginResponse = response.body();

                    // The session flags are written before the Realm copy, so they are already set
                    // even if the transaction later fails. The home screen opens only when the
                    // transaction succeeds.
                    mSessionManager.storeLoginDetails(loginResponse, GuestLoginActivity.this);
                    mSessionManager.setIsGuestLogin(true, GuestLoginActivity.this);
                    mSessionManager.setIsUserLoggedIn(true, GuestLoginActivity.this);
                    mSessionManager.setIsFirstTimeLogIn(true, GuestLoginActivity.this);

                    // executeTransactionAsync runs execute on a background thread with its own
                    // Realm instance, then calls OnSuccess back on the thread that started it.
                    mRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealmOrUpdate(loginResponse);
                            Log.d(TAG, "copyToRealmOrUpdate");

                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {

                            launchHomeActivity(true);
                            Log.d(TAG, "onSuccess");
                        }
                    });

                } else {

                    Log.d(TAG, "Else :" + response.isSuccessful());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d(TAG, "onFailure");
            }
        });
    }

    /**
     * Sets the guest flag, opens NavigationMenuActivity, calls closeDialog and finishes this
     * screen, so pressing back from home does not return here.
     */
    private void launchHomeActivity(boolean isGuestUser) {
        Log.d(TAG, "isGuestUser");
        if (mIntent == null) {
            mIntent = new Intent(GuestLoginActivity.this, NavigationMenuActivity.class);
        }
        mSessionManager.setIsGuestLogin(isGuestUser, this);
        startActivity(mIntent);
        closeDialog();
        finish();
    }

    private void updateUI(boolean signedIn) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Registers the backend user with Applozic through UserLoginTask. If that succeeds, it starts
     * a PushNotificationTask with the device registration id; a failure at either step shows a
     * toast.
     */
    private void registerAppLozic(final LoginResponse loginResponse) {

        UserLoginTask.TaskListener listener = new UserLoginTask.TaskListener() {
            @Override
            public void onSuccess(RegistrationResponse registrationResponse, final Context context) {
                PushNotificationTask.TaskListener listener = new PushNotificationTask.TaskListener() {
                    @Override
                    public void onSuccess(RegistrationResponse registrationResponse) {
                    }

                    @Override
                    public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                        showToast("you may not receive notifications");
                    }
                };
                PushNotificationTask pushNotificationTask = new PushNotificationTask(Applozic.getInstance(context).getDeviceRegistrationId(), listener, context);
                pushNotificationTask.execute((Void) null);
            }

            @Override
            public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                showToast(" registration Failed to receive messages please try again ");
            }
        };

        User user = new User();
        user.setUserId(String.valueOf(loginResponse.getPersonId()));
        // Names are joined with one space: first "X" and last "Y" give "X Y". A null part is
        // concatenated as the text "null".
        user.setDisplayName(loginResponse.getFirstName() + " " + loginResponse.getLastName());
        user.setEmail(loginResponse.getEmail());
        // A scheme prefix is added here, so the stored photo path must not already contain one.
        user.setImageLink("http://" + loginResponse.getPhotoPath());
        // The task runs in the background, and launchHomeActivity below does not wait for it, so
        // its listener callbacks may run after this screen has finished.
        new UserLoginTask(user, listener, GuestLoginActivity.this).execute((Void) null);
        closeDialog();
        Log.i("LoginActivity", "userdata :" + loginResponse.getFirstName());
        launchHomeActivity(true);

    }


}
