/*
 * Shows a tabbed directory of people from a local Realm cache, refreshing that cache from the
 * server when the people or filter table is empty and a network is available. The refresh is a
 * chain of callbacks: loadStarredData replaces the starred rows and then calls loadData, which
 * stores filters and people and hands over to setUpViewPager. setUpViewPager builds one tab per
 * entry of the filters map, whose insertion order is the tab order that the adapter, the
 * participate launch and the pull-to-refresh index all rely on. onAttach opens the Realm instance
 * used for writes and onDetach closes it.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.adapters.DirectoryFragmentTabAdapter;
import com.selvelor.selvelor_new.interfaces.OnRecyclerViewItemClickListener;
import com.selvelor.selvelor_new.models.response.APIError;
import com.selvelor.selvelor_new.models.response.DirectoryDataModel;
import com.selvelor.selvelor_new.models.response.DirectoryFilterModel;
import com.selvelor.selvelor_new.models.response.DirectoryListResponse;
import com.selvelor.selvelor_new.models.response.StarredModel;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;
import com.selvelor.selvelor_new.utils.TextDrawable;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectoryFragment extends Fragment implements OnRecyclerViewItemClickListener, Serializable {

    /**
     * These views are null until ButterKnife.bind in onCreateView fills them from the inflated
     * layout, so nothing may touch them earlier.
     */
    @BindView(R.id.directory_toolbar_id)
    public Toolbar mToolbar;
    @BindView(R.id.directory_tabs)
    public TabLayout mTabsLayout;
    @BindView(R.id.directory_viewpager_id)
    public ViewPager mViewPager;

    @BindView(R.id.directory_progress_bar_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.directory_progress_bar_layout_id)
    View mViewProgressbarLayout;

    @BindView(R.id.directory_main_content_layout_id)
    View mViewDirectoryMainContentLayout;
    @BindView(R.id.directory_agenda_noData)
    TextView mTextViewErrorMesage;
    private DirectoryFragmentTabAdapter mDirectoryFragmentTabAdapter;
    private Context mContext;
    private View mDirectoryLayoutView;
    private List<DirectoryListResponse> mListDirectoryListResponse;
    private Realm mRealm;
    private NavigationMenuActivity mNavigationMenuActivity;
    private SessionManager mSessionManager;
    /**
     * Query results read by setUpViewPager and the click handler; the server callbacks reassign
     * them after a successful write.
     */
    private RealmResults<DirectoryDataModel> mRealmResultsDirectory;
    private RealmResults<StarredModel> mRealmResultsStarred;
    private RealmResults<DirectoryFilterModel> mRealmResultsFilter;
    /**
     * Tab names, each key equal to its value. Insertion order is tab order: All first, then each
     * filter that has people, then Starred when starred rows exist. Putting an existing key again
     * keeps its old position.
     */
    private LinkedHashMap<String, String> filters;
    private Bundle mBundle;
    private TextDrawable mTextDrawable;
    private RealmDBUtility mRealmDBUtility;
    /**
     * Text for the empty state; set only when loadData gets an unsuccessful response, otherwise
     * still null.
     */
    private String mErrorMessage;
    /**
     * Filter name from the arguments that explicitDirectoryTabLaunch compares with tab values to
     * choose the opening tab.
     */
    private String mParticipateName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
        // The host must be a NavigationMenuActivity; any other activity makes this cast throw
        // ClassCastException.
        mNavigationMenuActivity = (NavigationMenuActivity) context;
        // Held for the async write transactions and closed again in onDetach.
        mRealm = Realm.getDefaultInstance();
        mSessionManager = SessionManager.getInstance();
        mRealmDBUtility = RealmDBUtility.getInstance();
        // Only created when absent, so a re-attached instance keeps the names it already
        // collected.
        if (filters == null) {
            filters = new LinkedHashMap<>();
        }
        mBundle = getArguments();
        if (mBundle != null) {


            mParticipateName = mBundle.getString(AppConstants.PARTICIPATE);

        }
    }

    @Override
    public void onDetach() {
        // Releases the instance taken from getDefaultInstance in onAttach before detaching.
        mRealm.close();
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mDirectoryLayoutView = inflater.inflate(R.layout.directory_fragment_layout, container, false);
        // Binding must come before the first use of any @BindView field below.
        ButterKnife.bind(this, mDirectoryLayoutView);
        // Reset to the pager view, since setUpViewPager swaps to the error text when no filters
        // are cached.
        mViewPager.setVisibility(View.VISIBLE);
        mTextViewErrorMesage.setVisibility(View.GONE);
        mRealmResultsDirectory = mRealmDBUtility.getAllFields(DirectoryDataModel.class);
        mRealmResultsFilter = mRealmDBUtility.getAllFields(DirectoryFilterModel.class);

        // Fetch from the server only when the cache is incomplete and a network is available
        // (the people after the starred rows, so that the tabs see both)
        if ((mRealmResultsDirectory.size() == 0 || mRealmResultsFilter.size() == 0) && InternetStatus.isNetworkAvailable(mNavigationMenuActivity)) {
            // Starts the async chain; the tabs are built later, from a callback, once the server
            // answers.
            loadStarredData();
        } else {
            Logger.d("Directory", "else :" + mRealmResultsDirectory.size());
            // Uses whatever is cached; with no filter rows this ends in the empty-state text
            // instead of tabs.
            setUpViewPager();
        }

        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        // Lets onCreateOptionsMenu run, which clears the menu for this screen.
        setHasOptionsMenu(true);
        mNavigationMenuActivity.loadToolBar(mToolbar);

        // A title passed in the arguments wins; otherwise the directory string resource is used.
        mBundle = getArguments();
        if (mBundle != null) {


            mNavigationMenuActivity.setTitle(mBundle.getString(AppConstants.TITLE));


            Log.d("mBundle", "!null mBundle" + mBundle.getString(AppConstants.TITLE));
        } else {


            mNavigationMenuActivity.setTitle(mNavigationMenuActivity.getResourcesString(R.string.directory));


            Log.d("mBundle", "else mBundle");


        }
        return mDirectoryLayoutView;

    }

    /**
     * Builds tabs from cached rows and hides the progress views. For example, filter rows
     * Speakers, Sponsors and Staff with people only under Speakers and Staff, plus some starred
     * rows, give tabs All, Speakers, Staff, Starred at positions 0 to 3.
     */
    private void setUpViewPager() {
        if (mRealmResultsFilter != null && mRealmResultsFilter.size() > 0) {
            mRealmResultsStarred = mRealmDBUtility.getAllFields(StarredModel.class);

            if (filters != null) {
                // Put first so All sits at position 0.
                filters.put("All", "All");
            }

            for (DirectoryFilterModel directoryFilterModel : mRealmResultsFilter) {
                // People whose filter-name field equals this filter; a filter with no people gets
                // no tab.
                RealmResults<DirectoryDataModel> modelRealmResults = mRealmDBUtility.getAllFieldsWithKey(DirectoryDataModel.class, directoryFilterModel.getFilterName(), AppConstants.DIRECTORY_FILTER_NAME);
                if (modelRealmResults != null && modelRealmResults.size() != 0) {
                    filters.put(directoryFilterModel.getFilterName(), directoryFilterModel.getFilterName());
                }
            }

            if (mRealmResultsStarred != null && mRealmResultsStarred.size() > 0) {

                filters.put("Starred", "Starred");
            }

            // keySet is a live view of the map in insertion order; the same set goes to the
            // adapter with its size as the page count.
            Set<String> tabNames = filters.keySet();
            for (String tabName : tabNames) {

                mTabsLayout.addTab(mTabsLayout.newTab().setText(tabName));
            }
            // These two listeners keep swipes and tab taps in step in both directions.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabsLayout));
            mTabsLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
            mViewPager.setAdapter(new DirectoryFragmentTabAdapter(getChildFragmentManager(), tabNames.size(), tabNames));

            // Runs after setAdapter so setCurrentItem has pages to move to; the participate flag
            // is checked first and wins when both flags are set.
            if (mBundle != null) {

                if (mBundle.getBoolean(AppConstants.IS_PARTICIPATE_TYPE)) {
                    explicitDirectoryTabLaunch();
                } else if (mBundle.getBoolean(AppConstants.IS_PULL_TO_REFRESH)) {
                    pullToRefreshTabLaunch();
                }
            }
        } else {
            // No filters cached: hide the pager and show mErrorMessage.
            mViewPager.setVisibility(View.GONE);
            mTextViewErrorMesage.setVisibility(View.VISIBLE);
            mTextViewErrorMesage.setText(mErrorMessage);
        }
        // Called on both branches; on the cached path no progress was shown, so this just makes
        // the content visible.
        dismissProgress();
    }

    /**
     * Opens the tab whose position was saved under FRAGMENT_INDEX; Bundle.getInt gives 0 when that
     * key is missing.
     */
    private void pullToRefreshTabLaunch() {
        if (mBundle != null) {


            if (mBundle.getBoolean(AppConstants.IS_PULL_TO_REFRESH)) {
                mViewPager.setCurrentItem(mBundle.getInt(AppConstants.FRAGMENT_INDEX));
            }
        }
    }

    /**
     * Counts positions while walking the map in tab order and selects the position whose value
     * equals mParticipateName. For tabs All, Speakers, Staff, Starred and the name Staff, the
     * index reaches 2. Values equal keys, so at most one entry matches; a null or unknown name
     * leaves the current tab unchanged.
     */
    private void explicitDirectoryTabLaunch() {
        if (mBundle != null) {

            if (mBundle.getBoolean(AppConstants.IS_PARTICIPATE_TYPE)) {
                int index = 0;
                for (Map.Entry<String, String> entry : filters.entrySet()) {
                    if (entry.getValue().equals(mParticipateName)) {
                        mViewPager.setCurrentItem(index);
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Shows progress, posts the saved credentials and conference id, and on a JSON object reply
     * rewrites the filter and people tables in one background transaction before rebuilding the
     * tabs. Non-object replies, error responses and network failures skip the write and build tabs
     * from what is cached.
     */
    public void loadData() {
        Logger.d("Directory", "Get getDirectoryList method");
        showProgress();
        Map<String, String> map = new WeakHashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));
        map.put("Sort", String.valueOf(0));

        Logger.d("Directory", "map :" + map.keySet());
        Call<JsonElement> call = mNavigationMenuActivity.client.getDirectoryList(map);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    Logger.d("Directory", "isSuccessful :" + response.isSuccessful());
                    JsonElement jsonElement = response.body();

                    // The reply is expected to hold a Filters array of strings and a PersonDetails
                    // array of person objects.
                    if (jsonElement.isJsonObject()) {

                        final JsonArray jsonArrayFilters = jsonElement.getAsJsonObject().get("Filters").getAsJsonArray();

                        final JsonArray jsonArrayFilterObjects = new JsonArray();

                        // Wraps each filter name in an object with its array index as Id, so
                        // Speakers, Staff becomes filterName Speakers with Id 0 and filterName
                        // Staff with Id 1.
                        for (int index = 0; index < jsonArrayFilters.size(); index++) {
                            final JsonObject filterObject = new JsonObject();
                            filterObject.addProperty("filterName", jsonArrayFilters.get(index).getAsString());
                            filterObject.addProperty("Id", index);
                            jsonArrayFilterObjects.add(filterObject);
                        }

                        final JsonArray jsonArrayPersonDetails = jsonElement.getAsJsonObject().get("PersonDetails").getAsJsonArray();
                        // The transaction runs on a background Realm; the arrays are captured as
                        // final locals and serialized inside it, and onSuccess re-queries both
                        // tables before building tabs.
                        mRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // People are cleared so those missing from the reply disappear;
                                // filter rows are only created or updated, never cleared here.
                                realm.delete(DirectoryDataModel.class);
                                realm.createOrUpdateAllFromJson(DirectoryFilterModel.class, jsonArrayFilterObjects.toString());
                                realm.createOrUpdateAllFromJson(DirectoryDataModel.class, jsonArrayPersonDetails.toString());
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                mRealmResultsFilter = mRealmDBUtility.getAllFields(DirectoryFilterModel.class);
                                mRealmResultsDirectory = mRealmDBUtility.getAllFields(DirectoryDataModel.class);
                                setUpViewPager();
                            }
                        });
                    } else {
                        setUpViewPager();
                    }
                } else {
                    // Unsuccessful status: show the parsed message as a toast, keep it for the
                    // empty-state text, and fall back to the cache. mContext must also be a
                    // BaseActivity for this cast.
                    APIError error = ErrorUtils.parseError(response);
                    ((BaseActivity) mContext).showToast(error.message());

                    mErrorMessage = error.message();
                    setUpViewPager();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network failure leaves mErrorMessage as it was and builds tabs from the cache.
                setUpViewPager();
            }
        });
    }

    /**
     * Replaces every stored starred row with the server list. On failure the old rows stay
     * untouched.
     * Either way the people are loaded next.
     */
    private void loadStarredData() {
        // Same request parameters as loadData, read from the session on each call.
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));
        map.put("Sort", String.valueOf(0));

        Logger.d("Directory", " map :" + map.keySet());
        Call<List<StarredModel>> call = mNavigationMenuActivity.client.getAllStaredPesons(map);
        call.enqueue(new Callback<List<StarredModel>>() {
            @Override
            public void onResponse(Call<List<StarredModel>> call, Response<List<StarredModel>> response) {

                if (response.isSuccessful()) {

                    final List<StarredModel> starredModel = response.body();

                    mRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Delete and insert share one transaction, so no reader sees the
                            // starred table empty in between.
                            realm.delete(StarredModel.class);
                            realm.copyToRealmOrUpdate(starredModel);
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {

                            mRealmResultsStarred = mRealmDBUtility.getAllFields(StarredModel.class);
                            loadData();

                        }
                    });

                } else {
                    loadData();
                }
            }

            @Override
            public void onFailure(Call<List<StarredModel>> call, Throwable t) {
                Logger.e("Directory", " onFailure ");
                t.printStackTrace();
                loadData();
            }
        });
    }

    /**
     * Swaps to the progress layout; dismissProgress reverses each of these steps.
     */
    private void showProgress() {
        mContentLoadingProgressBar.show();
        mViewDirectoryMainContentLayout.setVisibility(View.GONE); // i am interchanging the visibility of the two inner layouts
        mViewProgressbarLayout.setVisibility(View.VISIBLE);


    }

    private void dismissProgress() {
        mViewDirectoryMainContentLayout.setVisibility(View.VISIBLE);
        mContentLoadingProgressBar.hide();
        mViewProgressbarLayout.setVisibility(View.GONE);

    }

    @Override
    public void onRecyclerViewItemClicked(int position, int id) {

        if (id == -1) {

            Logger.d("DirectoryFragment", "onRecyclerViewItemClicked position :" + position);

            switch (position) {
                case 0:

                    Intent intent = new Intent(mContext, ConversationActivity.class);
                    intent.putExtra("userId", mRealmResultsDirectory.get(position).getPersonId());
                    // The display name is the full name, for example "Ann Lee".
                    intent.putExtra("displayName", mRealmResultsDirectory.get(position).getFullName());
                    startActivity(intent);

                    break;
            }
        } else {

            Logger.d("DirectoryFragment", "onRecyclerViewItemClicked else position :" + position);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already added to this menu, such as the host activity's, so the toolbar
        // shows none of them here.
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }

}
