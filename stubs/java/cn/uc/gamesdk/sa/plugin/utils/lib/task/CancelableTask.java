/* Stand-in for the host SDK's cancelable task (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.task;

/**
 * Work for a task pool: run() calls Run() unless the task was cancelled first. Declares no other
 * names, so anonymous subclasses still reach the enclosing class's members unqualified.
 */
public abstract class CancelableTask implements Runnable {
    private volatile boolean cancelled;

    public abstract void Run();

    @Override
    public final void run() {
        if (!cancelled) Run();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
