/*
 * Interface for login controllers: an initialize step plus account login and login, each taking a
 * Bundle and a result listener.
 */
package cn.uc.gamesdk.sa.plugin.account.login;

import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * 对外接口
 */
public interface LoginController {

    public void initialize();

    public void accountLogin(Bundle data, UCCallbackListener<?> listener);

    public void login(Bundle data, UCCallbackListener<?> listener);
}
