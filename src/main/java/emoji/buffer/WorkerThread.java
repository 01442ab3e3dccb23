/*
 * Runs a looper on its own thread, publishes a TaskHandler to the dispatcher and releases
 * readySignal so enqueue can stop waiting.
 */
package emoji.buffer;

import android.os.Looper;

final class WorkerThread extends Thread {
    final TaskDispatcher owner;
    WorkerThread(TaskDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Looper.prepare();
        owner.handler = new TaskHandler(this);
        owner.readySignal.release();
        Looper.loop();
    }
}
