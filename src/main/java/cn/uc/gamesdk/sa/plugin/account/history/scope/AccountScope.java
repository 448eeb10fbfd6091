/*
 * Search scopes for account history; fromName needs an exact constant name or Enum.valueOf throws.
 */
package cn.uc.gamesdk.sa.plugin.account.history.scope;

/**
 * 搜索范围，用于账号历史的搜索，以适应各种登陆方式
 */
public enum AccountScope {
    ALL,
    UC,
    PHONE;
    public static AccountScope fromName(String name) {
        return Enum.valueOf(AccountScope.class, name);
    }
}
