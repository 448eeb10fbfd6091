/*
 * Abstract holder for the data of one login request: account, password, optional captcha id and
 * code, password type and login mode. The fields are public, so the setters and direct assignment
 * change the same state. setEncryptedCredentials and setPlainCredentials set the account and
 * password together, derive passwordType, and return this so that calls can be chained. Subclasses
 * build their JSON through IJSONObject and can add the captcha and login mode with the two
 * protected writer methods.
 */
package cn.uc.gamesdk.sa.plugin.account.history.model;

import android.util.Pair;

import cn.uc.gamesdk.sa.plugin.account.constant.LoginType;
import cn.uc.gamesdk.sa.plugin.utils.ex.json.JsonUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.data.IJSONObject;

import org.json.JSONObject;

/** 
 * 定义登录的构成信息，注意子类可以有更多信息。
 *
 */
public abstract class LoginInfo implements LoginCredentials, IJSONObject {
	/** 登录的账户和密码。*/
	public String account;
	/**
	 * passwordType is 1 only after setEncryptedCredentials with a non-empty password; every other
	 * path leaves it at 0.
	 */
	public String password;
	/** 图形验证码ID和验证码。*/
	public String captchaId;
	public String captchaCode;
	/** 登录的密码类型。*/
	public int passwordType = 0;
	/** 登录的模式。*/
	public LoginType loginType = LoginType.UNKNOW;
	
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
		return password;
	}

	@Override
	public LoginType getLoginType() {
		return loginType;
	}

	@Override
	public void setLoginType(LoginType mode) {
		this.loginType = mode;
	}
	
	/**设置登录密码。*/
	@Override
	public void setPassword(String password) {
		this.password = password;
	}
	
	/** 获取验证码。*/
	@Override
	public Pair<String, String> getCaptcha() {
		// Either half of the pair may be null when no captcha was set.
		return Pair.create(captchaId, captchaCode);
	}

	/** 是否携带验证码。*/
	public boolean hasCaptcha() {
		return StringUtil.isNotEmpty(captchaId, captchaCode);
	}
	
	/** 设置验证码。*/
	@Override
	public void setCaptcha(String id, String code) {
		this.captchaId = id;
		this.captchaCode = code;
	}
	
	/** 写入验证码（如果有）到JSON中。*/
	protected void writeCaptchaJson(JSONObject jsonObj) {
		// The captcha is written only when the id and the code are both non-empty; if only one is
		// set, neither key is written.
		if (StringUtil.isNotEmpty(captchaId) && StringUtil.isNotEmpty(captchaCode)) {
			JsonUtil.safePut(jsonObj, "captchaId", captchaId);
			JsonUtil.safePut(jsonObj, "captchaCode", captchaCode);
		}
	}
	
	/** 写入登录模式（如果有）到JSON中。*/
	protected void writeLoginTypeJson(JSONObject jsonObj) {
		if (loginType != null) {
			// The enum ordinal is written, not its name, so reordering the LoginType constants
			// changes the number sent. The default UNKNOW is non-null, so the key is present
			// unless loginType was set to null.
			JsonUtil.safePut(jsonObj, "loginType", loginType.ordinal());
		}
	}
	
	/**使用已加密的密码设置登录信息，密码非空时密码类型为1，否则为0。
	 * @param account 准备登录用的账户信息。
	 * @param password 准备登录用的已加密密码。
	 * @return 本对象，用于登录。
	 */
	public LoginInfo setEncryptedCredentials(String account, String password) {
		this.account = account;
		this.password = password;
		// For example, ("a", "x") gives passwordType 1, while ("a", "") gives 0.
		if (!StringUtil.isEmpty(this.password)) {
			passwordType = 1;
		} else {
			passwordType = 0;
		}
		
		return this;
	}
	
	/**使用明文密码设置登录信息。
	 * @param account 准备登录用的账户信息。
	 * @param password 准备登录用的密码明文。
	 * @return 本对象，用于登录。
	 */
	public LoginInfo setPlainCredentials(String account, String password) {
		this.account = account;
		this.password = password;
		// The type is forced to 0 even for a non-empty password, which separates plain text from
		// the encrypted case.
		passwordType = 0;
		
		return this;
	}
	
	/**构建调试字符串。*/
	@Override
	public String toString() {
		// The output contains the password and captcha code exactly as stored.
		return "mAccount :" + account + ",\n mPassword :" + password 
				+ ",\n mCaptchaId :" + captchaId + ",\n mCaptchaCode :" + captchaCode;
	}
}
