/*
 * Groups the preference key strings used to remember login state. They cover the last account and
 * password, which kind of login last succeeded, whether the login screen must be forced, and an
 * offline data-loss prompt. All are constants nested in Keys, and most share the cn.uc.gamesdk
 * prefix.
 */
package cn.uc.gamesdk.sa.plugin.account.constant;

import cn.uc.gamesdk.sa.plugin.utils.ex.settings.PrefKey;

/**
 * <p>
 * 预置键值对
 */
public class LoginPrefKey extends PrefKey {

    /***
     * 配置项键值对
     *
     */
    public static class Keys {

        public static final String lastLoginAccount = "cn.uc.gamesdk.lastLoginAccount";

        public static final String lastLoginPassword = "cn.uc.gamesdk.lastLoginPassword";
        /***
         * 上次UC账号登录成功的标志
         **/
        public static final String lastLoginUCAccount = "cn.uc.gamesdk.lastLoginUCAccount";

        /***
         * 上次第三方登录成功的标志
         **/
        public static final String lastLoginThirdPartyAccount = "cn.uc.gamesdk.lastLoginThirdPartyAccount";

        /***
         * 上次WDJ登录成功的标志
         **/
        public static final String lastLoginWDJAccount = "cn.uc.gamesdk.lastLoginWDJAccount";


        /**
         * 上次Ticket登录成功的标志
         **/
        public static final String lastLoginTicketAccount = "cn.uc.gamesdk.lastLoginTicketAccount";

        /***
         * 强制展示登录界面的标志
         **/
        public static final String forceShowLogin = "cn.uc.gamesdk.forceShowLogin";

        /***
         * 断网情况下登录可能有的数据丢失的提示
         */
        public static final String offlineLosingDataPrompt = "cn.uc.gamesdk.offline.losing.data.prompt";

        /**
         * Unlike the others this key has no prefix and is private, so only code inside
         * LoginPrefKey can use it.
         */
        private static final String appLoginedKey = "appLogined";

    }

}
