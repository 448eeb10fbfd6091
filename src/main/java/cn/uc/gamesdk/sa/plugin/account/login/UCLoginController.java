/*
 * Drives the account login flow. login() guards against concurrent runs and stores the caller's
 * callback. It then starts one of three things: a service-ticket auto-login, an auto-login from a
 * saved record, or a login page. Progress comes back as global events handled by the inner
 * LoginEventPipeline and as actions in handleMessage; these show or dismiss a status bar through a
 * lazily created LoginLingerManager and end in finishLogin. finishLogin reports to the stored
 * callback via CallbackDispatcher and clears the processing flag on User, which several of these
 * paths update. initialize() may also fetch the device's phone login history from the network and
 * merge it into local records.
 */
package cn.uc.gamesdk.sa.plugin.account.login;

import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.Dispatcher;
import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.account.constant.ErrorCode;
import cn.uc.gamesdk.sa.plugin.account.callback.CallbackDispatcher;
import cn.uc.gamesdk.sa.plugin.account.gamecenter.VerifyServiceTicketResponse;
import cn.uc.gamesdk.sa.plugin.account.common.FloaterLog;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.LoginSettings;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.sync.AccountHistorySync;
import cn.uc.gamesdk.sa.plugin.account.history.sync.AccountUidList;
import cn.uc.gamesdk.sa.plugin.account.history.scope.AccountScope;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.uc.AccountMainActivity;
import cn.uc.gamesdk.sa.plugin.account.uc.CanAutoLoginDetector;
import cn.uc.gamesdk.sa.plugin.account.uc.LoginLingerManager;
import cn.uc.gamesdk.sa.plugin.account.uc.autologin.AutoLoginViewModel;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.account.uc.viewmodel.AccountMainPage;
import cn.uc.gamesdk.sa.plugin.account.uc.viewmodel.BaseLoginViewModel;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.collection.CollectionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.test.PositiveKeyEnsurance;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.controller.IController;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.JsonObject;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.StatInfo;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.Response;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.lib.task.FileTaskPool;
import cn.uc.gamesdk.sa.plugin.utils.lib.task.NetworkTaskPool;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.Subscribe;
import cn.uc.gamesdk.sa.plugin.utils.utdid.UTDIDUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * Description：登录实现
 *
 *
 */
public class UCLoginController implements LoginController, IController {
    private static final String TAG = "UCController";
    /**
     * Status-bar helper for the current attempt. ensureLoginFlow creates it on demand, and it is
     * set to null when a new login starts, a login or auto-login fails, or action 94 finishes, so
     * the next attempt gets a fresh one.
     */
    private LoginLingerManager loginFlow;
    private LoginEventPipeline eventPipeline = new LoginEventPipeline();
    /**
     * View model opened by event 123 and torn down by event 124; null when none is open.
     */
    private BaseLoginViewModel accountViewModel;

    @Override
    public void initialize() {
        AccountHistorySync history = new AccountHistorySync();
        history.sync();
        AccountScope syncMode = null;
        // syncMode starts null, so when no phone history is stored it becomes PHONE; with existing
        // phone history it stays null and no device fetch happens.
        if (LoginRecordManager.getInstance().countPhoneHistory() == 0) {
            if (syncMode == AccountScope.UC) {
                syncMode = AccountScope.ALL;
            } else {
                syncMode = AccountScope.PHONE;
            }
        }
        if (syncMode != null ) {
            final AccountScope finalSyncMode = syncMode;
            // The HTTP request in syncDeviceHistory blocks, so it runs on the network pool; null
            // callback params mean its success flag is reported nowhere.
            NetworkTaskPool.execute(new Runnable() {
                @Override
                public void run() {
                    syncDeviceHistory(null, finalSyncMode);
                }
            });
        }
    }

    private void verifyKeys() {
        PositiveKeyEnsurance ensurance = new PositiveKeyEnsurance(ErrorCode.class.getName());
        ensurance.ensure();
    }

    /**
     * Callers that show a bar go through here, while callers that only dismiss check for null
     * instead.
     */
    private void ensureLoginFlow() {
        if (loginFlow == null) {
            loginFlow = new LoginLingerManager(this);
        }
    }


    @Override
    public void login(Bundle params, UCCallbackListener<?> callback) {
        // User's processing flag is the re-entry guard, cleared by finishLogin or event 136; until
        // then further calls are only logged and dropped without touching the new callback.
        if (User.instance().isLoginProcessing()) {
            FloaterLog.debug("Account", "",
                    "正在登录,请不要重复发起登录请求");
            return;
        }
        // A leftover status bar from an earlier attempt is dismissed and its manager dropped.
        if (loginFlow != null) {
            loginFlow.dismissStatusBar();
            loginFlow = null;
        }

        User.instance().setLoginProcessing(true);
        User.instance().setHasLogined(false);

        // The unchecked cast matches finishLogin, which dispatches a Bundle in both its branches.
        CallbackDispatcher.setCallback((UCCallbackListener<Bundle>) callback);

        autoLoginOrPrompt(params);
    }

    /**
     * Returns true only when params ask for login type 1 and carry a VerifyServiceTicketResponse;
     * a missing key reads as 0 from Bundle.getInt, so ordinary params fall through to the normal
     * flow.
     */
    private boolean tryServiceTicketLogin(Bundle params) {
        if (params != null)
        {
            int loginType = params.getInt("request_login_type");
            if (loginType == 1)
            {
                VerifyServiceTicketResponse response = params.getParcelable("VerifyServiceTicketResponse");
                if (response != null)
                {
                    handleServiceTicket(response);
                    return true;
                }
            }
        }
        return false;
    }

    private void handleServiceTicket(VerifyServiceTicketResponse response){
        FloaterLog.debug("gamecenter", "", "游戏中心st登录...");
        int accountType;
        ServiceTicketHistory stHistory;
        // Account and third-party logins key the history by the ucid as text, phone logins by the
        // login name; for third-party the login name becomes the nickname instead.
        switch (response.getLoginType()) {
            case VerifyServiceTicketResponse.LOGIN_TYPE_ACCOUNT: {
                accountType = LoginType.ACCOUNT;
                stHistory = ServiceTicketHistory.create(String.valueOf(response.getUcid()), response.getUcid(), accountType,
                        response.getClusterCode(), response.getServiceTicket());
                break;
            }
            case VerifyServiceTicketResponse.LOGIN_TYPE_PHONE: {
                accountType = LoginType.PHONE;
                stHistory = ServiceTicketHistory.create(response.getLoginName(), response.getUcid(), accountType,
                        response.getClusterCode(), response.getServiceTicket());
                break;
            }
            case VerifyServiceTicketResponse.LOGIN_TYPE_THIRD_PARTY: {
                accountType = LoginType.THIRD_PARTY;
                stHistory = ServiceTicketHistory.create(String.valueOf(response.getUcid()), response.getUcid(), accountType,
                        response.getClusterCode(), response.getServiceTicket());
                stHistory.nickName = response.getLoginName();
                break;
            }
            default: {
                // Unknown types are flagged through Check.d and return without navigating
                // anywhere.
                Check.d(false, "Invalid login type from VerifyServiceTicketResponse : " + response.getLoginType());
                return;
            }
        }

        FloaterLog.debug("gamecenter", "", "构建登录登录历史，以便st自动登录 : " + stHistory.toString() + " accountType " + accountType);
        // The built history, the account type and a true flag are passed to AutoLoginViewModel
        // under keys 5020, 5013 and 5015.
        AccountMainActivity.startNavigation(AutoLoginViewModel.class,
                Params.obtain(5020, stHistory).
                        put(5013, accountType).
                        put(5015, true));
    }

    protected void autoLoginOrPrompt(Bundle params) {
        // A service-ticket request wins over any saved record; only otherwise does the detector
        // choose between silent auto-login and the login page.
        boolean serviceTicketLogin = tryServiceTicketLogin(params);
        if (serviceTicketLogin) return;
        CanAutoLoginDetector detector = CanAutoLoginDetector.create();
        boolean canAutoLogin = detector.canAutoLogin();
        LoginRecord loginRecord = detector.getLoginRecord();

        if (canAutoLogin) {
            ModuleRegistry.getHistoryNavigator().launch(AutoLoginViewModel.class,
                    loginRecord);
        } else {
            // The same record the detector returned is handed to the login page as well.
            openLoginPage(loginRecord);
        }
    }

    protected void openLoginPage(LoginRecord loginRecord) {
        // The page class comes from the registered provider, so which login page opens is decided
        // outside this controller; each opening also sends a stat event.
        Class<? extends INavigable> vmClass = ModuleRegistry.getVmProvider().getVmClass();
        ModuleRegistry.getHistoryNavigator().launch(vmClass, loginRecord);
        StatInfo.obtain()
                .setBizId(10001001L)
                .setBizResult(4)
                .send();
    }


    protected void forwardLoginSuccess(Params params) {
        // Reached on event 110; creates the manager if the auto-login path did not already, then
        // shows the welcome bar.
        ensureLoginFlow();
        loginFlow.showWelcomeBar(params);
    }

    /**
     * Dismisses and drops any status bar and clears the session id. Unless params carry key 5016
     * as true, finishLogin then reports -2 to the caller.
     */
    protected void onLoginFailed(Params params) {
        if (loginFlow != null) {
            loginFlow.dismissStatusBar();
            loginFlow = null;
        }

        User.instance().setSID("");
        finishLogin(params);

    }

    /**
     * Clears session, nickname and logged-in flag and forces the login page next time; event 104
     * is published only when the account list should also be reset.
     */
    protected void resetLoginState(boolean resetAccountList) {
        loginFlow = null;
        LoginSettings.getInstance().setForceShowLogin(true);
        User.instance().setSID("");
        User.instance().setHasLogined(false);
        User.instance().setNickName("");
        if (resetAccountList) {
            GlobalEventPublisher.instance().publish(104, null);
        }
    }


    /**
     * Turns each mobile entry of the device history into a phone-type ServiceTicketHistory with
     * its number and last login time. For example, two mobile entries yield two records, written
     * by one task on the file pool.
     */
    private void syncDeviceHistory(final Params callbackParams, AccountScope syncMode) {
        Response response = SDKHttpRequest.thisService("sgdevice.deviceHistory")
                .jsonData("{}").post();
        if (response.success()) {
            AccountUidList deviceHistory = response.get(AccountUidList.class);
            List<AccountUidList.UidEntry> phoneEntries = deviceHistory.listByType(AccountUidList.TYPE_MOBILE);
            final List<ServiceTicketHistory> stHistories = new ArrayList<ServiceTicketHistory>();
            for (AccountUidList.UidEntry entry : phoneEntries) {
                ServiceTicketHistory st = new ServiceTicketHistory();
                st.account = entry.mobile;
                st.category = LoginType.PHONE;
                st.lastLoginTime = entry.loginTime;
                stHistories.add(st);
            }
            // Writes go to the file pool so disk work stays off the network thread; an empty list
            // schedules nothing.
            if (!CollectionUtil.isEmpty(stHistories)) {
                FileTaskPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ServiceTicketHistory st : stHistories) {
                            LoginRecordManager.getInstance().updateHistory(st);
                        }
                    }
                });
            }
        }
        // The success flag is stored under 5063 right after scheduling, without waiting for the
        // writes; a failed request stores false and writes nothing.
        if (callbackParams != null){
            callbackParams.put(5063, response.success());
        }

    }


    /**
     * 取消自动登录
     */
    protected boolean cancelAutoLogin(Params params) {
        // Resets the logged-in flag and UCID and forces the login page. The result is true in
        // every case, including when no manager exists, which is only flagged through Check.d.
        User.instance().setHasLogined(false);
        LoginSettings.getInstance().setForceShowLogin(true);
        User.instance().setUCID(0);
        FloaterLog.debug("UCController", "Switch", "cancel auto login clicked.");
        if (loginFlow == null) {

            Check.d(false, "");
            return true;
        }

        // A showing welcome bar means the login request already returned, so a fresh login page
        // opens; otherwise login is still running and event 117 is published instead.
        if (loginFlow.isWelcomeShowing()) {
            FloaterLog.debug("", "", "登录请求返回后状态栏切换账号点击");
            openLoginPage(null);
        } else {

            FloaterLog.debug("", "", "登录中状态栏切换账号点击");
            eventPipeline.publish(117, null);
        }
        // Hidden in both cases, but loginFlow is kept, so a later ensureLoginFlow reuses it.
        loginFlow.hide(params);
        return true;
    }


    @Override
    public void accountLogin(Bundle params, UCCallbackListener<?> callback) {
        login(params, callback);
    }


    protected boolean finishLogin(Params params) {
        // Cleared first, so a new login() is accepted even while real-name authentication below is
        // pending.
        User.instance().setLoginProcessing(false);

        // Filled now and captured by the callback, so success reports these values as of this
        // moment, not as of after authentication.
        final Bundle data = new Bundle();
        data.putString("utdid", String.valueOf(UTDIDUtil.getValue()));
        data.putString("ucid", String.valueOf(User.instance().getUCID()));
        data.putString("st", User.instance().getServiceTicket());
        data.putString("sid", User.instance().getSID());

        // Key 5016 decides the outcome; when it is missing it defaults to false and failure is
        // reported.
        boolean loginSucc = Params.get(params,
                5016, false);
        if (loginSucc) {
            LoginRecordManager.getInstance().markAppLogined();
            // The caller gets code 0 only after real-name authentication calls back, whatever
            // result it passes; event 103 follows the dispatch.
            UCCallbackListener<JsonObject> afterRealName = new UCCallbackListener<JsonObject>() {
                @Override
                public void callback(int result, JsonObject returnValue) {
                    CallbackDispatcher.dispatch(0, data);
                    GlobalEventPublisher.instance().publish(103,null);
                }
            };
            startRealNameAuth(afterRealName);
        } else {
            // Failure is reported as -2 at once, without authentication.
            CallbackDispatcher.dispatch(-2, data);
        }
        return true;
    }

    private static void startRealNameAuth(UCCallbackListener<JsonObject> callback) {
        Bundle startRealNameParams = new Bundle();
        startRealNameParams.putString("biz", "login");
        startRealNameParams.putString("from", "alisdk_stand_alone");
        Dispatcher.getInstance().invoke("start_real_name_authenticate",
                startRealNameParams, null, callback);
    }

    @Override
    public boolean handleMessage(int action, Params params) {
        // Unknown actions leave bContinue true; any exception, such as null params for action 94,
        // turns it false after logging.
        boolean bContinue = true;
        try {
            switch (action) {
                case 11:
                    bContinue = cancelAutoLogin(null);
                    break;
                case 94:
                    // Action 94 forces success, so finishLogin runs real-name authentication
                    // before reporting 0; the manager is dropped afterwards.
                    params.put(5016, true);
                    finishLogin(params);
                    loginFlow = null;
                    break;

            }
        } catch (Exception e) {
            bContinue = false;
            e.printStackTrace();
            Check.d(e);
        }
        return bContinue;
    }

    /**
     * 游戏登录相关消息回调
     *
     */

    protected class LoginEventPipeline extends GlobalEventPipeline {

        public LoginEventPipeline() {
            scanGlobalSubscriber(this);
        }

        @Subscribe(eventID = 115, on = 0)
        private void onAutoLoginBegin(Params params) {
            FloaterLog.debug("UCController", "", "登录Auto login begin");
            // Event 115 is where an auto-login creates the manager and shows the logging-in bar.
            ensureLoginFlow();
            loginFlow.showLoginBar(params);

        }

        @Subscribe(eventID = 116, on = 0)
        private void onAutoLoginFailed(Params params) {
            FloaterLog.debug("UCController", "", "登录Auto login failed");
            // Dismisses and drops the manager, so a later event gets a fresh one.
            if (loginFlow != null) {
                loginFlow.dismissStatusBar();
                loginFlow = null;
            }
        }

        @Subscribe(eventID = 122, on = 0)
        private void onAutoLoginInterrupt() {
            FloaterLog.debug("UCController", "", "登录Auto login interrupt");
            // Unlike 116, the manager is dismissed but kept, so cancelAutoLogin and a later
            // success still use the same instance.
            if (loginFlow != null) {
                loginFlow.dismissStatusBar();
            }
        }

        @Subscribe(eventID = 110)
        private void onHttpLoginSucceeded(Params params) {
            FloaterLog.debug("UCController", "", "登录http login succ");
            forwardLoginSuccess(params);
        }


        @Subscribe(eventID = 114)
        private void onHttpLoginFailed(Params params) {
            FloaterLog.debug("UCController", "", "登录http login failed");
            onLoginFailed(params);
        }

        @Subscribe(eventID = 107)
        private void onLoginRequest() {
            // A login requested by event has no params, so it skips the service-ticket path and
            // hands CallbackDispatcher a null callback.
            login(null,null);
        }

        @Subscribe(eventID = 123)
        private void onEnterAccountCenter() {
            // Stored in the outer field so event 124 can close it.
            accountViewModel =
                    new AutoLoginViewModel(null);
            Params enterParams = Params.obtain(5104, true);
            accountViewModel.onEntering(false, this.getClass(), enterParams);
            // Recycled right after onEntering returns, so the view model cannot rely on keeping
            // this object.
            enterParams.recycle();
        }

        @Subscribe(eventID = 124)
        private void onSessionUpdated(JSONObject jsonObject) {
            // optString yields an empty string for a missing sid, which leaves the current session
            // id unchanged; the view model is closed either way.
            if (jsonObject != null) {
                String sid = jsonObject.optString("sid");
                if (!StringUtil.isEmpty(sid)) {
                    User.instance().setSID(sid);
                }
            }
            if (accountViewModel != null) {
                // Closes in the order leaving, left, destroy, then clears the field so a repeated
                // event skips this block.
                accountViewModel.onLeaving(true, null);
                accountViewModel.onLeaved(true, null);
                accountViewModel.destroy();
                accountViewModel = null;
            }
        }

        @Subscribe(eventID = 127)
        protected void onOpenViewModel(Class<? extends AccountMainPage> vmClass) {
            AccountMainActivity.startNavigation(vmClass, null);

        }

        @Subscribe(eventID = 136)
        protected void onLoginFinished() {
            // Lets login() accept requests again, as finishLogin does.
            User.instance().setLoginProcessing(false);
        }

    }

}
