package cn.uc.gamesdk.sa.plugin.account.realname.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.uc.gamesdk.sa.plugin.account.Dispatcher;
import cn.uc.gamesdk.sa.plugin.account.realname.RealNameAuthFlow;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.activity.ActivityUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview.BridgeWebView;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview.IWebContainer;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.stack.NavigationStackActivity;

import org.json.JSONObject;

/**
 * 实名认证页: shows the auth URL in the JS-bridge web view. The page ends it through
 * CommonService "finishWindow": {"success":true, "authType":n, "isFirstTime":b} reports success,
 * anything else counts as closed by the user. Each start() gets exactly one result.
 */
public class RealNameAuthActivity extends NavigationStackActivity implements IWebContainer {

    // Start of checkRealName, only for the cost logs.
    public static long startTime;

    // The request waiting for its activity, in the style of LoadingActivity's listener.
    private static RealNameAuthFlow.AuthCallback pending = null;
    private static String pendingUrl;
    private static boolean pendingCanCancel;

    private RealNameAuthFlow.AuthCallback callback;
    private boolean canCancel;
    private BridgeWebView webView;

    public static void start(final String from, final String biz, final String url, final boolean canCancel,
                             final RealNameAuthFlow.AuthCallback cb) {
        // Called from a pool thread when the URL needed the encrypted device id.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // A request whose activity never came up is over.
                if (pending != null) {
                    pending.onError(RealNameAuthFlow.AuthStatus.UNKNOWN, RealNameAuthFlow.ERROR_LOADING_CRASHED, "实名认证页未能打开");
                }
                pending = cb;
                pendingUrl = url;
                pendingCanCancel = canCancel;
                UCLog.debug(String.format("RealNameAuthActivity.start from:%s biz:%s", from, biz));
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtil.openActivity(AppContextHelper.appContext(), intent,
                        Dispatcher.class.getPackage().getName(), RealNameAuthActivity.class.getName());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;
        // With no request (recreated after its result was given) the page closes at once.
        if (callback == null) {
            finish();
            return;
        }
        canCancel = pendingCanCancel;
        UCLog.debug(String.format("costTime(RealNameAuthActivity.onCreate):%s s   ",
                (System.currentTimeMillis() - startTime) * 1.0f / 1000));
        webView = new BridgeWebView(getActivity());
        webView.setWebContainer(this);
        setContentView(webView);
        webView.loadUrl(pendingUrl);
    }

    /** finishWindow from the page; arrives on the bridge thread. */
    @Override
    public void onExitSDK(final JSONObject params) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(params, RealNameAuthFlow.ERROR_STRATEGY_DENIED, "用户关闭了实名认证");
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Without canCancel the user has to finish the page.
            if (canCancel) {
                deliver(null, RealNameAuthFlow.ERROR_STRATEGY_DENIED, "用户取消了实名认证");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Destroyed before the page gave a result.
        deliver(null, RealNameAuthFlow.ERROR_LOADING_CRASHED, "实名认证页异常销毁");
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** Gives this page's one result; later calls do nothing. */
    private void deliver(JSONObject result, int errorCode, String errorMsg) {
        RealNameAuthFlow.AuthCallback cb = callback;
        callback = null;
        if (cb == null) {
            return;
        }
        int authType = result == null ? RealNameAuthFlow.AuthStatus.UNKNOWN : result.optInt("authType");
        if (result != null && result.optBoolean("success")) {
            cb.onSuccess(authType, result.optBoolean("isFirstTime"), true);
        } else {
            cb.onError(authType, errorCode, result == null ? errorMsg : result.optString("msg", errorMsg));
        }
    }
}
