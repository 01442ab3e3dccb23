package emoji.buffer;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Dispatches queued tasks from a looper thread to a small thread pool
 */
public final class TaskDispatcher {
    // Tasks waiting to be dispatched
    private LinkedList<Runnable> pendingQueue;

    // Whether the oldest pending task is taken first
    boolean fifoOrder = true;

    Handler handler;
    // Listens for the task result 
    ResultListener listener;

    /**
     * Starts with no permits. The worker thread releases one after creating the handler, and
     * enqueue waits on it while the handler is still null.
     */
    Semaphore readySignal = new Semaphore(0);
    
    private Thread thread;

    ExecutorService executor;
    
    // Weak references to the payloads already delivered
    LinkedList<WeakReference<Object>> recycledRefs = new LinkedList<WeakReference<Object>>();

    /**
     * Must not run on the worker thread before the handler exists, or acquire would block the only
     * thread that can release it.
     */
    private synchronized void enqueue(Runnable task) {
        synchronized (pendingQueue) {
            pendingQueue.add(task);
        }
        try {
            if (handler == null) {
                readySignal.acquire();
            }
        } catch (InterruptedException e) { }
        // Each message makes the worker dispatch one pending task
        handler.sendEmptyMessage(272);
    }


    /**
     * Two permits, matching the two pool threads. The handler takes one per message and
     * DeliverTask gives it back, so the looper thread blocks while both are busy.
     */
    Semaphore slots;

    public TaskDispatcher() {
        thread = new WorkerThread(this);
        thread.start();

        executor = Executors.newFixedThreadPool(2);

        pendingQueue = new LinkedList<Runnable>();
        slots = new Semaphore(2);
    }

    /**
     * Deque the next pending task for execution, see {@link #fifoOrder} for the order mode
     */
    final Runnable poll() {
        // Returns null on an empty queue, because the NoSuchElementException from removeFirst or
        // removeLast is swallowed.
        Runnable task = null;
        synchronized (pendingQueue) {
            try {
                if (fifoOrder) {
                    task = pendingQueue.removeFirst();
                    return task;
                } else {
                    task = pendingQueue.removeLast();
                }
            } catch (Exception e) {

            }
        }
        return task;
    }

    /**
     * Set the listener to listen for task result, see {@link #submit(Object)}
     */
    public void setListener(ResultListener l) {
        listener = l;
    }

    /**
     * Queues the object to be handed to the listener on the thread pool
     */
    public void submit(Object source) {
        enqueue(new DeliverTask(this, source));
    }

    /**
     * Makes the newest pending task be taken first
     */
    public void disableFifo() {
        fifoOrder = false;
    }

    /**
     * clearPending runs first, while handler is still set; handler is nulled at the end.
     */
    public void recycle() {
        clearPending();
        listener = null;
        if (executor != null) {
            if (!executor.isShutdown())
                executor.shutdown();
            executor = null;
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Queued dispatch messages are dropped together with the tasks they would have taken. Before
     * the worker thread creates the handler, or after recycle, only the tasks are dropped.
     */
    public synchronized void clearPending() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        synchronized (pendingQueue) {
            pendingQueue.clear();
        }
    }

    protected final void releaseSlot() {
        slots.release();
    }

    /**
     * Each call consumes entries. Cleared references are skipped, and null is returned once no
     * live payload is left.
     */
    public Object obtainRecycled() {
        synchronized (recycledRefs) {
            Object payload = null;
            while (recycledRefs.size() > 0) {
                WeakReference<Object> ref = recycledRefs.removeFirst();
                payload = ref.get();
                if (payload != null) break;
            }

            return payload;
        }
    }
}
