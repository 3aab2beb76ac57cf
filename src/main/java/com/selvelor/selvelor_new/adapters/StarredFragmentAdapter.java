package com.selvelor.selvelor_new.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.StarredModel;
import com.selvelor.selvelor_new.network.ServiceCalls;
import com.selvelor.selvelor_new.utils.BaseActivity;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * The starred people of the "my agenda and starred" page, in the directory's row layout: name,
 * job title and company, as in DirectoryFragmentAdapter. The client is for unstarring, which
 * comes later.
 */
public class StarredFragmentAdapter extends RealmRecyclerViewAdapter<StarredModel, StarredFragmentAdapter.StarredViewHolder> {

    public StarredFragmentAdapter(BaseActivity baseActivity, OrderedRealmCollection<StarredModel> data, ServiceCalls client) {
        super(baseActivity, data, true);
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
        holder.mTextPersonName.setText(starredModel.getFullName());
        holder.mTextDesignation.setText(starredModel.getJobTitle());
        holder.mTextCompanyName.setText(starredModel.getCompanyName());
    }

    class StarredViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.directory_textview_name)
        TextView mTextPersonName;
        @BindView(R.id.directory_textview_designation)
        TextView mTextDesignation;
        @BindView(R.id.directory_textview_company_name)
        TextView mTextCompanyName;

        public StarredViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
