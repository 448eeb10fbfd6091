/*
 * Holds the fixed data of one login attempt (account type, navigator, previous record, request
 * parameters) plus a response and a start time that can change after construction.
 * LoginResponseHandler answers every context query from such an object, which it receives through
 * setResultContext.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.handler;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;

import org.json.JSONObject;

/**
 * 登录结果上下文的一个简单实现
 */
public class LoginContextImpl implements LoginContext {

    private INavigator navigator;
    private LoginRecord lastRecord;
    /**
     * Compared with System.currentTimeMillis() in DelayedNotifyHandler, so it must be in the same
     * epoch milliseconds.
     */
    protected long loginTime;
    protected JSONObject responseJson;
    protected LoginInfo loginParams;
    private int accountType;

    public LoginContextImpl(int accountType, INavigator navigator, LoginRecord lastRecord
            , JSONObject responseJson, LoginInfo loginParams) {

        // The navigator and the login params are expected to be non-null (offline trial, 720,
        // sends no request and has none); the record and the response may be null.
        Check.d(navigator != null && (loginParams != null || accountType == LoginType.OFFLINE));
        this.accountType = accountType;
        this.navigator = navigator;
        this.lastRecord = lastRecord;
        this.responseJson = responseJson;
        this.loginParams = loginParams;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    @Override
    public INavigator getNavigator() {
        return navigator;
    }

    @Override
    public LoginRecord getLoginRecord() {
        return lastRecord;
    }

    @Override
    public boolean isLoginTimed() {
        // A start time of 0 or below, the default until setLoginTime is called, marks the login as
        // untimed, which makes DelayedNotifyHandler skip its delay.
        return loginTime > 0;
    }

    @Override
    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public int getAccountType() {
        return accountType;
    }

    public void updateResponseJson(JSONObject response) {
        // A null response is ignored, so the previous response stays in place.
        if (response != null) {
            this.responseJson = response;
        }
    }

    @Override
    public JSONObject getResponseJson() {
        return responseJson;
    }

    @Override
    public LoginInfo getLoginParams() {
        return loginParams;
    }

}
