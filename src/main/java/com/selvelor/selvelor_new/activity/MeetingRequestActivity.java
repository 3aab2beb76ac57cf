package com.selvelor.selvelor_new.activity;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Requests, reschedules or declines a meeting with a person. For now it shows only its layout.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_request);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    @OnClick({R.id.editText_meeting_date_id, R.id.editText_meeting_startTime_id,
            R.id.editText_meeting_endTime_id, R.id.meeting_reset_button_id,
            R.id.meeting_submit_button_id, R.id.meeting_decline_id,
            R.id.meeting_reschedule_button_id})
    void clickEvents(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
