/* Event server stand-in: the directory with its filters and stars, profiles with feedback, the agenda. */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class People {
    private People() {}

    static void register(final EventServer server) {
        server.on("getDirectoryList", form -> {
            JsonObject user = server.user(form);
            String conference = EventServer.required(form, "ConferenceId");
            JsonArray filters = new JsonArray();
            for (JsonElement row : server.table("directoryFilters")) {
                if (inEvent(row, conference)) {
                    filters.add(row.getAsJsonObject().get("FilterName"));
                }
            }
            JsonArray people = new JsonArray();
            for (JsonElement row : server.table("people")) {
                if (inEvent(row, conference)) {
                    people.add(person(server, user, conference, row.getAsJsonObject()));
                }
            }
            JsonObject directory = new JsonObject();
            directory.add("Filters", filters);
            directory.add("PersonDetails", people);
            return directory;
        });

        server.on("getAllStaredPesons", form -> {
            JsonObject user = server.user(form);
            String conference = EventServer.required(form, "ConferenceId");
            JsonArray starred = new JsonArray();
            for (JsonElement row : server.table("people")) {
                if (inEvent(row, conference) && star(server, user, conference, row.getAsJsonObject().get("PersonId").getAsString()) != null) {
                    starred.add(person(server, user, conference, row.getAsJsonObject()));
                }
            }
            return starred;
        });

        // Stars the person, or unstars a starred one; ResponseCode tells whether the person is starred now.
        server.on("addOrRemoveStar", form -> {
            JsonObject user = server.user(form);
            String conference = EventServer.required(form, "ConferenceId");
            String personId = member(server, conference, EventServer.required(form, "StaredPersonId")).get("PersonId").getAsString();
            JsonObject star = star(server, user, conference, personId);
            if (star != null) {
                server.table("stars").remove(star);
            } else {
                star = new JsonObject();
                star.addProperty("ConferenceId", Integer.valueOf(conference));
                star.add("PersonId", user.get("PersonId"));
                star.addProperty("StaredPersonId", Integer.valueOf(personId));
                server.table("stars").add(star);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("ResponseCode", star(server, user, conference, personId) != null);
            return answer;
        });

        server.on("getPersonDetails", form -> {
            JsonObject user = server.user(form);
            String conference = EventServer.required(form, "ConferenceId");
            return person(server, user, conference, member(server, conference, EventServer.required(form, "PersonId")));
        });

        server.on("postPersonFeedBack", form -> {
            JsonObject user = server.user(form);
            String conference = EventServer.required(form, "ConferenceId");
            JsonObject person = member(server, conference, EventServer.required(form, "PersonId"));
            int rating = Integer.parseInt(EventServer.required(form, "Rating"));
            if (rating < 1 || rating > 5) {
                throw new EventServer.Fault(400, "Rating must be 1 to 5.");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("ConferenceId", Integer.valueOf(conference));
            feedback.add("PersonId", person.get("PersonId"));
            feedback.add("FromPersonId", user.get("PersonId"));
            feedback.addProperty("Rating", rating);
            feedback.addProperty("Comment", EventServer.required(form, "Comment"));
            server.table("personFeedback").add(feedback);
            return feedback;
        });

        // The event's sessions by date and time, with their speakers and whether each is in the user's agenda.
        server.on("getAgenda", form -> {
            JsonObject user = server.user(form);
            String conference = EventServer.required(form, "ConferenceId");
            List<JsonObject> agenda = new ArrayList<>();
            for (JsonElement row : server.table("sessions")) {
                if (!inEvent(row, conference)) {
                    continue;
                }
                JsonObject session = row.getAsJsonObject().deepCopy();
                JsonArray speakers = new JsonArray();
                for (JsonElement speakerId : session.getAsJsonArray("SpeakerIds")) {
                    JsonObject speaker = new JsonObject();
                    JsonObject person = member(server, conference, speakerId.getAsString());
                    for (String field : new String[]{"PersonId", "FirstName", "LastName", "Designation", "CompanyName"}) {
                        speaker.add(field, person.get(field));
                    }
                    speakers.add(speaker);
                }
                session.remove("SpeakerIds");
                session.add("Speakers", speakers);
                boolean personal = false;
                for (JsonElement entry : server.table("personalAgenda")) {
                    personal |= entry.getAsJsonObject().get("PersonId").equals(user.get("PersonId"))
                            && entry.getAsJsonObject().get("SessionId").equals(session.get("SessionId"));
                }
                session.addProperty("IsInPersonalAgenda", personal);
                agenda.add(session);
            }
            agenda.sort(Comparator.comparing(session -> session.get("SessionDate").getAsString() + session.get("StartTime").getAsString()));
            JsonArray sorted = new JsonArray();
            agenda.forEach(sorted::add);
            return sorted;
        });
    }

    private static boolean inEvent(JsonElement row, String conference) {
        return row.getAsJsonObject().get("ConferenceId").getAsString().equals(conference);
    }

    /** The person's row in the event's directory; a 404 fault when the event has no such person. */
    private static JsonObject member(EventServer server, String conference, String personId) {
        for (JsonElement row : server.table("people")) {
            if (inEvent(row, conference) && row.getAsJsonObject().get("PersonId").getAsString().equals(personId)) {
                return row.getAsJsonObject();
            }
        }
        throw new EventServer.Fault(404, "No such person in this event.");
    }

    private static JsonObject star(EventServer server, JsonObject user, String conference, String personId) {
        for (JsonElement row : server.table("stars")) {
            JsonObject star = row.getAsJsonObject();
            if (inEvent(star, conference) && star.get("PersonId").equals(user.get("PersonId"))
                    && star.get("StaredPersonId").getAsString().equals(personId)) {
                return star;
            }
        }
        return null;
    }

    /** A person as the user sees them: the row with the full name, the user's star and the average rating. */
    private static JsonObject person(EventServer server, JsonObject user, String conference, JsonObject row) {
        JsonObject person = row.deepCopy();
        String personId = row.get("PersonId").getAsString();
        person.addProperty("FullName", row.get("FirstName").getAsString() + " " + row.get("LastName").getAsString());
        person.addProperty("IsFavorite", star(server, user, conference, personId) != null);
        float sum = 0;
        int count = 0;
        for (JsonElement feedback : server.table("personFeedback")) {
            if (inEvent(feedback, conference) && feedback.getAsJsonObject().get("PersonId").getAsString().equals(personId)) {
                sum += feedback.getAsJsonObject().get("Rating").getAsInt();
                count++;
            }
        }
        person.addProperty("Rating", count == 0 ? 0 : sum / count);
        return person;
    }
}
