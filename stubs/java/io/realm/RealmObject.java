/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * Base class of the app's models. It holds no state, so the models stay plain objects (Gson and
 * Parcelable see only their own fields).
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
}
