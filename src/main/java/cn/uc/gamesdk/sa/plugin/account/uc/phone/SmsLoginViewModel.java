/*
 * Drives the phone-number login page. The user enters a mobile number and requests an SMS code
 * through the SMS_CODE_RESPONSE_PROP remote property, then logs in with that code, or with a saved
 * record's service ticket when the code box holds the "****" placeholder. Remote results for the
 * code request become events 118 and 119, whose handlers start a 60-second resend countdown or
 * route the error to a toast or the captcha page. The captcha page and the offline prompt return
 * here through onEntering, which retries the pending request with the captcha or enters offline
 * login.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.phone;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.account.constant.LoginType;
import cn.uc.gamesdk.sa.plugin.account.history.LoginRecordManager;
import cn.uc.gamesdk.sa.plugin.account.history.model.GameLoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginInfo;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.view.LoginHistoryItemView;
import cn.uc.gamesdk.sa.plugin.account.util.AccountValidator;
import cn.uc.gamesdk.sa.plugin.account.uc.offline.OfflinePromptViewModel;
import cn.uc.gamesdk.sa.plugin.account.uc.handler.ResultNotifyHandler;
import cn.uc.gamesdk.sa.plugin.account.uc.captcha.CaptchaViewModel;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ClusterTicketRequest;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.account.uc.viewmodel.AccountMainPage;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.settings.Prefs;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.StatInfo;
import cn.uc.gamesdk.sa.plugin.utils.lib.log.UCLog;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.Property;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMView;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.Subscribe;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.sa.plugin.utils.net.NetUtil;

import org.json.JSONObject;

@VMView(view = PhoneLoginView.class)
public class SmsLoginViewModel extends AccountMainPage {
	public static final String SMS_CODE_RESPONSE_PROP = "smsCodeRespnose";
	public static final String SMS_CODE_BTN_ENABLE_PROP = "smsCodeBtnEnable";
	public static final String SMS_CODE_BTN_TEXT_PROP = "smsCodeBtnText";
	public static final String ONE_KEY_VISIBILITY_PROP = "oneKeyVisibility";
	public static final String QUICK_REG_VISIBILITY_PROP = "quickRegVisibility";
    public static final String NETWORK_PROMPT_VISIBILITY_PROP = "networkPromptVisibility";
	public static final String ACTION_QUICK_REG_CLICK = "actoinQuickRegClick";

	public static final String ACTION_OFFLINE_LOGIN = "actionOfflineLogin";

	private static final String TAG = SmsLoginViewModel.class.getSimpleName();

	/**
	 * Disabled from the moment a code is requested. It is re-enabled by onSmsFailed or when the
	 * resend countdown reaches zero.
	 */
	@VMProp(name = SMS_CODE_BTN_ENABLE_PROP)
	private final ViewProperty.Enable smsCodeBtnEnable = new ViewProperty.Enable(true);

	@VMProp(name = SMS_CODE_BTN_TEXT_PROP)
	private final ViewProperty.Text smsCodeBtnText = new ViewProperty.Text();
	
    @VMProp(name = QUICK_REG_VISIBILITY_PROP)
    protected ViewProperty.Visibility quickRegVisibility = new ViewProperty.Visibility(View.GONE);
	
	@VMProp(name = ONE_KEY_VISIBILITY_PROP)
	private final ViewProperty.Visibility oneKeyVisibility = new ViewProperty.Visibility(View.GONE);

	/**
	 * onGetSmsCode and applyCaptcha fill serviceName and requestParams, then call
	 * onPropertiesChanged with this name. The result comes back through onRemoteResult under the
	 * same name.
	 */
	@VMProp(dataSource = LoadingDataSource.class, load = 16, name = SMS_CODE_RESPONSE_PROP)
	private final Property<RemoteResponse<JSONObject>> smsCodeResponse = new Property<RemoteResponse<JSONObject>>();

    @VMProp(name = NETWORK_PROMPT_VISIBILITY_PROP)
    protected ViewProperty.Visibility networkPromptVisibility = new ViewProperty.Visibility(View.GONE);

	/**
	 * The number the last code was requested for. It is passed to the captcha page under key 5039
	 * even if the input has been edited since.
	 */
	private String smsCodeMobile;
	/**
	 * Set from entry param 5201 and cleared whenever the account input changes. When non-empty, it
	 * is added to the login response stat as bizFoundAccId.
	 */
	private String foundAccountId;

	/**
	 * statMode chooses which set of stat ids is sent. It starts as MODE_SMS, and no shown method
	 * reassigns it.
	 */
	private final int MODE_SMS = 1;
	private final int MODE_ACCOUNT = 3;
	private final int MODE_OFFLINE = 0;
	private final int MODE_QUICK = 2;
	private int statMode = MODE_SMS;

	/**
	 * The button text property starts empty, so its label is loaded from resources here.
	 */
	public SmsLoginViewModel(INavigator navigator) {
		super(navigator);
		Resources res = navigator.getAttachedContext().getResources();
		smsCodeBtnText.set(res.getString(R.string.phont_get_code));
	}

	/**
	 * Loads the phone history at most once. A non-null accountRecords is kept as it is.
	 */
	protected void loadHistory() {
		if (accountRecords == null) {
			accountRecords = LoginRecordManager.getInstance().listPhoneHistory();
		}
	}

	/**
	 * Checks the network, then the mobile, then a non-empty code. An invalid mobile does nothing
	 * at all.
	 */
	@VMAction(name = "actionMainBtnClick", type = 1)
	protected void onMainButtonClick() {
		secondInputFocus.set(false);
		
		if(!NetUtil.isNetworkAvailable()){
        	AppContextHelper.toast("没有网络!");
        	return;
        }

		String account = firstInputText.get().toString();
		if (AccountValidator.checkMobile(account)) {
			String smsCode = secondInputText.get().toString();
			if (StringUtil.isEmpty(smsCode)) {
				AppContextHelper.toast("请输入短信验证码!");
				return;
			}

			LoginInfo loginParam = null;
			// "****" is the placeholder from onAutoPasswordFilled and passes the empty check
			// above. With a selected record, it means the login uses the stored ticket and cluster
			// code instead of an SMS code. The cast relies on currentRecord being a
			// ServiceTicketHistory.
			if (currentRecord != null && "****".equals(secondInputText.get().toString())) {
				ServiceTicketHistory stHistory = (ServiceTicketHistory) currentRecord;
				loginParam = new ClusterTicketRequest(account, stHistory.getServiceTicket(), stHistory.getClusterCode());
				loginMode = LoginType.MANUAL_LOGIN_AUTO_INPUT_PSW;
			} else {
				loginParam = new LoginRequest(account, smsCode);
				loginMode = LoginType.MANUAL_LOGIN_MANUAL_INPUT_PSW;
			}
			
			startLogin(getAccountType(), loginParam);
		}
	}

	/**
	 * Requests an SMS login code.
	 */
	@VMAction(name = "forgotPsd", type = 1)
	protected void onGetSmsCode() {
    	if(!NetUtil.isNetworkAvailable()){
        	AppContextHelper.toast("没有网络!");
        	return;
        }
		
		// A null input text is passed on as null instead of being dereferenced.
		String account = firstInputText.get() == null ? null : firstInputText.get().toString();
		if (AccountValidator.checkMobile(account)) {
			// Disables the button to block repeat requests and clears any old code before the
			// request goes out.
			Property.set(smsCodeBtnEnable, false).set(secondInputText, "").done();
			smsCodeMobile = account;
			serviceName = "sgaccount.sendSmsCodeForLogin";
			// The captcha fields start empty. A retry after the captcha page fills them on this
			// same object through applyCaptcha.
			requestParams = SmsCaptchaParams.forMobile(account);
			onPropertiesChanged(SMS_CODE_RESPONSE_PROP);
		}
	}

	/**
	 * The base class handles the result first, and its return value is passed through unchanged.
	 * This override only adds stats and events.
	 */
	@Override
	public boolean onRemoteResult(String propertyName, boolean succ, RemoteResponse<JSONObject> data) {
		boolean ret = super.onRemoteResult(propertyName, succ, data);

		if (SMS_CODE_RESPONSE_PROP.equals(propertyName)) {
			// 1 登录界面获取短信验证码
			sendSmsStat(data);
			if (succ) {
				UCLog.debug("", "", "登录," + "获取SMS code成功");
				// Success and failure are published as events 118 and 119, which onSmsSent and
				// onSmsFailed handle.
				publish(118, null);
			} else {
				UCLog.debug("", "", "登录," + "获取SMS code失败:" + data.code + ", " + data.message);
				publish(119, data);
			}
		} else if ("remoteLoginResponse".equals(propertyName)) {
			sendLoginResponseStat(data);
		}

		return ret;
	}

	/**
	 * The button stays disabled from onGetSmsCode until the countdown started here ends.
	 */
	@Subscribe(on = 0, eventID = 118)
	private void onSmsSent() {
		AppContextHelper.toast("验证码短信已发送，请注意查收");
		secondInputFocus.set(true);
		startResendCountdown();
	}

	/**
	 * Re-enables the button, then chooses by response.code. Codes -5, 99 and any unlisted code
	 * toast the no-response message. Codes 12, 13 and 20 to 22 open the captcha page. Codes 23 and
	 * 24 toast the too-frequent message. A non-empty server message replaces the default text in
	 * each toast.
	 */
	@Subscribe(on = 0, eventID = 119)
	private void onSmsFailed(RemoteResponse<JSONObject> response) {
		smsCodeBtnEnable.set(true);

		switch (response.code) {
			case -5:
			case 99:
				AppContextHelper.toast(StringUtil.ensureNotEmpty(response.message, "网络没有响应，请稍后再试"));
				break;
			case 12:
			case 13:
			case 20:
			case 21:
			case 22:
				// Key 5013 carries the account type, 5040 the captcha image and 5109 the captcha
				// id, read from response.result. The captcha page returns the id under 5109 and
				// the entered code under 5094, which onEntering reads back.
				Params params = Params.obtain(5013, getAccountType())
								.put(5039, smsCodeMobile)
                				.put(5040, response.result.optString("captchaImage"))
                				.put(5109, response.result.optString("captchaId"));
				getNavigator().goForward(CaptchaViewModel.class, params);
				// Recycled as soon as goForward returns. The code relies on the navigator not
				// holding this object.
				params.recycle();
				break;
			case 23:
			case 24:
				AppContextHelper.toast(StringUtil.ensureNotEmpty(response.message, "请求短信验证码过于频繁，请稍后再试"));
				break;
			default:
				AppContextHelper.toast(StringUtil.ensureNotEmpty(response.message, "网络没有响应，请稍后再试"));
				break;
		}
	}

	/**
	 * The prompt page sets its own flag when entered forward. So it appears only once, and after
	 * that, offline login starts directly whichever button was chosen.
	 */
	@VMAction(name = ACTION_OFFLINE_LOGIN, type = 1)
	private void enterOfflineMode() {
		// 检查是否提示过，如果没有，现提醒，如果提示过（不论用户选择哪种），都直接进入
		final boolean hasPrompt = Prefs.get("cn.uc.gamesdk.offline.losing.data.prompt", false);

		if (!hasPrompt) {
			getNavigator().goForward(OfflinePromptViewModel.class, null);
		} else {
			enterOfflineLogin();
		}
	}

	/**
	 * Switches to the offline account type, drops any pending request params and reports success
	 * through ResultNotifyHandler without a remote call.
	 */
	private void enterOfflineLogin() {
		accountType = cn.uc.gamesdk.sa.plugin.account.history.LoginType.OFFLINE;
		requestParams = null;
		new ResultNotifyHandler(buildCommonHandler(null)).handleSuccess();
	}

	/**
	 * Writes the placeholder that onMainButtonClick reads as "use the stored ticket". The check
	 * skips setting a value that is already there.
	 */
	@Override
	protected void onAutoPasswordFilled() {
		if (!"****".equals(secondInputText.get())) {
			secondInputText.set("****");
		}
	}

	/**
	 * The keyboard done key on the code box behaves like the main button.
	 */
	@VMAction(name = "secondInputDoneKey", type = 13)
	protected void onSecondInputDone() {
		onMainButtonClick();
	}

	/**
	 * Clearing foundAccountId stops a later login stat from carrying an id found for a different
	 * account.
	 */
	@VMAction(name = "actionAccountInputChanged", type = 14)
	protected void onAccountInputChanged(Editable text) {
		super.onAccountInputChanged(text);
		foundAccountId = null;
	}

	@Override
	protected void bindAccountItem(LoginHistoryItemView itemView, LoginRecord record) {
		// Null arguments throw here even when the assertion does not stop execution.
		Check.assertTrue(itemView != null && record != null);
		if (itemView == null || record == null) {
			throw new IllegalArgumentException("参数itemView及record均不能为null");
		}
		// The game name comes from the by-name map. A missing map, record or name shows "无"
		// instead.
		GameLoginRecord gr = accountRecordsByName != null ? accountRecordsByName.get(record.getAccount()) : null;
		String gameName = gr != null && !StringUtil.isEmpty(gr.getGameName()) ? gr.getGameName() : "无";
		itemView.setTexts(record.getAccount(), "最近登录:" + gameName);
		itemView.setCurrentUserIconVisible(currentRecord != null && StringUtil.equals(currentRecord.getAccount(), record.getAccount()));
	}

	@Override
	protected void markRecordEdited(LoginRecord record) {
		// Besides the base handling, the account's stored login history is also cleared.
		super.markRecordEdited(record);
		LoginRecordManager.getInstance().clearHistory(record.getAccount());
	}

	@Override
	protected int getAccountType() {
		// The same value is passed to the captcha page under key 5013 and matches the category
		// checked in isValidHistory.
		return cn.uc.gamesdk.sa.plugin.account.history.LoginType.PHONE;
	}

	/**
	 * Retries the pending request with the captcha. SMS-code params re-fire the code request, and
	 * LoginInfo re-fires the login. Any other type only trips the assertion and sends nothing.
	 */
	private void applyCaptcha(String captchaId, String captchaCode) {
		if (requestParams instanceof SmsCaptchaParams) {
			((SmsCaptchaParams) requestParams).setCaptcha(captchaId, captchaCode);
			onPropertiesChanged(SMS_CODE_RESPONSE_PROP);
		} else if (requestParams instanceof LoginInfo) {
			((LoginInfo) requestParams).setCaptcha(captchaId, captchaCode);
			onPropertiesChanged("remoteLoginResponse");
		} else {
			Check.assertTrue(false, "Invalid params:" + requestParams);
		}
	}

	/**
	 * Entry params are applied first. The entry stat is sent unless key 5042 reports a
	 * registration success. Back-navigation results are handled last, and a forward entry instead
	 * loads history and shows the network prompt when offline.
	 */
	@Override
	public void onEntering(boolean enterByBack, Class fromClazz, Params params) {
		super.onEntering(enterByBack, fromClazz, params);

		boolean isRegisterSucc = false;

		if (params != null) {
			// Key 5057 prefills the mobile and clears the code box.
			String loginName = (String) params.get(5057, "");
			if (StringUtil.isNotEmpty(loginName)) {
				firstInputText.set(loginName);
				secondInputText.set("");
			}
			String foundAccountId = (String) params.get(5201, "");
			if(StringUtil.isNotEmpty(foundAccountId)){
				this.foundAccountId = foundAccountId;
			}

			isRegisterSucc = (boolean) params.get(5042, false);
		}
		
		if(!isRegisterSucc){
			sendLoginStat();
		}

		if (enterByBack) {
			if (fromClazz == CaptchaViewModel.class) {
				// Both values must be non-empty. Otherwise nothing is retried, and the button
				// stays as onSmsFailed left it, enabled.
				String captchaCode = Params.get(params, 5094, null);
				String captchaId = Params.get(params, 5109, null);
				if (!StringUtil.isEmpty(captchaCode) && !StringUtil.isEmpty(captchaId)) {
					applyCaptcha(captchaId, captchaCode);
				}
			} else if (fromClazz == OfflinePromptViewModel.class) {
				// Reads false when absent, as when the prompt's account button went back with null
				// params.
				boolean selectOffline = Params.get(params, 5208, false);

				if (selectOffline) {
					enterOfflineLogin();
				}
			}
		} else {
			loadHistory();
            if (!NetUtil.isNetworkAvailable()) {
                networkPromptVisibility.set(View.VISIBLE);
            }
		}
	}

    /**
     * Keeps the network prompt in step with connectivity events after entry.
     */
    @Subscribe(on = 0, eventID = -523519)
    private void onNetworkChanged(boolean connected) {
        networkPromptVisibility.set(connected ? View.GONE : View.VISIBLE);
    }

	/**
	 * Read and changed only by the countdown runnable, and reset on each start.
	 */
	int smsCountdown = 60;

	/**
	 * The first tick comes one second after the start, and each later tick one second apart.
	 * Starting from 60, the first tick shows 59 and the 60th shows 0. At zero, the button is
	 * re-enabled and given back its original label.
	 */
	private void startResendCountdown() {
		smsCountdown = 60;

		UIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				smsCountdown--;
				
				smsCodeBtnEnable.set(false);
				Resources res = getContext().getResources();
				String resendText = res.getString(R.string.phone_resend_sms_code);
				smsCodeBtnText.set(resendText + "(" + smsCountdown + ")");
				
				if(smsCountdown != 0){
					UIHandler.postDelayed(this, 1000);
				}
				else{
					smsCodeBtnEnable.set(true);
					smsCodeBtnText.set(res.getString(R.string.phont_get_code));
				}
			}
		}, 1000);
	}

	/**
	 * 登陆界面
	 */
	private void sendLoginStat() {
		// -1 means no stat is sent. With statMode at MODE_SMS, the id sent is 10200102.
		int bizId = -1;
		switch (statMode) {
			case MODE_OFFLINE:
				bizId = 11700102;
				break;
			case MODE_SMS:
				bizId = 10200102;
				break;
			case MODE_QUICK:
				bizId = 11800102;
				break;
			case MODE_ACCOUNT:
				bizId = 10300102;
				break;
		}

		if (bizId != -1) {
			StatInfo.obtain().setBizId(bizId).send();
		}
	}

	/**
	 * 1 登录界面获取短信验证码
	 */
	private void sendSmsStat(RemoteResponse<JSONObject> data) {
		int bizId = -1;
		switch (statMode) {
			case MODE_OFFLINE:
				bizId = 11700204;
				break;
			case MODE_SMS:
				bizId = 10200204;
				break;
			case MODE_QUICK:
				bizId = 11800204;
				break;
			case MODE_ACCOUNT:
				bizId = 10300204;
				break;
		}

		if (bizId != -1) {
			StatInfo.obtain().setBizId(bizId).setBizResponse(data).send();
		}
	}



	/**
	 * 2 登录界面登录响应
	 */
	private void sendLoginResponseStat(RemoteResponse<JSONObject> data) {
		int bizId = -1;
		switch (statMode) {
			case MODE_OFFLINE:
				bizId = 11700304;
				break;
			case MODE_SMS:
				bizId = 10200304;
				break;
			case MODE_QUICK:
				bizId = 11800304;
				break;
			case MODE_ACCOUNT:
				bizId = 10300304;
				break;
		}

		if (bizId != -1) {
			StatInfo lstat = StatInfo.obtain().setBizId(bizId).setBizResponse(data);
			// The found account id is added only when onEntering received one and the account
			// input has not changed since.
			if(StringUtil.isNotEmpty(foundAccountId)){
				lstat.put("bizFoundAccId", foundAccountId);
			}
			
			lstat.send();
		}
	}

	/**
	 * Only MODE_SMS and MODE_ACCOUNT map to an id. Any other mode sends nothing.
	 */
	private void sendOtherStat() {
		int bizId = -1;
		switch (statMode) {
			case MODE_SMS:
				bizId = 10200803;
				break;
			case MODE_ACCOUNT:
				bizId = 10300903;
				break;
		}

		if (bizId != -1) {
			StatInfo.obtain().setBizId(bizId).send();
		}
	}

	@Override
	protected String getHelpPageUrl() {
		// The smsDown feedback URL, when it is configured, replaces the default help page URL.
		return TextUtils.isEmpty(accountConfig.getSmsDownUrl()) ? super.getHelpPageUrl() : accountConfig.getSmsDownUrl();
	}

	/**
	 * Unlike the stat helpers, an unmatched mode falls back to the base class id instead of
	 * skipping.
	 */
	@Override
	protected int getBizId() {
		int bizId;
		switch (statMode) {
			case MODE_OFFLINE:
				bizId = 11700803;
				break;
			case MODE_SMS:
				bizId = 10200903;
				break;
			case MODE_QUICK:
				bizId = 11800903;
				break;
			case MODE_ACCOUNT:
				bizId = 10301003;
				break;
			default:
				bizId = super.getBizId();
				break;
		}

		return bizId;
	}

	@Override
	protected boolean isValidHistory(LoginRecord history) {
		// Only ServiceTicketHistory entries with category 3, the value getAccountType returns, count
		// as ticket history here.
		return history != null
				&& history instanceof ServiceTicketHistory
				&& ((ServiceTicketHistory) history).category == cn.uc.gamesdk.sa.plugin.account.history.LoginType.PHONE;
	}
}
