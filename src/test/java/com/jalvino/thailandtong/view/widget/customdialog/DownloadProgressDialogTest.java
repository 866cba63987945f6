/*
 * Tests DownloadProgressDialog shown on a detail activity: the text setProgress puts on the
 * FlikerProgressBar, the status button calling the download interface on every click,
 * downloadComplete swapping its icons, and the close button. setUp counts interface calls in
 * toggles.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.view.View;

import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.widget.progressbar.FlikerProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DownloadProgressDialogTest extends AppTestBase {

    private DownloadProgressDialog dialog;
    private FlikerProgressBar bar;
    private int toggles;

    @Before
    public void setUp() {
        dialog = new DownloadProgressDialog(Robolectric.buildActivity(ScenicDetailActivity.class).setup().get());
        dialog.setDownloadInterface(() -> toggles++);
        dialog.show();
        bar = dialog.findViewById(R.id.round_flikerbar);
    }

    @Test
    public void progressCompleteIconToggleAndClose() {
        dialog.setProgress(40);
        assertEquals("下载中 40%", bar.getText());
        dialog.findViewById(R.id.dl_changestatus).performClick();
        // Each click calls the interface once, so two clicks give 2 whatever state they toggle.
        dialog.findViewById(R.id.dl_changestatus).performClick();
        assertEquals(2, toggles);

        dialog.downloadComplete();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_dlok).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.gif_dling).getVisibility());
        dialog.findViewById(R.id.rl_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hundredAndOnePausesAtTheLastProgressAndOnlyExactlyHundredFinishes() {
        dialog.setProgress(40);
        // 101 switches the text to 已暂停 while keeping the last shown 40.
        dialog.setProgress(101);
        assertEquals("已暂停 40%", bar.getText());
        // 99.9 shows 99: the fraction is dropped, not rounded up.
        dialog.setProgress(99.9f);
        assertEquals("下载中 99%", bar.getText());
        // Only exactly 100 shows 下载完成.
        dialog.setProgress(100);
        assertEquals("下载完成", bar.getText());
    }
}
