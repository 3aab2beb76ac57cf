/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * Marker for the classes the store keeps.
 */
package io.realm;

public interface RealmModel {
}
