/*
 * Shows and hides a login status bar held in a TipsWindow. showLoginBar and showWelcomeBar reuse
 * the window while the field is set, and otherwise create one and show it over the top activity.
 * dismissStatusBar hides it and clears the field, so the next show builds a new window.
 * showWelcomeBar posts the greeting 500 ms later and also schedules lingerTask, which sends
 * message 94 to the controller; hide cancels that task.
 */
package cn.uc.gamesdk.sa.plugin.account.uc;

import android.text.TextUtils;

import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.account.env.custom.impl.LoginTitleFormatter;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.greeting.GreetingText;
import cn.uc.gamesdk.sa.plugin.account.tips.TipsWindow;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.controller.IController;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;

/**
 * 登录状态条显示管理
 * 
 */
public class LoginLingerManager {

    private static final String TAG = "LoginLingerManager";

    /** 顶部状态条最短显示时间ms. */
    private static final long lingerDelay = 2000;
    /** 标识显示欢迎信息使用. */
    private boolean welcomeShowing;
    /** 实际显示状态条. */
    private TipsWindow statusBar;
    /** 顶部状态的控制器. */
    private IController controller;
    /** 控制最短显示时间. */
    private boolean lingering;
    private final GreetingText textProvider = new LoginTitleFormatter();

    public LoginLingerManager(IController controller) {
        this.controller = controller;
    }

    /**
     * Must be called on the UI thread; key 5056 is set to true before the Params reach the window.
     */
    public void showLoginBar(Params params) {
        Check.d(UIHandler.nowOn());
        params.put(5056, true);
        showStatusBar(params);
    }

    private boolean showStatusBar(Params params) {
        Check.d(UIHandler.nowOn());
        UCLog.debug(TAG, "show login status bar", params + "");
        // An existing window only gets its content updated and is not shown again.
        if (statusBar != null) {
            statusBar.updateContent(params);
        } else {
            statusBar = new TipsWindow(controller);
            statusBar.updateContent(params);
            statusBar.showOnTopActivity();
        }
        // Showing login content ends any welcome state, so isWelcomeShowing turns false.
        welcomeShowing = false;
        return true;
    }

    public boolean showWelcomeBar(Params params) {
        UCLog.debug(TAG, "show welcome status bar", params + "");
        
        // Copied because the caller's Params may be recycled before the delayed task runs; the
        // copy is recycled at the end of that task.
        final Params postParams = Params.obtain(params);
        UIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int lastAccountType = LoginRecordManager.getInstance().getAccountType();
				
				CharSequence text = textProvider.greeting(lastAccountType);
	            // The built-in formatter is tried first; the registry's formatter is used only
	            // when that text is empty and a formatter is registered.
	            if (TextUtils.isEmpty(text) && ModuleRegistry.getLoginFormatter() != null) {
	                text = ModuleRegistry.getLoginFormatter().greeting(lastAccountType);
	            }  
	            
	            postParams.put(5056, false).put(5030, text)
	            			.put(5096, true);
	            // If a window exists but is no longer showing, the greeting is dropped rather than
	            // shown.
	            if (statusBar != null) {
	                if (statusBar.isShowing()) {
	                    statusBar.showTips(postParams);
	                }
	            } else {
	                statusBar = new TipsWindow(controller);
	                statusBar.showTips(postParams);
	                statusBar.showOnTopActivity();
	            }
	            postParams.recycle();

			}
		}, 500);
        
        welcomeShowing = true;
        lingering = false;
        // lingering was set to false just above, so delay is 0 and lingerTask is posted to run at
        // once, ahead of the 500 ms greeting.
        long delay = lingering ? lingerDelay : 0;
        UIHandler.postDelayed(lingerTask, delay, true);
        return true;
    }

    public boolean isWelcomeShowing() {
        return welcomeShowing;
    }

    public boolean dismissStatusBar() {
        if (statusBar != null) {
            // Off the UI thread it reposts itself and returns true at once; the window is only
            // hidden on the UI thread.
            if (!UIHandler.nowOn()) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissStatusBar();
                    }
                });
            } else {
                statusBar.hideTips();
                welcomeShowing = false;
                statusBar = null;
            }
        }
        return true;
    }

    /** 最短显示时间Task. */
    private Runnable lingerTask = new Runnable() {
        @Override
        public void run() {
            Params params = Params.obtain(5016, true);
            controller.handleMessage(94, params);
            params.recycle();

            // 仍处于最短显示时间控制中则隐藏状态条.
            if (lingering) {
                dismissStatusBar();
            }
        }
    };

    public void hide(Params params) {
        dismissStatusBar();
        // Removing lingerTask stops its controller message from arriving after the bar has been
        // hidden.
        UIHandler.removeCallbacks(lingerTask);

    }

}
