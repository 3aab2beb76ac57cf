/*
 * Shows a person's profile fetched from the server and offers the actions around it. onCreate
 * reads the person id, hides the action area for the user's own profile and calls loadProfile.
 * loadProfile stores the server's JSON in mPersonDetails and fills the views through setUpData,
 * and getDetail reads each text field from that object with a fallback. Clicks open the social
 * links in a web page, the photo full screen, a chat, a meeting request or a feedback dialog.
 * params supplies the credentials and person id to both the profile and the feedback requests, and
 * a sent feedback reloads the profile.
 */
package com.selvelor.selvelor_new.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A person's profile, opened with the "PersonId" extra (a String) and, for the user's own profile,
 * "MyProfile" set to true, which hides chat, meeting and feedback. The details come from the
 * server: name, designation, company, description, photo, rating and social links.
 */
public class UserProfileActivity2 extends BaseActivity {

    @BindView(R.id.user_profile_linkedIn_id)
    TextView mTextViewLinkedIn;
    @BindView(R.id.user_profile_facebook_id)
    TextView mTextViewFacebook;
    @BindView(R.id.user_profile_twitter_id)
    TextView mTextViewTwitter;
    @BindView(R.id.user_profile_contentDescription_id)
    TextView mTextViewDescription;
    @BindView(R.id.profile_user_name_id)
    TextView mTextViewUserName;
    @BindView(R.id.user_designation_id)
    TextView mTextViewUserDesignation;
    @BindView(R.id.circular_user_image)
    CircleImageView mCircleImageUser;
    @BindView(R.id.ratting_layout_id)
    View mRattingLayout;
    @BindView(R.id.ratting_bar_id)
    RatingBar mRatingBar;
    @BindView(R.id.user_company_id)
    TextView mTextViewCompanyID;
    @BindView(R.id.toolbar_user_Profile_id_tool)
    Toolbar mToolbar;
    @BindView(R.id.linearLayout_chat_id)
    ViewGroup mViewGroupChat;
    @BindView(R.id.textView_chat_icon_id)
    TextView mTextChatIcon;
    @BindView(R.id.textView_chat_id)
    TextView mTextViewChat;
    @BindView(R.id.floatingButton_main_id)
    FloatingActionButton mFloatingActionButtonMain;
    @BindView(R.id.floatingButton_meeting_id)
    FloatingActionButton mFloatingActionButtonMeeting;
    @BindView(R.id.floatingButton_feedback_id)
    FloatingActionButton mFloatingActionButtonComment;
    @BindView(R.id.space_id)
    Space mSpaceId;
    @BindView(R.id.social_group_layout_id)
    ViewGroup mViewGroupSocial;
    @BindView(R.id.layout_features_id)
    ViewGroup mViewGroupFeaturesId;
    @BindView(R.id.user_profile_progress_bar_id)
    ContentLoadingProgressBar mContentLoadingProgressBar;

    private SessionManager mSessionManager;
    /**
     * Kept as the text received; it is sent as is and passed on to the chat and meeting screens.
     */
    private String mPersonId;
    /**
     * Starts empty, so getDetail returns its fallback until the profile has loaded; each load
     * replaces it whole.
     */
    private JsonObject mPersonDetails = new JsonObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile2);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mSessionManager = SessionManager.getInstance();
        mPersonId = getIntent().getStringExtra("PersonId");
        if (getIntent().getBooleanExtra("MyProfile", false)) {
            mViewGroupFeaturesId.setVisibility(View.GONE);
            mFloatingActionButtonMain.setVisibility(View.GONE);
        }
        // The chat icon is a glyph of the icon font, so the typeface must be set for the text to
        // draw as an icon.
        mTextChatIcon.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
        mTextChatIcon.setText(getResourcesString(R.string.chat_text_icon));
        loadProfile();
    }

    /**
     * A fresh map per call, so sendFeedback can add its fields without touching later profile
     * loads.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", this).toString());
        map.put("Password", mSessionManager.getSharedData("Password", this).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(this)));
        map.put("PersonId", mPersonId);
        return map;
    }

    private void loadProfile() {
        // Shown for each load, including the reload after a feedback.
        mContentLoadingProgressBar.show();
        client.getPersonDetails(params()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                mContentLoadingProgressBar.hide();
                if (response.isSuccessful()) {
                    mPersonDetails = response.body().getAsJsonObject();
                    setUpData();
                } else {
                    showToast(ErrorUtils.parseError(response).message());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                mContentLoadingProgressBar.hide();
                showToast(getResourcesString(R.string.internet_not_available));
            }
        });
    }

    /** The detail's text, or R.string.nothing when the server sent none. */
    private String getDetail(String key) {
        JsonElement value = mPersonDetails.get(key);
        // An absent key and an explicit JSON null both give the fallback; any other value is read
        // as text, so a number such as 4 becomes "4".
        return value == null || value.isJsonNull() ? getResourcesString(R.string.nothing) : value.getAsString();
    }

    private void setUpData() {
        mTextViewUserName.setText(getDetail("FullName"));
        mTextViewUserDesignation.setText(getDetail("Designation"));
        mTextViewCompanyID.setText(getDetail("CompanyName"));
        mTextViewDescription.setText(getDetail("PersonProfile"));
        loadImageFromGlide(this, getDetail("PhotoPath"), 100, 100, mCircleImageUser);
        // The rating is read directly rather than through getDetail, so the reply must carry it.
        mRatingBar.setRating(mPersonDetails.get("Rating").getAsFloat());
        // A rating of 0 hides the rating row; any positive rating shows it.
        mRattingLayout.setVisibility(mRatingBar.getRating() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.user_profile_linkedIn_id, R.id.user_profile_facebook_id,
            R.id.user_profile_twitter_id, R.id.circular_user_image, R.id.linearLayout_chat_id,
            R.id.floatingButton_main_id, R.id.floatingButton_meeting_id,
            R.id.floatingButton_feedback_id})
    void clickEvents(View view) {
        switch (view.getId()) {
            // A missing link opens the web page with R.string.nothing, which shows its no-data text.
            case R.id.user_profile_linkedIn_id:
                startActivity(new Intent(this, WebViewInfoActivity.class).putExtra(AppConstants.SOCIAL_KEY, getDetail("LinkedInUrl")));
                break;
            case R.id.user_profile_facebook_id:
                startActivity(new Intent(this, WebViewInfoActivity.class).putExtra(AppConstants.SOCIAL_KEY, getDetail("FaceBookUrl")));
                break;
            case R.id.user_profile_twitter_id:
                startActivity(new Intent(this, WebViewInfoActivity.class).putExtra(AppConstants.SOCIAL_KEY, getDetail("TwitterUrl")));
                break;
            case R.id.circular_user_image:
                if (!getDetail("PhotoPath").isEmpty()) {
                    startActivity(new Intent(this, ImageDisplayActivity.class).putExtra(AppConstants.FULL_IMAGE, "http://" + getDetail("PhotoPath")));
                }
                break;
            case R.id.linearLayout_chat_id:
                // Guests, and users outside the current event or community, get the guest toast
                // instead of a chat.
                if (mSessionManager.isGuestLogin(this) || !mSessionManager.isMyEventOrCommunity()) {
                    showGuestUserToast();
                } else {
                    // The chat is keyed by the person id as its user id, with the full name as the
                    // name shown.
                    startActivity(new Intent(this, ConversationActivity.class)
                            .putExtra("userId", mPersonId).putExtra("displayName", getDetail("FullName")));
                }
                break;
            case R.id.floatingButton_main_id:
                // Both small buttons toggle together between VISIBLE and INVISIBLE, so they keep
                // their place in the layout while hidden.
                int visibility = mFloatingActionButtonMeeting.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
                mFloatingActionButtonMeeting.setVisibility(visibility);
                mFloatingActionButtonComment.setVisibility(visibility);
                break;
            case R.id.floatingButton_meeting_id:
                startActivity(new Intent(this, MeetingRequestActivity.class).putExtra(AppConstants.PERSON_ID, mPersonId));
                break;
            case R.id.floatingButton_feedback_id:
                showFeedbackDialog();
                break;
        }
    }

    /** Rates the person and comments, in the event feedback dialog's layout. */
    private void showFeedbackDialog() {
        // Reuses the event feedback layout, so the ids below are that layout's.
        final View dialogView = getLayoutInflater().inflate(R.layout.feedback_dailog_layout, null);
        final RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.event_info_ratting_id);
        final EditText editText = (EditText) dialogView.findViewById(R.id.editTextFeedBack);
        final AlertDialog alert = new AlertDialog.Builder(this).setTitle(R.string.feedback_nav_item_name).setView(dialogView).create();
        dialogView.findViewById(R.id.button_event_feedback_cancel_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        dialogView.findViewById(R.id.button_event_feedback_submit_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment is required, while the rating may stay at 0.
                if (editText.getText().toString().isEmpty()) {
                    editText.setError(getResourcesString(R.string.empty_feedbackMessage));
                } else {
                    // The star rating is rounded to a whole number, so 3.5 becomes 4 and 2.4
                    // becomes 2.
                    sendFeedback(Math.round(ratingBar.getRating()), editText.getText().toString());
                    alert.dismiss();
                }
            }
        });
        alert.show();
    }

    private void sendFeedback(int rating, String comment) {
        // params supplies the credentials, conference id and the rated person's id.
        Map<String, String> map = params();
        map.put("Rating", String.valueOf(rating));
        map.put("Comment", comment);
        client.postPersonFeedBack(map).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    showToast(getResourcesString(R.string.person_feedback_sent));
                    // Reloads so the profile, rating included, shows the server's current values.
                    loadProfile();
                } else {
                    showToast(ErrorUtils.parseError(response).message());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failed send is only reported; the dialog is already closed, so the comment
                // must be typed again.
                showToast(getResourcesString(R.string.internet_not_available));
            }
        });
    }
}
