/*
 * Shows the user's agenda and starred items as tabs in a ViewPager, after syncing agenda data from
 * the server when a network is available. loadData posts the session credentials and conference
 * id, assigns speakers sequential ids, and stores sessions and speakers in Realm on a background
 * transaction. Every outcome (success, non-array body, HTTP error, failure) ends in
 * setUpViewPager, which hides the progress views and builds the tabs from stored data. Offline,
 * the fetch is skipped and the pager is built at once. The Realm instance opens in onAttach,
 * loadData swaps it for a fresh one, and onDetach closes whichever is current.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.adapters.MyAgendaAndStarredMainFragmentAdapter;
import com.selvelor.selvelor_new.models.realmPojo.AgendaRealmModel;
import com.selvelor.selvelor_new.models.realmPojo.SpeakersRealmModel;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAgendaAndStarredMainFragment extends Fragment {
    private View mView;
    private NavigationMenuActivity mBaseActivity;
    /**
     * Filled in the response callback and read inside the async transaction, so it must be
     * complete before executeTransactionAsync is called.
     */
    private JsonArray mJsonArraySpeakers;
    /**
     * Opened in onAttach and replaced by loadData; onDetach closes whichever instance is held at
     * that moment.
     */
    private Realm mRealm;
    private SessionManager mSessionManager;
    private Bundle mBundle;
    @BindView(R.id.my_agenda_tab)
    TabLayout mTabLayoutMyAgenda;

    @BindView(R.id.my_agenda_NoData_TextView)
    TextView mTextViewNoData;
    @BindView(R.id.my_agenda_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.agenda_progress_bar_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;

    @BindView(R.id.my_agenda_toolbar_id)
    Toolbar mToolbar;

    @BindView(R.id.agenda_main_content_layout_id)
    View mViewMyAgendaStarredMainContentLayout;

    @BindView(R.id.my_agenda_progress_bar_layout_id)
    View mViewProgressbarLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NavigationMenuActivity, or this cast throws; later code uses its
        // client, toolbar helpers and getSupportActionBar.
        mBaseActivity = (NavigationMenuActivity) context;
        mSessionManager = SessionManager.getInstance();
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.myagenda_starredfragment_layout, container, false);
        ButterKnife.bind(this, mView);
        // Offline, the pager is shown straight away with whatever Realm already holds; online, it
        // is shown only after the sync attempt finishes.
        if (InternetStatus.isNetworkAvailable(mBaseActivity)) {
            loadData();
        } else {
            setUpViewPager();
        }
        mBaseActivity.setSupportActionBar(mToolbar);
        setHasOptionsMenu(true);
        mBaseActivity.loadToolBar(mToolbar);
        mBundle = getArguments();

        // A TITLE argument sets the title; with no arguments the favorites string is used.
        if (mBundle != null) {
            mBaseActivity.setTitle(mBundle.getString(AppConstants.TITLE));
        } else {
            mBaseActivity.getSupportActionBar().setTitle(R.string.favorites);
        }
        return mView;
    }

    /**
     * Runs on every outcome of loadData and on the offline path, so it is also what hides the
     * progress views. A new adapter is made on each call, and setupWithViewPager rebuilds the tabs
     * from it.
     */
    private void setUpViewPager() {
        dismissProgress();
        mViewPager.setAdapter(new MyAgendaAndStarredMainFragmentAdapter(getChildFragmentManager(), mBaseActivity));
        mTabLayoutMyAgenda.setupWithViewPager(mViewPager);
    }

    private void loadData() {
        showProgress();
        Logger.d("getPartnersResponse");
        // Closes the instance opened in onAttach and opens a fresh one that the async transaction
        // is started from.
        mRealm.close();
        mRealm = Realm.getDefaultInstance();
        mSessionManager = SessionManager.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mBaseActivity)));

        Call<JsonElement> getAgenda = mBaseActivity.client.getAgenda(map);
        getAgenda.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    if (response.body().isJsonArray()) {
                        final JsonArray jsonArray = response.body().getAsJsonArray();
                        mJsonArraySpeakers = new JsonArray();
                        // One counter runs across all sessions, so speaker ids are sequential over
                        // the whole response: two sessions with 2 and 3 speakers get ids 0–1 and
                        // 2–4.
                        int id = 0;
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                            // Sessions with no Speakers key add nothing to the speaker array.
                            if (jsonObject.has("Speakers")) {
                                JsonArray speakerArray = jsonObject.getAsJsonArray("Speakers");
                                for (int j = 0; j < speakerArray.size(); j++) {
                                    JsonObject speaker = speakerArray.get(j).getAsJsonObject();
                                    speaker.addProperty("Id", id++);
                                    mJsonArraySpeakers.addAll(speakerArray);
                                }
                            }
                        }

                        // The execute block runs on a Realm background thread. OnSuccess is
                        // delivered back on this thread, which is where the pager is built, so the
                        // tabs appear only after both writes have committed.
                        mRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // createOrUpdate updates existing rows that match by primary key
                                // instead of adding duplicates, so repeated syncs do not grow the
                                // tables.
                                realm.createOrUpdateAllFromJson(AgendaRealmModel.class, jsonArray.toString());
                                realm.createOrUpdateAllFromJson(SpeakersRealmModel.class, mJsonArraySpeakers.toString());
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                setUpViewPager();
                            }
                        });
                    } else {
                        // A successful body that is not a JSON array is not stored, and the pager
                        // shows existing data.
                        setUpViewPager();
                    }
                } else {
                    // An HTTP error status also falls back to existing stored data.
                    setUpViewPager();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network failure takes the same fallback, so the progress view is never left
                // showing.
                setUpViewPager();
            }
        });
    }

    /**
     * Hides the main content while loading, so the tabs cannot be used until dismissProgress runs.
     */
    private void showProgress() {
        mViewMyAgendaStarredMainContentLayout.setVisibility(View.GONE);
        mViewProgressbarLayout.setVisibility(View.VISIBLE);
        mContentLoadingProgressBar.show();
    }

    private void dismissProgress() {
        mViewMyAgendaStarredMainContentLayout.setVisibility(View.VISIBLE);
        mContentLoadingProgressBar.hide();
        mViewProgressbarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu so no items from the host activity show while this fragment is
        // displayed.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
