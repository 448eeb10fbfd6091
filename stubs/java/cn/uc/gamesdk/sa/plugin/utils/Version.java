/* Stand-in for the host SDK's Version (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;

/** Reads the version name of a plug-in archive. */
public class Version {
    public static final String UNKNOWN = "0";

    /** Version name of the APK at apkPath; UNKNOWN when the path is null, missing or unreadable. */
    public static String nameOfArchive(String apkPath) {
        try {
            if (apkPath == null || !new File(apkPath).isFile()) return UNKNOWN;
            Context ctx = AppContextHelper.appContext();
            PackageInfo info = ctx == null ? null : ctx.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            return info != null && info.versionName != null ? info.versionName : UNKNOWN;
        } catch (Throwable t) {
            return UNKNOWN;
        }
    }
}
