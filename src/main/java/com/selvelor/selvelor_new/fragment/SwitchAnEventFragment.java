/*
 * Builds the event-switching screen: a ViewPager of event pages with a TabLayout and its own
 * toolbar, hosted inside NavigationMenuActivity. onCreateView sets a static flag on the activity,
 * wires the pager to the tabs, and installs the toolbar as the action bar. It then titles the
 * toolbar from the arguments or from a default string, and opens guests on the second page. The
 * options menu is cleared so no action items show on this screen.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.adapters.EventScreenPageAdapter;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.SessionManager;

public class SwitchAnEventFragment extends Fragment {

    ViewPager mEventsAllScreen;
    TabLayout mTabsLayout;
    private NavigationMenuActivity mNavigationActivity;
    private View mViewSwitchEvent;
    private SessionManager mSessionManager;
    @BindView(R.id.switch_event_toolbar_id)
    Toolbar mToolbar;
    private Bundle mBundle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NavigationMenuActivity, which is cast here and used for the window,
        // toolbar and title.
        mNavigationActivity = (NavigationMenuActivity) context;
        mSessionManager = SessionManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewSwitchEvent = inflater.inflate(R.layout.activity_event_home_screen, container, false);
        ButterKnife.bind(this, mViewSwitchEvent);
        // On API 21 and above these flags let the layout draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNavigationActivity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }

        // This static flag belongs to the activity class, so it stays set for any code that reads
        // it after this screen is created.
        NavigationMenuActivity.isCurrentPageAllEvents = true;
        mEventsAllScreen = mViewSwitchEvent.findViewById(R.id.events_all_screen);

        mTabsLayout = mViewSwitchEvent.findViewById(R.id.tabs);
        // The child fragment manager keeps the page fragments nested in this fragment's lifecycle.
        EventScreenPageAdapter eventScreenPageAdapter = new EventScreenPageAdapter(getChildFragmentManager(), getActivity());
        mEventsAllScreen.setAdapter(eventScreenPageAdapter);
        // Tabs are built from the adapter's pages, so the adapter must be set before this call.
        mTabsLayout.setupWithViewPager(mEventsAllScreen);

        // setSupportActionBar must run before getSupportActionBar is used for the title below.
        mNavigationActivity.setSupportActionBar(mToolbar);
        setHasOptionsMenu(true);
        mNavigationActivity.loadToolBar(mToolbar);
        mBundle = getArguments();
        if (mBundle != null) {
            // When arguments are present, the title comes from the AppConstants.TITLE key.
            mNavigationActivity.setTitle(mBundle.getString(AppConstants.TITLE));
        } else {
            mNavigationActivity.getSupportActionBar().setTitle(R.string.switchEvent_nav_item_name);
        }
        if (mSessionManager.isGuestLogin(mNavigationActivity)) {
            // Index 1 is the second page of the pager, and guests start there.
            mEventsAllScreen.setCurrentItem(1);
        }
        return mViewSwitchEvent;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items that the activity or other fragments added, so this
        // screen shows no menu items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
