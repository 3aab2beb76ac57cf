/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
