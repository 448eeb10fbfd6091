/* Stand-in for the host SDK's PhoneInfoUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;

/** Phone identifiers from TelephonyManager/WifiManager; "" when unknown or not permitted. */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class PhoneInfoUtil {

    private interface Reader {
        String read(TelephonyManager tm) throws Exception;
    }

    private static String phone(Reader r) {
        try {
            Context ctx = AppContextHelper.appContext();
            TelephonyManager tm = ctx == null ? null
                    : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String v = tm == null ? null : r.read(tm);
            return v == null ? "" : v;
        } catch (Exception e) { // SecurityException when the permission is missing
            return "";
        }
    }

    public static String getIMEI() {
        return phone(tm -> Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId());
    }

    public static String getIMSI() {
        return phone(TelephonyManager::getSubscriberId);
    }

    public static String getICCID() {
        return phone(TelephonyManager::getSimSerialNumber);
    }

    public static String getMobileNum() {
        return phone(TelephonyManager::getLine1Number);
    }

    public static String getMAC() {
        try {
            Context ctx = AppContextHelper.appContext();
            WifiManager wm = ctx == null ? null
                    : (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String v = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
