/*
 * Applies a login response to the global User state and the login history. It serves every context
 * query from a LoginContextImpl given through setResultContext, so handlers after it read that
 * context through their predecessor getters. On success it clears the force-show-login flag and
 * resets User, then refills it from the response JSON. For the ticket and cluster code it falls
 * back to the stored service-ticket record, then lets the chain continue. On failure it resets
 * User and sets the force-show-login flag. It then either shows a toast and continues, or stops
 * the chain for the captcha page or an abandoned auto-login.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.handler;

import android.text.TextUtils;

import cn.uc.gamesdk.sa.plugin.account.history.LoginSettings;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.uc.captcha.CaptchaViewModel;
import cn.uc.gamesdk.sa.plugin.root.env.AppEnvironment;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;

import org.json.JSONObject;

public class LoginResponseHandler extends AbstractLoginHandler {

    private LoginContextImpl resultContext;
    /**
     * When true, every toast in handleFailure is skipped; the chosen path through the switch is
     * unchanged.
     */
    private boolean disableErrorToast;

    public LoginResponseHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    public void setErrorToastDisabled(boolean disabled) {
        disableErrorToast = disabled;
    }

    public void setResultContext(LoginContextImpl resultContext) {
        Check.d(resultContext != null);
        // Must be set before the chain runs, because each overridden getter dereferences
        // resultContext without a null check.
        this.resultContext = resultContext;
    }

    @Override
    public INavigator getNavigator() {
        return resultContext.getNavigator();
    }

    @Override
    public LoginRecord getLoginRecord() {
        return resultContext.getLoginRecord();
    }

    @Override
    public boolean isLoginTimed() {
        return resultContext.isLoginTimed();
    }

    @Override
    public long getLoginTime() {
        return resultContext.getLoginTime();
    }

    @Override
    public int getAccountType() {
        return resultContext.getAccountType();
    }

    private String getAccount() {

        // 1.1 取出登录请求信息中的账号
        // 1.2 登录请求信息可能为null
        LoginInfo loginInfo = getLoginParams();
        JSONObject resp = getResponseJson();
        String account = loginInfo != null ? loginInfo.getAccount() : null;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the ucid. optString
        // returns "" when the response has no ucid.
        if(TextUtils.isEmpty(account) && resp != null) {

            // 2.1 尝试从登录请求信息中取出账号失败,
            //     则从服务器返回的数据中取出UCID作为account
            account = resp.optString("ucid");
        }

        Check.d(StringUtil.isNotEmpty(account));
        return account;
    }

    @Override
    public JSONObject getResponseJson() {
        return resultContext.getResponseJson();
    }

    @Override
    public LoginInfo getLoginParams() {
        return resultContext.getLoginParams();
    }

    @Override
    public boolean handleSuccess() {

        // 1. 由前驱处理器处理
        if(super.handleSuccess()) {
            return true;
        }

        // 2. 重置画面请求首先是否显示登录对话框状态为false;
        //    清除用户登录状态.
        LoginSettings.getInstance().setForceShowLogin(false);

        // The reset comes first so that nothing from an earlier session survives; the flags are
        // then set on the cleared object.
        User.instance().reset();
        User.instance().setIsGuest(false);
        User.instance().setHasLogined(true);

        if (LoginType.OFFLINE == getAccountType()) {
            User.instance().setOfflineMode(true);
            // An offline login has no request account, so an empty account is saved together with
            // the type.
            LoginRecordManager.getInstance().saveLastLogin(getAccountType(), "");
        } else {
            LoginInfo reqInfo = getLoginParams();
            UCLog.debug("gamecenter", "", "公共登录响应流程Login Response," + reqInfo.toString());
            // getAccount prefers the request account and falls back to the response ucid.
            LoginRecordManager.getInstance().saveLastLogin(getAccountType(), getAccount());

            JSONObject respJson = getResponseJson();
            Check.d(respJson != null);
            if (respJson == null) {
                throw new RuntimeException("responseJson must not be null!");
            }

            String nickName = respJson.optString("nickName");
            String gameName = respJson.optString("gameName");
            AppEnvironment.setGameName(gameName);
            // optInt yields 0 when ucid is absent, and sid becomes null rather than empty when
            // missing.
            User.instance().setUCID(respJson.optInt("ucid"));
            User.instance().setSID(respJson.optString("sid", null));

            // 特殊处理与短信验证码登录相关集群码和服务票据字段!
            String st = respJson.optString("serviceTicket");
            if (StringUtil.isEmpty(st)) {
                // getServiceTicket reads the record from getLoginRecord, which this class
                // overrides. The fallback therefore comes from the result context's last record,
                // and it is null when that record is not a ServiceTicketHistory.
                st = getServiceTicket();
            }
            User.instance().setServiceTicket(st);

            String cluster = respJson.optString("clusterCode");
            if (StringUtil.isEmpty(cluster)) {
                cluster = getClusterCode();
            }
            User.instance().setClusterCode(cluster);

            User.instance().setNickName(nickName);
            int isNewAccount = respJson.optInt("isNewAccount", 0);
            // Only the value 1 marks a new account; an absent field defaults to 0 and so to false.
            boolean isNew = isNewAccount == 1;
            User.instance().setIsNew(isNew);
        }

        // 7.继续后续处理.
        return false;
    }

    /**
     * 处理登录失败的场景.
     * @return true表示已处理完毕,不再继续后续处理.
     */
    @Override
    public boolean handleFailure(int errorCode, String errorMsg) {

        if(super.handleFailure(errorCode, errorMsg)) {
            return true;
        }
        // 1. 登录失败,首选重置用户登录状态.
        User.instance().reset();

        Check.d(LoginType.OFFLINE != getAccountType(),
                "离线试玩模式不会有失败的情况");
        // Set before the switch, so every error code raises the flag, including codes that stop
        // the chain.
        LoginSettings.getInstance().setForceShowLogin(true);

        switch (errorCode) {
            // 放弃自动登录.
            case -11:
                UCLog.debug("Account", "", "放弃自动登录,准备进入手动登录.");
                // Returning true stops the chain here, so successors never see this failure and no
                // toast is shown.
                return true;
            // 请求参数错误
            case 10:
                if (!disableErrorToast) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(
                            errorMsg, "请求参数错误"));
                }
                // The break leads to return false, so successors still handle the failure after
                // the toast.
                break;
            // 账号或密码错误
            case 101:
            case 102:
                if (!disableErrorToast) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(
                            errorMsg, "账号或密码错误，请重新输入"));
                }
                break;
            case 13: {
                //需图片验证
                String account = getLoginParams().getAccount();
                // Returning true keeps successors from handling the failure while the captcha page
                // is shown.
                navigateToCaptcha(account);
                return true;
            }
            //图片验证码错误
            case 12: {
                if (!disableErrorToast) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(
                            errorMsg, "验证码输入错误，请重新输入"));
                }
                String account = getLoginParams().getAccount();
                navigateToCaptcha(account);
                return true;
            }
            //手机验证码登陆 : 验证码错误
            case 134:
                if (!disableErrorToast) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(
                            errorMsg, "验证失败，请重新输入密码！"));
                }
                break;
            case 133:
                Check.d(false);
                // No toast is shown for this code, and the failure still continues down the chain.
                break;
            default:
                if (!disableErrorToast) {
                    AppContextHelper.toast(StringUtil.ensureNotEmpty(
                            errorMsg, "请求失败！"));
                }
                break;
        }

        return false;
    }


    private void navigateToCaptcha(String account) {

        UCLog.debug("", "", "公共登录响应流程,跳转图片验证码:" + account);

        JSONObject jsonObject = getResponseJson();
        // optString gives empty strings when the response carries no captcha fields.
        String captchaId = jsonObject.optString("captchaId");
        String captchaImage = jsonObject.optString("captchaImage");

        Params params = Params.obtain();
        params.put(5013, getAccountType())
                .put(5039, account)
                .put(5109, captchaId)
                .put(5040, captchaImage);
        getNavigator().goForward(CaptchaViewModel.class, params);
        // The Params object goes back to its pool right after goForward returns, so it must not be
        // kept past that call.
        params.recycle();
    }
}
