/*
 * Shows and posts comments for one news feed item. The feed id arrives in the launching intent,
 * and onCreate sets up the list and send icon before fetching all comments from the server. A
 * successful array response replaces that feed's stored comments in Realm in a background
 * transaction; only after that is the list adapter built from the stored comment list. Sending a
 * comment posts it, appends the returned comment to the same stored list, bumps the count and
 * refreshes the adapter. The Realm instance opened in onCreate is shared by all of this and closed
 * in onDestroy.
 */
package com.selvelor.selvelor_new.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.adapters.AllCommentsActivityAdapter;
import com.selvelor.selvelor_new.models.response.FeedComments;
import com.selvelor.selvelor_new.models.response.FeedResponse;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseActivity;
import com.selvelor.selvelor_new.utils.Logger;
import com.selvelor.selvelor_new.utils.SessionManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class AllCommentsActivity extends BaseActivity {

    @BindView(R.id.my_recycler_view)
    RecyclerView commentsRecyclerView;
    @BindView(R.id.send_icon_id)
    TextView mTextViewSendIcon;
    @BindView(R.id.textView_like_box_id)
    TextView mTextViewLikeBox;
    @BindView(R.id.editTextCommentId)
    EditText mEditTextComment;


    /**
     * Launch extras. They are read again later for the likes count, so they must be non-null once
     * onCreate finishes normally.
     */
    private Bundle bundle;
    /**
     * Feed id as text. It is later parsed with Integer.parseInt to match the stored StatusId, so
     * it must be numeric.
     */
    private String mFeedId;
    private SessionManager mSessionManager;
    private AllCommentsActivityAdapter mAllCommentsActivityAdapter;
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_comments_activity_layout);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance();
        mRealm = Realm.getDefaultInstance();
        bundle = getIntent().getExtras();

        // Without extras there is no feed to show, so the screen closes. The return stops the
        // setup below, which would otherwise read the missing data.
        if (bundle != null) {
            mFeedId = bundle.getString(AppConstants.NEWS_FEED_ID);
        } else {
            showToast("Something Went wrong please try again");
            onBackPressed();
            return;
        }
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentsRecyclerView.setNestedScrollingEnabled(false);

        mTextViewSendIcon.setTypeface(getTypeface(this, AppConstants.FONT_ICON_MOON));
        mTextViewSendIcon.setText(getResourcesString(R.string.icon_comment_send));
        mTextViewSendIcon.setTextSize(30);
        mTextViewSendIcon.setTextColor(ContextCompat.getColor(this, R.color.primary));

        // Focus plus the implicit soft keyboard request let the user start typing a comment right
        // away.
        mEditTextComment.requestFocus();

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditTextComment, InputMethodManager.SHOW_IMPLICIT);

        setUpLikesCount();
        loadComments();


    }

    @Override
    protected void onDestroy() {
        mRealm.close();
        super.onDestroy();
    }

    private void setUpLikesCount() {
        // If the extra is absent, string concatenation puts the text null before the likes label.
        mTextViewLikeBox.setText(bundle.getString(AppConstants.LIKES_COUNT) + " " + getResourcesString(R.string.likes));
    }

    /**
     * Hides the list while loading and shows it again on either callback. When the body is not an
     * array, nothing is stored and no adapter is created.
     */
    private void loadComments() {
        showProgress();

        HashMap<String, String> map = new HashMap<>();
        Call<JsonElement> getAllComments = client.getAllFeedComments(map);

        map.put("UserName", mSessionManager.getSharedData("UserName", this).toString());
        map.put("Password", mSessionManager.getSharedData("Password", this).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(this)));
        map.put(AppConstants.NEWS_FEED_ID, mFeedId);


        getAllComments.enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                hideProgress();
                if (response.isSuccessful()) {

                    final JsonElement jsonElement = response.body();

                    // Only an array body is handled; any other shape leaves the stored comments
                    // untouched.
                    if (jsonElement.isJsonArray()) {
                        mRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {


                                // Matches the stored feed by StatusId; if that feed is not in
                                // Realm, the fetched comments are discarded.
                                FeedResponse feedResponse = realm.where(FeedResponse.class)
                                        .equalTo("StatusId", Integer.parseInt(mFeedId))
                                        .findFirst();
                                if (feedResponse != null && jsonElement != null) {
                                    // Deletes the old comment objects themselves, not just their
                                    // links, before the fresh ones are written.
                                    feedResponse.getLstInnerComments().deleteAllFromRealm();
                                    updateComment(feedResponse, realm, jsonElement);
                                }
                            }
                        }, new Realm.Transaction.OnSuccess() {

                            @Override
                            public void onSuccess() {
                                // Runs once the background write has committed, so the adapter
                                // reads the new comments.
                                setUpAdapter();
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                hideProgress();
                showToast(getResourcesString(R.string.internet_not_available));
            }
        });

    }

    /**
     * The adapter gets the live stored comment list of the first matching feed, so later writes
     * show up after notifyDataSetChanged. When there is no match, the list is hidden.
     */
    private void setUpAdapter() {
        RealmResults<FeedResponse> realmResults = mRealm.where(FeedResponse.class)
                .equalTo("StatusId", Integer.parseInt(mFeedId)).findAll();

        if (realmResults != null && realmResults.size() > 0) {
            mAllCommentsActivityAdapter = new AllCommentsActivityAdapter(AllCommentsActivity.this,
                    realmResults.get(0).getLstInnerComments(), true);
            commentsRecyclerView.setAdapter(mAllCommentsActivityAdapter);
        } else {
            commentsRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the same credentials and feed id as loadComments, plus the comment text.
     */
    private void sendComment(String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", this).toString());
        map.put("Password", mSessionManager.getSharedData("Password", this).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(this)));
        map.put(AppConstants.NEWS_FEED_ID, mFeedId);
        map.put("Comment", message);

        sendMessageToServer(map, Integer.parseInt(mFeedId));
    }


    private void sendMessageToServer(HashMap<String, String> map, final int statusId) {

        Logger.d("AllCommentsActivity", "map :" + map.keySet());
        final Call<JsonElement> sendComment = client.postFeedComment(map);
        sendComment.enqueue(new retrofit2.Callback<JsonElement>() {
            // Holds the response body in a field so the inner transaction, a nested anonymous
            // class, can read it.
            public JsonElement jsonElement;

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {

                    jsonElement = response.body();
                    //Update realm with comment
                    mRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            FeedResponse feedResponse = realm.where(FeedResponse.class)
                                    .equalTo("StatusId", statusId)
                                    .findFirst();
                            if (feedResponse != null && jsonElement != null) {
                                // Expects the body to be a single comment object.
                                updateCommentCount(feedResponse, realm, jsonElement);
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {

                        @Override
                        public void onSuccess() {
                            // If an adapter already exists, it only needs a refresh and the input
                            // is cleared. Otherwise one is built from the updated store, and the
                            // typed text stays in the box.
                            if (mAllCommentsActivityAdapter != null) {
                                mAllCommentsActivityAdapter.notifyDataSetChanged();
                                mEditTextComment.getText().clear();

                            } else {
                                setUpAdapter();
                            }
                            hideSoftKeyboard();
                        }
                    });

                } else {
                    // Failed server responses are only logged; the user sees no message and the
                    // text stays in the box.
                    Logger.d("failure **", response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Logger.e("failure **", t.getMessage(), t);
            }
        });


    }

    /**
     * Create a json element of each comment value then store it in the realm db
     *
     * @param feedResponse
     * @param realm
     * @param json
     */

    private void updateComment(FeedResponse feedResponse, Realm realm, JsonElement json) {

        JsonArray results = json.getAsJsonArray();
        // Clears the list links. createOrUpdateObjectFromJson then upserts each element by primary
        // key and relinks it, so the list ends up in server order; for example, three array
        // elements give three linked comments.
        feedResponse.getLstInnerComments().clear();

        for (JsonElement result : results) {
            feedResponse.getLstInnerComments().add(realm.createOrUpdateObjectFromJson(FeedComments.class, String.valueOf(result)));
        }

    }

    @OnClick({R.id.send_icon_id, R.id.editTextCommentId})
    public void onClickEvents(View view) {

        switch (view.getId()) {


            case R.id.send_icon_id:
                // Only an empty box is rejected; whitespace-only text is still sent.
                if (mEditTextComment.getText().toString().isEmpty()) {
                    mEditTextComment.setError(getResourcesString(R.string.commments_error_msg));
                } else {
                    sendComment(mEditTextComment.getText().toString());
                }
                break;
            // Bound for clicks but needs no action.
            case R.id.editTextCommentId:
                break;
        }

    }

    private void updateCommentCount(FeedResponse feedResponse, Realm realm, JsonElement jsonElement) {

        // Adds one to the stored count rather than taking a count from the server, then appends
        // the new comment to the list the adapter shows.
        FeedComments feedComments = realm.createOrUpdateObjectFromJson(FeedComments.class, String.valueOf(jsonElement.getAsJsonObject()));
        feedResponse.setCommentsCount(feedResponse.getCommentsCount() + 1);
        feedResponse.getLstInnerComments().add(feedComments);

    }

    /**
     * There is no separate progress view: loading is shown by hiding the list.
     */
    private void showProgress() {
        commentsRecyclerView.setVisibility(View.GONE);
    }

    private void hideProgress() {
        commentsRecyclerView.setVisibility(View.VISIBLE);
    }
}
