/* Stand-in for the host SDK's IDispatcher (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.iface;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/** Entry point of a module (the plug-in's Dispatcher) or of the host (log and stat commands). */
public interface IDispatcher {
    Bundle invoke(String cmd, Bundle data, Activity activity, UCCallbackListener<?> listener);
}
