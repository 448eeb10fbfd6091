/* Stand-in for the host SDK's network task pool (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Background pool for network work (daemon threads, grows as needed). */
public class NetworkTaskPool {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "network-task-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable work) {
        POOL.execute(work);
    }

    /** Queues the task and hands it back, so the caller can cancel it before it starts. */
    public static CancelableTask submit(CancelableTask task) {
        POOL.execute(task);
        return task;
    }
}
