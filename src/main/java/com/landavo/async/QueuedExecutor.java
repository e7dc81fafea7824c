/*
 * Runs one worker thread that takes queued items one at a time and hands each to onNext. When the
 * queue is empty it asks onDone. If onDone returns true the loop ends; if it returns false the
 * thread waits on a private lock until enqueue or finish calls notify. start sets running before
 * the thread begins, and finish clears it to stop the loop after the current item.
 */
package com.landavo.async;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class QueuedExecutor<T> extends Thread {

    private final Object lock = new Object();
    volatile boolean running;
    LinkedBlockingQueue<T> blockingQueue = new LinkedBlockingQueue<>();

    public QueuedExecutor() {
    }

    public final boolean enqueue(T item) {
        final boolean ok = blockingQueue.offer(item);
        if (ok) {
            synchronized (lock) {
                lock.notify();
            }
        }
        return ok;
    }

    public final boolean remove(T item) {
        return blockingQueue.remove(item);
    }

    public final void clear() {
        blockingQueue.clear();
    }

    public final int size() {
        return blockingQueue.size();
    }

    public abstract void onNext(T item);

    public abstract boolean onDone();

    public final void finish() {
        running = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Sets running before the thread starts, so the loop's first check already sees true.
     */
    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    @Override
    public void run() {
        while (running) {
            try {
                T item = blockingQueue.poll();
                if (item != null)
                    onNext(item);
                else if (!onDone()) {
                    synchronized (lock) {
                        // Checked again under the lock, so an enqueue or finish that came after
                        // the poll is not missed; otherwise it waits for their notify.
                        if (running && blockingQueue.isEmpty())
                            lock.wait();
                    }
                } else {
                    break;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        cleanUp();
    }

    private void cleanUp() {
        blockingQueue.clear();
        blockingQueue = null;
    }
}
