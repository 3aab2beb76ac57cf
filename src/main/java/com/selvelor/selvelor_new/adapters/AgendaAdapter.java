/*
 * Shows each agenda session from a Realm collection as a row with its time range, its title and a
 * comma-joined list of speaker names, reading the session at the row's current position on every
 * bind.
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
import com.selvelor.selvelor_new.models.realmPojo.AgendaRealmModel;
import com.selvelor.selvelor_new.models.realmPojo.SpeakersRealmModel;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * @Description : the sessions of an agenda list: time, title and speakers
 */
public class AgendaAdapter extends RealmRecyclerViewAdapter<AgendaRealmModel, AgendaAdapter.SessionViewHolder> {

    public AgendaAdapter(Context context, OrderedRealmCollection<AgendaRealmModel> data) {
        // The true flag turns on auto-update, so rows follow inserts, deletions and edits in the
        // Realm collection without manual notify calls.
        super(context, data, true);
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SessionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.agenda_session_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        AgendaRealmModel agendaRealmModel = getData().get(position);
        // Times are joined exactly as stored, e.g. start 09:00 and end 10:30 give "09:00 - 10:30".
        holder.mTextViewTime.setText(agendaRealmModel.getStartTime() + " - " + agendaRealmModel.getEndTime());
        holder.mTextViewTitle.setText(agendaRealmModel.getSessionTitle());
        StringBuilder speakers = new StringBuilder();
        for (SpeakersRealmModel speaker : agendaRealmModel.getSpeakers()) {
            // The separator is added only once the builder already holds a name, so speakers Ann
            // Lee and Bo Kim give "Ann Lee, Bo Kim" with no leading comma.
            speakers.append(speakers.length() == 0 ? "" : ", ").append(speaker.getFirstName()).append(" ").append(speaker.getLastName());
        }
        holder.mTextViewSpeakers.setText(speakers);
        // A session without speakers leaves the builder empty and hides the line; visibility is
        // set both ways because holders are reused for other sessions.
        holder.mTextViewSpeakers.setVisibility(speakers.length() == 0 ? View.GONE : View.VISIBLE);
    }

    class SessionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.agenda_session_time_id)
        TextView mTextViewTime;
        @BindView(R.id.agenda_session_title_id)
        TextView mTextViewTitle;
        @BindView(R.id.agenda_session_speakers_id)
        TextView mTextViewSpeakers;

        SessionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
