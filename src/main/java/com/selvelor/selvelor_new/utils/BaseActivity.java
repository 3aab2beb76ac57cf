/*
 * Supplies the setup and helpers that screens inherit. onCreate creates the service client,
 * fetches the network-status and session singletons, builds the Google sign-in client and reads
 * the LinkedIn session, in that order. onCreate, onStart and onBackPressed share onStartCount to
 * choose the slide animations. One builder and one alertDialog field serve the three message
 * dialogs, and one ProgressDialog serves showDialog and closeDialog. The other helpers handle date
 * and elapsed-time text, image loading through Glide and Picasso, keyboard hiding, a store version
 * check and social sign-out chosen by the stored login type.
 */
package com.selvelor.selvelor_new.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.utils.Scope;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.AppINformationResponse;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.network.ServiceCalls;
import com.selvelor.selvelor_new.network.ServiceGenerator;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.qualator.sdk.providers.QualaTorProvider;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Class acts as a base class for every activity and contains
 * basic model classes and methods that are used in every activity
 */
public class BaseActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created in onCreate, so it is null until this class's onCreate has run; checkAppInfo
     * enqueues its request on it.
     */
    public ServiceCalls client;
    public InternetStatus mInternetStatus;
    /**
     * Created by the first showDialog and then kept, so later calls reuse the same spinner and
     * closeDialog dismisses that one instance.
     */
    private ProgressDialog mDialog;
    public Typeface iconFont;
    /**
     * Shared by showAlertDialog, actionAlertDialog and appExitConfirmationDialog. Each call
     * replaces both fields, and every button listener dismisses through alertDialog, which holds
     * the dialog created most recently.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Set to 1 after a fresh onCreate and to 2 after a restore from saved state; onStart reads it
     * to decide whether to play the reverse slide.
     */
    private int onStartCount = 0;
    private SessionManager mSessionManager;
    public GoogleSignInOptions mGoogleSignInOptions;
    /**
     * Built by signInApiBuild with auto-management, so Google Play services connects and
     * disconnects it along with this activity's start and stop.
     */
    public GoogleApiClient mGoogleApiClient;
    public LISession mLinkedInSession;
    public LISessionManager mLinkedInSessionManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onStartCount = 1;
        // A null bundle means a fresh launch: the left-slide enter animation plays and
        // onStartCount stays 1. A restored activity gets 2, so its first onStart already plays the
        // right slide.
        if (savedInstanceState == null) { // 1st time
            this.overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
        } else { // already created so reverse animation
            onStartCount = 2;
        }
        //Service client, network status and session helpers shared by activities and fragments
        this.client = ServiceGenerator.createService(ServiceCalls.class);
        this.mInternetStatus = InternetStatus.getInstance();
        this.mSessionManager = SessionManager.getInstance();

        //Google and LinkedIn initialisations
        setUpGoogleLogin();
        setUpLinkedInAccess();
    }



    /*****************************
     *         Linkedin
     **************************/
    public void setUpLinkedInAccess() {
        mLinkedInSessionManager = LISessionManager.getInstance(getApplicationContext());
        mLinkedInSession = mLinkedInSessionManager.getSession();
        mLinkedInSession.isValid();
    }

    //for getting the linkedin user information
    public static Scope buildScope() {
        // Builds a scope holding the basic-profile and email-address permissions.
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS);
    }


    /**
     * Displays an alertdialog based on the parameter
     *
     * @param message
     */
    public final void showAlertDialog(String message) {
        // Both dialog fields are replaced on every call, so a second call before the first is
        // dismissed leaves the earlier dialog reachable only through its own window.
        builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which at click time holds whichever dialog these
                // helpers created last.
                alertDialog.dismiss();

            }
        });
        alertDialog = builder.create();
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    public final void actionAlertDialog(String message) {
        builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // After the dismiss, finish() closes the activity; in showAlertDialog the OK
                // button only dismisses.
                finish();
            }
        });
        alertDialog = builder.create();
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    /**
     * Checks for the email pattern
     *
     * @param target
     * @return
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public final void showDialog() {
        try {
            // Creating the dialog only when it is null keeps a single instance, which closeDialog
            // can always find.
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage(getResources().getString(R.string.loading_text));
            // Not cancelable, so the back key and outside taps leave it on screen; closeDialog is
            // the way to remove it.
            mDialog.setCancelable(false);
            mDialog.show();


        } catch (Exception exception) {
            // Any failure while building or showing is printed and swallowed, and the caller
            // continues without the spinner.
            exception.printStackTrace();
        }
    }

    public final void closeDialog() {

        try {
            // Null means showDialog never ran; the isShowing check skips a dialog that is already
            // gone.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Formating the date
     *
     * @param date
     * @return
     */
    public String dateFormatter(Date date) {
        String toReturn = "";
        try {
            // A null date throws here; the catch logs it and the method returns the empty string.
            Logger.d("date", date.toString());
            // Month and day are zero-padded, so month 3 and day 9 format as "-03-09" after the
            // year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            toReturn = dateFormat.format(date);

        } catch (Exception e) {
            Logger.e("date format error", e.getMessage());
        }
        return toReturn;
    }

    /**
     * Hides the softkeypad
     */
    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to pass, so the method does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Loads the typeface from assests
     *
     * @param context
     * @param assetPath
     * @return
     */
    public static Typeface getTypeface(Context context, String assetPath) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    //////////////////////////////////////Image loaders/////////////////////////////////////////////

    /**
     * This method is responsible to show the first letter of the name
     * in the circular image view.
     *
     * @param context
     * @param fullName
     * @param circleImage
     */
    public static void loadCircularImageViewForAlphabets(Context context, String fullName, MyOwnCircleImage circleImage) {
        TextDrawable drawable = new TextDrawable(context);
        String firstLetter = "";
        if (fullName != null) {
            try {
                // Takes the first character as given, with no case change, so "anna" shows "a". An
                // empty name throws StringIndexOutOfBoundsException, which is caught and leaves a
                // blank drawable; a null name also leaves it blank.
                firstLetter += fullName.substring(0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        drawable.setText(firstLetter);
        drawable.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        drawable.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // Circular transformation is turned off and the scale type is CENTER_INSIDE, so the letter
        // drawable is centred and never enlarged.
        circleImage.setDisableCircularTransformation(true);
        circleImage.setBorderColor(ContextCompat.getColor(context, R.color.dark_black));
        drawable.setTextColor(ContextCompat.getColor(context, R.color.primary));
        circleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        circleImage.setImageDrawable(drawable);
    }

    /**
     * Because CircleImageView extends ImageView, a CircleImageView argument selects this overload
     * and not the ImageView one below.
     */
    public static void loadImageFromGlide(Context context, String urlString, int height, int width, CircleImageView mImageView) {

        Picasso
                .with(context)
                .load("http://" + urlString)
                .placeholder(R.drawable.user_image)
                .fit()
                .into(mImageView);
    }


    /**
     * This method is responsible to load the user image in circular image view
     * from the url string.
     *
     * @param context
     * @param urlString
     * @param height
     * @param width
     * @param mImageView
     */
    public void loadCircularImageFromGlide(Context context, String urlString, int height, int width, CircleImageView mImageView) {
        try {
            // Unlike the two other loaders, this one uses urlString as given, with no scheme
            // added. override takes width, then height, and DiskCacheStrategy.ALL caches both the
            // source and the resized result.
            Glide
                    .with(context)
                    .load(urlString)
                    .override(width, height)
                    .placeholder(getResources().getDrawable(R.drawable.user_image))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageView);
        } catch (IllegalArgumentException exception) {
            // Glide throws IllegalArgumentException when asked to load for a destroyed activity;
            // that case is printed and the load is skipped.
            exception.printStackTrace();
        }
    }


    /**
     * Gets the string from resources file
     *
     * @param integerString
     * @return
     */
    public String getResourcesString(int integerString) {
        String text = "";
        try {
            text = getResources().getString(integerString);
        } catch (Exception e) {
            // An unknown id throws Resources.NotFoundException, and the R.string.nothing text is
            // returned instead. setUpGoogleLogin reads the Google client id through this method.
            text = getResources().getString(R.string.nothing);
        }
        return text;
    }

    /**
     * Sets the typeface according to font and return the textdrawable which
     * can be directly set to TextView
     *
     * @param context
     * @param ttfResource
     * @param ttfPathResource
     * @return TextDrawable
     */
    public TextDrawable setTtfFont(Context context, CharSequence ttfResource, String ttfPathResource) {
        // Each call builds a new 20dip, centred drawable that draws ttfResource in the typeface
        // loaded from the asset at ttfPathResource.
        TextDrawable fontIcon = new TextDrawable(context);
        fontIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        fontIcon.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        fontIcon.setTypeface(getTypeface(context, ttfPathResource));
        fontIcon.setText(ttfResource);
        return fontIcon;
    }


    /**
     * This method is responsible to load the image from glide library
     *
     * @param context
     * @param urlString
     * @param height
     * @param width
     * @param mImageView
     */
    public static void loadImageFromGlide(Context context, String urlString, int height, int width, ImageView mImageView) {
        try {
            Glide
                    .with(context)
                    .load("http://" + urlString)
                    .fitCenter()
                    .override(height, width)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageView);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Shows the guest user toast
     */
    public void showGuestUserToast() {
        showToast(getResources().getString(R.string.please_registered));
    }

    /**
     * Error handling for the  basic error json
     *
     * @param response
     */
    public void handleErrorResponse(ResponseBody response) {

        JSONObject jObjError;
        try {
            // response.string() reads the whole body once. A read failure or a body that is not
            // JSON is printed, and no message is shown to the user here.
            jObjError = new JSONObject(response.string());
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /*******************************
     * Google Login Modules
     * ****************************************/
    public void setUpGoogleLogin() {
        // requestIdToken and requestServerAuthCode both take the same web client id string; the
        // false argument means a refresh token is not forced on each sign-in.
        mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getResourcesString(R.string.web_google_client_id))
                .requestScopes(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestScopes(new com.google.android.gms.common.api.Scope("profile"))
                .requestScopes(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/plus.login"))
                .requestId()
                .requestServerAuthCode(getResourcesString(R.string.web_google_client_id), false)
                .build();
        // Must run after the options are built, because the client registers the sign-in API with
        // mGoogleSignInOptions.
        signInApiBuild();

    }

    private void signInApiBuild() {
        // enableAutoManage links connect and disconnect to this activity's lifecycle and sends
        // connection failures that can't be resolved to onConnectionFailed below.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, mGoogleSignInOptions)
                .build();
    }

    //Logout methods
    public void socialLoginSignOut() {
        // The login type stored in the session picks the provider to sign out of; a type that
        // matches no case reaches default, and nothing is signed out.
        switch (mSessionManager.getLogInSocialType(BaseActivity.this)) {
            case AppConstants.GOOGLE_LOGIN_ID:
                // Google sign-out runs only while the client is connected. After the result
                // arrives, the client is disconnected whatever the status.
                if (mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    mGoogleApiClient.disconnect();
                                }
                            });

                }
                break;
            case AppConstants.FB_LOGIN_ID:
                LoginManager.getInstance().logOut();
                break;
            case AppConstants.LINKED_IN_LOGIN_ID:
                LISessionManager.getInstance(this.getApplicationContext()).clearSession();
                break;
            default:
                break;
        }
    }

    //Revokes the google access
    private void revokeAccess() {
        // Revokes the Google access granted to this app; the callback ignores the returned status.
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    /**
     * Connection events need no action here; the three callbacks exist to satisfy the implemented
     * interfaces.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    public void appExitConfirmationDialog() {
        // OK dismisses the dialog and finishes the activity; Cancel only dismisses. The message
        // text is fixed in the code, not read from resources.
        builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.setMessage("Are you sure you want to exit?");
        alertDialog.show();
    }


    /**
     * This method is responsible to get the current date and time and get the difference
     *
     * @param requestedDate 2017-01-10T10:00:00
     * @return String like 5h, 4m, 12s, 4d
     */
    public static String getDurationTime(String requestedDate) {
        StringBuffer text = null;
        try {
            // Replacing "T" with a space lets the pattern parse values in the documented form,
            // with a T between the date and the time.
            String toParse = requestedDate.replace("T", " "); // Our timestamp
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(toParse); // parse input
            long millis = date.getTime();

            Calendar c = Calendar.getInstance(); // Gets a calendar using the default time zone and locale.

            // The current time is formatted and parsed back with the same pattern, which drops
            // milliseconds, so both times have second precision. Both use the default time zone,
            // so any offset cancels out.
            String strDate = sdf.format(c.getTime()); // output the parsed date in the same format
            Date currentDate = sdf.parse(strDate);
            long current_millis = currentDate.getTime();

            long ms = current_millis - millis;
            text = new StringBuffer("");
            // The else-if chain emits one unit only, the first constant the difference exceeds.
            // When no case matches, as for a time in the future, the result is empty. Strict >
            // means a difference equal to one unit falls to the next smaller unit.
            if (ms > AppConstants.DAY) {
                text.append(ms / AppConstants.DAY).append("d");
                ms %= AppConstants.DAY;
            } else if (ms > AppConstants.HOUR) {
                text.append(ms / AppConstants.HOUR).append("h");
                ms %= AppConstants.HOUR;
            } else if (ms > AppConstants.MINUTE) {
                text.append(ms / AppConstants.MINUTE).append("m");
                ms %= AppConstants.MINUTE;
            } else if (ms > AppConstants.SECOND) {
                text.append(ms / AppConstants.SECOND).append("s");
                ms %= AppConstants.SECOND;
            }
        } catch (Exception e) {
            // Any failure, including a null or unparsable input, is printed, and the method
            // returns the empty string.
            e.printStackTrace();
        }
        return text == null ? "" : text.toString();
    }

    //Calculating the feed time format
    public static String getFeedTimeFormat(String datetime, Context context) throws Exception {
        StringBuffer text = null;
        try {
            String toParse = datetime.replace("T", " "); // Our timestamp
            // Expects day first, then month and year, then the time with a space and three-digit
            // milliseconds. Locale.ENGLISH keeps parsing and formatting independent of the device
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss SSS", Locale.ENGLISH);
            Date date = sdf.parse(toParse); // parse input
            long millis = date.getTime();

            Calendar c = Calendar.getInstance(); // Gets a calendar using the default time zone and locale.

            // Because the pattern includes SSS, formatting and reparsing the current time keeps
            // its millisecond precision.
            String strDate = sdf.format(c.getTime()); // output the parsed date in the same format
            Date currentDate = sdf.parse(strDate);
            long current_millis = currentDate.getTime();

            long ms = current_millis - millis;

            long DAY = 24 * 60 * 60 * 1000; // in milli-seconds.
            long HOUR = 60 * 60 * 1000;
            long MINUTE = 60 * 1000;
            long SECOND = 1000;
            text = new StringBuffer("");
            // A time 90,000 ms old exceeds MINUTE (60,000) but not HOUR, so 90000 / 60000 = 1
            // gives "1m". Exactly 60,000 ms is not > MINUTE, so it shows "60s". A difference of
            // 1,000 ms or less, including a future time, gives "Just Now".
            if (ms > DAY) {
                text.append(ms / DAY).append("d");
                ms %= DAY;
            } else if (ms > HOUR) {
                text.append(ms / HOUR).append("h");
                ms %= HOUR;
            } else if (ms > MINUTE) {
                text.append(ms / MINUTE).append("m");
                ms %= MINUTE;
            } else if (ms > SECOND) {
                text.append(ms / SECOND).append("s");
                ms %= SECOND;
            } else {
                text.append("Just Now");
            }

        } catch (ParseException e) {
            // Only ParseException is caught, and a parse failure returns "". Other failures, such
            // as a null datetime, propagate through the declared throws Exception.
            e.printStackTrace();
        }

        return text == null ? "" : text.toString();
    }


    /**
     * Opens the google maps application for navigation to particular location
     *
     * @param address
     */
    public void startGoogleMapsAppForNavigation(String address) {

        if (!TextUtils.isEmpty(address) && !address.equalsIgnoreCase(null)) {
            // Uri.encode escapes the spaces and commas in the address; the 0,0 origin with q= asks
            // the maps app to search for that text.
            Intent searchAddress = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
            // setPackage limits the intent to the Google Maps app, so no chooser is offered.
            searchAddress.setPackage("com.google.android.apps.maps");
            startActivity(searchAddress);
        }
    }

    /**
     * On a fresh launch onCreate sets 1 and the first onStart raises it to 2 with no animation;
     * every later onStart, such as a return from another screen, plays the right slide. A restored
     * activity starts at 2, so its first onStart plays the slide too.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //play the reverse animation when the activity is started again
        if (onStartCount > 1) {
            this.overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);

        } else if (onStartCount == 1) {
            onStartCount++;
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity by default, and the right slide set afterwards
        // replaces its exit transition.
        this.overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    public boolean checkAppInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("AppName", getString(R.string.appName));
        // The request is enqueued asynchronously, so true is returned at once, whatever the server
        // reply or version result; any update dialog appears later from onResponse.
        client.getAppInformation(map).enqueue(new Callback<AppINformationResponse>() {
            @Override
            public void onResponse(Call<AppINformationResponse> call, retrofit2.Response<AppINformationResponse> response) {
                if (response.isSuccessful()) {

                    String appVersion = "";
                    //Get Current version name
                    try {
                        // If the package can't be found, appVersion stays empty, and the
                        // comparison below then fails inside the try.
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        appVersion = pInfo.versionName;
                        int appVersionCode = pInfo.versionCode;
                        Log.e("AppVersion-name", appVersion);
                        Log.e("AppVersion-code", appVersionCode + "");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    AppINformationResponse appINformationResponse = response.body();
                    try {
                        // The version names are compared part by part, so "1.5" against "1.6"
                        // shows the dialog and "1.10" against "1.9" does not. An empty name fails
                        // to parse; the exception is caught and no dialog appears.
                        if (isNewerVersion(appVersion, appINformationResponse.getAndroidVersion())) {
                            // Uses the framework AlertDialog, not the support one behind the
                            // builder field, and setCancelable(false), so the user must pick one
                            // of the two buttons.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BaseActivity.this);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    final String appPackageName = getApplicationContext().getPackageName();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                    startActivity(intent);
                                }
                            }).setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {


                                    // Cancel leaves the user in the app and shows an informational
                                    // toast.
                                    showToast(getResourcesString(R.string.app_update_info_msg));

                                }
                            });
                            builder.setMessage(getResourcesString(R.string.app_update_msg));
                            android.app.AlertDialog mainDialog = builder.create();
                            mainDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A reply that is not successful is only logged, and no dialog appears.
                    Logger.d("Response Error", "Version check false");

                }

            }

            @Override
            public void onFailure(Call<AppINformationResponse> call, Throwable t) {
                // A network failure is only logged.
                Logger.d("Response Error", "Version check onFailure");

            }
        });
        return true;
    }

    /**
     * Whether the dotted version name latest is above installed, part by part ("1.10" is above
     * "1.9"); a missing part counts as 0.
     */
    private static boolean isNewerVersion(String installed, String latest) {
        // split takes a regular expression, so the dot is escaped; "1.10" splits into "1" and
        // "10".
        String[] mine = installed.split("\\."), theirs = latest.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            // Missing parts count as 0, so "2" against "2.0" compares equal and returns false. A
            // part that is not a number, such as "1a", throws NumberFormatException to the caller.
            int part = i < mine.length ? Integer.parseInt(mine[i]) : 0;
            int newPart = i < theirs.length ? Integer.parseInt(theirs[i]) : 0;
            if (part != newPart) {
                // The first part that differs decides: "1.9" against "1.10" stops at 9 versus 10
                // and returns true.
                return part < newPart;
            }
        }
        // All parts equal, so latest is not newer.
        return false;
    }
    public void launchQualaTorScreen(int eventId)
    {
        JSONObject jsonObject = null;
        try {
            // org.json accepts the single-quoted key and value, so an eventId of 42 becomes
            // {"eventId":"42"}, with the id carried as a string.
            jsonObject = new JSONObject("{'eventId':" + "\'" + eventId + "\'" + "}");
            // Passes the JSON and this activity to the QualaTor SDK, together with the micro-app
            // id from resources and the action name "get_ticket_details".
            QualaTorProvider.getInstance().pushApp(getResources().getString(R.string.microAppId), "YOUR_QUALATOR_APP_KEY", "get_ticket_details", jsonObject, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboardBasedOnView(Context mContext){
        // mContext must be an Activity, or the cast below throws ClassCastException. Unlike
        // hideSoftKeyboard, this reads the focused view from the given context, not from this
        // activity.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = ((Activity)mContext).getCurrentFocus();
        //Only hide the keyboard when a view has focus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
