package com.selvelor.selvelor_new.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.Space;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A person's profile, opened with the "PersonId" extra (a String) and, for the user's own profile,
 * "MyProfile" set to true. For now it shows only its layout.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile2);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    @OnClick({R.id.user_profile_linkedIn_id, R.id.user_profile_facebook_id,
            R.id.user_profile_twitter_id, R.id.circular_user_image, R.id.linearLayout_chat_id,
            R.id.floatingButton_main_id, R.id.floatingButton_meeting_id,
            R.id.floatingButton_feedback_id})
    void clickEvents(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
