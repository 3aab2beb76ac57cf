/*
 * Lists directory people from a live Realm collection, each with a photo, name, optional job title
 * and company, and a star toggle that is hidden on the signed-in user's own row. Tapping a row
 * opens that person's profile only when the network is up. Tapping the star sends the login
 * details, conference id and person id to the service; on a successful reply the favorite flag is
 * written in a Realm transaction and the list is redrawn. The request parameters are read from the
 * session once, in the constructor, and one map is reused by all star taps.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.UserProfileActivity2;
import com.selvelor.selvelor_new.models.response.AddOrRemoveStarredModel;
import com.selvelor.selvelor_new.models.response.DirectoryDataModel;
import com.selvelor.selvelor_new.network.InternetStatus;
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
 * @Description : shows the directory of people and lets the user star or unstar them
 */
public class DirectoryFragmentAdapter extends RealmRecyclerViewAdapter<DirectoryDataModel, DirectoryFragmentAdapter.DirectoryMyViewHolder> {

    private static final String TAG = "DirectoryFragmentAdapter";
    private final SessionManager mSessionManager;
    private final Realm mRealm;
    private final ServiceCalls mClient;
    private Context mContext;
    private Drawable ttfIcon;
    /**
     * Overwritten on every bind, so between binds it holds whichever row was bound most recently.
     */
    private DirectoryDataModel mDirectoryDataModel;
    /**
     * Filled once with credentials and conference id; later changes to the session are not seen by
     * this adapter.
     */
    private final HashMap<String, String> params;


    public DirectoryFragmentAdapter(Context context, OrderedRealmCollection<DirectoryDataModel> data, ServiceCalls client) {
        super(context, data, true);
        this.mContext = context;
        this.mSessionManager = SessionManager.getInstance();
        mRealm = Realm.getDefaultInstance();
        mClient = client;
        params = new HashMap<>();
        // The stored values are turned into strings with toString before they go into the request
        // parameters.
        params.put("UserName", mSessionManager.getSharedData("UserName", mContext).toString());
        params.put("Password", mSessionManager.getSharedData("Password", mContext).toString());
        params.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mContext)));
    }

    @Override
    public DirectoryMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.directory_adapter_layout, parent, false);

        return new DirectoryMyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DirectoryMyViewHolder holder, final int position) {

        mDirectoryDataModel = getData().get(position);
        // The id is captured as a string at bind time so the row click opens the person shown in
        // this row.
        final String personId = String.valueOf(mDirectoryDataModel.getPersonId());

        BaseActivity.loadImageFromGlide(mContext,mDirectoryDataModel.getPhotoPath(),100,100,
                holder.mCircleImageView);

        holder.mTextPersonName.setText(mDirectoryDataModel.getFullName());

        // A null or empty job title hides the field instead of leaving a blank line.
        if (mDirectoryDataModel.getJobTitle()!=null && !mDirectoryDataModel.getJobTitle().isEmpty()){
            handleView("Designation",true,holder);
            holder.mTextDesignation.setText(mDirectoryDataModel.getJobTitle());
        } else {
            handleView("Designation", false, holder);

        }

        if (mDirectoryDataModel.getCompanyName()!=null && !mDirectoryDataModel.getCompanyName().isEmpty()){
            handleView("CompanyName", true, holder);
            holder.mTextCompanyName.setText(mDirectoryDataModel.getCompanyName());
        } else {
            handleView("CompanyName", false, holder);

        }

        // Compares against the session's person id; only the user's own row loses the star.
        if (getData().get(position).getPersonId() != mSessionManager.getPersonId(mContext)) {
            handleView("Starred", true, holder);
            if (mDirectoryDataModel.isIsFavorite()) {
                // The string is a glyph in the icon font set in the holder, giving a filled or
                // empty star depending on isIsFavorite.
                holder.mTextViewStarred.setText(((BaseActivity)mContext).getResourcesString(R.string.star_selected));
            } else {
                holder.mTextViewStarred.setText(((BaseActivity)mContext).getResourcesString(R.string.star_unselected));
            }
            holder.mTextViewStarred.setTextSize(20);
            holder.mTextViewStarred.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
        } else {
            handleView("Starred", false, holder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection an alert is shown and no profile screen is started.
                if (InternetStatus.isNetworkAvailable(mContext)) {
                    mContext.startActivity(new Intent(mContext, UserProfileActivity2.class)
                            .putExtra(AppConstants.PERSON_ID, personId)
                    );
                } else {
                    ((BaseActivity)mContext).showAlertDialog(((BaseActivity)mContext).getResourcesString(R.string.profile_view_internet_not_connected));
                }
            }
        });

    }

    /**
     * Maps a key string to the matching field; a key that matches no case changes nothing.
     */
    private void handleView(String viewName, boolean isVisible, final DirectoryMyViewHolder viewHolder) {
        switch (viewName) {
            case "FirstName":
                viewHolder.mTextPersonName.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
            case "Designation":
                viewHolder.mTextDesignation.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
            case "CompanyName":
                viewHolder.mTextCompanyName.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
            case "Starred":
                viewHolder.mTextViewStarred.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
        }
    }


    /**
     * Not static, so it can reach the adapter's context, client, shared parameters and getData.
     */
    class DirectoryMyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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


        public DirectoryMyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The icon font is set once per holder because every bind writes only a glyph string
            // into this view.
            mTextViewStarred.setTypeface(BaseActivity.getTypeface(mContext,AppConstants.FONT_ICON_MOON));
            // The holder listens only on the star view; the whole row gets its own listener in
            // onBindViewHolder.
            mTextViewStarred.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.people_addto_stared:

                    try {
                        // The position is read at tap time, so it still points at the right row
                        // after the list has shifted. It is -1 when the row has no position; get
                        // then throws and the catch below prints the error.
                        int position = getAdapterPosition();
                        final DirectoryDataModel starredPerson = getData().get(position);
                        // This key is overwritten in the shared map, so each request carries the
                        // person tapped last.
                        params.put("StaredPersonId", String.valueOf(starredPerson.getPersonId()));
                        final Call<AddOrRemoveStarredModel> addOrDel = mClient.addOrRemoveStar(params);
                        // The call runs off the main thread, and Retrofit on Android delivers the
                        // callback back on the main thread.
                        addOrDel.enqueue(new Callback<AddOrRemoveStarredModel>() {
                            @Override
                            public void onResponse(Call<AddOrRemoveStarredModel> call, Response<AddOrRemoveStarredModel> response) {

                                // A non-2xx reply leaves the star as it was.
                                if (response.isSuccessful()) {

                                    final AddOrRemoveStarredModel addOrRemoveStarredModel = response.body();
                                    mRealm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // The reply's response code is a boolean and becomes
                                            // the new favorite state. It is set on the bound
                                            // object and then on the record found by PersonId.
                                            starredPerson.setIsFavorite(addOrRemoveStarredModel.isResponseCode());
                                            DirectoryDataModel directoryDataModel = realm.where(DirectoryDataModel.class)
                                                    .equalTo("PersonId", starredPerson.getPersonId())
                                                    .findFirst();
                                            directoryDataModel.setIsFavorite(addOrRemoveStarredModel.isResponseCode());

                                        }
                                    });

                                    // Redraws every row so the star glyph shows the stored flag.
                                    notifyDataSetChanged();

                                }

                            }

                            @Override
                            public void onFailure(Call<AddOrRemoveStarredModel> call, Throwable t) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }
}
