/*
 * Shows the user's conferences from a live Realm collection as cards with a banner, name, optional
 * place, start and end dates and a book button. Tapping a card stores the chosen conference id in
 * the session, wipes the local tables when the user moves from one conference to another, and
 * swaps the main content to the event info screen. The hosting context is cast to BaseActivity for
 * strings, dialogs, booking and maps, and to NavigationMenuActivity for fragment changes, so the
 * adapter only works inside such an activity.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.activity.NavigationMenuActivity;
import com.selvelor.selvelor_new.fragment.EventInfoFragment;
import com.selvelor.selvelor_new.interfaces.OnRecyclerViewItemClickListener;
import com.selvelor.selvelor_new.models.response.GetAllEventsResponse;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

public class AllEventsAdapter extends RealmRecyclerViewAdapter<GetAllEventsResponse, AllEventsAdapter.ViewHolder> {

    private Context mContext;
    private Realm mRealm;
    private RealmDBUtility mRealmDBUtility;
    private SessionManager mSessionManager;
    private View mViewAllEvents;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public AllEventsAdapter(Context context, OrderedRealmCollection<GetAllEventsResponse> data) {
        // Passing true turns on Realm auto-update, so the list redraws by itself when the
        // underlying query results change.
        super(context, data, true);
        this.mContext = context;
        this.mRealm = Realm.getDefaultInstance();
        this.mRealmDBUtility = RealmDBUtility.getInstance();
        this.mSessionManager = SessionManager.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches it itself;
        // the field keeps only the most recently inflated row.
        mViewAllEvents = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.switch_event_adapter_layout, viewGroup, false);
        return new ViewHolder(mViewAllEvents, mContext);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The row reads from the adapter's current live data on every bind, so positions match
        // what getItemCount reports.
        final List<GetAllEventsResponse> allEvents = getData();
        final GetAllEventsResponse allEventsResponse = allEvents.get(position);

        // The banner is fetched through the shared Glide helper at the fixed size from
        // AppConstants.
        BaseActivity.loadImageFromGlide(mContext, allEvents.get(position).getConferenceBanner(),
                AppConstants.IMAGE_HEIGHT, AppConstants.IMAGE_WIDTH, holder.mImageView);

        holder.mTextEventName.setText(allEvents.get(position).getConferenceName());
        // A null location hides the whole place layout, including the map icon, so no navigation
        // can start for that card.
        if (null != allEvents.get(position).getLocation()) {
            handleView(holder,holder.mViewPlaceLayout,true);
            holder.mTextEventPlace.setText(allEvents.get(position).getLocation());
            holder.mTextEventPlaceIcon.setTypeface(BaseActivity.getTypeface(mContext,AppConstants.FONT_ICON_MOON));
            // The icon-font typeface makes the resource string draw as a map glyph rather than as
            // plain text.
            holder.mTextEventPlaceIcon.setText(((BaseActivity) mContext).getResourcesString(R.string.icon_map));
        } else {
            handleView(holder,holder.mViewPlaceLayout,false);
        }
        holder.mTextDate.setText(allEvents.get(position).getStartDate());
        holder.mTextDateIcon.setTypeface(BaseActivity.getTypeface(mContext,AppConstants.FONT_ICON_MOON));
        holder.mTextDateIcon.setText(((BaseActivity) mContext).getResourcesString(R.string.icon_clock));

        // The book button is hidden outright when the app name resource matches the compared
        // literal, ignoring case; otherwise it shows only when the event id for booking is
        // non-empty.
        if(!((BaseActivity) mContext).getResourcesString(R.string.appName).equalsIgnoreCase("shrm"))
            handleView(holder, holder.mAppCompatBookButton,
                    (!allEvents.get(position).getMeraEventId().isEmpty()));
        else
            handleView(holder,holder.mAppCompatBookButton,false);

        holder.mTextViewEndDate.setText(allEvents.get(position).getEndDate());
        // The click reuses the response object captured at bind time, so it acts on the conference
        // shown in this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The singletons are fetched again at click time rather than relying on the values
                // cached in the constructor.
                mSessionManager = SessionManager.getInstance();
                mRealmDBUtility = RealmDBUtility.getInstance();
                {
                    int previousConferenceId = mSessionManager.getConferenceId(mContext);
                    Logger.d("MyEvents", "previousConferenceId :" + previousConferenceId);
                    mSessionManager.setConferenceId(allEventsResponse.getConferenceId(),mContext);
                    Logger.d("MyEvents", "Selected ConferenceId :" + mSessionManager.getConferenceId(mContext));
                    // Zero means no conference was stored yet. Going from 5 to 7 clears the
                    // tables, starting from 0 keeps them, and tapping the already stored 7 again
                    // also keeps them.
                    if (previousConferenceId != 0 && mSessionManager.getConferenceId(mContext) != previousConferenceId) {
                        mRealmDBUtility.deleteDataBaseTableContents();
                    }
                    // Navigation runs in every case, whether or not the tables were cleared.
                    launchEventHomePage(position);
                }
            }
        });

        // The booking screen needs an int, so the stored event id string is parsed at tap time.
        holder.mAppCompatBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) mContext).launchQualaTorScreen(Integer.parseInt(allEventsResponse.getMeraEventId()));
            }
        });

        // The icon and the place text share the same action and both read the text currently
        // shown, not the model.
        holder.mTextEventPlaceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) mContext).startGoogleMapsAppForNavigation(holder.mTextEventPlace.getText().toString());
            }
        });

        holder.mTextEventPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) mContext).startGoogleMapsAppForNavigation(holder.mTextEventPlace.getText().toString());
            }
        });

    }

    /**
     * Picks what to toggle by the view's id; any view whose id is neither of the two cases is left
     * unchanged.
     */
    private void handleView(ViewHolder holder,View view, boolean isVisible) {
        switch (view.getId()) {
            case R.id.events_place_layout_id:
                if (isVisible) {
                    holder.mViewPlaceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mViewPlaceLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.book_now_button_id:
                if (isVisible) {
                    holder.mAppCompatBookButton.setVisibility(View.VISIBLE);
                } else {
                    holder.mAppCompatBookButton.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Opens the event home page directly only when exactly one event is present.
     */
    private void isSingleEvent(int position) {
        if (1 == getData().size()) {
            launchEventHomePage(position);
        }
    }

    /**
     * Shows a progress dialog, resets the navigation to its home entry, then puts a new
     * EventInfoFragment in place of the main content container. The fragment is built by
     * reflection, and closeDialog is reached only if neither instantiation nor the transaction
     * throws.
     */
    private void launchEventHomePage(int position) {
        ((BaseActivity) mContext).showDialog();
        ((NavigationMenuActivity) mContext).setHomeFragment();

        Class fragmentClass = EventInfoFragment.class;
        if (null != fragmentClass) {
            Fragment fragment = null;
            try {
                fragment = (Fragment) fragmentClass.newInstance();
                FragmentManager fragmentManager = ((NavigationMenuActivity) mContext).getSupportFragmentManager();
                // commit only schedules the replacement; the fragment manager carries it out later
                // on the main thread.
                fragmentManager.beginTransaction().replace(R.id.content_navigation_menu, fragment).commit();
                ((BaseActivity) mContext).closeDialog();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the live collection, so it follows Realm updates.
        return getData().size();
    }

    /**
     * Holds the views of one card; ButterKnife fills the annotated fields when the constructor
     * runs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.book_now_button_id)
        Button mAppCompatBookButton;

        @BindView(R.id.image_all_events)
        ImageView mImageView;

        @BindView(R.id.all_events_name_text)
        TextView mTextEventName;

        @BindView(R.id.all_events_place_text_id)
        TextView mTextEventPlace;

        @BindView(R.id.all_events_date_text_id)
        TextView mTextDate;

        @BindView(R.id.all_events_end_date_id)
        TextView mTextViewEndDate;

        @BindView(R.id.all_events_date_text_icon_id)
        TextView mTextDateIcon;

        @BindView(R.id.events_place_layout_id)
        View mViewPlaceLayout;

        @BindView(R.id.all_events_place_text_icon_id)
        TextView mTextEventPlaceIcon;


        public ViewHolder(View viewAllEvents,final Context context) {
            super(viewAllEvents);
            // Binding looks up each annotated id inside this row's view, so the layout must
            // contain all of them.
            ButterKnife.bind(this, viewAllEvents);
        }
    }


}
