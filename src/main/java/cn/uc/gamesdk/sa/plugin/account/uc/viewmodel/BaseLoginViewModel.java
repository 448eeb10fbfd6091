/*
 * Holds the shared flow of the login view models. A fresh entry picks the login record; startLogin
 * then stores the request parameters and service name and signals the loginResponse property so
 * the data source sends the request. The response reaches onRemoteResult, which routes it to
 * onLoginSuccess or onLoginFailed. Both build a chain of result notify, delayed notify and
 * validation around a common handler that holds a LoginContextImpl. The context built in
 * startLogin is cached and reused once by the next chain, which fills in the response JSON.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.viewmodel;

import cn.uc.gamesdk.sa.plugin.account.constant.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.account.env.base.LoginMethodNameResolver;
import cn.uc.gamesdk.sa.plugin.account.uc.captcha.CaptchaViewModel;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.ChainHandler;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.DelayedNotifyHandler;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.LoginContextImpl;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.LoginResponseHandler;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.ResultNotifyHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote.RemoteResponse;

import org.json.JSONObject;

/**
 * 登录ViewModel的基类
 */
public abstract class BaseLoginViewModel extends LoadingViewModel {
    /**
     * manualDisabled 是否禁用手动登录
     */
    private boolean manualDisabled;

    /**
     * 历史登录记录
     */
    protected LoginRecord currentRecord;

    /**
     * 请求参数的类型
     */
    protected LoginType loginMode = LoginType.UNKNOW;
    /**
     * Stays -1 until a subclass or startLogin assigns a type.
     */
    protected int accountType = -1;
    /**
     * Made in startLogin, consumed and cleared by the next buildCommonHandler.
     */
    private LoginContextImpl cachedResponseContext;
    private int pendingState = 1;

    @Override
    public boolean onLoaded(String processedProperty, boolean succeeded, RemoteResponse<JSONObject> data) {
        return this.onRemoteResult(processedProperty, succeeded, data);
    }

    public BaseLoginViewModel(INavigator navigator) {
        super(navigator);
    }

    protected void setManualDisabled(boolean disabled) {
        this.manualDisabled = disabled;
    }

    /**
     * 请求登录接口
     *
     * @param accountType 请求的类型;
     * @param requestInfo 请求的信息;
     */
    protected void startLogin(int accountType, LoginInfo requestInfo) {
        // The fields are assigned before onPropertiesChanged because the override in
        // LoadingViewModel rejects an empty service name or null parameters, and the data source
        // reads both when it builds the request.
        Check.assertTrue(requestInfo != null);
        requestInfo.setLoginType(loginMode);

        this.requestParams = requestInfo;
        this.serviceName = resolveServiceName(accountType, requestInfo);
        this.accountType = accountType;
        // Built with null JSON before any response exists; buildCommonHandler supplies the JSON
        // later.
        this.cachedResponseContext = createResponseContext(null);
        this.onPropertiesChanged(LOGIN_RESPONSE_KEY);
    }

    /**
     * 使用校验包装处理链
     */
    protected ChainHandler wrapWithValidation(ChainHandler commonChain) {
        // Uses the login package's LoginResponseHandler, a different class from the handler
        // package's LoginResponseHandler used for the common chain.
        return new cn.uc.gamesdk.sa.plugin.account.uc.login.LoginResponseHandler(commonChain);
    }

    /**
     * 构建一次登录过程中传输的对象
     */
    protected LoginContextImpl createResponseContext(JSONObject responseJson) {
        // Reads accountType, currentRecord and requestParams at call time, so the context reflects
        // whatever startLogin last stored.
        return new LoginContextImpl(accountType, getNavigator(), currentRecord, responseJson, (LoginInfo) requestParams);
    }

    protected ChainHandler buildCommonHandler(JSONObject responseJson) {
        LoginResponseHandler commonChain = new LoginResponseHandler(null);
        // Error toasts follow manualDisabled, which subclasses set through setManualDisabled, so a
        // disabled manual flow shows none.
        commonChain.setErrorToastDisabled(this.manualDisabled);
        LoginContextImpl context;
        // The cached context serves one chain only: its JSON is replaced and the cache cleared, so
        // a second chain for the same request gets a new context.
        if (cachedResponseContext == null) {
            context = createResponseContext(responseJson);
        } else {
            context = cachedResponseContext;
            context.updateResponseJson(responseJson);
            cachedResponseContext = null;
        }
        commonChain.setResultContext(context);
        return commonChain;
    }

    /**
     * 构建登录回调的处理链
     */
    protected ChainHandler buildResponseHandler(JSONObject responseJson) {
        // Built from the inside out: the common handler is wrapped by validation, then delayed
        // notify, then result notify, and the outermost handler is returned as the entry point.
        ChainHandler commonChain = buildCommonHandler(responseJson);
        // Validation handler
        ChainHandler validationChain = wrapWithValidation(commonChain);
        // Delayed notify handler
        ChainHandler delayNotifyChain = new DelayedNotifyHandler(validationChain);
        // Notify handle
        return new ResultNotifyHandler(delayNotifyChain);
    }

    /**
     * 登录成功的处理回调
     */
    protected void onLoginSuccess(JSONObject responseJson) {
        UCLog.debug("", "", "http登录成功");
        // Without request params success is not handled at all; exceptions thrown by the chain are
        // printed and passed to Check.fail rather than propagated.
        if (this.requestParams == null) {
            Check.assertTrue(false, "mRequestParams is null.");
        } else {
            try {
                ChainHandler chain = buildResponseHandler(responseJson);
                chain.handleSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                Check.fail(e);
            }
        }
    }

    /**
     * 登录失败的处理回调
     */
    protected void onLoginFailed(int errorCode, String errorMessage, JSONObject responseJson) {
        UCLog.warn("Account", "", "登录失败,code:" + errorCode + ", msg:" + errorMessage);
        // No try block surrounds the failure chain, so an exception thrown there reaches the
        // caller.
        ChainHandler chain = buildResponseHandler(responseJson);
        chain.handleFailure(errorCode, errorMessage);
    }

    protected void goToManualLogin() {
        // Sends the account type and the requested account to the captcha screen; the params
        // object is recycled once goForward returns.
        LoginInfo loginParams = (LoginInfo) this.requestParams;
        String account = loginParams.getAccount();
        Params params = Params.obtain();
        params.put(5013, this.accountType)
                .put(5039, account);
        getNavigator().goForward(CaptchaViewModel.class, params);
        params.recycle();
    }

    /**
     * 请求成功或请求失败的回调，登录属性监听responseKey是loginResponse
     */
    @Override
    public boolean onRemoteResult(String property, boolean succeeded,
                                  RemoteResponse<JSONObject> response) {
        // Only the login response property is dispatched here; other properties just reach the
        // parent, which hides the loading indicator. The method returns true in every case.
        if (LoadingViewModel.LOGIN_RESPONSE_KEY.equals(property)) {
            if (succeeded) {
                onLoginSuccess(response.data);
            } else {
                onLoginFailed(response.code, response.message, response.data);
            }
        }
        super.onRemoteResult(property, succeeded, response);
        return true;
    }

    /**
     * 解析请求的路径
     *
     * @param accountType 请求类型
     * @param params      请求的参数
     * @return 路径名;
     */
    protected String resolveServiceName(int accountType, LoginInfo params) {
        // The empty string stays when no resolver is registered, and the assertion then flags it.
        String serviceName = "";
        LoginMethodNameResolver resolver = ModuleRegistry.getLoginMethodResolver();
        if (resolver != null) {
            serviceName = resolver.resolveLoginMethod(accountType, params);
        }
        Check.assertTrue(!StringUtil.isEmpty(serviceName));
        return serviceName;
    }

    /**
     * 初始化当前的登录历史记录
     */
    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        if (!enterByBack) {//初始化
            // A record passed under key 5020 is used when isValidHistory accepts it; otherwise the
            // manager's record for getAccountType() is used, which may be null.
            LoginRecord loginRecord = Params.get(params, 5020, null);

            if (loginRecord == null || !isValidHistory(loginRecord)) {
                loginRecord = LoginRecordManager.getInstance().getLoginRecord(getAccountType());
            }
            this.currentRecord = loginRecord;
        }
    }

    protected abstract boolean isValidHistory(LoginRecord record);

    /**
     * 获取当前登录类型
     *
     * @return 当前登录类型
     */
    protected abstract int getAccountType();
}
