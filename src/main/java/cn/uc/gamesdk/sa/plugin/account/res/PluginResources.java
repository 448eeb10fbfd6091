/*
 * Builds, once at class load, an asset resource object over the plugin's APK and hands it out
 * statically.
 */
package cn.uc.gamesdk.sa.plugin.account.res;

import cn.uc.gamesdk.sa.iface.IModuleInfo;
import cn.uc.gamesdk.sa.plugin.account.Dispatcher;
import cn.uc.gamesdk.sa.plugin.root.inner.ModuleLocator;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.lib.res.SDkAssetResources;

/**
 * 账号插件使用的本地资源
 */
@Deprecated
public class PluginResources {
    private static SDkAssetResources assetResources;

    static {
        // The module is found through Dispatcher's class loader and package name, and its APK path
        // feeds AppContextHelper.createPluginAssets.
        IModuleInfo moduleInfo = ModuleLocator.findModuleInfo(Dispatcher.class.getClassLoader(),
                Dispatcher.class.getPackage().getName());

        String apkPath = moduleInfo.getApkPath();
        // 创建插件的资源对象
        assetResources = new SDkAssetResources(AppContextHelper.createPluginAssets(apkPath));
    }

    public static SDkAssetResources getAssetResources() {
        return assetResources;
    }
}
