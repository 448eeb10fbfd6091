/*
 * Keeps the last login's type and account in Prefs, and queries two table sets from
 * AccountDatabase: game login records and service-ticket histories. Reads and counts use only the
 * first table of a set, while updates and deletes loop over every table. The singleton is built
 * lazily and loads the prefs once. saveLastLogin and clearLastLogin keep the in-memory copy in
 * step with Prefs. findLoginHistory links the two sides by filling an empty account from the saved
 * last account when the type matches.
 */
package cn.uc.gamesdk.sa.plugin.account.history;

import android.text.TextUtils;

import cn.uc.gamesdk.sa.plugin.account.history.model.AccountDatabase;
import cn.uc.gamesdk.sa.plugin.account.history.model.GameLoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.collection.CollectionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.settings.Prefs;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录记录管理器
 * 
 * 保存上次登录的账号，登录方式； 保存登录过的账号信息；
 *
 */
public class LoginRecordManager {

    private static final int NONE = 0;
    private static final String TAG = LoginRecordManager.class.getSimpleName();

    /**
     * accountType mirrors the saved type pref; lastAccount is loaded only when that type is valid,
     * otherwise it stays at its current value, initially "".
     */
    private int accountType;
    private String lastAccount = "";

    private LoginRecordManager(){
        load();
    }

    /**
     * Holder idiom: INSTANCE, and the Prefs read in the constructor, happen on the first
     * getInstance call, guarded by JVM class initialization.
     */
    private static class LoginRecordManagerHolder{
        private static LoginRecordManager INSTANCE = new LoginRecordManager();
    }

    public static LoginRecordManager getInstance(){
        return LoginRecordManagerHolder.INSTANCE;
    }

    private void load() {
        this.accountType = Prefs.get("cn.uc.gamesdk.useraccounttype", LoginType.INVALID);
        if(accountType != LoginType.INVALID) {
            this.lastAccount = Prefs.get("cn.uc.gamesdk.lastLoginAccount", "");
        }
    }

    public boolean isEmpty(){
        return lastAccount == null || lastAccount.isEmpty();
    }

    public int getAccountType() {
        return accountType;
    }

    public String getLastAccount() {
        return lastAccount;
    }

    /**
     * Each pref is written only when its value changes; a null account is held in memory as "".
     */
    public void saveLastLogin(int accountType, String account) {
        if(this.accountType != accountType) {
            this.accountType = accountType;
            Prefs.put("cn.uc.gamesdk.useraccounttype", accountType);
        }
        
        if(!this.lastAccount.equals(account)) {
        	this.lastAccount = account == null ? "" : account;
        	Prefs.put("cn.uc.gamesdk.lastLoginAccount", account);
        }
    }

    /**
     * 获取指定的登录记录
     *
     * @param account 待查账号
     * @return 返回登录记录
     */
    public GameLoginRecord findByAccount(String account){
        // Capacity 1 because only the head is returned; null when no record matches.
        List<GameLoginRecord> records = new ArrayList<>(1);
        AccountDatabase.getInstance().getGameRecordTables()[0]
                .where("account", "==", account)
                .query(records);
        return records.isEmpty() ? null : CollectionUtil.head(records);
    }

    /**
     * 查询所有的登录记录
     */
    public List<GameLoginRecord> listAllRecords() {
        // Newest login first; an empty result is returned as null, not as an empty list.
        List<GameLoginRecord> records = new ArrayList<>();
        AccountDatabase.getInstance().getGameRecordTables()[0]
                .select()
                .orderByDesc("last_login_time")
                .query(records);
        return records.isEmpty() ? null : records;
    }

    public void updateRecord(GameLoginRecord record){
        for(Table<GameLoginRecord> table : AccountDatabase.getInstance().getGameRecordTables()){
            // Matches on both account and game id, so rows for the same account under another game
            // stay untouched.
            table.where("account", "==", record.getAccount())
                 .and("game_id", "==", record.getGameId())
                 .updateForcibly(record);
        }
    }

    public void deleteByAccount(String account){
        for(Table<GameLoginRecord> table : AccountDatabase.getInstance().getGameRecordTables()){
            // Removes the account's rows for every game in every table.
            table.where("account", "==", account).delete();
        }
    }

    public ServiceTicketHistory findHistory(String account, int type) {
       return findHistory(account, type, null);
    }

    public ServiceTicketHistory findHistory(String account, int category, String subCategory) {
        ServiceTicketHistory history = null;
        // An empty account returns null without querying; an empty subCategory drops that filter
        // through andIf.
        if(!StringUtil.isEmpty(account)){
            List<ServiceTicketHistory> temp = new ArrayList<>(1);
            AccountDatabase.getInstance().getAccountTables()[0]
                    .where("account", "==", account)
                    .and("category", "==", category)
                    .andIf(!StringUtil.isEmpty(subCategory), "sub_category", "==", subCategory)
                    .top(temp, 1);
            history = temp.isEmpty() ? null : CollectionUtil.head(temp);
        }

        return history;
    }

    public int countPhoneHistory(){
        // Counts every phone row in the first table, including rows with status "D" that
        // listPhoneHistory leaves out.
        return  AccountDatabase.getInstance().getAccountTables()[0]
                .where("category", "==", LoginType.PHONE)
                .count();
    }

    /**
     * 检索手机号登录的历史记录
     */
    public List<ServiceTicketHistory> listPhoneHistory(){
        List<ServiceTicketHistory> accounts = new ArrayList<>();
        AccountDatabase.getInstance().getAccountTables()[0]
                .where("status", "!=", "D")
                .and("category", "==", LoginType.PHONE)
                .orderByDesc("last_login_time")
                .query(accounts);

        // Rows that are null or have an empty account are removed after the query.
        CollectionUtil.removeIf(accounts, new CollectionUtil.Predicate<ServiceTicketHistory>() {
            @Override
            public boolean test(ServiceTicketHistory record) {
                return record == null || StringUtil.isEmpty(record.account);
            }
        });
        return accounts;
    }

    public void clearHistory(String account){
        // The phone record is reset in place and written back rather than deleted.
        ServiceTicketHistory record = findHistory(account, LoginType.PHONE, null);
        if(record != null) {
            record.reset();
            updateHistory(record);
        }
    }

    public boolean deleteHistory(String account){
        return deleteByCategory(account, LoginType.PHONE);
    }

    private boolean deleteByCategory(String account, int category){
        return deleteRecords(account, category, null);
    }

    private boolean deleteRecords(String account, int category, String subCategory){
        // Starts true and is ANDed per table, so the result is true only when every table deleted
        // at least one row. E.g. with two tables where only the first matches, it returns false.
        boolean modified = true;
        for(Table<ServiceTicketHistory> table : AccountDatabase.getInstance().getAccountTables()) {
            int n = table.where("category", "==", category)
                    .andIf(!StringUtil.isEmpty(account), "account", "==", account)
                    .andIf(!StringUtil.isEmpty(subCategory), "sub_category", "==", subCategory)
                    .delete();

            modified &= n > 0;
        }
        return modified;
    }

    public ServiceTicketHistory findLatestByCategory(int category) {
        return findLatest(category, null);
    }

    private ServiceTicketHistory findLatest(int category, String subCategory){
        List<ServiceTicketHistory> temp = new ArrayList<>(1);
        // Returns the newest row of the category with a non-zero last_login_time and a status
        // other than "D".
        AccountDatabase.getInstance().getAccountTables()[0]
                .where("last_login_time", "!=", 0)
                .and("status", "!=", "D")
                .andIf(!StringUtil.isEmpty(subCategory), "sub_category", "==", subCategory)
                .and("category", "==", category)
                .orderByDesc("last_login_time")
                .top(temp, 1);
        return temp.isEmpty() ? null : CollectionUtil.head(temp);
    }

    public ServiceTicketHistory findLatestByAccount(int category, String account) {
        List<ServiceTicketHistory> temp = new ArrayList<>(1);
        // Same filters as findLatest, but keyed by account; an empty account drops that filter and
        // yields the newest row of the whole category.
        AccountDatabase.getInstance().getAccountTables()[0]
                .where("last_login_time", "!=", 0)
                .and("status", "!=", "D")
                .andIf(!StringUtil.isEmpty(account), "account", "==", account)
                .and("category", "==", category)
                .orderByDesc("last_login_time")
                .top(temp, 1);
        return temp.isEmpty() ? null : CollectionUtil.head(temp);
    }

    public void updateHistory(ServiceTicketHistory record){
        Table<ServiceTicketHistory>[] tables = AccountDatabase.getInstance().getAccountTables();
        Check.d(record != null && record.isComplete());
        if(record == null){
            UCLog.warn(TAG, "updateServiceTicketLoginHistory", "record is not persistable, record:" + record);
        }else {
            // Each table's row is matched by account, category and, when set, subCategory, and
            // overwritten with the record.
            for(Table<ServiceTicketHistory> table : tables) {
                table.where("account", "==", record.account)
                        .and("category", "==", record.category)
                        .andIf(!StringUtil.isEmpty(record.subCategory), "sub_category", "==", record.subCategory)
                        .updateForcibly(record);
            }
        }
    }

    /**
     * 获取上次登录记录
     */
    public LoginRecord findLoginHistory(int type, String account){
        LoginRecord record = null;
        // An empty account falls back to the saved one only when the type equals the saved type.
        // E.g. with saved type 3 and account "a", findLoginHistory(3, null) searches "a".
        // findLoginHistory(0, null) instead returns the newest row of category 0 for any account.
        if(getAccountType() == type && TextUtils.isEmpty(account)) {
            account = getLastAccount();
        }
        // Types without a case here, such as OFFLINE, return null.
        switch(type){
            case LoginType.PHONE:
                record = findLatestByAccount(LoginType.PHONE, account);
                break;
            case LoginType.THIRD_PARTY:
                // Unlike the other cases, this lookup applies neither the time ordering nor the
                // status filter.
                record = findHistory(account, LoginType.THIRD_PARTY);
                UCLog.debug("gamecenter", "","获取上次游戏中心第三方登录的记录" + record);
                break;
            case LoginType.ACCOUNT:
                record = findLatestByAccount(LoginType.ACCOUNT, account);
                break;
        }

        return record;
    }

    public void clearLastLogin() {
        // Only the type key is removed before reloading; the stored last-account key is kept.
        Prefs.remove("cn.uc.gamesdk.useraccounttype");
        load();
    }

    /**
     * 获取上次登录的type类型的登录信息
     */
    public LoginRecord getLoginRecord(int type) {
        return findLoginHistory(type, null);
    }

    /**
     * 获取上次登录的信息
     */
    public LoginRecord getLastLoginRecord() {
        LoginRecord result;
        int type = getAccountType();
        String account = getLastAccount();
        // Requires both a valid saved type and a non-empty saved account before any table is
        // queried.
        if(type == LoginType.INVALID || StringUtil.isEmpty(account)){
            UCLog.debug("LoginRecord", "","There is no login record before.");
            result = null;
        }else{
            result = findLoginHistory(type, account);
        }
        return result;
    }

    /**
     * 是否首次激活
     */
    public boolean isFirstLaunch() {
        // First launch means the setAppLogined key has never been written; markAppLogined stores a
        // placeholder whose presence is all that is checked.
        return Prefs.get("setAppLogined", null) == null;
    }

    /**
     * 是否游客：首次激活且没有手机号登录记录
     */
    public boolean isGuest() {
        // A guest is a first launch with no phone rows at all, deleted-status rows included.
        boolean existPhoneHistory = getInstance().countPhoneHistory() != 0;
        return isFirstLaunch() && !existPhoneHistory;
    }

    public void markAppLogined() {
        Prefs.put("setAppLogined", "valueIsNotImportant,AllINeedIsJustNotEmpty");
    }
}
