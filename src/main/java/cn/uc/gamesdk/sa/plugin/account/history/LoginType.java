/*
 * Integer codes for login kinds, with INVALID (-1) as the unset value; the class cannot be
 * instantiated.
 */
package cn.uc.gamesdk.sa.plugin.account.history;

public class LoginType {

    public static final int ACCOUNT = 0;
    public static final int INVALID = -1;
    public static final int THIRD_PARTY = 703;
    public static final int OFFLINE = 720;
    public static final int PHONE = 3;

    private LoginType(){

    }
}
