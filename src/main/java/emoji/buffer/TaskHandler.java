/*
 * Each message takes one task from poll and runs it on the executor, then acquires a slot. With
 * two permits, the looper thread blocks there until a running task releases one.
 */
package emoji.buffer;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {
    final WorkerThread worker;

    TaskHandler(WorkerThread worker) {
        this.worker = worker;
    }

    @Override
    public final void handleMessage(Message msg) {
        Runnable task = worker.owner.poll();
        if (task != null)
            worker.owner.executor.execute(task);

        try {
            worker.owner.slots.acquire();
        } catch (InterruptedException e) {
        }
    }
}
