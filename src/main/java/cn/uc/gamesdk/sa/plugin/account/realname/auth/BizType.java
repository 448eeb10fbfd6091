/*
 * Defines the scene strings sent as bizType in strategy queries and as biz in auth URLs.
 */
package cn.uc.gamesdk.sa.plugin.account.realname.auth;

/**
 * 实名认证所支持的场景。
 *
 */
public final class BizType {

    /** 初始化场景。 */
    public static final String INIT = "init";

    /** 登录场景。 */
    public static final String LOGIN = "login";

    private BizType() {
        // 避免被不小心初始化。
    }

}
