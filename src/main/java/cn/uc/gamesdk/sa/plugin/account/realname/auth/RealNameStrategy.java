/*
 * Holds a strategy query's result: whether auth is required, cancellable, already done, and its
 * scene.
 */
package cn.uc.gamesdk.sa.plugin.account.realname.auth;

/**
 * 实名认证策略类
 */
public class RealNameStrategy {

    public boolean requireAuth; // 流程上，是否必须完成实名认证

    public boolean isRealName; // 用户是否已完成过实名认证

    public boolean canCancel;

    public String biz;

}
