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
import com.selvelor.selvelor_new.models.response.GetMyEventsResponse;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

/**
 * this is adapter which is used
 * to populate the events on recycler view
 */

public class MyEventsAdapter extends RealmRecyclerViewAdapter<GetMyEventsResponse, MyEventsAdapter.ViewHolder> {

    private boolean isMyEvent;
    private Context mContext;

    private SessionManager mSessionManager;
    private RealmDBUtility mRealmDBUtility;

    private Realm mRealm;

    /**
     * creating constructor
     */
    public MyEventsAdapter(Context context, OrderedRealmCollection<GetMyEventsResponse> data) {
        super(context, data, true);
        Logger.d("MyEvents", "MyEventsAdapter");

        this.mContext = context;
        mSessionManager = SessionManager.getInstance();

        // Create a new Realm instance for the UI thread
        mRealm = Realm.getDefaultInstance();

        mRealmDBUtility = RealmDBUtility.getInstance();
    }

    /**
     * this call back method from super class
     * to inflate the particular view for all events item
     */
    @Override
    public MyEventsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_event_adapter_layout, parent, false);
        ViewHolder viewHolderMyEvents = new ViewHolder(v);

        //close loader when data is loading
        ((BaseActivity) mContext).closeDialog();

        isSingleEvent();
        return viewHolderMyEvents;
    }


    /**
     * this is call back method of super class
     * populate the respected views with respect to its views
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        final List<GetMyEventsResponse> myEvents = getData();
        final GetMyEventsResponse myEventsResponse = myEvents.get(position);


        //set logo /banner of the event
        BaseActivity.loadImageFromGlide(mContext, myEvents.get(position).getConferenceBanner(), AppConstants.IMAGE_HEIGHT, AppConstants.IMAGE_WIDTH, holder.mImageView);


        //set name and location of the event
        holder.mTextEventName.setText(myEvents.get(position).getConferenceName());

        if (myEvents.get(position).getLocation() != null) {
            handleView(holder, holder.mViewPlaceLayout, true);
            holder.mTextEventPlace.setText(myEvents.get(position).getLocation());
            holder.mTextEventPlaceIcon.setTypeface(BaseActivity.getTypeface(mContext, AppConstants.FONT_ICON_MOON));
            holder.mTextEventPlaceIcon.setText(((BaseActivity) mContext).getResourcesString(R.string.icon_map));
        } else {
            handleView(holder, holder.mViewPlaceLayout, false);
        }

        holder.mTextDate.setText(myEvents.get(position).getStartDate());
        holder.mTextDateIcon.setTypeface(BaseActivity.getTypeface(mContext, AppConstants.FONT_ICON_MOON));
        holder.mTextDateIcon.setText(((BaseActivity) mContext).getResourcesString(R.string.icon_clock));

        //hide book button
        handleView(holder, holder.mAppCompatBookButton, false);

        //end date
        holder.mTextViewEndDate.setText(myEvents.get(position).getEndDate());


        //when click on item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // set the Conference Id selected  to shared preference
                int previousConferenceId = mSessionManager.getConferenceId(mContext);
                Logger.d("MyEvents", "previousConferenceId :" + previousConferenceId);

                mSessionManager.setConferenceId(myEventsResponse.getConferenceId(), mContext);
                Logger.d("MyEvents", "SelectedConferenceId :" + myEventsResponse.getConferenceId());

                if (previousConferenceId != 0) {
                    if (mSessionManager.getConferenceId(mContext) != previousConferenceId) {
                        //delete database table entries here
                        mRealmDBUtility.deleteDataBaseTableContents();
                    }
                }

                //show on loader
                ((BaseActivity) mContext).showDialog();

                launchEventFragment();

            }
        });

    }

    /**
     * shows or hides the given view of the item
     */
    private void handleView(ViewHolder holder, View view, boolean displayStatus) {
        switch (view.getId()) {
            case R.id.events_place_layout_id:
                if (displayStatus) {
                    holder.mViewPlaceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mViewPlaceLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.book_now_button_id:
                if (displayStatus) {
                    holder.mAppCompatBookButton.setVisibility(View.VISIBLE);
                } else {
                    holder.mAppCompatBookButton.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }

    }

    /**
     * this method is used to launch particular event
     * with respect to  it conference id when only single event was associated with the user account
     */
    private void isSingleEvent() {

        if (1 == getData().size() && 0 == mSessionManager.getConferenceId(mContext)) {

            int previousConferenceId = mSessionManager.getConferenceId(mContext);
            Logger.d("MyEvents", "previousConferenceId :" + previousConferenceId);

            // set the Conference Id selected  to shared preference
            mSessionManager.setConferenceId(getData().get(0).getConferenceId(), mContext);
            Logger.d("MyEvents", "SelectedConferenceId :" + getData().get(0).getConferenceId());

            if (previousConferenceId != 0) {
                if (mSessionManager.getConferenceId(mContext) != previousConferenceId) {
                    //delete database table entries here
                    mRealmDBUtility.deleteDataBaseTableContents();
                }
            }
            //show on loader
            ((BaseActivity) mContext).showDialog();

            //open event  Details fragment
            launchEventFragment();
        }
    }

    /**
     * populate event details fragment
     */
    private void launchEventFragment() {
        Class fragmentClass;
        //set home fragment
        ((NavigationMenuActivity) mContext).setHomeFragment();
        fragmentClass = EventInfoFragment.class;

        Fragment fragment = null;
        if (fragmentClass != null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
                FragmentManager fragmentManager = ((NavigationMenuActivity) mContext).getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content_navigation_menu, fragment).commit();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        ((BaseActivity) mContext).closeDialog();
        mSessionManager.setIsGuestLogin(false, mContext);
    }


    /**
     * Returns the amount of items in the RealmResults
     */
    @Override
    public int getItemCount() {
        return getData().size();
    }


    /**
     * holds the views of a single event item
     * and opens the navigation to the event location when it is clicked
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.all_events_date_text_icon_id)
        TextView mTextDateIcon;

        @BindView(R.id.all_events_date_text_id)
        TextView mTextDate;

        @BindView(R.id.all_events_place_text_icon_id)
        TextView mTextEventPlaceIcon;

        @BindView(R.id.book_now_button_id)
        Button mAppCompatBookButton;

        @BindView(R.id.all_events_place_text_id)
        TextView mTextEventPlace;

        @BindView(R.id.all_events_name_text)
        TextView mTextEventName;

        @BindView(R.id.image_all_events)
        ImageView mImageView;

        @BindView(R.id.events_place_layout_id)
        View mViewPlaceLayout;

        @BindView(R.id.all_events_end_date_id)
        TextView mTextViewEndDate;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            //adding on click listeners
            mAppCompatBookButton.setOnClickListener(this);
            mTextEventPlaceIcon.setOnClickListener(this);
            mTextEventPlace.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.all_events_place_text_icon_id:
                    //when click on location with icon
                    ((BaseActivity) mContext).startGoogleMapsAppForNavigation(mTextEventPlace.getText().toString());
                    break;
                case R.id.all_events_place_text_id:
                    //when click on plain location text
                    ((BaseActivity) mContext).startGoogleMapsAppForNavigation(mTextEventPlace.getText().toString());
                    break;
            }
        }
    }
}
