/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * The data behind one Realm file name: one table of model objects per class, indexed by the
 * @PrimaryKey field. Stored ("managed") objects are the app's own model objects; an upsert copies
 * field values into the stored object, so every reference handed out sees the change.
 * One lock guards everything: a write transaction holds it from begin to commit, reads take it
 * briefly (so another thread's reads wait for the commit).
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class InMemoryStore {

    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();

    private final ReentrantLock lock = new ReentrantLock();
    private volatile Thread writer;
    private volatile boolean discarded;
    private long version;
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final Set<RealmResults<?>> observedResults = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    private final CopyOnWriteArrayList<Runnable> commitListeners = new CopyOnWriteArrayList<>();

    private static final class Table {
        final List<RealmModel> rows = new ArrayList<>();
        final Map<Object, RealmModel> byKey = new HashMap<>();
    }

    // ---------------------------------------------------------------- locking and transactions

    void lock() {
        // A read that takes this lock waits while another thread holds an open write transaction,
        // until that transaction ends; in Realm Java, readers do not wait and see the last
        // committed version.
        lock.lock();
    }

    void unlock() {
        lock.unlock();
    }

    long version() {
        return version;
    }

    void begin() {
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction. Nested transactions are not allowed.");
        }
        lock.lock();
        writer = Thread.currentThread();
    }

    void commit() {
        end();
        postChangeNotification();
    }

    /** Ends a failed transaction. Writes made before the failure are not rolled back. */
    void cancel() {
        end();
    }

    private void end() {
        version++;
        writer = null;
        lock.unlock();
    }

    boolean inTransaction() {
        return writer == Thread.currentThread();
    }

    void checkWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void touch() {
        version++;
    }

    /** Realm.init dropped this store: nothing more is reported from it. */
    void discard() {
        discarded = true;
        commitListeners.clear();
        synchronized (observedResults) {
            observedResults.clear();
        }
    }

    boolean isDiscarded() {
        return discarded;
    }

    // ---------------------------------------------------------------- change notification

    void observe(RealmResults<?> results) {
        synchronized (observedResults) {
            observedResults.add(results);
        }
    }

    void unobserve(RealmResults<?> results) {
        synchronized (observedResults) {
            observedResults.remove(results);
        }
    }

    void addCommitListener(Runnable listener) {
        commitListeners.addIfAbsent(listener);
    }

    void removeCommitListener(Runnable listener) {
        commitListeners.remove(listener);
    }

    private void postChangeNotification() {
        boolean none;
        synchronized (observedResults) {
            none = observedResults.isEmpty();
        }
        if (none && commitListeners.isEmpty()) {
            return;
        }
        // Observers are always told on the main looper, whichever thread committed; Realm Java
        // tells each instance on the looper of the thread that owns it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (discarded) {
                    return;
                }
                List<RealmResults<?>> results;
                synchronized (observedResults) {
                    results = new ArrayList<>(observedResults);
                }
                for (RealmResults<?> r : results) {
                    r.notifyChangeListeners();
                }
                for (Runnable listener : commitListeners) {
                    listener.run();
                }
            }
        });
    }

    // ---------------------------------------------------------------- reads (caller holds the lock)

    boolean isManaged(Object object) {
        return object != null && managed.contains(object);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> rows(Class<E> type) {
        Table table = tables.get(type);
        return table == null ? new ArrayList<E>() : new ArrayList<>((List<E>) table.rows);
    }

    // ---------------------------------------------------------------- writes (caller is in a transaction)

    /** Upsert by primary key (a new row for a class without one); links are copied deeply. */
    <E extends RealmModel> E copyOrUpdate(E object) {
        return copyOrUpdate(object, new IdentityHashMap<Object, Object>());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copyOrUpdate(E object, Map<Object, Object> done) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (managed.contains(object)) {
            return object;
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Model model = model(object.getClass());
        E target = null;
        if (model.primaryKey != null) {
            target = (E) table(model.type).byKey.get(get(model.primaryKey, object));
        }
        boolean fresh = target == null;
        if (fresh) {
            // A stored row is a plain model instance, so calling its setters later changes stored
            // data with no transaction or thread check; a managed Realm Java object throws when it
            // is written outside a write transaction.
            target = (E) model.newInstance();
        }
        done.put(object, target);
        for (Field f : model.fields.values()) {
            if (!isLink(f)) {
                set(f, target, get(f, object));
            }
        }
        if (fresh) {
            insert(model, target);
        }
        for (Field f : model.fields.values()) {
            if (RealmList.class.isAssignableFrom(f.getType())) {
                List<?> source = (List<?>) get(f, object);
                List<Object> items = source == null ? new ArrayList<>() : new ArrayList<Object>(source);
                RealmList<RealmModel> list = managedList(model, f, target);
                list.clearInternal();
                for (Object item : items) {
                    list.addInternal(copyOrUpdate((RealmModel) item, done));
                }
            } else if (RealmModel.class.isAssignableFrom(f.getType())) {
                RealmModel value = (RealmModel) get(f, object);
                set(f, target, value == null ? null : copyOrUpdate(value, done));
            }
        }
        version++;
        return target;
    }

    /** Create or update from a JSON object; keys are field names (exact case), unknown keys ignored. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E createOrUpdateFromJson(Class<E> type, JSONObject json) {
        Model model = model(type);
        E target = null;
        Object key = null;
        if (model.primaryKey != null) {
            String pkName = model.primaryKey.getName();
            if (!json.has(pkName)) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + pkName + "'.");
            }
            key = jsonValue(model.primaryKey, json, pkName);
            target = (E) table(type).byKey.get(key);
        }
        if (target == null) {
            target = (E) model.newInstance();
            if (model.primaryKey != null) {
                set(model.primaryKey, target, key);
            }
            insert(model, target);
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            Field f = model.fields.get(name);
            if (f == null) {
                continue;
            }
            Class<?> t = f.getType();
            if (json.isNull(name)) {
                if (t.isPrimitive()) {
                    throw new IllegalArgumentException("Trying to set non-nullable field '" + name + "' to null.");
                }
                if (RealmList.class.isAssignableFrom(t)) {
                    managedList(model, f, target).clearInternal();
                } else {
                    set(f, target, null);
                }
            } else if (RealmList.class.isAssignableFrom(t)) {
                JSONArray array = json.optJSONArray(name);
                if (array == null) {
                    throw new IllegalArgumentException("Field '" + name + "' needs a JSON array.");
                }
                Class<? extends RealmModel> elementType = model.elementType(f);
                RealmList<RealmModel> list = managedList(model, f, target);
                list.clearInternal();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject element = array.optJSONObject(i);
                    if (element == null) {
                        throw new IllegalArgumentException("Field '" + name + "' needs JSON objects in its array.");
                    }
                    list.addInternal(createOrUpdateFromJson(elementType, element));
                }
            } else if (RealmModel.class.isAssignableFrom(t)) {
                JSONObject child = json.optJSONObject(name);
                if (child == null) {
                    throw new IllegalArgumentException("Field '" + name + "' needs a JSON object.");
                }
                set(f, target, createOrUpdateFromJson((Class<? extends RealmModel>) t, child));
            } else {
                set(f, target, jsonValue(f, json, name));
            }
        }
        version++;
        return target;
    }

    private static Object jsonValue(Field f, JSONObject json, String name) {
        Class<?> t = f.getType();
        try {
            if (json.isNull(name)) {
                if (t.isPrimitive()) {
                    throw new IllegalArgumentException("Trying to set non-nullable field '" + name + "' to null.");
                }
                return null;
            } else if (t == int.class || t == Integer.class) {
                return json.getInt(name);
            } else if (t == long.class || t == Long.class) {
                return json.getLong(name);
            } else if (t == double.class || t == Double.class) {
                return json.getDouble(name);
            } else if (t == float.class || t == Float.class) {
                return (float) json.getDouble(name);
            } else if (t == boolean.class || t == Boolean.class) {
                return json.getBoolean(name);
            } else if (t == String.class) {
                return json.getString(name);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Field '" + name + "': " + e.getMessage(), e);
        }
        // Types other than those listed above are rejected here, Date and byte[] among them; Realm
        // Java can import Date and byte[] fields from JSON.
        throw new IllegalArgumentException("Field '" + name + "' has a type the JSON import does not support: " + t.getName());
    }

    /** Deletes every row of a class (and unlinks them from lists and fields). */
    void deleteAll(Class<?> type) {
        Table table = tables.get(type);
        if (table != null) {
            delete(new ArrayList<Object>(table.rows));
        }
    }

    void deleteAll() {
        tables.clear();
        managed.clear();
        version++;
    }

    void delete(List<?> objects) {
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object o : objects) {
            if (managed.contains(o)) {
                doomed.add(o);
            }
        }
        if (doomed.isEmpty()) {
            return;
        }
        managed.removeAll(doomed);
        for (Table table : tables.values()) {
            table.rows.removeIf(doomed::contains);
            table.byKey.values().removeIf(doomed::contains);
        }
        for (Map.Entry<Class<?>, Table> entry : tables.entrySet()) {
            Model model = model(entry.getKey());
            for (RealmModel row : entry.getValue().rows) {
                for (Field f : model.fields.values()) {
                    Object value = get(f, row);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeInternal(doomed);
                    } else if (value != null && doomed.contains(value)) {
                        set(f, row, null);
                    }
                }
            }
        }
        version++;
    }

    private Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table();
            tables.put(type, table);
        }
        return table;
    }

    private void insert(Model model, RealmModel object) {
        Table table = table(model.type);
        table.rows.add(object);
        if (model.primaryKey != null) {
            table.byKey.put(get(model.primaryKey, object), object);
        }
        managed.add(object);
        for (Field f : model.fields.values()) {
            if (RealmList.class.isAssignableFrom(f.getType())) {
                managedList(model, f, object);
            }
        }
    }

    /** The stored object's list for field f: a managed RealmList, created (empty) if needed. */
    @SuppressWarnings("unchecked")
    private RealmList<RealmModel> managedList(Model model, Field f, RealmModel owner) {
        RealmList<RealmModel> list = (RealmList<RealmModel>) get(f, owner);
        if (list == null || !list.isManagedBy(this, owner)) {
            list = new RealmList<>(this, owner, (Class<RealmModel>) model.elementType(f));
            set(f, owner, list);
        }
        return list;
    }

    private static boolean isLink(Field f) {
        return RealmList.class.isAssignableFrom(f.getType()) || RealmModel.class.isAssignableFrom(f.getType());
    }

    // ---------------------------------------------------------------- model classes by reflection

    static Model model(Class<?> type) {
        Model model = MODELS.get(type);
        if (model == null) {
            model = new Model(type);
            MODELS.put(type, model);
        }
        return model;
    }

    static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A model class: its persisted fields (non-static, non-transient, by exact name) and primary key. */
    static final class Model {
        final Class<?> type;
        final Map<String, Field> fields = new LinkedHashMap<>();
        final Field primaryKey;
        private final Constructor<?> constructor;

        Model(Class<?> type) {
            if (type == null || !RealmModel.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type + " is not part of the schema for this Realm (not a RealmModel).");
            }
            this.type = type;
            Field pk = null;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Fields annotated @Ignore are still persisted and copied here; Realm Java
                    // leaves them out of the schema.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || fields.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.put(f.getName(), f);
                    if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                        pk = f;
                    }
                }
            }
            primaryKey = pk;
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor.", e);
            }
        }

        Object newInstance() {
            try {
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
        }

        Field field(String name) {
            Field f = fields.get(name);
            if (f == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getSimpleName() + ".");
            }
            return f;
        }

        @SuppressWarnings("unchecked")
        Class<? extends RealmModel> elementType(Field f) {
            Type generic = f.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class && RealmModel.class.isAssignableFrom((Class<?>) arg)) {
                    return (Class<? extends RealmModel>) arg;
                }
            }
            throw new IllegalArgumentException("Field '" + f.getName() + "' of " + type.getSimpleName()
                    + " must be declared as RealmList<X> with X a RealmModel.");
        }
    }
}
