/*
 * Names of the remote account and device API methods. VERIFY_TICKET_API, for example, is passed to
 * SDKHttpRequest.thisService to pick the call.
 */
package cn.uc.gamesdk.sa.plugin.account.history;

/**
 * 游戏中心服务API
 */

public class ServiceNames {

    /**
     * 发送验证码API
     */
    public static final String SEND_SMS_API = "sgaccount.sendSmsCodeForLogin";

    /**
     * 验证码登录API
     */
    public static final String LOGIN_SMS_API = "sgaccount.loginWithSmsCode";

    /**
     * 获取验证码的API
     */
    public static final String CAPTCHA_API = "sgaccount.getCommonCaptcha";

    /**
     * st换游戏中心st
     */
    public static final String VERIFY_TICKET_API = "sgaccount.verifyServiceTicket";

    /**
     * 游戏中心st登录
     */
    public static final String LOGIN_TICKET_API = "sgaccount.loginWithServiceTicket";

    /**
     * 获取设备历史记录API
     */
    public static final String DEVICE_HISTORY_API = "sgdevice.deviceHistory";

    /**
     * Throws even when reached by reflection, keeping this a constants-only holder.
     */
    private ServiceNames() {
        throw new IllegalAccessError("");
    }
}
