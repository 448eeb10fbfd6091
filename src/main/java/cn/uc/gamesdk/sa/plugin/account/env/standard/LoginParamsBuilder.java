/*
 * Turns stored login records into LoginInfo request objects. build looks a record up by account
 * type, and buildForAccount looks one up by type plus account name. Both then pass the record to
 * create, which is the one place a LoginInfo is made. Every method returns null when no record is
 * found or when the type is neither ACCOUNT nor PHONE.
 */
package cn.uc.gamesdk.sa.plugin.account.env.standard;

import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfoFactory;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ClusterTicketRequest;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;

public class LoginParamsBuilder implements LoginInfoFactory {

    private static final String TAG = "LoginParamsBuilder";

    public LoginInfo buildDefault() {
        return build(LoginType.INVALID);
    }

    /**
     * 根据record构建LoginParams。
     */
    public LoginInfo build(int accountType) {
        LoginInfo ret = null;
        // INVALID means "unspecified": buildDefault passes it so that the last used account type
        // is used instead.
        if (accountType == LoginType.INVALID) {
            // fall back to the last used account type
            accountType = LoginRecordManager.getInstance().getAccountType();
        }
        // Checked again because the fallback value can itself be INVALID; in that case null is
        // returned without a record lookup.
        if (accountType != LoginType.INVALID) {
            LoginRecord history = LoginRecordManager.getInstance().getLoginRecord(accountType);
            if (history != null) {
                ret = create(accountType, history);
            }
        }
        return ret;
    }

    public LoginInfo buildForAccount(int accountType, String account) {
        LoginInfo ret = null;
        LoginRecord record = LoginRecordManager.getInstance().findLoginHistory(accountType,
                account);
        if (record != null) {
            ret = create(accountType, record);
        }
        return ret;
    }

    @Override
    public LoginInfo create(int accountType, LoginRecord history) {
        LoginInfo ret = null;
        switch (accountType) {
            case LoginType.ACCOUNT:
            case LoginType.PHONE:
                if (history != null) {
                    // Records of these two types are treated as ServiceTicketHistory; any other
                    // LoginRecord subtype would make this cast throw ClassCastException.
                    ServiceTicketHistory stHistory = (ServiceTicketHistory) history;
                    // A ClusterTicketRequest is what LoginMethodNameResolver maps to the
                    // service-ticket login method.
                    ret = new ClusterTicketRequest(history.getAccount(),
                            stHistory.getServiceTicket(), stHistory.getClusterCode());
                }
                break;
            default:
                // Unsupported types reach Check.d with false, and if that call returns, the method
                // yields null.
                Check.d(false, "Invalid account type : " + accountType);
                break;
        }
        return ret;
    }
}
