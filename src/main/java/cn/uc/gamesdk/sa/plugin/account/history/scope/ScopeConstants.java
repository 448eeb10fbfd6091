/*
 * Uninstantiable holder whose private constructor throws IllegalAccessError, even when invoked
 * reflectively.
 */
package cn.uc.gamesdk.sa.plugin.account.history.scope;

public class ScopeConstants {
    private ScopeConstants() {
        throw new IllegalAccessError("");
    }
}
