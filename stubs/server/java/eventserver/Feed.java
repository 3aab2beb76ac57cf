/* Event server stand-in: the news feed of an event (posts, likes, comments). */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class Feed {
    private Feed() {}

    /** The fields of the app's FeedComments. */
    private static final String[] COMMENT_FIELDS = {"CommentId", "FirstName", "LastName", "PhotoPath", "Message", "Date"};

    static void register(final EventServer server) {
        // The event's posts as the user sees them (IsLiked).
        server.on("getAllFeeds", form -> {
            JsonObject user = server.user(form);
            String event = EventServer.required(form, "ConferenceId");
            JsonArray posts = new JsonArray();
            for (JsonElement row : server.table("feeds")) {
                if (row.getAsJsonObject().get("ConferenceId").getAsString().equals(event)) {
                    posts.add(post(row.getAsJsonObject(), user));
                }
            }
            return posts;
        });

        // Likes the post, or takes the user's like back.
        server.on("likeOrUnlikeFeed", form -> {
            JsonObject user = server.user(form);
            JsonObject row = find(server, form);
            JsonArray likedBy = row.getAsJsonArray("LikedBy");
            if (!likedBy.remove(user.get("PersonId"))) {
                likedBy.add(user.get("PersonId"));
            }
            return post(row, user);
        });

        // Only the event's registered attendees post; a post has a text, a photo or a video link.
        server.on("postFeed", form -> {
            JsonObject user = server.user(form);
            String event = EventServer.required(form, "ConferenceId");
            if (!user.getAsJsonArray("Events").contains(new JsonPrimitive(Integer.parseInt(event)))) {
                throw new EventServer.Fault(403, "Only the event's attendees can post.");
            }
            String message = value(form, "Message");
            String photo = value(form, "FileStream");
            String video = value(form, "videourl");
            if (message.isEmpty() && photo.isEmpty() && video.isEmpty()) {
                throw new EventServer.Fault(400, "There is nothing to post.");
            }
            JsonObject row = by(user);
            int id = server.nextId("feeds", "StatusId");
            row.addProperty("StatusId", id);
            row.addProperty("ConferenceId", Integer.parseInt(event));
            row.addProperty("Type", value(form, "Type"));
            row.addProperty("Message", message);
            row.addProperty("FileStream", photo);
            row.addProperty("ImagePath", photo.isEmpty() ? "" : server.baseUrl().substring(7) + "feedImages/" + id + ".jpg");
            row.addProperty("VideoUrl", video);
            row.add("LikedBy", new JsonArray());
            row.add("Comments", new JsonArray());
            server.table("feeds").add(row);
            return post(row, user);
        });

        // The photo of a post (its ImagePath): the JPEG the app sent, Base64 in its FileStream.
        server.serve("feedImages", name -> {
            JsonObject row = server.find("feeds", "StatusId", name.replaceFirst("\\.jpg$", ""));
            if (row == null || !row.has("FileStream") || row.get("FileStream").getAsString().isEmpty()) {
                throw new EventServer.Fault(404, "No such photo.");
            }
            return Base64.getDecoder().decode(row.get("FileStream").getAsString());
        });

        server.on("getAllFeedComments", form -> {
            server.user(form);
            JsonArray comments = new JsonArray();
            for (JsonElement comment : find(server, form).getAsJsonArray("Comments")) {
                comments.add(comment(comment.getAsJsonObject()));
            }
            return comments;
        });

        server.on("postFeedComment", form -> {
            JsonObject user = server.user(form);
            JsonObject row = find(server, form);
            JsonObject comment = by(user);
            int id = 0;
            for (JsonElement post : server.table("feeds")) {
                for (JsonElement other : post.getAsJsonObject().getAsJsonArray("Comments")) {
                    id = Math.max(id, other.getAsJsonObject().get("CommentId").getAsInt());
                }
            }
            comment.addProperty("CommentId", id + 1);
            comment.addProperty("Message", EventServer.required(form, "Comment"));
            row.getAsJsonArray("Comments").add(comment);
            return comment(comment);
        });
    }

    /** The post NewsFeedId of the event ConferenceId; a 404 fault otherwise. */
    private static JsonObject find(EventServer server, Map<String, String> form) {
        JsonObject row = server.find("feeds", "StatusId", EventServer.required(form, "NewsFeedId"));
        if (row == null || !row.get("ConferenceId").getAsString().equals(EventServer.required(form, "ConferenceId"))) {
            throw new EventServer.Fault(404, "No such post.");
        }
        return row;
    }

    private static String value(Map<String, String> form, String key) {
        return form.containsKey(key) ? form.get(key).trim() : "";
    }

    /** A new row by the user, dated now. */
    private static JsonObject by(JsonObject user) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"PersonId", "FirstName", "LastName", "PhotoPath"}) {
            row.add(field, user.get(field));
        }
        row.addProperty("Date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss SSS", Locale.ENGLISH).format(new Date()));
        return row;
    }

    /** A post as the app's FeedResponse reads it. */
    private static JsonObject post(JsonObject row, JsonObject user) {
        JsonObject post = new JsonObject();
        for (String field : new String[]{"StatusId", "FirstName", "LastName", "PhotoPath", "Message", "Date", "ImagePath", "VideoUrl"}) {
            post.add(field, row.get(field));
        }
        JsonArray likedBy = row.getAsJsonArray("LikedBy");
        post.addProperty("LikesCount", likedBy.size());
        post.addProperty("IsLiked", likedBy.contains(user.get("PersonId")));
        JsonArray comments = new JsonArray();
        for (JsonElement comment : row.getAsJsonArray("Comments")) {
            comments.add(comment(comment.getAsJsonObject()));
        }
        post.addProperty("CommentsCount", comments.size());
        post.add("LstInnerComments", comments);
        return post;
    }

    private static JsonObject comment(JsonObject row) {
        JsonObject comment = new JsonObject();
        for (String field : COMMENT_FIELDS) {
            comment.add(field, row.get(field));
        }
        return comment;
    }
}
