/*
 * Contract for greeting text chosen by account type, with constant logging-in and welcome strings;
 * greetingFor also draws on the given LoginInfo.
 */
package cn.uc.gamesdk.sa.plugin.account.greeting;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;

public interface GreetingText {
    static final String LOGGING_IN = "登录中...";
    static final String WELCOME_BACK = "欢迎回来";
    static final String WELCOME = "欢迎您";

    /**
     * 通过文案id获取文案
     */
    public abstract CharSequence greeting(int accountType);

    /**
     * 通过文案id获取带有用户信息的问候
     */
    public abstract CharSequence greetingFor(int accountType, LoginInfo loginParams);
}
