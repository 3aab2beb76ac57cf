/* Event server stand-in: partners, live polls, meetings, Q and A, add people, admin notification and
 * e-mail, FAQ / venue map pages, notification settings and change password. */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Pages {
    private Pages() {}

    /** The people group's directory table, which add people appends to. */
    static final String DIRECTORY = "people";
    private static final String[] SETTINGS = {"ReceiveMeetingRequests", "ReceiveMeetingEmails", "ReceiveMessages", "ReceiveMessageEmails"};
    private static final String[] MEETING_FIELDS = {"Location", "MeetingDate", "StartTime", "EndTime", "Message"};

    static void register(final EventServer server) {
        server.on("getPartners", form -> event(server, "partners", form));
        server.on("getQuestions", form -> event(server, "questions", form));

        server.on("getLivePolls", form -> {
            JsonObject user = server.user(form);
            JsonArray polls = new JsonArray();
            for (JsonElement poll : event(server, "polls", form)) {
                polls.add(poll(server, poll.getAsJsonObject(), user));
            }
            return polls;
        });

        // PollOptionId: one option, or the options of a multiple choice poll joined by commas.
        server.on("submitItems", form -> {
            JsonObject user = server.user(form);
            JsonObject poll = server.find("polls", "PollId", EventServer.required(form, "PollId"));
            if (poll == null || poll(server, poll, user).get("IsVoted").getAsBoolean()) {
                throw new EventServer.Fault(409, "You cannot vote in this poll.");
            }
            for (String option : EventServer.required(form, "PollOptionId").split(",")) {
                JsonObject vote = new JsonObject();
                vote.add("PollId", poll.get("PollId"));
                vote.add("PersonId", user.get("PersonId"));
                vote.addProperty("PollOptionId", Integer.parseInt(option.trim()));
                server.table("pollVotes").add(vote);
            }
            return poll(server, poll, user);
        });

        server.on("getMeetings", form -> {
            JsonObject user = server.user(form);
            JsonArray meetings = new JsonArray();
            for (JsonElement row : event(server, "meetings", form)) {
                if (party(row.getAsJsonObject(), user)) {
                    meetings.add(meeting(server, row.getAsJsonObject(), user));
                }
            }
            return meetings;
        });

        // A new request (InviteeId) awaits confirmation; with a MeetingId it reschedules that meeting.
        server.on("sendMeetingRequest", form -> {
            JsonObject user = server.user(form);
            JsonObject fields = new JsonObject();
            for (String field : MEETING_FIELDS) {
                fields.addProperty(field, EventServer.required(form, field));
            }
            JsonObject meeting;
            if (form.containsKey("MeetingId")) {
                meeting = openMeeting(server, form, user);
                meeting.addProperty("Status", "AwaitingConfirmation - Rescheduled");
            } else {
                meeting = new JsonObject();
                meeting.addProperty("MeetingId", server.nextId("meetings", "MeetingId"));
                meeting.addProperty("ConferenceId", Integer.parseInt(EventServer.required(form, "ConferenceId")));
                meeting.add("RequesterId", user.get("PersonId"));
                meeting.addProperty("InviteeId", Integer.parseInt(EventServer.required(form, "InviteeId")));
                meeting.addProperty("Status", "AwaitingConfirmation");
                server.table("meetings").add(meeting);
            }
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                meeting.add(field.getKey(), field.getValue());
            }
            return meeting(server, meeting, user);
        });

        // The invitee declines a meeting; the one who requested it cancels it.
        server.on("declineMeeting", form -> {
            JsonObject user = server.user(form);
            JsonObject meeting = openMeeting(server, form, user);
            meeting.addProperty("Status", meeting.get("RequesterId").equals(user.get("PersonId")) ? "Cancelled" : "Declined");
            return meeting(server, meeting, user);
        });

        server.on("postQuestion", form -> {
            int id = server.nextId("questions", "QuestionId");
            JsonObject question = row(server, form, "questions", "Question");
            question.addProperty("QuestionId", id);
            question.add("PersonId", server.user(form).get("PersonId"));
            question.addProperty("Answer", "");
            return question;
        });

        server.on("addPeople", form -> {
            int id = Math.max(server.nextId("users", "PersonId"), server.nextId(DIRECTORY, "PersonId"));
            JsonObject person = row(server, form, DIRECTORY, "FirstName", "LastName", "Email");
            person.addProperty("PersonId", id);
            for (String field : new String[]{"Salutation", "Mobile", "CompanyName", "Designation", "ParticiPationType"}) {
                person.addProperty(field, form.getOrDefault(field, ""));
            }
            for (String field : new String[]{"PhotoPath", "PersonProfile", "LinkedInUrl", "FaceBookUrl", "TwitterUrl"}) {
                person.addProperty(field, "");
            }
            person.add("JobTitle", person.get("Designation"));
            person.addProperty("ParticiPationId", 0);
            return person;
        });

        // The notification page lists the rows of the notifications table.
        server.on("adminNotification", form -> {
            int id = server.nextId("notifications", "NotificationId");
            JsonObject notification = row(server, form, "notifications", "Title", "Message");
            notification.addProperty("NotificationId", id);
            notification.addProperty("FeatureId", 0);
            notification.addProperty("Date", new SimpleDateFormat("d MMMM yyyy, HH:mm", Locale.ENGLISH).format(new Date()));
            return notification;
        });
        server.on("adminEmail", form -> row(server, form, "adminEmails", "Subject", "Message"));

        server.on("getEventWebPages", form -> {
            server.user(form);
            JsonObject pages = server.find("eventPages", "ConferenceId", EventServer.required(form, "ConferenceId"));
            if (pages == null) {
                throw new EventServer.Fault(404, "This event has no FAQ or venue map.");
            }
            return pages;
        });

        server.on("getNotificationSettings", form -> settings(server, form));
        server.on("updateNotificationSettings", form -> {
            JsonObject settings = settings(server, form);
            for (String key : SETTINGS) {
                settings.addProperty(key, Boolean.parseBoolean(EventServer.required(form, key)));
            }
            return settings;
        });

        // Answers the user's login with the new password, which a later doLogin needs.
        server.on("changePassword", form -> {
            JsonObject user = server.user(form);
            if (!user.get("Password").getAsString().equals(form.get("OldPassword"))) {
                throw new EventServer.Fault(400, "The old password is incorrect.");
            }
            user.addProperty("Password", EventServer.required(form, "NewPassword"));
            return user;
        });
    }

    /** The user's rows of the table for the form's ConferenceId. */
    private static JsonArray event(EventServer server, String table, Map<String, String> form) {
        server.user(form);
        JsonArray rows = new JsonArray();
        for (JsonElement row : server.table(table)) {
            if (row.getAsJsonObject().get("ConferenceId").getAsString().equals(EventServer.required(form, "ConferenceId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A new row of the table for the user's form: its ConferenceId and the required fields. */
    private static JsonObject row(EventServer server, Map<String, String> form, String table, String... fields) {
        server.user(form);
        JsonObject row = new JsonObject();
        row.addProperty("ConferenceId", Integer.parseInt(EventServer.required(form, "ConferenceId")));
        for (String field : fields) {
            row.addProperty(field, EventServer.required(form, field));
        }
        server.table(table).add(row);
        return row;
    }

    /** The poll as the user sees it: whether they voted, and each option's votes in percent of the poll's voters. */
    private static JsonObject poll(EventServer server, JsonObject poll, JsonObject user) {
        Set<JsonElement> voters = new HashSet<>();
        for (JsonElement vote : server.table("pollVotes")) {
            if (vote.getAsJsonObject().get("PollId").equals(poll.get("PollId"))) {
                voters.add(vote.getAsJsonObject().get("PersonId"));
            }
        }
        JsonObject answer = poll.deepCopy();
        answer.addProperty("IsVoted", voters.contains(user.get("PersonId")));
        for (JsonElement option : answer.getAsJsonArray("PollOptions")) {
            int votes = 0;
            for (JsonElement vote : server.table("pollVotes")) {
                votes += vote.getAsJsonObject().get("PollOptionId").equals(option.getAsJsonObject().get("PollOptionId")) ? 1 : 0;
            }
            option.getAsJsonObject().addProperty("Percentage", voters.isEmpty() ? 0 : Math.round(votes * 100f / voters.size()));
        }
        return answer;
    }

    private static boolean party(JsonObject meeting, JsonObject user) {
        return meeting.get("RequesterId").equals(user.get("PersonId")) || meeting.get("InviteeId").equals(user.get("PersonId"));
    }

    /** The user's meeting named by MeetingId, while it is neither declined nor cancelled. */
    private static JsonObject openMeeting(EventServer server, Map<String, String> form, JsonObject user) {
        JsonObject meeting = server.find("meetings", "MeetingId", EventServer.required(form, "MeetingId"));
        if (meeting == null || !party(meeting, user)) {
            throw new EventServer.Fault(404, "No such meeting.");
        }
        String status = meeting.get("Status").getAsString();
        if (status.equals("Declined") || status.equals("Cancelled")) {
            throw new EventServer.Fault(409, "This meeting is " + status.toLowerCase() + ".");
        }
        return meeting;
    }

    /** The meeting as the user sees it: InviteeId and InviteeName name the other person. */
    private static JsonObject meeting(EventServer server, JsonObject meeting, JsonObject user) {
        JsonObject answer = meeting.deepCopy();
        answer.add("InviteeId", meeting.get(meeting.get("RequesterId").equals(user.get("PersonId")) ? "InviteeId" : "RequesterId"));
        JsonObject person = server.find("users", "PersonId", answer.get("InviteeId").getAsString());
        person = person != null ? person : server.find(DIRECTORY, "PersonId", answer.get("InviteeId").getAsString());
        answer.addProperty("InviteeName", person == null ? "" : person.get("FirstName").getAsString() + " " + person.get("LastName").getAsString());
        return answer;
    }

    /** The user's notification settings, all on until changed. */
    private static JsonObject settings(EventServer server, Map<String, String> form) {
        JsonElement personId = server.user(form).get("PersonId");
        JsonObject settings = server.find("notificationSettings", "PersonId", personId.getAsString());
        if (settings == null) {
            settings = new JsonObject();
            settings.add("PersonId", personId);
            for (String key : SETTINGS) {
                settings.addProperty(key, true);
            }
            server.table("notificationSettings").add(settings);
        }
        return settings;
    }
}
