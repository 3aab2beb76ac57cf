/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * A list of model objects. Created with "new" it is unmanaged (a plain list). The list held by a
 * stored object is managed: changing it needs a write transaction, and an unmanaged object added
 * to it is stored (upserted by primary key).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RealmList<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final List<E> items = new ArrayList<>();
    private final InMemoryStore store;
    private final RealmModel owner;
    private final Class<E> elementType;

    public RealmList() {
        this(null, null, null);
    }

    RealmList(InMemoryStore store, RealmModel owner, Class<E> elementType) {
        this.store = store;
        this.owner = owner;
        this.elementType = elementType;
    }

    @Override
    public E get(int location) {
        if (store == null) {
            return items.get(location);
        }
        store.lock();
        try {
            return items.get(location);
        } finally {
            store.unlock();
        }
    }

    @Override
    public int size() {
        if (store == null) {
            return items.size();
        }
        store.lock();
        try {
            return items.size();
        } finally {
            store.unlock();
        }
    }

    @Override
    public void add(int location, E object) {
        checkElement(object);
        if (store == null) {
            items.add(location, object);
        } else {
            store.checkWrite();
            items.add(location, store.copyOrUpdate(object));
            store.touch();
        }
    }

    @Override
    public E set(int location, E object) {
        checkElement(object);
        if (store == null) {
            return items.set(location, object);
        }
        store.checkWrite();
        E old = items.set(location, store.copyOrUpdate(object));
        store.touch();
        return old;
    }

    @Override
    public E remove(int location) {
        if (store == null) {
            return items.remove(location);
        }
        store.checkWrite();
        E old = items.remove(location);
        store.touch();
        return old;
    }

    /** Unlinks all elements (they stay in the store). */
    @Override
    public void clear() {
        if (store != null) {
            store.checkWrite();
            store.touch();
        }
        items.clear();
    }

    @Override
    public boolean isValid() {
        if (store == null) {
            return true;
        }
        store.lock();
        try {
            return store.isManaged(owner);
        } finally {
            store.unlock();
        }
    }

    /** A new live view of this list sorted by a field; the list itself keeps its order. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode");
        }
        return new RealmResults<>(store, null, elementType, () -> new ArrayList<>(items), fieldName, sortOrder);
    }

    /** Deletes the elements from the store and empties the list. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode");
        }
        store.checkWrite();
        if (items.isEmpty()) {
            return false;
        }
        store.delete(new ArrayList<>(items));
        items.clear();
        store.touch();
        return true;
    }

    private static void checkElement(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
    }

    // ---------------------------------------------------------------- used by the store (in a transaction)

    /** The store of a managed list, null when unmanaged. */
    InMemoryStore getStore() {
        return store;
    }

    boolean isManagedBy(InMemoryStore s, RealmModel o) {
        return store == s && owner == o;
    }

    void clearInternal() {
        items.clear();
    }

    @SuppressWarnings("unchecked")
    void addInternal(RealmModel object) {
        items.add((E) object);
    }

    void removeInternal(Set<Object> doomed) {
        items.removeIf(doomed::contains);
    }
}
