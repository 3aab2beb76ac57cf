/*
 * Stand-in for the QualaTor booking SDK's micro-app instance: the SDK is proprietary and not
 * served by a registry. The booking screen that sends its events cannot be had, so a run or a test
 * delivers them (deliver) to the subscribers.
 */
package io.qualator.sdk.models;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppInstance {

    private final List<AppInstanceSubscriber> subscribers = new CopyOnWriteArrayList<>();

    public void subscribeForEvents(AppInstanceSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    /** For a run or a test: the micro app sends an event message to every subscriber. */
    public void deliver(JSONObject message) {
        for (AppInstanceSubscriber subscriber : subscribers) {
            subscriber.onMessage(message);
        }
    }
}
