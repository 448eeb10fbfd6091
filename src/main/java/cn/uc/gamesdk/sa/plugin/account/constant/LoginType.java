/*
 * Lists login states, from not logged in to auto login.
 */
package cn.uc.gamesdk.sa.plugin.account.constant;

public enum LoginType {

    /** 未登陆 */
    UNKNOW,

    /** 手动登陆的一种-手动输入密码登录 */
    MANUAL_LOGIN_MANUAL_INPUT_PSW,

    /** 手动登陆的一种-自动填入密码登录 */
    MANUAL_LOGIN_AUTO_INPUT_PSW,

    /** 自动登陆 */
    AUTO_LOGIN,
    ;

    public static LoginType fromName(String name) {
        // Throws IllegalArgumentException for an unknown name and NullPointerException for null.
        return Enum.valueOf(LoginType.class, name);
    }
}
