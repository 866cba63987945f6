/*
 * Extracts an eight-character activation code from text the user types or pastes, such as a whole
 * message, and submits it for checking. onCreate wires the two buttons and a text watcher. On
 * confirm, onClick runs the raw field text through getActivateCode, which either accepts a bare
 * eight-character code or finds a keyword phrase and has getCode take eight characters after it.
 * ActivateManager checks the code together with the scenic id, and its success callback closes the
 * dialog.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.presenter.user.order.ActivateManager;
import com.bratetra.basecomponet.common.utils.data.XLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：使用输入框方式激活码
 */
public class DialogInputActivecode extends BaseDialog implements View.OnClickListener {

    private Button btn_cancel;
    private Button btn_confirm;

    private String mInputString;
    private String msgContent = "";
    private String activateCode = "";

    private ActivateManager activateManager;

    /**
     * Sent as a string together with the code on confirm; if it is never set, the check receives
     * "0", so callers set it with setScenicId before the user confirms.
     */
    private int scenicId = 0;

    public DialogInputActivecode(Activity context) {
        super(context, R.style.CustomDialogStyle);
        activateManager = new ActivateManager(context);
        // The dialog closes when ActivateManager reports a successful check.
        activateManager.setiActivate(new ActivateManager.IActivate() {
            @Override
            public void onSuccess() {
                dismiss();
            }
        });
    }

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    /**
     * 验证激活码的提取
     */
    public static String getActivateCode(String msgContent) {
        String activateCode;

        if (msgContent.equals("")) {
            activateCode = "";
        } else {
            //先判断客户试图直接输入激活码的方式
            if (msgContent.trim().length() == 8) {
                Pattern p = Pattern.compile("[a-zA-Z0-9]");
                Matcher m = p.matcher(msgContent.trim().substring(0, 1));
                if (m.matches()) {
                    return msgContent.trim();
                }
            }

            int codeIsIndex = msgContent.indexOf("激活码为");
            int ticketCodeIndex = msgContent.indexOf("取票凭证码");
            int useCodeIndex = msgContent.indexOf("用激活码");
            int activateCodeIndex = msgContent.indexOf("激活码");
            int confirmNoIndex = msgContent.indexOf("确认号");
            int voucherCodeIndex = msgContent.indexOf("凭证码");

            // The else-if order sets the priority when several phrases occur: "激活码为" is tried
            // first, and the bare "激活码" is used only when none of the other phrases is present.
            if ((codeIsIndex < 0) && (ticketCodeIndex < 0) && (useCodeIndex < 0) && (activateCodeIndex < 0) && (confirmNoIndex < 0) && (voucherCodeIndex < 0)) {
                activateCode = "";
            } else if (codeIsIndex >= 0) {
                activateCode = getCode(codeIsIndex, msgContent);
            } else if (voucherCodeIndex >= 0) {
                activateCode = getCode(voucherCodeIndex, msgContent);
            } else if (ticketCodeIndex >= 0) {
                activateCode = getCode(ticketCodeIndex, msgContent);
            } else if (useCodeIndex >= 0) {
                activateCode = getCode(useCodeIndex, msgContent);
            } else if (confirmNoIndex >= 0) {
                activateCode = getCode(confirmNoIndex, msgContent);
            } else if (activateCodeIndex >= 0) {
                activateCode = getCode(activateCodeIndex, msgContent);
            } else {
                activateCode = "";
            }

        }

        return activateCode;
    }

    /**
     * Scans from the keyword's own position, so the keyword's Chinese characters fail the ASCII
     * pattern. It returns the eight characters that begin at the first letter or digit with at
     * least eight characters left to the end. For "激活码为AB12CD34。" with index 0, positions 0 to 3
     * fail and position 4 yields "AB12CD34". If no position qualifies, it returns the fixed
     * placeholder "aaaaaaaa" rather than an empty string.
     */
    private static String getCode(int index, String msgContent) {
        String activateCode = "aaaaaaaa";
        for (int i = index; i < msgContent.length(); i++) {
            String tempStr = msgContent.substring(i, i + 1);
            XLog.i("ycc", "PPSSA==" + tempStr);
            Pattern p = Pattern.compile("[a-zA-Z0-9]");
            Matcher m = p.matcher(tempStr);
            // A letter or digit with fewer than eight characters left to the end is skipped, and
            // every later position has even fewer, so the loop then finishes without a match.
            if (m.matches() && (i + 8 <= msgContent.length())) {
                activateCode = msgContent.substring(i, i + 8);
                break;
            }
        }
        return activateCode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_activecode);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        mInputEt = (EditText) findViewById(R.id.et_input_text);

        mInputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field's background switches between two images depending on whether the
                // trimmed text is empty, so input made only of whitespace counts as empty.
                mInputString = mInputEt.getText().toString().trim();
                if (mInputString.equals("")) {
                    mInputEt.setBackgroundResource(R.mipmap.edittext_bg);
                } else {
                    mInputEt.setBackgroundResource(R.mipmap.edittext_bg_none);
                }
            }
        });

        // Prefills the field when msgContent holds text; setting it also runs the watcher above,
        // which updates the background.
        if (!msgContent.equals("")) {
            mInputEt.setText(msgContent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The untrimmed text is passed on, and getActivateCode does its own trimming; an
                // empty extraction result is still submitted to checkActivateCode.
                String tx = mInputEt.getText().toString();
                String activateCode = getActivateCode(tx);
                activateManager.checkActivateCode(activateCode, scenicId + "");
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
