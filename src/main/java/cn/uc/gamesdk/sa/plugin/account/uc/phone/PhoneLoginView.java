/*
 * Builds the phone login screen from the phone_login layout and exposes its widgets through
 * @VMBindTo fields, whose names tie each widget to view-model properties and actions. Every widget
 * is looked up inside the content view. The title text and logo come from the module's login text
 * style, and the loading indicator is added in code. The view has no logic of its own: input,
 * clicks and visibility flow through the bound names.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.phone;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.account.webview.LoadingView;
import cn.uc.gamesdk.sa.plugin.account.env.ModuleRegistry;
import cn.uc.gamesdk.sa.plugin.utils.ex.cursor.CursorUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.layout.LayoutTool;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMBindTo;

/**
 * 手机验证码登陆视图。
 */
public class PhoneLoginView extends FrameLayout {

    @VMBindTo({"firstInputText", "actionAccountInputChanged"})
    private final EditText accountInput;
    @VMBindTo({"secondInputText", "secondInputDoneKey", "secondInputClick", "secondInputFocusChanged", "actionPswInputChanged", "secondInputFocus"})
    private final EditText smsCodeInput;
    @VMBindTo({"pullDownAccountHistory", "pulldownVisibility"})
    private final Button pullDownButton;
    @VMBindTo({"forgotPsd", "smsCodeBtnEnable", "smsCodeBtnText"})
    private final Button smsCodeButton;

    // 登录口布局中间公共部分
    @VMBindTo("actionMainBtnClick")
    private final Button loginButton;
    @VMBindTo("actionOfflineLogin")
    private final Button offlineLoginButton;
    @VMBindTo("networkPromptVisibility")
    private final View networkPromptView;
   @VMBindTo("loadingIndicatorVisibility")
   private final LoadingView loadingIndicator;


    @VMBindTo("contentVisibility")
    private final View contentView;


    public PhoneLoginView(Context ctx) {
        super(ctx);

        // Attaching to this frame makes the inflated tree a child of the view before the lookups
        // below.
        LayoutInflater.from(ctx).inflate(R.layout.phone_login, this, true);
        contentView = findViewById(R.id.ll_content);

        // Lookups go through contentView, so these ids must exist inside ll_content.
        accountInput = (EditText) contentView.findViewById(R.id.et_login_account);
        smsCodeInput = (EditText) contentView.findViewById(R.id.et_login_smscode);
        pullDownButton = (Button) contentView.findViewById(R.id.btn_login_pullarrow);
        smsCodeButton = (Button) contentView.findViewById(R.id.btn_login_getsmscode);

        loginButton = (Button) contentView.findViewById(R.id.btn_login);
        offlineLoginButton = (Button) contentView.findViewById(R.id.btn_offline_login);
        networkPromptView = contentView.findViewById(R.id.tv_network_prompt);

        TextView title = (TextView) contentView.findViewById(R.id.tv_logintitle_title);
        title.setText(buildTitle());

        // Added after the inflated content, so the centered indicator is drawn above it; its
        // visibility is bound through loadingIndicatorVisibility.
        loadingIndicator = new LoadingView(ctx, "");
        LayoutTool.ofFrame(this)
                .let(loadingIndicator)
                .center()
                .done();
        // Only the two text inputs have their cursor drawable cleared.
        CursorUtil.clearEditCursorDrawable(new TextView[]{accountInput, smsCodeInput});
        //设置Logo图片
        ImageView ivLOGO =(ImageView)contentView.findViewById(R.id.iv_logintitle_logo);
        ModuleRegistry.getLoginTextStyle().applyLogo(ivLOGO);
    }

    private SpannableString buildTitle() {

        Context ctx = getContext();
        // Uses the view's own context, which is the ctx passed to the constructor.
        return ModuleRegistry.getLoginTextStyle().buildTitleSpan(ctx);
    }

}
