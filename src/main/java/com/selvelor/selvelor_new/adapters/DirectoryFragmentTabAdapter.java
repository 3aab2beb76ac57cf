/*
 * Feeds a tab pager with one directory list page per filter name, in the order the given set
 * iterates. Each page is a new CommonDirectoryFragment whose arguments hold its filter name, its
 * index and the full list of names. The page count is passed in separately, and it must not exceed
 * the number of names, because getItem and getPageTitle index the list by position.
 */
package com.selvelor.selvelor_new.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvelor.selvelor_new.fragment.CommonDirectoryFragment;
import com.selvelor.selvelor_new.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @Description : setting directory fragment adapter
 */
public class DirectoryFragmentTabAdapter extends FragmentStatePagerAdapter {

    private final int mCount;
    private final List<String> mFilterNames;

    public DirectoryFragmentTabAdapter(FragmentManager fm, int count, Set<String> filterNames) {
        super(fm);
        mCount = count;
        mFilterNames = new ArrayList<>();
        mFilterNames.clear();
        mFilterNames.addAll(filterNames);

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;


        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.FILTER_NAME, mFilterNames.get(position));
        bundle.putInt(AppConstants.FRAGMENT_INDEX,position);
        // The cast holds because the field is always created as an ArrayList in the constructor.
        bundle.putStringArrayList(AppConstants.FILTER_LIST, (ArrayList<String>) mFilterNames);
        fragment = new CommonDirectoryFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles are the filter names themselves, in the same order as the pages.
        return mFilterNames.get(position);
    }
}
