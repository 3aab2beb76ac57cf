/*
 * Stand-in for the QualaTor booking SDK's event subscriber: the SDK is proprietary and not served
 * by a registry; only the member the app calls.
 */
package io.qualator.sdk.models;

import org.json.JSONObject;

public interface AppInstanceSubscriber {

    void onMessage(JSONObject message);
}
