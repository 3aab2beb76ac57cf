/*
 * Shows the agenda as one tab per session date. onCreateView fetches from the server only when the
 * cache holds no sessions and the network is available; otherwise it builds the tabs from the
 * cache straight away. loadData shows the progress layout, sends the credentials, numbers the
 * speakers, and writes the array into Realm asynchronously before building the tabs. Every failure
 * path also calls setUpViewPager, so the progress layout is always replaced, by a no-data text if
 * nothing is cached.
 */
package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.realmPojo.AgendaRealmModel;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.Logger;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Agenda page (drawer item 2): the agenda's sessions, loaded from the server when none are cached,
 * in one tab per session date. NavigationMenuActivity.updateTabs rebuilds it with
 * "IsPullToRefresh" and the "FragmentIndex" of the tab to reopen.
 */
public class AgendaMainFragment extends BaseFragment {

    @BindView(R.id.my_agenda_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.my_agenda_tab)
    TabLayout mTabLayout;
    @BindView(R.id.my_agenda_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.my_agenda_NoData_TextView)
    TextView mTextViewNoData;
    @BindView(R.id.agenda_progress_bar_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.agenda_main_content_layout_id)
    View mViewContentLayout;
    @BindView(R.id.my_agenda_progress_bar_layout_id)
    View mViewProgressbarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myagenda_starredfragment_layout, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        // A refresh keeps the title the page already shows.
        if (!mBundle.getBoolean("IsPullToRefresh")) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        // An empty cache while online triggers a fetch. An empty cache while offline, or any
        // cached sessions at all, goes straight to the tabs, and an empty cache then shows the
        // no-data text.
        if (mRealmDBUtility.getAllFields(AgendaRealmModel.class).size() == 0 && InternetStatus.isNetworkAvailable(mNavigationMenuActivity)) {
            loadData();
        } else {
            setUpViewPager();
        }
        return view;
    }

    /**
     * Builds the tabs from whatever is cached now, and is called both directly and after each load
     * attempt.
     */
    private void setUpViewPager() {
        // The agenda may arrive after the user has left the page.
        if (!isAdded()) {
            return;
        }
        mViewContentLayout.setVisibility(View.VISIBLE);
        mContentLoadingProgressBar.hide();
        mViewProgressbarLayout.setVisibility(View.GONE);

        // Collects distinct dates in first-seen order; for example, sessions dated A, B, A, C give
        // the tabs A, B and C.
        final List<String> dates = new ArrayList<>();
        for (AgendaRealmModel agendaRealmModel : mRealmDBUtility.getAllFields(AgendaRealmModel.class)) {
            if (!dates.contains(agendaRealmModel.getSessionDate())) {
                dates.add(agendaRealmModel.getSessionDate());
            }
        }
        mTextViewNoData.setVisibility(dates.isEmpty() ? View.VISIBLE : View.GONE);
        // Uses the child fragment manager so the tab fragments belong to this fragment; the final
        // dates list is captured by the adapter.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each tab receives its date and position, which AgendaListFragment passes back on
                // pull to refresh.
                Bundle bundle = new Bundle();
                bundle.putString("SessionDate", dates.get(position));
                bundle.putInt("FragmentIndex", position);
                Fragment fragment = new AgendaListFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return dates.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles are the date strings exactly as stored.
                return dates.get(position);
            }
        });
        // Creates one tab per adapter page, titled by getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        // After a refresh, reopens the tab the user swiped on. This assumes the rebuilt date order
        // matches the earlier order.
        if (mBundle.getBoolean("IsPullToRefresh")) {
            mViewPager.setCurrentItem(mBundle.getInt("FragmentIndex"));
        }
    }

    private void loadData() {
        mViewContentLayout.setVisibility(View.GONE);
        mViewProgressbarLayout.setVisibility(View.VISIBLE);
        mContentLoadingProgressBar.show();
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));

        mNavigationMenuActivity.client.getAgenda(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A non-2xx status or a non-array body skips storing, and the tabs are built from
                // the existing cache.
                if (response.isSuccessful() && response.body().isJsonArray()) {
                    final JsonArray jsonArray = response.body().getAsJsonArray();
                    // Speakers are stored by a running "Id", as MyAgendaAndStarredMainFragment does.
                    int id = 0;
                    // The counter runs across all sessions. For example, a first session with two
                    // speakers gives ids 0 and 1, and a next session with one speaker gives 2.
                    // Sessions without a Speakers key leave the counter unchanged.
                    for (JsonElement session : jsonArray) {
                        if (session.getAsJsonObject().has("Speakers")) {
                            for (JsonElement speaker : session.getAsJsonObject().getAsJsonArray("Speakers")) {
                                speaker.getAsJsonObject().addProperty("Id", id++);
                            }
                        }
                    }
                    // The write runs on a background thread; setUpViewPager runs in onSuccess,
                    // after the data is committed.
                    mRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // createOrUpdate updates rows with a matching primary key instead of
                            // adding duplicates.
                            realm.createOrUpdateAllFromJson(AgendaRealmModel.class, jsonArray.toString());
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            setUpViewPager();
                        }
                    });
                } else {
                    setUpViewPager();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Logger.e("AgendaMainFragment", "getAgenda onFailure", t);
                // On failure the tabs are still built, so the progress layout is removed.
                setUpViewPager();
            }
        });
    }
}
