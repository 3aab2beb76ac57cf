/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric).
 * Handle of an asynchronous transaction (Realm.executeTransactionAsync).
 */
package io.realm;

import java.util.concurrent.Future;

public class RealmAsyncTask {

    private volatile boolean cancelled;
    private volatile Future<?> future;

    void setFuture(Future<?> future) {
        this.future = future;
    }

    /** Drops the transaction if it has not started yet; its callbacks are not called. */
    public void cancel() {
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
