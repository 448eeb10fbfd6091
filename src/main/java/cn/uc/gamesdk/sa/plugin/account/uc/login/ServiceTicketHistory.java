/*
 * Row type for the "st_history" SQLite table, holding one account's cluster code and service
 * ticket with a status letter and a last-login time. fromResponse builds a row from a server JSON
 * reply and falls back to the ucid as the account name; create applies the required-field checks
 * and stamps status "A". updateServiceTicket and markUpdated set status "U", and reset sets "D",
 * which isValid treats as invalid; each of these refreshes the time. Through LoginRecord, the
 * ticket pair is exposed as the password "clusterCode|serviceTicket".
 */
package cn.uc.gamesdk.sa.plugin.account.uc.login;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.model.Verifiable;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Column;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.TableName;

import org.json.JSONObject;

@TableName("st_history")
public class ServiceTicketHistory implements Verifiable, LoginRecord {

    private static final String TAG = ServiceTicketHistory.class.getSimpleName();

    public static final int NO_ID = -1;

    public static final String _ID = "_id";

    public static final String CATEGORY = "category";

    public static final String UCID = "ucid";

    public static final String SUB_CATEGORY_COLUMN = "sub_category";

    public static final String NICK_NAME_COLUMN = "nick_name";

    public static final String SERVICE_TICKET_COLUMN = "service_ticket";

    public static final String CLUSTER_CODE_COLUMN = "cluster_code";

    public static final String IS_RANDOM_PASSWORD_COLUMN = "is_random_password";

    public static final String LAST_LOGIN_TIME_COLUMN = "last_login_time";

    public static final String STATUS = "status";

    public static final String ACCOUNT_COLUMN = "account";

    /**
     * Auto-incremented primary key for the table.
     */
    @Column(autoIncrease = true, id = true, name = _ID)
    public int id;

    @Column(name = CATEGORY)
    public int category;

    @Column(name = UCID)
    public int ucid;

    @Column(name = SUB_CATEGORY_COLUMN)
    public String subCategory;

    @Column(name = NICK_NAME_COLUMN)
    public String nickName;

    @Column(name = SERVICE_TICKET_COLUMN)
    public String serviceTicket;

    @Column(name = CLUSTER_CODE_COLUMN)
    public String clusterCode;

    /**
     * create and fromResponse leave this at false.
     */
    @Column(name = IS_RANDOM_PASSWORD_COLUMN)
    public boolean randomPassword = false;

    @Column(name = LAST_LOGIN_TIME_COLUMN)
    public long lastLoginTime;

    /**
     * Status letters in use: "A" from create, "U" from updates, "D" from reset.
     */
    @Column(name = STATUS)
    public String status = "A";

    @Column(name = ACCOUNT_COLUMN)
    public String account;

    /**
     * The only instance field without a Column annotation.
     */
    private String remark;

    public static ServiceTicketHistory fromResponse(String accountOrNickName, int category, JSONObject data) {
        // A missing "ucid" reads as 0 and missing strings read as "". For example, an empty
        // accountOrNickName with ucid 12345 gives the account "12345".
        int ucid = data.optInt("ucid");
        String account = StringUtil.isEmpty(accountOrNickName) ? String.valueOf(ucid) : accountOrNickName;
        String clusterCode = data.optString("clusterCode");
        String serviceTicket = data.optString("serviceTicket");
        return create(account, ucid, category, clusterCode, serviceTicket);
    }

    public static ServiceTicketHistory create(String account, int ucid, int category, String clusterCode,
            String serviceTicket) {
        // Preconditions: account, clusterCode and serviceTicket must all be non-empty, so a reply
        // lacking either ticket field fails these checks.
        Check.isTrue(!StringUtil.isEmpty(account));
        Check.isTrue(!StringUtil.isEmpty(clusterCode));
        Check.isTrue(!StringUtil.isEmpty(serviceTicket));

        ServiceTicketHistory stHistory = new ServiceTicketHistory();
        stHistory.account = account;
        stHistory.ucid = ucid;
        stHistory.category = category;
        stHistory.clusterCode = clusterCode;
        stHistory.serviceTicket = serviceTicket;
        stHistory.lastLoginTime = System.currentTimeMillis();
        stHistory.status = "A";
        return stHistory;
    }

    public boolean updateServiceTicket(String clusterCode, String serviceTicket) {
        // Both values must be non-empty; otherwise the fields, status and time stay as they were,
        // a warning is logged and false is returned.
        if (StringUtil.isNotEmpty(clusterCode, serviceTicket)) {
            this.clusterCode = clusterCode;
            this.serviceTicket = serviceTicket;

            this.status = "U";
            this.lastLoginTime = System.currentTimeMillis();
            return true;
        }

        UCLog.warn(TAG, "updateST",
                String.format("clusterCode or serviceTicket is empty, clusterCode: %s, serviceTicket: %s", clusterCode,
                        serviceTicket));
        return false;
    }

    // False once the record is marked with the "D" status
    @Override
    public boolean isValid() {
        return !"D".equals(status);
    }

    @Override
    public void reset() {
        // A soft delete: the row is kept but marked "D", so isValid returns false, and the time
        // records when that happened.
        this.status = "D";
        this.lastLoginTime = System.currentTimeMillis();
    }

    public void markUpdated() {
        this.status = "U";
        this.lastLoginTime = System.currentTimeMillis();
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getPassword() {
        // For example, clusterCode "c1" and serviceTicket "t9" give "c1|t9"; if either is empty
        // the result is "".
        return StringUtil.isNotEmpty(clusterCode, serviceTicket) ? clusterCode + "|" + serviceTicket : "";
    }

    @Override
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public void setLastLoginTime(long time) {
        this.lastLoginTime = time;
    }

    /**
     * Unlike getPassword, this also requires a non-empty account.
     */
    public boolean isComplete() {
        return StringUtil.isNotEmpty(account, clusterCode, serviceTicket);
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public String getClusterCode() {
        return clusterCode;
    }

    public int getUCID() {
        return ucid;
    }

    @Override
    public String toString() {
        StringBuffer stBuffer = new StringBuffer();
        // Lists account, ucid, cluster code, ticket and category; status, times and nick name are
        // not included.
        stBuffer.append("[").append("mAccount:").append(account).append(",").append("ucid:").append(ucid).append(",")
                .append("mClusterCode").append(clusterCode).append(",").append("mServiceTicket")
                .append(serviceTicket).append("mCategory").append(category).append("]");
        return stBuffer.toString();
    }
}
