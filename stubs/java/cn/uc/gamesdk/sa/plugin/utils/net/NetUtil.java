/* Stand-in for the host SDK's NetUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;

/** Network state from the app's ConnectivityManager. */
public class NetUtil {

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** The active network, or null when there is none (or no context yet). */
    static NetworkInfo activeNetwork() {
        Context ctx = AppContextHelper.appContext();
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
