/*
 * Backs the page shown before the first offline login. Entering it records in Prefs that the
 * prompt has been shown. Each button goes back to the previous page, and only the offline button
 * passes key 5208 as true so the caller continues into offline login.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.offline;

import cn.uc.gamesdk.sa.plugin.utils.ex.settings.Prefs;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMView;

@VMView(view = OfflinePromptView.class)
public class OfflinePromptViewModel extends BaseNavigableViewModel {

    public static final String OFFLINE_CLICK_ACTION = "actCLICK_OFFLINE";
    public static final String ACCOUNT_CLICK_ACTION = "actCLICK_ACCOUNT";

    public OfflinePromptViewModel(INavigator navigator) {
        super(navigator);
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClazz, Params params) {
        super.onEntering(enterByBack, fromClazz, params);
        
        // Only a forward entry sets the flag. SmsLoginViewModel reads the same key and skips this
        // page once it is true.
        if (!enterByBack) {
            Prefs.put("cn.uc.gamesdk.offline.losing.data.prompt", true);
        }
    }

    @VMAction(name = OFFLINE_CLICK_ACTION, type = 1) 
    protected void onOfflineClick() {
        getNavigator().goBack(Params.obtain(5208, true));
    }

    @VMAction(name = ACCOUNT_CLICK_ACTION, type = 1) 
    protected void onAccountClick() {
        // Goes back with no params, so the caller reads key 5208 as false and stays on its own
        // page.
        getNavigator().goBack(null);
    }

}
