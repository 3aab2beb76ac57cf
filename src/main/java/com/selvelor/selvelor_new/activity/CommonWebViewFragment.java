/*
 * Shows one of the event's web pages inside a WebView. onCreateView binds the views, gives the
 * toolbar to the hosting navigation activity and sets the title from the "Title" argument, then
 * calls loadPage. loadPage asks the server for the event's page addresses, sending the stored user
 * name, password and conference id. When the reply arrives, the IS_FAQ_FRAGMENT argument picks
 * which address is loaded. A refused or failed request only shows a toast and leaves the page
 * blank.
 */
package com.selvelor.selvelor_new.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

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
 * The web view page shared by the FAQ (argument "isFaqFragment") and the venue map (argument
 * "isVenueMapFragment"): the event's page of that kind, whose address the server gives.
 */
public class CommonWebViewFragment extends BaseFragment {

    private static final String TAG = "CommonWebViewFragment";
    @BindView(R.id.common_web_view_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.common_web_view_id)
    WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_web_view, container, false);
        ButterKnife.bind(this, view);
        // setSupportActionBar comes first so that the title set below lands on this fragment's
        // toolbar.
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        if (mBundle != null) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        // Links open inside the page.
        mWebView.setWebViewClient(new WebViewClient());
        loadPage();
        return view;
    }

    /**
     * One reply holds both page addresses, and the argument read in onResponse decides which one
     * loads.
     */
    private void loadPage() {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mBaseActivity)));
        mBaseActivity.client.getEventWebPages(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // Without the IS_FAQ_FRAGMENT flag, getBoolean reads false and the venue map
                    // address is used, so the venue map needs no flag of its own.
                    String key = mBundle.getBoolean(AppConstants.IS_FAQ_FRAGMENT) ? "FaqUrl" : "VenueMapUrl";
                    mWebView.loadUrl(response.body().getAsJsonObject().get(key).getAsString());
                } else {
                    // A refused request leaves the web view empty and shows the server's error
                    // text.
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
