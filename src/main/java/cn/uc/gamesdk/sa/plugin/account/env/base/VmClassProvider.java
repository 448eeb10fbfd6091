package cn.uc.gamesdk.sa.plugin.account.env.base;

import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;

/**
 * Provides the class of a view model.
 */
public interface VmClassProvider {
    /**
     * Implementations here return the registry's login view model class.
     */
    public Class<? extends INavigable> getVmClass();
}
