/* Stand-in for the host SDK's ILoadingListener (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.iface;

/** Told (on the UI thread) when a data-source property starts and finishes loading. */
public interface ILoadingListener<T> {
    void onBegin(String property);

    void onProgress(String property, int percent);

    /** @return true when handled */
    boolean onLoaded(String property, boolean succeeded, T data);
}
