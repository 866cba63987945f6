/*
 * Robolectric test of the rows that MuseumListAdapter builds for a scenic's museums, checking
 * which clicks and long presses are reported on the default EventBus. The test object registers
 * itself on the bus, so its two onEvent methods collect MuseamItemClickEvent and
 * DeleteExhibitEvent posts. The assertions read those lists by count and order. Museum 201 has a
 * package of listed size 28B served by the test server; museum 203 has none.
 */
package com.jalvino.thailandtong.view.widget.layout;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.bean.response.MuseumBean;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.google.gson.Gson;
import com.jalvino.thailandtong.AppTestBase;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.config.event.DeleteExhibitEvent;
import com.jalvino.thailandtong.config.event.MuseamItemClickEvent;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.adapter.MuseumListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MuseumListItemTest extends AppTestBase {
    private final List<MuseamItemClickEvent> clicks = new ArrayList<>();

    private final List<DeleteExhibitEvent> deletes = new ArrayList<>();

    /**
     * This EventBus calls public methods named onEvent on a registered object, matched by
     * parameter type, so renaming these or lowering their visibility stops the lists from filling.
     */
    public void onEvent(MuseamItemClickEvent event) {
        clicks.add(event);
    }

    public void onEvent(DeleteExhibitEvent event) {
        deletes.add(event);
    }

    @Test
    public void rowChoosesItsMuseumUnlessItsPackageIsStillToDownload() throws Exception {
        startServer();
        EventBus.getDefault().register(this);
        Activity host = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        List<MuseumBean> beans = Arrays.asList(new Gson().fromJson("[{id:'201',is_kudan_available:'1',kudan_data_size:'28B',kudan_data_url:'"
                + server.url() + "files/kudan/201.txt'},{id:'203',is_kudan_available:'0'}]", MuseumBean[].class));
        MuseumListAdapter adapter = new MuseumListAdapter(host, 2);
        // With 2 as setBeans's second argument, clicking row 0 reports index 2 even though museum
        // 201 is not downloaded. With 1, that undownloaded row instead starts its download and
        // reports no click, while row 1, museum 203, is still chosen.
        adapter.setBeans(beans, 2);
        adapter.getView(0, null, null).findViewById(R.id.main_layout).performClick();
        assertEquals(2, clicks.get(0).getIndex());

        adapter.setBeans(beans, 1);
        adapter.getView(1, null, null).findViewById(R.id.main_layout).performClick();
        assertEquals("203", clicks.get(1).getBean().getId());
        View row = adapter.getView(0, null, null);
        assertEquals("离线包 28B", ((TextView) row.findViewById(R.id.tv_progress)).getText().toString());
        waitFor(() -> ((ImageView) row.findViewById(R.id.iv_download)).getDrawable() != null);
        assertNull(ScenicZipDao.getInstance().queryByFileIdPrivate("kudan", 201));
        row.findViewById(R.id.main_layout).performClick();
        assertEquals(2, clicks.size());
        // Only after the download ends, with '已下载' shown and the kudan record for 201 at status 5,
        // does a click on that row report museum 201.
        waitFor(() -> ((TextView) row.findViewById(R.id.tv_progress)).getText().toString().equals("已下载"));
        assertEquals(5, ScenicZipDao.getInstance().queryByFileIdPrivate("kudan", 201).getDownloadStatus());
        row.findViewById(R.id.main_layout).performClick();
        assertEquals("201", clicks.get(2).getBean().getId());

        // A long press on the shown row deletes and does not also choose; a removed row leaves the bus.
        host.setContentView(row);
        // The row becomes the activity's content so it is attached. Between down and up, the
        // looper is idled for twice the long-press timeout so the long press fires; after that,
        // one delete and no further click must be counted.
        View main = row.findViewById(R.id.main_layout);
        long down = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        main.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, deletes.size());
        assertEquals(3, clicks.size());
        host.setContentView(new View(host));
        assertFalse(EventBus.getDefault().isRegistered(row));
    }
}
