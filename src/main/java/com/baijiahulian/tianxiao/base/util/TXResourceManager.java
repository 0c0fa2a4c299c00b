package com.baijiahulian.tianxiao.base.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cancelable requests of each owner (an Activity, Fragment, presenter... passed as the
 * request's tag). Owners and requests are held weakly, so neither is kept alive here: once an
 * owner has been garbage collected, its requests that are still alive are cancelled the next time
 * a request is added. release() cancels everything that is still tracked.
 */
public class TXResourceManager {

    public interface Cancelable {
        boolean cancel();
    }

    private final ReferenceQueue<Object> mGoneOwners = new ReferenceQueue<>();
    private final Map<OwnerKey, List<WeakReference<Cancelable>>> mRequests = new HashMap<>();
    /** Requests added without an owner; only release() cancels them. */
    private final List<WeakReference<Cancelable>> mUnownedRequests = new ArrayList<>();

    private TXResourceManager() {
    }

    public static TXResourceManager getNewInstance() {
        return new TXResourceManager();
    }

    /**
     * @param owner   the object whose lifetime bounds the request; may be null
     * @param request a null request is ignored
     */
    public synchronized void addRequest(Object owner, Cancelable request) {
        if (request == null) return;
        cancelRequestsOfGoneOwners();
        List<WeakReference<Cancelable>> list;
        if (owner == null) {
            list = mUnownedRequests;
        } else {
            OwnerKey lookup = new OwnerKey(owner, null);
            list = mRequests.get(lookup);
            if (list == null) {
                list = new ArrayList<>();
                mRequests.put(new OwnerKey(owner, mGoneOwners), list);
            }
        }
        // Requests that nobody references any more have finished; drop their slots.
        Iterator<WeakReference<Cancelable>> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) it.remove();
        }
        list.add(new WeakReference<>(request));
    }

    /**
     * Cancels every tracked request and forgets all owners.
     */
    public synchronized void release() {
        for (List<WeakReference<Cancelable>> list : mRequests.values()) {
            cancelAll(list);
        }
        mRequests.clear();
        cancelAll(mUnownedRequests);
        mUnownedRequests.clear();
        while (mGoneOwners.poll() != null) {
            // the map is empty, nothing is left to cancel for them
        }
    }

    private void cancelRequestsOfGoneOwners() {
        Reference<?> ref;
        while ((ref = mGoneOwners.poll()) != null) {
            List<WeakReference<Cancelable>> list = mRequests.remove(ref);
            if (list != null) cancelAll(list);
        }
    }

    private static void cancelAll(List<WeakReference<Cancelable>> list) {
        for (WeakReference<Cancelable> ref : list) {
            Cancelable request = ref.get();
            if (request != null) request.cancel();
        }
    }

    /**
     * Weak map key compared by the owner's identity. A cleared key equals only itself, which is
     * how a polled key finds its own entry.
     */
    private static final class OwnerKey extends WeakReference<Object> {
        private final int mHash;

        OwnerKey(Object owner, ReferenceQueue<Object> queue) {
            super(owner, queue);
            mHash = System.identityHashCode(owner);
        }

        @Override
        public int hashCode() {
            return mHash;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OwnerKey)) return false;
            Object owner = get();
            return owner != null && owner == ((OwnerKey) o).get();
        }
    }
}
