/*
 * Singleton wrapper around one shared Realm instance. getInstance reopens the default instance
 * whenever it is null or closed, and the query, delete and network methods all work through that
 * static instance. The generic queries return live RealmResults filtered by a field value, or null
 * when the query throws. getAllMyEventsByOrganiser and doLogin send credentials from
 * SessionManager through the calling BaseActivity's Retrofit client and copy successful replies
 * into Realm. doLogin also logs the user in to Applozic chat and registers the device for its push
 * notifications.
 */
package com.selvelor.selvelor_new.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.account.user.UserLoginTask;
import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.realmPojo.AgendaRealmModel;
import com.selvelor.selvelor_new.models.realmPojo.EventFeatureSettingsModel;
import com.selvelor.selvelor_new.models.realmPojo.SpeakersRealmModel;
import com.selvelor.selvelor_new.models.response.DirectoryDataModel;
import com.selvelor.selvelor_new.models.response.DirectoryFilterModel;
import com.selvelor.selvelor_new.models.response.DirectoryListResponse;
import com.selvelor.selvelor_new.models.response.EventsInfoResponse;
import com.selvelor.selvelor_new.models.response.FeedResponse;
import com.selvelor.selvelor_new.models.response.GetAllEventsResponse;
import com.selvelor.selvelor_new.models.response.GetMyAgendaModel;
import com.selvelor.selvelor_new.models.response.GetMyEventsResponse;
import com.selvelor.selvelor_new.models.response.GetParticipationsById;
import com.selvelor.selvelor_new.models.response.LivePollsModel;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.models.response.MeetingsListModel;
import com.selvelor.selvelor_new.models.response.NewsFeedSettingsModel;
import com.selvelor.selvelor_new.models.response.PartnersResponseModel;
import com.selvelor.selvelor_new.models.response.PollOptionsModel;
import com.selvelor.selvelor_new.models.response.StarredModel;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

public class RealmDBUtility {

    private static final String TAG = RealmDBUtility.class.getName();
    /**
     * Both are static, so every caller shares the utility and its Realm; a Realm instance is bound
     * to the thread that opened it and must be used on that thread.
     */
    private static RealmDBUtility mRealmDBUtility;
    private static Realm mRealm;

    private RealmDBUtility()
    {
    }

    /**
     * @return Singleton instance
     */
    public static RealmDBUtility getInstance() {
        // Created lazily without synchronization; every call, including on an existing instance,
        // also reopens mRealm if it was closed.
        if (mRealmDBUtility == null) {
            mRealmDBUtility = new RealmDBUtility();
        }
        mRealmDBUtility.getRealmDBInstance();
        return mRealmDBUtility;
    }

    /**
     *
     * initialize the Realm DB Instance, once: every caller's queries use this one instance
     */
    public void getRealmDBInstance() {
        if (mRealm == null || mRealm.isClosed()) {
            mRealm = Realm.getDefaultInstance();
        }
    }

    /**
     *This is for to remove the contents of the Realm database
     */
    public void removeRealmDB() {
        getRealmDBInstance();
        // Deletes every object of every class in the default Realm within one write transaction,
        // which deleteAll requires.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                mRealm.deleteAll();
            }
        });
    }

    /**
     * Shared holder for the last query's result, so each query overwrites it; callers receive this
     * same results object.
     */
    private RealmResults<?> mRealmResults;

    /**
     * Returns every stored object of the class; load makes the query finish synchronously, and any
     * exception yields null, so callers must check for null as well as for an empty result.
     */
    public <E extends RealmModel> RealmResults<E> getAllFields(Class<E> className) {
        try {
            mRealmResults = mRealm.where(className).findAll();
            mRealmResults.load();
        } catch (Exception e) {
            e.printStackTrace();
            mRealmResults = null;
        }
        return (RealmResults<E>) mRealmResults;
    }

    /**
     * Filters on a field literally named FilterName; a class without that field makes Realm throw,
     * and the method then returns null.
     */
    public <E extends RealmModel> RealmResults<E> getAllFieldsWithKey(Class<E> className, String filtervalue) {
        try {
            mRealmResults = mRealm.where(className).equalTo("FilterName", filtervalue).findAll();
            mRealmResults.load();
        } catch (Exception e) {
            e.printStackTrace();
            mRealmResults = null;
        }
        return (RealmResults<E>) mRealmResults;
    }

    /**
     * Same idea with the field name supplied by the caller; unlike the FilterName version it does
     * not call load, and a wrong field name or type yields null.
     */
    public <E extends RealmModel> RealmResults<E> getAllFieldsWithKey(Class<E> className, String filtervalue,String fieldName)
    {
        try {
            mRealmResults = mRealm.where(className).equalTo(fieldName, filtervalue).findAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mRealmResults = null;
        }
        return (RealmResults<E>) mRealmResults;
    }


    /**
     * Integer overload for numeric fields; comparing an int against a non-numeric field makes
     * Realm throw, which ends in null here.
     */
    public <E extends RealmModel> RealmResults<E> getAllFieldsWithKey(Class<E> className, int filtervalue,String fieldName)
    {
        try {
            mRealmResults = mRealm.where(className).equalTo(fieldName, filtervalue).findAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mRealmResults = null;
        }
        return (RealmResults<E>) mRealmResults;
    }

    /**
     * Matches SessionDate exactly as a string, so the caller must pass the date in the same text
     * form that was stored.
     */
    public <E extends RealmModel> RealmResults<E> getAllFieldsWithKeyAgenda(Class<E> className, String filtervalue) {
        try {
            mRealmResults = mRealm.where(className).equalTo("SessionDate", filtervalue).findAll();
            mRealmResults.load();
        } catch (Exception e) {
            e.printStackTrace();
            mRealmResults = null;
        }
        return (RealmResults<E>) mRealmResults;
    }

    private void storeTabsData(JSONArray jsonArray, Realm realm) {

    }

    private List<GetAllEventsResponse> mListGetAllEventsResponse;
    private BaseActivity mBaseActivity;
    private SessionManager mSessionManager;
    private List<GetMyEventsResponse> mListGetMyEventsResponse;



    /**
     * Sends the saved UserName and Password with the app name, and on success upserts the received
     * events into Realm. The context must be a BaseActivity, or the cast throws
     * ClassCastException. Because the call is enqueued, the list returned is whatever an earlier
     * successful response stored, or null before any.
     */
    public List<GetAllEventsResponse> getAllMyEventsByOrganiser(Context con) {

        Logger.d(TAG, "Get All My events method");
        getRealmDBInstance();
        mBaseActivity = (BaseActivity) con;
        mSessionManager = SessionManager.getInstance();

        Map<String, String> data = new HashMap<>();
        data.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        data.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        data.put("AppName", mBaseActivity.getResourcesString(R.string.appName));


        Call<List<GetAllEventsResponse>> callEvents = mBaseActivity.client.getAllMyEvents(data);
        callEvents.enqueue(new retrofit2.Callback<List<GetAllEventsResponse>>() {
            @Override
            public void onResponse(Call<List<GetAllEventsResponse>> call, Response<List<GetAllEventsResponse>> response) {
                if (response.isSuccessful()) {
                    mListGetAllEventsResponse = response.body();
                    Logger.d(TAG, "GetAllEventsResponse  response :" + response.isSuccessful());
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // copyToRealmOrUpdate replaces rows with the same primary key, so
                            // repeated fetches update events instead of duplicating them; the
                            // model class must define a primary key.
                            realm.copyToRealmOrUpdate(mListGetAllEventsResponse);
                            Logger.d(TAG, "GetAllEventsResponse copyToRealmOrUpdate :");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<List<GetAllEventsResponse>> call, Throwable t) {
                Logger.e("AllEvents", "onFailure " + t.getMessage());
                t.printStackTrace();
            }
        });

        return mListGetAllEventsResponse;

    }


    /**
     * Logs in with the saved credentials, the device id and platform flags. On success it stores
     * the login details, marks the user as logged in and first-time, and upserts the LoginResponse
     * into Realm. It then starts the Applozic user login, whose success registers the device
     * registration id for push. Server and network failures are only logged.
     */
    public void doLogin(Context context) {

        mBaseActivity = (BaseActivity) context;
        TelephonyManager telephonyManager = (TelephonyManager) mBaseActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, one of the permissions PermissionManagerActivity
        // requires before login; a null id is sent as an empty string.
        String device_id = telephonyManager.getDeviceId();
        mSessionManager = SessionManager.getInstance();
        Logger.d(TAG, "doLogin");

        final Map<String, String> data = new HashMap<>();
        data.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        data.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        data.put("DeviceInfo", device_id != null ? device_id : "");
        data.put("AppName", mBaseActivity.getResourcesString(R.string.appName));
        data.put("Isandroid", "true");
        data.put("Isios", "false");
        // only the keys are logged so the password stays out of the log
        Logger.e("data-login", data.keySet().toString());
        final Call<LoginResponse> callLogin = mBaseActivity.client.doLogin(data);
        callLogin.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, final Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    final LoginResponse loginResponse = response.body();
                    mSessionManager.storeLoginDetails(loginResponse, mBaseActivity);
                    mSessionManager.setIsUserLoggedIn(true, mBaseActivity);
                    mSessionManager.setIsFirstTimeLogIn(true, mBaseActivity);

                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(loginResponse);
                        }
                    });

                    // Applozic  user login
                    UserLoginTask.TaskListener userLoginTaskListener = new UserLoginTask.TaskListener() {
                        @Override
                        public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                            PushNotificationTask.TaskListener listener = new PushNotificationTask.TaskListener() {
                                @Override
                                public void onSuccess(RegistrationResponse registrationResponse) {

                                }

                                @Override
                                public void onFailure(RegistrationResponse registrationResponse, Exception exception) {

                                }
                            };
                            PushNotificationTask pushNotificationTask = new PushNotificationTask(Applozic.getInstance(context)
                                    .getDeviceRegistrationId(), listener, context);
                            pushNotificationTask.execute((Void) null);

                            // After successful registration with Applozic server the callback will come here
                        }

                        @Override
                        public void onFailure(RegistrationResponse registrationResponse, Exception exception) {

                        }
                    };
                    User user = new User();
                    user.setUserId(String.valueOf(loginResponse.getPersonId())); //userId it can be any unique user identifier
                    user.setDisplayName(loginResponse.getUserName()); //displayName is the name of the user which will be shown in chat messages
                    user.setEmail(loginResponse.getEmail()); //optional
                    user.setImageLink("http://" + loginResponse.getPhotoPath());//optional,pass your image link
                    new UserLoginTask(user, userLoginTaskListener, mBaseActivity).execute((Void) null);
                    // Applozic  user login

                    Logger.i("LoginActivity", "userdata :" + loginResponse.getFirstName());

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Logger.e("LoginActivity", "Failure :" + t.getMessage());
            }

        });
    }

    /**
     * Removes all objects of one class inside a transaction; the class must belong to the Realm
     * schema.
     */
    public void deleteSingleTable(final Class deleteClass) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(deleteClass);
            }
        });
    }


    /**
     * Empties the polls, event info and settings, directory, agenda, participation, speakers,
     * partners, starred, meetings and feed tables in one transaction, so either all are cleared or
     * none. The login response and event list tables are not in this list and keep their data.
     */
    public void deleteDataBaseTableContents() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(LivePollsModel.class);
                realm.delete(PollOptionsModel.class);

                realm.delete(EventsInfoResponse.class);
                realm.delete(EventFeatureSettingsModel.class);
                realm.delete(DirectoryDataModel.class);
                realm.delete(DirectoryListResponse.class);
                realm.delete(AgendaRealmModel.class);
                realm.delete(GetParticipationsById.class);
                realm.delete(SpeakersRealmModel.class);
                realm.delete(GetMyAgendaModel.class);
                realm.delete(PartnersResponseModel.class);
                realm.delete(DirectoryFilterModel.class);
                realm.delete(StarredModel.class);
                realm.delete(MeetingsListModel.class);
                realm.delete(FeedResponse.class);
                realm.delete(NewsFeedSettingsModel.class);
            }
        });
    }
    RealmResults<DirectoryListResponse> results = null;

    private JsonElement mJsonElement;
    private PartnersResponseModel mPartnersResponseModel;
    private LinkedHashMap<Integer, String> mLinkedHashMap;
}
