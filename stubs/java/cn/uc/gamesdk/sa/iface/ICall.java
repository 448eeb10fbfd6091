/* Stand-in for the host SDK's ICall (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.iface;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/** One command handler; made by class with a public no-arg constructor. */
public interface ICall {
    Bundle call(String apiName, Bundle data, Activity activity, UCCallbackListener<?> listener);
}
