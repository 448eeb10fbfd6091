/*
 * Builds the offline-login prompt by inflating its layout into this FrameLayout. It keeps the two
 * buttons in fields whose VMBindTo annotations tie them to the click actions of
 * OfflinePromptViewModel, and styles the logo with the module's login text style.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMBindTo;

public class OfflinePromptView extends FrameLayout {

    @VMBindTo(OfflinePromptViewModel.OFFLINE_CLICK_ACTION)
    private View offlineButton;
    @VMBindTo(OfflinePromptViewModel.ACCOUNT_CLICK_ACTION)
    private View accountButton;

    public OfflinePromptView(Context context) {
        super(context);
        // Must run before the findViewById calls, because the buttons and logo live in this
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.offline_losing_data_prompt, this, true);

        offlineButton = findViewById(R.id.btn_login_with_offline);
        accountButton = findViewById(R.id.btn_login_with_account);
        
        ImageView loginLogo = (ImageView) findViewById(R.id.iv_logintitle_logo);
		ModuleRegistry.getLoginTextStyle().applyLogo(loginLogo);
    }
}
