/*
 * Declares every call the app makes to the event server. ServiceGenerator.createService turns this
 * interface into an implementation whose methods each return a Call that has not yet run. The
 * caller fills a string map, then calls execute or enqueue, and Gson converts the body into the
 * declared type: a model class, a list of them, or a raw JsonElement that the caller walks itself.
 * Realm model types arrive as unmanaged objects and are stored only once they are copied into a
 * Realm.
 */
package com.selvelor.selvelor_new.network;

import com.google.gson.JsonElement;
import com.selvelor.selvelor_new.models.response.AddOrRemoveStarredModel;
import com.selvelor.selvelor_new.models.response.AppINformationResponse;
import com.selvelor.selvelor_new.models.response.ForgotPasswordModel;
import com.selvelor.selvelor_new.models.response.GetAllEventsResponse;
import com.selvelor.selvelor_new.models.response.GetMyEventsResponse;
import com.selvelor.selvelor_new.models.response.GetParticipationsById;
import com.selvelor.selvelor_new.models.response.LivePollsModel;
import com.selvelor.selvelor_new.models.response.LoginResponse;
import com.selvelor.selvelor_new.models.response.MeetingsListModel;
import com.selvelor.selvelor_new.models.response.PartnersResponseModel;
import com.selvelor.selvelor_new.models.response.RatingFeedBackModel;
import com.selvelor.selvelor_new.models.response.StarredModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The event server's REST API. Every call posts its parameters (UserName, Password,
 * ConferenceId ...) as a form, to the path named after the method, relative to the base url of
 * {@link ServiceGenerator}. The map is read when the call is enqueued, not when it is created.
 */
public interface ServiceCalls {

    /**
     * Each map entry becomes one form field. Retrofit rejects a null key or value in the map with
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("doLogin")
    Call<LoginResponse> doLogin(@FieldMap Map<String, String> params);

    /**
     * Shares LoginResponse with doLogin and changePassword, so all three give the same account
     * record.
     */
    @FormUrlEncoded
    @POST("loginOrRegisterGuest")
    Call<LoginResponse> loginOrRegisterGuest(@FieldMap Map<String, String> params);

    /**
     * Only the numeric status code of the reply is kept, and Gson ignores the reply's other JSON
     * fields.
     */
    @FormUrlEncoded
    @POST("forgotPasswordRequest")
    Call<ForgotPasswordModel> forgotPasswordRequest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getAppInformation")
    Call<AppINformationResponse> getAppInformation(@FieldMap Map<String, String> params);

    /**
     * Calls typed JsonElement skip model mapping: Gson returns the parsed tree, which may be an
     * object, an array or a primitive.
     */
    @FormUrlEncoded
    @POST("registerOnesignal")
    Call<JsonElement> registerOnesignal(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("registerPersonInSelvelor")
    Call<JsonElement> registerPersonInSelvelor(@FieldMap Map<String, String> params);

    /**
     * List calls expect a JSON array. When the body is an object or malformed, conversion fails,
     * and on enqueue that failure goes to the callback's onFailure.
     */
    @FormUrlEncoded
    @POST("getMyEvents")
    Call<List<GetMyEventsResponse>> getMyEvents(@FieldMap Map<String, String> params);

    /**
     * Same shape as getMyEvents, but each item also carries MeraEventId.
     */
    @FormUrlEncoded
    @POST("getAllMyEvents")
    Call<List<GetAllEventsResponse>> getAllMyEvents(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getEventInfoResponse")
    Call<JsonElement> getEventInfoResponse(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getParticipationTypes")
    Call<List<GetParticipationsById>> getParticipationTypes(@FieldMap Map<String, String> params);

    /**
     * The reply is read into a type with no fields, so the caller learns only whether the call
     * succeeded.
     */
    @FormUrlEncoded
    @POST("postEventRatingFeedBack")
    Call<RatingFeedBackModel> postEventRatingFeedBack(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getNotifications")
    Call<JsonElement> getNotifications(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getDirectoryList")
    Call<JsonElement> getDirectoryList(@FieldMap Map<String, String> params);

    /**
     * The URL comes from the annotation string, not the method name, so getAllStaredPesons must
     * match the server's path exactly as written.
     */
    @FormUrlEncoded
    @POST("getAllStaredPesons")
    Call<List<StarredModel>> getAllStaredPesons(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addOrRemoveStar")
    Call<AddOrRemoveStarredModel> addOrRemoveStar(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getAgenda")
    Call<JsonElement> getAgenda(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getAllFeeds")
    Call<JsonElement> getAllFeeds(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("likeOrUnlikeFeed")
    Call<JsonElement> likeOrUnlikeFeed(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("postFeed")
    Call<JsonElement> postFeed(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getPersonDetails")
    Call<JsonElement> getPersonDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("postPersonFeedBack")
    Call<JsonElement> postPersonFeedBack(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getAllFeedComments")
    Call<JsonElement> getAllFeedComments(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("postFeedComment")
    Call<JsonElement> postFeedComment(@FieldMap Map<String, String> params);

    /**
     * Returns one LivePollsModel where getLivePolls returns a list, so this reply must be a JSON
     * object, not an array.
     */
    @FormUrlEncoded
    @POST("submitItems")
    Call<LivePollsModel> submitItems(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getPartners")
    Call<List<PartnersResponseModel>> getPartners(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getLivePolls")
    Call<List<LivePollsModel>> getLivePolls(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMeetings")
    Call<List<MeetingsListModel>> getMeetings(@FieldMap Map<String, String> params);

    /**
     * Returns one meeting where getMeetings returns a list. declineMeeting below has the same
     * shape.
     */
    @FormUrlEncoded
    @POST("sendMeetingRequest")
    Call<MeetingsListModel> sendMeetingRequest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("declineMeeting")
    Call<MeetingsListModel> declineMeeting(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getQuestions")
    Call<JsonElement> getQuestions(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("postQuestion")
    Call<JsonElement> postQuestion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("addPeople")
    Call<JsonElement> addPeople(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("adminNotification")
    Call<JsonElement> adminNotification(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("adminEmail")
    Call<JsonElement> adminEmail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getEventWebPages")
    Call<JsonElement> getEventWebPages(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getNotificationSettings")
    Call<JsonElement> getNotificationSettings(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("updateNotificationSettings")
    Call<JsonElement> updateNotificationSettings(@FieldMap Map<String, String> params);

    /**
     * Returns the same LoginResponse record type as the login calls.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<LoginResponse> changePassword(@FieldMap Map<String, String> params);
}
