/* Stand-in for the host SDK's IModuleInfo (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.iface;

/** What the host knows about a loaded module. */
public interface IModuleInfo {
    /** Path of the module's APK, or null when the module was not loaded from one. */
    String getApkPath();
}
