/*
 * Keeps the login-history tables for two SQLite databases from SDKDatabase as one shared instance:
 * slot 0 of each array is built on the internal database and slot 1 on the external one. It holds
 * one table array for GameLoginRecord rows and one for ServiceTicketHistory rows. The instance and
 * its tables are created once, on the first getInstance call. Callers that write both databases
 * together should call beginTransaction and then finishTransaction, which commits on both
 * databases or ends without the success mark.
 */
package cn.uc.gamesdk.sa.plugin.account.history.model;

import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.SDKDatabase;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Database;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.NoTableDefineError;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Table;

/** 使用数据库保存用户登录账户。
 *
 */
public class AccountDatabase {
	/** 单例的数据结构 */
	private static class InstanceHolder {
		/**
		 * Built when the holder class is first loaded, which happens on the first getInstance
		 * call, so initTables runs once.
		 */
		private static AccountDatabase INSTANCE = new AccountDatabase();
	}
	
	/**
	 * If a table constructor throws in initTables, that slot and every later one stay null, so
	 * callers must check each entry.
	 */
	private Table<GameLoginRecord>[] gameRecordTables = (Table<GameLoginRecord>[])new Table[2];
	private Table<ServiceTicketHistory>[] accountTables = (Table<ServiceTicketHistory>[])new Table[2];

	private AccountDatabase() {
		initTables();
	}
	
	@SuppressWarnings("unchecked")
	private void initTables() {
		try {
			final Database iDB = SDKDatabase.instance().getInternal();
			final Database eDB = SDKDatabase.instance().getExternal();
			
			// The internal tables are built before the external ones, so a failure on the external
			// database still leaves slot 0 of both arrays filled.
			gameRecordTables[0] = new Table<GameLoginRecord>(iDB, GameLoginRecord.class);
			accountTables[0] = new Table<ServiceTicketHistory>(iDB, ServiceTicketHistory.class);
			
			gameRecordTables[1] = new Table<GameLoginRecord>(eDB, GameLoginRecord.class);
			accountTables[1] = new Table<ServiceTicketHistory>(eDB, ServiceTicketHistory.class);
		} catch (IllegalArgumentException e) {
			Check.d(e);
		} catch (NoTableDefineError e) {
			Check.d(e);
		}
	}
	
	/** 获取类单例。*/
	public static AccountDatabase getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	/**开启一个事务。*/
	public void beginTransaction() {
		try {
			// The internal database is opened first and the external one second; every call must
			// be paired with finishTransaction.
			SDKDatabase.instance().getInternal().getInternalWriteDB().beginTransaction();
			SDKDatabase.instance().getExternal().getInternalWriteDB().beginTransaction();
		} catch (Throwable t) {
			Check.d(t);
		}
	}
	
	/**结束一个事务。*/
	public void finishTransaction(boolean succ) {
		try {
			// The success mark is set only when succ is true, so finishTransaction(false) just
			// ends both transactions without marking them successful.
			if (succ) {
				SDKDatabase.instance().getInternal().getInternalWriteDB().setTransactionSuccessful();
				SDKDatabase.instance().getExternal().getInternalWriteDB().setTransactionSuccessful();
			}
			
			SDKDatabase.instance().getInternal().getInternalWriteDB().endTransaction();
			SDKDatabase.instance().getExternal().getInternalWriteDB().endTransaction();
		} catch (Throwable t) {
			Check.d(t);
		}
	}

	/**
	 * Returns the field array itself, so changes made by a caller to a slot are seen by every user
	 * of the instance.
	 */
	public Table<GameLoginRecord>[] getGameRecordTables() {
		return gameRecordTables;
	}

	public Table<ServiceTicketHistory>[] getAccountTables() {
		return accountTables;
	}
}
