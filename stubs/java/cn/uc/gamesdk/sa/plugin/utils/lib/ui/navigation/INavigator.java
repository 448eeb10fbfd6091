/* Stand-in for the host SDK's INavigator (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation;

import android.content.Context;

import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;

/**
 * A stack of pages in one host. Forward: top.onLeaving(false) → new page built and shown →
 * top.onLeaved(false) → new.onEntering(false, topClass). Back: top.onLeaving(true) →
 * top.onLeaved(true) → top.destroy() → previous.onEntering(true, topClass); back from the last
 * page closes the host. Params are only read during the call. Calls from other threads are
 * posted to the UI thread; after destroy every call is ignored.
 */
public interface INavigator {
    void goForward(Class<? extends INavigable> cls, Params params);

    /** replace = true: the current page is removed (left and destroyed) instead of kept below. */
    void goForward(Class<? extends INavigable> cls, Params params, boolean replace);

    void goBack(Params params);

    int getVMStackSize();

    Context getAttachedContext();

    /** Leaves and destroys every page (onLeaving(true, params) first) and closes the host. */
    void destroy(Params params);

    boolean isEmpty();

    INavigable current();
}
