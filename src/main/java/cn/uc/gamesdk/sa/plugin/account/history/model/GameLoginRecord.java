/*
 * Describes one row of the "ucid_game" table, which links an account to the game it logged into
 * and the time of that login. The @Column annotations map each field to the column named by the
 * constants above, and recordId is the auto-increment id. create fills a new row from the given
 * account and game name, the current game id from AppEnvironment and the current time. The record
 * keeps no password.
 */
package cn.uc.gamesdk.sa.plugin.account.history.model;

import cn.uc.gamesdk.sa.plugin.root.env.AppEnvironment;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Column;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.TableName;

/**账户与游戏关联的历史登录记录。
 */
@TableName("ucid_game")
public class GameLoginRecord implements LoginRecord {
	
	/** _id */
	public static final String _ID = "_id";
	/**游戏ID*/
	public static final String GAME_ID = "game_id";
	/**游戏名*/
	public static final String GAME_NAME = "game_name";
	/**账户名*/
	public static final String ACCOUNT = "account";
	/**最后登录时间*/
	public static final String LAST_LOGIN_TIME = "last_login_time";
	
	/**记录唯一索引。*/
	@Column(name = _ID, id = true, autoIncrease = true)
	private int recordId;
	/**游戏ID。*/
	@Column(name = GAME_ID)
	private int gameId;
	/**游戏名。*/
	@Column(name = GAME_NAME)
	private String gameName;
	/**账户名。*/
	@Column(name = ACCOUNT)
	private String account;
	/**最后登录时间。*/
	@Column(name = LAST_LOGIN_TIME)
	private long lastLoginTime;

	/**创建登录记录。
	 * @param account 账户名。
	 * @param gameName 游戏名。
	 * @return 新建记录对象。
	 */
	public static GameLoginRecord create(String account, String gameName) {
		// recordId stays at its default of 0 here; the annotation marks it as the auto-increment
		// id column for the table to assign.
		GameLoginRecord info = new GameLoginRecord();
		info.account = account;
		// The game id comes from the running environment, not from a parameter, so the record
		// always belongs to the current game.
		info.gameId = AppEnvironment.getGameId();
		info.gameName = gameName;
		// Milliseconds since the epoch. setLastLoginTime can later overwrite this value when the
		// same account logs in again.
		info.lastLoginTime = System.currentTimeMillis();
		return info;
	}
	
	@Override
	public String getAccount() {
		return account;
	}
	
	@Override
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * @return 游戏ID
	 */
	public int getGameId() {
		return gameId;
	}

	/**
	 * @return 游戏名
	 */
	public String getGameName() {
		return gameName;
	}

	@Override
	public long getLastLoginTime() {
		return lastLoginTime;
	}
	
	@Override
	public void setLastLoginTime(long timeMill) {
		this.lastLoginTime = timeMill;
	}

	@Override
	public String getPassword() {
		// This row type has no password column, so the method passes false to Check.d and always
		// returns null.
		Check.d(false, "Not used.");
		return null;
	}
}
