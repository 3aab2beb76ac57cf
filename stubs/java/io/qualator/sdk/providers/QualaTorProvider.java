/*
 * Stand-in for the QualaTor booking SDK's provider: the SDK is proprietary and not served by a
 * registry, and its booking screens come from a remote repository that cannot be had. It keeps
 * the configurations and the app instances, and records each pushApp(..) request (getPushes) in
 * place of opening the booking screen.
 */
package io.qualator.sdk.providers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.qualator.sdk.models.AppInstance;
import io.qualator.sdk.models.QualaTorClientConfig;
import io.qualator.sdk.services.Callback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualaTorProvider {

    /** One pushApp(..) request as the app made it. */
    public static class PushRequest {
        public final String microAppId;
        public final String appKey;
        public final String action;
        public final JSONObject data;

        PushRequest(String microAppId, String appKey, String action, JSONObject data) {
            this.microAppId = microAppId;
            this.appKey = appKey;
            this.action = action;
            this.data = data;
        }
    }

    private static QualaTorProvider provider;

    private final List<QualaTorClientConfig> configs = new ArrayList<>();
    private final Map<String, AppInstance> apps = new HashMap<>();
    private final List<PushRequest> pushes = new ArrayList<>();

    private QualaTorProvider() {
    }

    public static synchronized QualaTorProvider getInstance() {
        if (provider == null) {
            provider = new QualaTorProvider();
        }
        return provider;
    }

    /**
     * Starts the SDK afresh for this app process: keeps the configurations (dropping the app
     * instances and requests of an earlier start) and calls back send(null) on the main looper.
     */
    public void initialize(ArrayList<QualaTorClientConfig> clientConfigs, Context context, final Callback<Void> callback) {
        synchronized (this) {
            configs.clear();
            configs.addAll(clientConfigs);
            apps.clear();
            pushes.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.send(null);
            }
        });
    }

    /** The instance of a micro app: the same object for the same ids. */
    public synchronized AppInstance getApp(String microAppId, String associationId) {
        String key = microAppId + "/" + associationId;
        AppInstance app = apps.get(key);
        if (app == null) {
            app = new AppInstance();
            apps.put(key, app);
        }
        return app;
    }

    /** Records the request; the booking screen it would open cannot be had. */
    public synchronized void pushApp(String microAppId, String appKey, String action, JSONObject data, Activity activity) {
        pushes.add(new PushRequest(microAppId, appKey, action, data));
    }

    /** For a run or a test: the pushApp(..) requests so far, oldest first. */
    public synchronized List<PushRequest> getPushes() {
        return new ArrayList<>(pushes);
    }

    /** For a run or a test: the configurations handed to initialize(..). */
    public synchronized List<QualaTorClientConfig> getConfigs() {
        return new ArrayList<>(configs);
    }
}
