package com.selvelor.selvelor_new.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvelor.selvelor_new.activity.NavigationMenuActivity;

import io.realm.Realm;

/**
 * Base fragment class which will be called by all the fragments
 * to execute the basic opeartions inside fragments.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected BaseActivity mBaseActivity;
    protected Bundle mBundle;
    protected SessionManager mSessionManager;
    protected Realm mRealm;
    protected RealmDBUtility mRealmDBUtility;
    protected NavigationMenuActivity mNavigationMenuActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A Realm instance is opened on every attach of this fragment and closed on its detach.
        mRealm = Realm.getDefaultInstance();
        mRealmDBUtility = RealmDBUtility.getInstance();
        //Handling the context casting inside the basefragment,
        //the attaching activity has to extend BaseActivity
        mBaseActivity = (BaseActivity) context;
        mBundle = getArguments();
        mSessionManager = SessionManager.getInstance();
        // Both casts require the host to be a NavigationMenuActivity that also extends
        // BaseActivity; any other host throws ClassCastException in onAttach.
        mNavigationMenuActivity = (NavigationMenuActivity) context;
    }

    @Override
    public void onDetach() {
        mRealm.close();
        super.onDetach();
    }


}
