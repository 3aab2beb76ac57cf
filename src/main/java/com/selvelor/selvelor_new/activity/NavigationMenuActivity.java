/*
 * Runs the app's main screen: a navigation drawer and a five-icon bottom bar that swap fragments
 * into one content container, plus a drawer header that shows the signed-in user and the current
 * event. Drawer taps, most bottom-bar taps, back presses and notificationLaunch all go through
 * onNavigationItemSelected, which picks a fragment class and its arguments, replaces the content,
 * and restyles the bottom bar through setUpBottomBarIcons. A drawer tap made while the drawer
 * still reports open is parked in mSelectedMenuItemID and replayed by the drawer-closed callback
 * set up in loadToolBar. mFragment records the current page so the header text and the
 * pull-to-refresh in updateTabs can react to it. onCreate also sends this device's push ids to the
 * backend.
 */
package com.selvelor.selvelor_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applozic.mobicomkit.api.account.user.UserClientService;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.BuildConfig;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.fragment.AddPeopleFragment;
import com.selvelor.selvelor_new.fragment.AdminEmailFragment;
import com.selvelor.selvelor_new.fragment.AdminNotificationFragment;
import com.selvelor.selvelor_new.fragment.AgendaMainFragment;
import com.selvelor.selvelor_new.fragment.DirectoryFragment;
import com.selvelor.selvelor_new.fragment.EventInfoFragment;
import com.selvelor.selvelor_new.fragment.LivePollsFragment;
import com.selvelor.selvelor_new.fragment.MeetingFragment;
import com.selvelor.selvelor_new.fragment.MyAgendaAndStarredMainFragment;
import com.selvelor.selvelor_new.fragment.NewsFeedMainFragment;
import com.selvelor.selvelor_new.fragment.NotificationFragment;
import com.selvelor.selvelor_new.fragment.PartnersMainPge;
import com.selvelor.selvelor_new.fragment.QandAFragment;
import com.selvelor.selvelor_new.fragment.SwitchAnEventFragment;
import com.selvelor.selvelor_new.models.realmPojo.AgendaRealmModel;
import com.selvelor.selvelor_new.models.realmPojo.SpeakersRealmModel;
import com.selvelor.selvelor_new.models.response.DirectoryDataModel;
import com.selvelor.selvelor_new.models.response.DirectoryFilterModel;
import com.selvelor.selvelor_new.network.InternetStatus;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;
import com.selvelor.selvelor_new.utils.TabUpdateListener;
import com.selvelor.selvelor_new.utils.TextDrawable;
import com.onesignal.OneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the drawer's item listener, the click listener for the bottom-bar icons, and a
 * TabUpdateListener.
 */
public class NavigationMenuActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener, TabUpdateListener {

    /**
     * Assigned in onCreate and again in loadToolBar; the toggle and launchProfilePage use it,
     * while onBackPressed and onNavigationItemSelected look the layout up afresh.
     */
    DrawerLayout mDrawerLayout;
    /**
     * Drawer item id waiting to be acted on after the drawer finishes closing; -1 means nothing is
     * pending, and onDrawerClosed only replays values above zero.
     */
    private int mSelectedMenuItemID;
    private FragmentManager mFragmentManager;
    /**
     * Fragment most recently built for the content area, or set by setHomeFragment without being
     * shown; updateTabs and loadHeaderPageData branch on its type.
     */
    private Fragment mFragment;
    /**
     * Fragment class chosen by the current navigation step; null means the step replaces no page.
     */
    private Class mFragmentClass;
    private NavigationView mNavigationView;
    private TextView mTextViewHomeIcon, mTextViewAgendaIcon, mTextViewFeedIcon, mTextViewDirectoryIcon, mTextViewPartnersIcon, mTextViewEvent;
    private ViewGroup mViewGroupBottomBar;
    private SessionManager mSessionManager;
    private RealmDBUtility mRealmDBUtility;
    private CircleImageView mCircleImage;
    private View mHeaderView;
    /**
     * Static, so it is shared by every instance of this activity. Within this class it is only
     * ever set to true, by onBackPressed after it opens the event list, and from then on back
     * presses go to the exit dialog.
     */
    public static boolean isCurrentPageAllEvents = false;
    /**
     * Argument bundle reused by handleParticipatesClicks and updateTabs, so keys such as
     * Participate, isParticipateType, FragmentIndex and IsPullToRefresh stay in it and reach the
     * next DirectoryFragment or AgendaMainFragment built from it.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_menu);

        // initialise navigation view
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        // Kept in mHeaderView so loadHeaderPageData can find the profile image and name views
        // inside the header.
        mHeaderView = getLayoutInflater().inflate(R.layout.nav_header_navigation_menu, null);
        mNavigationView.addHeaderView(mHeaderView);

        // get instance of Drawer layout, session manager instace and RealmDButility instace
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mSessionManager = SessionManager.getInstance();
        mRealmDBUtility = RealmDBUtility.getInstance();

        // bottom bar icons find and on click events
        mViewGroupBottomBar = (ViewGroup) findViewById(R.id.bottom_bar_layout_id);
        mTextViewHomeIcon = (TextView) findViewById(R.id.home_bottom_text_icon_id);
        mTextViewAgendaIcon = (TextView) findViewById(R.id.agenda_bottom_text_icon_id);
        mTextViewFeedIcon = (TextView) findViewById(R.id.newsFeed_bottom_text_icon_id);
        mTextViewDirectoryIcon = (TextView) findViewById(R.id.directory_bottom_text_icon_id);
        mTextViewPartnersIcon = (TextView) findViewById(R.id.partners_bottom_text_icon_id);
        mTextViewHomeIcon.setOnClickListener(this);
        mTextViewAgendaIcon.setOnClickListener(this);
        mTextViewFeedIcon.setOnClickListener(this);
        mTextViewDirectoryIcon.setOnClickListener(this);
        mTextViewPartnersIcon.setOnClickListener(this);

        // On a new instance mBundle is always null at this point, so this creates the shared
        // bundle.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // Starts false, so a pull-to-refresh of the directory passes isParticipateType false until
        // handleParticipatesClicks has set it true.
        mBundle.putBoolean("isParticipateType", false);

        // Home is highlighted up front even when the switch-event page follows, where the bar is
        // hidden anyway.
        setUpBottomBarIcons(AppConstants.HOME_FEATURE_ID);
        // The app name is only a starting value; onResume calls this again with the session's
        // event name.
        loadHeaderPageData(getResourcesString(R.string.appName));
        setUpNavigationDrawerSubCategoryItems();
        checkAppInfo();
        registerOneSignal();

        Logger.d(NavigationMenuActivity.class.getSimpleName(), "getConferenceId :"+mSessionManager.getConferenceId(this));
        // Guests and sessions with no chosen conference (id 0) start on the switch-event page with
        // the bottom bar hidden; others start on the notification list when a notification opened
        // the app (NotificationOpenHelper), else on event info.
        if (mSessionManager.isGuestLogin(this)) {
            loadSwitchEventsPage();
        } else if (0 == mSessionManager.getConferenceId(this)) {
            loadSwitchEventsPage();
        } else if (getIntent().getBooleanExtra(AppConstants.IsNotificationLaunch, false)) {
            launchNotificationFragment();
        } else {
            loadDefaultFragment();
        }

    }

    /**
     * Shows the notification list with no arguments and does not touch the bottom bar, so home
     * stays highlighted from onCreate.
     */
    private void launchNotificationFragment() {
        mFragmentClass = NotificationFragment.class;
        if (mFragmentClass != null) {
            try {
                // newInstance calls the fragment's public no-argument constructor by reflection;
                // both catches only print the stack trace.
                mFragment = (Fragment) mFragmentClass.newInstance();
            } catch (InstantiationException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            }

            // Insert the fragment by replacing any existing fragment
            mFragmentManager = getSupportFragmentManager();
            mFragmentManager.beginTransaction().replace(R.id.content_navigation_menu, mFragment).commit();
        }
    }

    /**
     * This method setUp Bottom Bar Icons as per the custom font
     */

    public void setUpBottomBarIcons(int item) {
        // Restyles all five icons in one pass. The icon whose feature id equals item gets its
        // active glyph at 25sp in the primary colour, and every other icon gets its inactive glyph
        // at 23sp in the inactive colour. For example, item = AGENDA_FEATURE_ID enlarges only the
        // agenda icon, while an id that matches none of the five leaves all of them inactive.
        mTextViewHomeIcon.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));

        if (AppConstants.HOME_FEATURE_ID == item) {
            mTextViewHomeIcon.setText(getResourcesString(R.string.home_active_icon));
            mTextViewHomeIcon.setTextSize(25);
            mTextViewHomeIcon.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            mTextViewHomeIcon.setText(getResourcesString(R.string.about_or_home_icon));
            mTextViewHomeIcon.setTextSize(23);
            mTextViewHomeIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
        }

        mTextViewAgendaIcon.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
        if (AppConstants.AGENDA_FEATURE_ID == item) {
            mTextViewAgendaIcon.setText(getResourcesString(R.string.agenda_active_icon));
            mTextViewAgendaIcon.setTextSize(25);
            mTextViewAgendaIcon.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            mTextViewAgendaIcon.setText(getResourcesString(R.string.agenda_bottom_icon));
            mTextViewAgendaIcon.setTextSize(23);
            mTextViewAgendaIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
        }

        mTextViewFeedIcon.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
        if (AppConstants.NEWS_FEED_FEATURE_ID == item) {
            mTextViewFeedIcon.setText(getResourcesString(R.string.newsfeed_active_icon));
            mTextViewFeedIcon.setTextSize(25);
            mTextViewFeedIcon.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            mTextViewFeedIcon.setText(getResourcesString(R.string.newsFeed_bottom_icon));
            mTextViewFeedIcon.setTextSize(23);
            mTextViewFeedIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
        }

        mTextViewDirectoryIcon.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
        if (AppConstants.DIRECTORY_FEATURE_ID == item) {
            mTextViewDirectoryIcon.setText(getResourcesString(R.string.directory_active_icon));
            mTextViewDirectoryIcon.setTextSize(25);
            mTextViewDirectoryIcon.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            mTextViewDirectoryIcon.setText(getResourcesString(R.string.directory_bottom_icon));
            mTextViewDirectoryIcon.setTextSize(23);
            mTextViewDirectoryIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
        }

        mTextViewPartnersIcon.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
        // The fifth icon is tied to the CHAT id, not the partners id, and shows chat glyphs.
        if (AppConstants.CHAT == item) {
            mTextViewPartnersIcon.setText(getResourcesString(R.string.chat_text_active_icon));
            mTextViewPartnersIcon.setTextSize(25);
            mTextViewPartnersIcon.setTextColor(ContextCompat.getColor(this, R.color.primary));
        } else {
            mTextViewPartnersIcon.setText(getResourcesString(R.string.chat_text_icon));
            mTextViewPartnersIcon.setTextSize(23);
            mTextViewPartnersIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
        }
    }

    /**
     * Resets only the colour of four icons; the home icon and every glyph and size stay as they
     * were.
     */
    private void setUpBottomBarDefaultColor() {

        mTextViewAgendaIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
        mTextViewFeedIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
        mTextViewDirectoryIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
        mTextViewPartnersIcon.setTextColor(ContextCompat.getColor(this, R.color.bottombar_inactive_color));
    }

    /**
     * Opens the directory filtered to one participant type. itemName is stored under Participate
     * with isParticipateType true, the directory menu item's text becomes the title, and the
     * method commits the page and highlights the directory icon itself.
     */
    public void handleParticipatesClicks(String itemName) {

        mFragmentClass = DirectoryFragment.class;
        if (mFragmentClass != null) {
            try {
                mFragment = (Fragment) mFragmentClass.newInstance();
                mBundle.putString("Title", mNavigationView.getMenu().findItem(AppConstants.DIRECTORY_FEATURE_ID).toString());
                mBundle.putString("Participate", itemName);
                mBundle.putBoolean("isParticipateType", true);
                mFragment.setArguments(mBundle);
            } catch (InstantiationException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            }

            // Insert the fragment by replacing any existing fragment
            mFragmentManager = getSupportFragmentManager();
            mFragmentManager.beginTransaction().replace(R.id.content_navigation_menu, mFragment).commit();

            setUpBottomBarIcons(AppConstants.DIRECTORY_FEATURE_ID);
        }
    }

    /**
     * This method Load the Header page data Based on the current fragment
     */
    public void loadHeaderPageData(String eventName) {
        // Fills the header in two passes. The subheader first gets the value saved under the key
        // NavigationMenuActivity and is then overwritten: with the app name while the switch-event
        // page is current, and with eventName otherwise.
        try {
            // get the view of slider header and get required resource
            mCircleImage = (CircleImageView) mHeaderView.findViewById(R.id.slider_profile_imageView_id);
            // Each getSharedData result is turned into a string with toString, so a null value
            // throws and the catch below abandons the rest of the header update.
            String imagePath = mSessionManager.getSharedData("PhotoPath", this).toString();
            TextView textViewUser = (TextView) mHeaderView.findViewById(R.id.textView_header);
            textViewUser.setText(mSessionManager.getSharedData("FirstName", this).toString() + " " +
                    mSessionManager.getSharedData("LastName", this).toString());

            mTextViewEvent = (TextView) mHeaderView.findViewById(R.id.textView_subheader);
            mTextViewEvent.setText(mSessionManager.getSharedData("NavigationMenuActivity", this).toString());

            // Set UP Profile Picture
            loadImageFromGlide(this, imagePath, 65, 65, mCircleImage);

            // Set UP Event Name In Side Home Title
            if (eventName == null || eventName.equalsIgnoreCase(getResourcesString(R.string.nothing)) || (mFragment instanceof SwitchAnEventFragment)) {
                TextView textView = (TextView) mHeaderView.findViewById(R.id.textView_subheader);
                if (mFragment instanceof SwitchAnEventFragment) {
                    textView.setText(getResourcesString(R.string.app_name));
                } else {
                    textView.setText(eventName);
                }

            } else {
                TextView textView = (TextView) mHeaderView.findViewById(R.id.textView_subheader);
                if (mFragment instanceof SwitchAnEventFragment) {
                    textView.setText(getResourcesString(R.string.app_name));
                } else {
                    textView.setText(eventName);
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This method launch Profile page
     */
    public void launchProfilePage(View view) {
        // Takes a View so its signature fits an XML onClick handler. Offline it only shows an
        // alert. Otherwise it opens the signed-in person's profile, passing the id as a string and
        // MyProfile true.
        if (!InternetStatus.isNetworkAvailable(this)) {
            showAlertDialog(getResourcesString(R.string.profile_view_internet_not_connected));
        } else {
            startActivity(new Intent(this, UserProfileActivity2.class)
                    .putExtra("PersonId", String.valueOf(mSessionManager.getPersonId(this))).putExtra("MyProfile", true));
            // closeDrawers closes any open drawer, not only the start-side one the rest of this
            // class checks.
            mDrawerLayout.closeDrawers();
        }
    }


    public void loadToolBar(Toolbar toolbar) {
        // Links the drawer to a toolbar supplied by the caller. Each call adds another listener,
        // but only the first to run after a close finds a pending id, because it resets
        // mSelectedMenuItemID to -1 and the others then skip.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // The soft keyboard is hidden whenever the drawer finishes opening or closing.
                hideSoftKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                hideSoftKeyboard();
                // A tap made while the drawer was open is replayed here. performIdentifierAction
                // routes the id back through onNavigationItemSelected, which now sees the drawer
                // closed and switches the page.
                if (mSelectedMenuItemID > 0 && drawerView instanceof NavigationView) {
                    NavigationView navigationView = (NavigationView) drawerView;
                    navigationView.getMenu().performIdentifierAction(mSelectedMenuItemID, 0);
                    mSelectedMenuItemID = -1;
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        };

        mDrawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer indicator to whether the drawer is open now.
        toggle.syncState();
    }

    /**
     * This method sets the font icons of the switch event, logout and settings navigation items
     */
    public void setUpNavigationDrawerSubCategoryItems() {

        // Each of the three items gets a glyph from the icon font in one shared colour; the
        // variable is reused, but a new TextDrawable is made for each item.
        TextDrawable textDrawable = setTtfFont(this, getResourcesString(R.string.switchEvent_nav_item_name_icon), AppConstants.FONT_ICON_MOON);
        textDrawable.setTextColor(ContextCompat.getColor(this, R.color.sliding_bottom_half_icon_color));
        mNavigationView.getMenu().findItem(R.id.nav_switch_event).setIcon(textDrawable);

        textDrawable = setTtfFont(this, getResourcesString(R.string.logout_nav_item_name_icon), AppConstants.FONT_ICON_MOON);
        textDrawable.setTextColor(ContextCompat.getColor(this, R.color.sliding_bottom_half_icon_color));
        mNavigationView.getMenu().findItem(R.id.nav_logout).setIcon(textDrawable);

        textDrawable = setTtfFont(this, getResourcesString(R.string.settings_icon), AppConstants.FONT_ICON_MOON);
        textDrawable.setTextColor(ContextCompat.getColor(this, R.color.sliding_bottom_half_icon_color));
        mNavigationView.getMenu().findItem(R.id.nav_settings).setIcon(textDrawable);

        mNavigationView.getMenu().findItem(R.id.group2);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so the header picks up a changed
        // name, photo or event. Clearing OneSignal notifications removes pushes already on display
        // once the app is in front.
        loadHeaderPageData(mSessionManager.getEventName());

        OneSignal.clearOneSignalNotifications();

    }

    private void loadDefaultFragment() {
        // Event info opens with no arguments; onCreate has already highlighted home.
        mFragmentClass = EventInfoFragment.class;
        if (mFragmentClass != null) {
            try {
                mFragment = (Fragment) mFragmentClass.newInstance();
            } catch (InstantiationException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            }

            // Insert the fragment by replacing any existing fragment
            mFragmentManager = getSupportFragmentManager();
            mFragmentManager.beginTransaction().replace(R.id.content_navigation_menu, mFragment).commit();
        }
    }

    private void loadSwitchEventsPage() {
        // The bar is hidden before the event list appears; apart from this, only the switch-event
        // cases of onNavigationItemSelected hide it in this class, and no line here shows it
        // again.
        mViewGroupBottomBar.setVisibility(View.GONE);
        mFragmentClass = SwitchAnEventFragment.class;
        if (mFragmentClass != null) {
            try {
                mFragment = (Fragment) mFragmentClass.newInstance();
            } catch (InstantiationException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            }

            // Insert the fragment by replacing any existing fragment
            mFragmentManager = getSupportFragmentManager();
            mFragmentManager.beginTransaction().replace(R.id.content_navigation_menu, mFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. With the drawer shut, the first back press opens the
        // event list if the build flag allows it, a network is up and isCurrentPageAllEvents is
        // still false. After that, when offline, or when the flag is off, back asks whether to
        // leave the app.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);
        } else if (!drawer.isDrawerOpen(GravityCompat.START)) {

            if ((BuildConfig.IS_BACK_KEY_ALL_EVENTS_ENABLED)
                    && InternetStatus.isNetworkAvailable(this)
                    && !(isCurrentPageAllEvents)) {
                // This goes through nav_switch_event, which repeats the network check, removes the
                // feature groups from the drawer and hides the bottom bar.
                onNavigationItemSelected(mNavigationView.getMenu().findItem(R.id.nav_switch_event));
                isCurrentPageAllEvents = true;
            } else {
                appExitConfirmationDialog();
            }

        } else {

            super.onBackPressed();
        }
    }

    /**
     * This method handle Navigation Item click
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed first. If the drawer still reports open after that, the item waits
        // in mSelectedMenuItemID for onDrawerClosed. A call made with the drawer shut, as from the
        // bottom bar, the back key or notificationLaunch, switches the page at once.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        if (item != null) {
            mSelectedMenuItemID = item.getItemId();
        } else {
            // A null item, which findItem returns when the menu has no such id, leaves the home id
            // pending and switches nothing now.
            mSelectedMenuItemID = AppConstants.HOME_FEATURE_ID;
        }
        // Each call gets fresh arguments, unlike the shared mBundle; most cases put the menu
        // item's title under Title.
        Bundle bundle = new Bundle();

        if (item != null && !drawer.isDrawerOpen(GravityCompat.START)) {
            // Switched now, so nothing is left pending for the next drawer close.
            mSelectedMenuItemID = -1;

            // Most cases either set mFragmentClass, which is built and shown after the switch, or
            // handle the item themselves (starting an activity, showing an alert, logging out) and
            // set null so nothing is replaced.
            switch (item.getItemId()) {
                case AppConstants.HOME_FEATURE_ID: // home
                    mFragmentClass = EventInfoFragment.class;
                    break;
                case AppConstants.AGENDA_FEATURE_ID: // agenda
                    mFragmentClass = AgendaMainFragment.class;
                    bundle.putString("Title", item.getTitle().toString());
                    break;
                case AppConstants.NEWS_FEED_FEATURE_ID: // news feed
                    mFragmentClass = NewsFeedMainFragment.class;
                    bundle.putString("Title", item.getTitle().toString());
                    break;
                case AppConstants.DIRECTORY_FEATURE_ID: // directory
                    mFragmentClass = DirectoryFragment.class;
                    bundle.putString("Title", item.getTitle().toString());
                    break;
                case AppConstants.PARTNERS_FEATURE_ID: // partners
                    mFragmentClass = PartnersMainPge.class;
                    bundle.putString("Title", item.getTitle().toString());
                    break;
                case AppConstants.Ask: // Q and A
                    bundle.putString("Title", item.getTitle().toString());
                    mFragmentClass = QandAFragment.class;
                    break;

                case AppConstants.MESSAGES:
                    bundle.putString("Title", item.getTitle().toString());
                    mFragmentClass = null;
                    break;

                case AppConstants.CHAT: // chat
                    // Guests, and users for whom isMyEventOrCommunity is false, get a toast. Other
                    // users open the chat screen only when online. The page does not change in any
                    // of these cases.
                    if (mSessionManager.isGuestLogin(this) || !mSessionManager.isMyEventOrCommunity()) {
                        showGuestUserToast();
                    } else {
                        if (!InternetStatus.isNetworkAvailable(this)) {
                            showAlertDialog(getResourcesString(R.string.internet_not_available));
                        } else {
                            startActivity(new Intent(this, ConversationActivity.class));
                        }
                    }
                    mFragmentClass = null;
                    break;

                case AppConstants.MEETINGS: // meeting
                    // Meetings needs a connection; offline it shows an alert and keeps the current
                    // page.
                    if (InternetStatus.isNetworkAvailable(this)) {
                        mFragmentClass = MeetingFragment.class;
                        bundle.putString("Title", item.getTitle().toString());
                    } else {
                        mFragmentClass = null;
                        showAlertDialog(getResourcesString(R.string.internet_not_available));
                    }

                    break;

                case AppConstants.INTEREST_AREA:
                    bundle.putString("Title", item.getTitle().toString());
                    mFragmentClass = null;
                    break;

                case AppConstants.FEEDBACK:
                    bundle.putString("Title", item.getTitle().toString());
                    mFragmentClass = null;
                    break;

                // Resets the subheader to the app name. Only when online does it remove the menu
                // groups group1 and group2 and hide the bottom bar before showing the event list.
                // Removed groups stay gone for this activity, so later findItem calls for their
                // items return null.
                case R.id.nav_switch_event:
                    if (null != mTextViewEvent) {
                        mTextViewEvent.setText(getString(R.string.app_name));
                    }
                    if (InternetStatus.isNetworkAvailable(this)) {
                        mFragmentClass = SwitchAnEventFragment.class;
                        mNavigationView.getMenu().removeGroup(R.id.group1);
                        mNavigationView.getMenu().removeGroup(R.id.group2);
                        bundle.putString("Title", item.getTitle().toString());
                        mViewGroupBottomBar.setVisibility(View.GONE);
                    } else {
                        mFragmentClass = null;
                        showAlertDialog(getResourcesString(R.string.internet_not_available));
                    }

                    break;

                // Same steps as nav_switch_event, but without the network check.
                case AppConstants.SWITCH_EVENT: // switch event
                    if (null != mTextViewEvent) {
                        mTextViewEvent.setText(getString(R.string.app_name));
                    }
                    mFragmentClass = SwitchAnEventFragment.class;
                    mNavigationView.getMenu().removeGroup(R.id.group1);
                    mNavigationView.getMenu().removeGroup(R.id.group2);
                    mViewGroupBottomBar.setVisibility(View.GONE);
                    bundle.putString("Title", item.getTitle().toString());
                    break;

                case AppConstants.LEADER_BOARD:
                    bundle.putString("Title", item.getTitle().toString());
                    mFragmentClass = null;
                    break;

                case AppConstants.PRIVACY_SETTINGS:
                    bundle.putString("Title", item.getTitle().toString());
                    mFragmentClass = null;
                    break;

                case AppConstants.FAQS: // faq
                    // FAQ and venue map share one web-view fragment; the boolean under
                    // IS_FAQ_FRAGMENT or IS_VENUE_MAP_FRAGMENT is what tells them apart in its
                    // arguments.
                    mFragmentClass = CommonWebViewFragment.class;
                    bundle.putString("Title", item.getTitle().toString());
                    bundle.putBoolean(AppConstants.IS_FAQ_FRAGMENT, true);
                    break;
                case AppConstants.VENUE_MAP: // venue map
                    mFragmentClass = CommonWebViewFragment.class;
                    bundle.putString("Title", item.getTitle().toString());
                    bundle.putBoolean(AppConstants.IS_VENUE_MAP_FRAGMENT, true);
                    break;
                case R.id.nav_settings:
                    // Settings is a separate activity that is given the item's title, and the
                    // current page stays.
                    startActivity(new Intent(this, SettingsActivity.class)
                            .putExtra("Title", item.getTitle().toString()));
                    mFragmentClass = null;
                    break;

                case AppConstants.POLLS: // live polls
                    mFragmentClass = LivePollsFragment.class;
                    bundle.putString("Title", item.getTitle().toString());
                    break;

                case AppConstants.EXHIBITORS:
                    mFragmentClass = null;
                    bundle.putString("Title", item.getTitle().toString());
                    break;

                case R.id.nav_selvelor:
                    mFragmentClass = null;
                    break;

                case R.id.nav_logout:
                    // Logout runs in this order: sign out of the chat SDK's user client, clear the
                    // pushes on display, end any Facebook session, wipe the session data and the
                    // Realm database, then open the login screen. finish removes this screen, so
                    // back cannot return to it. mFragmentClass is null, so nothing is committed on
                    // the finishing activity.
                    UserClientService userClientService = new UserClientService(this);
                    userClientService.logout();
                    OneSignal.clearOneSignalNotifications();
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    mFragmentClass = null;
                    mSessionManager.clearSessionData(this);
                    mRealmDBUtility.removeRealmDB();
                    mSessionManager = SessionManager.getInstance();
                    startActivity(new Intent(this, LogInActivity.class));
                    finish();
                    break;
                case AppConstants.MY_AGENDA_FEATURE_ID: // my agenda and starred
                    mFragmentClass = MyAgendaAndStarredMainFragment.class;
                    bundle.putString("Title", item.getTitle().toString());
                    break;
                case AppConstants.SPEAKERS_FID: // participate
                    // handleParticipatesClicks commits the directory page itself, so the null
                    // class stops a second replace below.
                    handleParticipatesClicks(item.getTitle().toString());
                    mFragmentClass = null;
                    break;
                case AppConstants.NOTIFICATION: // notifications
                    bundle.putString("Title", item.getTitle().toString());
                    mFragmentClass = NotificationFragment.class;
                    break;

                case AppConstants.ADD_PEOPLE: // add people
                    // The add-people and admin pages need a connection; offline they show a toast
                    // instead of the alert used by meetings and event switching.
                    if (InternetStatus.isNetworkAvailable(this)) {
                        mFragmentClass = AddPeopleFragment.class;
                        bundle.putString("Title", item.getTitle().toString());
                    } else {
                        mFragmentClass = null;
                        showToast(getResourcesString(R.string.internet_not_available));
                    }
                    break;

                case AppConstants.ADMIN_NOTIFICATION: // admin notification
                    if (InternetStatus.isNetworkAvailable(this)) {
                        mFragmentClass = AdminNotificationFragment.class;
                        bundle.putString("Title", item.getTitle().toString());
                    } else {
                        mFragmentClass = null;
                        showToast(getResourcesString(R.string.internet_not_available));
                    }
                    break;
                case AppConstants.ADMIN_EMAIL: // admin email communication
                    if (InternetStatus.isNetworkAvailable(this)) {
                        mFragmentClass = AdminEmailFragment.class;
                        bundle.putString("Title", item.getTitle().toString());
                    } else {
                        mFragmentClass = null;
                        showToast(getResourcesString(R.string.internet_not_available));
                    }
                    break;

                default:
                    break;
            }
            // Builds the chosen fragment with this call's bundle, swaps it into the content
            // container, and restyles the bottom bar for the item's id.
            if (mFragmentClass != null && item.getItemId() != AppConstants.CHAT) {
                try {
                    mFragment = (Fragment) mFragmentClass.newInstance();
                    mFragment.setArguments(bundle);
                } catch (InstantiationException exception) {
                    exception.printStackTrace();
                } catch (IllegalAccessException exception) {
                    exception.printStackTrace();
                }

                // Insert the fragment by replacing any existing fragment
                mFragmentManager = getSupportFragmentManager();
                mFragmentManager.beginTransaction().replace(R.id.content_navigation_menu, mFragment).commit();
                // Case labels are distinct, so ids such as PARTNERS_FEATURE_ID or Ask match none
                // of the five bar checks: opening partners shows PartnersMainPge with every bar
                // icon inactive, since the fifth icon follows CHAT.
                setUpBottomBarIcons(item.getItemId());
            }
        }
        // Returning true marks the tapped item as selected in the NavigationView, even when no
        // page changed.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Home and agenda restyle the bar before navigating; news feed and directory rely on the
        // restyle after the switch. Clearing mFragmentClass first means a switch path that assigns
        // no class builds nothing.
        switch (view.getId()) {
            case R.id.home_bottom_text_icon_id:
                setUpBottomBarIcons(AppConstants.HOME_FEATURE_ID);
                mFragmentClass = null;
                onNavigationItemSelected(mNavigationView.getMenu().findItem(AppConstants.HOME_FEATURE_ID));
                break;
            case R.id.agenda_bottom_text_icon_id:
                setUpBottomBarIcons(AppConstants.AGENDA_FEATURE_ID);
                mFragmentClass = null;
                onNavigationItemSelected(mNavigationView.getMenu().findItem(AppConstants.AGENDA_FEATURE_ID));
                break;
            case R.id.newsFeed_bottom_text_icon_id:
                mFragmentClass = null;
                onNavigationItemSelected(mNavigationView.getMenu().findItem(AppConstants.NEWS_FEED_FEATURE_ID));
                break;
            case R.id.directory_bottom_text_icon_id:
                mFragmentClass = null;
                onNavigationItemSelected(mNavigationView.getMenu().findItem(AppConstants.DIRECTORY_FEATURE_ID));
                break;

            case R.id.partners_bottom_text_icon_id:

                // The fifth icon skips the navigation switch and opens the conversation screen
                // directly for users who pass the guest check.
                if (mSessionManager.isGuestLogin(this) || !mSessionManager.isMyEventOrCommunity()) {
                    showGuestUserToast();
                } else {
                    startActivity(new Intent(this, ConversationActivity.class));
                }
                mFragmentClass = null;
                break;

            default:
                mFragmentClass = null;
                break;
        }
    }

    private void registerOneSignal() {

        // Once OneSignal reports this device's ids, this posts them to the backend through the
        // inherited client: the player id, the stored user name (sent as both UserName and Email),
        // and the push app settings from string resources. The response is only logged, and a
        // failed registration is not retried here.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {

                HashMap<String, String> params = new HashMap<>();
                params.put("UserName", mSessionManager.getSharedData("UserName", NavigationMenuActivity.this).toString());
                params.put("Email", mSessionManager.getSharedData("UserName", NavigationMenuActivity.this).toString());
                params.put("IsAndroid", "true");
                params.put("IsiOS", "false");
                params.put("DeviceInfo", "");
                params.put("PlayerId", userId);
                params.put("RestAPI", NavigationMenuActivity.this.getString(R.string.onesignal_restAPI));
                params.put("AppId", NavigationMenuActivity.this.getString(R.string.onesignal_appid));
                Call<JsonElement> registerCall = client.registerOnesignal(params);
                registerCall.enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        if (response.isSuccessful()) {
                            Log.e("onesignal response", "done");
                        } else {
                            Log.e("onesignal response", "failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {

                        Logger.e("one signal reaponse", t.getMessage());
                    }
                });
            }
        });

    }


    @Override
    public void updateTabs(int index, String itemName) {

        // Rebuilds the current agenda or directory page for pull-to-refresh. The cached Realm
        // tables for that page are deleted first, so the new fragment finds no cached rows, and
        // FragmentIndex = index reopens the same tab. Any other current page is left alone.
        if (null == mBundle) {
            mBundle = new Bundle();
        }
        if (mFragment instanceof AgendaMainFragment) {

            // realmDB removal
            mRealmDBUtility.deleteSingleTable(AgendaRealmModel.class);
            mRealmDBUtility.deleteSingleTable(SpeakersRealmModel.class);

            mFragment = new AgendaMainFragment();
            mBundle.putBoolean("IsPullToRefresh", true);
            mBundle.putInt("FragmentIndex", index);
            mFragment.setArguments(mBundle);

            // Insert the fragment by replacing any existing fragment
            mFragmentManager.beginTransaction().replace(R.id.content_navigation_menu, mFragment).commit();
        } else if (mFragment instanceof DirectoryFragment) {
            mRealmDBUtility.deleteSingleTable(DirectoryFilterModel.class);
            mRealmDBUtility.deleteSingleTable(DirectoryDataModel.class);
            mFragment = new DirectoryFragment();
            mBundle.putBoolean("IsPullToRefresh", true);
            mBundle.putInt("FragmentIndex", index);
            // The title comes from the directory menu item; other keys already in mBundle are
            // kept.
            mBundle.putString("Title", String.valueOf(mNavigationView.getMenu().findItem(AppConstants.DIRECTORY_FEATURE_ID).getTitle()));
            mFragment.setArguments(mBundle);
            // Insert the fragment by replacing any existing fragment
            mFragmentManager.beginTransaction().replace(R.id.content_navigation_menu, mFragment).commit();
        }

    }

    @Override
    public void notificationLaunch(int featureId) {
        // Maps a push feature id to a page: 2 and 5 open meetings, 3 opens the news feed, and 6
        // opens the agenda; any other id does nothing. Each goes through onNavigationItemSelected,
        // so meetings still needs a connection.
        switch (featureId) {
            case 2:
                onNavigationItemSelected(mNavigationView.getMenu().findItem(AppConstants.MEETINGS));
                break;
            case 3:
                onNavigationItemSelected(mNavigationView.getMenu().findItem(AppConstants.NEWS_FEED_FEATURE_ID));
                break;
            case 5:
                onNavigationItemSelected(mNavigationView.getMenu().findItem(AppConstants.MEETINGS));
                break;
            case 6:
                onNavigationItemSelected(mNavigationView.getMenu().findItem(AppConstants.AGENDA_FEATURE_ID));
                break;

            default:
        }
    }

    public void hideAgenda() {
        // GONE also removes the icon from the layout, unlike INVISIBLE.
        mTextViewAgendaIcon.setVisibility(View.GONE);

    }

    public void showAgenda() {
        mTextViewAgendaIcon.setVisibility(View.VISIBLE);
    }

    public void setHomeFragment() {
        // Only records a new EventInfoFragment as the current page. Nothing is committed, so the
        // screen does not change, but updateTabs and loadHeaderPageData now treat home as the
        // current page.
        try {
            mFragment = EventInfoFragment.class.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
