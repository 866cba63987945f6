/*
 * Tests the activation-code dialog on a wallet activity against the test server. enter opens a
 * dialog for scenic 102, types text and presses confirm; payStatus asks PayManager for a scenic's
 * pay status and waits for its single reply. The tests cover a code used once then refused, an
 * unknown code that keeps the dialog open, and the static getActivateCode that pulls the code out
 * of typed or pasted text.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.widget.EditText;

import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.CheckIsPayResponse;
import com.jalvino.thailandtong.presenter.user.PayManager;
import com.jalvino.thailandtong.view.activity.user.MineWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DialogInputActivecodeTest extends AppTestBase {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        login("demo-token");
        activity = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
    }

    private DialogInputActivecode enter(String text) {
        DialogInputActivecode dialog = new DialogInputActivecode(activity);
        // Every dialog here targets scenic 102, which is why the codes are registered for 102.
        dialog.setScenicId(102);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText(text);
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    private int payStatus(String scenicId) {
        PayManager payManager = new PayManager(activity);
        List<CheckIsPayResponse> replies = new ArrayList<>();
        // Each reply is appended, so the wait ends on the first and only reply.
        payManager.setCheckPayListener(replies::add);
        payManager.checkIsPay(scenicId);
        waitFor(() -> replies.size() == 1);
        return replies.get(0).getResult().getPay_status();
    }

    @Test
    public void pastedCodeUnlocksTheScenicOnce() {
        server.addActivationCode("WP7K2M9Q", 102);
        // The code is found after its marker in pasted text; success closes the dialog and scenic
        // 102 then reads pay status 1.
        DialogInputActivecode dialog = enter("【泰游】您的激活码为：WP7K2M9Q，请在App内使用。");
        waitFor(() -> !dialog.isShowing());
        assertEquals(1, payStatus("102"));

        // A second use of the same code brings the server's message and leaves the dialog open,
        // and scenic 101 stays at pay status 0.
        DialogInputActivecode again = enter("WP7K2M9Q");
        waitFor(() -> "激活码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
        assertEquals(0, payStatus("101"));
    }

    @Test
    public void unknownCodeKeepsTheDialogWithTheServersMessage() {
        DialogInputActivecode dialog = enter("AB12CD34");
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog with no server call.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void codeIsTakenFromTypedTextOrAfterItsMarker() {
        // Surrounding spaces are trimmed; empty text and text with no marker both give "".
        assertEquals("AB12CD34", DialogInputActivecode.getActivateCode("  AB12CD34 "));
        assertEquals("", DialogInputActivecode.getActivateCode(""));
        assertEquals("", DialogInputActivecode.getActivateCode("谢谢您的购买，祝旅途愉快"));
        for (String marker : new String[]{"激活码为", "取票凭证码", "用激活码", "激活码", "确认号", "凭证码"}) {
            // The digits before the marker are ignored: only the text after the marker and its
            // full-width colon, up to 。, is taken.
            assertEquals(marker, "QW34ER56", DialogInputActivecode.getActivateCode("订单 2024，" + marker + "：QW34ER56。"));
        }
        assertEquals("aaaaaaaa", DialogInputActivecode.getActivateCode("您的激活码为：X1"));
    }
}
