package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.fragment.AllEvents;
import com.selvelor.selvelor_new.fragment.MyEvents;
import com.selvelor.selvelor_new.utils.Logger;

public class EventScreenPageAdapter extends FragmentStatePagerAdapter {
    private Context mContext;

    public EventScreenPageAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);
        mContext=context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment=null;
        Logger.d("EventScreenPageAdapter","position "+position);

        switch (position){
            case 0:
                mFragment=   new MyEvents();
                break;
            case 1:
                mFragment= new AllEvents();

                break;
        }

        return mFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0
                ? mContext.getResources().getString(R.string.my_events)
                : mContext.getResources().getString(R.string.upcoming_events);
    }
}
