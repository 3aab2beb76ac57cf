/*
 * Renders each live poll stored in Realm as a list row whose option area is rebuilt on every bind.
 * Single-choice polls get radio buttons, multiple-choice polls get checkboxes plus a submit
 * button, and polls already voted show a percentage bar for each option instead. Changing a radio
 * option, or pressing submit with the ticked checkbox ids joined by commas, calls
 * saveUserResponse, which posts the vote through the hosting BaseActivity's client. A successful
 * reply is written back into Realm on a background transaction, and notifyDataSetChanged then
 * redraws the list from the updated rows. The context must be a BaseActivity, because both the
 * request client and the failure toast are reached through a cast.
 */
package com.selvelor.selvelor_new.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.LivePollsModel;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.RealmDBUtility;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The row count comes from the held RealmResults, while each row's content is read from a fresh
 * Realm query inside getView.
 */
public class LivePollsListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private SessionManager mSessionManager;
    private LayoutInflater mRadioInflater;
    private LayoutInflater mCheckBoxInflater;
    private TelephonyManager mTelephonyManager;
    private RealmDBUtility mRealmDBUtility;
    /**
     * Sets the row count; it is assigned in the constructor and reassigned to a query of all
     * LivePollsModel rows on each getView call.
     */
    private RealmResults<LivePollsModel> mRealmResults;
    /**
     * Holds the option row inflated most recently; each one is used only within a single loop
     * iteration before being added to the row's container.
     */
    private View mRadioView, mCheckboxView;
    /**
     * Default Realm instance opened in the constructor and used to start the asynchronous write
     * that stores a submitted poll's server reply.
     */
    private Realm mRealm;


    /**
     * Stores references and obtains system services and singletons; the results passed in decide
     * getCount until the first getView call replaces them.
     */
    public LivePollsListAdapter(Context context, RealmResults results) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRadioInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCheckBoxInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Used only when submitting, to read a device id for the DeviceInfo field.
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mRealmDBUtility = RealmDBUtility.getInstance();
        mSessionManager = SessionManager.getInstance();
        mRealmResults = results;
        // Create a new Realm instance for the UI thread
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public int getCount() {
        // getView indexes its freshly queried results with this same position range, so both are
        // expected to list the same polls in the same order.
        return mRealmResults.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {

        //get all polls data from Realm DB
        mRealmResults = mRealmDBUtility.getAllFields(LivePollsModel.class);
        // The position indexes the fresh query, so row n shows the nth stored poll.
        final LivePollsModel livePollsModel = mRealmResults.get(position);

        final ItemViewHolder holder;
        // Rows are recycled: a row is inflated and its holder tagged only when no convertView is
        // offered; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.live_polls_list_adapter_layout, viewGroup, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        /**
         * set questions and question no
         */
        holder.mTextViewQuestionNo.setText(String.valueOf(position + 1));
        holder.mTextViewQuestion.setText(livePollsModel.getQuestion());

        // A recycled row still holds the option views of the poll it showed before, so they are
        // cleared first; a row reused from a four-option poll for a two-option poll would
        // otherwise show six options.
        if (holder.mLinearLayoutMain.getChildCount() > 0) {
            holder.mLinearLayoutMain.removeAllViews();
        }

        //options ticked in this poll's row
        final ArrayList<String> checkedOptions = new ArrayList<>();

        // A poll type matching neither constant adds no option views, leaving the container empty.
        switch (livePollsModel.getPollType()) {
            case AppConstants.POLL_TYPE_SINGLE:
                //single choice list of options
                for (int row = 0; row < livePollsModel.getPollOptions().size(); row++) {
                    // Copied to a final local so that the listener created in this iteration looks
                    // up its own option.
                    final int finalRow = row;

                    // Each option gets a freshly inflated row holding both the voting control and
                    // the result widgets; the branch below makes only one of them visible.
                    mRadioView = mRadioInflater.inflate(R.layout.live_polls_radio_button_layout, viewGroup, false);
                    final RadioButton radioButton = (RadioButton) mRadioView.findViewById(R.id.live_poll_radioButton_id);
                    final ProgressBar progressBar = (ProgressBar) mRadioView.findViewById(R.id.live_poll_progressBar_radio_id);
                    final LinearLayout linearLayoutTextConinaer = (LinearLayout) mRadioView.findViewById(R.id.layout_text_container);

                    final TextView textViewProgressName = (TextView) mRadioView.findViewById(R.id.textView_progress_item_Id);
                    final TextView textViewProgressPercent = (TextView) mRadioView.findViewById(R.id.textView_progress_precentage_Id);

                    // Single-choice polls never show the submit button; the vote is sent from the
                    // radio button's change listener instead.
                    holder.mButtonSubmit.setVisibility(View.GONE);

                    if (!livePollsModel.isIsVoted()) {

                        //user not voted for this paticular poll
                        linearLayoutTextConinaer.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        radioButton.setText(livePollsModel.getPollOptions().get(row).getPollOptions());

                        // Sends this option's id to the server straight away; isChecked is not
                        // tested, so any change in this button's check state starts a submission.
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                Log.d("onCheckedChanged", "onCheckedChanged >>>" + livePollsModel.getPollOptions().get(finalRow).getPollOptionId());

                                //save user response on server
                                saveUserResponse(holder.mLinearLayoutMain, String.valueOf(livePollsModel.getPollOptions().get(finalRow).getPollOptionId()), livePollsModel, position, AppConstants.POLL_TYPE_SINGLE);


                            }
                        });
                        //set button enable & disable
                        if (checkedOptions.size() > 0) {
                            holder.mButtonSubmit.setEnabled(true);
                        }

                    } else {
                        //poll already voted, show the results
                        linearLayoutTextConinaer.setVisibility(View.VISIBLE);
                        radioButton.setVisibility(View.GONE);

                        // Already voted: the bar is filled from the option's percentage (with a
                        // maximum of 100, a value of 40 fills 40% of the bar), and the same number
                        // is shown followed by a percent sign.
                        progressBar.setProgress(livePollsModel.getPollOptions().get(row).getPercentage());
                        textViewProgressName.setText(livePollsModel.getPollOptions().get(row).getPollOptions());
                        textViewProgressPercent.setText(livePollsModel.getPollOptions().get(row).getPercentage() + "%");
                    }


                    //adding this on main container
                    holder.mLinearLayoutMain.addView(mRadioView);
                }
                break;
            case AppConstants.POLL_TYPE_MULTIPLE:
                //multiple choice options
                for (int row = 0; row < livePollsModel.getPollOptions().size(); row++) {
                    final int finalRow = row;
                    // Same per-option row scheme as the radio branch, using the checkbox layout.
                    mCheckboxView = mCheckBoxInflater.inflate(R.layout.live_polls_checkbox_layout, viewGroup, false);
                    final CheckBox checkBox = (CheckBox) mCheckboxView.findViewById(R.id.live_poll_checkbox_id);

                    final ProgressBar progressBar = (ProgressBar) mCheckboxView.findViewById(R.id.live_poll_progressBar_checkbox_id);
                    final LinearLayout linearLayoutTextContainerCheck = (LinearLayout) mCheckboxView.findViewById(R.id.layout_text_check_container);

                    final TextView textViewCheckProgressName = (TextView) mCheckboxView.findViewById(R.id.textView_check_progress_item_Id);
                    final TextView textViewCheckProgressPercent = (TextView) mCheckboxView.findViewById(R.id.textView_check_progress_percentage_Id);

                    // Starts disabled for every option; only a checkbox listener enables it again,
                    // once at least one option is ticked.
                    holder.mButtonSubmit.setEnabled(false);
                    if (!livePollsModel.isIsVoted()) {

                        //user not voted for this particular poll
                        holder.mButtonSubmit.setVisibility(View.VISIBLE);

                        linearLayoutTextContainerCheck.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        checkBox.setText(livePollsModel.getPollOptions().get(row).getPollOptions());

                        //set button enable & disable
                        holder.mButtonSubmit.setEnabled(false);
                        // The disabled state is also shown through the background colour, which
                        // the listener swaps for the primary colour when something is ticked.
                        holder.mButtonSubmit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.com_facebook_button_background_color_disabled));


                        // Keeps checkedOptions in step with the ticked boxes by adding or removing
                        // this option's id as a string. Ticking ids 3 and 7 gives [3, 7];
                        // unticking 3 leaves [7], so the button stays enabled, and unticking 7 as
                        // well empties the list and disables the button.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                                Log.d("onCheckedChanged", "onCheckedChanged >>>" + livePollsModel.getPollOptions().get(finalRow).getPollOptionId());
                                if (isChecked) {
                                    checkedOptions.add(String.valueOf(livePollsModel.getPollOptions().get(finalRow).getPollOptionId()));
                                } else {
                                    checkedOptions.remove(String.valueOf(livePollsModel.getPollOptions().get(finalRow).getPollOptionId()));
                                }

                                //set button enable & disable
                                if (checkedOptions.size() > 0) {
                                    holder.mButtonSubmit.setEnabled(true);
                                    holder.mButtonSubmit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary));
                                } else {
                                    holder.mButtonSubmit.setEnabled(false);
                                    holder.mButtonSubmit.setBackgroundColor(ContextCompat.getColor(mContext, R.color.com_facebook_button_background_color_disabled));
                                }

                            }
                        });
                    } else {

                        //poll already voted, show the results

                        checkBox.setVisibility(View.GONE);
                        // Already voted: the checkbox is hidden and the bar and its labels show
                        // the server's percentages.
                        linearLayoutTextContainerCheck.setVisibility(View.VISIBLE);

                        // A voted multiple-choice poll shows only results, so its submit button is
                        // hidden.
                        holder.mButtonSubmit.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(livePollsModel.getPollOptions().get(row).getPercentage());

                        textViewCheckProgressName.setText(livePollsModel.getPollOptions().get(row).getPollOptions());
                        textViewCheckProgressPercent.setText(livePollsModel.getPollOptions().get(row).getPercentage() + "%");
                    }

                    //adding this on main container
                    holder.mLinearLayoutMain.addView(mCheckboxView);
                }
                break;
        }

        // The listener is set again on every bind so that a click reads this bind's checkedOptions
        // and poll; ticked ids [3, 7] are sent as "3,7". Both the list and the checkboxes are
        // recreated on each bind, so ticks made before a rebind are discarded together.
        holder.mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //send the options selected by the user to the server
                saveUserResponse(holder.mLinearLayoutMain, TextUtils.join(",", checkedOptions), livePollsModel, position, AppConstants.POLL_TYPE_SINGLE);

            }
        });


        return convertView;
    }

    /**
     * Builds the form fields of the submit request from session data, the device id and the poll,
     * then enqueues the request asynchronously.
     */
    private void saveUserResponse(final View view, final String pollOptionId, final LivePollsModel livePollsModel, final int position, String pollType) {

        Map<String, String> map = new WeakHashMap<>();
        // The login name and password are read back from the session store on each submission.
        map.put("UserName", mSessionManager.getSharedData("UserName", mContext).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mContext).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mContext)));
        // A missing device id is sent as an empty string rather than left out.
        map.put("DeviceInfo", mTelephonyManager.getDeviceId() != null ? mTelephonyManager.getDeviceId() : "");
        map.put("PollSubmitFrom", String.valueOf(mSessionManager.getPersonId(mContext)));
        map.put("PollId", String.valueOf(livePollsModel.getPollId()));
        // For a checkbox submission this is a comma-joined list of option ids; for a radio change
        // it is a single id.
        map.put("PollOptionId", pollOptionId);
        Logger.d("saveUserResponse", "PollId :" + map.get("PollId") + " PollOptionId :" + pollOptionId);

        // The cast requires the adapter's context to be a BaseActivity, whose client builds the
        // submit call.
        Call<LivePollsModel> submitPolls = ((BaseActivity) mContext).client.submitItems(map);
        // enqueue sends the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, where touching the adapter is allowed.
        submitPolls.enqueue(new retrofit2.Callback<LivePollsModel>() {
            @Override
            public void onResponse(Call<LivePollsModel> call, final Response<LivePollsModel> response) {

                Logger.e("onResponse", "onResponse code :" + response.code());

                // A response outside the 2xx range is only logged; nothing is stored, so the row
                // keeps showing the unvoted poll.
                if (response.isSuccessful()) {

                    // copyToRealmOrUpdate replaces the stored poll that has the same primary key
                    // with the server's copy, so the voted flag and percentages now come from the
                    // reply; the write runs on a background Realm, and the UI refresh waits for
                    // onSuccess.
                    mRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm bgRealm) {
                            bgRealm.copyToRealmOrUpdate(response.body());
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // Transaction was a success.
                            Logger.d("RADIO", "onSuccess");

                            // getView queries Realm again, so after this redraw the stored reply
                            // decides whether the row shows options or results.
                            notifyDataSetChanged();
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            // Transaction failed and was automatically canceled.
                            Logger.e("RADIO", "OnError", error);
                            error.printStackTrace();
                        }
                    });

                    Logger.e("onResponse", "onResponse :" + livePollsModel.isIsVoted() + "getPercentage :" + livePollsModel.getPollOptions().get(0).getPercentage());

                } else {
                    Logger.e("onResponse", "onResponse :" + response.isSuccessful());
                }

            }

            @Override
            public void onFailure(Call<LivePollsModel> call, Throwable t) {
                // A network failure is logged and shown as a no-internet toast through the hosting
                // BaseActivity; the request is not retried.
                Logger.e("onFailure", "onFailure :");
                ((BaseActivity) mContext).showToast(((BaseActivity) mContext).getResourcesString(R.string.internet_not_available));

            }
        });
    }


    /**
     * Caches a row's views, found once when the row is inflated, so that recycled rows skip
     * repeated lookups; mLinearLayoutMain is the container that is refilled with option views on
     * each bind.
     */
    class ItemViewHolder {
        TextView mTextViewQuestionNo, mTextViewQuestion;
        LinearLayout mLinearLayoutMain;

        Button mButtonSubmit;

        public ItemViewHolder(View view) {


            mTextViewQuestionNo = (TextView) view.findViewById(R.id.textView_question_no_id);
            mTextViewQuestion = (TextView) view.findViewById(R.id.textView_question_id);
            mLinearLayoutMain = (LinearLayout) view.findViewById(R.id.live_poll_options_layout_container_id);
            mButtonSubmit = (Button) view.findViewById(R.id.button_submit_id);


        }
    }
}
