/*
 * Shows the event's notifications as two-line rows read straight from the server's JSON. First,
 * onCreateView refills the navigation drawer from the cached feature settings, then it calls
 * loadNotifications. On a successful reply, loadNotifications installs an inner
 * NotificationAdapter over the returned array. Errors only raise a toast. Tapping a row hands that
 * notification's feature id to the hosting activity's notificationLaunch.
 */
package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.AddNavigationDrawerListItems;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.realmPojo.EventFeatureSettingsModel;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.ErrorUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notifications page, opened when a notification opens the app: the event's notifications from
 * the server; tapping one opens the page of its feature (notificationLaunch). The drawer gets the
 * event's cached feature items, which those pages are found by.
 */
public class NotificationFragment extends BaseFragment {

    @BindView(R.id.common_page_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.common_page_recycler_id)
    RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_page, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        if (mBundle != null) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        // This runs before the fetch and uses only cached rows, so the drawer is filled even when
        // the network call fails.
        AddNavigationDrawerListItems.getInstance().addNavigationListItems(mNavigationMenuActivity,
                mRealmDBUtility.getAllFields(EventFeatureSettingsModel.class),
                (NavigationView) mNavigationMenuActivity.findViewById(R.id.nav_view), mSessionManager.getEventName());
        // RecyclerView draws nothing without a layout manager, so one is set before any adapter
        // arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mNavigationMenuActivity));
        loadNotifications();
        return view;
    }

    private void loadNotifications() {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mNavigationMenuActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mNavigationMenuActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mNavigationMenuActivity)));
        mNavigationMenuActivity.client.getNotifications(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The body must be a JSON array, since getAsJsonArray throws on anything else.
                // Each successful fetch replaces the adapter.
                if (response.isSuccessful()) {
                    mRecyclerView.setAdapter(new NotificationAdapter(response.body().getAsJsonArray()));
                } else {
                    // On a non-2xx reply, the server's message, as parsed by ErrorUtils, is shown.
                    // The list keeps whatever it had, which is nothing on a first load.
                    mNavigationMenuActivity.showToast(ErrorUtils.parseError(response).message());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Any transport failure is reported as no internet, whatever its actual cause.
                mNavigationMenuActivity.showToast(mNavigationMenuActivity.getResourcesString(R.string.internet_not_available));
            }
        });
    }

    /**
     * Adapts the raw JSON array without copying it into models. Each element must be an object
     * with string Message and Date fields and an integer FeatureId field, or binding or tapping
     * that row throws.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final JsonArray mNotifications;

        NotificationAdapter(JsonArray notifications) {
            mNotifications = notifications;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The
            // built-in two-line layout supplies the text1 and text2 views.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The object is final so the click listener keeps this row's data. The listener is
            // reset on every bind because a recycled view may have shown another row.
            final JsonObject notification = mNotifications.get(position).getAsJsonObject();
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(notification.get("Message").getAsString());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(notification.get("Date").getAsString());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNavigationMenuActivity.notificationLaunch(notification.get("FeatureId").getAsInt());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mNotifications.size();
        }
    }
}
