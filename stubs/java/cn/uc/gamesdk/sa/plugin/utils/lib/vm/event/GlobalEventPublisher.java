/* Stand-in for the host SDK's global event publisher (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.event;

/** Publishes to every @Subscribe registration of every pipeline (see GlobalEventPipeline). */
public final class GlobalEventPublisher {
    private static final GlobalEventPublisher INSTANCE = new GlobalEventPublisher();

    private GlobalEventPublisher() {
    }

    public static GlobalEventPublisher instance() {
        return INSTANCE;
    }

    public void publish(int id, Object arg) {
        GlobalEventPipeline.dispatch(null, id, arg);
    }
}
