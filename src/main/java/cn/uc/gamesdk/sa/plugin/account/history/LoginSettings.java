/*
 * Singleton over login preferences. forceShowLogin is read from Prefs once at construction and
 * cached, and setForceShowLogin writes through only when the value changes. Auto-login is read
 * from and written to Prefs on every call, with no cached copy.
 */
package cn.uc.gamesdk.sa.plugin.account.history;

import cn.uc.gamesdk.sa.plugin.utils.ex.settings.Prefs;

public class LoginSettings {

    private boolean forceShowLogin = false;
    /**
     * Fixed at 3000; no setter or pref changes it.
     */
    private long loginTimeout = 3000;

    private LoginSettings(){
        load();
    }

    private static class LoginSettingsHolder{
        private static LoginSettings INSTANCE = new LoginSettings();
    }

    public static LoginSettings getInstance(){
        return LoginSettingsHolder.INSTANCE;
    }

    private void load(){
        forceShowLogin = Prefs.get("cn.uc.gamesdk.forceShowLogin", false);
    }

    public boolean isAutoLogin() {
        // Uses true as the fallback value passed to Prefs.get.
        return Prefs.get("cn.uc.gamesdk.autoLoginState", true);
    }

    public void setAutoLogin(boolean autoLogin){
        Prefs.put("cn.uc.gamesdk.autoLoginState", autoLogin);
    }

    public long getLoginTimeout(){
        return loginTimeout;
    }

    public boolean isForceShowLogin() {
        return forceShowLogin;
    }

    public void setForceShowLogin(boolean forceShowLogin) {
        if(this.forceShowLogin != forceShowLogin) {
            this.forceShowLogin = forceShowLogin;
            Prefs.put("cn.uc.gamesdk.forceShowLogin", forceShowLogin);
        }
    }
}
