/*
 * Application class that sets up process-wide services at startup: OneSignal push, the Qualator
 * SDK, Calligraphy fonts and the default Realm database. It also keeps a static reference to
 * itself for getApplication. When the network is up at launch, it initializes Qualator and
 * subscribes to its app's events. Each BookingSuccess event builds a Retrofit call from the
 * payload's signup and event ids and stores it in a field, and registerPerson then sends it. A
 * matching email in the reply clears the guest-login flag in SessionManager.
 */
package com.selvelor.selvelor_new.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.network.ServiceCalls;
import com.selvelor.selvelor_new.network.ServiceGenerator;
import com.onesignal.OneSignal;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.qualator.sdk.models.AppInstance;
import io.qualator.sdk.models.AppInstanceSubscriber;
import io.qualator.sdk.models.QualaTorClientConfig;
import io.qualator.sdk.providers.QualaTorProvider;
import io.qualator.sdk.services.Callback;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Parent extends MultiDexApplication {
    public static final String TAG = Parent.class.getSimpleName();

    /**
     * Product and association ids passed to the Qualator client config; AssociationId is used
     * again to look up the app instance once initialization reports back.
     */
    public static final String ProductId = "YOUR_QUALATOR_PRODUCT_ID";
    public static final String AssociationId = "YOUR_QUALATOR_ASSOCIATION_ID";

    private static final String repoUrl = "https://s3-ap-southeast-1.amazonaws.com/repo.qualator.io";

    private ProgressDialog mDialog;

    private ServiceCalls client;
    /**
     * Holds the registration call built from the latest BookingSuccess message; registerPerson
     * enqueues whatever this holds, so it must be assigned first.
     */
    private Call<JsonElement> registerinSelveLorCall;

    private Context mContext;

    /**
     * Static self-reference assigned at the start of onCreate; getApplication returns null before
     * that.
     */
    private static Parent context;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onCreate() {
        super.onCreate();
        context = this;
        String consumerKey ="YOUR_TWITTER_CONSUMER_KEY";
        String consumerSecret ="YOUR_TWITTER_CONSUMER_SECRET";

        TwitterAuthConfig config = new TwitterAuthConfig(consumerKey, consumerSecret);


        mContext = this;
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenHelper())
                .init();


        // Qualator setup runs only if the network is available at launch; otherwise the user gets
        // a toast, and nothing in this class retries the initialization later.
        if (InternetStatus.isNetworkAvailable(getApplicationContext())) {
            try {

                // A single config, built with double-brace initialization (an anonymous ArrayList
                // subclass), pairs the product and association ids with the micro-app id from
                // resources.
                final ArrayList<QualaTorClientConfig> qualaTorClientConfigs = new ArrayList<QualaTorClientConfig>() {{
                    add(new QualaTorClientConfig(ProductId, mContext.getResources().getString(R.string.microAppId), AssociationId, repoUrl));
                }};

                QualaTorProvider.getInstance().initialize(qualaTorClientConfigs, this, new Callback<Void>() {

                    @Override
                    public void send(Void finalClient) {
                        AppInstance app = QualaTorProvider.getInstance().getApp(mContext.getResources().getString(R.string.microAppId), AssociationId);
                        app.subscribeForEvents(new AppInstanceSubscriber() {
                            @Override
                            public void onMessage(JSONObject message) {
                                Logger.d("QUALATOR", message.toString());
                                // Only messages whose payload type is BookingSuccess, compared
                                // case-insensitively, lead to registration; a message with no
                                // payload object is skipped, and all other messages are only
                                // logged.
                                if (message.optJSONObject("payload") != null && "BookingSuccess".equalsIgnoreCase(message.optJSONObject("payload").optString("type"))) {
                                    Logger.d("QUALATOR", "BookingSuccess");

                                    client = ServiceGenerator.createService(ServiceCalls.class);

                                    HashMap<String, String> data = new HashMap<>();
                                    // A BookingSuccess payload without a data object throws a
                                    // NullPointerException here, while keys missing inside data
                                    // become empty strings through optString.
                                    data.put("MeEventSignUpId", message.optJSONObject("payload").optJSONObject("data").optString("signupId"));
                                    data.put("MeEventId", message.optJSONObject("payload").optJSONObject("data").optString("event_id"));
                                    registerinSelveLorCall = client.registerPersonInSelvelor(data);

                                    registerPerson();
                                }
                            }
                        });
                    }
                });


            } catch (Exception e) {
                Logger.e("QUALATOR", "initialize failed", e);
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        builder.detectFileUriExposure();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Sets the default configuration that RealmDBUtility opens through
        // Realm.getDefaultInstance. The file is SelveLorNewDB.realm at schema version 2, and a
        // schema change that needs a migration deletes the stored data instead of migrating it.
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("SelveLorNewDB.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
        Realm.getInstance(realmConfiguration);

    }


    /**
     * Sends the stored call asynchronously and walks the RegisterEmails array of a successful
     * reply; at the first entry equal to the saved Email it marks the session as not a guest and
     * stops. A non-successful status only logs the error body.
     */
    private void registerPerson() {
        registerinSelveLorCall.enqueue(new retrofit2.Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {

                if (response.isSuccessful()) {
                    JsonElement jsonElement = response.body();
                    // Expects the body to be an object with a RegisterEmails array; if that key is
                    // absent, getAsJsonArray returns null and the iterator call throws.
                    Iterator<JsonElement> iterator = jsonElement.getAsJsonObject().getAsJsonArray("RegisterEmails").iterator();

                    while (iterator.hasNext()) {
                        JsonElement registeredEmail = iterator.next();
                        if (registeredEmail.getAsString().equals(SessionManager.getInstance().getSharedData("Email", getApplicationContext()))) {
                            SessionManager.getInstance().setIsGuestLogin(false, getApplicationContext());
                            Log.e("reached", "reached");
                            return;
                        }
                    }

                } else {
                    Log.e("response-400", response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
            }
        });
    }

    /**
     * Show Loading/Progress Dialogs
     */
    public final void showDialog() {
        // Creates the dialog once and reuses it on later calls; any exception while building or
        // showing it is printed and swallowed, so the caller gets no error.
        try {
            if (mDialog == null) {
                mDialog = new ProgressDialog(getApplication());
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage(getResources().getString(R.string.loading_text));
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Close Loading/Progress Dialogs
     */
    public final void closeDialog() {
        try {
            // Dismisses only a dialog that exists and is showing, so calling this before
            // showDialog or twice in a row does nothing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static Parent getApplication() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Below API 21 the runtime cannot load secondary dex files by itself, so MultiDex is
        // installed here, before onCreate touches classes outside the main dex.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }
    }
}
