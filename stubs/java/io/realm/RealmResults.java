/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * The live result of a query (or of RealmList.sort): it keeps its query and runs it again when
 * the store has changed since the last read. Read-only.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final InMemoryStore store;
    private final Realm realm;
    private final Class<E> type;
    private final Supplier<List<E>> source;
    private final Comparator<E> comparator;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows = Collections.emptyList();
    private long seenVersion = -1;

    /**
     * @param realm  the instance the query ran on (checked for thread and closing), or null for a
     *               sorted view of a managed RealmList
     * @param source the unsorted rows; called with the store's lock held
     */
    RealmResults(InMemoryStore store, Realm realm, Class<E> type, Supplier<List<E>> source, String sortField, Sort sortOrder) {
        this.store = store;
        this.realm = realm;
        this.type = type;
        this.source = source;
        this.comparator = sortField == null ? null : comparator(InMemoryStore.model(type).field(sortField), sortOrder);
    }

    private static <E> Comparator<E> comparator(final Field f, Sort order) {
        Comparator<E> ascending = new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) InMemoryStore.get(f, a);
                Comparable y = (Comparable) InMemoryStore.get(f, b);
                if (x == null || y == null) {
                    return x == y ? 0 : (x == null ? -1 : 1);
                }
                return x.compareTo(y);
            }
        };
        return order == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    private List<E> rows() {
        if (realm != null) {
            realm.checkAccess();
        }
        store.lock();
        try {
            if (seenVersion != store.version()) {
                List<E> fresh = new ArrayList<>(source.get());
                if (comparator != null) {
                    fresh.sort(comparator);
                }
                rows = fresh;
                seenVersion = store.version();
            }
            return rows;
        } finally {
            store.unlock();
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    /** Queries run synchronously, so the result is always loaded. */
    public boolean load() {
        return true;
    }

    /** A new live result sorted by a field; this one keeps its order. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(store, realm, type, source, fieldName, sortOrder);
    }

    /** The listener is called on the main looper after each committed write transaction. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (realm != null) {
            realm.checkAccess();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        store.observe(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            store.unobserve(this);
        }
    }

    void notifyChangeListeners() {
        if (!isValid()) {
            return;
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
