/* Stand-in for the host SDK's APNUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/** Name of the current access point: "wifi", the mobile APN name, another type name, or "" offline. */
public class APNUtil {

    public static String getApnName() {
        NetworkInfo info = NetUtil.activeNetwork();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String name = info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getExtraInfo() : null;
        if (name == null || name.isEmpty()) {
            name = info.getTypeName();
        }
        if (name == null || name.isEmpty()) {
            name = info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
        }
        return name.toLowerCase(Locale.US);
    }
}
