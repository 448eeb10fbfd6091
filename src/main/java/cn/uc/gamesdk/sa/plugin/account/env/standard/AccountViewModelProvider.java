/*
 * Returns the registry's login view-model class and, on every call, first sends a stat event that
 * records whether LoginRecordManager reports a guest.
 */
package cn.uc.gamesdk.sa.plugin.account.env.standard;

import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.account.env.base.VmClassProvider;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.uc.viewmodel.LoadingViewModel;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.StatInfo;

public class AccountViewModelProvider implements VmClassProvider {

    @Override
    public Class<? extends LoadingViewModel> getVmClass() {
        boolean isGuest = LoginRecordManager.getInstance().isGuest();
        StatInfo.obtain().setBizId(10000201L).setBizResult(isGuest).send();
        // The generic cast is unchecked, so nothing here verifies that the registered class
        // extends LoadingViewModel, and a null class is passed through as null.
        return (Class<? extends LoadingViewModel>) ModuleRegistry.getLoginVmClass();
    }

}
