/*
 * Lists the event's questions and posts new ones, with one method, send, serving both requests.
 * onCreateView calls send(false) to load the list. askQuestion calls send(true) once the field has
 * text. A successful post clears the field and calls send(false) again, so the new question shows
 * up after the server has stored it. Errors show a toast, and the list keeps its previous rows.
 */
package com.selvelor.selvelor_new.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvelor.selvelor_new.R;
import com.selvelor.selvelor_new.utils.AppConstants;
import com.selvelor.selvelor_new.utils.BaseFragment;
import com.selvelor.selvelor_new.utils.ErrorUtils;
import com.selvelor.selvelor_new.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Q and A page (drawer item 7): the event's questions with their answers, and asking a question.
 */
public class QandAFragment extends BaseFragment {

    private static final String TAG = "QandAFragment";
    @BindView(R.id.common_page_toolbar_id)
    Toolbar mToolbar;
    @BindView(R.id.list_page_list_id)
    ListView mListView;
    /**
     * This field is both the question input and the source of the "Question" request value.
     */
    @BindView(R.id.editText_question_id)
    EditText mEditTextQuestion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_q_and_a, container, false);
        ButterKnife.bind(this, view);
        mNavigationMenuActivity.setSupportActionBar(mToolbar);
        mNavigationMenuActivity.loadToolBar(mToolbar);
        if (mBundle != null) {
            mNavigationMenuActivity.setTitle(mBundle.getString("Title"));
        }
        // The first load happens here. The field is still empty, so the request carries no
        // question text.
        send(false);
        return view;
    }

    @OnClick(R.id.button_ask_id)
    void askQuestion() {
        // Whitespace-only input counts as empty. Text that passes is sent untrimmed.
        if (mEditTextQuestion.getText().toString().trim().isEmpty()) {
            mEditTextQuestion.setError(mBaseActivity.getResourcesString(R.string.field_required));
        } else {
            send(true);
        }
    }

    /** Posts the question when asked, then (or else) loads the list. */
    private void send(final boolean isQuestion) {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", mSessionManager.getSharedData("UserName", mBaseActivity).toString());
        map.put("Password", mSessionManager.getSharedData("Password", mBaseActivity).toString());
        map.put("ConferenceId", String.valueOf(mSessionManager.getConferenceId(mBaseActivity)));
        // This value is added to both requests. After a post, the reload sends the cleared field.
        map.put("Question", mEditTextQuestion.getText().toString());
        // The flag picks between the post endpoint and the list endpoint. Both reply as raw JSON.
        Call<JsonElement> call = isQuestion ? mBaseActivity.client.postQuestion(map) : mBaseActivity.client.getQuestions(map);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // On any non-2xx reply, for either request, the server's parsed message is shown,
                // and neither the field nor the list changes.
                if (!response.isSuccessful()) {
                    mBaseActivity.showToast(ErrorUtils.parseError(response).message());
                } else if (isQuestion) {
                    // The field is cleared before the reload, so a second tap does not repost the
                    // same text.
                    mEditTextQuestion.setText(AppConstants.NOTHING);
                    send(false);
                } else {
                    List<String> rows = new ArrayList<>();
                    for (JsonElement element : response.body().getAsJsonArray()) {
                        JsonObject question = element.getAsJsonObject();
                        // An empty Answer shows the question alone. For example, Question "Q1"
                        // with Answer "" gives the row "Q1". Otherwise both strings fill
                        // R.string.q_and_a_row. Each element needs both string fields.
                        rows.add(question.get("Answer").getAsString().isEmpty() ? question.get("Question").getAsString()
                                : mBaseActivity.getString(R.string.q_and_a_row, question.get("Question").getAsString(), question.get("Answer").getAsString()));
                    }
                    mListView.setAdapter(new ArrayAdapter<>(mBaseActivity, android.R.layout.simple_list_item_1, rows));
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // The failure is logged with its cause, but the user sees only the no-internet
                // message.
                Logger.e(TAG, "onFailure", t);
                mBaseActivity.showToast(mBaseActivity.getResourcesString(R.string.internet_not_available));
            }
        });
    }
}
