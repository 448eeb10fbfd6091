/*
 * Drives the captcha dialog through bound properties for the image, the input text, the enabled
 * flag and two visibilities, and through actions for refresh, confirm, cancel and the done key. On
 * a forward entry it takes the captcha id and image from the navigation params, or requests a
 * fresh captcha when there is no image. A refresh stores a service name and an empty JSON body,
 * then signals "remoteCommonResponse"; onRemoteResult re-enables the UI and keeps the returned
 * CaptchaData. Confirm checks the input and the id, then returns both through goBack.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.captcha;

import android.view.View;

import cn.uc.gamesdk.sa.plugin.account.uc.captcha2.CaptchaData;
import cn.uc.gamesdk.sa.plugin.account.uc.viewmodel.LoadingViewModel;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.DrawableUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.data.IJSONObject;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.Property;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMView;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.view.utils.ViewProperty;

import org.json.JSONObject;

@VMView(view = CaptchaView.class)
public class CaptchaViewModel extends LoadingViewModel {

    public static final String REFRESH_CLICK = "refreshClick";
    public static final String CONFIRM_CLICK = "confirmClick";
    public static final String CANCEL_CLICK = "cancelClick";
    public static final String CAPTCHA_IMAGE_BG = "captchaImageBg";
    public static final String EDIT_TEXT = "editText";
    public static final String ENABLE = "enable";
    public static final String PROGRESS_VISIBILITY = "progressVisiblility";
    public static final String CAPTCHA_VISIBILITY = "captchaVisibility";
    public static final String EDIT_DONE_KEY_PRESSED = "editDoneKeyPressed";

    @VMProp(name = CAPTCHA_IMAGE_BG) private ViewProperty.BackgroundDrawable captchaImageBackground =
            new ViewProperty.BackgroundDrawable();
    @VMProp(name = EDIT_TEXT) private ViewProperty.TwoWayText captchaText = new ViewProperty.TwoWayText("");
    @VMProp(name = ENABLE) private ViewProperty.Enable enabled = new ViewProperty.Enable(true);
    @VMProp(name = PROGRESS_VISIBILITY) private ViewProperty.Visibility progressVisibility =
            new ViewProperty.Visibility(View.GONE);
    @VMProp(name = CAPTCHA_VISIBILITY) private ViewProperty.Visibility captchaVisibility =
            new ViewProperty.Visibility(View.VISIBLE);

    /**
     * Null until params or a remote result supply it; refreshCaptcha resets it, so a confirm made
     * while a request is pending is refused.
     */
    private CaptchaData captchaData = null;

    public CaptchaViewModel(INavigator navigator) {
        super(navigator);
    }

    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        // Coming back to this screen keeps the captcha already shown instead of loading a new one.
        if (!enterByBack) {
            if (params != null) {
                // The id is read under key 5109, the same key confirmCaptcha uses when handing the
                // id back.
                String captchaId = (String) params.get(5109, null);
                String captchaImg = (String) params.get(5040, null);
                captchaData = new CaptchaData(captchaId, captchaImg);
            }

            // Without params, or when the image is null, a new captcha is fetched; refreshCaptcha
            // then discards any id that came in with the params.
            if (captchaData != null && captchaData.captchaImage != null) {
                captchaImageBackground.set(DrawableUtil.decodeCaptcha(captchaData.captchaImage));
            } else {
                refreshCaptcha();
            }
        }
    }

    @VMAction(name = CONFIRM_CLICK, type = 1)
    void confirmCaptcha() {
        String captchaInput = captchaText.get().toString();
        if (StringUtil.isEmpty(captchaInput)) {
            AppContextHelper.toast("请输入验证码");
            return;
        } else if (captchaInput.length() > 8) {
            AppContextHelper.toast("验证码不合法");
            return;
        }

        // A typed answer is useless without the id it belongs to, such as while a refresh is still
        // loading.
        if (captchaData == null || captchaData.captchaId == null) {
            AppContextHelper.toast("获取验证码失败，无法提交");
            return;
        }

        Params params = Params.obtain().put(5094, captchaInput)
                .put(5109, captchaData.captchaId);
        getNavigator().goBack(params);
        params.recycle();
    }

    @VMAction(name = REFRESH_CLICK, type = 1)
    void refreshCaptcha() {
        // Lock the input and show the loading state while a new captcha is requested
        Property.set(enabled, false).set(captchaText, "").set(captchaImageBackground, null)
                .set(loadingVisibility, View.VISIBLE).set(captchaVisibility, View.GONE).done();
        // Clearing the data ties confirm's id check to the state of the request.
        captchaData = null;

        // These inherited fields describe the request. Notifying "remoteCommonResponse" is what
        // leads to the call, and onRemoteResult matches its answer by that same name.
        serviceName = "sgaccount.getCommonCaptcha";
        requestParams = new IJSONObject() {

            @Override
            public JSONObject toJsonObject() {
                return new JSONObject();
            }

        };

        onPropertiesChanged("remoteCommonResponse");
    }

    @VMAction(name = CANCEL_CLICK, type = 1)
    void onCancel() {
        getNavigator().goBack(null);
    }

    /**
     * The keyboard's done key takes the same validated path as the confirm button.
     */
    @VMAction(name = EDIT_DONE_KEY_PRESSED, type = 13)
    private void onEditDone() {
        confirmCaptcha();
    }

    @Override
    public boolean onRemoteResult(String propertyName, boolean succ, RemoteResponse<JSONObject> data) {
        super.onRemoteResult(propertyName, succ, data);

        if ("remoteCommonResponse".equals(propertyName)) {
            // The controls are unlocked on success and on failure alike, so the dialog never stays
            // disabled after a reply.
            Property.set(enabled, true).set(loadingVisibility, View.GONE).set(captchaVisibility, View.VISIBLE)
                    .done();
            if (data != null && data.result != null) {
                // fromJson may yield null; in that case control falls through to the toast below.
                captchaData = CaptchaData.fromJson(data.result);
                if (captchaData != null) {
                    captchaImageBackground.set(DrawableUtil.decodeCaptcha(captchaData.captchaImage));
                    return true;
                }
            }

            // With no response at all a generic retry message is shown; otherwise the server's
            // message is shown. Every path returns true.
            AppContextHelper.toast(data == null ? "请稍后重试" : data.message);
        }

        return true;
    }
}
