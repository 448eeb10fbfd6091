/*
 * Decides for each login request whether to run the local principal controller or a game-center
 * login flow. login reads and clears a saved pull-up string and parses it into LoginArgs. It takes
 * the game-center path only when the user is not logged in and the args carry a non-empty st. With
 * no network it forces the login screen and falls back to the local controller. The principal must
 * be set before login is called.
 */
package cn.uc.gamesdk.sa.plugin.account.login;

import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.gamecenter.LoginArgs;
import cn.uc.gamesdk.sa.plugin.account.gamecenter.LoginFlow;
import cn.uc.gamesdk.sa.plugin.account.history.LoginSettings;
import cn.uc.gamesdk.sa.plugin.root.config.DeviceDefaults;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.json.GsonUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.net.NetUtil;

import java.util.HashMap;

/**
 * <p>
 * 登录流程控制：实现 {@link LoginController#initialize()} 和
 * {@link LoginController#accountLogin(Bundle, UCCallbackListener)}
 * <br>
 * 主动判断是否模拟的游戏中心的方式来登录，或简单走单机方式。
 *
 */
public class ProxyLoginController implements LoginController {

    public static final String requestLoginTypeKey = "request_login_type";
    public static final int loginTypeAuto = 0;
    public static final int loginTypeManual = 1;
    public static final String requestLoginBundleKey = "request_login_bundle";

    /**
     * <p>
     * 本地方式登录接口（主要服务）
     */
    protected LoginController principalController;

    /**
     * <p>
     * 游戏中心方式登录接口
     */
    LoginFlow gameCenterInjector;

    public void setPrincipalController(LoginController accountInterface) {
        this.principalController = accountInterface;
    }

    @Override
    public void initialize() {
        // With no principal set, initialize and accountLogin do nothing, while login instead
        // checks it with Check.mustNotNull.
        if (principalController != null) {
            principalController.initialize();
        }
    }

    @Override
    public void accountLogin(Bundle data, UCCallbackListener<?> listener) {
        if (principalController != null) {
            principalController.accountLogin(data, listener);
        }
    }

    /**
     * 读取拉起参数本地保存值：并通过
     * {@link DeviceDefaults#pullUpInfo} 清空本地保存值。
     *
     */
    private LoginArgs readPullUpInfo() {
        LoginArgs args = null;
        try {
            String pullUpInfo = DeviceDefaults.pullUpInfo;
            if (StringUtil.isEmpty(pullUpInfo)) {
                return args;
            }
            // The saved value is cleared before parsing, so a pull-up string is used at most once
            // even if it fails to parse, unless it is saved again.
            DeviceDefaults.pullUpInfo = "";
            UCLog.debug("gamecenter", "", "清空保存的拉起参数");
            try {
                // A parse failure is only printed and leaves args null, which sends login down the
                // local path.
                args = GsonUtil.gson().fromJson(pullUpInfo, LoginArgs.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }

    @Override
    public void login(Bundle bundle, UCCallbackListener<?> listener) {
        Check.mustNotNull(principalController);

        // step1:读取拉起参数本地保存值
        LoginArgs info = readPullUpInfo();
        // step2： 判断是否模拟游戏中心方式登录
        boolean needInject = shouldInject(info);
        // 非模拟游戏中心方式登录
        if (!needInject) {
            // 单机方式登录
            principalController.login(bundle, listener);
        } else {
            // 无网状态处理：强制展示登录界面，走本地登录
            boolean networkOk = NetUtil.isNetworkAvailable();
            if (!networkOk) {
                // The force-show-login setting is stored before handing off, so it is already in
                // place when the principal's login runs.
                LoginSettings.getInstance().setForceShowLogin(true);
                principalController.login(bundle, listener);
            } else {
                // The flow receives everything under short keys: the principal as account_int, the
                // caller's bundle as lb, the parsed args as pi and the listener as cbl; these keys
                // must match what LoginFlow reads.
                HashMap<String, Object> gameCenterParam = new HashMap<String, Object>();

                // 未登录且有拉起参数：模拟游戏中心方式登录
                gameCenterParam.put("account_int", principalController);
                gameCenterParam.put("lb", bundle);
                gameCenterParam.put("pi", info);
                gameCenterParam.put("cbl", listener);

                UCLog.debug("gamecenter", "", "使用游戏st登录");
                // A new flow is made for each game-center login, and the field keeps only the
                // latest one.
                gameCenterInjector = new LoginFlow();
                gameCenterInjector.start(gameCenterParam);
            }
        }
    }

    /**
     * <p>
     * 未登录且拉起参数带有 st 时，走游戏中心方式登录。
     */
    private boolean shouldInject(LoginArgs info) {
        User userinfo = User.instance();
        // Example: a logged-in user always takes the local path, and so does a logged-out user
        // whose args have a null or empty st.
        return !userinfo.hasLogin() && info != null && !TextUtils.isEmpty(info.st);
    }
}
