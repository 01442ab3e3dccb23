/*
 * A Runnable run on the dispatcher's pool that hands its payload to the current listener and keeps
 * a weak reference for obtainRecycled. It releases its slot even when no listener is set, so the
 * looper thread can dispatch again.
 */
package emoji.buffer;

import java.lang.ref.WeakReference;

final class DeliverTask implements Runnable {
    final TaskDispatcher owner;
    final Object payload;
    DeliverTask(TaskDispatcher owner, Object source) {
        this.owner = owner;
        payload = source;
    }
    @Override
    public final void run() {
        ResultListener listener = owner.listener;
        if (listener != null) {
            listener.onResult(payload);
            synchronized (owner.recycledRefs) {
                owner.recycledRefs.add(new WeakReference<Object>(payload));
            }
        }

        owner.releaseSlot();
    }
}
