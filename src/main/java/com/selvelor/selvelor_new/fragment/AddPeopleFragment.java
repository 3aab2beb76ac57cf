/*
 * Collects one person's details from seven text fields and posts them, with the session's user
 * name, password and conference id, to the server's add-people call. The button handler checks the
 * fields first, then builds the request map by pairing KEYS with mEditTexts by position, so both
 * must keep the same order. A successful answer clears the form and shows a confirmation toast. A
 * server error shows the parsed error message, and a network failure is logged and reported as no
 * internet.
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
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add people page (drawer item 42, online only): a person's salutation, names, e-mail, mobile,
 * company and designation, added to the event's directory as an attendee. The names and a valid
 * e-mail are required.
 */
public class AddPeopleFragment extends BaseFragment {

    /**
     * Log tag for failed requests.
     */
    private static final String TAG = "AddPeopleFragment";
    /** The server keys of the fields, in their order on the page. */
    private static final String[] KEYS = {AppConstants.SALUTATION, AppConstants.FIRST_NAME, AppConstants.LAST_NAME,
            AppConstants.EMAIL, AppConstants.MOBILE, AppConstants.COMPANY_NAME, AppConstants.DESIGNATION};
    @BindView(R.id.common_page_toolbar_id)
    Toolbar mToolbar;
    /**
     * Bound in the same order as KEYS: index 0 is salutation, 1 first name, 2 last name, 3 e-mail,
     * 4 mobile, 5 company and 6 designation. The checks in addPerson use these indices directly.
     */
    @BindViews({R.id.editText_salutation_id, R.id.editText_first_name_id, R.id.editText_last_name_id,
            R.id.editText_email_id, R.id.editText_mobile_id, R.id.editText_company_id, R.id.editText_designation_id})
    List<EditText> mEditTexts;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.fragment_add_people, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        // The title is set only when arguments were passed; otherwise the activity keeps its
        // current title.
        if (mBundle != null) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        return view;
    }

    @OnClick(R.id.button_add_people_id)
    void addPerson() {
        // Only indices 1 to 3 (first name, last name and e-mail) are required, so salutation,
        // mobile, company and designation may be left blank. The loop stops at the first empty
        // field, so only one error shows at a time. For example, a filled first name and a blank
        // last name put the error on the last name and return before the e-mail is checked.
        for (int index = 1; index <= 3; index++) {
            if (mEditTexts.get(index).getText().toString().trim().isEmpty()) {
                mEditTexts.get(index).setError(mBaseActivity.getResourcesString(R.string.field_required));
                return;
            }
        }
        // Reached only when the e-mail is non-empty, so this checks its format alone.
        if (!BaseActivity.isValidEmail(mEditTexts.get(3).getText().toString().trim())) {
            mEditTexts.get(3).setError(mBaseActivity.getResourcesString(R.string.add_people_invalid_email));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Credentials are read from shared data on every request and sent with the form.
        map.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mBaseActivity)));
        // Files the new person under the attendees directory filter.
        map.put(AppConstants.DIRECTORY_FILTER_NAME, AppConstants.ATTENDEES);
        // Values are trimmed, and blank optional fields are sent as empty strings.
        for (int index = 0; index < KEYS.length; index++) {
            map.put(KEYS[index], mEditTexts.get(index).getText().toString().trim());
        }
        // Runs asynchronously; the form stays as typed until a callback fires.
        mBaseActivity.client.addPeople(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Success here means an HTTP 2xx status; the body is not inspected.
                if (response.isSuccessful()) {
                    // Clears all seven fields so the next person can be entered.
                    for (EditText editText : mEditTexts) {
                        editText.setText(AppConstants.NOTHING);
                    }
                    mBaseActivity.showToast(mBaseActivity.getResourcesString(R.string.add_people_added));
                } else {
                    // The message comes from the parsed error body of the non-2xx answer.
                    mBaseActivity.showToast(ErrorUtils.parseError(response).message());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Logger.e(TAG, "onFailure", t);
                mBaseActivity.showToast(mBaseActivity.getResourcesString(R.string.internet_not_available));
            }
        });
    }
}
