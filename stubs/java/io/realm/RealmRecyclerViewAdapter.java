/*
 * Stand-in for Realm Java (in-memory, for running the app on the JVM under Robolectric): the
 * RealmRecyclerViewAdapter of Realm's android-adapters 1.x, a RecyclerView adapter over a
 * RealmResults or RealmList. With autoUpdate it calls notifyDataSetChanged() on the main looper
 * after every commit to the store, while it is attached to a RecyclerView.
 */
package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final boolean hasAutoUpdates;
    private final OrderedRealmCollection<T> adapterData;
    private final RealmChangeListener<RealmResults<T>> resultsListener = new RealmChangeListener<RealmResults<T>>() {
        @Override
        public void onChange(RealmResults<T> results) {
            notifyDataSetChanged();
        }
    };
    private final Runnable listListener = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public RealmRecyclerViewAdapter(Context context, OrderedRealmCollection<T> data, boolean autoUpdate) {
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) {
            if (adapterData instanceof RealmResults) {
                ((RealmResults<T>) adapterData).addChangeListener(resultsListener);
            } else if (adapterData instanceof RealmList && ((RealmList<T>) adapterData).getStore() != null) {
                ((RealmList<T>) adapterData).getStore().addCommitListener(listListener);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (adapterData instanceof RealmResults) {
            ((RealmResults<T>) adapterData).removeChangeListener(resultsListener);
        } else if (adapterData instanceof RealmList && ((RealmList<T>) adapterData).getStore() != null) {
            ((RealmList<T>) adapterData).getStore().removeCommitListener(listListener);
        }
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }
}
