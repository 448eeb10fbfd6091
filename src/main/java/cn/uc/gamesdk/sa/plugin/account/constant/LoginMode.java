/*
 * Defines the two accepted login-mode values, 0 for none and 1 for manual, and a check for them.
 */
package cn.uc.gamesdk.sa.plugin.account.constant;

public class LoginMode {

    /** 无自动登陆的方式 */
    public static final int NONE = 0;
    /** 手动登陆 */
    public static final int MANUAL = 1;

    private LoginMode() {
        // Blocks creating instances even through reflection.
        throw new IllegalAccessError("");
    }

    /**
     * Any other value, such as 2 or -1, returns false.
     */
    public static boolean isValid(int loginMode) {
        if (loginMode == LoginMode.NONE || loginMode == LoginMode.MANUAL) {
            return true;
        } else {
            return false;
        }

    }

}
