/* Stand-in for the host SDK's file task pool (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One daemon thread that runs disk writes in the order they were queued. */
public class FileTaskPool {
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "file-task");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable work) {
        POOL.execute(work);
    }
}
