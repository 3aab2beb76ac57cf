/*
 * Stand-in for the QualaTor booking SDK's callback: the SDK is proprietary and not served by a
 * registry; only the member the app calls.
 */
package io.qualator.sdk.services;

public interface Callback<T> {

    void send(T result);
}
