/*
 * Shows a registration dialog whose account and password fields start filled, from values kept in
 * BaseInfo or from newly generated random ones. Taps on the dialog's views are all handled in
 * onClick. The register button passes only when the agreement box is ticked and checkInput returns
 * null; it then saves a screenshot of the window and hands the credentials to
 * ControlUI.doLoadingReg. The other buttons open phone registration, the login screen or the user
 * agreement through ControlUI. Closing the dialog in any way resets uiState.gIsRegsiter.
 */
package com.fenvatro.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvatro.sdk.inner.base.BaseInfo;
import com.fenvatro.sdk.inner.platform.ControlCenter;
import com.fenvatro.sdk.inner.platform.ControlUI;
import com.fenvatro.sdk.inner.ui.uiState;
import com.fenvatro.sdk.inner.ui.uiUtils;
import com.fenvatro.sdk.inner.ui.widget.AgreementText;
import com.fenvatro.sdk.inner.utils.CommonFunctionUtils;
import com.fenvatro.sdk.inner.utils.Constants;
import com.fenvatro.sdk.inner.utils.StringHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 自动注册dialog
 *
 */
public class RegDialog extends Dialog implements View.OnClickListener {
    private Button com_hg6kw_bt_register_acc;
    private Button com_hg6kw_bt_register_phone;
    private Button com_hg6kw_bt_register_register;
    private EditText com_hg6kw_et_register_acc;
    private ImageView com_hg6kw_iv_register_checked;
    private ImageView com_hg6kw_iv_register_eye;
    private AgreementText com_hg6kw_tv_register_agreement;
    private View com_hg6kw_iv_register_checked_view;
    private EditText com_hg6kw_et_register_pass;
    private Button com_hg6kw_iv_register_register;
    private android.widget.ImageView iv_logo;
    /**
     * Shared BaseInfo object: initData reads regName and regPassword from it, and onClick writes
     * them back or clears them.
     */
    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
    private Context context;
    private Button      login_btn;
    /**
     * Account and password chosen by initData; the field values, not the edited text, are what
     * onClick copies into baseInfo.regName.
     */
    String account = "";
    String password = "";
    /**
     * Single-element flags flipped in onClick: isChecked is the agreement tick, which starts
     * false, so registering is refused until the box or its surrounding view is tapped;
     * isCheckedPass tracks the eye toggle.
     */
    final boolean[] isChecked = {false};
    final boolean[] isCheckedPass = {false};

    public RegDialog(Context context) {
        super(context);
        this.context = context;
        // The title feature must be requested before content is set, so it is done in the
        // constructor, ahead of onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and every view id are resolved by resource name at runtime rather than
        // through R constants.
        setContentView(uiUtils.getResourceId("com_6kwsdk_ui_register", "layout"));
        com_hg6kw_et_register_acc = findViewById(uiUtils.getResourceId("com_hg6kw_et_register_acc", "id"));
        com_hg6kw_et_register_pass = findViewById(uiUtils.getResourceId("com_hg6kw_et_register_pass", "id"));
        com_hg6kw_iv_register_checked = findViewById(uiUtils.getResourceId("com_hg6kw_iv_register_checked", "id"));
		com_hg6kw_iv_register_checked_view = findViewById(uiUtils.getResourceId("com_hg6kw_iv_register_checked_view", "id"));
		com_hg6kw_tv_register_agreement = findViewById(uiUtils.getResourceId("com_hg6kw_tv_register_agreement", "id"));
        com_hg6kw_iv_register_register = findViewById(uiUtils.getResourceId("com_hg6kw_iv_register_register", "id"));
        com_hg6kw_iv_register_eye = findViewById(uiUtils.getResourceId("com_hg6kw_iv_register_eye", "id"));
        com_hg6kw_bt_register_phone = findViewById(uiUtils.getResourceId("com_hg6kw_bt_register_phone", "id"));
        com_hg6kw_bt_register_acc = findViewById(uiUtils.getResourceId("com_hg6kw_bt_register_acc", "id"));
        com_hg6kw_bt_register_register = findViewById(uiUtils.getResourceId("com_hg6kw_bt_register_register", "id"));
        com_hg6kw_iv_register_register.setOnClickListener(this);
        com_hg6kw_bt_register_phone.setOnClickListener(this);
        com_hg6kw_bt_register_acc.setOnClickListener(this);
        com_hg6kw_iv_register_eye.setOnClickListener(this);
       com_hg6kw_iv_register_checked.setOnClickListener(this);
		com_hg6kw_iv_register_checked_view.setOnClickListener(this);
		com_hg6kw_tv_register_agreement.setOnClickListener(this);
		com_hg6kw_tv_register_agreement.init(context, "1");
        //logo设置
        iv_logo = findViewById(uiUtils.getResourceId("iv_logo", "id"));
        ControlCenter.getInstance().getBaseInfo();
        // The logo is hidden only when the static logoState equals "close"; any other value keeps
        // the layout's own visibility.
        if (BaseInfo.logoState.equals("close")){
            iv_logo.setVisibility(View.GONE);
        }
        initData();

        // Back press and outside taps cannot close the dialog, so it is dismissed only from code.
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Runs on every dismissal, whatever the cause, so the registering flag never stays
                // set after the dialog is gone.
                uiState.gIsRegsiter = false;
            }
        });

    }

    private void initData() {
        account = baseInfo.regName;
        password = baseInfo.regPassword;
        // If either stored value is empty, both are replaced, so a stored name is never paired
        // with a generated password; for example, a regName of "player01" with an empty
        // regPassword yields two fresh random values.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            account = CommonFunctionUtils.getRandomAccount();
            password = CommonFunctionUtils.getRandomPassword();
        }
        com_hg6kw_et_register_acc.setText(account);
        com_hg6kw_et_register_pass.setText(password);

    }

    @Override
    public void onClick(View v) {

        // These trimmed locals shadow the fields of the same names and are what validation and
        // registration use.
        String account = com_hg6kw_et_register_acc.getText().toString().trim();
        String password = com_hg6kw_et_register_pass.getText().toString().trim();
        baseInfo.regName = this.account;
        if (com_hg6kw_iv_register_register == v) {
            // The agreement check comes before input validation, so with the box unticked only
            // that message appears.
            if (!isChecked[0]) {
                Toast.makeText(context, "必须同意协议", Toast.LENGTH_SHORT).show();
                return;
			}
            String msg = checkInput(account, password);
            if (msg != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                // The screenshot is taken before the registration call, while the form still shows
                // the values being submitted.
                screenshot();
                ControlUI.getInstance().doLoadingReg(account, password);
            }
        } else if (v == com_hg6kw_bt_register_phone) {
            ControlUI.getInstance().startUI(context, ControlUI.LOGIN_TYPE.REG_PHONE);
        } else if (v == com_hg6kw_bt_register_acc) {
            // Clearing the stored pair makes the next RegDialog's initData generate new random
            // credentials.
            baseInfo.regName = "";
            baseInfo.regPassword = "";
            ControlUI.getInstance().startUI(context, ControlUI.LOGIN_TYPE.LOGIN);
        } else if (v == com_hg6kw_iv_register_eye) {
            // The first tap finds false and switches to the plain password type with the eye_n
            // icon; the next tap applies the visible-password combination with eye_y, and the taps
            // alternate from there.
            if (isCheckedPass[0]) {
                com_hg6kw_et_register_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                com_hg6kw_iv_register_eye.setImageResource(uiUtils.getResourceId("com_hg6kw_new_pass_eye_y", "drawable"));
                isCheckedPass[0] = false;
            } else {
                com_hg6kw_et_register_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                com_hg6kw_iv_register_eye.setImageResource(uiUtils.getResourceId("com_hg6kw_new_pass_eye_n", "drawable"));
                isCheckedPass[0] = true;
            }
        } else if (v == com_hg6kw_iv_register_checked) {
            if (isChecked[0]) {
                com_hg6kw_iv_register_checked.setImageResource(uiUtils.getResourceId("com_hg6kw_acc_nochecked", "drawable"));
                isChecked[0] = false;
            } else {
                com_hg6kw_iv_register_checked.setImageResource(uiUtils.getResourceId("com_hg6kw_acc_check", "drawable"));
                isChecked[0] = true;
            }
    } else if (v == com_hg6kw_iv_register_checked_view) {
		// Tapping the surrounding view toggles the same flag and image as the checkbox itself,
		// widening the touch area.
		if (isChecked[0]) {
			com_hg6kw_iv_register_checked.setImageResource(uiUtils.getResourceId("com_hg6kw_acc_nochecked", "drawable"));
			isChecked[0] = false;
		} else {
			com_hg6kw_iv_register_checked.setImageResource(uiUtils.getResourceId("com_hg6kw_acc_check", "drawable"));
			isChecked[0] = true;
		}
	} else if (v == com_hg6kw_tv_register_agreement) {
		ControlUI.getInstance().startUI(context, ControlUI.WEB_TYPE.USER_AGREEMENT, "1");
	}
	}

    /**
     * 检查输入账号和密码是否符合规则
     *
     * @param account
     * @param password
     * @return 符合规则时为null，否则为错误提示
     */
    private String checkInput(String account, String password) {
        // Rules are tested in order and the first failure wins; lengths are counted after
        // trimming. For example, "abc"/"abcdef" fails on account length, "abcdef"/"abcdef" passes
        // both length checks (6 to 12 inclusive) but fails the equality rule, and a 13-character
        // password fails on length.
        String message = null;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            message = "账号或密码都不能为空！";
        } else if (!(account.length() >= 6 && account.length() <= 12)) {
            message = "账号应为6–12个字母,数字";
        } else if (!(password.length() >= 6 && password.length() <= 12)) {
            message = "密码应为6~12位字母、数字";
        } else if (password.equals(account)) {
            message = "账号和密码不能一样！";
        } else {
            // Any exception from the StringHelper checks is turned into a generic error message,
            // so validation still returns a message instead of throwing.
            try {
                if (StringHelper.hasChinese(account) || StringHelper.hasChinese(password)) {
                    message = "账号密码中不能包含中文";
                } else if (StringHelper.hasSpace(account) || StringHelper.hasSpace(password)) {
                    message = "账号或密码中不能包含空格";
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = "账号密码输入错误";
            }
        }
        return message;

    }

    /**
     * 截图处理
     */
    private void screenshot() {
        // Captures the whole decor view through its drawing cache; when no bitmap is produced,
        // nothing is saved and nothing is reported.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            try {
                // Kept in the app's own storage: the picture shows the password.
                String filePath = context.getFilesDir().getPath() + "/Pictures/6kw";
                // The static path is assigned before the file is written, so it holds the new name
                // even when a later step throws; the millisecond timestamp keeps successive
                // screenshots apart.
                Constants.SCREEN_SHOT_FILE =
                        filePath + File.separator + System.currentTimeMillis() + ".png";
                File path = new File(filePath);
                if (!path.exists()) {
                    // mkdirs also creates the intermediate Pictures folder when it does not exist
                    // yet.
                    path.mkdirs();
                }
                File file = new File(Constants.SCREEN_SHOT_FILE);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Asks the media scanner to index the new file, using a file URI built from its
                // absolute path.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
            } catch (Exception e) {

            }
        }

    }

}
