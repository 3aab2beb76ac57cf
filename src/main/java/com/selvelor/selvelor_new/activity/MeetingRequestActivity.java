/*
 * Fills in and sends a new meeting request, or reschedules or declines an existing one. onCreate
 * builds mMap with the stored credentials and conference id, plus one of two ids. For a reschedule
 * it adds the cached meeting's id, fills the five fields from the Realm copy and swaps the button
 * groups. For a new request it adds the invitee's id and shows the person from the cached
 * directory. The date and time fields open pickers. Submit and reschedule validate the fields into
 * mMap and send it, while decline sends mMap as it stands. send stores the server's returned
 * meeting in Realm and closes the screen.
 */
package com.selvelor.selvelor_new.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.models.response.DirectoryDataModel;
import com.selvelor.selvelor_new.models.response.MeetingsListModel;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests a meeting with the person named by the "PersonId" extra (the profile's meeting
 * button), or, with "isRescheduleRequest" and "MeetingId" (the meetings page), reschedules or
 * declines that cached meeting. The server answers with the meeting and its new status.
 */
public class MeetingRequestActivity extends BaseActivity {

    @BindView(R.id.meeting_request_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.meetingPage_circle_image_id)
    CircleImageView mCirecleImagePerson;
    @BindView(R.id.meetingPage_textView_name_id)
    TextView mTextViewPersonName;
    @BindView(R.id.textView_meeting_location_icon)
    TextView mTextViewMeetingLocationIcon;
    @BindView(R.id.textView_meeting_location_id)
    TextView mTextViewMeetingLocation;
    @BindView(R.id.editText_meeting_place_id)
    EditText mEditTextLocation;
    @BindView(R.id.textView_meeting_date_icon)
    TextView mTextViewMeetingDateIcon;
    @BindView(R.id.textView_meeting_date_id)
    TextView mTextViewMeetingDate;
    @BindView(R.id.editText_meeting_date_id)
    EditText mEditTextDate;
    @BindView(R.id.textView_meeting_startTime_icon_id)
    TextView mTextViewMeetingStartTimeIcon;
    @BindView(R.id.textView_meeting_startTime_id)
    TextView mTextViewMeetingStartTime;
    @BindView(R.id.editText_meeting_startTime_id)
    EditText mEditTextStartTime;
    @BindView(R.id.textView_meeting_endTime_icon_id)
    TextView mTextViewMeetingEndTimeIconId;
    @BindView(R.id.textView_meeting_endTime_id)
    TextView mTextViewMeetingEndTime;
    @BindView(R.id.editText_meeting_endTime_id)
    EditText mEditTextEndTime;
    @BindView(R.id.textView_meeting_message_icon_id)
    TextView mTextViewMeetingMessageIconId;
    @BindView(R.id.textView_meeting_message_id)
    TextView mTextViewMeetingMessageId;
    @BindView(R.id.editText_meeting_message_id)
    EditText mEditTextMessage;
    @BindView(R.id.meeting_button_layout_id)
    ViewGroup mViewGroupSubmitLayout;
    @BindView(R.id.meeting_reschedule_layout_id)
    ViewGroup mViewGroupRescheduleLayout;
    @BindView(R.id.meeting_reset_button_id)
    AppCompatButton mAppCompatResetButton;
    @BindView(R.id.meeting_submit_button_id)
    AppCompatButton mAppCompatSubmitButton;
    @BindView(R.id.meeting_decline_id)
    AppCompatButton mAppCompatDelcineButton;
    @BindView(R.id.meeting_reschedule_button_id)
    AppCompatButton mAppCompatRescheduleButton;
    @BindView(R.id.meeting_request_progress_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;
    private static final String TAG = "MeetingRequestActivity";
    private SessionManager mSessionManager;
    /**
     * Opened in onCreate for the activity's life; used for the lookups there and for storing the
     * server's reply in send.
     */
    private Realm mRealm;
    /**
     * Request parameters shared by every call; the credentials and the meeting or invitee id set
     * in onCreate stay in it, and each validated submit overwrites the five field values.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Location, date, start time, end time and message, in this order; the values array in
     * onCreate and the keys array in clickEvents rely on the same index order.
     */
    private EditText[] mEditTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_request);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(AppConstants.MEETING_REQUEST);
        mSessionManager = SessionManager.getInstance();
        mRealm = Realm.getDefaultInstance();
        mEditTexts = new EditText[]{mEditTextLocation, mEditTextDate, mEditTextStartTime, mEditTextEndTime, mEditTextMessage};
        // Each icon gets the icon-font glyph at the same index of glyphs.
        TextView[] icons = {mTextViewMeetingLocationIcon, mTextViewMeetingDateIcon, mTextViewMeetingStartTimeIcon,
                mTextViewMeetingEndTimeIconId, mTextViewMeetingMessageIconId};
        int[] glyphs = {R.string.icon_map, R.string.icon_date, R.string.icon_clock, R.string.icon_clock, R.string.icon_comment};
        for (int index = 0; index < icons.length; index++) {
            icons[index].setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
            icons[index].setText(getResourcesString(glyphs[index]));
        }
        mMap.put("UserName", mSessionManager.getSharedData("UserName", this).toString());
        mMap.put("Password", mSessionManager.getSharedData("Password", this).toString());
        mMap.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(this)));

        Bundle bundle = getIntent().getExtras();
        // The extras must be present; without IS_RESCHEDULE_REQUEST the boolean reads false and a
        // new request is set up.
        if (bundle.getBoolean(AppConstants.IS_RESCHEDULE_REQUEST)) {
            MeetingsListModel meeting = mRealm.where(MeetingsListModel.class)
                    .equalTo("MeetingId", bundle.getInt(AppConstants.MEETING_ID)).findFirst();
            // The id is read back from the cached meeting, so decline and reschedule name the same
            // meeting that filled the form.
            mMap.put(AppConstants.MEETING_ID, String.valueOf(meeting.getMeetingId()));
            mTextViewPersonName.setText(meeting.getInviteeName());
            String[] values = {meeting.getLocation(), meeting.getMeetingDate(), meeting.getStartTime(), meeting.getEndTime(), meeting.getMessage()};
            for (int index = 0; index < values.length; index++) {
                mEditTexts[index].setText(values[index]);
            }
            // Reschedule mode swaps the submit button group for the reschedule group.
            mViewGroupSubmitLayout.setVisibility(View.GONE);
            mViewGroupRescheduleLayout.setVisibility(View.VISIBLE);
        } else {
            // The profile names the person to meet by the id it was opened with.
            mMap.put(AppConstants.INVITEE_ID, String.valueOf(bundle.get(AppConstants.PERSON_ID)));
            DirectoryDataModel person = mRealm.where(DirectoryDataModel.class)
                    .equalTo("PersonId", Integer.valueOf(mMap.get(AppConstants.INVITEE_ID))).findFirst();
            // A person missing from the cached directory leaves the name and photo empty, but the
            // request can still be sent with the id alone.
            if (person != null) {
                mTextViewPersonName.setText(person.getFullName());
                loadImageFromGlide(this, person.getPhotoPath(), 100, 100, mCirecleImagePerson);
            }
        }
    }

    @OnClick({R.id.editText_meeting_date_id, R.id.editText_meeting_startTime_id,
            R.id.editText_meeting_endTime_id, R.id.meeting_reset_button_id,
            R.id.meeting_submit_button_id, R.id.meeting_decline_id,
            R.id.meeting_reschedule_button_id})
    void clickEvents(View view) {
        switch (view.getId()) {
            case R.id.editText_meeting_date_id:
                // The date picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months count from 0, hence month + 1: year 7, month index 2,
                        // day 5 becomes "0007-03-05". Locale.US keeps the digits ASCII whatever
                        // the device language.
                        mEditTextDate.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.editText_meeting_startTime_id:
            case R.id.editText_meeting_endTime_id:
                // One listener serves both time fields; the tapped view is the field that receives
                // the chosen time.
                final EditText editText = (EditText) view;
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // 24-hour text, for example hour 9 and minute 5 become "09:05".
                        editText.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
                    }
                }, 9, 0, true).show();
                break;
            case R.id.meeting_reset_button_id:
                // Clears the text and error marks only; mMap keeps the last submitted values until
                // the next validated submit overwrites them.
                for (EditText field : mEditTexts) {
                    field.setText(AppConstants.NOTHING);
                    field.setError(null);
                }
                break;
            case R.id.meeting_submit_button_id:
            case R.id.meeting_reschedule_button_id:
                // Keys in the same order as mEditTexts, so keys[index] names the value of
                // mEditTexts[index].
                String[] keys = {AppConstants.LOCATION, AppConstants.MEETING_DATE, AppConstants.START_TIME, AppConstants.END_TIME, AppConstants.MESSAGE};
                for (int index = 0; index < keys.length; index++) {
                    // Stops at the first blank field and marks it; fields before it have already
                    // been copied into mMap, but nothing is sent. Values are stored untrimmed,
                    // since only the blank check trims.
                    if (mEditTexts[index].getText().toString().trim().isEmpty()) {
                        mEditTexts[index].setError(getResourcesString(R.string.field_required));
                        return;
                    }
                    mMap.put(keys[index], mEditTexts[index].getText().toString());
                }
                // Submit and reschedule use the same call and differ only in that, in reschedule
                // mode, mMap also holds MEETING_ID.
                send(client.sendMeetingRequest(mMap));
                break;
            case R.id.meeting_decline_id:
                // Decline sends mMap without reading or checking the fields.
                send(client.declineMeeting(mMap));
                break;
            default:
                break;
        }
    }

    private void send(Call<MeetingsListModel> call) {
        mContentLoadingProgressBar.show();
        call.enqueue(new Callback<MeetingsListModel>() {
            @Override
            public void onResponse(Call<MeetingsListModel> call, final Response<MeetingsListModel> response) {
                // Hidden before branching, so neither a refusal nor a success leaves the spinner
                // showing.
                mContentLoadingProgressBar.hide();
                if (response.isSuccessful()) {
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // copyToRealmOrUpdate matches on the primary key, so the returned
                            // meeting replaces the cached one, or is added when new.
                            realm.copyToRealmOrUpdate(response.body());
                        }
                    });
                    // The toast fills meeting_status with the status the server returned.
                    showToast(getString(R.string.meeting_status, response.body().getStatus()));
                    finish();
                } else {
                    showToast(ErrorUtils.parseError(response).message());
                }
            }

            @Override
            public void onFailure(Call<MeetingsListModel> call, Throwable t) {
                Logger.e(TAG, "onFailure", t);
                mContentLoadingProgressBar.hide();
                showToast(getResourcesString(R.string.internet_not_available));
            }
        });
    }
}
