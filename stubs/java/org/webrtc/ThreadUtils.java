// Stand-in for the WebRTC Android SDK (org.webrtc; the served artifact ships only Android .so files):
// running a task on a handler's thread and waiting for it.
package org.webrtc;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

public class ThreadUtils {

    /**
     * Runs the task on the handler's thread ahead of what is queued there and waits for it; runs
     * it directly when already on that thread. An exception of the task is thrown here.
     */
    public static void invokeAtFrontUninterruptibly(Handler handler, final Runnable runnable) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final RuntimeException[] failure = new RuntimeException[1];
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    failure[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        awaitUninterruptibly(done);
        if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }

    /** Waits for the latch, and keeps the interrupt for the caller if one came meanwhile. */
    public static void awaitUninterruptibly(CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
