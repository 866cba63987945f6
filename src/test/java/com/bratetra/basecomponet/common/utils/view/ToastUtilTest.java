/*
 * Checks that ToastUtil shows both text and string resources through one shared Toast instance,
 * even when it is given a null context.
 */
package com.bratetra.basecomponet.common.utils.view;

import android.widget.Toast;

import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ToastUtilTest extends AppTestBase {

    @Test
    public void oneToastIsReusedForTextAndResource() {
        // The call passes null as its context and a toast is still shown.
        ToastUtil.showLongToast(null, "已加入");
        Toast first = ShadowToast.getLatestToast();
        assertEquals("已加入", ShadowToast.getTextOfLatestToast());

        ToastUtil.showLongToast(null, R.string.cancel);
        // assertSame shows that the resource call reuses the first Toast and changes only its
        // text.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
    }
}
