package cn.uc.gamesdk.sa.plugin.account.history.model;

/**登录记录的定义。
 */
public interface LoginRecord {
	/**设置最后登录时间。*/
	void setLastLoginTime(long timeMills);
	
	/**获取最后登录时间。*/
	long getLastLoginTime();

	/**获取账户名*/
	String getAccount();
	
	/**获取密码*/
	String getPassword();
	
	/**设置账户名*/
	void setAccount(String account);
}
