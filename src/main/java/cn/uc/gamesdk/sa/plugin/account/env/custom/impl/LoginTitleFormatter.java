/*
 * Greeting formatter that handles THIRD_PARTY logins itself and gives every other account type to
 * a new LoginStatusFormatter. For THIRD_PARTY, greetingFor picks a display name, using the
 * nickname or else the account, and stores it in a static field. greeting reads that field later,
 * so greetingFor must run first or the welcome falls back to the bare WELCOME_BACK text.
 */
package cn.uc.gamesdk.sa.plugin.account.env.custom.impl;

import cn.uc.gamesdk.sa.plugin.account.env.standard.LoginStatusFormatter;
import cn.uc.gamesdk.sa.plugin.account.gamecenter.GameCenterLoginParams;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.greeting.GreetingText;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;

public class LoginTitleFormatter implements GreetingText {

    /**
     * Written by greetingFor for type 703 and read by greeting. It is shared by all instances, so
     * the welcome bar's formatter greets with the name the login prompt's formatter found.
     */
    private static String displayName;

    @Override
    public CharSequence greetingFor(int accountType, LoginInfo loginParams) {
        CharSequence ret;
        switch (accountType) {
            case LoginType.THIRD_PARTY:
                // THIRD_PARTY callers must pass GameCenterLoginParams; another LoginInfo type
                // makes this cast throw ClassCastException, and null makes getNickName throw.
                GameCenterLoginParams gameCenterLoginParams = (GameCenterLoginParams) loginParams;
                displayName = gameCenterLoginParams.getNickName();
                if (StringUtil.isEmpty(displayName)) {
                    displayName = loginParams.getAccount();
                }
                // For example, nickname "Player" gives "Player, " followed by LOGGING_IN.
                ret = String.format("%s, %s", displayName, LOGGING_IN);
                break;
            default:
                ret = new LoginStatusFormatter().greetingFor(accountType, loginParams);
                break;
        }
        return ret;
    }

    @Override
    public CharSequence greeting(int accountType) {
        CharSequence ret;
        switch (accountType) {
            case LoginType.THIRD_PARTY:
                // Holds the name from the last THIRD_PARTY greetingFor call, even when another
                // instance made that call; a null or empty value means no name is shown.
                if (StringUtil.isEmpty(displayName)) {
                    ret = WELCOME_BACK;
                } else {
                    ret = String.format("%s, %s", displayName, WELCOME_BACK);
                }
                break;
            default:
                ret = new LoginStatusFormatter().greeting(accountType);
                break;
        }
        return ret;
    }

}
