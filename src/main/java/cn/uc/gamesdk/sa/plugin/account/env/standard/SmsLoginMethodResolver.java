/*
 * Adds an SMS-code login method for PHONE on top of the base resolver. The base mapping wins
 * whenever it returns a name, so a PHONE login carrying a ClusterTicketRequest still uses the
 * service-ticket method. Only when the base result is empty does the account type decide.
 */
package cn.uc.gamesdk.sa.plugin.account.env.standard;

import cn.uc.gamesdk.sa.plugin.account.env.base.LoginMethodNameResolver;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;

public class SmsLoginMethodResolver extends LoginMethodNameResolver {

    @Override
    public String resolveLoginMethod(int accountType, LoginInfo loginParams) {
        String ret = super.resolveLoginMethod(accountType, loginParams);
        if (StringUtil.isEmpty(ret)) {
            switch (accountType) {
                case LoginType.PHONE:
                    ret = "sgaccount.loginWithSmsCode";
                    break;
                default:
                    // Any other type reaches Check.d with false and keeps the empty string, for
                    // example ACCOUNT with null params.
                    Check.d(false, "Invalid account type:" + accountType);
                    break;
            }
        }
        return ret;
    }
}
