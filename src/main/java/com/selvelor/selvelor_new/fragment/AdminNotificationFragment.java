/*
 * Sends a two-field message (a title or subject plus a body) to a server endpoint, together with
 * the session credentials. Subclasses change the three protected fields in their constructor and
 * override call to pick the endpoint. The fields are therefore already set when onCreateView
 * applies the hint and when send builds the map. send checks that both fields are non-empty,
 * builds the map, and enqueues call(map). On success it clears both fields and toasts
 * mSentMessage.
 */
package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Admin notification page (drawer item 43, online only): a title and a message sent to the
 * event's notification list. AdminEmailFragment sends a subject and a message the same way.
 */
public class AdminNotificationFragment extends BaseFragment {

    /**
     * Log tag for failed requests.
     */
    private static final String TAG = "AdminNotificationFragment";
    @BindView(R.id.common_page_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.editText_admin_title_id)
    EditText mEditTextTitle;
    @BindView(R.id.editText_admin_message_id)
    EditText mEditTextMessage;
    /**
     * Map key under which the first field's text is sent; a subclass replaces it, for example with
     * the subject key.
     */
    protected String mTitleKey = AppConstants.TITLE;
    /**
     * String resource shown as the first field's hint.
     */
    protected int mTitleHint = R.string.admin_title_hint;
    /**
     * String resource toasted after a successful send.
     */
    protected int mSentMessage = R.string.admin_notification_sent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_message, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        if (mBundle != null) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        // Applies the subclass's hint, so the same layout reads as a title or a subject.
        mEditTextTitle.setHint(mTitleHint);
        return view;
    }

    /**
     * Endpoint hook: the default sends a notification, and an override returns a different Call
     * built from the same map.
     */
    protected Call<JsonElement> call(Map<String, String> map) {
        return mBaseActivity.client.adminNotification(map);
    }

    @OnClick(R.id.button_admin_send_id)
    void send() {
        // The title is checked before the message; the first empty one gets the error and the send
        // stops.
        for (EditText editText : new EditText[]{mEditTextTitle, mEditTextMessage}) {
            if (editText.getText().toString().trim().isEmpty()) {
                editText.setError(mBaseActivity.getResourcesString(R.string.field_required));
                return;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mBaseActivity)));
        // The check above trims, but the values are sent untrimmed, so surrounding whitespace goes
        // to the server as typed.
        map.put(mTitleKey, mEditTextTitle.getText().toString());
        map.put(AppConstants.MESSAGE, mEditTextMessage.getText().toString());
        call(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // On success both fields are emptied for the next message.
                if (response.isSuccessful()) {
                    mEditTextTitle.setText(AppConstants.NOTHING);
                    mEditTextMessage.setText(AppConstants.NOTHING);
                    mBaseActivity.showToast(mBaseActivity.getResourcesString(mSentMessage));
                } else {
                    // Non-2xx answers toast the message parsed from the error body.
                    mBaseActivity.showToast(ErrorUtils.parseError(response).message());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network failures are logged and reported as no internet.
                Logger.e(TAG, "onFailure", t);
                mBaseActivity.showToast(mBaseActivity.getResourcesString(R.string.internet_not_available));
            }
        });
    }
}
