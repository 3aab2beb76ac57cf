/*
 * Shows the starred people from a live Realm collection in the directory row layout, with the star
 * glyph always shown as selected. Request parameters holding the saved credentials and conference
 * id are built once in the constructor and shared by all rows. A star tap adds that person's id,
 * sends addOrRemoveStar, and on success writes the returned flag into the StarredModel and, when
 * one exists, the matching DirectoryDataModel, so both screens show the same state.
 */
package com.selvelor.selvelor_new.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.AddOrRemoveStarredModel;
import com.selvelor.selvelor_new.models.response.DirectoryDataModel;
import com.selvelor.selvelor_new.models.response.StarredModel;
import com.selvelor.selvelor_new.network.ServiceCalls;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The starred people of the "my agenda and starred" page, in the directory's row layout. Tapping
 * the star unstars the person on the server; the row then leaves the starred list.
 */
public class StarredFragmentAdapter extends RealmRecyclerViewAdapter<StarredModel, StarredFragmentAdapter.StarredViewHolder> {

    private final BaseActivity mBaseActivity;
    private final ServiceCalls mClient;
    /**
     * Built once per adapter; each tap overwrites StaredPersonId in this same map before its
     * request is sent.
     */
    private final HashMap<String, String> params;

    public StarredFragmentAdapter(BaseActivity baseActivity, OrderedRealmCollection<StarredModel> data, ServiceCalls client) {
        super(baseActivity, data, true);
        mBaseActivity = baseActivity;
        mClient = client;
        SessionManager sessionManager = SessionManager.getInstance();
        params = new HashMap<>();
        params.put("UserName", sessionManager.getSharedData("UserName", baseActivity).toString());
        params.put("Password", sessionManager.getSharedData("Password", baseActivity).toString());
        params.put("ConferenceId", String.valueOf(sessionManager.getConferenceId(baseActivity)));
    }

    @Override
    public StarredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.directory_adapter_layout, parent, false);
        return new StarredViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StarredViewHolder holder, int position) {
        StarredModel starredModel = getData().get(position);
        // Photos are requested at 100 by 100 for the circular image.
        BaseActivity.loadImageFromGlide(mBaseActivity, starredModel.getPhotoPath(), 100, 100, holder.mCircleImageView);
        holder.mTextPersonName.setText(starredModel.getFullName());
        holder.mTextDesignation.setText(starredModel.getJobTitle());
        holder.mTextCompanyName.setText(starredModel.getCompanyName());
        // Every row here is a starred person, so the selected star glyph is set without reading
        // the model's flag.
        holder.mTextViewStarred.setText(mBaseActivity.getResourcesString(R.string.star_selected));
    }

    class StarredViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.profile_image)
        CircleImageView mCircleImageView;
        @BindView(R.id.people_addto_stared)
        TextView mTextViewStarred;
        @BindView(R.id.directory_textview_name)
        TextView mTextPersonName;
        @BindView(R.id.directory_textview_designation)
        TextView mTextDesignation;
        @BindView(R.id.directory_textview_company_name)
        TextView mTextCompanyName;

        public StarredViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The star is a glyph of the icon font, so its typeface is set once per holder; only
            // the star, not the whole row, takes clicks.
            mTextViewStarred.setTypeface(BaseActivity.getTypeface(mBaseActivity, AppConstants.FONT_ICON_MOON));
            mTextViewStarred.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Captured as final so the callback updates the same person even if the row has moved
            // or been recycled by the time the answer arrives.
            final int personId = getData().get(getAdapterPosition()).getPersonId();
            params.put("StaredPersonId", String.valueOf(personId));
            mClient.addOrRemoveStar(params).enqueue(new Callback<AddOrRemoveStarredModel>() {
                @Override
                public void onResponse(Call<AddOrRemoveStarredModel> call, final Response<AddOrRemoveStarredModel> response) {
                    if (response.isSuccessful()) {
                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The response code flag is stored as the new favourite state
                                // exactly as the server returns it.
                                boolean isFavorite = response.body().isResponseCode();
                                realm.where(StarredModel.class).equalTo("PersonId", personId).findFirst().setIsFavorite(isFavorite);
                                // The directory copy is updated only when a record with this
                                // PersonId is found.
                                DirectoryDataModel directoryDataModel = realm.where(DirectoryDataModel.class).equalTo("PersonId", personId).findFirst();
                                if (directoryDataModel != null) {
                                    directoryDataModel.setIsFavorite(isFavorite);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<AddOrRemoveStarredModel> call, Throwable t) {
                    // A failed call only prints the stack trace; the star and the stored data stay
                    // unchanged.
                    t.printStackTrace();
                }
            });
        }
    }
}
