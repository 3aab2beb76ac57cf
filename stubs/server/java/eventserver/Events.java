/* Event server stand-in: my events, upcoming events, event information, attendee counts,
 * feedback, notifications and the registration of booked persons. */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Events {
    private Events() {}

    /** The fields of the app's GetAllEventsResponse (GetMyEventsResponse has all but MeraEventId). */
    private static final String[] EVENT_FIELDS = {"ConferenceId", "ConferenceName", "ConferenceBanner",
            "Location", "StartDate", "EndDate", "MeraEventId"};

    static void register(final EventServer server) {
        // The events the user takes part in.
        server.on("getMyEvents", form -> {
            JsonObject user = server.user(form);
            JsonObject app = Accounts.app(server, form);
            JsonArray events = new JsonArray();
            for (JsonElement row : server.table("events")) {
                JsonObject event = row.getAsJsonObject();
                if (sameApp(event, app) && isMember(server, user, event.get("ConferenceId").getAsInt())) {
                    JsonObject mine = summary(event);
                    mine.remove("MeraEventId");
                    events.add(mine);
                }
            }
            return events;
        });

        // Every event of the app, to join or to book.
        server.on("getAllMyEvents", form -> {
            server.user(form);
            JsonObject app = Accounts.app(server, form);
            JsonArray events = new JsonArray();
            for (JsonElement row : server.table("events")) {
                if (sameApp(row.getAsJsonObject(), app)) {
                    events.add(summary(row.getAsJsonObject()));
                }
            }
            return events;
        });

        server.on("getEventInfoResponse", form -> {
            JsonObject user = server.user(form);
            JsonObject event = event(server, form);
            JsonObject info = summary(event);
            info.add("Description", event.get("Description"));
            info.addProperty("IsMyEventOrCommunity", isMember(server, user, event.get("ConferenceId").getAsInt()));
            info.add("EventFeatureSettings", event.get("EventFeatureSettings"));
            return info;
        });

        // Each participation type of the event with the number of persons of that type in the
        // event's directory (the people table).
        server.on("getParticipationTypes", form -> {
            server.user(form);
            JsonObject event = event(server, form);
            JsonArray types = new JsonArray();
            for (JsonElement row : event.getAsJsonArray("ParticipationTypes")) {
                JsonObject type = row.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement person : server.table("people")) {
                    if (person.getAsJsonObject().get("ConferenceId").equals(event.get("ConferenceId"))
                            && person.getAsJsonObject().get("ParticiPationType").equals(type.get("ParticiPationType"))) {
                        count++;
                    }
                }
                type.addProperty("Count", count);
                types.add(type);
            }
            return types;
        });

        // The app sends the person's id, not the credentials.
        server.on("postEventRatingFeedBack", form -> {
            JsonObject person = server.find("users", "PersonId", EventServer.required(form, "PersonId"));
            if (person == null) {
                throw new EventServer.Fault(404, "Unknown person.");
            }
            event(server, form);
            int rating = Integer.parseInt(EventServer.required(form, "Rating"));
            if (rating < 0 || rating > 5) {
                throw new EventServer.Fault(400, "Rating must be between 0 and 5.");
            }
            JsonObject feedback = new JsonObject();
            feedback.add("PersonId", person.get("PersonId"));
            feedback.addProperty("ConferenceId", Integer.parseInt(form.get("ConferenceId")));
            feedback.addProperty("Rating", rating);
            feedback.addProperty("Comment", EventServer.required(form, "Comment"));
            server.table("feedback").add(feedback);
            return feedback;
        });

        server.on("getNotifications", form -> {
            server.user(form);
            JsonObject event = event(server, form);
            JsonArray notifications = new JsonArray();
            for (JsonElement row : server.table("notifications")) {
                if (row.getAsJsonObject().get("ConferenceId").equals(event.get("ConferenceId"))) {
                    notifications.add(row);
                }
            }
            return notifications;
        });

        // A booking made in the booking SDK: every e-mail of the sign-up is registered for the
        // event, and the answer lists them.
        server.on("registerPersonInSelvelor", form -> {
            String signUpId = EventServer.required(form, "MeEventSignUpId");
            JsonObject event = server.find("events", "MeraEventId", EventServer.required(form, "MeEventId"));
            JsonObject signUp = server.find("bookingSignUps", "SignUpId", signUpId);
            if (event == null || signUp == null || !signUp.get("MeraEventId").equals(event.get("MeraEventId"))) {
                throw new EventServer.Fault(404, "No such booking.");
            }
            for (JsonElement email : signUp.getAsJsonArray("Emails")) {
                if (!isRegistered(server, email.getAsString(), event.get("ConferenceId").getAsInt())) {
                    JsonObject registration = new JsonObject();
                    registration.add("ConferenceId", event.get("ConferenceId"));
                    registration.add("Email", email);
                    registration.add("ParticiPationId", signUp.get("ParticiPationId"));
                    server.table("registrations").add(registration);
                }
            }
            JsonObject registered = new JsonObject();
            registered.add("ConferenceId", event.get("ConferenceId"));
            registered.add("RegisterEmails", signUp.get("Emails"));
            return registered;
        });
    }

    /** The event named by the form's ConferenceId; a 404 fault otherwise. */
    private static JsonObject event(EventServer server, Map<String, String> form) {
        JsonObject event = server.find("events", "ConferenceId", EventServer.required(form, "ConferenceId"));
        if (event == null) {
            throw new EventServer.Fault(404, "Unknown event.");
        }
        return event;
    }

    private static boolean sameApp(JsonObject event, JsonObject app) {
        return event.get("AppName").getAsString().equals(app.get("AppName").getAsString());
    }

    private static JsonObject summary(JsonObject event) {
        JsonObject summary = new JsonObject();
        for (String field : EVENT_FIELDS) {
            summary.add(field, event.get(field));
        }
        return summary;
    }

    /** A member: the event is one of the user's events, or the user's e-mail is registered for it. */
    private static boolean isMember(EventServer server, JsonObject user, int conferenceId) {
        for (JsonElement id : user.getAsJsonArray("Events")) {
            if (id.getAsInt() == conferenceId) {
                return true;
            }
        }
        return user.has("Email") && isRegistered(server, user.get("Email").getAsString(), conferenceId);
    }

    private static boolean isRegistered(EventServer server, String email, int conferenceId) {
        for (JsonElement registration : registrations(server, conferenceId)) {
            if (registration.getAsJsonObject().get("Email").getAsString().equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray registrations(EventServer server, int conferenceId) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : server.table("registrations")) {
            if (row.getAsJsonObject().get("ConferenceId").getAsInt() == conferenceId) {
                rows.add(row);
            }
        }
        return rows;
    }
}
