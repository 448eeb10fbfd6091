/*
 * Inflates the captcha layout into this FrameLayout and keeps references to its progress bar,
 * input field and three buttons. The VMBindTo annotations tie each widget to property and action
 * names declared in CaptchaViewModel, and tie the view itself to "actionBackPressed". Inflation
 * has to come before the findViewById lookups, because the widgets only exist once the layout is
 * attached to this view.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.captcha;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.utils.ex.cursor.CursorUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMBindTo;

@VMBindTo("actionBackPressed")
public class CaptchaView extends FrameLayout {

    @VMBindTo(CaptchaViewModel.PROGRESS_VISIBILITY) private ProgressBar progressBar;
    /**
     * One input field carries the two-way captcha text, follows the shared enabled flag, and fires
     * the done-key action that submits the captcha.
     */
    @VMBindTo({CaptchaViewModel.EDIT_TEXT,CaptchaViewModel.ENABLE, CaptchaViewModel.EDIT_DONE_KEY_PRESSED}) private EditText captchaInput;
    /**
     * The captcha picture is drawn as this button's background, so tapping the image is what
     * requests a new captcha; hiding the button also hides the picture.
     */
    @VMBindTo({CaptchaViewModel.CAPTCHA_IMAGE_BG, CaptchaViewModel.ENABLE, CaptchaViewModel.REFRESH_CLICK, CaptchaViewModel.CAPTCHA_VISIBILITY}) private Button refreshButton;
    @VMBindTo({CaptchaViewModel.ENABLE, CaptchaViewModel.CONFIRM_CLICK}) private Button confirmButton;
    @VMBindTo({CaptchaViewModel.ENABLE, CaptchaViewModel.CANCEL_CLICK}) private Button cancelButton;

    public CaptchaView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_captcha, this, true);

        progressBar = (ProgressBar) findViewById(R.id.pb_captcha_dialog_progress);
        captchaInput = (EditText) findViewById(R.id.et_captcha_dialog_captcha);
        refreshButton = (Button) findViewById(R.id.btn_captcha_dialog_refresh);
        confirmButton = (Button) findViewById(R.id.btn_captcha_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.btn_captcha_dialog_cancel);
        // The input's cursor drawable is cleared right after lookup, so the field is non-null
        // here.
        CursorUtil.clearEditCursorDrawable(new TextView[] { captchaInput });
    }
}
