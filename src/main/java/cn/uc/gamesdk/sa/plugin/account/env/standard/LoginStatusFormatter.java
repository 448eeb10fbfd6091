/*
 * Builds the "logging in" and welcome texts for ACCOUNT and PHONE logins, plus a fixed offline
 * message. Whenever no text is produced it falls back to the LOGGING_IN or WELCOME_BACK constant.
 * greetingFor uses the account of the LoginInfo being logged in. greeting uses
 * LoginRecordManager's last account and picks WELCOME or WELCOME_BACK depending on whether the
 * current User is new.
 */
package cn.uc.gamesdk.sa.plugin.account.env.standard;

import android.text.TextUtils;

import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.greeting.GreetingText;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;

public class LoginStatusFormatter implements GreetingText {

    @Override
    public CharSequence greetingFor(int accountType, LoginInfo loginParams) {
        CharSequence ret = null;
        switch (accountType) {
            case LoginType.ACCOUNT:
            case LoginType.PHONE:
                ret = formatLoginMessage(loginParams);
                break;
            case LoginType.OFFLINE:
                ret = "离线登录中...";
                break;
            default:
                break;
        }
        // Covers both unknown types and the null that formatLoginMessage returns when the account
        // is empty.
        if (TextUtils.isEmpty(ret)) {
            ret = LOGGING_IN;
        }
        return ret;
    }

    public CharSequence formatLoginMessage(LoginInfo loginParams) {
        // loginParams must be non-null here, because greetingFor passes it through without a
        // check.
        String account = loginParams.getAccount();
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        return String.format("%s, %s", account, LOGGING_IN);
    }

    public CharSequence formatWelcomeMessage() {
        String account = LoginRecordManager.getInstance().getLastAccount();
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // For account "player1", a new user gets "player1, " plus WELCOME and a returning user
        // gets "player1, " plus WELCOME_BACK.
        String welcome = ((User.instance().isNew() ? WELCOME : WELCOME_BACK));
        return String.format("%s, %s", account, welcome);
    }

    @Override
    public CharSequence greeting(int accountType) {
        CharSequence ret = null;
        switch (accountType) {
            case LoginType.ACCOUNT:
            case LoginType.PHONE:
                ret = formatWelcomeMessage();
                break;
            default:
                break;
        }
        // Catches other account types and the null from formatWelcomeMessage when there is no last
        // account.
        if (TextUtils.isEmpty(ret)) {
            ret = WELCOME_BACK;
        }
        return ret;
    }

}
