/*
 * Login-chain step that stores local records after a successful login response, unless the
 * inherited handler already dealt with it. It stamps any existing ServiceTicketHistory as updated
 * and merges it through updateRecord for the current account and account type. It then saves that
 * history and a GameLoginRecord linking the account to the game name. Failures are passed to the
 * superclass and always report true.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.login;

import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.model.GameLoginRecord;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.AbstractLoginHandler;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.ChainHandler;
import cn.uc.gamesdk.sa.plugin.root.env.AppEnvironment;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;

public class LoginResponseHandler extends AbstractLoginHandler {

    public LoginResponseHandler(ChainHandler prevHandler) {
        super(prevHandler);
    }

    @Override
    public boolean handleSuccess() {
        if (super.handleSuccess()) {
            return true;
        }

        UCLog.debug("", "", "登录响应流程Login Resonse");
        ServiceTicketHistory stHistory = (ServiceTicketHistory) getLoginRecord();
        String account = getLoginParams().getAccount();

        if (stHistory != null) {
            // markUpdated sets status "U" and the current time before updateRecord merges the
            // record; a null record skips this and is handled by updateRecord.
            stHistory.markUpdated();
        }

        stHistory = updateRecord(stHistory, account, getAccountType());
        LoginRecordManager.getInstance().updateHistory(stHistory);

        GameLoginRecord record = GameLoginRecord.create(getLoginParams().getAccount(), AppEnvironment.getGameName());
        LoginRecordManager.getInstance().updateRecord(record);
        // The success path reports false after saving, unlike the early return above.
        return false;
    }

    @Override
    public boolean handleFailure(int errorCode, String errorMsg) {
        if (super.handleFailure(errorCode, errorMsg)) {
            return true;
        }

        // The result is true whether or not the superclass handled the failure.
        return true;
    }
}
