/*
 * Checks QueuedExecutor as a thread that hands queued items to onNext on itself, in order, and
 * consults onDone once its queue is empty. Each test uses Recorder, which logs every item together
 * with whether it ran on the executor's own thread. The timeouts turn a worker that never ends or
 * never wakes into a failure.
 */
package com.landavo.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QueuedExecutorTest {

    static class Recorder extends QueuedExecutor<String> {
        /**
         * Synchronized because the worker adds to it while the test thread polls its size.
         */
        final List<String> handled = Collections.synchronizedList(new ArrayList<String>());
        final boolean doneWhenEmpty;

        Recorder(boolean doneWhenEmpty) {
            this.doneWhenEmpty = doneWhenEmpty;
        }

        @Override
        public void onNext(String item) {
            handled.add(item + "@" + (Thread.currentThread() == this));
        }

        @Override
        public boolean onDone() {
            return doneWhenEmpty;
        }
    }

    @Test(timeout = 10000)
    public void handlesItemsInOrderOnItsThreadUntilFinish() throws Exception {
        Recorder executor = new Recorder(false);
        executor.start();
        executor.enqueue("a");
        executor.enqueue("b");
        executor.enqueue("c");
        // Waits until the queue is drained and the worker sleeps for more.
        while (executor.handled.size() < 3 || executor.getState() != Thread.State.WAITING)
            Thread.sleep(5);
        assertEquals(Arrays.asList("a@true", "b@true", "c@true"), executor.handled);
        executor.finish();
        executor.join();
        assertFalse(executor.isAlive());
    }

    @Test(timeout = 10000)
    public void endsWhenOnDoneSaysSo() throws Exception {
        Recorder executor = new Recorder(true);
        // Queued before start, so the worker finds an item on its first look and then ends because
        // onDone returns true.
        executor.enqueue("a");
        executor.start();
        executor.join();
        assertEquals(Arrays.asList("a@true"), executor.handled);
    }

    @Test(timeout = 10000)
    public void aNotifyBeforeTheWorkerWaitsIsNotLost() throws Exception {
        Recorder executor = new Recorder(false) {
            @Override
            public boolean onDone() {
                // Each notify lands after the worker found the queue empty and before it waits.
                if (handled.isEmpty())
                    enqueue("late");
                else
                    finish();
                return false;
            }
        };
        executor.start();
        executor.join();
        assertEquals(Arrays.asList("late@true"), executor.handled);
    }
}
