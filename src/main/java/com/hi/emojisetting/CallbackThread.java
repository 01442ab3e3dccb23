/*
 * Thread that, once started, runs the single task it was given on that new thread.
 */
package com.hi.emojisetting;

final class CallbackThread extends Thread {
    final Runnable task;
    final MainActivity activity;

    CallbackThread(MainActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
