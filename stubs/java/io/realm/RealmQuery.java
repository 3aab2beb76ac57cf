/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * Equality conditions on a model's fields (Java field names, exact case), joined with AND.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Each equalTo checks the value's type against the model field's type by reflection and adds a
 * predicate on that field. findAll hands RealmResults a supplier that keeps the store's rows of
 * the type which pass every predicate. findFirst reads the first of those results while holding
 * the store's lock.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
        InMemoryStore.model(type);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, String.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalTo(fieldName, value, Integer.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equalTo(fieldName, value, Boolean.class);
    }

    private RealmQuery<E> equalTo(String fieldName, final Object value, Class<?> valueType) {
        realm.checkAccess();
        final Field f = InMemoryStore.model(type).field(fieldName);
        Class<?> t = f.getType();
        boolean fits = valueType == String.class ? t == String.class
                : valueType == Boolean.class ? (t == boolean.class || t == Boolean.class)
                : (t == int.class || t == Integer.class || t == long.class || t == Long.class
                        || t == short.class || t == Short.class || t == byte.class || t == Byte.class);
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + valueType.getSimpleName() + ", expected " + t.getSimpleName() + ".");
        }
        if (value == null && t.isPrimitive()) {
            throw new IllegalArgumentException("Trying to find null values in non-nullable field '" + fieldName + "'.");
        }
        conditions.add(new Predicate<Object>() {
            @Override
            public boolean test(Object row) {
                Object actual = InMemoryStore.get(f, row);
                if (actual instanceof Number && value instanceof Number) {
                    return ((Number) actual).longValue() == ((Number) value).longValue();
                }
                return Objects.equals(actual, value);
            }
        });
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkAccess();
        final InMemoryStore store = realm.store;
        final List<Predicate<Object>> all = new ArrayList<>(conditions);
        return new RealmResults<>(store, realm, type, () -> {
            List<E> matches = new ArrayList<>();
            rows:
            for (E row : store.rows(type)) {
                for (Predicate<Object> condition : all) {
                    if (!condition.test(row)) {
                        continue rows;
                    }
                }
                matches.add(row);
            }
            return matches;
        }, null, null);
    }

    /** The first match, or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        realm.store.lock();
        try {
            return results.isEmpty() ? null : results.get(0);
        } finally {
            realm.store.unlock();
        }
    }
}
