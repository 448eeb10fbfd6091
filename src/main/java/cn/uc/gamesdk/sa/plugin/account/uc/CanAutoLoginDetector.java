/*
 * Decides from stored settings and the last login record whether login may happen automatically.
 * canAutoLogin reads LoginSettings and LoginRecordManager and caches the last record, which
 * getLoginRecord returns, so it must run first. The static creator lets another factory replace
 * the default constructor behind create().
 */
package cn.uc.gamesdk.sa.plugin.account.uc;

import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.LoginSettings;
import cn.uc.gamesdk.sa.plugin.account.history.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;

/**
 * 检测是否可以自动登录.
 * 
 */
public class CanAutoLoginDetector {

    public static interface Creator {
        CanAutoLoginDetector create();
    }

    private static Creator creator = new Creator() {
        @Override
        public CanAutoLoginDetector create() {
            return new CanAutoLoginDetector();
        }
    };

    /**
     * Replaces the factory used by every later create() call.
     */
    public static void setCreator(Creator creator) {
        CanAutoLoginDetector.creator = creator;
    }

    public static CanAutoLoginDetector create() {
        return creator.create();
    }

    private static final String TAG = "CanAutoLoginDetector";

    protected CanAutoLoginDetector() {
    }

    private LoginRecord loginRecord;

    /**
     * 判断是否可以自动登录.
     * 
     * @return true : 可以自动登录.
     */
    public boolean canAutoLogin() {
    	boolean forceManual = LoginSettings.getInstance().isForceShowLogin();
        if (forceManual) {
            UCLog.debug(TAG, "", "force manual.");
        }
        // 非强制手动登录时: 有上次登录记录且USERCENTER配置了可以自动登录, 或上次账号类型为720.
        
        boolean ucAutoLoginConfiged = LoginSettings.getInstance().isAutoLogin();
        if(!ucAutoLoginConfiged){
            UCLog.debug(TAG, "", "UserCenter disallow auto login.");
        } 
    	loginRecord = LoginRecordManager.getInstance().getLastLoginRecord();
    	boolean hasLoginRecord = (loginRecord != null);
    	int accountType = LoginRecordManager.getInstance().getAccountType();
    	// Forced manual login wins over everything. Otherwise the result is true when auto-login
    	// is configured and a record exists, or when the last account type is LoginType.OFFLINE
    	// even with no record. For example, forceManual false, auto-login off and type OFFLINE
    	// gives true.
    	return !forceManual && ((ucAutoLoginConfiged&&hasLoginRecord) || (accountType== LoginType.OFFLINE));
    }

    /**
     * Null until canAutoLogin has run, and also when no last record exists.
     */
    public LoginRecord getLoginRecord() {
        return loginRecord;
    }

}
