/*
 * Maps an account type to the view-model class to navigate to.
 */
package cn.uc.gamesdk.sa.plugin.account.env.base;

import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;

public interface VmClassResolver {
    public Class<? extends INavigable> resolveVmClass(int accountType);
}
