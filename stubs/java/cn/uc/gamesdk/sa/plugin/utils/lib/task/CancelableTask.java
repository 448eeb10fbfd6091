/* Stand-in for the host SDK's cancelable task (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.task;

/**
 * Work for a task pool: run() calls Run(). Declares no other names, so anonymous subclasses
 * still reach the enclosing class's members unqualified.
 */
public abstract class CancelableTask implements Runnable {
    public abstract void Run();

    @Override
    public final void run() {
        Run();
    }
}
