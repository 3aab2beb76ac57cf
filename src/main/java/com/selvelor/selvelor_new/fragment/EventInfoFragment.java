/*
 * Shows one event's details screen (banner, name, dates, place, HTML description, attendee counts
 * and an optional booking entry) and draws it from Realm copies of server responses. On creation
 * it fetches from the server only when online and both the event info and feature settings tables
 * are empty; otherwise it renders straight from the cache, and swipe-to-refresh fetches whenever
 * the network is up. A successful event fetch replaces both cached tables in an async Realm
 * transaction, then requests participation counts and re-renders. Each render also rebuilds the
 * navigation drawer from the feature settings. Floating buttons toggle a small action menu for
 * sharing the app and sending a star rating with feedback text, and the host must be a
 * NavigationMenuActivity, whose API client, toolbar helpers and views are used throughout.
 */
package com.selvelor.selvelor_new.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.AddNavigationDrawerListItems;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.adapters.EventAttendeesCountAdapter;
import com.selvelor.selvelor_new.models.realmPojo.EventFeatureSettingsModel;
import com.selvelor.selvelor_new.models.response.EventsInfoResponse;
import com.selvelor.selvelor_new.models.response.GetParticipationsById;
import com.selvelor.selvelor_new.models.response.RatingFeedBackModel;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the swipe layout's refresh listener in onCreateView, so a pull-down gesture lands
 * in onRefresh.
 */
public class EventInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.event_info_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.event_info_image_id)
    ImageView mImageViewBanner;
    @BindView(R.id.event_info_date_textView)
    TextView mTextViewDate;
    @BindView(R.id.event_info_end_date_textView)
    TextView mTextViewEndDate;
    @BindView(R.id.event_info_location_text_view)
    TextView mTextViewPlace;
    /**
     * Despite the TextView-style name, this is a WebView; setUpData loads the event description
     * HTML into it.
     */
    @BindView(R.id.event_info_details_text_view)
    WebView mTextViewContentDesription;
    @BindView(R.id.event_info_day_time_icon)
    TextView mTextViewDayTimeIcon;
    @BindView(R.id.event_info_location_icon)
    TextView mTextViewPlaceIcon;
    @BindView(R.id.event_name_text_view)
    TextView mTextViewEventName;
    @BindView(R.id.event_info_details_header)
    TextView mTextViewDetailsHeader;
    @BindView(R.id.event_info_content_id)
    View mViewContentLayout;
    @BindView(R.id.event_info_swipeToRefresh_id)
    SwipeRefreshLayout mSwipeToRefreshLayout;
    @BindView(R.id.floatingButtonEventInfoId)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.floatingButtonEventInfoFeedBackId)
    FloatingActionButton mFloatingActionFeedBackButton;
    @BindView(R.id.floatingButtonEventInfoShareId)
    FloatingActionButton mFloatingActionShareButton;
    @BindView(R.id.event_info_progress_bar_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    @BindView(R.id.eventInfo_book_now_id)
    Button mButtonBookNow;
    @BindView(R.id.recycler_count_id)
    RecyclerView mRecyclerViewCount;
    @BindView(R.id.book_nw_content_id)
    ViewGroup mViewGroupBookNow;
    private Fragment mFragment;
    private Realm mRealm;
    /**
     * Whether the floating action menu is expanded; animateFAB reads it to pick open or close
     * animations and then flips it.
     */
    private Boolean isFabOpen = false;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private String mEventName;
    private NavigationMenuActivity mNavigationMenuActivity;
    /**
     * Queried in onAttach so onCreateView can choose between cache and network, and queried again
     * in setUpData after each fetch.
     */
    private RealmResults<EventsInfoResponse> mRealmEventInfoResults;
    private RealmResults<GetParticipationsById> mRealmResultsParticipates;
    /**
     * Holds the last row of the event info table; setUpData sets it and the click handlers read
     * its booking id.
     */
    private EventsInfoResponse mEventsInfoResponse;
    private RealmDBUtility mRealmDBUtility;
    private SessionManager mSessionManager;
    private NavigationView mNavigationView;
    private RealmResults<EventFeatureSettingsModel> mRealmEventFeatureSettingsModel;
    private ViewGroup mViewGroupBottomBar;
    private InternetStatus mInternetStatus;
    /**
     * Keeps the response body in a field so the async transaction, which runs later on another
     * thread, can read it.
     */
    private JsonElement mJsonElement;
    /**
     * Set once a fetch has been started and never cleared; setUpNavigationDrawerItems checks it so
     * an empty feature settings table does not start a new fetch on every render, which would loop
     * fetch, render, fetch.
     */
    private boolean mIsConferenceRequested;

    public EventInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity; the rest of the
        // class relies on this activity's client and helpers.
        mNavigationMenuActivity = (NavigationMenuActivity) context;
        // Opened here and closed in onDetach; both network callbacks run their Realm transactions
        // on this instance.
        mRealm = Realm.getDefaultInstance();
        mRealmDBUtility = RealmDBUtility.getInstance();
        mInternetStatus = InternetStatus.getInstance();
        mSessionManager = SessionManager.getInstance();
        mRealmEventInfoResults = mRealmDBUtility.getAllFields(EventsInfoResponse.class);
        mRealmEventFeatureSettingsModel = mRealmDBUtility.getAllFields(EventFeatureSettingsModel.class);
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // ButterKnife must bind before any of the annotated views is used below.
        View view = inflater.inflate(R.layout.eveninfo_fragment_nested_layout, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        // The bottom bar belongs to the activity layout, so it is looked up on the activity and
        // made visible for this screen.
        mViewGroupBottomBar = (ViewGroup) mNavigationMenuActivity.findViewById(R.id.bottom_bar_layout_id);
        mViewGroupBottomBar.setVisibility(View.VISIBLE);
        // Setting the status bar color needs API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNavigationMenuActivity.getWindow().
                    setStatusBarColor(ContextCompat.getColor(mNavigationMenuActivity, R.color.dark_black));
        }
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        // Static flag on the activity, cleared so the activity knows the all-events list is no
        // longer showing.
        NavigationMenuActivity.isCurrentPageAllEvents = false;
        mNavigationMenuActivity.setUpBottomBarIcons(AppConstants.HOME_FEATURE_ID);
        mFloatingActionShareButton.setVisibility(View.VISIBLE);

        fab_open = AnimationUtils.loadAnimation(mNavigationMenuActivity, R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(mNavigationMenuActivity, R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(mNavigationMenuActivity, R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(mNavigationMenuActivity, R.anim.rotate_backward);
        // The layout manager must be in place before setUpAdapter attaches an adapter to the list.
        setUpRecyclerView();
        // Fetch from the server only when online and nothing is cached yet
        if (InternetStatus.isNetworkAvailable(mNavigationMenuActivity) &&
                (mRealmEventInfoResults == null || mRealmEventInfoResults.size() == 0)
                && (mRealmEventFeatureSettingsModel == null || mRealmEventFeatureSettingsModel.size() == 0)) {

            // For example, online on a fresh install with both tables empty, the data is fetched.
            // With events cached but no feature settings, the else branch renders, and the drawer
            // setup then starts the fetch because no request has been made yet.
            getConferenceById();
        } else {
            // Offline or cached path: render stored rows, build the counts list and reveal the
            // content without any request.
            setUpData();
            setUpAdapter();
            hideProgressbar();
        }
        return view;
    }

    private void setUpRecyclerView() {
        // Horizontal, non-reversed layout, so attendee counts scroll sideways.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(mNavigationMenuActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewCount.setLayoutManager(horizontalLayoutManagaer);
        mRecyclerViewCount.setItemAnimator(new DefaultItemAnimator());
        // Declares that item changes never resize the list itself, which lets the list skip extra
        // layout passes.
        mRecyclerViewCount.setHasFixedSize(true);
    }

    private void setUpNavigationDrawerItems() {
        // Re-queried because a fetch may have replaced the rows since the last query.
        mNavigationMenuActivity.hideAgenda();
        mRealmEventFeatureSettingsModel = mRealmDBUtility.getAllFields(EventFeatureSettingsModel.class);
        if (mRealmEventFeatureSettingsModel != null && mRealmEventFeatureSettingsModel.size() > 0) {
            mNavigationView = (NavigationView) mNavigationMenuActivity.findViewById(R.id.nav_view);
            // The group1 entries are removed before items are added for the current settings, so
            // repeated renders do not stack old entries.
            mNavigationView.getMenu().removeGroup(R.id.group1);
            AddNavigationDrawerListItems addNavigationDrawerListItems = AddNavigationDrawerListItems.getInstance();
            addNavigationDrawerListItems.addNavigationListItems(
                    mNavigationMenuActivity,
                    mRealmEventFeatureSettingsModel,
                    mNavigationView, mEventName);
        } else {
            // The fetch runs async, so the query just below still sees the old rows; the drawer is
            // built again when the fetch's success callback calls setUpData.
            if (!mIsConferenceRequested) {
                getConferenceById();
            }
            mRealmEventFeatureSettingsModel = mRealmDBUtility.getAllFields(EventFeatureSettingsModel.class);
            mNavigationView = (NavigationView) mNavigationMenuActivity.findViewById(R.id.nav_view);
            mNavigationView.getMenu().removeGroup(R.id.group1);
            AddNavigationDrawerListItems addNavigationDrawerListItems = AddNavigationDrawerListItems.getInstance();
            addNavigationDrawerListItems.addNavigationListItems(
                    mNavigationMenuActivity,
                    mRealmEventFeatureSettingsModel,
                    mNavigationView, mEventName);
        }
        // Stops the pull-to-refresh spinner once the drawer is rebuilt.
        mSwipeToRefreshLayout.setRefreshing(false);
    }

    /**
     * Fetches the event info for the session's conference id and stores it. Control then returns
     * to setUpData either after the Realm write succeeds, or straight away on an HTTP error or
     * network failure.
     */
    public void getConferenceById() {
        // Set first so any drawer setup that runs during this fetch does not start a second
        // request.
        mIsConferenceRequested = true;
        // Hides the content layout while loading; every completion path below calls
        // hideProgressbar, except an HTTP success whose Realm write fails.
        showProgressbar();
        try {
            Logger.d("AllEvents", "getConferenceById method");
            mSessionManager = SessionManager.getInstance();
            Map<String, String> mapEventId = new HashMap<>();
            // Credentials come from shared preferences via the session; a missing value makes
            // toString throw, which the catch at the end handles.
            mapEventId.put("UserName", mSessionManager.getSharedData("UserName",
                    mNavigationMenuActivity).toString());
            mapEventId.put("Password", mSessionManager.getSharedData("Password",
                    mNavigationMenuActivity).toString());
            mapEventId.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));
            // Only the map's key names are logged, not the values.
            Logger.e("NavigationMenuActivity", "map :" + mapEventId.keySet().toString());

            Call<JsonElement> eventInfo = mNavigationMenuActivity.client.getEventInfoResponse(mapEventId);
            Logger.d("NavigationMenuActivity", "eventInfo");
            eventInfo.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful()) {
                        Logger.d("NavigationMenuActivity", "getConferenceById isSuccessful :" + response.isSuccessful());
                        mJsonElement = response.body();
                        // The write runs on a Realm background thread; the success callback comes
                        // back on this thread, where the views can be touched.
                        mRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    // Both tables are emptied before the insert so rows from an
                                    // earlier conference do not remain next to the new ones.
                                    realm.delete(EventFeatureSettingsModel.class);
                                    realm.delete(EventsInfoResponse.class);
                                    // The whole body is parsed as one EventsInfoResponse, and its
                                    // EventFeatureSettings array fills the settings table.
                                    realm.createOrUpdateObjectFromJson(EventsInfoResponse.class, new JSONObject(mJsonElement.toString()).toString());
                                    realm.createOrUpdateAllFromJson(EventFeatureSettingsModel.class, new JSONObject(mJsonElement.toString()).getJSONArray("EventFeatureSettings").toString());
                                } catch (JSONException e) {
                                    // A JSONException is caught inside the transaction, so it does
                                    // not cancel it and the deletes above still commit.
                                    e.printStackTrace();
                                }
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // Participations are requested first (async), then the screen
                                // renders from the fresh rows and the content is revealed.
                                getParticipationsById();
                                setUpData();
                                hideProgressbar();
                            }
                        });

                        Logger.d("NavigationMenuActivity", "setUpData :" + response.isSuccessful());
                    } else {
                        Logger.d("NavigationMenuActivity", "setUpData else :");
                        // On an HTTP error the screen falls back to whatever the cache still
                        // holds.
                        setUpData();
                        setUpAdapter();
                        ResponseBody errorBody = response.errorBody();

                        Logger.d("NavigationMenuActivity", "getConferenceById :" + errorBody);
                        hideProgressbar();
                    }
                    // Runs in both branches; on success it stops the spinner before the async
                    // write has finished.
                    mSwipeToRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    Logger.d("NavigationMenuActivity", "onFailure :");
                    t.printStackTrace();
                    mSwipeToRefreshLayout.setRefreshing(false);
                    // On network failure the cached rows are rendered; the counts adapter is not
                    // rebuilt on this path.
                    setUpData();
                    hideProgressbar();
                }
            });
        } catch (NullPointerException e) {
            // Reached when a session value is null; no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the participation counts for the current conference with the same credential map as
     * the event fetch, and replaces the cached list.
     */
    private void getParticipationsById() {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));


        Call<List<GetParticipationsById>> getParticipationsByIdCall = mNavigationMenuActivity.client.getParticipationTypes(map);
        getParticipationsByIdCall.enqueue(new Callback<List<GetParticipationsById>>() {
            @Override
            public void onResponse(Call<List<GetParticipationsById>> call, final Response<List<GetParticipationsById>> response) {
                if (response.isSuccessful()) {
                    final List<GetParticipationsById> participations = response.body();
                    // A synchronous transaction on the calling thread; Retrofit on Android
                    // delivers this callback on the main thread.
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Clear first so participation types missing from the new response do
                            // not remain cached.
                            realm.delete(GetParticipationsById.class);
                            realm.copyToRealmOrUpdate(participations);
                            // Rebuilds the counts adapter from the table that was just written.
                            setUpAdapter();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<List<GetParticipationsById>> call, Throwable t) {

            }
        });
    }

    private void setUpAdapter() {
        // Reads every cached participation row and hands them to a new adapter, replacing any
        // adapter set before.
        mRealmResultsParticipates = mRealmDBUtility.getAllFields(GetParticipationsById.class);
        EventAttendeesCountAdapter eventAttendeesCountAdapter = new EventAttendeesCountAdapter
                (mNavigationMenuActivity, mRealmResultsParticipates);
        mRecyclerViewCount.setAdapter(eventAttendeesCountAdapter);
    }

    private void setUpData() {
        Logger.d("NavigationMenuActivity", "setUpData entry :");
        // Re-queried so rows written by a just-finished fetch are seen.
        mRealmEventInfoResults = mRealmDBUtility.getAllFields(EventsInfoResponse.class);
        Logger.d("NavigationMenuActivity", "setUpData mRealmEventInfoResults :" + mRealmEventInfoResults);
        // The loop leaves the last row in mEventsInfoResponse; with zero rows the field keeps its
        // earlier value, null on the first render.
        for (final EventsInfoResponse eventsInfoResponse : mRealmEventInfoResults) {
            mEventsInfoResponse = eventsInfoResponse;
        }
        // The field views are filled only when at least one event row exists; the booking and
        // drawer steps below run either way.
        if (mRealmEventInfoResults != null && mRealmEventInfoResults.size() > 0) {

            mTextViewEventName.setTypeface(BaseActivity.getTypeface(mNavigationMenuActivity, AppConstants.FONT_ROBOTO_BOLD));
            mEventName = mEventsInfoResponse.getConferenceName();
            mSessionManager.setEventName(mNavigationMenuActivity, mEventName);
            mTextViewEventName.setText(mEventName);
            mNavigationMenuActivity.setSupportActionBar(mToolbar);
            // Enables this fragment's options menu, whose creation callback clears all items.
            setHasOptionsMenu(true);
            mNavigationMenuActivity.loadToolBar(mToolbar);
            // Falls back to the app name when the stored conference name is null.
            if (mEventName != null) {
                mNavigationMenuActivity.getSupportActionBar().setTitle(mEventName);
            } else {
                mNavigationMenuActivity.getSupportActionBar().setTitle(getResources().getString(R.string.appName));
            }

            mTextViewDate.setTypeface(BaseActivity.getTypeface(mNavigationMenuActivity, AppConstants.FONT_ROBOTO_LIGHT));
            mTextViewDate.setText(mEventsInfoResponse.getStartDate());

            mTextViewEndDate.setTypeface(BaseActivity.getTypeface(mNavigationMenuActivity, AppConstants.FONT_ROBOTO_LIGHT));
            mTextViewEndDate.setText(mEventsInfoResponse.getEndDate());

            mTextViewDayTimeIcon.setTypeface(BaseActivity.getTypeface(mNavigationMenuActivity, AppConstants.FONT_ICON_MOON));
            mTextViewDayTimeIcon.setText(mNavigationMenuActivity.getResourcesString(R.string.icon_date));
            // The icon-font glyphs get fixed sizes of 15 and 18 so they line up beside the light
            // Roboto text.
            mTextViewDayTimeIcon.setTextSize(15.0f);

            mTextViewPlaceIcon.setTypeface(BaseActivity.getTypeface(mNavigationMenuActivity, AppConstants.FONT_ICON_MOON));
            mTextViewPlaceIcon.setText(mNavigationMenuActivity.getResourcesString(R.string.icon_map));
            mTextViewPlaceIcon.setTextSize(18.0f);

            mTextViewPlace.setTypeface(BaseActivity.getTypeface(mNavigationMenuActivity, AppConstants.FONT_ROBOTO_LIGHT));
            mTextViewPlace.setText(mEventsInfoResponse.getLocation());

            // An empty banner string hides the image entirely instead of leaving a blank area.
            if (mEventsInfoResponse.getConferenceBanner().isEmpty()) {
                mImageViewBanner.setVisibility(View.GONE);
            } else {
                mImageViewBanner.setVisibility(View.VISIBLE);
                BaseActivity.loadImageFromGlide(mNavigationMenuActivity, mEventsInfoResponse.getConferenceBanner(), AppConstants.IMAGE_HEIGHT, AppConstants.IMAGE_WIDTH, mImageViewBanner);
            }
            // Null or empty descriptions leave the WebView as it was.
            if (mEventsInfoResponse.getDescription() != null && !mEventsInfoResponse.getDescription().isEmpty()) {
                // Description HTML is shown with JavaScript disabled.
                mTextViewContentDesription.getSettings().setJavaScriptEnabled(false);
                mTextViewContentDesription.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                mTextViewContentDesription.loadData(mEventsInfoResponse.getDescription(), "text/html", "UTF-8");
                // Keeps taps on links inside this WebView, since returning true stops the system
                // from handling the URL.
                mTextViewContentDesription.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        mTextViewContentDesription.loadUrl(url);
                        return true;
                    }
                });
            }

        }
        // Book Now shows only when a row exists, its booking id is non-empty and the event is not
        // the user's own event or community.
        if (mEventsInfoResponse != null && mEventsInfoResponse.getMeraEventId() != null && !mEventsInfoResponse.getMeraEventId().isEmpty() && !mEventsInfoResponse.isIsMyEventOrCommunity()) {
            mViewGroupBookNow.setVisibility(View.VISIBLE);

        } else {
            mViewGroupBookNow.setVisibility(View.GONE);
        }
        if (mEventsInfoResponse != null) {
            // Stored so the feedback click can tell guest users on their own event from other
            // guests.
            mSessionManager.setMyEventOrCommunity(mEventsInfoResponse.isIsMyEventOrCommunity(), mNavigationMenuActivity);
        }
        // The drawer is rebuilt after every render, even with no event rows.
        setUpNavigationDrawerItems();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every item so the toolbar shows no menu actions on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a chooser to share plain text: a store listing address built from the app's package
     * name, with the app name as subject.
     */
    private void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +
                FacebookSdk.getApplicationContext().getPackageName() + "&hl=en");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(shareIntent, "Share..."));
    }

    //android click events
    @OnClick({R.id.floatingButtonEventInfoId, R.id.floatingButtonEventInfoFeedBackId, R.id.floatingButtonEventInfoShareId,
            R.id.event_info_location_text_view, R.id.event_info_location_icon, R.id.eventInfo_book_now_id})
    public void onClickEvents(View view) {
        // Click ids do not match behavior by name: the main button shares, the one with the share
        // id only toggles the menu.
        switch (view.getId()) {
            case R.id.floatingButtonEventInfoId:
                // Collapses or expands the menu and opens the share chooser.
                animateFAB();
                share();
                break;
            case R.id.floatingButtonEventInfoFeedBackId:
                animateFAB();
                // Guests are blocked from feedback unless the event is their own event or
                // community.
                if (mSessionManager.isGuestLogin(mNavigationMenuActivity)
                        && !mSessionManager.isMyEventOrCommunity()) {
                    mNavigationMenuActivity.showToast(mNavigationMenuActivity.getResourcesString(R.string.guest_login_message));
                } else {
                    shareFeedBack();
                }
                break;
            case R.id.floatingButtonEventInfoShareId:
                // The menu toggle needs a network connection; offline it only shows a toast.
                if (InternetStatus.isNetworkAvailable(mNavigationMenuActivity)) {
                    animateFAB();
                } else {
                    mNavigationMenuActivity.showToast(mNavigationMenuActivity.getResourcesString(R.string.internet_not_available));
                }
                break;
            case R.id.event_info_location_icon:
                // The icon and the place text both pass the displayed location string to the
                // activity's navigation launcher.
                mNavigationMenuActivity.startGoogleMapsAppForNavigation(mTextViewPlace.getText().toString());
                break;
            case R.id.event_info_location_text_view:
                mNavigationMenuActivity.startGoogleMapsAppForNavigation(mTextViewPlace.getText().toString());
                break;
            case R.id.eventInfo_book_now_id:
                try {
                    // The booking id is stored as text; a value like "12a" throws
                    // NumberFormatException, and the section is hidden instead of launching.
                    mNavigationMenuActivity.launchQualaTorScreen(Integer.parseInt(mEventsInfoResponse.getMeraEventId()));
                } catch (NumberFormatException e) {
                    mViewGroupBookNow.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Shows a rating-and-comment dialog; submit checks the text, hides the keyboard and sends the
     * rating, and cancel just closes it.
     */
    private void shareFeedBack() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getLayoutInflater(new Bundle());
        final View dialogView = layoutInflater.inflate(R.layout.feedback_dailog_layout, null);
        alertDialog.setView(dialogView);

        final RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.event_info_ratting_id);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Layer 2 of a RatingBar progress drawable is the filled-star layer, so only the chosen
        // stars take the primary color.
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mNavigationMenuActivity, R.color.primary), PorterDuff.Mode.SRC_ATOP);
        final EditText editText = (EditText) dialogView.findViewById(R.id.editTextFeedBack);
        final Button buttonCancelFeedback = (Button) dialogView.findViewById(R.id.button_event_feedback_cancel_id);
        final Button buttonSubmitFeedback = (Button) dialogView.findViewById(R.id.button_event_feedback_submit_id);
        alertDialog.setTitle(R.string.feedback_nav_item_name);
        // Created before the listeners are set so both buttons can dismiss this same dialog.
        final AlertDialog alert = alertDialog.create();
        buttonCancelFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Keeps the keyboard hidden after cancel so it does not stay over the screen.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        buttonSubmitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().isEmpty()) {
                    // An empty comment shows an inline error and leaves the dialog open.
                    editText.setError(getResources().getString(R.string.empty_feedbackMessage));
                } else {
                    InputMethodManager imm = (InputMethodManager) mNavigationMenuActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                    // The star rating is rounded to an integer, so 3.5 stars is sent as 4.
                    sendRatingAndFeedBack(dialogView, Math.round(ratingBar.getRating()), editText.getText().toString());
                    alert.dismiss();
                }
            }
        });
        alert.show();
        Logger.d("LoginActivity", "show");

    }

    /**
     * Posts the person id, conference id, comment and rounded rating, and reports the outcome with
     * a toast; dialogView is not read here.
     */
    private void sendRatingAndFeedBack(View dialogView, int rating, String comment) {
        try {
            Logger.d("AllEvents", "sendRatingAndFeedBack");
            mSessionManager = SessionManager.getInstance();
            Map<String, String> map = new WeakHashMap<>();
            map.put("PersonId", String.valueOf(mSessionManager.getPersonId(mNavigationMenuActivity)));
            map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));
            map.put("Comment", comment);
            map.put("Rating", String.valueOf(rating));

            // Logs the whole request map, comment and ids included.
            Logger.e("NavigationMenuActivity", "map :" + map.toString());

            Call<RatingFeedBackModel> feedbackCall = mNavigationMenuActivity.client.postEventRatingFeedBack(map);
            feedbackCall.enqueue(new Callback<RatingFeedBackModel>() {
                @Override
                public void onResponse(Call<RatingFeedBackModel> call, Response<RatingFeedBackModel> response) {
                    if (response.isSuccessful()) {
                        Logger.d("NavigationMenuActivity", "response :" + response.isSuccessful());
                        // Any HTTP success shows the confirmation; the response body is not
                        // examined.
                        Toast.makeText(mNavigationMenuActivity, "Feedback has been shared successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mNavigationMenuActivity, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RatingFeedBackModel> call, Throwable t) {
                    Toast.makeText(mNavigationMenuActivity, "Please try again", Toast.LENGTH_SHORT).show();
                }
            });
            Logger.d("NavigationMenuActivity", "eventInfo");
        } catch (Exception exception) {

        }
    }


    /**
     * Expands or collapses the two secondary buttons around the toggle button by playing the
     * preloaded animations, based on isFabOpen.
     */
    private void animateFAB() {

        if (isFabOpen) {

            mFloatingActionShareButton.startAnimation(rotate_backward);
            mFloatingActionFeedBackButton.startAnimation(fab_close);
            mFloatingActionButton.startAnimation(fab_close);
            // Collapsed buttons are also made unclickable so taps on their area do nothing while
            // they are hidden.
            mFloatingActionFeedBackButton.setClickable(false);
            mFloatingActionButton.setClickable(false);
            isFabOpen = false;
            Logger.d("NavigationMenuActivity", "close");

        } else {

            mFloatingActionShareButton.startAnimation(rotate_forward);
            mFloatingActionFeedBackButton.startAnimation(fab_open);
            mFloatingActionButton.startAnimation(fab_open);
            // Expanding makes the two buttons clickable again.
            mFloatingActionFeedBackButton.setClickable(true);
            mFloatingActionButton.setClickable(true);
            isFabOpen = true;
            Logger.d("NavigationMenuActivity", "open");
        }
    }

    @Override
    public void onRefresh() {
        // Online refresh always refetches, even with data cached; offline it re-renders from the
        // cache and clears the progress view.
        if (InternetStatus.isNetworkAvailable(mNavigationMenuActivity)) {
            getConferenceById();
        } else {
            setUpData();
            setUpAdapter();
            hideProgressbar();
        }
    }

    private void showProgressbar() {
        // Swaps the content for the loading spinner; hideProgressbar reverses both steps.
        mViewContentLayout.setVisibility(View.GONE);
        mContentLoadingProgressBar.show();
    }

    private void hideProgressbar() {
        mViewContentLayout.setVisibility(View.VISIBLE);
        mContentLoadingProgressBar.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results straight to the base class; this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
