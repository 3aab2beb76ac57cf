/*
 * Shows the event home screen. After binding the pager and tab strip, it gives the pager an
 * EventScreenPageAdapter backed by the support fragment manager. It then links the tabs so that
 * each page gets a tab kept in sync with swiping.
 */
package com.selvelor.selvelor_new;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.adapters.EventScreenPageAdapter;
import com.selvelor.selvelor_new.utils.BaseActivity;

public class EventHomeScreen extends BaseActivity {

    @BindView(R.id.events_all_screen)
    ViewPager eventsAllScreen;
    @BindView(R.id.tabs)
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_home_screen);
        ButterKnife.bind(this);

        EventScreenPageAdapter eventScreenPageAdapter = new EventScreenPageAdapter(getSupportFragmentManager(),this);
        eventsAllScreen.setAdapter(eventScreenPageAdapter);
        tabs.setupWithViewPager(eventsAllScreen);
    }
}
