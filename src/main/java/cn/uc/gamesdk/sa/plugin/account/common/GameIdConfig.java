/*
 * Holds one fixed numeric game id as a compile-time constant.
 */
package cn.uc.gamesdk.sa.plugin.account.common;

public class GameIdConfig {

    public static final long GAME_ID = 701008L;
}
