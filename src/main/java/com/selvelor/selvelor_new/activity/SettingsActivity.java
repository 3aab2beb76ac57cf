/*
 * Lets the user set four notification switches and change the password, keeping both in step with
 * the server. onCreate fetches the current switches and writes them into the default
 * SharedPreferences. Only then does it show SettingsFragment and start listening, so loading the
 * server's values never triggers an upload. Each later switch change sends all four values back.
 * The change-password preference calls changePassword, whose dialog posts the old and new
 * password. On success it stores the returned login in the session and in Realm.
 */
package com.selvelor.selvelor_new.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings screen, opened from the drawer with the menu item's title in the "Title" extra: the
 * notification preferences, loaded from the server and sent to it on each change, and change
 * password.
 */
public class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "SettingsActivity";
    /** The preference keys and, at the same index, the server's keys. */
    private static final String[] PREFERENCE_KEYS = {AppConstants.MEETINGS_REQUEST_KEY, AppConstants.MEETINGS_MEETING_EMAIL_KEY,
            AppConstants.MESSAGES_REQUEST_KEY, AppConstants.MESSAGES_MEETING_EMAIL_KEY};
    /**
     * Must keep the same length and order as PREFERENCE_KEYS, because every loop indexes both
     * arrays together.
     */
    private static final String[] SERVER_KEYS = {AppConstants.RECEIVE_MEETING_REQUESTS, AppConstants.RECEIVE_MEETING_EMAILS,
            AppConstants.RECEIVE_MESSAGES, AppConstants.RECEIVE_MESSAGE_EMAILS};
    @BindView(R.id.settings_toolbar_id)
    Toolbar mToolbar;
    private SessionManager mSessionManager;
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getSupportActionBar().setTitle(bundle.getString("Title"));
        }
        mSessionManager = SessionManager.getInstance();
        // The default preferences are the ones a PreferenceFragment reads and writes, so values
        // put here show in the switches.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        client.getNotificationSettings(credentials()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = mPreferences.edit();
                    for (int index = 0; index < PREFERENCE_KEYS.length; index++) {
                        // Each server flag is copied under its preference key; for example, the
                        // RECEIVE_MESSAGES value lands under MESSAGES_REQUEST_KEY.
                        editor.putBoolean(PREFERENCE_KEYS[index], response.body().getAsJsonObject().get(SERVER_KEYS[index]).getAsBoolean());
                    }
                    // commit writes synchronously, so the fragment created next reads the server's
                    // values, and the write happens before the listener is registered.
                    editor.commit();
                }
                // Shown on success and on refusal alike; on a refusal the switches keep the values
                // already stored on the device.
                showPreferences();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Logger.e(TAG, "onFailure", t);
                // Without a connection the screen still opens, with the stored values.
                showPreferences();
            }
        });
    }

    private void showPreferences() {
        // The reply may arrive after the activity's state was saved, where a plain commit would
        // throw; commitAllowingStateLoss avoids that.
        getFragmentManager().beginTransaction().replace(R.id.settings_container_id, new SettingsFragment()).commitAllowingStateLoss();
        // Registered only now, after the server's values are stored, so the changes it reports
        // come from the user.
        mPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Login fields only; unlike the requests of the other screens, these carry no conference id.
     */
    private Map<String, String> credentials() {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", this).toString());
        map.put("Password", mSessionManager.getSharedData("Password", this).toString());
        return map;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The changed key is ignored: all four switches are sent each time, each defaulting to
        // true when never stored.
        Map<String, String> map = credentials();
        for (int index = 0; index < PREFERENCE_KEYS.length; index++) {
            map.put(SERVER_KEYS[index], String.valueOf(preferences.getBoolean(PREFERENCE_KEYS[index], true)));
        }
        client.updateNotificationSettings(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A refused update keeps the switch as the user set it and only shows the server's
                // error.
                if (!response.isSuccessful()) {
                    showToast(ErrorUtils.parseError(response).message());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Logger.e(TAG, "onFailure", t);
                showToast(getResourcesString(R.string.internet_not_available));
            }
        });
    }

    /** Asks the old and the new password; the server refuses a wrong old one. */
    void changePassword() {
        // Inflated without a parent because the dialog hosts it.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        final EditText oldPassword = (EditText) dialogView.findViewById(R.id.editText_old_password_id);
        final EditText newPassword = (EditText) dialogView.findViewById(R.id.editText_new_password_id);
        // The layout's own button submits, so the dialog stays open until dismiss is called after
        // a success.
        final AlertDialog alert = new AlertDialog.Builder(this).setTitle(R.string.settings_change_password).setView(dialogView).create();
        dialogView.findViewById(R.id.button_change_password_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are required; the first empty one is marked and nothing is sent.
                for (EditText editText : new EditText[]{oldPassword, newPassword}) {
                    if (editText.getText().toString().isEmpty()) {
                        editText.setError(getResourcesString(R.string.password_field_error_msg));
                        return;
                    }
                }
                Map<String, String> map = credentials();
                map.put(AppConstants.OLD_PASSWORD, oldPassword.getText().toString());
                map.put(AppConstants.NEW_PASSWORD, newPassword.getText().toString());
                client.changePassword(map).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, final Response<LoginResponse> response) {
                        if (response.isSuccessful()) {
                            // The session and the stored login (offline login) take the new password.
                            mSessionManager.storeLoginDetails(response.body(), SettingsActivity.this);
                            // A separate Realm instance is opened for this write and closed right
                            // after it.
                            Realm realm = Realm.getDefaultInstance();
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The login response is stored by primary key, replacing the
                                    // cached login.
                                    realm.copyToRealmOrUpdate(response.body());
                                }
                            });
                            realm.close();
                            alert.dismiss();
                            showToast(getResourcesString(R.string.settings_password_changed));
                        } else {
                            // The dialog stays open on a refusal so the fields can be corrected
                            // and sent again.
                            showToast(ErrorUtils.parseError(response).message());
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Logger.e(TAG, "onFailure", t);
                        showToast(getResourcesString(R.string.internet_not_available));
                    }
                });
            }
        });
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Stops change callbacks once the screen is gone, so no update is sent from a destroyed
        // activity.
        mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** The preferences of settings_preferences; change password opens its dialog. */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onSharedPreferenceChanged reads the PREFERENCE_KEYS, so switches in this XML reach
            // the server only under those keys.
            addPreferencesFromResource(R.xml.settings_preferences);
            // findPreference needs CHANGE_PASSWORD_KEY in the XML, and the listener's cast needs
            // SettingsActivity as the host.
            findPreference(AppConstants.CHANGE_PASSWORD_KEY).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((SettingsActivity) getActivity()).changePassword();
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }
}
