/*
 * View model for the account-and-password login page, binding two text fields, focus and
 * visibility flags as @VMProp properties and routing view events to @VMAction methods. Typing an
 * account or picking one from the history popup sets the inherited currentRecord. If that record
 * has a saved password, applyAutoPassword switches loginMode to auto input and calls the subclass
 * hook onAutoPasswordFilled. Editing the password switches loginMode to manual. The pull-down
 * arrow opens a HistoryDialog over accountRecords, and deleting from it runs confirmDeleteRecord,
 * then the popup's remove callback, then onAccountListChanged, which rebinds the inputs.
 * Subclasses supply row binding and the autofill hook, and must fill accountRecords before account
 * text changes.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;

import cn.uc.gamesdk.sa.plugin.account.constant.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.model.Verifiable;
import cn.uc.gamesdk.sa.plugin.account.history.model.GameLoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.view.LoginHistoryAdapter;
import cn.uc.gamesdk.sa.plugin.account.history.view.LoginHistoryItemView;
import cn.uc.gamesdk.sa.plugin.account.uc.AccountMainActivity;
import cn.uc.gamesdk.sa.plugin.account.uc.config.FeedbackConfig;
import cn.uc.gamesdk.sa.plugin.account.webview.HistoryDialog;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.collection.CollectionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.config.SystemConfig;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.StatInfo;
import cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model.User;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.Property;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.view.utils.ViewProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 百变登录页，通用登录子类需继承此类。实现{@link #bindAccountItem(LoginHistoryItemView, LoginRecord)}与<br/>
 * {@link #onAutoPasswordFilled()}接口，以实现视图绑定与逻辑
 */
public abstract class AccountMainPage extends BaseLoginViewModel {
    /**
     * 第一个输入框文本改变时的方法
     */
    public static final String accountInputChangedAction = "actionAccountInputChanged";
    /**
     * 第二个输入框文本改变时的方法
     */
    public static final String passwordInputChangedAction = "actionPswInputChanged";
    /**
     * 点击下拉箭头时的方法
     */
    public static final String pullDownAccountHistoryAction = "pullDownAccountHistory";
    /**
     * 忘记密码按钮点击
     */
    public static final String forgotPasswordAction = "forgotPsd";
    
    /**
     * Text shown in place of a saved password; onPasswordInputChanged treats this exact text as
     * still auto-filled.
     */
    protected static final String MASKED_PASSWORD = "********";
    protected static final String MASKED_SHORT_PASSWORD = "****";

    /**
     * 第一个输入框文本属性key
     */
    public static final String firstInputTextKey = "firstInputText";
    /**
     * 第二个输入框文本属性key
     */
    public static final String secondInputTextKey = "secondInputText";
    /**
     * 第二个输入框焦点key
     */
    public static final String secondInputFocusKey = "secondInputFocus";
    /**
     * 第二个输入框的按钮的可见性key
     */
    public static final String secondBtnVisibilityKey = "secondBtnVisibility";
    /**
     * Tab-ViewModel类绑定关键字
     */
    public static final String switchAccountVMKey = "switchAccountVM";
    /**
     * 输入框部分内容区域可显示性key
     */
    public static final String contentVisibilityKey = "contentVisibility";
    /**
     * 账号下拉框按钮的可显示性key
     */
    public static final String pulldownVisibilityKey = "pulldownVisibility";
    /**
     * 帮助区域的点击方法key
     */
    public static final String helpClickAction = "actionHelpClick";
    /**
     * 登录按钮点击方法key
     */
    public static final String mainBtnClickAction = "actionMainBtnClick";
    /**
     * 第二个输入框区域的点击方法key
     */
    public static final String secondBtnClickAction = "actionSecondBtnClick";
    /**
     * 第二个输入框的键盘Enter（done）按下时的方法key
     */
    public static final String secondInputDoneAction = "secondInputDoneKey";
    /**
     * 第一个输入框的键盘Enter（done）按下时的方法key
     */
    public static final String firstInputDoneAction = "firstInputDoneKey";
    /**
     * 第二个输入框输入区域的点击方法key
     */
    public static final String secondInputClickAction = "secondInputClick";
    /**
     * 第二个输入框焦点改变的方法key
     */
    public static final String secondInputFocusChangedAction = "secondInputFocusChanged";

    /**
     * 输入框部分内容区域可显示性属性，取值为View的可见性常量
     */
    @VMProp(name = contentVisibilityKey)
    protected ViewProperty.Visibility contentVisibility = new ViewProperty.Visibility(View.VISIBLE);
    /**
     * 账号下拉框按钮的可显示性属性，取值为View的可见性常量
     */
    @VMProp(name = pulldownVisibilityKey)
    protected ViewProperty.Visibility pulldownVisibility = new ViewProperty.Visibility(View.VISIBLE);
    /**
     * 第一个输入框文本属性
     */
    @VMProp(name = firstInputTextKey)
    protected ViewProperty.TwoWayText firstInputText = new ViewProperty.TwoWayText("");
    /**
     * 第二个输入框文本属性
     */
    @VMProp(name = secondInputTextKey)
    protected ViewProperty.TwoWayText secondInputText = new ViewProperty.TwoWayText("");
    /**
     * 第二个输入框焦点属性，可为null，如果为null没有焦点效果
     */
    @VMProp(name = secondInputFocusKey)
    protected ViewProperty.Focus secondInputFocus = new ViewProperty.Focus((Boolean) null);
    /**
     * 第二个输入框的按钮的可显示性属性，取值为View的可见性常量
     */
    @VMProp(name = secondBtnVisibilityKey)
    protected ViewProperty.Visibility secondBtnVisibility = new ViewProperty.Visibility(View.GONE);

    /**
     * 记录第一输入框曾经展示过的账号列表
     */
    protected List<? extends LoginRecord> accountRecords;

    /**
     * 以{@link #accountRecords}作为索引表的索引，<br/>
     * 表明accountRecords里的哪些数据来源于游戏帐号
     */
    protected Map<String, GameLoginRecord> accountRecordsByName;

    /**
     * 当前显示的账号列表
     */
    private HistoryDialog accountListPopup;

    /**
     * Loaded once in the constructor; getHelpPageUrl reads its shared URL.
     */
    protected FeedbackConfig accountConfig;

    public AccountMainPage(INavigator navigator) {
        super(navigator);
        // A fresh page starts in auto-input mode until password edits or an unmatched account
        // change it.
        this.loginMode = LoginType.MANUAL_LOGIN_AUTO_INPUT_PSW;
        this.accountConfig = SystemConfig.instance().get(FeedbackConfig.class);
    }

    /**
     * 回调函数：账号类型改变
     */
    protected void onAccountTypeChanged(int accountType) {

    }

    /**
     * Because && binds tighter than ||, the mode turns manual when there is no current record, or
     * when the text is neither the mask nor the saved password and a saved password exists.
     * Example with saved password "abc": "********" or "abc" keeps auto, "abd" makes it manual. A
     * record with an empty password never triggers the switch. Only applyAutoPassword sets auto
     * mode again.
     */
    @VMAction(name = passwordInputChangedAction, type = 14)
    private void onPasswordInputChanged(Editable s) {
        String toInput = StringUtil.ensureNotNull(s.toString());
        if (currentRecord == null || !StringUtil.equals(MASKED_PASSWORD, toInput)
                && StringUtil.isNotEmpty(currentRecord.getPassword())
                && !StringUtil.equals(currentRecord.getPassword(), toInput)) {
            this.loginMode = LoginType.MANUAL_LOGIN_MANUAL_INPUT_PSW;
        }
    }

    /**
     * 根据用户输入帐号自动补齐密码,帐号
     */
    @VMAction(name = accountInputChangedAction, type = 14)
    protected void onAccountInputChanged(Editable s) {
        // 防止setText的字符和原来的相同的时候无限循环调用onTextChange
        final String toInput = StringUtil.ensureNotNull(s.toString());
        // The case-insensitive check stops the handler when the text already names the current
        // record, for example current "user" and typed "USER". The lookup below is case-sensitive.
        if (currentRecord != null && toInput.equalsIgnoreCase(currentRecord.getAccount())) {
            return;
        }
        // Any real change closes an open history popup so it cannot show a stale selection.
        dismissAccountPopup();
        // Requires accountRecords to be non-null. The first record with an exactly equal account
        // wins, so a duplicate later in the list is never chosen.
        for (LoginRecord record : accountRecords) {
            if (record.getAccount().equals(toInput)) {
                currentRecord = record;
                if (StringUtil.isEmpty(currentRecord.getPassword())) {
                    secondInputText.set("");
                } else {
                    applyAutoPassword();
                }
                return;
            }
        }
        // If no record matches, the password is cleared and currentRecord is dropped, so the next
        // password edit switches to manual mode.
        secondInputText.set("");
        currentRecord = null;
    }

    @VMAction(name = firstInputDoneAction, type = 13)
    protected void onFirstInputDone() {
        if (secondInputText != null) {
            // Runs whenever secondInputText is non-null, and this class initializes it at
            // declaration.
            Check.d(false, "通常只有一个输入框时才会让第一个输入框绑定Done事件");
        }
    }

    /**
     * 输入密码框获得焦点时，清空第二个输入框文本
     */
    @VMAction(name = secondInputFocusChangedAction, type = 8, autoKeyboard = true)
    protected void onSecondInputFocusChanged(View v, boolean hasFocus) {
        // Gaining focus wipes the field, so a masked or auto-filled password is replaced, not
        // edited.
        if (hasFocus && secondInputText != null){
            secondInputText.set("");
        }
    }

    @VMAction(name = secondInputClickAction, type = 1)
    protected void onSecondInputClick() {
        if (secondInputText != null){
            secondInputText.set("");
        }
    }

    /**
     * 设置显示当前登陆账号的方法
     */
    protected void bindAccountRecord(LoginRecord record) {
        // currentRecord is assigned before the account text is set. If that text update reaches
        // onAccountInputChanged, its guard sees a matching record and returns without clearing the
        // password.
        this.currentRecord = record;
        if (null == currentRecord) {
            // A null record clears both fields and hides the pull-down arrow in one chained
            // update, committed by done().
            Property.set(firstInputText, "")
                    .set(secondInputText, "").set(pulldownVisibility, View.GONE)
                    .done();
        } else {
            firstInputText.set(currentRecord.getAccount());
            if (!StringUtil.isEmpty(currentRecord.getPassword())) {
                applyAutoPassword();
            } else {
                secondInputText.set("");
            }
        }
    }

    /**
     * Called after a record leaves the popup. An empty list clears the inputs. Removing the record
     * currently shown rebinds to the first entry of accountRecords. Removing any other record
     * keeps the current selection.
     */
    protected void onAccountListChanged(LoginRecord record, boolean isEmptyNow) {
        if (isEmptyNow) {
            bindAccountRecord(null);
        } else if (this.currentRecord != null) {
            Check.d(record != null);
            if (record != null && StringUtil.equals(this.currentRecord.getAccount(), record.getAccount())) {
                bindAccountRecord(CollectionUtil.head(accountRecords));
            }
        }
    }

    /**
     * 显示删除确认框
     */
    protected void confirmDeleteRecord(final LoginRecord record) {
        // buildDeleteMessage is overridable, so subclasses can change the confirmation text per
        // record.
        String message = buildDeleteMessage(record);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setCancelable(false);
        // The builder keeps the last value set, so the final setCancelable(true) is the one in
        // effect and the dialog can be dismissed with back.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Order on confirm: clear the last login if it matches (before markRecordEdited marks
                // the row deleted, which hides it from getLastLoginRecord), reset edit state, then
                // remove the record from the open popup (which fires onAccountListChanged).
                // accountListPopup is set because this dialog is opened only from the popup's item
                // click.
                deleteRecord(record);
                markRecordEdited(record);
                accountListPopup.removeRecord(record);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only clears the stored last-login pointer, and only when its account equals the deleted one
     * exactly. A null record or an empty account does nothing.
     */
    private void deleteRecord(LoginRecord record) {
        if (record != null) {
            String deleteAccount = record.getAccount();
            if (!StringUtil.isEmpty(deleteAccount)) {
                LoginRecord lastLoginRecord = LoginRecordManager.getInstance().getLastLoginRecord();
                if (lastLoginRecord != null && deleteAccount.equals(lastLoginRecord.getAccount())) {
                    LoginRecordManager.getInstance().clearLastLogin();
                }
            }
        }
    }

    /**
     * 标记为被用户编辑过的帐号
     */
    protected void markRecordEdited(LoginRecord record) {
        // Records that are not Verifiable are left unchanged.
        if (record instanceof Verifiable) {
            Verifiable mr = (Verifiable) record;
            mr.reset();
        }
    }

    protected String buildDeleteMessage(LoginRecord record) {
        return String.format("确定要删除账号%s?", record.getAccount());
    }

    @VMAction(name = pullDownAccountHistoryAction, type = 1)
    protected void onPullDownAccountHistory() {
        // Any open popup is closed first so only one is shown, and an empty history shows nothing.
        dismissAccountPopup();
        if (CollectionUtil.isEmpty(accountRecords)) {
            return;
        }
        // 解析accountRecordsByName里标识游戏帐号的帐号
        if (CollectionUtil.isEmpty(accountRecordsByName)) {
            List<GameLoginRecord> gameRecords = LoginRecordManager.getInstance().listAllRecords();
            if (!CollectionUtil.isEmpty(gameRecords)) {
                accountRecordsByName = new HashMap<String, GameLoginRecord>();
                for (GameLoginRecord gameRecord : gameRecords) {
                    accountRecordsByName.put(gameRecord.getAccount(), gameRecord);
                }
            }
        }
        showAccountPopup();
    }

    /**
     * 显示账号选项列表
     */
    private void showAccountPopup() {
        // Each row is bound by the subclass through bindAccountItem, with null arguments rejected.
        // A row click binds that record, and the row's delete view opens the confirm dialog.
        // Removal notifies onAccountListChanged. Width is applied to the adapter before show.
        final Context context = getContext();
        HistoryDialog historyDialog = new HistoryDialog(context);
        LoginHistoryAdapter adapter = new LoginHistoryAdapter(context,
                accountRecords) {
            @Override
            public void bindItem(LoginHistoryItemView itemView, LoginRecord record) {
                Check.d(itemView != null && record != null);
                if (itemView == null || record == null) {
                    throw new IllegalArgumentException("参数itemView及record均不能为null");
                }
                bindAccountItem(itemView, record);
            }
        };
        accountListPopup = historyDialog.setAdapter(adapter)
                .setClickListener(new HistoryDialog.RecordClickListener() {

                    @Override
                    public void onRecordClicked(LoginRecord record) {
                        bindAccountRecord(record);
                    }
                }).setAdapterClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Relies on the clicked view carrying its LoginRecord as its tag.
                        confirmDeleteRecord((LoginRecord) v.getTag());
                    }
                }).setRemoveListener(new HistoryDialog.RecordRemovedListener() {

                    @Override
                    public void onRecordRemoved(LoginRecord record, boolean isEmptyNow) {
                        onAccountListChanged(record, isEmptyNow);
                    }
                });
        adapter.setWidth(getPopupWidth());
        accountListPopup.show();
    }

    /**
     * 账户历史记录弹窗的宽度
     */
    protected int getPopupWidth() {
        // Fixed 295 dip converted to pixels for the current screen; subclasses can override.
        return ResolutionUtil.dip2Px(295);
    }

    protected abstract void bindAccountItem(LoginHistoryItemView itemView, LoginRecord record);

    protected void dismissAccountPopup() {
        if (accountListPopup != null) {
            // The field is nulled after dismiss so repeated calls are no-ops and a new popup can
            // be created.
            accountListPopup.dismiss();
            accountListPopup = null;
        }
    }

    /**
     * Called from applyAutoPassword after loginMode is set to auto.
     */
    protected abstract void onAutoPasswordFilled();

    @Override
    protected void onLoginFailed(int returnCode, String errDesc, JSONObject responseData) {
        // The input area is made visible again before the base failure handling runs.
        contentVisibility.set(View.VISIBLE);
        super.onLoginFailed(returnCode, errDesc, responseData);
        switch (returnCode) {
            case 137:
            case 139:
            case 140:
            // For these return codes only, the password field is cleared; every other code keeps
            // what was typed.
            case 101:
                if (secondInputText != null) {
                    secondInputText.set("");
                }
                break;
            default:
                break;
        }
    }

    private void applyAutoPassword() {
        // Mode is set before the hook runs. onPasswordInputChanged then keeps auto mode while the
        // field shows MASKED_PASSWORD or the saved password.
        this.loginMode = LoginType.MANUAL_LOGIN_AUTO_INPUT_PSW;
        onAutoPasswordFilled();
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        // On a forward entry the current record's account is shown and its password auto-filled
        // when saved. With no record, the pull-down arrow is hidden. On a back entry with a user
        // already logged in, the page navigates back again with the same params.
        if (!enterByBack) {
            if (currentRecord != null) {
                firstInputText.set(currentRecord.getAccount());
                if (!StringUtil.isEmpty(currentRecord.getPassword())) {
                    applyAutoPassword();
                }
            } else {
                pulldownVisibility.set(View.GONE);
            }
        } else {
            if (User.instance().hasLogin()) {
                getNavigator().goBack(params);
            }
        }
    }

    protected void publishExitEvent(Params args) {
        // 参数5105未置为true且页面栈中只剩当前页面时，发布事件114
        if (!Params.get(args, 5105, false)) {
            // A stack size of one or less means this page is the only one left.
            if (getNavigator().getVMStackSize() <= 1) {
                publish(114, args);
            }
        }
    }

    @Override
    public void onLeaving(boolean leaveByBack, Params args) {
        // Exit publishing happens only on back navigation and runs before super.onLeaving.
        if (leaveByBack) {
            publishExitEvent(args);
        }
        super.onLeaving(leaveByBack, args);
    }

    @VMAction(name = helpClickAction, type = 1)
    private void onHelpClick() {
        // The help page opens first. The stat is sent only when a subclass overrides getBizId to
        // return something other than -1.
        AccountMainActivity.startH5(getHelpPageUrl());
        final int bizId = getBizId();
        if (bizId != -1) {
            StatInfo.obtain().setBizId(bizId).send();
        }
    }

    protected int getBizId() {
        // -1 means no biz id, so onHelpClick skips the stat.
        return -1;
    }

    protected String getHelpPageUrl() {
        return accountConfig.getSharedUrl();
    }
}
