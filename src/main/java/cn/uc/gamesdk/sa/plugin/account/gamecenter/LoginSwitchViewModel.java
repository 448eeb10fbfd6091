/*
 * Backs the dialog that asks whether to keep the previous account or switch to game center login.
 * onEntering shows either the history button or the offline button, depending on the mode passed
 * in. A click records the choice and navigates back. onLeaving then reports the choice and
 * publishes it as event 135, which LoginFlow turns into a state machine message.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import android.view.View;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMView;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.view.utils.ViewProperty;

/**
 * 登陆方式切换界面的ViewModel
 */
@VMView(view = LoginSwitchView.class)
public class LoginSwitchViewModel extends BaseNavigableViewModel {
    /** 离线按钮显示属性 */
    public static final String PROP_OFFLINE_VISIBILITY = "propOfflineBtnVisibility";
    /** 记忆按钮显示属性 */
    public static final String PROP_HISTORY_VISIBILITY = "propHistoryBtnVisibility";
    /** 使用记忆登陆 */
    public static final int MODE_HISTORY = 2;
    /** 使用离线登陆 */
    public static final int MODE_OFFLINE = 3;
    /**
     * 选中游戏中心
     */
    public static final int SELECT_GAME_CENTER = 0;
    /** 选中离线 */
    public static final int SELECT_OFFLINE = 2;
    /** 继续使用 */
    public static final int SELECT_CONTINUE = 1;
    /** 选择游戏中心 */
    public static final String ACTION_CLICK_GAME_CENTER = "actionClickGameCenter";
    /** 继续使用原有账号 */
    public static final String ACTION_CLICK_CONTINUE = "actionClickContinue";
    /** 点击离线账号 */
    public static final String ACTION_CLICK_OFFLINE = "actCLICK_OFFLINE";

    /**
     * -1 means no choice has been made. It is reset after every leave, so a later exit without a
     * click publishes nothing.
     */
    private int selectedOption = -1;

    /** 离线按钮显示与否 */
    @VMProp(name = PROP_OFFLINE_VISIBILITY)
    private ViewProperty.Visibility offlineVisibility = new ViewProperty.Visibility(View.GONE);
    /** 记忆按钮显示与否 */
    @VMProp(name = PROP_HISTORY_VISIBILITY)
    private ViewProperty.Visibility historyVisibility = new ViewProperty.Visibility(View.GONE);

    public LoginSwitchViewModel(INavigator navigator) {
        super(navigator);
    }

    @VMAction(name = ACTION_CLICK_GAME_CENTER, type = 1)
    private void onClickGameCenter() {
        selectedOption = SELECT_GAME_CENTER;
        // The choice is published from onLeaving, not here.
        getNavigator().goBack(null);
    }

    /**
     * 点击继续
     */
    @VMAction(name = ACTION_CLICK_CONTINUE, type = 1)
    private void onClickContinue() {
        selectedOption = SELECT_CONTINUE;
        getNavigator().goBack(null);
    }

    /**
     * 点击离线账号按钮
     */
    @VMAction(name = ACTION_CLICK_OFFLINE, type = 1)
    protected void onClickOffline() {
        selectedOption = SELECT_OFFLINE;
        getNavigator().goBack(null);
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClazz, Params params) {
        super.onEntering(enterByBack, fromClazz, params);

        // Only a forward entry sets the buttons and reports that the dialog was shown. Returning
        // by back changes nothing.
        if (!enterByBack) {
            LoginStatReporter.reportSwitchShown();
            // Mode 2 shows the history button and mode 3 the offline one. Both start as GONE, so
            // only one becomes visible, and -1 or any other value fails the assertion.
            int mode = Params.get(params, 5207, -1);
            switch (mode) {
                case MODE_HISTORY:
                    historyVisibility.set(View.VISIBLE);
                    break;
                case MODE_OFFLINE:
                    offlineVisibility.set(View.VISIBLE);
                    break;
                default:
                    Check.assertTrue(false, "Invalid mode:" + mode);
                    break;
            }
        }
    }

    @Override
    public void onLeaving(boolean leaveByBack, Params params) {
        // Leaving other than by back, or by back without a click, publishes nothing, so LoginFlow
        // keeps waiting in its verified state.
        if (leaveByBack && selectedOption != -1) {
            LoginStatReporter.reportSelection(selectedOption);
            publish(135, selectedOption);
        }
        super.onLeaving(leaveByBack, params);
        selectedOption = -1;
    }

    public boolean canGoBack() {
        return true;
    }

    public void goBack(Params p) {
    }
}
