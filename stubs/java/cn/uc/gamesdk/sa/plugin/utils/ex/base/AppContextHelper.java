/* Stand-in for the host SDK's AppContextHelper (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import cn.uc.gamesdk.sa.plugin.utils.activity.ActivityDetector;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;

/**
 * The application Context. The host sets it with init(Context); until then it is taken from the
 * process's current Application.
 * Knowing the Application also starts ActivityDetector's tracking.
 */
public class AppContextHelper {
    private static volatile Context appContext;
    private static volatile boolean setByHost;

    /** Set by the host; replaces any earlier value. */
    public static void init(Context ctx) {
        setByHost = ctx != null;
        set(ctx);
    }

    public static Context appContext() {
        if (!setByHost) {
            // The process's current Application (a test may start a new one).
            Application current = currentApplication();
            if (current != null && (appContext == null || appContext.getApplicationContext() != current)) {
                set(current);
            }
        }
        return appContext;
    }

    private static void set(Context ctx) {
        Context app = ctx == null ? null : ctx.getApplicationContext();
        appContext = app != null ? app : ctx;
        if (appContext instanceof Application) {
            ActivityDetector.instance().register((Application) appContext);
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Short toast; shown on the main thread whatever thread calls. */
    public static void toast(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Context ctx = appContext();
                if (ctx != null) {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (UIHandler.nowOn()) {
            show.run();
        } else {
            UIHandler.post(show);
        }
    }

    /** Assets of the plug-in APK at apkPath, or the app's own assets when there is no such APK. */
    public static AssetManager createPluginAssets(String apkPath) {
        Context ctx = appContext();
        if (ctx == null) {
            return null;
        }
        if (apkPath != null && new File(apkPath).isFile()) {
            try {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
                if (info != null && info.applicationInfo != null) {
                    ApplicationInfo ai = info.applicationInfo;
                    ai.sourceDir = apkPath;
                    ai.publicSourceDir = apkPath;
                    return pm.getResourcesForApplication(ai).getAssets();
                }
            } catch (Exception e) {
                Log.w("AppContextHelper", "cannot read assets of " + apkPath, e);
            }
        }
        return ctx.getAssets();
    }
}
