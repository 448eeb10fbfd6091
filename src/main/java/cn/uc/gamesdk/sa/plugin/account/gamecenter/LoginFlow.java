/*
 * Runs game center login as a state machine built with the main looper. start passes a map of
 * arguments to the machine, which opens the service-ticket screen and waits for the verify result.
 * It then either logs in with the verified ticket or falls back to the controller's ordinary
 * login, sometimes after asking the user through the switch dialog. Events from the global
 * pipeline are turned into state machine messages. The fields loginParams, bundle, callback,
 * accountInterface and verifyResponse are the state shared by the states during one run, and the
 * finish state clears them.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.login.LoginController;
import cn.uc.gamesdk.sa.plugin.account.uc.AccountMainActivity;
import cn.uc.gamesdk.sa.plugin.account.uc.CanAutoLoginDetector;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.collection.BundleUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.statemachine.State;
import cn.uc.gamesdk.sa.plugin.utils.lib.statemachine.StateMachine;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.Subscribe;

import java.util.HashMap;

/**
 * 游戏中心UC登录逻辑
 */
public class LoginFlow {
    /** 登录参数 */
    public static final String KEY_LOGIN_PARAMS = "pi";
    /** 登录参数 */
    public static final String KEY_BUNDLE = "lb";
    /** 回调 */
    public static final String KEY_CALLBACK = "cbl";
    /** 接口 */
    public static final String KEY_ACCOUNT_INTERFACE = "account_int";
    /** ********** 状态机事件 ********** */
    private static final int MSG_START = 6;
    /**
     * The message codes only need to differ from each other. Each state handles a few of them and
     * passes the rest to super.processMessage.
     */
    private static final int MSG_VERIFY_ST = 1;
    private static final int MSG_VERIFY_FAILED = 2;
    private static final int MSG_LOGIN_SUCCESS = 3;
    private static final int MSG_USE_GAMECENTER = 7;
    private static final int MSG_USE_HISTORY = 8;
    private static final int MSG_LOGIN_FINISHED = 9;
    private static final int MSG_USE_OFFLINE = 10;

    // 登录参数
    LoginArgs loginParams;
    // 登录参数 |  验证Service Ticket参数
    Bundle bundle;
    // 登录回调
    UCCallbackListener callback;
    // UC登录接口
    LoginController accountInterface;
    // 验证Service Ticket结果
    VerifyServiceTicketResponse verifyResponse;
    // 事件管道
    private GlobalEventPipeline eventPipeline = new GlobalEventPipeline() {
        // 收到登录成功回调
        @Subscribe(eventID = 110)
        private void onLoginSuccess(Params params) {
            UCLog.debug("gamecenter", "", "收到登录成功回调");
            // Success and the two events below all end the run: gameCenterLoginState and
            // historyLoginState both move to finishState on MSG_LOGIN_SUCCESS or
            // MSG_LOGIN_FINISHED.
            stateMachine.sendMessage(MSG_LOGIN_SUCCESS);
        }

        // 收到登录失败回调
        @Subscribe(eventID = 116)
        private void onLoginFailed() {
            UCLog.debug("gamecenter", "", "收到登录失败回调");
            // Failure is sent as MSG_LOGIN_FINISHED rather than as a separate failure code, so the
            // login states finish exactly as they do on success.
            stateMachine.sendMessage(MSG_LOGIN_FINISHED);
        }

        // 收到切换账号点击回调
        @Subscribe(eventID = 117)
        private void onUserSwitchAccount() {
            UCLog.debug("gamecenter", "", "用户点击切换账号");
            // Switching accounts ends the flow the same way a failure does.
            stateMachine.sendMessage(MSG_LOGIN_FINISHED);
        }

        // 用户选择
        @Subscribe(eventID = 135)
        private void onSwitchMethod(int select) {
            // select comes from event 135 published by LoginSwitchViewModel. 0 maps to
            // MSG_USE_GAMECENTER, 1 to MSG_USE_HISTORY and 2 to MSG_USE_OFFLINE, and any other
            // value sends nothing.
            switch (select) {
                case LoginSwitchViewModel.SELECT_GAME_CENTER:
                    stateMachine.sendMessage(MSG_USE_GAMECENTER);
                    break;
                case LoginSwitchViewModel.SELECT_CONTINUE:
                    stateMachine.sendMessage(MSG_USE_HISTORY);
                    break;
                case LoginSwitchViewModel.SELECT_OFFLINE:
                    stateMachine.sendMessage(MSG_USE_OFFLINE);
                    break;
            }
        }

        // service ticket 验证回调
        @Subscribe(eventID = 134)
        private void onVerifyResponse(VerifyServiceTicketResponse verifyResponse) {
            // A null response becomes MSG_VERIFY_FAILED, which requestVerifyState turns into the
            // ordinary login.
            if (verifyResponse != null) {
                stateMachine.sendMessage(MSG_VERIFY_ST, verifyResponse);
            } else {
                stateMachine.sendMessage(MSG_VERIFY_FAILED, null);
            }
        }
    };
    /**
     * This is declared after the pipeline, but the subscribers only read stateMachine when an
     * event arrives, so the order of the two fields does not matter.
     */
    LoginStateMachine stateMachine = new LoginStateMachine();

    public LoginFlow() {
        // Starting here enters initState, whose enter calls resetState to scan the pipeline's
        // subscribers before any start(map) is processed.
        stateMachine.start();
    }

    /** 重置流程中的状态 */
    final void resetState() {
        // Called from initState.enter at the beginning of a run. Unlike clear, it scans the
        // pipeline's subscribers again instead of destroying the pipeline.
        loginParams = null;
        bundle = null;
        callback = null;
        accountInterface = null;
        verifyResponse = null;
        eventPipeline.scanGlobalSubscriber(eventPipeline);
    }

    /** 清空流程中的状态 */
    public void clear() {
        // Run by finishState.enter to drop everything cached for the run. The pipeline is
        // destroyed here and is scanned again only by resetState.
        loginParams = null;
        bundle = null;
        callback = null;
        accountInterface = null;
        verifyResponse = null;
        eventPipeline.destroy();
        UCLog.debug("gamecenter", "", "清空拉起登录过程中缓存的参数");
    }

    /** 启动UC登录流程 */
    public void start(HashMap map) {
        // The map must hold a LoginArgs under KEY_LOGIN_PARAMS and a LoginController under
        // KEY_ACCOUNT_INTERFACE. Only initState handles MSG_START.
        stateMachine.sendMessage(MSG_START, map);
    }

    /** 拉起游戏中心登录 */
    final void launchGameCenterLogin() {
        // Opens ServiceTicketViewModel with the login args under key 18. requestVerifyState then
        // waits for MSG_VERIFY_ST or MSG_VERIFY_FAILED.
        Params params = Params.bolt(18, loginParams);
        AccountMainActivity.startNavigation(ServiceTicketViewModel.class, params);
    }

    /** 使用游戏中心登录 */
    final void triggerGameCenterLogin(Bundle bundle, Parcelable response, UCCallbackListener<?> callback) {
        // The verified response is stored under VerifyServiceTicketResponse, and
        // request_login_type is set to 1, so that accountInterface.login receives both. The
        // history path instead calls login with the bundle as passed in.
        Bundle newBundle = BundleUtil.ensureNotNull(bundle);
        newBundle.putParcelable("VerifyServiceTicketResponse", response);
        newBundle.putInt("request_login_type", 1);
        accountInterface.login(newBundle, callback);
        UCLog.debug("gamecenter", "", "触发游戏中心st登录");
    }

    /** 检测是否可以自动登录 */
    final void checkAutoLogin() {
        // The user is asked only when auto-login is possible and the account has changed. In both
        // other cases the flow goes straight to game center login, and the stat reports are sent
        // before either step.
        boolean canAutoLogin = CanAutoLoginDetector.create().canAutoLogin();
        LoginStatReporter.reportCanAutoLogin(canAutoLogin);
        if (!canAutoLogin) {
            stateMachine.sendMessage(MSG_USE_GAMECENTER);
            return;
        }
        if (isAccountChanged()) {
            LoginStatReporter.reportSameAccount(false);
            showSwitchDialog();
        } else {
            LoginStatReporter.reportSameAccount(true);
            stateMachine.sendMessage(MSG_USE_GAMECENTER);
        }
    }

    /** 是否切换了账号 */
    private boolean isAccountChanged() {
        Check.mustNotNull(verifyResponse);
        // Example: the last record has ucid 100 and the verified ucid is 100, so the account has
        // not changed. A verified ucid of 200, or no ticket history (-1), counts as changed and
        // shows the dialog.
        int lastUcid = getLastLoginUcid();
        return lastUcid == -1 || lastUcid != verifyResponse.getUcid();
    }

    /** 查询上次登录的UCID */
    private int getLastLoginUcid() {
        // -1 means no usable record: either none exists, or the last record is not a
        // ServiceTicketHistory.
        int lastUcid = -1;
        LoginRecord lastLoginRecord = LoginRecordManager.getInstance().getLastLoginRecord();
        if (lastLoginRecord != null) {
            ServiceTicketHistory history = null;
            if (lastLoginRecord instanceof ServiceTicketHistory) {
                history = (ServiceTicketHistory) lastLoginRecord;
            }
            if (history != null) {
                lastUcid = history.ucid;
            }
        }
        return lastUcid;
    }

    /**
     * 展示选择弹窗
     */
    private void showSwitchDialog() {
        // The stored account type chooses whether the dialog offers the offline button or the
        // history button. LoginSwitchViewModel reads this mode under key 5207.
        int historyMode = LoginRecordManager.getInstance().getAccountType() == LoginType.OFFLINE
                ? LoginSwitchViewModel.MODE_OFFLINE
                : LoginSwitchViewModel.MODE_HISTORY;
        Params params = Params.obtain(5207, historyMode);
        AccountMainActivity.startNavigation(LoginSwitchViewModel.class, params);
        UCLog.debug("gamecenter", "", "弹出界面，让用户选择");
    }

    /**
     * UC状态机
     */
    class LoginStateMachine extends StateMachine {
        /** 初始化状态 */
        State initState = new BaseLoginState() {
            @Override
            public String getName() {
                return "初始化状态";
            }

            @Override
            public void enter() {
                super.enter();
                resetState();
            }

            @Override
            public boolean processMessage(Message message) {
                boolean handled = true;
                switch (message.what) {
                    case MSG_START:
                        // Only loginParams and accountInterface are required. bundle and callback
                        // may be null and are passed on as they are, and a map value of the wrong
                        // type fails at its cast.
                        Check.mustNotNull(message.obj);
                        HashMap map = (HashMap) message.obj;
                        loginParams = (LoginArgs) map.get(KEY_LOGIN_PARAMS);
                        bundle = (Bundle) map.get(KEY_BUNDLE);
                        callback = (UCCallbackListener) map.get(KEY_CALLBACK);
                        accountInterface = (LoginController) map.get(KEY_ACCOUNT_INTERFACE);
                        Check.mustNotNull(loginParams);
                        Check.mustNotNull(accountInterface);
                        transitionTo(requestVerifyState);
                        break;
                    default:
                        handled = false;
                        break;
                }
                if (!handled) {
                    handled = super.processMessage(message);
                }
                return handled;
            }
        };

        /** 请求验证st状态 */
        State requestVerifyState = new BaseLoginState() {
            @Override
            public String getName() {
                return "请求验证st状态";
            }

            @Override
            public void enter() {
                super.enter();
                // The login source is reported every time the ticket screen is opened.
                launchGameCenterLogin();
                LoginStatReporter.reportLoginFrom(loginParams.from);
            }

            @Override
            public boolean processMessage(Message message) {
                switch (message.what) {
                    case MSG_VERIFY_ST:
                        Check.mustNotNull(message.obj);
                        verifyResponse = (VerifyServiceTicketResponse) message.obj;
                        transitionTo(verifiedState);
                        break;
                    case MSG_VERIFY_FAILED:
                        // A failed verification skips the auto-login check and goes straight to
                        // the ordinary login.
                        transitionTo(historyLoginState);
                        break;
                    default:
                        return super.processMessage(message);
                }
                return true;
            }
        };

        /** st验证完成状态 */
        State verifiedState = new BaseLoginState() {
            @Override
            public String getName() {
                return "st验证完成状态";
            }

            @Override
            public void enter() {
                super.enter();
                // verifyResponse was set by requestVerifyState just before the transition here.
                Check.mustNotNull(verifyResponse);
                // checkAutoLogin either sends MSG_USE_GAMECENTER or opens the switch dialog. The
                // dialog's answer arrives later as MSG_USE_HISTORY, MSG_USE_OFFLINE or
                // MSG_USE_GAMECENTER.
                checkAutoLogin();
            }

            @Override
            public boolean processMessage(Message message) {
                switch (message.what) {
                    case MSG_USE_GAMECENTER:
                        UCLog.debug("gamecenter", "", "直接使用游戏中心st登录");
                        transitionTo(gameCenterLoginState);
                        break;
                    case MSG_USE_HISTORY:
                    // Continue and offline both lead to the ordinary login. The dialog's mode
                    // decides which of the two the user could pick.
                    case MSG_USE_OFFLINE:
                        UCLog.debug("gamecenter", "", "使用历史账号登录");
                        transitionTo(historyLoginState);
                        break;
                    default:
                        return super.processMessage(message);
                }
                return true;
            }
        };

        /** 使用游戏中心登录中状态 */
        State gameCenterLoginState = new BaseLoginState() {
            @Override
            public String getName() {
                return "使用游戏中心st登录中状态";
            }

            @Override
            public void enter() {
                super.enter();
                Check.mustNotNull(verifyResponse);
                // The result arrives through the pipeline as event 110, 116 or 117, each of which
                // moves the machine to finishState.
                triggerGameCenterLogin(bundle, verifyResponse, callback);
            }

            @Override
            public boolean processMessage(Message message) {
                switch (message.what) {
                    case MSG_LOGIN_SUCCESS:
                    case MSG_LOGIN_FINISHED:
                        transitionTo(finishState);
                        break;
                    default:
                        return super.processMessage(message);
                }
                return true;
            }
        };

        /** 原有登录逻辑状态 */
        State historyLoginState = new BaseLoginState() {
            @Override
            public String getName() {
                return "原有登录逻辑状态";
            }

            @Override
            public void enter() {
                super.enter();
                Check.mustNotNull(accountInterface);
                // Calls login with the original bundle and callback and without the ticket
                // response, so the controller runs its usual login.
                accountInterface.login(bundle, callback);
            }

            @Override
            public boolean processMessage(Message message) {
                boolean handled = true;
                switch (message.what) {
                    case MSG_LOGIN_SUCCESS:
                    case MSG_LOGIN_FINISHED:
                        transitionTo(finishState);
                        break;
                    default:
                        handled = super.processMessage(message);
                        break;
                }
                return handled;
            }
        };

        /**
         * 拉起登录结束状态
         */
        State finishState = new BaseLoginState() {
            @Override
            public void enter() {
                super.enter();
                // This state defines no processMessage of its own. Entering it only drops the
                // run's cached data and the pipeline.
                clear();
            }

            @Override
            public String getName() {
                return "拉起登录结束状态";
            }
        };

        /** UC状态机 */
        public LoginStateMachine() {
            super("gameCenter", Looper.getMainLooper());
            // Each state is added without a parent, and initState is the starting point.
            addState(initState);
            addState(requestVerifyState);
            addState(verifiedState);
            addState(gameCenterLoginState);
            addState(historyLoginState);
            addState(finishState);
            setInitialState(initState);
        }

        /** 状态基类 */
        class BaseLoginState extends State {
            @Override
            public void enter() {
                super.enter();
                // Logs every entry by state name, which is why each state overrides getName.
                UCLog.debug("gamecenter", "", "进入 " + getName());
            }
        }
    }
}
