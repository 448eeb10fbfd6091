package cn.uc.gamesdk.sa.plugin.account.env.base;

import cn.uc.gamesdk.sa.plugin.account.gamecenter.GameCenterLoginParams;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ClusterTicketRequest;

public class LoginMethodNameResolver {

    /**
     * Never returns null; an empty string means no method matched. Only ClusterTicketRequest and
     * GameCenterLoginParams params map to a method here.
     */
    public String resolveLoginMethod(int accountType, LoginInfo loginParams) {
        String ret = "";
        if (loginParams == null) {
            return ret;
        }
        if (loginParams instanceof ClusterTicketRequest || loginParams instanceof GameCenterLoginParams) {
            ret = "sgaccount.loginWithServiceTicket";
        }
        return ret;
    }
}
