/* Event server stand-in: partners, live polls, meetings, Q and A, add people, admin notification and
 * e-mail, FAQ / venue map pages, notification settings and change password. */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Pages {
    private Pages() {}

    /** The people of the directory (the people group's table), which add people appends to. */
    static final String DIRECTORY = "directory";
    private static final String[] MEETING_FIELDS = {"Location", "MeetingDate", "StartTime", "EndTime", "Message"};
    private static final String[] SETTINGS = {"ReceiveMeetingRequests", "ReceiveMeetingEmails", "ReceiveMessages", "ReceiveMessageEmails"};

    static void register(final EventServer server) {
        server.on("getPartners", form -> {
            server.user(form);
            return event(server, "partners", form);
        });

        server.on("getLivePolls", form -> {
            JsonObject user = server.user(form);
            JsonArray polls = new JsonArray();
            for (JsonElement poll : event(server, "polls", form)) {
                polls.add(poll(server, poll.getAsJsonObject(), user));
            }
            return polls;
        });

        // PollOptionId holds one option of a single choice poll, or the options of a multiple
        // choice poll separated by commas; a person votes once in a poll.
        server.on("submitItems", form -> {
            JsonObject user = server.user(form);
            JsonObject poll = server.find("polls", "PollId", EventServer.required(form, "PollId"));
            if (poll == null) {
                throw new EventServer.Fault(404, "No such poll.");
            }
            if (poll(server, poll, user).get("IsVoted").getAsBoolean()) {
                throw new EventServer.Fault(409, "You have already voted in this poll.");
            }
            String[] options = EventServer.required(form, "PollOptionId").split(",");
            if ("single".equals(poll.get("PollType").getAsString()) && options.length != 1) {
                throw new EventServer.Fault(400, "Choose one option.");
            }
            for (String option : options) {
                if (option(poll, option.trim()) == null) {
                    throw new EventServer.Fault(400, "No such option.");
                }
            }
            for (String option : options) {
                JsonObject vote = new JsonObject();
                vote.add("PollId", poll.get("PollId"));
                vote.add("PersonId", user.get("PersonId"));
                vote.add("PollOptionId", option(poll, option.trim()).get("PollOptionId"));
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
            for (String field : MEETING_FIELDS) {
                EventServer.required(form, field);
            }
            if (form.get("EndTime").trim().compareTo(form.get("StartTime").trim()) <= 0) {
                throw new EventServer.Fault(400, "The end time must be after the start time.");
            }
            JsonObject meeting;
            if (form.containsKey("MeetingId")) {
                meeting = openMeeting(server, form, user);
                meeting.addProperty("Status", "AwaitingConfirmation - Rescheduled");
            } else {
                String invitee = EventServer.required(form, "InviteeId");
                if (name(server, invitee) == null || invitee.equals(user.get("PersonId").getAsString())) {
                    throw new EventServer.Fault(400, "No such person to meet.");
                }
                meeting = new JsonObject();
                meeting.addProperty("MeetingId", server.nextId("meetings", "MeetingId"));
                meeting.addProperty("ConferenceId", Integer.parseInt(EventServer.required(form, "ConferenceId")));
                meeting.add("RequesterId", user.get("PersonId"));
                meeting.addProperty("InviteeId", Integer.parseInt(invitee));
                meeting.addProperty("Status", "AwaitingConfirmation");
                server.table("meetings").add(meeting);
            }
            for (String field : MEETING_FIELDS) {
                meeting.addProperty(field, form.get(field).trim());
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

        server.on("getQuestions", form -> {
            server.user(form);
            return event(server, "questions", form);
        });

        server.on("postQuestion", form -> {
            JsonObject user = server.user(form);
            JsonObject question = new JsonObject();
            question.addProperty("QuestionId", server.nextId("questions", "QuestionId"));
            question.addProperty("ConferenceId", Integer.parseInt(EventServer.required(form, "ConferenceId")));
            question.add("PersonId", user.get("PersonId"));
            question.addProperty("Question", EventServer.required(form, "Question"));
            question.addProperty("Answer", "");
            server.table("questions").add(question);
            return question;
        });

        server.on("addPeople", form -> {
            server.user(form);
            JsonObject person = new JsonObject();
            person.addProperty("PersonId", Math.max(server.nextId("users", "PersonId"), server.nextId(DIRECTORY, "PersonId")));
            person.addProperty("ConferenceId", Integer.parseInt(EventServer.required(form, "ConferenceId")));
            for (String field : new String[]{"FirstName", "LastName", "Email"}) {
                person.addProperty(field, EventServer.required(form, field));
            }
            if (server.find(DIRECTORY, "Email", person.get("Email").getAsString()) != null) {
                throw new EventServer.Fault(409, "A person with this e-mail is already listed.");
            }
            for (String field : new String[]{"Salutation", "Mobile", "CompanyName", "Designation", "ParticiPationType"}) {
                person.addProperty(field, form.containsKey(field) ? form.get(field).trim() : "");
            }
            person.addProperty("FullName", person.get("FirstName").getAsString() + " " + person.get("LastName").getAsString());
            person.add("JobTitle", person.get("Designation"));
            person.addProperty("PhotoPath", "");
            server.table(DIRECTORY).add(person);
            return person;
        });

        // The notification page lists the rows of the notifications table.
        server.on("adminNotification", form -> {
            server.user(form);
            JsonObject notification = new JsonObject();
            int id = 0;
            for (JsonElement row : server.table("notifications")) {
                if (row.getAsJsonObject().has("NotificationId")) {
                    id = Math.max(id, row.getAsJsonObject().get("NotificationId").getAsInt());
                }
            }
            notification.addProperty("NotificationId", id + 1);
            notification.addProperty("ConferenceId", Integer.parseInt(EventServer.required(form, "ConferenceId")));
            notification.addProperty("Title", EventServer.required(form, "Title"));
            notification.addProperty("Message", EventServer.required(form, "Message"));
            notification.addProperty("FeatureId", 0);
            server.table("notifications").add(notification);
            return notification;
        });

        server.on("adminEmail", form -> {
            JsonObject user = server.user(form);
            JsonObject email = new JsonObject();
            email.addProperty("ConferenceId", Integer.parseInt(EventServer.required(form, "ConferenceId")));
            email.add("From", user.get("Email"));
            email.addProperty("Subject", EventServer.required(form, "Subject"));
            email.addProperty("Message", EventServer.required(form, "Message"));
            server.table("adminEmails").add(email);
            return email;
        });

        server.on("getEventWebPages", form -> {
            server.user(form);
            JsonObject pages = server.find("eventPages", "ConferenceId", EventServer.required(form, "ConferenceId"));
            if (pages == null) {
                throw new EventServer.Fault(404, "This event has no FAQ or venue map.");
            }
            return pages;
        });

        server.on("getNotificationSettings", form -> settings(server, server.user(form)));

        server.on("updateNotificationSettings", form -> {
            JsonObject settings = settings(server, server.user(form));
            for (String key : SETTINGS) {
                settings.addProperty(key, Boolean.parseBoolean(EventServer.required(form, key)));
            }
            return settings;
        });

        // The user's login with the new password, which a later doLogin needs.
        server.on("changePassword", form -> {
            JsonObject user = server.user(form);
            if (!user.get("Password").getAsString().equals(form.get("OldPassword"))) {
                throw new EventServer.Fault(400, "The old password is incorrect.");
            }
            user.addProperty("Password", EventServer.required(form, "NewPassword"));
            return user;
        });
    }

    /** The rows of the table for the form's ConferenceId. */
    private static JsonArray event(EventServer server, String table, Map<String, String> form) {
        String conference = EventServer.required(form, "ConferenceId");
        JsonArray rows = new JsonArray();
        for (JsonElement row : server.table(table)) {
            if (row.getAsJsonObject().get("ConferenceId").getAsString().equals(conference)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject option(JsonObject poll, String id) {
        for (JsonElement option : poll.getAsJsonArray("PollOptions")) {
            if (option.getAsJsonObject().get("PollOptionId").getAsString().equals(id)) {
                return option.getAsJsonObject();
            }
        }
        return null;
    }

    /** The poll as the user sees it: whether they voted, and each option's votes in percent of the poll's voters. */
    private static JsonObject poll(EventServer server, JsonObject poll, JsonObject user) {
        Set<JsonElement> voters = new HashSet<>();
        for (JsonElement vote : server.table("pollVotes")) {
            if (vote.getAsJsonObject().get("PollId").equals(poll.get("PollId"))) {
                voters.add(vote.getAsJsonObject().get("PersonId"));
            }
        }
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"PollId", "Question", "PollType"}) {
            answer.add(field, poll.get(field));
        }
        answer.addProperty("IsVoted", voters.contains(user.get("PersonId")));
        JsonArray options = new JsonArray();
        for (JsonElement row : poll.getAsJsonArray("PollOptions")) {
            int votes = 0;
            for (JsonElement vote : server.table("pollVotes")) {
                if (vote.getAsJsonObject().get("PollOptionId").equals(row.getAsJsonObject().get("PollOptionId"))) {
                    votes++;
                }
            }
            JsonObject option = row.getAsJsonObject().deepCopy();
            option.addProperty("Percentage", voters.isEmpty() ? 0 : Math.round(votes * 100f / voters.size()));
            options.add(option);
        }
        answer.add("PollOptions", options);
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
        JsonElement other = meeting.get("RequesterId").equals(user.get("PersonId")) ? meeting.get("InviteeId") : meeting.get("RequesterId");
        answer.add("InviteeId", other);
        answer.addProperty("InviteeName", name(server, other.getAsString()));
        return answer;
    }

    private static String name(EventServer server, String personId) {
        JsonObject person = server.find("users", "PersonId", personId);
        if (person == null) {
            person = server.find(DIRECTORY, "PersonId", personId);
        }
        return person == null ? null : person.get("FirstName").getAsString() + " " + person.get("LastName").getAsString();
    }

    private static JsonObject settings(EventServer server, JsonObject user) {
        JsonObject settings = server.find("notificationSettings", "PersonId", user.get("PersonId").getAsString());
        if (settings == null) {
            settings = new JsonObject();
            settings.add("PersonId", user.get("PersonId"));
            for (String key : SETTINGS) {
                settings.addProperty(key, true);
            }
            server.table("notificationSettings").add(settings);
        }
        return settings;
    }
}
