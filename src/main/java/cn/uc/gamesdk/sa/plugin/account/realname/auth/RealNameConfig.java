package cn.uc.gamesdk.sa.plugin.account.realname.auth;

import cn.uc.gamesdk.sa.plugin.utils.lib.config.ConfigObj;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.Expose;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.SerializedName;

/**
 * 实名认证配置项
 */
@ConfigObj("realNameAuthEnableConfig")
public final class RealNameConfig {

    /**
     * 是否启用实名认证
     */
    @Expose @SerializedName("enable") public int enableState;

    /**
     * 实名认证相关时的URL
     */
    @Expose @SerializedName("authUrl") public AuthUrlConfig authUrl = new AuthUrlConfig();

    /**
     * 实名认证相关地址的配置类
     */
    public static class AuthUrlConfig {

        /**
         * 实名认证页面URL
         */
        @Expose @SerializedName("realNameUrl")
        public String realNameUrl = "https://id.account-host.example/next/realname/setRealName?client_id=YOUR_CLIENT_ID&display=mobile&browser_type=html5&target_client_id=YOUR_TARGET_CLIENT_ID&is_support_mobile_realname=false&result_type=3";

        /**
         * 实名认证相关时登录的URL
         */
        @Expose @SerializedName("loginUrl")
        public String loginUrl = "https://api.account-host.example/cas/login?client_id=YOUR_CLIENT_ID&display=mobile&browser_type=html5&target_client_id=YOUR_TARGET_CLIENT_ID&use_client_login_status=true";

        /**
         * 实名认证相关时用户登录出错的页面
         */
        @Expose @SerializedName("loginErrorUrl")
        public String loginErrorUrl = "https://sdk.forbidden.account-host.example/";

    }

}
