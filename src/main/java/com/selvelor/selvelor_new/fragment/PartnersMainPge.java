/*
 * Fetches the event's partners, swaps them into the PartnersResponseModel cache, and lists the
 * company names. loadPolls-style flow: the server call ends, through either callback, in
 * setUpList, which reads the names back from Realm. setUpList also keeps those RealmResults in
 * mRealmResults, so onItemClick can turn a row position into the partner's company id. The names
 * list is built in results order, which keeps position and record in step.
 */
package com.selvelor.selvelor_new.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.PartnersInformationPage;
import com.selvelor.selvelor_new.models.response.PartnersResponseModel;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Partners page (drawer item 6): the event's partners, cached as PartnersResponseModel; a partner
 * opens PartnersInformationPage with its "companyId".
 */
public class PartnersMainPge extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "PartnersMainPge";
    @BindView(R.id.common_page_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.list_page_list_id)
    ListView mListView;
    /**
     * This holds the results behind the current rows. It is null before the first setUpList, when
     * the list has no adapter and so no rows to tap.
     */
    private RealmResults<PartnersResponseModel> mRealmResults;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_page, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        if (mBundle != null) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        // The listener is set once. Adapters swapped in later keep it.
        mListView.setOnItemClickListener(this);
        // Offline, the call fails and the cached rows show.
        loadPartners();
        return view;
    }

    private void loadPartners() {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
        // The conference id is turned into a string because every request field is a string.
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));
        mNavigationMenuActivity.client.getPartners(map).enqueue(new Callback<List<PartnersResponseModel>>() {
            @Override
            public void onResponse(Call<List<PartnersResponseModel>> call, final Response<List<PartnersResponseModel>> response) {
                // A non-2xx reply keeps the cache as is and shows the stored partners.
                if (!response.isSuccessful()) {
                    setUpList();
                    return;
                }
                mRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // All old partner rows are deleted in the same transaction as the copy, so
                        // partners removed on the server disappear. If the write fails, the cache
                        // stays as it was.
                        realm.delete(PartnersResponseModel.class);
                        realm.copyToRealmOrUpdate(response.body());
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Realm delivers this on the main thread, which started the transaction,
                        // so the list can be updated here.
                        setUpList();
                    }
                });
            }

            @Override
            public void onFailure(Call<List<PartnersResponseModel>> call, Throwable t) {
                Logger.e(TAG, "onFailure", t);
                setUpList();
            }
        });
    }

    private void setUpList() {
        // Each call re-reads the whole class, so the rows always match the cache after a refresh.
        mRealmResults = mRealmDBUtility.getAllFields(PartnersResponseModel.class);
        List<String> names = new ArrayList<>();
        for (PartnersResponseModel partner : mRealmResults) {
            names.add(partner.getCompanyName());
        }
        mListView.setAdapter(new ArrayAdapter<>(mNavigationMenuActivity, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // For example, tapping position 0 passes the first cached partner's id under the
        // "companyId" key, the key PartnersInformationPage receives.
        startActivity(new Intent(mNavigationMenuActivity, PartnersInformationPage.class)
                .putExtra("companyId", mRealmResults.get(position).getCompanyId()));
    }
}
