/*
 * Provides the two pages of the events screen: position 0 builds MyEvents and position 1 builds
 * AllEvents. Titles come from string resources, with position 0 showing the "my events" text and
 * any other position the "upcoming events" text. Any position outside the two cases returns null
 * from getItem.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.fragment.AllEvents;
import com.selvelor.selvelor_new.fragment.MyEvents;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.Logger;

public class EventScreenPageAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    public EventScreenPageAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);
        mContext=context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // Logs each page the pager asks to build.
        Logger.d(AppConstants.EVENT_SCREEN_LOG,"position "+position);

        switch (position){
            case 0:
                fragment=   new MyEvents();
                break;
            case 1:
                fragment= new AllEvents();

                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two cases in getItem.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0
                ? mContext.getResources().getString(R.string.my_events)
                : mContext.getResources().getString(R.string.upcoming_events);
    }
}
