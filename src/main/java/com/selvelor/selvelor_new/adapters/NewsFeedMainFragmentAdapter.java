/*
 * Supplies the news-feed pager with its tabs: positions 0, 1 and 2 create the general feed,
 * Facebook and Twitter fragments. The tab count and the titles come from the map passed in, keyed
 * by position.
 */
package com.selvelor.selvelor_new.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvelor.selvelor_new.fragment.FaceBookFeedFragment;
import com.selvelor.selvelor_new.fragment.FeedFragment;
import com.selvelor.selvelor_new.fragment.NewsFeedTwitterFragment;

import java.util.LinkedHashMap;

/**
 * Class is used to combine the NewsFeed with social sites
 */

public class NewsFeedMainFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed at construction, so entries added to the map later do not add tabs.
     */
    private final int mCount;
    private final LinkedHashMap<Integer, String> mFilterNames;

    public NewsFeedMainFragmentAdapter(FragmentManager fm, LinkedHashMap<Integer, String> filterNames) {
        super(fm);
        mFilterNames = filterNames;
        mCount = filterNames.size();
    }

    /**
     * @return based on position return required fragment
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Only positions 0 to 2 have a fragment; any other position falls through and returns
        // null.
        switch (position) {
            case 0:
                fragment = new FeedFragment();
                break;
            case 1:
                fragment = new FaceBookFeedFragment();
                break;

            case 2:
                fragment = new NewsFeedTwitterFragment();
                break;

            default:
                break;
        }
        return fragment;
    }

    /**
     * @return position wise string value.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by an Integer key equal to the position (key 1 names the Facebook
        // tab), and a missing key gives a null title.
        return mFilterNames.get(position);
    }

    /**
     * @return number of tabs
     */
    @Override
    public int getCount() {
        return mCount;
    }
}
