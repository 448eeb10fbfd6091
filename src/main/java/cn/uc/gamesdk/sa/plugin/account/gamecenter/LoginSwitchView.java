/*
 * Inflates the login-switch layout and exposes its three buttons to LoginSwitchViewModel through
 * VMBindTo names. These names must match the view model's property and action strings exactly, for
 * example actCLICK_OFFLINE. The class-level binding routes back presses to actionBackPressed.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMBindTo;

/**
 * 登陆方式切换界面
 */
@VMBindTo("actionBackPressed")
public class LoginSwitchView extends FrameLayout {
    /**
     * 切换到游戏中心
     */
    @VMBindTo("actionClickGameCenter")
    private final Button gameCenterButton;
    /** 切换到历史 */
    @VMBindTo({"propHistoryBtnVisibility", "actionClickContinue"})
    private final TextView historyButton;
    /** 切换到离线账号 */
    @VMBindTo({"propOfflineBtnVisibility", "actCLICK_OFFLINE"})
    private final TextView offlineButton;

    public LoginSwitchView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.gamecenter_login_switch, this, true);

        // The buttons are looked up inside ll_content, so the layout must place them under that
        // group.
        ViewGroup mContentView = (ViewGroup) findViewById(R.id.ll_content);
        gameCenterButton = (Button) mContentView.findViewById(R.id.btn_switch_gamecenter);
        historyButton = (TextView) mContentView.findViewById(R.id.btn_history);
        offlineButton = (TextView) mContentView.findViewById(R.id.btn_offline);
    }
}
