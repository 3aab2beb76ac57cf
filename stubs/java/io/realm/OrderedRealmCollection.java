/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * Common type of RealmResults and RealmList (the data of a RealmRecyclerViewAdapter).
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E extends RealmModel> extends List<E> {

    /** False once the Realm the collection was read from is closed. */
    boolean isValid();

    /** A new live view of the collection sorted by a field. */
    RealmResults<E> sort(String fieldName, Sort sortOrder);
}
