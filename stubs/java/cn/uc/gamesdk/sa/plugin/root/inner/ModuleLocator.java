/* Stand-in for the host SDK's ModuleLocator (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.root.inner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.uc.gamesdk.sa.iface.IModuleInfo;

/** The host's table of loaded modules: package name -> APK path. */
public class ModuleLocator {
    private static final Map<String, String> APK_PATHS = new ConcurrentHashMap<String, String>();

    /** Called by the host when it loads a module; a null path removes the entry. */
    public static void register(String packageName, String apkPath) {
        if (apkPath == null) {
            APK_PATHS.remove(packageName);
        } else {
            APK_PATHS.put(packageName, apkPath);
        }
    }

    /** Never null: an unregistered package gets an info whose APK path is null. */
    public static IModuleInfo findModuleInfo(ClassLoader classLoader, String packageName) {
        final String path = packageName == null ? null : APK_PATHS.get(packageName);
        return new IModuleInfo() {
            @Override
            public String getApkPath() {
                return path;
            }
        };
    }
}
