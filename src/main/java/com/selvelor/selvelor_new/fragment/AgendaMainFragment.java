package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.BaseFragment;

/**
 * Agenda page (drawer item 2, rebuilt by NavigationMenuActivity.updateTabs), also the "my agenda"
 * tab of MyAgendaAndStarredMainFragment. For now it shows only its toolbar, titled by the "Title"
 * argument.
 */
public class AgendaMainFragment extends BaseFragment {

    @BindView(R.id.common_page_toolbar_id)
    Toolbar mToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_page, container, false);
        ButterKnife.bind(this, view);
        if (mBundle == null) {
            // Shown as a tab, which gets no arguments: the hosting page keeps its own toolbar.
            mToolbar.setVisibility(View.GONE);
        } else {
            mNavigationMenuActivity.setSupportActionBar(mToolbar);
            mNavigationMenuActivity.loadToolBar(mToolbar);
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        return view;
    }
}
