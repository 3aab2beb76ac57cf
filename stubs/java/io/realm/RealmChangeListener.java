/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * Called on the main looper after a write transaction was committed.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
