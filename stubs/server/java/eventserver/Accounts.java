/* Event server stand-in: log in, guest log in, forgotten password, app information, devices. */
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Accounts {
    private Accounts() {}

    /** The fields of the app's LoginResponse. */
    private static final String[] LOGIN_FIELDS = {"UserName", "Password", "CompanyName", "Designation",
            "Salutation", "FirstName", "LastName", "PersonId", "PhotoPath", "Email", "PersonProfile"};

    static void register(final EventServer server) {
        server.on("doLogin", form -> {
            app(server, form);
            return login(server.user(form));
        });

        // The token is checked against the sign-in provider's accounts (LoginSource 2 Google,
        // 3 Facebook, 4 LinkedIn); the first log in registers the person as a guest.
        server.on("loginOrRegisterGuest", form -> {
            app(server, form);
            String source = EventServer.required(form, "LoginSource");
            String token = EventServer.required(form, "Token");
            JsonObject account = null;
            for (JsonElement row : server.table("socialAccounts")) {
                JsonObject candidate = row.getAsJsonObject();
                if (candidate.get("LoginSource").getAsString().equals(source) && candidate.get("Token").getAsString().equals(token)) {
                    account = candidate;
                }
            }
            if (account == null) {
                throw new EventServer.Fault(401, "The sign-in could not be verified.");
            }
            JsonObject user = server.find("users", "Email", account.get("Email").getAsString());
            if (user == null) {
                user = new JsonObject();
                user.addProperty("PersonId", server.nextId("users", "PersonId"));
                user.addProperty("UserName", account.get("Email").getAsString());
                user.addProperty("Password", "");
                for (String field : new String[]{"FirstName", "LastName", "Email"}) {
                    user.add(field, account.get(field));
                }
                user.addProperty("IsGuest", true);
                user.add("Events", new JsonArray());
                server.table("users").add(user);
            }
            return login(user);
        });

        server.on("forgotPasswordRequest", form -> {
            app(server, form);
            if (server.find("users", "Email", EventServer.required(form, "Email")) == null) {
                throw new EventServer.Fault(404, "No account has this e-mail.");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("StatusCode", 200);
            sent.addProperty("Message", "The password was sent.");
            return sent;
        });

        server.on("getAppInformation", form -> app(server, form));

        server.on("registerOnesignal", form -> {
            EventServer.required(form, "UserName");
            JsonObject device = new JsonObject();
            for (String key : new String[]{"UserName", "PlayerId", "AppId", "IsAndroid"}) {
                device.addProperty(key, EventServer.required(form, key));
            }
            server.table("devices").add(device);
            return device;
        });
    }

    /** The app named by AppName; a 404 fault for an app the server does not serve. */
    static JsonObject app(EventServer server, Map<String, String> form) {
        JsonObject app = server.find("apps", "AppName", EventServer.required(form, "AppName"));
        if (app == null) {
            throw new EventServer.Fault(404, "Unknown app.");
        }
        return app;
    }

    private static JsonObject login(JsonObject user) {
        JsonObject login = new JsonObject();
        for (String field : LOGIN_FIELDS) {
            if (user.has(field)) {
                login.add(field, user.get(field));
            }
        }
        return login;
    }
}
