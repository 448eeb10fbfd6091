/*
 * Sends one statistic per call, each under a fixed business id. reportLoginFrom sends the login
 * source string, the boolean reports send 1 for true and 0 for false, and reportResponse attaches
 * a network response.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import cn.uc.gamesdk.sa.plugin.utils.lib.log.StatInfo;
import cn.uc.gamesdk.sa.plugin.utils.lib.network.ok.Response;

public class LoginStatReporter {
    public static void reportLoginFrom(String from) {
        StatInfo.obtain()
                .setBizId(12000101L)
                .setBizResult(from)
                .send();
    }

    public static void reportResponse(Response response) {
        StatInfo.obtain()
                .setBizId(12000304L)
                .setBizResponse(response)
                .send();
    }

    public static void reportCanAutoLogin(boolean can) {
        StatInfo.obtain()
                .setBizId(12000401L)
                .setBizResult(can ? 1 : 0)
                .send();
    }

    public static void reportSameAccount(boolean sameAccount) {
        StatInfo.obtain()
                .setBizId(12000501L)
                .setBizResult(sameAccount ? 1 : 0)
                .send();
    }

    public static void reportSwitchShown() {
        StatInfo.obtain()
                .setBizId(12000602L)
                .send();
    }

    /**
     * A game center choice is reported as 2, while continue and offline are both reported as 1.
     */
    public static void reportSelection(int selection) {
        StatInfo.obtain()
                .setBizId(12000701L)
                .setBizResult(selection == LoginSwitchViewModel.SELECT_GAME_CENTER ? 2 : 1)
                .send();
    }
}
