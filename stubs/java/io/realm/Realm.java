/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * A Realm instance is a view of the process-wide in-memory store named by its configuration.
 * As on a device: one cached instance per thread and file name with a reference count
 * (getInstance +1, close -1, closed at 0), use from another thread or after closing throws,
 * writes need a write transaction, asynchronous transactions run on one background thread and
 * report on the main looper, and every commit notifies the change listeners there.
 * Realm.init starts from empty stores (each test's Application calls it again); an instance of a
 * store it drops counts as closed, as no instance outlives its process on a device.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {

    private static final Object LOCK = new Object();
    private static Map<String, InMemoryStore> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static ExecutorService asyncWorker;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    final InMemoryStore store;
    private final RealmConfiguration configuration;
    private final Thread thread = Thread.currentThread();
    private int referenceCount = 1;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, InMemoryStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    // ---------------------------------------------------------------- instances

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            for (InMemoryStore s : stores.values()) {
                s.discard();
            }
            stores = new HashMap<>();
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (LOCK) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        InMemoryStore store;
        synchronized (LOCK) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            // Only the name selects the store and the cached instance, so two configurations with
            // the same name but different settings share both; Realm Java refuses to open one file
            // with configurations that differ.
            store = stores.get(configuration.getName());
            if (store == null) {
                store = new InMemoryStore();
                stores.put(configuration.getName(), store);
            }
        }
        Map<String, Realm> cache = INSTANCES.get();
        Realm realm = cache.get(configuration.getName());
        if (realm != null && realm.store == store && !realm.closed) {
            realm.referenceCount++;
            return realm;
        }
        realm = new Realm(configuration, store);
        cache.put(configuration.getName(), realm);
        return realm;
    }

    /** Gives back one reference; the instance closes when none is left. */
    public void close() {
        checkThread();
        if (closed) {
            return;
        }
        referenceCount--;
        if (referenceCount <= 0) {
            closed = true;
            Map<String, Realm> cache = INSTANCES.get();
            if (cache.get(configuration.getName()) == this) {
                cache.remove(configuration.getName());
            }
        }
    }

    public boolean isClosed() {
        return closed || store.isDiscarded();
    }

    private void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkAccess() {
        checkThread();
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkAccess();
        store.checkWrite();
    }

    // ---------------------------------------------------------------- transactions

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkAccess();
        store.begin();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            // Here the failed transaction's earlier writes stay in the store; Realm Java's
            // executeTransaction discards them when it cancels.
            store.cancel();
            throw e;
        }
        store.commit();
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction on the background thread with its own Realm instance, then calls
     * onSuccess or onError on the main looper. Without onError a failure is thrown there.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkAccess();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if ((onSuccess != null || onError != null) && Looper.myLooper() == null) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper. Async transaction with callback is not possible.");
        }
        // The callbacks are always posted to the main looper, even when the calling thread has a
        // looper of its own; Realm Java delivers them on the calling thread's looper.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final RealmAsyncTask task = new RealmAsyncTask();
        task.setFuture(asyncWorker().submit(new Runnable() {
            @Override
            public void run() {
                if (task.isCancelled()) {
                    return;
                }
                Throwable failure = null;
                Realm backgroundRealm = new Realm(configuration, store);
                try {
                    backgroundRealm.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    backgroundRealm.close();
                }
                final Throwable error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.isCancelled() || store.isDiscarded()) {
                            return;
                        }
                        if (error == null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else if (onError != null) {
                            onError.onError(error);
                        } else if (error instanceof RuntimeException) {
                            throw (RuntimeException) error;
                        } else if (error instanceof Error) {
                            throw (Error) error;
                        } else {
                            throw new RuntimeException("Async transaction failed", error);
                        }
                    }
                });
            }
        }));
        return task;
    }

    private static ExecutorService asyncWorker() {
        synchronized (LOCK) {
            if (asyncWorker == null) {
                asyncWorker = Executors.newSingleThreadExecutor(runnable -> {
                    Thread t = new Thread(runnable, "Realm async transaction");
                    t.setDaemon(true);
                    return t;
                });
            }
            return asyncWorker;
        }
    }

    // ---------------------------------------------------------------- writes

    /** Stores a copy (upsert by @PrimaryKey) and returns the stored object. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkHasPrimaryKey(object.getClass());
        return store.copyOrUpdate(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        if (objects == null) {
            return new ArrayList<>();
        }
        checkWrite();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /** Creates or updates one object from a JSON object whose keys are the field names. */
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        checkWrite();
        if (clazz == null || json == null || json.isEmpty()) {
            return null;
        }
        checkHasPrimaryKey(clazz);
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new RuntimeException("Could not create JSON object from string", e);
        }
        return store.createOrUpdateFromJson(clazz, object);
    }

    /** Creates or updates one object per element of a JSON array. */
    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        checkWrite();
        if (clazz == null || json == null || json.isEmpty()) {
            return;
        }
        checkHasPrimaryKey(clazz);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                store.createOrUpdateFromJson(clazz, array.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new RuntimeException("Could not create JSON array from string", e);
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (InMemoryStore.model(clazz).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        InMemoryStore.model(clazz);
        store.deleteAll(clazz);
    }

    public void deleteAll() {
        checkWrite();
        store.deleteAll();
    }

    // ---------------------------------------------------------------- reads

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkAccess();
        return new RealmQuery<>(this, clazz);
    }
}
