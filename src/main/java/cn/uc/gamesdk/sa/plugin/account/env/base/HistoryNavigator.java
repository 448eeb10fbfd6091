/*
 * Starts AccountMainActivity navigation to a given view-model class and passes the login record
 * inside a pooled Params object.
 */
package cn.uc.gamesdk.sa.plugin.account.env.base;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.uc.AccountMainActivity;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;

public class HistoryNavigator {

    public void launch(Class<? extends INavigable> vmClass, LoginRecord history) {
        // 5020: params key of the login history
        Params params = Params.obtain().put(5020, history);
        AccountMainActivity.startNavigation(vmClass, params);
        // The params are recycled as soon as startNavigation returns, and nothing here keeps a
        // reference to them.
        params.recycle();
    }
}
