/*
 * Lists one row per participation record from a live Realm collection, showing its count and type
 * name. Each holder is its own click listener, and a tap hands that row's type string to
 * NavigationMenuActivity.handleParticipatesClicks through the context stored at construction.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.models.response.GetParticipationsById;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * Attendee counts of the event info page, one per participation type. Tapping one opens the
 * directory on that type's tab; the context must be the NavigationMenuActivity.
 */
public class EventAttendeesCountAdapter extends RealmRecyclerViewAdapter<GetParticipationsById, EventAttendeesCountAdapter.CountViewHolder> {

    private final Context mContext;

    public EventAttendeesCountAdapter(Context context, OrderedRealmCollection<GetParticipationsById> data) {
        super(context, data, true);
        // Kept only for the click handler, which casts it to NavigationMenuActivity; any other
        // context fails with a ClassCastException on the first tap.
        mContext = context;
    }

    @Override
    public CountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_attendees_count_item, parent, false);
        return new CountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CountViewHolder holder, int position) {
        GetParticipationsById participation = getData().get(position);
        // The count is turned into text first; TextView.setText with a bare int would treat the
        // number as a string resource id.
        holder.mTextViewCount.setText(String.valueOf(participation.getCount()));
        holder.mTextViewType.setText(participation.getParticiPationType());
    }

    class CountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.attendees_count_text_id)
        TextView mTextViewCount;
        @BindView(R.id.attendees_type_text_id)
        TextView mTextViewType;

        public CountViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes back when the holder is no longer tied to an adapter position,
            // such as while its row is being removed, and such taps are dropped instead of
            // indexing the data.
            if (position != RecyclerView.NO_POSITION) {
                ((NavigationMenuActivity) mContext).handleParticipatesClicks(getData().get(position).getParticiPationType());
            }
        }
    }
}
