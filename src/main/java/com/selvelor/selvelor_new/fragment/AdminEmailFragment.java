package com.selvelor.selvelor_new.fragment;

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.AppConstants;

import java.util.Map;

import retrofit2.Call;

/**
 * Admin e-mail communication page (drawer item 44, online only): a subject and a message e-mailed
 * to the event's people, on the admin notification page's form.
 */
public class AdminEmailFragment extends AdminNotificationFragment {

    public AdminEmailFragment() {
        mTitleKey = AppConstants.SUBJECT;
        mTitleHint = R.string.admin_subject_hint;
        mSentMessage = R.string.admin_email_sent;
    }

    @Override
    protected Call<JsonElement> call(Map<String, String> map) {
        return mBaseActivity.client.adminEmail(map);
    }
}
