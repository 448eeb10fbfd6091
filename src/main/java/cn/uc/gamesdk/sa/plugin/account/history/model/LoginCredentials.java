package cn.uc.gamesdk.sa.plugin.account.history.model;

import android.util.Pair;

import cn.uc.gamesdk.sa.plugin.account.constant.LoginType;

/**基本登录需要的信息，但是子类可以有更多信息。
 */
public interface LoginCredentials {
	/**设置登录的模式。*/
	void setLoginType(LoginType mode);
	
	/**获取登录的模式。*/
	LoginType getLoginType();

	/** 获取验证码。*/
	Pair<String, String> getCaptcha();
	
	/** 设置验证码。*/
	void setCaptcha(String id, String code);
	
	/**获取账户名*/
	String getAccount();
	
	/**获取密码*/
	String getPassword();
	
	/**设置账户名*/
	void setAccount(String account);
	
	/**设置密码*/
	void setPassword(String password);
}
