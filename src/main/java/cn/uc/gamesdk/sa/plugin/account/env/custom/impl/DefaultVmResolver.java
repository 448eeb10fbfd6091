/*
 * Acts as both resolver and provider, answering every request with the registry's login view-model
 * class and ignoring the account type. The class is read on each call, so the answer tracks the
 * registry, including null before initialization.
 */
package cn.uc.gamesdk.sa.plugin.account.env.custom.impl;

import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.account.env.base.VmClassProvider;
import cn.uc.gamesdk.sa.plugin.account.env.base.VmClassResolver;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;

public class DefaultVmResolver implements VmClassResolver, VmClassProvider {

    private Class<? extends INavigable> defaultVmClass() {
        return ModuleRegistry.getLoginVmClass();
    }

    @Override
    public Class<? extends INavigable> getVmClass() {
        return defaultVmClass();
    }

    @Override
    public Class<? extends INavigable> resolveVmClass(int accountType) {
        return defaultVmClass();
    }

}
