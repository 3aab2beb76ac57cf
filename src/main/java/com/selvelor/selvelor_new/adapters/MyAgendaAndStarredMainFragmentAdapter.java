/*
 * Supplies a two-tab pager: position 0 is an AgendaListFragment flagged for the personal agenda,
 * any other position is a StarredFragment, and the titles come from string resources in that same
 * order.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.fragment.AgendaListFragment;
import com.selvelor.selvelor_new.fragment.StarredFragment;

/**
 * The two tabs of the "my agenda and starred" page: the sessions of the user's personal agenda,
 * then the starred people.
 */
public class MyAgendaAndStarredMainFragmentAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    public MyAgendaAndStarredMainFragmentAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            Bundle bundle = new Bundle();
            // The flag travels in the fragment's arguments, which FragmentStatePagerAdapter keeps
            // when it saves and recreates the fragment.
            bundle.putBoolean("IsInPersonalAgenda", true);
            Fragment fragment = new AgendaListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        return new StarredFragment();
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, which only tell position 0 from every
        // other position.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0
                ? mContext.getResources().getString(R.string.my_agenda_tab_title)
                : mContext.getResources().getString(R.string.starred_tab_title);
    }
}
