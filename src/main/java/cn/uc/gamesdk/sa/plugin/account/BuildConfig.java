package cn.uc.gamesdk.sa.plugin.account;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
