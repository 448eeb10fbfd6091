/*
 * Runs an automatic login from a stored login record. On a fresh entry it settles the account
 * type, builds request parameters from the current record, publishes a prompt and starts the
 * request through the base class. For the offline type it skips the request and runs the success
 * handler chain directly. Results return through onRemoteResult, and failures can forward to the
 * manual login screen chosen by account type. Silent mode produces no view, prompt, failure
 * handling or manual navigation. A back entry either retries the stored request with a captcha or
 * fails the last response chain.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.autologin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.account.gamecenter.GameCenterLoginParams;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.account.env.standard.LoginParamsBuilder;
import cn.uc.gamesdk.sa.plugin.account.env.custom.impl.LoginTitleFormatter;
import cn.uc.gamesdk.sa.plugin.account.greeting.GreetingText;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.ChainHandler;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.DelayedNotifyHandler;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.LoginContextImpl;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.ResultNotifyHandler;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.account.uc.viewmodel.BaseLoginViewModel;
import cn.uc.gamesdk.sa.plugin.account.webview.LoadingView;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.StatInfo;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.Subscribe;

import org.json.JSONObject;

/**
 * 自动登录功能的VieModel
 */
public class AutoLoginViewModel extends BaseLoginViewModel {
    //greeting provider
    //欢迎语生产
    private final GreetingText promptProvider = new LoginTitleFormatter();
    /**
     * 用户通知
     */
    private CharSequence promptMessage;
    /**
     * manualDisabled
     */
    private boolean silentLogin;
    /**
     * 请求的时间
     */
    private long loginStartTime;

    /**
     * 最近一次构建的响应处理链
     */
    protected ChainHandler responseHandler;

    /**
     * Seeds the account type from the record manager so getAccountType has a value before
     * onEntering, which may later replace it with one from the entry params.
     */
    public AutoLoginViewModel(INavigator navigator) {
        super(navigator);
        accountType = LoginRecordManager.getInstance().getAccountType();
        loginMode = cn.uc.gamesdk.sa.plugin.account.constant.LoginType.AUTO_LOGIN;
    }

    /**
     * Returns a loading view with empty text; in silent mode the assertion fires and null is
     * returned instead of a view.
     */
    public View createView(Context context) {
        if (silentLogin) {
            Check.assertTrue(false, "静默登录下不应该调用createView");
            return null;
        }
        return new LoadingView(context, "");
    }

    @Override
    protected int getAccountType() {
        return accountType;
    }

    /**
     * build response handler
     */
    @Override
    protected ChainHandler buildResponseHandler(JSONObject responseJson) {
        // Keeps the most recent chain so that a back entry without captcha data can fail it
        // through forwardFailure.
        responseHandler = super.buildResponseHandler(responseJson);
        return responseHandler;
    }

    /**
     * 创建请求响应的上下文
     */
    @Override
    protected LoginContextImpl createResponseContext(JSONObject responseJson) {
        LoginContextImpl loginContext = super.createResponseContext(responseJson);
        // Stamps the context with the time taken when the fresh entry began, so the handlers see
        // when this login started rather than when the response arrived.
        loginContext.setLoginTime(this.loginStartTime);
        return loginContext;
    }

    /**
     * 登录结果
     */
    @Override
    public boolean onRemoteResult(String property, boolean succeeded,
                                  RemoteResponse<JSONObject> response) {
        boolean result = super.onRemoteResult(property, succeeded, response);
        // The base call hides the loading indicator and dispatches success or failure; setting it
        // back to VISIBLE afterwards keeps the indicator shown, and through the visibility binding
        // in LoadingViewModel the view model stays halted.
        loadingVisibility.set(View.VISIBLE);
        return result;
    }

    /**
     * Handles event 117. For the offline type it only hides the loading indicator. Otherwise any
     * response property holding no value is reset, which also hides the indicator, and in both
     * cases the manual login screen for the account type is opened. Silent mode returns early
     * after the assertion.
     */
    @Subscribe(eventID = 117, on = 0)
    private void onSwitchAccount() {
        if (this.accountType == LoginType.OFFLINE) {
            loadingVisibility.set(View.GONE);
        } else {
            if (this.silentLogin) {
                Check.assertTrue(false, "静默登录不会收到ACCOUNT_SWITCH_USER事件");
                return;
            }
            UCLog.debug("", "Switch", "Received switch account event.");
            RemoteResponse<JSONObject> loginResponse = this.loginResponse.get();
            if (loginResponse == null) {
                onPropertiesReset(LOGIN_RESPONSE_KEY);
            }
            RemoteResponse<JSONObject> commonResponse = this.commonResponse.get();
            if (commonResponse == null) {
                onPropertiesReset(COMMON_RESPONSE_KEY);
            }
        }
        getNavigator().goForward(getManualLoginClass(), null, true);
    }

    /**
     * 创建登录参数
     */
    protected LoginInfo buildLoginParams(Params params) {
        // Third-party records are cast to ServiceTicketHistory and converted by
        // GameCenterLoginParams, and other types go through the registered factory. A new
        // LoginParamsBuilder is tried when that yields null. A null that survives both is only
        // logged and returned, so the caller must cope with null.
        int accountType = getAccountType();
        LoginInfo loginParams;
        if (accountType == LoginType.THIRD_PARTY) {
            loginParams = GameCenterLoginParams.fromHistory((ServiceTicketHistory) this.currentRecord);
        } else {
            //other
            loginParams = ModuleRegistry.getLoginParamsFactory().create(accountType, currentRecord);
        }

        Check.mustNotNull(loginParams, "AccountType:" + accountType + ",mCurrentRecord:" + currentRecord);
        if (loginParams == null) {
            LoginParamsBuilder loginParamsBuilder = new LoginParamsBuilder();
            loginParams = loginParamsBuilder.create(accountType, currentRecord);
        }

        if (loginParams == null) {
            Check.assertTrue(false, "UCController判断是否能自动登录的逻辑出错,见它的onRequestLoginInner");
            UCLog.debug("gamecenter", "", "构建登录参数失败,accountType ：" + accountType);
        } else {
            UCLog.debug("gamecenter", "", "构建登录参数 ：accountType " + accountType);
        }
        return loginParams;
    }

    /**
     * 构建自动登录过程中的提示信息
     */
    private CharSequence buildPromptMessage(int accountType, LoginInfo loginParams) {
        // Tries the local formatter first and asks the registry's formatter only when the text is
        // null or has length zero; the result can still be null or empty when neither produces
        // text.
        CharSequence message = promptProvider.greetingFor(accountType, loginParams);

        if (TextUtils.isEmpty(message)) {
            GreetingText provider = ModuleRegistry.getLoginFormatter();
            if (provider != null) {
                message = provider.greetingFor(accountType, loginParams);
            }
        }
        return message;
    }

    /**
     * Resolves the manual login view model class from the registry for the current account type;
     * in silent mode it asserts and returns null.
     */
    private Class<? extends INavigable> getManualLoginClass() {
        if (silentLogin) {
            Check.assertTrue(false, "静默登录不应该调用getManualVM方法");
            return null;
        }
        return ModuleRegistry.getVmResolver().resolveVmClass(getAccountType());
    }

    @Override
    protected void goToManualLogin() {
        // Silent login never opens the captcha screen that the base method navigates to.
        if (!silentLogin) {
            super.goToManualLogin();
        }
    }

    @Override
    protected void onLoginFailed(int errorCode, String errorMessage, JSONObject responseData) {
        // In silent mode a failure is dropped completely: no base chain, no event 116 and no
        // navigation.
        if (!silentLogin) {
            boolean forwarded = false;
            // Codes 32, 103, 177 and 191 open manual login before the base chain runs, and the
            // forwarded flag stops the second switch from opening it again.
            switch (errorCode) {
                case 32:
                case 103:
                case 177:
                case 191:
                    getNavigator().goForward(getManualLoginClass(), null, true);
                    forwarded = true;
                default:
                    break;
            }

            super.onLoginFailed(errorCode, errorMessage, responseData);
            // Event 116 is published only after the base chain has handled the failure.
            publish(116, null);

            // Codes 12, 13 and 150 stay on this screen; any other code not already forwarded opens
            // manual login afterwards, so for example code 40 goes there once.
            switch (errorCode) {
                case 12:
                case 13:
                case 150:
                    break;
                default:
                    if (!forwarded) {
                        getNavigator().goForward(getManualLoginClass(), null, true);
                    }
                    break;
            }

        }
    }

    /**
     * Any record passed in the entry params is accepted, so the base class reads the manager's
     * record only when none is passed.
     */
    @Override
    protected boolean isValidHistory(LoginRecord record) {
        //自动登录时任何登录历史都有效
        return true;
    }

    /**
     * 参数的准备，然后请求的发起
     */
    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        // The base call has already chosen currentRecord by the time the assertion below checks
        // it.
        super.onEntering(enterByBack, fromClaz, params);
        if (!enterByBack) {//初始化自动登录的过程
            this.loginStartTime = System.currentTimeMillis();
            // Offline trial (720) keeps no record: it logs in without one, as CanAutoLoginDetector allows.
            Check.assertTrue(currentRecord != null || accountType == LoginType.OFFLINE, "mCurrentRecord为null,自动登录的前提是必须有登录历史");
            // Using LoginType.INVALID as the default means a missing key leaves the constructor's
            // account type unchanged.
            int accountType = Params.get(params, 5013, LoginType.INVALID);
            if (accountType != LoginType.INVALID) {
                this.accountType = accountType;
            }

            // Key 5104 selects silent mode and defaults to false.
            this.silentLogin = Params.get(params, 5104, false);
            LoginInfo loginParams = null;
            //构建登录参数
            if (this.accountType != LoginType.OFFLINE) {
                loginParams = buildLoginParams(params);
            }

            if (!silentLogin) {
                this.promptMessage = buildPromptMessage(this.accountType, loginParams);
                Params eventParams = Params.bolt(5013, getAccountType())
                        .put(5030, this.promptMessage);

                publish(115, eventParams);
            } else {
                UCLog.debug("", "", "登录AutoLoginVM.silent login");
            }
            // Passing silent mode to the base makes the common handler turn off error toasts.
            setManualDisabled(silentLogin);
            // Offline logins send no request: the common chain is built with null JSON, wrapped in
            // the delayed and result notifiers without the validation layer, and told success
            // directly.
            if (this.accountType == LoginType.OFFLINE) {
                loadingVisibility.set(View.VISIBLE);
                ChainHandler commonHandler = buildCommonHandler(null);
                DelayedNotifyHandler notifyHandler = new DelayedNotifyHandler(commonHandler);
                new ResultNotifyHandler(notifyHandler).handleSuccess();
            } else {
                startLogin(getAccountType(), loginParams);
            }
            // The statistic is reported for both paths, fresh entries only.
            reportLoginStat();
        } else {// 验证码
            // On a back entry, a non-empty captcha and token are attached to the stored request
            // and it is sent again; otherwise the last built chain, if any, receives failure code
            // -401 with an empty message.
            String captcha = Params.get(params, 5094, null);
            String token = Params.get(params, 5109, null);
            if (!StringUtil.isEmpty(captcha) && !StringUtil.isEmpty(token)) {
                LoginInfo requestParams = (LoginInfo) this.requestParams;
                requestParams.setCaptcha(token, captcha);
                startLogin(getAccountType(), requestParams);
            } else if (responseHandler != null) {
                responseHandler.forwardFailure(-401, "");
            }
        }
    }

    /**
     * Reads the account type from the record manager, not from this instance, so an override from
     * the entry params does not change the reported value.
     */
    private static void reportLoginStat() {
        int bizResult;
        int accountType = LoginRecordManager.getInstance().getAccountType();
        // Maps ACCOUNT to 1, PHONE to 2 and every other type to 3, then sends it under business id
        // 10001001.
        switch (accountType) {
            case LoginType.ACCOUNT:
                bizResult = 1;
                break;
            case LoginType.PHONE:
                bizResult = 2;
                break;
            default:
                bizResult = 3;
        }
        StatInfo.obtain().setBizId(10001001).setBizResult(bizResult).send();
    }
}
